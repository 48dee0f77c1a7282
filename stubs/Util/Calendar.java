/*
 * Stand-in for the maker's Util library (not to be had): a GregorianCalendar with the
 * constructors and text forms that the configurator calls.
 */
package Util;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class Calendar extends GregorianCalendar {

    private static final long serialVersionUID = 1L;

    /** Now. */
    public Calendar() {
        super();
    }

    /** The month is zero-based, as in java.util.Calendar. */
    public Calendar(int year, int month, int day, int hour, int minute, int second) {
        super(year, month, day, hour, minute, second);
    }

    public String toString(String pattern) {
        return new SimpleDateFormat(pattern).format(getTime());
    }

    @Override
    public String toString() {
        return toString("yyyy-MM-dd HH:mm:ss");
    }
}
