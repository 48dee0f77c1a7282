package valtenor;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** A1: a wrong pass parameter is refused with the reconnect question. */
public class AppletLoginTest {

    @Test
    public void wrongPassIsRefusedWithTheReconnectQuestion() throws Exception {
        Harness.prepare("1.08", false);
        URL codeBase = new URL("http://127.0.0.1/");
        MainApplet applet = new MainApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return codeBase;
            }

            public URL getCodeBase() {
                return codeBase;
            }

            public String getParameter(String name) {
                return name.equals("port") ? Integer.toString(Harness.device.getPort())
                        : name.equals("pass") ? "wrong" : null;
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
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
        assertTrue(Factory.getKey().equals("vendor      wrong       "));
    }
}
