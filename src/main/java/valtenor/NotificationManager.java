/*
 * Keeps one shared hardware version, initially {1, 8}, and tells registered listeners under the
 * name "version" when it changes. Listeners are held in a PropertyChangeSupport that is created
 * with the first listener; before that, changes notify nobody. compareVersion reads the shared
 * instance, so getDefault must have run before it is called.
 */
package valtenor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Change hardware version and send information to all GUI's
 */
public class NotificationManager {

    private static NotificationManager instance;
    public static final String PROP_VERSION = "version";
    /**
     * The same array object as Factory.MIN_HARDWARE_VERSION.
     */
    public static final int[] HARDWARE_VERSION_0104 = Factory.MIN_HARDWARE_VERSION;
    public static final int[] HARDWARE_VERSION_0108 = new int[]{1, 8};
    private PropertyChangeSupport changeSupport;
    private int[] version = HARDWARE_VERSION_0108;

    public static NotificationManager getDefault() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    /**
     * Add PropertySupport
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove PropertySupport
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }

    public int[] getVersion() {
        return version;
    }

    /**
     *
     * @param newVersion Major, minor
     */
    public void setVersion(int[] newVersion) {
        // Only the first two elements are compared, so the array needs at least two entries. The
        // old value is passed as null, so PropertyChangeSupport delivers every change, with the
        // new value as an Integer array.
        if (version[0] != newVersion[0] || version[1] != newVersion[1]) {
            version = newVersion;
            fire(PROP_VERSION, null, new Integer[]{newVersion[0], newVersion[1]});
        }
    }

    private void fire(String propertyName, Object oldValue, Object newValue) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public static boolean compareVersion(int[] minVersion) {
        // Example: with version {1, 8}, minimum {1, 4} gives true (majors equal, 8 >= 4), and
        // minimum {2, 0} gives false.
        return instance.version[0] > minVersion[0]
                || (instance.version[0] == minVersion[0] && instance.version[1] >= minVersion[1]);
    }
}
