/*
 * Holds one subscriber entry of a 256-slot table and converts it to and from a fixed 24-byte
 * record. The record holds 10 name bytes, a 16-bit idA, six idB characters, period, a shared
 * count/format byte and four code bytes. The byte-array constructor and makeIdent parse a record,
 * toBytes writes one back, and check validates the values. An entry is empty when idA is 0 and idB
 * is six spaces; emptiness switches off validation, equality matching and idB serialization. State
 * changes reach listeners through fire only when the value actually changes.
 */
package valtenor.mdo;

import Util.FiredObject;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import valtenor.Factory;
import valtenor.SmetException;

public class Subscriber extends FiredObject implements Serializable {
   static Color COLOR_FG_EXIST = Color.BLACK;
   static Color COLOR_BG_EXIST = Color.WHITE;
   static Color COLOR_BG_EMPTY = Color.gray;
   static Color COLOR_FG_EMPTY = Color.darkGray;
   public static final String ERROR_SUBSCRIBER = "Incorrect subscriber";
   public static final String ERROR_CODE_X1 = "Incorrect codeX1";
   public static final String ERROR_DECODE_X1 = "Incorrect decodeX1";
   public static final String ERROR_CODE_X2 = "Incorrect codeX2";
   public static final String ERROR_DECODE_X2 = "Incorrect decodeX2";
   public static final int FORMAT_NORMAL = 1;
   public static final int FORMAT_CID = 0;
   public static final int FORMAT_SIA = 3;
   public static final int STATE_OK = 0;
   public static final int STATE_LOST = 1;
   public static final String PROP_STATE = "state";
   private static final long serialVersionUID = 11l;
   public static final int[] TEST = { 0x00, 0xFF };
   private int number;
   private String name;
   private int idA;
   private String idB;
   private int period;
   private int count;
   private int format;
   private int codeX1;
   private int decodeX1;
   private int codeX2;
   private int decodeX2;

   /**
    * Runtime connection state, STATE_OK or STATE_LOST; it is not part of the byte record and is
    * set from outside through setState.
    */
   private int state;

   /**
    * Builds an empty slot: idA 0 and a six-space idB make isEmpty true, so check skips it. Period
    * 120 and count 5 give a count*period of 600.
    */
   public Subscriber(int number) {
      setNumber(number);
      setName("");
      setIdA(0);
      setIdB("      ");
      setPeriod(120);
      setCount(5);
      setFormat(FORMAT_CID);
      setCodeX1(0);
      setDecodeX1(0);
      setCodeX2(0);
      setDecodeX2(0);
   }

   /**
    * Parses one record in the layout toBytes writes. buf is read sequentially, so the field order
    * here must match toBytes exactly. The name ends at its first zero byte, e.g. 'A','B',0,...
    * gives "AB", and is decoded with the platform default charset.
    */
   public Subscriber(int number, byte[] buf) throws IOException {
      setNumber(number);
      ByteArrayInputStream b = new ByteArrayInputStream(buf);
      byte[] name = new byte[10];
      b.read(name);
      int lenName = 0;
      for (int i = 0; i < 10; i++) {
         if (name[i] != 0) {
            lenName++;
         } else {
            break;
         }
      }
      setName(new String(name, 0, lenName));

      /* get identyficator */
      byte[] ident = new byte[8];
      b.read(ident);
      makeIdent(ident);

      // ByteArrayInputStream.read returns an unsigned 0–255 value, or -1 once buf is exhausted.
      setPeriod(b.read());
      int tmp = b.read();
      // The high nibble is count and the low nibble is format: 0x53 gives count 5 and format 3
      // (FORMAT_SIA).
      setCount(tmp >> 4);
      setFormat(tmp & 0x0F);
      setCodeX1(b.read());
      setDecodeX1(b.read());
      setCodeX2(b.read());
      setDecodeX2(b.read());
   }

