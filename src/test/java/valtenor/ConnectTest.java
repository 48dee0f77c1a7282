package valtenor;

import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D2: connect and disconnect, wrong password, busy device, no device. */
public class ConnectTest {

    @BeforeClass
    public static void start() throws Exception {
        Harness.startDesktop("1.08", false);
    }

    @Test
    public void wrongPasswordBusyDeviceAndNoDeviceAskToReconnect() throws Exception {
        Harness.connect("vendor", "wrong");
        String text = Harness.press("No");
        assertTrue(text, text.contains("Try to connect again?"));
        Harness.await("disconnected", () -> !Factory.getThreadConnect().isEnabled());

        try (Socket other = new Socket("127.0.0.1", Harness.device.getPort())) {
            Thread.sleep(300);
            Harness.connect("vendor", "vendor");
            text = Harness.press("No");
            assertTrue(text, text.startsWith("The device is busy"));
        }
        Harness.await("disconnected", () -> !Factory.getThreadConnect().isEnabled());

        Harness.device.stop();
        Harness.connect("vendor", "vendor");
        text = Harness.press("No");
        assertTrue(text, text.contains("Connection refused"));
        Harness.await("disconnected", () -> !Factory.getThreadConnect().isEnabled());
    }

    @Test
    public void loginOpensTheLinkAndTheToggleClosesIt() throws Exception {
        Harness.prepare("1.08", false);
        Factory.getUserProperties().setProperty("smet.port", Integer.toString(Harness.device.getPort()));
        Harness.connectAndRead();
        assertEquals(Harness.KEY, Factory.getKey());
        assertTrue(Factory.getThreadConnect().isEnabled());
        Harness.key(Factory.getPanelMain(), "ctrl ENTER");
        Harness.await("disconnected", () -> !Factory.getThreadConnect().isEnabled());
        assertFalse(Factory.getThreadConnect().isEnabled());
    }
}
