/*
 * Drives opening and saving through the running program's Ctrl+O and Ctrl+S actions and answers
 * the file chooser and message dialogs through Harness. It checks the results by deserializing a
 * Device from the file or by reading the XML text. The program is started once for the class, so
 * the model and the subscriber edits of one test remain for the next; changes to the model are
 * made on the event thread.
 */
package valtenor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import valtenor.mdo.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Open and save files. */
public class FileTest {

    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        Harness.startDesktop("1.08", false);
        // Every file the tests write goes into this temporary directory.
        dir = Files.createTempDirectory("smet-files").toFile();
    }

    private static Device read(File file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A .smet file holds one serialized Device; anything else fails in readObject or in
            // the cast.
            return (Device) in.readObject();
        }
    }

    @Test
    public void openReplacesTheModelInEveryViewAndRefusesADamagedFile() throws Exception {
        // default.smet is read from the working directory, so the tests must run where that file
        // lies.
        Device device = read(new File("default.smet"));
        device.getSubscribersList().getSub(1).setName("FILE");
        device.getSubscribersList().getSub(1).setIdA(0x77);
        device.getConfig().setExtendedPort(7001);
        File file = new File(dir, "opened.smet");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(device);
        }
        // The key goes through later because Ctrl+O opens a modal chooser, and invokeAndWait would
        // block the thread that has to answer it.
        Harness.later(() -> Harness.key(Factory.getPanelMain(), "ctrl O"));
        Harness.choose(file);
        Harness.await("model replaced", () -> "FILE".equals(Factory.getDevice().getSubscribersList().getSub(1).getName()));
        JTable table = Harness.find(Factory.getPanelSubscribers(), JTable.class, t -> true);
        // The subscribers table shows the name from the opened file, so that view was rebuilt from
        // the new model.
        assertEquals("FILE", table.getValueAt(1, 1));
        assertEquals(7001, Factory.getFrameConfig().getConfig().getExtendedPort());

        File damaged = new File(dir, "damaged.smet");
        Files.write(damaged.toPath(), "not a device".getBytes(StandardCharsets.US_ASCII));
        Harness.later(() -> Harness.key(Factory.getPanelMain(), "ctrl O"));
        Harness.choose(damaged);
        // The error dialog must be dismissed with OK before the model check below can pass.
        String text = Harness.press("OK");
        assertTrue(text, text.contains("The selected file is damaged"));
        // After the refused file, subscriber 1's name is empty again.
        Harness.await("default.smet again", () -> "".equals(Factory.getDevice().getSubscribersList().getSub(1).getName()));
    }

    @Test
    public void saveWritesTheDeviceOrTheXmlExportAfterTheChecks() throws Exception {
        Harness.onEdt(() -> Factory.getDevice().getSubscribersList().getSub(2).setName("SAVED"));
        Harness.onEdt(() -> Factory.getDevice().getSubscribersList().getSub(2).setIdA(0xABC));
        File smet = new File(dir, "saved.smet");
        Harness.later(() -> Harness.key(Factory.getPanelMain(), "ctrl S"));
        Harness.choose(smet);
        Harness.await("file written", () -> smet.length() > 0);
        // A non-zero length only shows that writing has begun; the pause lets it finish before the
        // file is deserialized.
        Thread.sleep(200);
        assertEquals("SAVED", read(smet).getSubscribersList().getSub(2).getName());

        File xml = new File(dir, "saved.xml");
        Harness.later(() -> Harness.key(Factory.getPanelMain(), "ctrl S"));
        // The .xml suffix picks the XML export instead of the serialized device.
        Harness.choose(xml);
        Harness.await("xml written", () -> xml.length() > 0);
        Thread.sleep(200);
        String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("<smet256 created=") && text.contains("version=\"2.0.7\""));
        // IdA 0xABC is written as the lowercase hex systemId "abc".
        assertTrue(text, text.contains("name=\"SAVED\"") && text.contains("systemId=\"abc\""));

        // the same checks as writing to the device: a duplicate subscriber is refused, nothing saved
        Harness.onEdt(() -> Factory.getDevice().getSubscribersList().getSub(3).setIdA(0xABC));
        // Subscriber 3 now shares IdA 0xABC with subscriber 2.
        File refused = new File(dir, "refused.smet");
        Harness.later(() -> Harness.key(Factory.getPanelMain(), "ctrl S"));
        Harness.choose(refused);
        assertTrue(Harness.press("OK").startsWith("The subscriber at position"));
        // The refusal comes before any file is created.
        assertFalse(refused.exists());
    }
}
