/*
 * Describes an event at a given address whose bytes failed to parse, with fixed fields: a 1970
 * date, code "00", ident "XXXXX".
 */
package valtenor.logEvents;

import Util.Calendar;

import pl.satel.MonitoringFormatApi.NormalCode;

public class InvalidEvent extends Event {

    public InvalidEvent(int address) {
        super(address);
        setDate(new Calendar(1970, 1, 1, 0, 0, 0));
        setCode(new NormalCode("00"));
        setIdent("XXXXX");
    }

    @Override
    public String toString(){
        return "Invalid event";
    }
}
