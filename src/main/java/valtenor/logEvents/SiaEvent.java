/*
 * Event at a given memory address whose ident starts as "000000".
 */
package valtenor.logEvents;

public class SiaEvent extends Event {

    public SiaEvent(int address) {
        super(address);
        setIdent("000000");
    }
}
