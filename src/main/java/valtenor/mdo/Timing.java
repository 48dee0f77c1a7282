/*
 * Holds two 16-bit time values read from a device stream and notifies listeners after each read.
 */
package valtenor.mdo;

import Util.FiredObject;

import java.io.ByteArrayInputStream;

public class Timing extends FiredObject {

   public static final String PROP_CHANGE = "change";
   private int time;

   private int timeEx;

   public Timing() {
      setTime(0);
      setTimeEx(0);
   }

   // two big-endian 16-bit values: timeEx first, then time
   public void readObject(ByteArrayInputStream in) {
      setTimeEx((in.read() << 8) + in.read());
      setTime((in.read() << 8) + in.read());
      // The event carries no old or new value, so listeners must read getTime and getTimeEx
      // themselves.
      fire(PROP_CHANGE, null, null);
   }

   public int getTime() {
      return time;
   }

   public final void setTime(int time) {
      this.time = time;
   }

   public int getTimeEx() {
      return timeEx;
   }

   public final void setTimeEx(int timeEx) {
      this.timeEx = timeEx;
   }

}
