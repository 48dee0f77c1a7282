/*
 * Drives the desktop program against Harness.device over the one connection that start opens and
 * reads, so every test shares the same device model and device memory. The tests cover the status
 * display, read, write with its checks and restart question, the MAC list, clock, ping and
 * restore, the subscribers panel, reported modules and events. Commands sent with device.command
 * change what the device reports, and the tests wait for the screen or model to follow. Changes
 * that would spoil the writes of later tests, such as the duplicate port and the invalid
 * subscribers, are undone before the test ends.
 */
package valtenor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import Graphics.JTextFieldVerifier;
import valtenor.logEvents.DynamicList;
import valtenor.logEvents.Event;
import valtenor.mdo.Subscriber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valtenor.Harness.await;
import static valtenor.Harness.device;
import static valtenor.Harness.find;
import static valtenor.Harness.onEdt;
import static valtenor.Harness.press;

/** What the desktop program does against the device stand-in, on one connection. */
public class DesktopTest {

    @BeforeClass
    public static void start() throws Exception {
        Harness.startDesktop("1.08", false);
        // Every test assumes the device has already been read once.
        Harness.connectAndRead();
    }

    private static JTable subscribersTable() {
        return find(Factory.getPanelSubscribers(), JTable.class, t -> true);
    }

    private static JTable macTable() {
        // Picked as the two-column table whose second column is named MAC.
        return find(Factory.getFrameConfig().getContentPane(), JTable.class, t -> t.getColumnCount() == 2
                && "MAC".equals(t.getColumnName(1)));
    }

    private static JTextField field(String text) {
        // Found by their current text, so once a field is changed it must be looked up by its new
        // value, as 5001 is after 5003 was set to it.
        return find(Factory.getFrameConfig().getContentPane(), JTextField.class, f -> text.equals(f.getText()));
    }