   /**
    * idA is the first two bytes, big-endian, so 0x12,0x34 give 0x1234. Bytes 2–7 become idB one
    * char each, and zero bytes turn into spaces, so an all-zero tail yields the six-space empty
    * marker. ident must hold at least 8 bytes.
    */
   public void makeIdent(byte[] ident) {
      setIdA(((ident[0] & 0xFF) << 8) + (ident[1] & 0xFF));
      StringBuffer idB = new StringBuffer();
      for (int i = 2; i < 8; i++) {
         if (ident[i] != 0) {
            idB.append((char) ident[i]);
         } else {
            idB.append(" ");
         }
      }
      setIdB(idB.toString());
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getPeriod() {
      return period;
   }

   public void setPeriod(int period) {
      this.period = period;
   }

   public int getCount() {
      return count;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public int getCodeX1() {
      return codeX1;
   }

   public void setCodeX1(int codeX1) {
      this.codeX1 = codeX1;
   }

   public int getDecodeX1() {
      return decodeX1;
   }

   public void setDecodeX1(int decodeX1) {
      this.decodeX1 = decodeX1;
   }

   public int getCodeX2() {
      return codeX2;
   }

   public void setCodeX2(int codeX2) {
      this.codeX2 = codeX2;
   }

   public int getDecodeX2() {
      return decodeX2;
   }

   public void setDecodeX2(int decodeX2) {
      this.decodeX2 = decodeX2;
   }

   public int getState() {
      return state;
   }

   /**
    * Fires PROP_STATE with old and new values only when the value differs, so repeated identical
    * updates from SubscribersList.setState produce no events.
    */
   public void setState(int state) {
      int old = this.state;
      if (state != old) {
         this.state = state;
         fire(PROP_STATE, old, state);
      }
   }

   /**
    * Record layout: 10 bytes name, 8 bytes ident, period, count/format
    * nibbles and the four code bytes.
    */
   public byte[] toBytes() throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      byte[] tmp = new byte[10];
      // The name takes its encoded bytes, at most 10. Unused bytes stay zero, which the parsing
      // constructor reads as the end of the name.
      byte[] nameBytes = getName().getBytes();
      System.arraycopy(nameBytes, 0, tmp, 0, Math.min(nameBytes.length, tmp.length));
      b.write(tmp);
      tmp = new byte[8];
      // idA is stored big-endian in two bytes; the byte casts drop any bits above 16.
      tmp[0] = (byte) (getIdA() >> 8);
      tmp[1] = (byte) (getIdA());
      // Empty entries leave the six idB bytes zero, which makeIdent reads back as six spaces, so
      // emptiness survives a round trip. Otherwise the first six bytes of idB's encoding are
      // copied, so idB must encode to at least six bytes.
      if (!isEmpty()) {
         System.arraycopy(getIdB().getBytes(), 0, tmp, 2, 6);
      }
      b.write(tmp);
      // Period is cut to one byte, so only 0–255 round-trips.
      b.write((byte) getPeriod());
      // Count and format share one byte, and each round-trips only within 0–15: count 5 with
      // format 3 writes 0x53.
      b.write((byte) ((getCount() << 4) + format));
      b.write((byte) getCodeX1());
      b.write((byte) getDecodeX1());
      b.write((byte) getCodeX2());
      b.write((byte) getDecodeX2());
      return b.toByteArray();
   }

   public int getNumber() {
      return number;
   }

   public void setNumber(int number) {
      this.number = number;
   }

   public int getFormat() {
      return format;
   }

   public void setFormat(int format) {
      this.format = format;
   }

   public int getIdA() {
      return idA;
   }

   public void setIdA(int idA) {
      this.idA = idA;
   }

   public String getIdB() {
      return idB;
   }

   public void setIdB(String idB) {
      this.idB = idB;
   }

   /**
    * Takes a Subscriber parameter, so it overloads Object.equals and is chosen only when the
    * argument's static type is Subscriber. Empty entries never match anything, not even each
    * other, so the many empty slots cannot fail the uniqueness check in SubscribersList.
    */
   public boolean equals(Subscriber subscriber) {
      if (subscriber.isEmpty() || isEmpty()) {
         return false;
      }
      if (subscriber.getIdA() == this.getIdA() && subscriber.getIdB().equals(this.getIdB())) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public String toString() {
      // idA is shown in uppercase hex.
      return String.format("Abonent %d - identA: %X identB: %s", this.getNumber(), this.getIdA(), this.getIdB());
   }

   /**
    * Empty slots pass unchecked. A count*period of 1 to 29 is rejected: count 5 with period 5
    * gives 25 and throws, while 0 (either field zero) or 30 and above passes. For FORMAT_NORMAL
    * all four code bytes must be non-zero, tested in order, so the first zero one names the error.
    */
   public void check() throws SmetException {
      if (isEmpty()) {
         return;
      }
      int val = getCount() * getPeriod();
      if (val < 30 && val > 0) {
         throw new SmetException(ERROR_SUBSCRIBER, this);
      }
      if (format == Subscriber.FORMAT_NORMAL) {
         if (codeX1 == 0) {
            throw new SmetException(ERROR_CODE_X1, this);
         }
         if (decodeX1 == 0) {
            throw new SmetException(ERROR_DECODE_X1, this);
         }
         if (codeX2 == 0) {
            throw new SmetException(ERROR_CODE_X2, this);
         }
         if (decodeX2 == 0) {
            throw new SmetException(ERROR_DECODE_X2, this);
         }
      }
   }

   /**
    * Resets to an empty slot like the first constructor, but keeps number and state and uses
    * period 5 with count 12, a product of 60.
    */
   public void clear() {
      setName("");
      setIdA(0);
      setIdB("      ");
      setPeriod(5);
      setCount(12);
      setFormat(FORMAT_CID);
      setCodeX1(0);
      setDecodeX1(0);
      setCodeX2(0);
      setDecodeX2(0);
   }

   /**
    * String form of the empty test, with idA given as the four-character text "0000".
    */
   public static boolean isEmpty(String idA, String idB) {
      return idA.equals("0000") && idB.equals("      ");
   }

   /**
    * Is subscriber empty
    * 
    * @return boolean
    */
   public boolean isEmpty() {
      return this.getIdA() == 0 && this.getIdB().equals("      ");
   }

   /**
    * get subscriber state as String
    * 
    * @return String
    */
   public String getStateAsString() {
      // Joins the localized Empty or Exist text with the numeric state, e.g. a non-empty lost
      // entry gives the Exist text followed by " 1".
      return getStateAsString(isEmpty()) + " " + Integer.toString(state);

   }

   public static String getStateAsString(boolean empty) {
      return empty ? Factory.bundle.getString("Empty") : Factory.bundle.getString("Exist");
   }

}
