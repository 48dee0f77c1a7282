/*
 * Holds list items in an ArrayList and reports changes to Swing list listeners through
 * AbstractListModel. Appends, inserts, removals and replacements through setElementAt fire events.
 * add, clear and addElement with fFire false change the data without notifying anyone.
 */
package valtenor.logEvents;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

public class DynamicListModel extends AbstractListModel
{
    private ArrayList data = new ArrayList();


    /**
     * Replaces the item at an existing index and fires no event.
     */
    public void add(int index, Object o)
    {
        data.set(index, o);
    }
    public void addElement(Object o, boolean fFire)
    {
        data.add(o);
        if(fFire)
        {
            int index=data.size()-1;
            fireIntervalAdded(this,index,index);
        }
    }
    public void addElement(int index, Object o, boolean fFire)
    {
        data.add(index, o);
        if(fFire)
        {
            fireIntervalAdded(this,index,index);
        }
    }

    /**
     * Fires no event, so listeners keep their old size until another change.
     */
    public void clear()
    {
        data.clear();
    }
    
    public void addElement(Object s)
    {
        addElement(s, true);
    }
    /**
     * Indexes outside the list, including the -1 from findObject, are ignored with no event.
     */
    public void removeElementAt(int index)
    {
        if(index<0) return;
        if(index>(data.size()-1))return;
        data.remove(index);
        fireIntervalRemoved(this, index, index);
    }
     
    /**
     * Compares by identity, not equals, and returns the first match or -1.
     */
    public int findObject(Object o)
    {
        for(int i=0;i<data.size();i++)
            if(data.get(i)==o)
                return i;
        return -1;
    }
    
    public void removeElement(Object o)
    {
        removeElementAt(findObject(o));
    }
    
    public void setElementAt(int index, Object o)
    {
        data.set(index,o);
        fireContentsChanged(this, index, index);
    }
    public int getSize()
    {
        return data.size();
    }
    
    /**
     * Returns null rather than throwing for any index outside the list.
     */
    public Object getElementAt(int i)
    {
        if(i<0) return null;
        if(i>(getSize()-1)) return null;
        return data.get(i);
    }

}
