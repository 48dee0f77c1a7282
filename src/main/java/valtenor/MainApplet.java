/*
 * Runs the program as an applet. init switches Factory to applet mode with TCP on and debug off,
 * and builds the key and connection settings from applet parameters. start installs a TCP
 * communicator, adds the main panel, applies the default language and connects; destroy closes the
 * connection.
 */
package valtenor;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import valtenor.gui.PanelMain;

public class MainApplet extends Applet {

    @Override
    public void init() {
        String lookAndFeel = UIManager.getSystemLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (InstantiationException ex) {
        } catch (ClassNotFoundException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        } catch (IllegalAccessException ex) {
        }

        // Applet mode has to be set before start calls getPanelMain, so an empty Device is used
        // and the JVM default locale is not changed.
        Factory.setApplet(true);
        Factory.setTcpEnabled(true);
        Factory.setDebug(false);

        String user = getParameter("user");
        String pass = getParameter("pass");
        // The device host is taken from the host the applet was loaded from, with a fixed fallback
        // when that is empty.
        String domain = getCodeBase().getHost();
        String port = getParameter("port");
        if (user == null) {
            user = "vendor";
        }
        if (pass == null) {
            pass = "vendor";
        }
        // pad user and password to 12 characters each
        for (int i = user.length(); i < 12; i++) {
            user += " ";
        }
        for (int i = pass.length(); i < 12; i++) {
            pass += " ";
        }
        if (domain == null || domain.length() == 0) {
            domain = "192.168.1.50";
        }
        if (port == null || port.length() == 0) {
            port = "22222";
        }
        Factory.setKey(user + pass);
        Factory.getUserProperties().setProperty("smet.ip", domain);
        Factory.getUserProperties().setProperty("smet.port", port);
    }

    @Override
    public void start() {
        // The communicator must be set first, because setLang already creates the connection
        // thread. reconnect then replaces that thread with a fresh one and starts it.
        Factory.setCommunicator(new TcpLayer());
        PanelMain mainPanel = Factory.getPanelMain();
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        Factory.setLang(Locale.getDefault());
        setVisible(true);
        Factory.reconnect(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Closes the link and drops the thread; an interrupt alone let the thread end still
        // enabled, and it then connected again.
        Factory.reconnect(false);
    }
}
