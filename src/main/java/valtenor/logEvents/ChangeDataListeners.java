package valtenor.logEvents;

import java.util.EventListener;

/**
 * Hears the add, update and clear notifications of an EventsList.
 */
public interface ChangeDataListeners extends EventListener {

    void actionPerformed(ChangeDataEvent e);
}
