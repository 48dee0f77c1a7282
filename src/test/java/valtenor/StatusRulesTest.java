/*
 * Feeds hand-built status replies to Status.readObject and checks the text of each field, the
 * version gate that refuses old hardware with Status.VersionException, and how Failures turns a
 * failure byte and an error word into a tooltip. reply builds one fixed 34-byte reply in which
 * only the version, the failure byte and the error word vary.
 */
package valtenor;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import valtenor.mdo.Failures;
import valtenor.mdo.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The status reply, its version check and the failure texts. */
public class StatusRulesTest {

    /**
     * major and minor fill bytes 10 and 11, err is written high byte first at bytes 23 and 24, and
     * failures is the last byte, 33.
     */
    static byte[] reply(int major, int minor, int failures, int err) {
        return new byte[]{0, 0x1B, (byte) 0x9C, 1, 2, 3, 10, 0, 0, 7, (byte) major, (byte) minor,
            0x17, 0x12, 0x20, 0x26, 2, 0, 0, 0, 0, 0, 0, (byte) (err >> 8), (byte) err, 0, 0,
            0x24, 0x12, 0x26, 0x18, 0x05, 0x09, (byte) failures};
    }

    @Test
    public void statusReplyIsShownAndOldHardwareRefused() throws Exception {
        Status status = new Status();
        // 0x81 sets two bits of the failure byte, and the tooltip below is expected to list two
        // failures.
        status.readObject(new ByteArrayInputStream(reply(1, 4, 0x81, 0)));
        assertEquals("010.000.000.007", status.getIP());
        assertEquals("00:1b:9c:01:02:03", status.getMAC());
        assertEquals("1.04 build: 2026-12-17", status.getVersion());
        assertEquals("2026-12-24 18:05:09", status.getClock());
        assertEquals(status.getTelConnect().getIconRing(), status.getTelConnect().getIcon());
        assertEquals("<html>Network cable failure<br>Invalid settings<br></html>", status.getFailures().getToolTips());
        assertTrue(status.toString().contains("<td>010.000.000.007</td>"));

        try {
            // Minor 3 under major 1 is one step below the minimum named in the message, and the
            // refusal comes from readObject itself.
            new Status().readObject(new ByteArrayInputStream(reply(1, 3, 0, 0)));
            fail("hardware 1.03 accepted");
        } catch (Status.VersionException ex) {
            assertEquals("The device hardware is too old. Version 1.04 or newer is needed.", ex.getMessage());
        }
        Status newer = new Status();
        // Major 2 with minor 0 passes, so a higher major outweighs a lower minor.
        newer.readObject(new ByteArrayInputStream(reply(2, 0, 0, 0)));
        assertTrue(newer.checkVersion());
    }

    @Test
    public void errorWordMatchesOnlyItsExactValues() {
        // A fresh Failures, with its error word at zero, gives no tooltip and is not enabled.
        Failures f = new Failures();
        assertNull(f.getToolTips());
        assertFalse(f.isEnabled());
        // 49152 is 0xC000, the top two bits of the 16-bit word.
        f.setStateERR(49152);
        assertEquals("<html>Monitoring station failure<br></html>", f.getToolTips());
        // Adding bit 0 gives 49153, which yields no tooltip at all, so texts match whole word
        // values. isEnabled still turns true for this non-zero word.
        f.setStateERR(49152 | 1);
        assertNull(f.getToolTips());
        assertTrue(f.isEnabled());
    }
}
