package valtenor.logEvents;

/**
 * Zdarzenie "normalne", czyli takie jakie ma być
 */
public class NormalEvent extends Event {

    /**
     * Adds nothing to Event; only the address is set here.
     */
    public NormalEvent(int address) {
        super(address);
    }
}
