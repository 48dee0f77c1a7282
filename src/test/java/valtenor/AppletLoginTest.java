/*
 * Starts the applet with "wrong" as its pass parameter and checks that the connection is refused
 * with the reconnect question. Answering No ends the attempt. The key is then expected to be
 * "vendor" and "wrong", each padded to 12 characters.
 */
package valtenor;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** A1: a wrong pass parameter is refused with the reconnect question. */
public class AppletLoginTest {

    @Test
    public void wrongPassIsRefusedWithTheReconnectQuestion() throws Exception {
        Harness.prepare("1.08", false);
        MainApplet applet = Harness.applet("wrong");
        javax.swing.JFrame host = new javax.swing.JFrame();
        Harness.onEdt(() -> {
            applet.init();
            host.add(applet);
            applet.start();
            host.setSize(800, 600);
            host.setVisible(true);
        });
        String text = Harness.press("No");
        assertTrue(text, text.contains("Try to connect again?"));
        // "vendor" gets six spaces and "wrong" seven, giving 24 characters in all.
        assertTrue(Factory.getKey().equals("vendor      wrong       "));
    }
}
