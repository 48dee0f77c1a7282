/*
 * Builds log records byte by byte and checks three things: how BuilderEvent turns one record into
 * an event, how EventsList reads a ring of such records through its read tasks, and how the event
 * list pages. record lays out one record, and put copies records into a 64-byte array, wrapping at
 * its end. read answers each task of readNewEvents from that array, then hands the bytes to
 * readObject. The setup before each test fixes the version, the debug flag, the ring size and the
 * code language, so a test that turns debug on does not carry it into the next.
 */
package valtenor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Test;

import pl.satel.MonitoringFormatApi.CidCode;
import pl.satel.MonitoringFormatApi.Code;
import valtenor.logEvents.BuilderEvent;
import valtenor.logEvents.CidEvent;
import valtenor.logEvents.DynamicList;
import valtenor.logEvents.DynamicListModel;
import valtenor.logEvents.Event;
import valtenor.logEvents.EventsList;
import valtenor.logEvents.InvalidEvent;
import valtenor.logEvents.NormalEvent;
import valtenor.logEvents.SiaEvent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Event records of the ring: the builder's formats and the list's reading of the ring. */
public class EventRulesTest {

    /**
     * Size of the test's ring memory, handed to setADDRESS_STOP and used as the wrap modulus in
     * put.
     */
    private static final int RING = 64;

    @Before
    public void ring() {
        NotificationManager.getDefault().setVersion(new int[]{1, 8});
        // Reset before each test because the builder test turns debug on part way through.
        Factory.setDebug(false);
        EventsList.setADDRESS_STOP(RING);
        CidCode.setLanguage(java.util.Locale.UK);
    }

    /** [len][payload, 0xFF stuffed][len], the date 24.12.26 10:20:30. */
    static byte[] record(int s1, int format, int... body) {
        // The payload is seven date-and-state bytes, then the format byte, then the body; S1 sits
        // second, between the day byte and the month byte.
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        for (int b : new int[]{0x24, s1, 0x12, 0x26, 0x10, 0x20, 0x30, format}) {
            p.write(b);
        }
        for (int b : body) {
            p.write(b);
            // Each 0xFF in the body is followed by a 0 that counts in the length, so record(0xAA,
            // 0x01, 0x12, 0x34, 0xFF) has a 12-byte payload (8 fixed, 3 body, 1 stuffing) and is
            // 14 bytes in all.
            if ((b & 0xFF) == 0xFF) {
                p.write(0);
            }
        }
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        // The same count goes before and after the payload; write keeps only the low eight bits of
        // it.
        r.write(p.size());
        r.write(p.toByteArray(), 0, p.size());
        r.write(p.size());
        return r.toByteArray();
    }

    static Event build(byte[] record) throws IOException {
        // Every event built here gets ADDRESS_START as its address; only the ring test checks
        // addresses.
        return new BuilderEvent().build(EventsList.ADDRESS_START, new ByteArrayInputStream(record));
    }

