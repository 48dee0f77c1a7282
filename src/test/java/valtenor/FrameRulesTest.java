/*
 * Checks four things: the Config record round trip through writeObject and readObject with its
 * trailing CRC, the port-clash rule of checkData, the layout of command frames and how reply
 * frames set the hardware version, and how ThreadConnect matches a reply to a queued Task. config
 * builds one fully filled Config, which each test changes as it needs. NotificationManager's
 * version is shared static state that getCommand rewrites, so it is set back to 1.8 before each
 * test.
 */
package valtenor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import valtenor.mdo.Config;
import valtenor.mdo.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules of the configuration record, the frames, the CRC and the task matching. */
public class FrameRulesTest {

    @Before
    public void version108() {
        // The frame test moves the version to 1.4 and then 1.9 through getCommand.
        NotificationManager.getDefault().setVersion(new int[]{1, 8});
    }

    static Config config() {
        Config c = new Config();
        c.setAddressIp(new int[]{10, 0, 0, 2});
        c.setExtendedKey("EXTENDEDKEY1");
        c.setSimpleKey("SIMPLEKEY123");
        // Login and password are padded with spaces to 12 characters; the unpadded "vendor" is
        // refused by writeObject below.
        c.setLogin("vendor      ");
        c.setPassword("secret      ");
        c.setAddressPing("127.0.0.1");
        // The four ports set here all differ, so checkData passes until a test makes two of them
        // equal.
        c.setExtendedPort(5001);
        c.setSimplePort(5002);
        c.setUserPort(5003);
        c.setPortSurgard(5004);
        c.setStaticAddressIp(true);
        c.setEnabledTcp(true);
        c.setNtpEnabled(true);
        c.setOffset(4);
        c.setBaud(6);
        c.setBitLen(1);
        c.setBitStop(1);
        c.setParity(2);
        c.setOffsetNtp(-3);
        c.setBufferSize(1024);
        // This format constant reads back as 0x30.
        c.setFormat(Config.FORMAT_SURGUARD_MLR2E_TCP);
        return c;
    }

    @Test
    public void configRecordGoesOutAndComesBackWithItsCrcAndABadCrcIsRefused() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        config().writeObject(0, out);
        byte[] record = out.toByteArray();
        // The record holds 245 bytes of fields, then one CRC byte over all of them.
        assertEquals(246, record.length);
        assertEquals(Device.CRC(Arrays.copyOf(record, 245)), record[245] & 0xFF);

        Config back = new Config();
        back.readObject(0, new ByteArrayInputStream(record));
        assertArrayEquals(new int[]{10, 0, 0, 2}, back.getAddressIp());
        assertEquals("secret      ", back.getPassword());
        assertEquals(5004, back.getPortSurgard());
        assertEquals(-3, back.getOffsetNtp());
        assertEquals(4, back.getOffset());
        assertTrue(back.isNtpEnabled() && back.isStaticAddressIp() && back.isEnabledTcp());
        assertEquals(6, back.getBaud());
        assertEquals(1, back.getBitLen());
        assertEquals(1, back.getBitStop());
        assertEquals(2, back.getParity());
        assertEquals(0x30, back.getFormat());
        assertEquals(record[245] & 0xFF, back.getLastCrc());
        // The ping address comes back padded with spaces to its fixed field width.
        assertEquals("127.0.0.1               ", back.getAddressPing());

