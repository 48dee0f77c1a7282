/*
 * Starts the desktop program once through Harness and checks what is first shown: the main window
 * title, the three tabs in English, the device configuration loaded at start and the locale. It
 * then calls windowClosing on every listener of the main window, as a user's close would. Last, it
 * reads the settings file under Harness.home to see that a property changed just before closing,
 * and the language, were written out.
 */
package valtenor;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The desktop program starts from Factory.main. */
public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        Harness.startDesktop("1.08", false);
    }

    @Test
    public void startShowsMainWindowWithDefaultDeviceAndStoresSettingsOnClose() throws Exception {
        assertEquals("SMET-256 Soft. v2.0.7", Factory.getFrameMain().getTitle());
        JTabbedPane tabs = Harness.find(Factory.getPanelMain(), JTabbedPane.class, t -> true);
        assertEquals("Subscribers", tabs.getTitleAt(0));
        assertEquals("Logs", tabs.getTitleAt(1));
        assertEquals("Log events", tabs.getTitleAt(2));
        // default.smet from the working folder: the factory configuration of the device
        assertEquals("vendor      ", Factory.getDevice().getConfig().getLogin());
        assertEquals(1024, Factory.getDevice().getConfig().getBufferSize());
        assertEquals("en", Factory.getLocale().getLanguage());

        // The path is set only now, so finding it in the file shows the properties were written on
        // close.
        Factory.getUserProperties().setProperty("smet.default.path", "/tmp");
        // The listeners are called directly rather than through the event queue, so their work is
        // done before the file is read.
        for (WindowListener l : Factory.getFrameMain().getWindowListeners()) {
            l.windowClosing(new WindowEvent(Factory.getFrameMain(), WindowEvent.WINDOW_CLOSING));
        }
        Properties stored = new Properties();
        try (FileInputStream in = new FileInputStream(new File(Harness.home, ".vendor/Smet-256 Soft/settings.properties"))) {
            stored.load(in);
        }
        assertEquals("/tmp", stored.getProperty("smet.default.path"));
        assertEquals("en_GB", stored.getProperty("smet.lang"));
    }
}
