package valtenor;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;

import org.junit.Test;

import valtenor.gui.PanelMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A1: the applet in a host, which hands in its parameters and code base. */
public class AppletTest {

    @Test
    public void appletConnectsAtOnceWithoutFileToolsAndStopsOnDestroy() throws Exception {
        javax.swing.JFrame host = new javax.swing.JFrame();
        Harness.prepare("1.08", false);
        // Null means the applet is started without a pass parameter, unlike AppletLoginTest, which
        // passes "wrong".
        MainApplet applet = Harness.applet(null);
        Harness.onEdt(() -> {
            applet.init();
            applet.start();
        });
        Harness.onEdt(() -> {
            host.add(applet);
            host.setSize(1000, 800);
            host.setVisible(true);
        });
        // Waits until the status IP starts with 192 and the login read back is "vendor" padded to
        // 12 characters, which shows a full read has finished.
        Harness.await("connected", () -> Factory.getDevice().getStatus().getIP().startsWith("192")
                && "vendor      ".equals(Factory.getDevice().getConfig().getLogin()));
        assertEquals("127.0.0.1", Factory.getUserProperties().getProperty("smet.ip"));
        PanelMain panel = Factory.getPanelMain();
        assertFalse(Harness.find(panel, AbstractButton.class, b -> b.getIcon() != null
                && b.getIcon().toString().endsWith("odczyt_pliku.png")).isShowing());
        assertFalse(Harness.find(panel, AbstractButton.class, b -> b.getIcon() != null
                && b.getIcon().toString().endsWith("disconnect_noactive.png")).isShowing());
        JTabbedPane tabs = Harness.find(Factory.getFrameConfig().getContentPane(), JTabbedPane.class, t -> true);
        assertEquals(6, tabs.getTabCount());

        // Waits for the connection to settle before editing, so a read still running cannot
        // overwrite the name set next.
        Harness.awaitIdle();
        Harness.onEdt(() -> Factory.getDevice().getSubscribersList().getSub(0).setName("APPLET"));
        Harness.onEdt(() -> Factory.getDevice().getSubscribersList().getSub(0).setIdA(0x11));
        Harness.later(() -> Harness.key(panel, "ctrl F"));
        // Subscriber 0 sits at 0x70E, the same start that DesktopTest.subscriberAddress uses with
        // n = 0.
        Harness.await("written", () -> new String(Harness.device.read(0x70E, 6)).equals("APPLET"));

        // the host closes: it takes the applet off the screen, then destroys it
        ThreadConnect thread = Factory.getThreadConnect();
        Harness.onEdt(() -> {
            applet.stop();
            host.dispose();
            applet.destroy();
        });
        Harness.await("stopped", () -> !thread.isAlive());
        assertFalse(Factory.getThreadConnect().isAlive());
    }
}