    @Test
    public void builderReadsEachFormatAndTheSender() throws IOException {
        Event normal = build(record(0xAA, 0x01, 0x12, 0x34, 0xFF));
        assertTrue(normal instanceof NormalEvent);
        assertEquals("1234", normal.getIdent());
        assertEquals("FF", normal.getCode().getText());
        assertEquals("2026-12-24 10:20:30", normal.getDate().toString());
        assertEquals(0xAA, normal.getStateS1());
        assertEquals("SMET", normal.getSender().toString());

        // Format 0x32 yields a CidEvent, and its six trailing bytes make the longer sender string
        // with version and build.
        Event cid = build(record(0, 0x12 | 0x20, 0x00, 0x42, 0x34, 0x01, 0x02, 0x01, 0x20,
                0x02, 0x02, 0x05, 0x26, 0x11, 0x30));
        assertTrue(cid instanceof CidEvent);
        assertEquals("0042", cid.getIdent());
        assertEquals("3-401-02-012", ((CidCode) cid.getCode()).getCode("{0}-{1}-{2}-{3}"));
        assertEquals(Code.KIND_ARMING, cid.getCode().getKind());
        assertEquals("SMET256 v.2.05 build 2026-11-30", cid.getSender().toString());

        // The six identifier bytes, zero-padded, come back as "ABC"; the 1 after them is the block
        // type, then the text block.
        Event sia = build(record(0, 0x03, 'A', 'B', 'C', 0, 0, 0, 1, 'N', 'F', 'A', '0', '2'));
        assertTrue(sia instanceof SiaEvent);
        assertEquals("ABC", sia.getIdent());
        assertEquals("Fire alarm, zone 2", sia.getCode().getText());
        assertEquals(Code.KIND_ALARM, sia.getCode().getKind());
        // The 0x40 flag alone, with no sender bytes, makes the sender "GPRS".
        assertEquals("GPRS", build(record(0, 0x03 | 0x40, 'A', 0, 0, 0, 0, 0, 1, 'N', 'B', 'R'))
                .getSender().toString());
        // the sender's status 0xFF is stuffed: the block ends where it did
        Event stuffed = build(record(0, 0x03 | 0x10, 'A', 0, 0, 0, 0, 0, 1, 'N', 'F', 'A', '0', '2',
                0xFF, 0x01, 0x12, 0x26, 0x11, 0x30));
        assertEquals("Fire alarm, zone 2", stuffed.getCode().getText());
        // Only the tail of the sender is checked, and the whole string is the failure message.
        assertTrue(stuffed.getSender().toString(), stuffed.getSender().toString().endsWith("v.1.12 build 2026-11-30"));

        // a block of type 2 is shown in debug mode only
        assertNull(build(record(0, 0x03, 'A', 0, 0, 0, 0, 0, 2, 'x')));
        // Factory's debug flag is static; the setup clears it again for the next test.
        Factory.setDebug(true);
        assertTrue(build(record(0, 0x03, 'A', 0, 0, 0, 0, 0, 2, 'x')) instanceof SiaEvent);

        // The payload is 11 bytes, so both counts are 11; a trailing count of 3 no longer matches,
        // and build throws instead of returning an event.
        byte[] broken = record(0, 0x01, 0x12, 0x34, 0x01);
        broken[broken.length - 1] = 3;
        try {
            build(broken);
            fail("length mismatch accepted");
        } catch (IOException ex) {
            assertTrue(ex.getMessage().startsWith("LogEvents is malformed"));
        }
    }

    /** Reads the ring as ThreadConnect does: the tasks of readNewEvents, each answered from memory. */
    static List<Event> read(EventsList list, byte[] memory, int pointer) throws Exception {
        List<Event> added = new ArrayList<Event>();
        for (Task task : list.readNewEvents(EventsList.ADDRESS_START + pointer)) {
            byte[] frame = task.getData();
            // Bytes 6 and 7 of a task frame hold the address, high byte first, and byte 8 holds
            // the length, the layout FrameRulesTest checks for Task.getTask.
            int address = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
            int length = frame[8] & 0xFF;
            byte[] bytes = new byte[length];
            // arraycopy does not wrap, so each task must stay inside the 64 bytes; one reaching
            // past index 63 throws here.
            System.arraycopy(memory, address - EventsList.ADDRESS_START, bytes, 0, length);
            // Tasks are answered in the order readNewEvents returns them.
            list.readObject(address, new ByteArrayInputStream(bytes));
        }
        return list.getList();
    }

    /**
     * Returns the index just past the record, where the next record starts, wrapping to 0 after
     * RING - 1.
     */
    static int put(byte[] memory, int at, byte[] record) {
        for (byte b : record) {
            memory[at] = b;
            at = (at + 1) % RING;
        }
        return at;
    }

