/*
 * Starts the program with its settings in a temporary home folder, pointed at a DeviceStandIn on
 * the loopback address, then acts as the user would: it runs key bindings, fills the login dialog,
 * answers file choosers and presses dialog buttons. All reads of Swing state run on the event
 * thread. await polls its condition there with invokeAndWait; onEdt runs an action there and waits
 * for it, while later queues one without waiting, so a modal dialog can still be answered. prepare
 * must run before Factory.main so the program reads these settings, and device and home belong to
 * the latest prepare.
 */
package valtenor;

import devicestandin.DeviceStandIn;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import valtenor.gui.DialogLogin;

import static org.junit.Assert.fail;

/**
 * Starts the program as a user does, against the device stand-in on a free loopback port, and
 * answers its dialogs as a user would.
 */
public final class Harness {

    /**
     * Twenty-four characters, "vendor" padded to 12 twice, stored as the smet.key setting.
     */
    public static final String KEY = "vendor      vendor      ";
    public static DeviceStandIn device;
    public static File home;

    private Harness() {
    }

    /** The device stand-in, and settings in a fresh application folder pointing at it. */
    public static void prepare(String version, boolean debug) throws Exception {
        String[] v = version.split("\\.");
        // "1.08" splits into 1 and 8, since parseInt reads "08" as 8.
        device = new DeviceStandIn(0, Integer.parseInt(v[0]), Integer.parseInt(v[1]));
        device.start();
        home = Files.createTempDirectory("smet-home").toFile();
        // user.home changes for the whole JVM, so the program's settings folder resolves inside
        // the temporary home.
        System.setProperty("user.home", home.getPath());
        File app = new File(home, ".vendor/Smet-256 Soft");
        app.mkdirs();
        Properties p = new Properties();
        p.setProperty("smet.tcp", "true");
        p.setProperty("smet.ip", "127.0.0.1");
        // The port is read from the device, so device.start must come first.
        p.setProperty("smet.port", Integer.toString(device.getPort()));
        p.setProperty("smet.debug", Boolean.toString(debug));
        p.setProperty("smet.key", KEY);
        p.setProperty("smet.lang", "en_GB");
        try (OutputStream out = new FileOutputStream(new File(app, "settings.properties"))) {
            p.store(out, "");
        }
    }

    /** Factory.main with the settings of prepare. */
    public static void startDesktop(String version, boolean debug) throws Exception {
        prepare(version, debug);
        Factory.main(new String[0]);
        // Waits up to await's 20 seconds for the main frame to exist and show.
        await("main window", () -> Factory.getFrameMain() != null && Factory.getFrameMain().isShowing());
    }

    /** The applet as a host hands it in: parameters pass and port, code base on this machine. */
    public static MainApplet applet(String pass) throws Exception {
        URL codeBase = new URL("http://127.0.0.1:" + device.getPort() + "/");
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
                // Only "port" and "pass" have values; every other parameter is null.
                return name.equals("port") ? Integer.toString(device.getPort()) : name.equals("pass") ? pass : null;
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
        return applet;
    }

    /** Ctrl+Enter, then the login dialog answered; gives back the connection's thread. */
    public static ThreadConnect connect(String user, String password) throws Exception {
        key(Factory.getPanelMain(), "ctrl ENTER");
        // The thread is taken after the key action and before the login is answered.
        ThreadConnect thread = Factory.getThreadConnect();
        login(user, password);
        return thread;
    }

    public static void connectAndRead() throws Exception {
        // Clearing the IP first lets the wait below tell a freshly read status from an old one.
        Factory.getDevice().getStatus().setIP("???");
        connect("vendor", "vendor");
        await("status and configuration read", () -> Factory.getDevice().getStatus().getIP().startsWith("192")
                && "vendor      ".equals(Factory.getDevice().getConfig().getLogin()));
        awaitIdle();
    }

