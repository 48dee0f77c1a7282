/*
 * Represents one logged entry as a Subscriber with id -1 that also carries a timestamp and an
 * added flag. It renders itself as HTML for display in a JList.
 */
package valtenor;

import Util.Calendar;

import valtenor.mdo.Subscriber;

public class LogObject extends Subscriber {
    
    private Calendar time;
    private boolean added;

    public LogObject(Calendar time) {
        super(-1);
        setTime(time);
        setAdded(false);
    }

    /**
     * Display object in JList
     */
    @Override
    public String toString() {
        // Entries marked as added are drawn grey, the others black.
        String color = (isAdded()) ? "AAAAAA" : "000000";
        // The HTML shows the time as a heading, then IdA in upper-case hex and IdB, each with a
        // label taken from Factory.bundle.
        return String.format("<html><body color=#%s><h3>%s</h3>"
                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;%s"
                + " : <b>%X</b> %s : <b>%s</b></body></html>", color,
                getTime().toString("HH:mm:ss"), Factory.bundle.getString("Sys._ID"),
                getIdA(), Factory.bundle.getString("ETHM_Key"), getIdB());
    }
    /**
     * @return the added flag
     */
    public boolean isAdded() {
        return added;
    }

    /**
     * @param added
     */
    public void setAdded(boolean added) {
        this.added = added;
    }

    /**
     * @return the time
     */
    public Calendar getTime() {
        return time;
    }

    /**
     * @param time
     */
    public void setTime(Calendar time) {
        this.time = time;
    }
    
}
