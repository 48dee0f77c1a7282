/*
 * Holds one entry of the device's event ring. The ring address is fixed when the object is built.
 * Date, state, code, identifier and sender are filled in afterwards through the setters and stay
 * null (state 0) until then. The code type comes from the monitoring format library.
 */
package valtenor.logEvents;

import Util.Calendar;

import pl.satel.MonitoringFormatApi.Code;

/**
 * One event of the device's event ring, at its ring address.
 */
public class Event {

    protected int address;
    private Calendar date;
    private int stateS1;
    /**
     * Supplies the event's text, as in the test that reads getCode().getText().
     */
    private Code code;
    private String ident;
    private Sender sender;

    public Event(int address) {
        this.address = address;
    }

    public int getAddress() {
        return address;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * 0xAA (170) while the event is unconfirmed.
     */
    public int getStateS1() {
        return stateS1;
    }

    public void setStateS1(int stateS1) {
        this.stateS1 = stateS1;
    }

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }
}