    private static AbstractButton button(String text) {
        return find(Factory.getFrameConfig().getContentPane(), AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Edits a cell through its editor, as typing does. */
    private static void edit(JTable table, int row, int column, String text) throws Exception {
        onEdt(() -> {
            table.editCellAt(row, column);
            ((JTextField) table.getEditorComponent()).setText(text);
            // stopCellEditing commits the text the way typing and leaving the cell would; false
            // means the editor refused it and fails the test.
            assertTrue(table.getCellEditor().stopCellEditing());
        });
    }

    private static int subscriberAddress(int n) {
        // Subscribers lie 24 bytes apart from 0x70E; subscriber 2, for example, is at 0x70E + 48 =
        // 0x73E.
        return 0x70E + 24 * n;
    }

    private static void write() {
        // Posted with later and not run through onEdt, because the write brings up a dialog that
        // press then answers.
        Harness.later(() -> Harness.key(Factory.getPanelMain(), "ctrl F"));
    }

    @Test
    public void statusShowsDeviceTableClockFailureAndPhoneLine() throws Exception {
        String status = Factory.getDevice().getStatus().toString();
        // The status text shows the IP with three digits per octet and the MAC in lower case with
        // colons.
        assertTrue(status, status.contains("192.168.001.100") && status.contains("00:1b:9c:0a:0b:0c")
                && status.contains("1.08 build: 2026-12-17"));
        await("status table on screen", () -> find(Factory.getPanelMain(), JLabel.class,
                l -> status.equals(l.getText())) != null);
        // The device reports failure 1 and phone line state 16; the test waits for the failure
        // icon with its tooltip and for the phone error icon.
        device.command("failure 1");
        device.command("phone 16");
        await("failure icon", () -> find(Factory.getPanelMain(), JLabel.class,
                l -> l.isEnabled() && "<html>Network cable failure<br></html>".equals(l.getToolTipText())) != null);
        await("phone icon", () -> find(Factory.getPanelMain(), JLabel.class, l -> l.getIcon() != null
                && l.getIcon() == Factory.getDevice().getStatus().getTelConnect().getIconError()) != null);
        device.command("failure 0");
        device.command("phone 0");
        // The clock label is matched only by the current year and a dash, since its seconds keep
        // changing.
        String year = Integer.toString(java.time.LocalDate.now().getYear());
        await("clock", () -> find(Factory.getPanelMain(), JLabel.class, l -> l.getText() != null
                && l.getText().startsWith(year + "-")) != null);
    }

    @Test
    public void readBringsBackTheDeviceModel() throws Exception {
        // Set only in the model; the device still holds an empty name, so the read must clear it
        // again, in the model and in table row 3.
        Factory.getDevice().getSubscribersList().getSub(3).setName("LOCAL");
        Harness.key(Factory.getPanelMain(), "ctrl R");
        await("subscriber read again", () -> "".equals(Factory.getDevice().getSubscribersList().getSub(3).getName()));
        await("table row read again", () -> "".equals(subscribersTable().getValueAt(3, 1)));
    }

    @Test
    public void writeSendsEveryBlockAndAsksForRestart() throws Exception {
        onEdt(() -> field("5002").setText("6002"));
        edit(subscribersTable(), 2, 1, "ALPHA");
        edit(subscribersTable(), 2, 2, "1A2B");
        edit(subscribersTable(), 2, 3, "ABC123");
        write();
        // Waiting for the dialog first means the name is changed after the write has taken its
        // data, so it is not sent.
        Harness.awaitWindow(w -> w instanceof javax.swing.JDialog);
        // a name the device does not hold: the read after the restart brings back the device's value
        onEdt(() -> Factory.getDevice().getSubscribersList().getSub(3).setName("LOCAL"));
        String question = press("Yes");
        assertTrue(question, question.contains("Restart the device now?"));
        // 6002 is 0x1772: byte 95 must hold 0x17 and byte 96 0x72.
        await("config written", () -> (device.read(95, 1)[0] & 0xFF) == (6002 >> 8)
                && (device.read(96, 1)[0] & 0xFF) == (6002 & 0xFF));
        await("subscriber written", () -> new String(device.read(subscriberAddress(2), 5)).equals("ALPHA"));
        // Ten bytes into the entry, the two bytes typed as 1A2B come first, followed by the six
        // characters of ABC123.
        assertArrayEquals(new byte[]{0x1A, 0x2B, 'A', 'B', 'C', '1', '2', '3'}, device.read(subscriberAddress(2) + 10, 8));
        await("read again after the restart", () -> "".equals(Factory.getDevice().getSubscribersList().getSub(3).getName()));
        Harness.awaitIdle();
    }

    @Test
    public void writeRefusesBadFormsAndModelsWithTheirMessages() throws Exception {
        // same port twice: the field gets the focus
        onEdt(() -> field("5003").setText("5001"));
        write();
        // Two port fields now both read 5001, so the write stops with this message before anything
        // is sent.
        assertEquals("Two ports have the same number.", press("OK"));
        onEdt(() -> field("5001").setText("5003"));
        // Normal format without codes
        Subscriber s = Factory.getDevice().getSubscribersList().getSub(5);
        s.setIdA(0x55);
        // Id 0x55 with the Normal format and no codes is refused with the message below.
        s.setFormat(Subscriber.FORMAT_NORMAL);
        write();
        assertEquals("Subscriber : 5\nNo E = 00", press("OK"));
        s.setCodeX1(1);
        s.setDecodeX1(2);
        s.setCodeX2(3);
        s.setDecodeX2(4);
        s.setPeriod(5);
        write();
        // A period of 5 is refused; 120 passes that check.
        assertTrue(press("OK").endsWith("must be at least 30."));
        s.setPeriod(120);
        Subscriber twin = Factory.getDevice().getSubscribersList().getSub(6);
        twin.setIdA(0x55);
        write();
        String text = press("OK");
        // Subscribers 5 and 6 now share id 0x55; the regex accepts either order of the two
        // positions.
        assertTrue(text, text.matches("The subscriber at position [56] is the same as at position [56]\\."));
        // Emptied so these invalid entries do not block the writes of later tests.
        s.clear();
        twin.clear();
    }

    @Test
    public void macListIsEditedAndDuplicatesRefused() throws Exception {
        JTable mac = macTable();
        // 260 entries.
        assertEquals(260, mac.getRowCount());
        edit(mac, 0, 1, "AA:BB:CC:DD:EE:01");
        edit(mac, 1, 1, "AA:BB:CC:DD:EE:01");
        write();
        String text = press("OK");
        assertTrue(text, text.matches("The MAC address at position [01] is the same as at position [01]\\."));
        edit(mac, 1, 1, "AA:BB:CC:DD:EE:02");
        write();
        // Entries are six bytes each from address 246, so row 1 lies at 246 + 6 = 252.
        await("MAC list written", () -> Arrays.equals(new byte[]{(byte) 0xAA, (byte) 0xBB, (byte) 0xCC,
                (byte) 0xDD, (byte) 0xEE, 0x02}, device.read(246 + 6, 6)));
    }

    @Test
    public void sendClockPingAndRestoreGetTheirAnswers() throws Exception {
        // The clock field is found by its two-digit pattern.
        JFormattedTextField clock = find(Factory.getFrameConfig().getContentPane(), JFormattedTextField.class,
                f -> f.getText().matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // the field's own timer puts the time of day back into it every second, so the typed
        // time is sent again until the device's clock shows it
        await("device clock", () -> {
            // The field is read day-month-year while the status clock shows year-month-day, hence
            // the two different strings.
            clock.setText("24-12-30 18:30:00");
            button("Send").doClick();
            return Factory.getDevice().getStatus().getClock().startsWith("2030-12-24 18:3");
        });

        JTextFieldVerifier ping = find(Factory.getFrameConfig().getContentPane(), JTextFieldVerifier.class, f -> true);
        onEdt(() -> {
            ping.setText("127.0.0.1");
            button("Test").doClick();
        });
        await("ping answer", () -> find(Factory.getFrameConfig().getContentPane(), JLabel.class,
                l -> "Ping successful".equals(l.getText())) != null);

        // 0909 gives 0x09 as the second id byte, which is what the byte at offset 11 is checked
        // for.
        edit(subscribersTable(), 9, 2, "0909");
        write();
        await("subscriber 9 written", () -> device.read(subscriberAddress(9) + 10, 2)[1] == 9);
        // Only the Subscribers box is ticked, so the restore covers the subscribers; afterwards
        // subscriber 9 must be empty on the device and in the model.
        onEdt(() -> find(Factory.getFrameConfig().getContentPane(), JCheckBox.class,
                c -> "Subscribers".equals(c.getText())).doClick());
        Harness.later(() -> button("Restore values").doClick());
        press("Yes");
        await("restored on the device", () -> device.read(subscriberAddress(9) + 10, 2)[1] == 0);
        await("read again", () -> Factory.getDevice().getSubscribersList().getSub(9).isEmpty());
    }

    @Test
    public void subscribersAreSearchedRemovedAndTheirStateShown() throws Exception {
        JTable table = subscribersTable();
        edit(table, 4, 1, "BRAVO");
        edit(table, 4, 2, "0B0B");
        write();
        await("written", () -> new String(device.read(subscriberAddress(4), 5)).equals("BRAVO"));
        // The table's cell editor has the table as its parent; any other JTextField in the panel
        // is the search field.
        JTextField search = find(Factory.getPanelSubscribers(), JTextField.class, f -> f.getParent() != table);
        // Typed in lower case, yet it selects the row named BRAVO.
        onEdt(() -> search.setText("bravo"));
        await("search selects the row", () -> Arrays.equals(new int[]{4}, table.getSelectedRows()));

        device.command("lost 4");
        await("lost state", () -> Factory.getDevice().getSubscribersList().getSub(4).getState() == Subscriber.STATE_LOST);
        // Column 11 shows the state; the renderer's tooltip for the lost state is "Contact lost".
        Component cell = table.prepareRenderer(table.getCellRenderer(4, 11), 4, 11);
        assertEquals("Contact lost", ((JLabel) cell).getToolTipText());

        onEdt(() -> find(table.getComponentPopupMenu(), JMenuItem.class, m -> "Remove".equals(m.getText())).doClick());
        await("removed on the device", () -> device.read(subscriberAddress(4), 1)[0] == 0);
        await("removed here", () -> Factory.getDevice().getSubscribersList().getSub(4).isEmpty());
    }

    @Test
    public void reportedModuleIsAddedToTheFirstFreeSlot() throws Exception {
        device.command("module 1A2C XYZ789");
        await("module listed", () -> find(Factory.getPanelMain(), JList.class,
                l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof LogObject) != null);
        JList logs = find(Factory.getPanelMain(), JList.class, l -> l.getModel().getSize() > 0
                && l.getModel().getElementAt(0) instanceof LogObject);
        // Taken before Add, because once the module is stored this slot is no longer empty.
        int free = Factory.getDevice().getSubscribersList().getFirstEmptyBlock();
        onEdt(() -> {
            logs.setSelectedIndex(0);
            find(logs.getComponentPopupMenu(), JMenuItem.class, m -> "Add".equals(m.getText())).doClick();
        });
        // The id bytes 1A2C are checked by their first byte, 0x1A, at offset 10, and the six
        // characters XYZ789 at offset 12.
        await("stored on the device", () -> device.read(subscriberAddress(free) + 10, 2)[0] == 0x1A
                && new String(device.read(subscriberAddress(free) + 12, 6)).equals("XYZ789"));
        // Once added, the log entry is shown in grey.
        assertTrue("added entry in grey", logs.getModel().getElementAt(0).toString().contains("#AAAAAA"));
        Harness.later(() -> find(logs.getComponentPopupMenu(), JMenuItem.class, m -> "Add".equals(m.getText())).doClick());
        // A second Add of the same module is refused and names the slot it went to.
        assertEquals("The subscriber already exists at position " + free + ".", press("OK"));
    }

    @Test
    public void eventsAppearAndTurnConfirmed() throws Exception {
        device.command("event cid 1234 1 130 01 005");
        device.command("event sia ABC123 0 NBA07 sender 2 1.12 2026-11-30");
        await("events listed", () -> Factory.getDevice().getEventsList().getList().size() == 2);
        Event cid = Factory.getDevice().getEventsList().getList().get(0);
        assertEquals("Burglary - new event, 005", cid.getCode().getText());
        // 0xAA marks an event that is not yet confirmed; after "confirm" both events must show 0.
        assertEquals(0xAA, cid.getStateS1());
        Event sia = Factory.getDevice().getEventsList().getList().get(1);
        assertEquals("Burglary alarm, zone 7", sia.getCode().getText());
        assertEquals("SMET256 v.1.12 build 2026-11-30", sia.getSender().toString());
        device.command("confirm");
        await("confirmed", () -> cid.getStateS1() == 0 && sia.getStateS1() == 0);

        DynamicList list = find(Factory.getPanelLogEvents(), DynamicList.class, l -> true);
        // Selects the first event in the list before the key is sent.
        onEdt(() -> list.setSelectedIndex(0, true));
        JComponent view = list.getList();
        Harness.later(() -> {
            // A space key release is handed to the list's key listeners, which opens the event
            // details dialog.
            for (KeyListener l : view.getKeyListeners()) {
                l.keyReleased(new KeyEvent(view, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
            }
        });
        java.awt.Window details = Harness.awaitWindow(w -> w instanceof valtenor.logEvents.DialogEventInfo);
        // The details show the CID event's fields joined with dashes.
        assertTrue(Harness.message((java.awt.Container) details).contains("1-130-01-005"));
        onEdt(details::dispose);
    }
}
