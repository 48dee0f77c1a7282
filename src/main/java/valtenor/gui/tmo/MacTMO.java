/*
 * Table model that shows a MacList as rows of number and MAC string, one MacTO per entry, and
 * keeps the rows in step with the list by listening to its property change events. setMacList
 * moves the listener onto the new list and fires a "change" event, which propertyChange turns into
 * a refresh. "add" and "update" events add or replace single rows. Only the MAC column is
 * editable.
 */
package valtenor.gui.tmo;

import Util.FiredObject;
import Util.FormatterCellEditor;
import Util.Table.ObjectTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

import valtenor.Factory;
import valtenor.mdo.Mac;
import valtenor.mdo.MacList;

public class MacTMO extends ObjectTableModel<MacTO, MacList> implements
		PropertyChangeListener{

	private MacList macList;

	public MacTMO(MacList macList) {
		super();
        setColumnNames(getColumnNames());
		setColumnEditable(getColumnEditable());
		setColumnNames(getColumnNames());
		setColumnClasses(getColumnClasses());
		setMacList(macList);
	}

	@Override
	public String[] getColumnNames() {
		String[] s = new String[]{
			Factory.bundle.getString("Number"),
			Factory.bundle.getString("MAC")
		};
		return s;
	}

	@Override
	public Class[] getColumnClasses() {
		Class[] classes = new Class[]{Integer.class, String.class};
		return classes;
	}

	@Override
	public boolean[] getColumnEditable() {
		boolean[] isEditable = new boolean[]{false, true};
		return isEditable;
	}
    
    
    @Override
	public void refresh(MacList macList) {
		// Adds one MacTO per slot, from index 0 to MacList.MAX - 1, whatever each slot holds.
		for (int i = 0; i < MacList.MAX; i++) {
			Mac mac = macList.getMac(i);
			this.add(new MacTO(mac));
            
		}
	}

	@Override
	public void setCellEditors(JTable table) {
	}

	@Override
	public void setCellRenderers(JTable table) {
        // Column 1 is edited through a FormatterCellEditor with the mask HH:HH:HH:HH:HH:HH and '0'
        // as the placeholder.
        table.getColumnModel().getColumn(1).setCellEditor(new FormatterCellEditor("HH:HH:HH:HH:HH:HH", '0'));
	}

	@Override
	public void setLanguage(JTable table) {
		updateColumnNames(getColumnNames(), table);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (!(evt.getSource() instanceof MacList)) {
			return;
		}
		if (evt.getPropertyName().equals("add")) {
			Mac mac = (Mac) evt.getNewValue();
			this.add(new MacTO(mac));
		} else if (evt.getPropertyName().equals("update")) {
			Mac mac = (Mac) evt.getNewValue();
		    // The row to replace is found by the old Mac's number, which is the primary key each
		    // MacTO takes from its Mac.
		    update((MacTO) getEntity(((Mac) evt.getOldValue()).getNumber()), new MacTO(mac));
		} else if (evt.getPropertyName().equals("change")) {
			refresh((MacList) evt.getSource());
		}
	}

	public MacList getMacList() {
		return macList;
	}

	public void setMacList(MacList macList) {
		// Moves this listener from the previous list (null on the first call, from the
		// constructor) to the new one. The "change" event fired next reaches propertyChange, which
		// refreshes the rows. macList must be non-null because fire is called on it.
		FiredObject.repleacePropertyChangeListener(this.macList, macList, this);
		this.macList = macList;
		macList.fire("change", null, null);
	}

	@Override
	public int getColumnIndexPK() {
		return 0;
	}
}
