package valtenor.logEvents;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.event.EventListenerList;

import pl.satel.MonitoringFormatApi.CidCode;
import pl.satel.MonitoringFormatApi.SiaBlock;

import valtenor.Factory;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.mdo.Device;
import valtenor.mdo.SerializableSmet;

/**
 * Mirror of the device's event ring, which spans ADDRESS_START up to ADDRESS_STOP. It is read in
 * chunks, and each parsed event is pushed to ChangeDataListeners.
 */
public class EventsList implements SerializableSmet {

    public static final int ADD = 0;
    public static final int CLEAR = 1;
    private ArrayList<Event> eventsList = new ArrayList<Event>();
    /**
     * Device pointer seen at the last readNewEvents. -1 means nothing has been read yet, so the
     * next read covers the whole ring.
     */
    private int pointerEmptyEvent;
    private int refreshAddress;
    private int pointerLastEvent;
    private int pointerLastS1;
    public static final int ADDRESS_START = 7950;       // adres danych zdarzenia pierwszego
    /**
     * Static and shared by all instances. It stays 0 until setADDRESS_STOP is called, and while it
     * is 0 every range ending here is empty.
     */
    private static int ADDRESS_STOP;                // adres danych zdarzenia ostatniego 
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Collects chunk data until the final chunk of a batch arrives. After each parse it starts
     * with the marker bytes 0xff 0xff.
     */
    private ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();

    public EventsList() {
        clear();
    }

    /**
     * Czyszczenie informacji o zdarzeniach.
     */
    public void clear() {
        // With every pointer at -1, the next readNewEvents fetches the whole ring and the next
        // setPointerLastS1 runs its search.
        pointerEmptyEvent = -1;
        pointerLastEvent = -1;
        pointerLastS1 = -1;
        eventsList.clear();
        fireDataClear();
    }

    public void addListeners(ChangeDataListeners listener) {
        listenerList.add(ChangeDataListeners.class, listener);
    }

    public void fireDataClear() {
        // Listeners read action 3 as clear, 0 as add and 2 as update.
        fireEvent(new ChangeDataEvent(3));
    }

    private void fireDataAdd(Event event, int index, boolean select) {
        fireEvent(new ChangeDataEvent(event, ADD, index, select));
    }

    private void fireDataUpdate(Event event, int index, boolean select) {
        fireEvent(new ChangeDataEvent(event, 2, index, select));
    }

    /**
     * Listeners run synchronously on the calling thread.
     */
    private void fireEvent(ChangeDataEvent actionEvent) {
        ChangeDataListeners[] listeners = listenerList.getListeners(ChangeDataListeners.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(actionEvent);
        }
    }

    /**
     * Odczyt nowych zdarzeń. Chodzi o wyznaczenie sektorów, które trzeba odczytać
     *
     * @param pointer - adres pamięci odniesienia odczytu danych (od którego adres danych
     * zdarzenia należy poczytać)
     */
    public ArrayList<Task> readNewEvents(int pointer) throws SmetException {
        ArrayList<Task> parts = new ArrayList<Task>();
        // An unchanged pointer gives an empty list and leaves refreshAddress as it was.
        if (pointerEmptyEvent != pointer) {
            // First read: from the pointer to the end, then from the start up to the pointer, so
            // the whole ring comes oldest first.
            if (pointerEmptyEvent == -1) {
                getTasks(Device.READ, parts, pointer, ADDRESS_STOP);
                getTasks(Device.READ, parts, ADDRESS_START, pointer);
                pointerLastEvent = pointer;
            } else if (pointerEmptyEvent > pointer) {
                getTasks(Device.READ, parts, pointerEmptyEvent, ADDRESS_STOP);
                getTasks(Device.READ, parts, ADDRESS_START, pointer);
            } else if (pointerEmptyEvent < pointer) {
                getTasks(Device.READ, parts, pointerEmptyEvent, pointer);
            }
            pointerEmptyEvent = pointer;
        }
        return parts;
    }

    /**
     * Ustawienie języka dla aktualnie zinicjalizowanych zdarzeń.
     */
    public void setLanguage() {
        // w klasie SiaBlock lub Cid dane przechowywane są osobno w każdym obiekcie dlatego musimy zmienić ich dane i reinicjalizować
        CidCode.setLanguage(Factory.getLocale());
        SiaBlock.setLanguage(Factory.getLocale());
        for (Event event : eventsList) {
            if (event.getCode() instanceof CidCode) {
                ((CidCode) event.getCode()).setText(((CidCode) event.getCode()).getDefaultText());
            } else if (event.getCode() instanceof SiaBlock) {
                ((SiaBlock) event.getCode()).parse();
            }
        }
    }

    public ArrayList<Event> getList() {
        return eventsList;
    }

