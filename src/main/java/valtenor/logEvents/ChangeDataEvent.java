package valtenor.logEvents;

/**
 * A change of an EventsList: action 0 add, 2 update, 3 clear; the event and its index (-1
 * appends). The view decides itself whether to follow a new row, so the select flag the list
 * passes is not kept.
 */
public class ChangeDataEvent {

    private final Event event;
    private final int action;
    private final int index;

    public ChangeDataEvent(int action) {
        this(null, action, -1, false);
    }

    public ChangeDataEvent(Event event, int action, int index, boolean select) {
        this.event = event;
        this.action = action;
        this.index = index;
    }

    public Event getEvent() {
        return event;
    }

    public int getAction() {
        return action;
    }

    public int getIndex() {
        return index;
    }
}
