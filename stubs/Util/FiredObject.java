/*
 * Stand-in for the maker's Util library (not to be had): property-change support for the
 * model objects. It is not Serializable, so listeners never go into a .smet file.
 */
package Util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class FiredObject {

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public FiredObject() {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /** Delivered also when both values are null; equal non-null values are not delivered. */
    public void fire(String propertyName, Object oldValue, Object newValue) {
        support.firePropertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
    }

    /** Moves the listener from oldSource (may be null) to newSource. */
    public static void repleacePropertyChangeListener(FiredObject oldSource, FiredObject newSource,
            PropertyChangeListener listener) {
        if (oldSource != null) {
            oldSource.removePropertyChangeListener(listener);
        }
        if (newSource != null) {
            newSource.addPropertyChangeListener(listener);
        }
    }
}