    /**
     * Zadanie wykonujące operacje wg zdefiniowanego <code>command</code>:
     * dla READ lista zdarzeń jest czyszczona.
     *
     * @param command
     * @return lista zadań
     * @throws SmetException
     */
    public ArrayList<Task> getTask(byte command) throws SmetException {
        ArrayList<Task> tasks = new ArrayList<Task>();
        // Only READ has any effect. The returned list is always empty.
        if (command == Device.READ) {
            clear(); // czyścimy 
        }
        return tasks;
    }

    /**
     * Podział obszaru pamięci na zadania odczytu po co najwyżej 200 bajtów.
     *
     * @param command
     * @param tasks
     * @param startAddress
     * @param stopAddress
     */
    private void getTasks(byte command, ArrayList<Task> tasks, int startAddress, int stopAddress) throws SmetException {
        // Example: 7950 to 8400 is 450 bytes, giving tasks of 200, 200 and 50 at 7950, 8150 and
        // 8350. A start at or past the stop adds nothing.
        int numberOfData = stopAddress - startAddress;
        int dataLoopLength;
        while (numberOfData > 0) {
            if (numberOfData > 200) {
                dataLoopLength = 200;
            } else {
                dataLoopLength = numberOfData;
            }
            // The last assignment wins, so this ends at the start of the final chunk of the batch,
            // which readObject waits for.
            setRefreshAddress(startAddress);
            tasks.add(Task.getTask(command, startAddress, dataLoopLength, this));
            startAddress += dataLoopLength;
            numberOfData -= dataLoopLength;
        }
    }

    @Override
    public void writeObject(int address, ByteArrayOutputStream stream) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Odczyt listy zdarzen z wykorzystaniem puffera pośredniego.<br>
     * Czynności:
     * <ol><li>jeśli nie ma po tej partii, to czytaj następną</li>
     * <li>przenieś dane partii do tablicy</li>
     * <li>szukaj od końca początku zdarzeń</li>
     * <li>od znalezionego miejsca odczytaj kolejne zdarzenia</li>
     * </ol>
     */
    @Override
    public void readObject(int address, ByteArrayInputStream stream) throws IOException {
        byte[] tab = new byte[stream.available()];
        stream.read(tab);
        tempBuffer.write(tab);
        // Earlier chunks are only buffered. The batch is parsed when the chunk at refreshAddress
        // arrives.
        if (address == refreshAddress) {
            // Address of the first buffered byte, counting the two marker bytes kept from the
            // previous parse.
            int startAddress = address + tab.length - tempBuffer.size();
            int endAddress = startAddress + (ADDRESS_STOP - ADDRESS_START);
            int cut;    // miejsce, w którym trzeba ciąć dane
            byte[] dump = tempBuffer.toByteArray();
            ByteArrayInputStream inputStream;
            // Walk back from the end over records. Each record ends in a count of bytes to step
            // back, and it is kept when the byte before those bytes repeats the count. The walk
            // stops at a zero byte, a count whose first copy lies before the buffer start, a
            // mismatch, or the 0xff 0xff pair.
            int i = dump.length;
            // znajdz początek zdarzeń
            int j = 0;
            boolean notFound = true;
            while ((i > 0) && (notFound)) {
                i--;
                int count = 0xff & dump[i];
                if (count == 0) {
                    i++;
                    break; // koniec jest 
                } else if (i - count <= 0) {
                    i++;
                    break;
                } else {
                    for (j = 0; j < count; j++) {
                        i--;
                        if ((i > 0) && (((0xff & dump[i]) == 0xff) && ((0xff & dump[i - 1]) == 0xff))) {
                            notFound = false;
                            i += j + 1;
                            break;
                        }
                    }
                    if (notFound) {
                        i--;
                        if ((0xff & dump[i]) != count) {
                            i += j;
                            i++;
                            i++;
                            break;
                        }
                    } else {
                        i++;
                    }
                }
            }
            // cut is the index of the first byte handed to the builder; everything before it is
            // skipped.
            cut = i;
            inputStream = new ByteArrayInputStream(dump);
            inputStream.read(new byte[cut]);  // skipping data before the first event

            // detekcja zdarzeń
            Event event;
            // Adding the ring size keeps the value above ADDRESS_START before the wrap below. With
            // ADDRESS_STOP 8950 (ring of 1000), a batch from 7950 and cut 2 gives 7948 + 1000 + 2
            // = 8950, which wraps to 7950.
            int address2 = endAddress + cut;
            BuilderEvent builder = new BuilderEvent();
            int t = inputStream.available();
            while (inputStream.available() > 0) {
                try {
                    // A record may run past ADDRESS_STOP and continue at ADDRESS_START.
                    while (address2 >= ADDRESS_STOP) {
                        address2 -= ADDRESS_STOP - ADDRESS_START;
                    }
                    t = inputStream.available();
                    event = builder.build(address2, inputStream);
                    if (event != null) {
                        // dodaj zdarzenie do listy
                        addEvent(event);
                        pointerLastEvent = event.getAddress();
                    }
                    // Advance by the bytes the builder consumed, whether or not it returned an
                    // event.
                    address2 += t - inputStream.available();
                } catch (Exception ex) {
                    // Bytes that fail to parse become an InvalidEvent at their address, so later
                    // addresses stay aligned.
                    event = new InvalidEvent(address2);
                    addEvent(event);
                    pointerLastEvent = event.getAddress();
                    address2 += t - inputStream.available();
                }
            }
            // The marker bounds the next backward scan at the start of the next batch.
            tempBuffer = new ByteArrayOutputStream();
            tempBuffer.write(0xff);
            tempBuffer.write(0xff);
        }
    }