    /** Waits until the connection's queue holds nothing but status polls. */
    public static void awaitIdle() throws Exception {
        // The queue is a private field of ThreadConnect, reached through reflection.
        java.lang.reflect.Field queue = ThreadConnect.class.getDeclaredField("arrayTask");
        queue.setAccessible(true);
        await("queue drained", () -> {
            java.util.List<?> tasks = null;
            try {
                tasks = (java.util.List<?>) queue.get(Factory.getThreadConnect());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
            // The loop runs with the list's monitor held.
            synchronized (tasks) {
                for (Object t : tasks) {
                    int command = ((Task) t).getCommand();
                    // Commands 1, 9, 10 and 12 count as status polls; any other queued command
                    // means work is still pending.
                    if (command != 1 && command != 9 && command != 10 && command != 12) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    public static void login(String user, String password) throws Exception {
        DialogLogin dialog = (DialogLogin) awaitWindow(w -> w instanceof DialogLogin);
        onEdt(() -> {
            // JPasswordField extends JTextField, so the user-name search below has to exclude it.
            find(dialog, JPasswordField.class, f -> true).setText(password);
            find(dialog, JTextField.class, f -> !(f instanceof JPasswordField)).setText(user);
            find(dialog, AbstractButton.class, b -> "Connect".equals(b.getText())).doClick();
        });
    }

    /** Runs the action bound to the key stroke in the component's window. */
    public static void key(JComponent c, String stroke) throws Exception {
        onEdt(() -> {
            // The action bound in the WHEN_IN_FOCUSED_WINDOW map is called directly, so neither
            // focus nor a real key event is needed.
            Object name = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(stroke));
            c.getActionMap().get(name).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, stroke));
        });
    }

    /** Waits for a showing dialog with this button, gives back its message and presses the button. */
    public static String press(String button) throws Exception {
        Window w = awaitWindow(x -> x instanceof JDialog
                && find(x, AbstractButton.class, b -> button.equals(b.getText())) != null);
        // The message is read before the click, while the dialog still holds it.
        String text = message(w);
        onEdt(() -> find(w, AbstractButton.class, b -> button.equals(b.getText())).doClick());
        return text;
    }

    /** Answers a showing file chooser with this file. */
    public static void choose(File file) throws Exception {
        Window w = awaitWindow(x -> x instanceof JDialog && find(x, JFileChooser.class, c -> true) != null);
        onEdt(() -> {
            JFileChooser chooser = find(w, JFileChooser.class, c -> true);
            // approveSelection closes the chooser as if its approve button had been pressed with
            // this file chosen.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    public static String message(Container w) {
        // A JOptionPane gives its message as text. Otherwise the label texts are joined, each
        // followed by a newline, and an empty string means there were no labels.
        JOptionPane pane = find(w, JOptionPane.class, p -> true);
        if (pane != null) {
            return String.valueOf(pane.getMessage());
        }
        StringBuilder out = new StringBuilder();
        for (Component c : all(w)) {
            if (c instanceof JLabel) {
                out.append(((JLabel) c).getText()).append('\n');
            }
        }
        return out.toString();
    }

    public static Window awaitWindow(Predicate<Window> p) throws Exception {
        // A one-element array lets the lambda hand back the first showing window that passes the
        // test.
        Window[] found = new Window[1];
        await("window", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && p.test(w)) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static <T> T find(Container root, Class<T> type, Predicate<T> p) {
        // Components are searched breadth first, root included; the first match wins, and null
        // means none.
        for (Component c : all(root)) {
            if (type.isInstance(c) && p.test(type.cast(c))) {
                return type.cast(c);
            }
        }
        return null;
    }

    private static java.util.List<Component> all(Container root) {
        java.util.List<Component> out = new java.util.ArrayList<Component>();
        out.add(root);
        // An index loop, not an iterator, because each container's children are appended to the
        // list while it is walked.
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof Container) {
                for (Component c : ((Container) out.get(i)).getComponents()) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    public static void await(String what, BooleanSupplier condition) throws Exception {
        // Fails the test after 20 seconds; the condition is checked every 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            boolean[] ok = new boolean[1];
            // invokeAndWait throws if await is itself called on the event thread.
            SwingUtilities.invokeAndWait(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Lets the lambdas given to onEdt and later throw checked exceptions.
     */
    public interface Action {
        void run() throws Exception;
    }

    public static void onEdt(Action action) throws Exception {
        // invokeAndWait may not be called on the event thread, so the action runs at once there.
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
            return;
        }
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception ex) {
                // An Exception is carried back and rethrown on the caller's thread. An Error such
                // as a failed assertion is not caught here; invokeAndWait hands it back wrapped in
                // InvocationTargetException.
                error[0] = ex;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
    }

    /** Runs the action later on the event thread, for one that opens a modal dialog. */
    public static void later(Action action) {
        // Returns at once, so the test thread stays free to answer a modal dialog the action
        // opens. An exception from the action is thrown on the event thread as
        // IllegalStateException and never reaches the test.
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
    }
}
