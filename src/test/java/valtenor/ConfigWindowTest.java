/*
 * Checks the configuration window of the desktop program, opened with ctrl C once, before the
 * tests. formats() finds the reporting format combo box by its first entry "Phone". chooseFormat
 * selects an entry by the value it holds, and visibleCard finds the visible panel of a given
 * class. Edits go into the device model through Factory.updateAllModels. A field rejected by its
 * verifier makes stopEditing return false and brings its tab to the front. The tests use the one
 * window, so a field set to a bad value is put back before the test goes on.
 */
package valtenor;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import Graphics.IpField;
import Util.ObjectComboBox;
import valtenor.gui.FrameConfig;
import valtenor.gui.PanelRSM;
import valtenor.gui.PanelSurGuard;
import valtenor.gui.PanelVisonic;
import valtenor.mdo.Config;
import valtenor.mdo.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static valtenor.Harness.find;
import static valtenor.Harness.onEdt;

/** The configuration window and its reporting formats. */
public class ConfigWindowTest {

    private static FrameConfig frame;

    @BeforeClass
    public static void start() throws Exception {
        Harness.startDesktop("1.08", false);
        Harness.key(Factory.getPanelMain(), "ctrl C");
        frame = Factory.getFrameConfig();
        Harness.await("configuration window", frame::isShowing);
    }

    private static JComboBox formats() {
        return find(frame.getContentPane(), JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof ObjectComboBox
                && "Phone".equals(c.getItemAt(0).toString()));
    }

    private static void chooseFormat(int value) throws Exception {
        // getIndexValue maps a format value such as 48 to the position of its entry, which differs
        // from the value itself.
        onEdt(() -> formats().setSelectedIndex(ObjectComboBox.getIndexValue(formats(), value)));
    }

    private static Component visibleCard(Class<?> type) {
        // The card panels are stacked and only the current one is visible, so the visibility test
        // tells which format card is shown.
        return find(frame.getContentPane(), Component.class, c -> type.isInstance(c) && c.isVisible());
    }

    @Test
    public void tabsShowTheConfigurationAndEditsReachItWhileVerifiersRefuseBadFields() throws Exception {
        JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, t -> true);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTitleAt(i);
        }
        assertArrayEquals(new String[]{"Network", "RTC", "RS port", "Reporting", "Login details", "Advanced",
            "Program settings"}, titles);
        // the IP address of default.smet, then its mask and gateway
        IpField ip = find(frame.getContentPane(), IpField.class, f -> f.getIp()[3] == 100);
        assertArrayEquals(new int[]{192, 168, 1, 100}, ip.getIp());
        assertTrue(find(frame.getContentPane(), IpField.class, f -> f.getIp()[0] == 255) != null);

        JTextField extended = find(frame.getContentPane(), JTextField.class, f -> "5001".equals(f.getText()));
        onEdt(() -> extended.setText("5101"));
        // Edits stay in the form until updateAllModels copies them into the device model.
        onEdt(Factory::updateAllModels);
        assertEquals(5101, Factory.getDevice().getConfig().getExtendedPort());

        // 70000 is over the largest port number, 65535, so the field is refused.
        onEdt(() -> extended.setText("70000"));
        boolean[] accepted = new boolean[1];
        onEdt(() -> accepted[0] = frame.stopEditing());
        assertFalse(accepted[0]);
        // The refused port field is on the Reporting tab, which is brought to the front.
        assertEquals("Reporting", tabs.getTitleAt(tabs.getSelectedIndex()));
        onEdt(() -> extended.setText("5001"));

        // 300 is not a valid octet, so the refusal now comes from the Network tab.
        onEdt(() -> ip.setIp(new int[]{192, 168, 1, 300}));
        onEdt(() -> accepted[0] = frame.stopEditing());
        assertFalse(accepted[0]);
        assertEquals("Network", tabs.getTitleAt(tabs.getSelectedIndex()));
        onEdt(() -> ip.setIp(new int[]{192, 168, 1, 100}));
        onEdt(() -> accepted[0] = frame.stopEditing());
        assertTrue(accepted[0]);
    }

    @Test
    public void formatListFollowsTheHardwareAndEachFormatShowsItsCard() throws Exception {
        // Seven formats for a 1.08 device.
        assertEquals(7, formats().getItemCount());
        // Format 1 shows one card and format 48 another, whose table has 16 rows.
        chooseFormat(1);
        assertTrue(visibleCard(PanelVisonic.class) != null);
        chooseFormat(48);
        PanelSurGuard surGuard = (PanelSurGuard) visibleCard(PanelSurGuard.class);
        assertEquals(16, find(surGuard, JTable.class, t -> true).getRowCount());

        chooseFormat(3);
        PanelRSM rsm = (PanelRSM) visibleCard(PanelRSM.class);
        onEdt(() -> {
            rsm.setNumberDevice(7);
            find(rsm, JCheckBox.class, c -> true).setSelected(true);
        });
        // The RSM panel's values are copied into the model: its receiver number goes to
        // getDeviceConfig(0) and its test flag, as 1, to getDeviceConfig(2).
        onEdt(Factory::updateAllModels);
        Config config = Factory.getDevice().getConfig();
        assertEquals(3, config.getFormat());
        assertEquals(7, config.getDeviceConfig(0));
        assertEquals(1, config.getDeviceConfig(2));

        // a 1.4 device answers with the "smet" marker: the MLR2E and TCP formats leave the list
        chooseFormat(0);
        // Device.getCommand is fed reply frames directly, without any link. A frame with the
        // "smet" marker cuts the list to four formats; one with version bytes 1 and 8 restores all
        // seven.
        Device.getCommand(new byte[]{0, 's', 'm', 'e', 't', 1});
        Harness.await("short format list", () -> formats().getItemCount() == 4);
        Device.getCommand(new byte[]{0, 's', 's', 1, 8, 1});
        Harness.await("full format list", () -> formats().getItemCount() == 7);
        // 2.0 is newer than 1.8 although its minor number is lower
        Device.getCommand(new byte[]{0, 's', 'm', 'e', 't', 1});
        Harness.await("short format list", () -> formats().getItemCount() == 4);
        // Version bytes 2 and 0 are compared as a whole version, so 2.0 counts as newer than 1.8
        // and keeps all seven formats.
        Device.getCommand(new byte[]{0, 's', 's', 2, 0, 1});
        Harness.await("full format list for 2.0", () -> formats().getItemCount() == 7);
    }
}