    private void addEvent(Event event) {
        if (event != null) {
            eventsList.add(event);
            // Reset so that the next setPointerLastS1 call runs even with an unchanged pointer.
            pointerLastS1 = -1;
            // Index -1 means append; true asks the view to select the row.
            fireDataAdd(event, -1, true);

        }
    }

    public int getRefreshAddress() {
        return refreshAddress;
    }

    private void setRefreshAddress(int refreshAddress) {
        this.refreshAddress = refreshAddress;
    }

    public int getPointerLastEvent() {
        return pointerLastEvent;
    }

    public int getPointerLastS1() {
        return pointerLastS1;
    }

    /**
     * Events before the one at pointerLastS1 have S1 state 170 reset to 0. Index -2 means no
     * search was done, so every event is reset. Index -1 resets none.
     */
    public void setPointerLastS1(int pointerLastS1) {
        if (this.pointerLastS1 != pointerLastS1) {
            int index = -2;
            // A pointer past the last read event lies in data written before the ring wrapped, so
            // the search starts there.
            if ((pointerEmptyEvent != pointerLastS1) && (pointerLastEvent < pointerLastS1)) { // poszukajmy
                // znajdujmy najstarsze zdarzenie
                int startMemory = findStartMemory();
                if (startMemory == -1) {
                    index = -1; // nie ma zdarzeń
                } else {
                    index = findEvent(pointerLastS1, startMemory);
                }
            } else if ((pointerEmptyEvent != pointerLastS1) && (pointerLastEvent >= pointerLastS1)) { // poszukajmy
                index = findEvent(pointerLastS1, eventsList.size() - 1);
            }
            System.out.println("find event index = " + index);
            this.pointerLastS1 = pointerLastS1;
            if (index == -2) {
                index = eventsList.size();
            }
            // przejdz od dołu i wyłącz liczniki
            for (int i = index - 1; i >= 0; i--) {
                Event event = eventsList.get(i);
                if (event.getStateS1() == 170) {
                    event.setStateS1(0);
                    fireDataUpdate(event, i, true);
                }
            }
        }
    }

    /**
     * True when address..address+numberOfData fits in the ring. For example, with 200 bytes the
     * address may be at most ADDRESS_STOP - 200.
     */
    public static boolean isSupported(int address, int numberOfData) {
        return (address >= ADDRESS_START) && (address <= (ADDRESS_STOP - numberOfData));
    }

    /**
     * Scans back from start. Returns the index of the event at pointer, or the one after the first
     * lower address, or -1 if all are higher. Addresses must rise along the scanned stretch.
     */
    private int findEvent(int pointer, int start) {
        int index = -1;
        Event event;
        for (int i = start; i >= 0; i--) {
            event = eventsList.get(i);
            if (event.getAddress() == pointer) {
                index = i;
                break;
            } else if (event.getAddress() > pointer) {
                // poszukuj dalej
            } else if (event.getAddress() < pointer) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    /**
     * Index of the newest event stored before the ring wrapped, which is the first event, counting
     * back, whose address exceeds the newest one's. Returns -1 if the list is empty or never
     * wrapped.
     */
    private int findStartMemory() {
        int startMemory = -1;
        Event event;
        for (int i = eventsList.size() - 1; i >= 0; i--) {
            event = eventsList.get(i);
            if (startMemory == -1) {
                startMemory = event.address;
            } else if (startMemory < event.address) {
                return i;
            }
        }
        return -1;
    }

    public static int getADDRESS_STOP() {
        return ADDRESS_STOP;
    }

    /**
     * The argument is the ring length from ADDRESS_START, so setADDRESS_STOP(1000) stores 8950.
     */
    public static void setADDRESS_STOP(int ADDRESS_STOP) {
        System.out.println("event list address_STOP = 0x" + String.format("%X", ADDRESS_STOP + ADDRESS_START));
        EventsList.ADDRESS_STOP = ADDRESS_STOP + ADDRESS_START;
    }
}
