/*
 * Checks the memory window of debug mode, opened once through the debug icon button after the
 * automatic connection. A test sets a start and stop address and types hex bytes into the data
 * field, then presses the write or read button. It then checks Harness.device memory or the text
 * shown in the window. The second test spoils byte 0 of the configuration and checks that the next
 * read offers to restore it.
 */
package valtenor;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.BeforeClass;
import org.junit.Test;

import valtenor.gui.FrameDebug;

import static org.junit.Assert.assertTrue;
import static valtenor.Harness.await;
import static valtenor.Harness.find;
import static valtenor.Harness.onEdt;

/** Debug mode, and a configuration with a bad CRC. */
public class DebugTest {

    private static FrameDebug debug;

    @BeforeClass
    public static void start() throws Exception {
        // in debug mode the program connects at start with smet.key, without the login dialog
        Harness.startDesktop("1.08", true);
        // The login read back, "vendor" padded to 12, shows the connection was made with smet.key.
        await("connected", () -> "vendor      ".equals(Factory.getDevice().getConfig().getLogin()));
        // Waits for the first read to finish before opening the memory window.
        Harness.awaitIdle();
        onEdt(() -> find(Factory.getPanelMain(), AbstractButton.class, b -> b.getIcon() != null
                && b.getIcon().toString().endsWith("debug.png")).doClick());
        debug = Factory.getFrameDebug();
        await("memory window", debug::isShowing);
    }

    private static void range(String start, String stop) throws Exception {
        onEdt(() -> {
            field("Adres Start").setText(start);
            field("Adres Stop").setText(stop);
        });
    }

    /** The address field on the label's row. */
    private static JFormattedTextField field(String label) {
        JLabel l = find(debug.getContentPane(), JLabel.class, x -> label.equals(x.getText()));
        // The fields are matched by height, not by name: the chosen field is the one whose
        // vertical centre lies within half its own height of the label's centre.
        int middle = l.getY() + l.getHeight() / 2;
        return find(debug.getContentPane(), JFormattedTextField.class,
                f -> Math.abs(f.getY() + f.getHeight() / 2 - middle) < f.getHeight() / 2);
    }

    private static void click(String text) throws Exception {
        onEdt(() -> find(debug.getContentPane(), AbstractButton.class, b -> text.equals(b.getText())).doClick());
    }

    @Test
    public void memoryWindowReadsAndWritesARangeAndTimingIsShown() throws Exception {
        range("1F0E", "1F12");
        // The data field is the only plain JTextField there; the address fields are formatted
        // ones.
        onEdt(() -> find(debug.getContentPane(), JTextField.class, f -> !(f instanceof JFormattedTextField))
                .setText("0102A0FF"));
        click("Zapisz");
        // Index 2 is the third typed byte, A0.
        await("written", () -> Harness.device.read(0x1F0E, 4)[2] == (byte) 0xA0);
        click("Odczytaj");
        JTextPane pane = find(debug.getContentPane(), JTextPane.class, p -> true);
        // The range 1F0E to 1F12 spans four bytes, matching the four bytes of 0102A0FF. The line
        // shows the start address, the count 04 and then the bytes.
        await("read shown", () -> pane.getText().endsWith("1F 0E 04 01 02 A0 FF "));
        await("timing label", () -> find(Factory.getPanelMain(), JLabel.class, l -> l.isVisible()
                && l.getText() != null && l.getText().contains("Test Values")) != null);
        await("poll line", () -> find(Factory.getPanelLogEvents(), JLabel.class, l -> l.getText() != null
                && l.getText().contains("*** Monitoring: 1F0E")) != null);
    }

    @Test
    public void badConfigurationCrcBringsUpTheRestoreDialog() throws Exception {
        // From 0 to 1 covers the single byte at address 0.
        range("0", "1");
        onEdt(() -> find(debug.getContentPane(), JTextField.class, f -> !(f instanceof JFormattedTextField))
                .setText("0A"));
        click("Zapisz");
        await("config spoiled", () -> Harness.device.read(0, 1)[0] == 0x0A);
        // ctrl R reads the configuration again; with byte 0 changed, its CRC no longer matches,
        // and the restore dialog with its "From file" button comes up.
        Harness.key(Factory.getPanelMain(), "ctrl R");
        Harness.awaitWindow(w -> w instanceof javax.swing.JDialog && find(w, AbstractButton.class,
                b -> "From file".equals(b.getText())) != null);
        String text = Harness.press("Repeat");
        assertTrue(text, text.startsWith("Restore default values"));
        // read again: still bad, the dialog comes back
        Harness.press("No");
    }
}
