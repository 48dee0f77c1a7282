/*
 * Checks the connection paths of the desktop program against Harness.device: a wrong password, a
 * device that is already busy, no device at all, hardware that is too old, and a normal login that
 * ctrl ENTER closes again. Each failure puts up a reconnect question. press answers it with No and
 * hands back its text, and the test then waits for the connection thread to end.
 */
package valtenor;

import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Connect and disconnect, wrong password, busy device, no device. */
public class ConnectTest {

    @BeforeClass
    public static void start() throws Exception {
        Harness.startDesktop("1.08", false);
    }

    @Test
    public void wrongPasswordBusyDeviceAndNoDeviceAskToReconnect() throws Exception {
        ThreadConnect thread = Harness.connect("vendor", "wrong");
        String text = Harness.press("No");
        assertTrue(text, text.contains("Try to connect again?"));
        Harness.await("disconnected", () -> !thread.isAlive());

        // A second socket held open to the device makes it busy for the connection the program
        // opens next.
        try (Socket other = new Socket("127.0.0.1", Harness.device.getPort())) {
            // Gives the device time to take the first socket before the program connects.
            Thread.sleep(300);
            ThreadConnect second = Harness.connect("vendor", "vendor");
            text = Harness.press("No");
            assertTrue(text, text.startsWith("The device is busy"));
            Harness.await("disconnected", () -> !second.isAlive());
        }

        // With the device stopped, the connection is refused at the socket level, and that reason
        // appears in the text.
        Harness.device.stop();
        ThreadConnect third = Harness.connect("vendor", "vendor");
        text = Harness.press("No");
        assertTrue(text, text.contains("Connection refused"));
        Harness.await("disconnected", () -> !third.isAlive());
    }

    @Test
    public void loginOpensTheLinkAndTheToggleClosesIt() throws Exception {
        // Sets the device up again, since the first test may already have stopped it; the port
        // property points the program at the device's current port.
        Harness.prepare("1.08", false);
        Factory.getUserProperties().setProperty("smet.port", Integer.toString(Harness.device.getPort()));
        Harness.connectAndRead();
        assertEquals(Harness.KEY, Factory.getKey());
        assertTrue(Factory.getThreadConnect().isEnabled());
        ThreadConnect thread = Factory.getThreadConnect();
        // ctrl ENTER switches the connection, here off; the thread is kept beforehand to wait for
        // it to end.
        Harness.key(Factory.getPanelMain(), "ctrl ENTER");
        Harness.await("disconnected", () -> !thread.isAlive());
        assertFalse(thread.isEnabled());
    }

    @Test
    public void hardwareOlderThan104GivesTheVersionError() throws Exception {
        // Version 1.03 is below the 1.04 that the error text names as the least accepted.
        Harness.prepare("1.03", false);
        Factory.getUserProperties().setProperty("smet.port", Integer.toString(Harness.device.getPort()));
        ThreadConnect thread = Harness.connect("vendor", "vendor");
        String text = Harness.press("No");
        assertTrue(text, text.startsWith("The device hardware is too old. Version 1.04 or newer is needed."));
        Harness.await("disconnected", () -> !thread.isAlive());
    }
}
