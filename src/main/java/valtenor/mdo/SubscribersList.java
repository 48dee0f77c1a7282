/*
 * Keeps all 256 Subscriber slots keyed by slot number and maps them onto a device memory region of
 * 24-byte records. The region runs from 0x70E up to 0x1F0E, which is 0x1800 bytes, exactly 256
 * records. getTask, isSupported and lengthSupported split the region into transfers of at most 10
 * records. writeObject and readObject serialize or parse the records for one transfer address.
 * Each stored subscriber carries the shared PropertyImpl listener, which re-fires its state
 * changes as events of the list, and addSub moves that listener onto whichever object occupies a
 * slot.
 */
package valtenor.mdo;

import Util.Binary;
import Util.FiredObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import valtenor.SmetException;
import valtenor.Task;

public class SubscribersList extends FiredObject implements java.io.Serializable, SerializableSmet {
   public static final String PROP_ADD = "add";
   public static final String PROP_UPDATE = "update";
   public static final String PROP_CHANGE = "change";
   private static final long serialVersionUID = 11l;
   public static final int MAX = 256;
   public static final int ADDRESS_START = 0x70E;
   public static final int ADDRESS_STOP = 0x1F0E;
   public static final int BLOCK_LEN = 24;
   /**
    * Transient, so readObject(ObjectInputStream) must recreate it and reattach it; without that a
    * deserialized list would stop forwarding state events.
    */
   private transient PropertyImpl propertyImp;
   private Map<Integer, Subscriber> hashMap = new HashMap<Integer, Subscriber>();

   /**
    * Fills every slot 0–255 with a default empty Subscriber. propertyImp is created first because
    * addSub attaches it to each subscriber.
    */
   public SubscribersList() {
      propertyImp = new PropertyImpl();
      for (int i = 0; i < MAX; i++) {
         addSub(i, new Subscriber(i));
      }
   }

