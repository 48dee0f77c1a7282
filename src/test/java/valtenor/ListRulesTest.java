/*
 * Exercises the subscriber and MAC list models without any window: single subscriber checks, the
 * record round trip, duplicate detection across a list, the per-subscriber state bits and the
 * split of a list into tasks. Before each test the shared NotificationManager is set to version
 * {1, 8}, so every test starts from the same version. Refusals arrive as SmetException. refusal
 * turns one into its message so it can be compared with the ERROR_ constants, and null means the
 * subscriber passed.
 */
package valtenor;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import valtenor.mdo.Mac;
import valtenor.mdo.MacList;
import valtenor.mdo.Subscriber;
import valtenor.mdo.SubscribersList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Subscriber and MAC list rules: checks, records, blocks and state bits. */
public class ListRulesTest {

    @Before
    public void version() {
        NotificationManager.getDefault().setVersion(new int[]{1, 8});
    }

    private static String refusal(Subscriber s) {
        try {
            s.check();
            return null;
        } catch (SmetException ex) {
            return ex.getMessage();
        }
    }

    @Test
    public void subscriberChecksAndRecord() throws Exception {
        Subscriber s = new Subscriber(3);
        s.setPeriod(5);
        assertEquals("an empty slot is never refused", null, refusal(s));
        s.setIdA(0x1A2B);
        s.setIdB("ABC12 ");
        // With both ids set, period 5 is refused while 0 and 6 pass, so the check is on the period
        // value itself, not on its being non-zero.
        assertEquals(Subscriber.ERROR_SUBSCRIBER, refusal(s));
        s.setPeriod(0);
        assertEquals(null, refusal(s));
        s.setPeriod(6);
        assertEquals(null, refusal(s));
        s.setFormat(Subscriber.FORMAT_NORMAL);
        assertEquals(Subscriber.ERROR_CODE_X1, refusal(s));
        s.setCodeX1(1);
        s.setDecodeX1(2);
        s.setCodeX2(3);
        // With three of the four codes set, the one still missing, decodeX2, is the one reported.
        assertEquals(Subscriber.ERROR_DECODE_X2, refusal(s));
        s.setDecodeX2(4);
        s.setName("NAME");

        byte[] record = s.toBytes();
        assertEquals(24, record.length);
        assertEquals(0x51, record[19]);
        Subscriber back = new Subscriber(3, record);
        assertEquals("NAME", back.getName());
        assertEquals(0x1A2B, back.getIdA());
        assertEquals("ABC12 ", back.getIdB());
        assertEquals(5, back.getCount());
        assertEquals(Subscriber.FORMAT_NORMAL, back.getFormat());
        assertEquals(4, back.getDecodeX2());
        // An empty subscriber written out and read back is still seen as empty.
        assertTrue(new Subscriber(4, new Subscriber(4).toBytes()).isEmpty());
    }

    @Test
    public void listRefusesDuplicatesSetsStateBitsAndSplitsIntoBlocks() throws Exception {
        SubscribersList list = new SubscribersList();
        // A fresh list, every slot empty, passes the check.
        list.check();
        // Slots 10 and 200 share idA 0x99, a duplicate far apart in the list.
        list.getSub(10).setIdA(0x99);
        list.getSub(200).setIdA(0x99);
        try {
            list.check();
            fail("duplicate accepted");
        } catch (SmetException ex) {
            Subscriber[] pair = (Subscriber[]) ex.getObject();
            // The test does not fix the order of the pair, so only the sum of the two numbers, 10
            // + 200, is compared.
            assertEquals(10 + 200, pair[0].getNumber() + pair[1].getNumber());
        }
        assertEquals(0, list.getFirstEmptyBlock());
        // Given slot 10 and 11 as the second argument, isExist yields slot 200, the other holder
        // of 0x99.
        assertEquals(list.getSub(200), list.isExist(list.getSub(10), 11));

        list.getSub(19).setIdA(0x19);
        // The 32 state bytes give 256 bits. Bit 3 of byte 2 is 2 * 8 + 3 = 19, so slot 19 is
        // expected to become lost, while bit 0 of byte 0 falls on the empty slot 0.
        byte[] bits = new byte[32];
        bits[2] = 0x08;
        bits[0] = 0x01;
        list.setState(bits);
        assertEquals(Subscriber.STATE_LOST, list.getSub(19).getState());
        assertEquals("an empty slot stays OK", Subscriber.STATE_OK, list.getSub(0).getState());
        // Clearing the bit returns slot 19 to OK, so each setState call sets the state anew.
        bits[2] = 0;
        list.setState(bits);
        assertEquals(Subscriber.STATE_OK, list.getSub(19).getState());

        ArrayList<Task> tasks = list.getTask((byte) 2);
        assertEquals(26, tasks.size());
        assertArrayEquals(new byte[]{0x1E, 0x7E, (byte) 144}, tasks.get(25).getDataConfirm());
        // The accepted case has both its offset from 0x70E and its length a multiple of 24.
        // Shifting the address by one, or the length by one, is refused.
        assertTrue(SubscribersList.isSupported(0x70E + 24, 48));
        assertFalse(SubscribersList.isSupported(0x70E + 1, 24));
        assertFalse(SubscribersList.isSupported(0x70E, 25));
    }

    @Test
    public void macListRefusesDuplicatesButNotEmptyEntries() throws Exception {
        MacList list = new MacList();
        list.check();
        list.getMac(5).setMac("AA:BB:CC:DD:EE:FF");
        // A single MAC passes, since only duplicates are refused.
        list.check();
        // The same address in lower case at slot 259 must count as a duplicate, so the comparison
        // ignores case.
        list.getMac(259).setMac("aa:bb:cc:dd:ee:ff");
        try {
            list.check();
            fail("duplicate MAC accepted");
        } catch (SmetException ex) {
            Mac[] pair = (Mac[]) ex.getObject();
            assertEquals(5 + 259, pair[0].getNumber() + pair[1].getNumber());
        }
        // The lower-case entry reads back in upper case.
        assertEquals("AA:BB:CC:DD:EE:FF", list.getMac(259).getMacString());
        assertEquals(26, list.getTask((byte) 2).size());
        // Same pattern as the subscriber list, with base 246 and step 60: an offset of 60 with
        // length 60 passes, and a shift by one in either value is refused.
        assertTrue(MacList.isSupported(246 + 60, 60));
        assertFalse(MacList.isSupported(247, 60));
        assertFalse(MacList.isSupported(246, 61));
    }
}
