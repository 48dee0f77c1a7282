package valtenor.logEvents;

/**
 * A change of an EventsList: action 0 add, 2 update, 3 clear; the event, its index (-1 appends)
 * and whether the view selects it.
 */
public class ChangeDataEvent {

    private final Event event;
    private final int action;
    private final int index;
    private final boolean select;

    public ChangeDataEvent(int action) {
        this(null, action, -1, false);
    }

    public ChangeDataEvent(Event event, int action, int index, boolean select) {
        this.event = event;
        this.action = action;
        this.index = index;
        this.select = select;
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

    public boolean isSelect() {
        return select;
    }
}