   private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
      in.defaultReadObject();
      propertyImp = new PropertyImpl();
      Iterator<Subscriber> it = hashMap.values().iterator();
      while (it.hasNext()) {
         Subscriber subscriber = it.next();
         subscriber.addPropertyChangeListener(propertyImp);
      }
   }

   /**
    * Runs each subscriber's own check, then compares every pair. Empty slots never compare equal,
    * so only a duplicated non-empty identity throws, carrying both subscribers.
    */
   public void check() throws SmetException {
      for (Iterator<Subscriber> it = hashMap.values().iterator(); it.hasNext();) {
         Subscriber element = it.next();
         element.check();
      }
      Collection<Subscriber> list = hashMap.values();
      Subscriber[] sublist = list.toArray(new Subscriber[list.size()]);
      for (int i = 0; i < list.size(); i++) {
         for (int j = i + 1; j < list.size(); j++) {
            if (sublist[i].equals(sublist[j])) {
               throw new SmetException("Subscriber is not unique", new Subscriber[] { sublist[i], sublist[j] });
            }
         }
      }
   }

   /**
    * Each byte reports 8 slots: bit j of byte i belongs to slot i*8+j, so 32 bytes cover all 256.
    * A set bit marks a non-empty slot STATE_LOST, while a clear bit, or any empty slot, gives
    * STATE_OK.
    */
   public void setState(byte[] buf) {
      Subscriber subscriber;
      for (int i = 0; i < buf.length; i++) {
         Binary b = new Binary(buf[i]);
         for (int j = 0; j < 8; j++) {
            subscriber = hashMap.get(i * 8 + j);
               if (subscriber.isEmpty()) {
                  subscriber.setState(Subscriber.STATE_OK);
               } else {
                  if (b.isBitNumber(j)) {
                     subscriber.setState(Subscriber.STATE_LOST);
                  } else {
                     subscriber.setState(Subscriber.STATE_OK);
                  }
               }
         }
      }
   }

   /**
    * Return if in subscribers list exist subscriber from parameter
    * 
    * @param subscriber
    * @return Subscriber if exist else return null
    */
   public Subscriber isExist(Subscriber subscriber, int start) {
      // Scans the values array from index start, in the map's iteration order, and returns the
      // first subscriber that equals the argument. An empty argument never matches, so it gives
      // null.
      Subscriber out = null;
      Collection<Subscriber> list = hashMap.values();
      Subscriber[] sublist = list.toArray(new Subscriber[list.size()]);
      for (int i = start; i < list.size(); i++) {
         if (subscriber.equals(sublist[i])) {
            out = sublist[i];
            break;
         }
      }
      return out;
   }

   /**
    * Returns the number of the first empty slot in the map's iteration order, or -1 when every
    * slot is in use.
    */
   public int getFirstEmptyBlock() {
      int out = -1;
      for (Subscriber subscriber : hashMap.values()) {
         if (subscriber.isEmpty()) {
            out = subscriber.getNumber();
            break;
         }
      }
      return out;
   }

   public void addSub(int number, Subscriber sub) {
      // put returns the previous occupant. If there was one, the listener moves from it to sub so
      // the replaced object stops forwarding events, and PROP_UPDATE carries old and new. A new
      // slot fires PROP_ADD instead.
      Subscriber ret = hashMap.put(number, sub);
      if (ret == null) {
         sub.addPropertyChangeListener(propertyImp);
         fire(PROP_ADD, null, sub);
      } else {
         ret.removePropertyChangeListener(propertyImp);
         sub.addPropertyChangeListener(propertyImp);
         fire(PROP_UPDATE, ret, sub);
      }
   }

   public Subscriber getSub(int number) {
      // A missing slot yields a fresh default Subscriber that is not stored, so callers never get
      // null, but changes made to it are not kept.
      Subscriber out = hashMap.get(number);
      if (out == null) {
         out = new Subscriber(number);
      }
      return out;
   }

   public static boolean isSupported(int address, int length) {
      // True only when length is a whole number of records and address is a record start inside
      // the region. For example 0x726 (0x70E+24) qualifies while 0x70F does not. A length of 0
      // passes the length test.
      boolean out = false;
      if (length % BLOCK_LEN == 0) {
         out = true;
      }
      boolean isAddress = false;
      // Accepts block starts from ADDRESS_START up to the last one, ADDRESS_STOP - BLOCK_LEN.
      for (int index = ADDRESS_START; index <= ADDRESS_STOP - BLOCK_LEN; index += BLOCK_LEN) {
         if (index == address) {
            isAddress = true;
            break;
         }
      }
      return out && isAddress;
   }

   // at most 10 blocks per transfer, cut at ADDRESS_STOP
   public static int lengthSupported(int address) {
      // For a 0x70E start this gives 240 bytes. From 0x1E1E (0x1F0E-240) onward it shrinks to the
      // bytes left before the end.
      int out = 10 * BLOCK_LEN;
      if (address >= ADDRESS_STOP - out) {
         out = ADDRESS_STOP - address;
      }
      return out;
   }

   public ArrayList<Task> getTask(byte command) throws SmetException {
      ArrayList<Task> out = new ArrayList<Task>();
      // Walks the region in steps of lengthSupported. Twenty-five transfers of 240 bytes reach
      // 0x1E7E, and a last one of 144 bytes (6 records) ends exactly at 0x1F0E, 26 tasks in all.
      for (int index = ADDRESS_START; index < ADDRESS_STOP;) {
         int len = lengthSupported(index);
         out.add(Task.getTask(command, index, len, this));
         index += len;
      }
      return out;
   }

   public Task getTask(byte command, int index, int count) throws SmetException {
      // index and count are in records and are converted here to a byte address and a byte length.
      return Task.getTask(command, indexToAddress(index), count * BLOCK_LEN, this);
   }

   public int indexToAddress(int index) {
      // Slot 2 maps to 0x70E + 48 = 0x73E. addressToIndex inverts this, and its division truncates
      // an address inside a record down to that record.
      return index * BLOCK_LEN + ADDRESS_START;
   }

   public int addressToIndex(int address) {
      return (address - ADDRESS_START) / BLOCK_LEN;
   }

   @Override
   public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
      // Writes lengthSupported(address) bytes as consecutive records, one per slot starting at
      // addressToIndex(address); address must be a record start for the slots to line up.
      int len = SubscribersList.lengthSupported(address);
      while (len > 0) {
         Subscriber sub = getSub(addressToIndex(address));
         out.write(sub.toBytes());
         address += SubscribersList.BLOCK_LEN;
         len -= SubscribersList.BLOCK_LEN;
      }
   }

   @Override
   public void readObject(int address, ByteArrayInputStream in) throws IOException {
      int index = addressToIndex(address);
      // Parses 24-byte records until the stream is drained, filling consecutive slots from the one
      // at address. Each slot is replaced via addSub, which fires PROP_UPDATE. A short final
      // record leaves the rest of b zero.
      while (in.available() > 0) {
         byte[] b = new byte[BLOCK_LEN];
         in.read(b);
         addSub(index, new Subscriber(index, b));
         index++;
      }
   }

   class PropertyImpl implements PropertyChangeListener {
      public void propertyChange(PropertyChangeEvent evt) {
         // Forwards only PROP_STATE events, re-fired with the changed subscriber as the new value
         // and no old value.
         if (evt.getPropertyName().equals(Subscriber.PROP_STATE)) {
            Subscriber sub = (Subscriber) evt.getSource();
            fire(Subscriber.PROP_STATE, null, sub);
         }
      }
   }

}