        // One flipped bit in a data byte is enough for readObject to refuse the record.
        record[3] ^= 1;
        try {
            new Config().readObject(0, new ByteArrayInputStream(record));
            fail("bad CRC accepted");
        } catch (IOException ex) {
            assertEquals("incorrect CRC", ex.getMessage());
        }
        Config shortKey = config();
        shortKey.setLogin("vendor");
        try {
            shortKey.writeObject(0, new ByteArrayOutputStream());
            fail("short login written");
        } catch (IOException ex) {
            assertEquals("Write config error", ex.getMessage());
        }
    }

    @Test
    public void portsMustDifferAndTheLaterFieldIsReported() throws Exception {
        Config c = config();
        // The WWW port may equal the extended port, and checkData still returns true.
        c.setWwwPort(5001);
        assertTrue(c.checkData());
        // 5003 now equals the user port; the exception's object names the extended port field, not
        // the user port.
        c.setExtendedPort(5003);
        try {
            c.checkData();
            fail("same port accepted");
        } catch (SmetException ex) {
            assertEquals("Same port", ex.getMessage());
            assertEquals(Config.FIELD_EXTENDED_PORT, ex.getObject());
        }
        c.setExtendedPort(5001);
        // 5002 now equals the simple port, and FIELD_SURGARD_PORT is the field reported.
        c.setPortSurgard(5002);
        try {
            c.checkData();
            fail("same port accepted");
        } catch (SmetException ex) {
            assertEquals(Config.FIELD_SURGARD_PORT, ex.getObject());
        }
        c.setBufferSize(10);
        // A size of 10 is not kept; 8192 reads back instead.
        assertEquals(8192, c.getBufferSize());
        // At address 0 only the full 246-byte record length is accepted.
        assertTrue(Config.isSupported(0, 246));
        assertFalse(Config.isSupported(0, 245));
    }

    @Test
    public void framesCarryTheMarkerOfTheHardwareVersionAndRepliesSetIt() throws Exception {
        byte[] frame = Device.createCommand((byte) 2, new byte[]{1, 2, 3});
        // After byte 0 come the marker "SS", version bytes 1 and 8, the command and the data: 9
        // bytes with 3 data bytes, filled with 10 up to the 16-byte minimum.
        assertEquals(16, frame.length);
        assertArrayEquals(new byte[]{'S', 'S', 1, 8, 2, 1, 2, 3, 10, 10, 10, 10, 10, 10, 10},
                Arrays.copyOfRange(frame, 1, 16));
        // Twelve data bytes give 1 + 2 + 2 + 1 + 12 = 18, over the minimum, so there is no fill.
        assertEquals(18, Device.createCommand((byte) 3, new byte[12]).length);

        // Reading a reply marked "smet" sets the version to 1.4, after which createCommand marks
        // frames with "SMET" in bytes 1 to 4.
        assertEquals(9, Device.getCommand(new byte[]{0, 's', 'm', 'e', 't', 9}));
        assertArrayEquals(new int[]{1, 4}, NotificationManager.getDefault().getVersion());
        assertArrayEquals("SMET".getBytes(), Arrays.copyOfRange(Device.createCommand((byte) 1), 1, 5));
        // A reply marked "ss" carries the version in bytes 3 and 4 (here 1.9) and the command in
        // byte 5.
        assertEquals(1, Device.getCommand(new byte[]{0, 's', 's', 1, 9, 1}));
        assertArrayEquals(new int[]{1, 9}, NotificationManager.getDefault().getVersion());
        try {
            // The uppercase request marker is refused as a reply.
            Device.getCommand(new byte[]{0, 'S', 'M', 'E', 'T', 1});
            fail("request frame taken as a reply");
        } catch (IOException ex) {
            assertEquals("Error 'smet' packed", ex.getMessage());
        }

        byte[] start = Device.createStartCommand((byte) 2);
        assertEquals(16, start.length);
        assertEquals("START", new String(start, 1, 5));
        assertEquals(2, start[0]);

        // These three values pin the checksum, the empty input included.
        assertEquals(7, Device.CRC(new byte[0]));
        assertEquals(0x10, Device.CRC(new byte[]{1}));
        assertEquals(0x0C, Device.CRC(new byte[]{(byte) 0xFF}));
        // The address comes in two bytes, high byte first, then the length: 246 is 0x00F6 and 60
        // is 0x3C.
        assertArrayEquals(new byte[]{0x00, (byte) 0xF6, 0x3C}, Device.getConfirm(246, 60));
    }

    @Test
    public void replyFindsItsTaskByCommandAndConfirmation() throws Exception {
        Task read = Task.getTask((byte) 2, 0x70E, 240, new byte[0]);
        assertArrayEquals(new byte[]{0x07, 0x0E, (byte) 240}, Arrays.copyOfRange(read.getData(), 6, 9));
        Task write = Task.getTask((byte) 3, 246, 6, new byte[]{1, 2, 3, 4, 5, 6});
        // A write task carries its data right after the length byte.
        assertArrayEquals(new byte[]{0x00, (byte) 0xF6, 6, 1, 2, 3, 4, 5, 6}, Arrays.copyOfRange(write.getData(), 6, 15));
        Task status = Task.getTask((byte) 1, false);

        // Built with null, the ThreadConnect serves only as a task queue here.
        ThreadConnect connect = new ThreadConnect(null);
        connect.addTask(status);
        connect.addTask(read);
        connect.addTask(write);
        // findTask needs both the command and the confirmation; the same address with length 24
        // matches nothing.
        assertEquals(read, connect.findTask((byte) 2, Device.getConfirm(0x70E, 240)));
        assertEquals(null, connect.findTask((byte) 2, Device.getConfirm(0x70E, 24)));
        assertEquals(write, connect.findTask((byte) 3, Device.getConfirm(246, 6)));
        // A status task matches on its command alone, with a null confirmation.
        assertEquals(status, connect.findTask((byte) 1, null));
        assertEquals(null, connect.findTask((byte) 9, null));

        assertTrue(status.equalsConfirm(null));
        assertFalse(read.equalsConfirm(null));
        // A confirmation without its length byte does not match.
        assertFalse(read.equalsConfirm(new byte[]{0x07, 0x0E}));
        try {
            // The length must fit in one byte, so 0x100 is refused.
            Task.getTask((byte) 2, 0, 0x100, new byte[0]);
            fail("length over 0xFF accepted");
        } catch (SmetException ex) {
            assertEquals("Inputs len>0xFF", ex.getMessage());
        }
    }
}
