/*
 * Drives the running desktop program through its language combo box and checks that a choice
 * renames the main tabs and the configuration window and is stored in the user properties as a
 * locale code. Harness starts the desktop once before the test. choose then finds the language
 * combo on the event dispatch thread and selects an item by its shown text. The test also picks a
 * reporting format before switching, so it can check afterwards that the model still holds it.
 * Last, it sets a line number and checks that stopEditing accepts it after a switch to Polish.
 */
package valtenor;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import Util.ObjectComboBox;
import valtenor.gui.PanelSurGuard;
import valtenor.gui.PanelTel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The language list of the Program settings tab. */
public class LanguageTest {

    @BeforeClass
    public static void start() throws Exception {
        Harness.startDesktop("1.08", false);
    }

    private static void choose(String language) throws Exception {
        Harness.onEdt(() -> {
            // Matching by identity picks the one combo Factory exposes out of every JComboBox in
            // the configuration window's content pane.
            JComboBox combo = Harness.find(Factory.getFrameConfig().getContentPane(), JComboBox.class,
                    c -> c == Factory.getComboBoxLang());
            // The item is found by its shown text, and the selection is set as the user's would
            // be.
            combo.setSelectedIndex(ObjectComboBox.getIndexText(combo, language));
        });
    }

    @Test
    public void choosingALanguageRetextsEveryWindowAndIsStored() throws Exception {
        // The pane is fetched once and read after each switch, so the titles must change on this
        // same object, not on a replacement.
        JTabbedPane main = Harness.find(Factory.getPanelMain(), JTabbedPane.class, t -> true);
        assertEquals(2, Factory.getComboBoxLang().getItemCount());
        // Reporting, Phone: Radionics 2300
        Harness.onEdt(() -> Harness.find(Harness.find(Factory.getFrameConfig().getContentPane(), PanelTel.class, p -> true),
                JComboBox.class, c -> true).setSelectedIndex(4));
        choose("polski");
        assertEquals("Abonenci", main.getTitleAt(0));
        assertEquals("Konfiguracja", Factory.getFrameConfig().getTitle());
        assertEquals("pl_PL", Factory.getUserProperties().getProperty("smet.lang"));
        choose("English");
        assertEquals("Subscribers", main.getTitleAt(0));
        assertEquals("Configuration", Factory.getFrameConfig().getTitle());
        assertEquals("en_GB", Factory.getUserProperties().getProperty("smet.lang"));
        // 4 is the index picked on the first combo of PanelTel before both switches, and it is
        // read back from the device model after updateAllModels.
        Harness.onEdt(Factory::updateAllModels);
        assertEquals(4, Factory.getDevice().getConfig().getFormatTel());

        // SurGuard MLR2E keeps its line numbers up to 99 through a language switch
        Harness.onEdt(() -> {
            // The combo is found by the English text of its first item, since English is the
            // language in force at this point.
            JComboBox formats = Harness.find(Factory.getFrameConfig().getContentPane(), JComboBox.class,
                    c -> c.getItemCount() > 0 && "Phone".equals(c.getItemAt(0).toString()));
            formats.setSelectedIndex(ObjectComboBox.getIndexValue(formats, 18));
            Harness.find(Factory.getFrameConfig().getContentPane(), PanelSurGuard.class, p -> true).setLineNumber(50);
        });
        choose("polski");
        // stopEditing runs on the event dispatch thread, and a lambda can only capture effectively
        // final locals, so its result comes back through a one-element array.
        boolean[] accepted = new boolean[1];
        Harness.onEdt(() -> accepted[0] = Factory.getFrameConfig().stopEditing());
        assertTrue(accepted[0]);
    }
}