    @Test
    public void ringIsReadAcrossItsEndWithStuffingBrokenRecordsAndConfirmations() throws Exception {
        byte[] memory = new byte[RING];
        // The 14-byte first record fills 40..53, so second is 54. The 17-byte second record fills
        // 54..63 and 0..6, so third is 7. The 13-byte third record makes end 20.
        int first = 40;
        int second = put(memory, first, record(0xAA, 0x01, 0x12, 0x34, 0xFF));
        int third = put(memory, second, record(0xAA, 0x02, 0x00, 0x42, 0x11, 0x30, 0x01, 0x00, 0x50));
        int end = put(memory, third, record(0xAA, 0x01, 0x12, 0x34, 0x01));
        // Overwrites index 8, the third record's first payload byte, and leaves both of its counts
        // intact.
        memory[third + 1] = (byte) 0xAB;

        EventsList list = new EventsList();
        List<Event> events = read(list, memory, end);
        assertEquals(3, events.size());
        assertEquals("FF", events.get(0).getCode().getText());
        // The record that wraps keeps the address where it starts, 54.
        assertEquals(EventsList.ADDRESS_START + second, events.get(1).getAddress());
        assertTrue(third < second);
        assertEquals("Burglary - new event, 005", events.get(1).getCode().getText());
        assertTrue(events.get(2) instanceof InvalidEvent);
        assertEquals(EventsList.ADDRESS_START + third, events.get(2).getAddress());
        // The last-event pointer marks the start of the newest record read, not the write end.
        assertEquals(EventsList.ADDRESS_START + third, list.getPointerLastEvent());

        // the monitoring station has taken the first event: it alone turns confirmed
        list.setPointerLastS1(EventsList.ADDRESS_START + second);
        // Only events before the given address have S1 cleared to 0; the record starting at second
        // keeps 0xAA.
        assertArrayEquals(new int[]{0, 0xAA}, new int[]{events.get(0).getStateS1(), events.get(1).getStateS1()});

        // Another 13-byte record at 20 makes after 33.
        int after = put(memory, end, record(0xAA, 0x01, 0x56, 0x78, 0x02));
        // The same list reads only the new record and appends it.
        events = read(list, memory, after);
        assertEquals(4, events.size());
        assertEquals("5678", events.get(3).getIdent());
        list.setPointerLastS1(EventsList.ADDRESS_START + after);
        assertEquals(0, events.get(1).getStateS1());
        assertEquals(0, events.get(3).getStateS1());
        // A pointer that has not moved yields no read tasks.
        assertTrue(list.readNewEvents(EventsList.ADDRESS_START + after).isEmpty());

        // a first read whose oldest record has lost only its leading count: that record is skipped
        memory = new byte[RING];
        byte[] oldest = record(0xAA, 0x01, 0x12, 0x34, 0x01);
        // memory[0..11] holds the record's payload and trailing count, so the next record goes at
        // 12.
        System.arraycopy(oldest, 1, memory, 0, oldest.length - 1);
        int at = oldest.length - 1;
        // The four 13-byte records start at 12, 25, 38 and 51; the last one ends at 64, which
        // wraps to 0, so the ring is full and the write end passed to read is 0.
        for (int k = 1; k <= 4; k++) {
            at = put(memory, at, record(0xAA, 0x01, 0x56, 0x78, k));
        }
        // A fresh EventsList makes this a first read; the first event has ident 5678, not the 1234
        // of the broken record.
        events = read(new EventsList(), memory, at);
        assertEquals(4, events.size());
        assertEquals("5678", events.get(0).getIdent());
    }

    /** The event log's list: Page Up from the top visible row goes a page up, to the first row at the most. */
    @Test
    public void pageUpStopsAtTheFirstRow() throws Exception {
        DynamicList list = new DynamicList();
        DynamicListModel model = new DynamicListModel();
        JFrame frame = new JFrame();
        Harness.onEdt(() -> {
            list.setModel(model);
            frame.add(list);
            frame.setSize(300, 300);
            frame.setVisible(true);
            for (int i = 0; i < 40; i++) {
                model.addElement("row " + i);
            }
        });
        // The row count is read only after this wait, once the frame has been laid out.
        Harness.await("rows shown", () -> list.getMaxRowCount() > 2);
        int rows = list.getMaxRowCount();
        Harness.onEdt(() -> {
            // With rows = 10 this selects row 18 and then row 9, which leaves row 9 at the top.
            list.setSelectedIndex(2 * rows - 2, true);
            list.setSelectedIndex(rows - 1, false);
            assertEquals(rows - 1, list.getFirstVisibleIndex());
            // The action runs straight from the action map, with no key event; a full page up from
            // top row rows-1 would reach -1, and the selection stops at row 0.
            list.getList().getActionMap().get("scrollPageUp").actionPerformed(null);
        });
        assertEquals(0, list.getSelectedIndex());
        // Disposed on the event thread so the window does not stay open for later tests.
        Harness.onEdt(frame::dispose);
    }
}
