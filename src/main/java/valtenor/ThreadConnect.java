/*
 * Runs a device session on its own thread: it logs in, opens the communicator, performs a
 * handshake and queues a full READ. It then loops, writing one queued task at a time and
 * dispatching each reply by its command byte. Replies update the device model and GUI through
 * Factory, and a reply whose command and confirmation match a queued task removes that task. The
 * queue is also changed from the Swing thread, so every change happens under its monitor. Failures
 * go to reconnectQuestion, which closes the link and interrupts the thread, and Factory.reconnect
 * then learns whether the user chose to reconnect.
 */
package valtenor;

import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import valtenor.gui.DialogLogin;
import valtenor.gui.PanelMain;
import valtenor.logEvents.EventsList;
import valtenor.mdo.Config;
import valtenor.mdo.Device;
import valtenor.mdo.MacList;
import valtenor.mdo.Status;
import valtenor.mdo.SubscribersList;

public final class ThreadConnect extends Thread {

    public static final int CONNECTED = 0xFFFF;
    public static final int TIMEOUT = 0xF0F0;
    public static final int DISCONNECTED = 0x0000;
    /**
     * These localized messages are static and setLanguage overwrites them on each construction, so
     * all instances share the latest bundle text.
     */
    public static String COMMUNICATION_ERROR;
    public static String BUSY;
    public static String NO_CONNECT;
    public static String DISCONNECT;
    private boolean enabled;
    private CommunicatorLayer communicator;
    /**
     * Ordered queue of Task objects. tryToSend writes from its head and findTask locates matches
     * for removal. All access holds this list's monitor.
     */
    private final ArrayList arrayTask = new ArrayList();

    public ThreadConnect(CommunicatorLayer comm) {
        setLanguage();
        setCommunicator(comm);
    }

    public void setLanguage() {
        COMMUNICATION_ERROR = Factory.bundle.getString("Communication_errors");
        BUSY = Factory.bundle.getString("Device_busy");
        NO_CONNECT = Factory.bundle.getString("Disconnected");
        DISCONNECT = Factory.bundle.getString("Contact_lost_with_device");
    }

    public void run() {
        // Login is skipped for applets. A cancelled login dialog ends the thread before the
        // communicator is opened and without calling Factory.reconnect.
        if (!Factory.isApplet() && !login()) {
            return;
        }
        init();
        // Drops tasks left from an earlier session so the queue starts with the full READ below.
        arrayTask.clear();
        if (isEnabled()) {
            if (communicator instanceof TcpLayer) {
                try {
                    // TCP greeting layout: byte 0 is the device type echoed in the start command;
                    // bytes 1-8 must read "SMET-256"; byte 11 is the one-digit major version;
                    // bytes 13-14 are the two-digit minor. A shorter frame throws and ends in the
                    // reconnect question.
                    byte greeting[] = getCommunicator().readData();
                    // The text is decoded with the platform default charset. A greeting starting
                    // with Busy leads straight to the reconnect question, and nothing is written
                    // back to the device.
                    if (new String(greeting, 0, 4).equals("Busy")) {
                        reconnectQuestion(BUSY);
                    } else {
                        if (!new String(greeting, 1, 8).equals("SMET-256")) {
                            throw new IOException("Noise");
                        }
                        String major = new String(greeting, 11, 1);
                        String minor = new String(greeting, 13, 2);
                        // Non-digit version characters make parseInt throw NumberFormatException,
                        // which the generic handler below catches.
                        NotificationManager.getDefault().setVersion(new int[]{Integer.parseInt(major), Integer.parseInt(minor)});
                        byte type = greeting[0];
                        // The start command echoes the device type byte taken from greeting
                        // position 0.
                        getCommunicator().writeData(Device.createStartCommand(type));
                        setEnabled(true);
                    }
                } catch (IOException ex) {
                    reconnectQuestion(COMMUNICATION_ERROR);
                    interrupt();
                } catch (Exception ex) {
                    reconnectQuestion(COMMUNICATION_ERROR);
                    interrupt();
                }
            } else {
                // For a serial link the DELAY and STATUS commands are each written twice. The
                // hardware version is switched between the writes and ends at
                // HARDWARE_VERSION_0104.
                try {
                    getCommunicator().writeData(Device.createCommand(Device.DELAY));
                    NotificationManager.getDefault().setVersion(NotificationManager.HARDWARE_VERSION_0108);
                    getCommunicator().writeData(Device.createCommand(Device.DELAY));
                    NotificationManager.getDefault().setVersion(NotificationManager.HARDWARE_VERSION_0104);
                    long s = new Calendar().getTimeInMillis();
                    // odczyt zalegajacych danych az do ciszy na linii
                    while (true) {
                        // The drain ends at the first 200 ms without data. If data keeps arriving
                        // for over 15 s, the handshake fails with an IOException.
                        if (s + 15000 < new Calendar().getTimeInMillis()) {
                            throw new IOException("to long");
                        }
                        if (!getCommunicator().waitForData(1, 200)) {
                            break;
                        }
                        getCommunicator().readData();
                    }
                    getCommunicator().writeData(Device.createCommand(Device.DELAY));
                    getCommunicator().writeData(Device.createCommand(Device.STATUS));
                    NotificationManager.getDefault().setVersion(NotificationManager.HARDWARE_VERSION_0108);
                    getCommunicator().writeData(Device.createCommand(Device.DELAY));
                    getCommunicator().writeData(Device.createCommand(Device.STATUS));
                    NotificationManager.getDefault().setVersion(NotificationManager.HARDWARE_VERSION_0104);
                    // A reply within 1 s is only parsed for its command byte, and the result is
                    // discarded. No reply is required for the handshake to finish.
                    if (getCommunicator().waitForData(1, 1000)) {
                        Device.getCommand(getCommunicator().readData());
                    }
                    setEnabled(true);
                } catch (InterruptedException ex) {
                    reconnectQuestion(COMMUNICATION_ERROR);
                    interrupt();
                } catch (IOException ex) {
                    reconnectQuestion(COMMUNICATION_ERROR);
                    interrupt();
                }
            }
        }
        try {
            // The initial full read is queued once. If building it fails, a warning is
            // shown and the loop still runs.
            addTasks(Factory.getAllTasks(Device.READ));

        } catch (SmetException e) {
            Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, e);
            String msg = String.format("%s\n%s", e.getMessage(), e.getStackTrace()[0]);
            String title = SmetException.class.getSimpleName();
            JOptionPane.showMessageDialog(Factory.getPanelMain(), msg, title, JOptionPane.WARNING_MESSAGE);

        }
        // Counts consecutive missed replies or failed passes. Any dispatched frame sets it back to
        // 0.
        int num_com = 0;
        while (!isInterrupted() && isEnabled()) {
            Task task = null;
            try {
                synchronized (arrayTask) {
                    final int tasks = arrayTask.size();
                    // The size is copied into a final local so the progress update can run later
                    // on the Swing thread without touching the queue.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Factory.getPanelMain().setProgress(tasks);
                        }
                    });
                    // With an empty queue, the status polls (STATUS, EVENT, SUBSCRIBERS_STATE, and
                    // TIMING in debug) are queued. The continue re-enters the loop so they are
                    // written on the next pass.
                    if (tasks == 0) {
                        addTask(Task.getTask(Device.STATUS, false));
                        addTask(Task.getTask(Device.EVENT, false));
                        addTask(Task.getTask(Device.SUBSCRIBERS_STATE, false));
                        if (Factory.isDebug()) {
                            addTask(Task.getTask(Device.TIMING, false));
                        }
                        continue;
                    }
                    // Called while holding the queue monitor, which tryToSend needs because it
                    // iterates the list and may remove from it.
                    task = tryToSend();
                }
                // Checked after a write, so the pass that follows a missed reply fails once the
                // count exceeds getMaxError. With TcpLayer's 0, one timeout sets num_com to 1. On
                // the next pass this throws, the handler raises the count to 2 and asks to
                // reconnect.
                if (num_com > this.communicator.getMaxError()) {
                    throw new IOException("Read time out");
                }
                // Waits 250 ms for a serial reply and 250 × 60 = 15000 ms over TCP.
                int timeout = 250;
                if (communicator instanceof TcpLayer)
                    timeout *= 60;
                if (!getCommunicator().waitForData(1, timeout)) {
                    num_com++;
                    System.out.println(new Calendar().toString() + " : error " + num_com);
                    continue;
                }
                // Drains every frame already available before the next send, so several replies
                // can be handled in one pass.
                while (this.communicator.availableToRead() > 0) {
                    byte data[] = getCommunicator().readData();
                    ByteArrayInputStream bai = new ByteArrayInputStream(data);
                    // The first 6 bytes are the frame header from which the command byte is taken.
                    // The rest of the stream is that command's body.
                    byte head[] = new byte[6];
                    bai.read(head);
                    byte command = Device.getCommand(head);
                    int address, length;
                    byte confirm[] = null;
                    switch (command) {
                        case Device.STATUS:
                            Factory.getDevice().getStatus().readObject(bai);
                            break;
                        case Device.READ:
                            confirm = parseRead(bai);
                            break;
                        case Device.WRITE:
                            // The address is two bytes, high first, so 0x01 then 0x20 gives 288.
                            // The length byte follows, then one more byte that is skipped. The
                            // confirmation is rebuilt from these values the same way the WRITE
                            // task built it.
                            address = (bai.read() << 8) + bai.read();
                            length = bai.read();
                            bai.read();
                            confirm = Device.getConfirm(address, length);
                            break;
                        case Device.RELOAD:
                        case Device.RESTART:
                        case Device.CLOCK:
                        case Device.RESTORE:
                            break;
                        case Device.DELAY:
                            // DELAY replies carry an 8-byte identifier, which is logged to the
                            // main panel with the current time.
                            byte id[] = new byte[8];
                            bai.read(id);
                            LogObject log = new LogObject(new Calendar());
                            log.makeIdent(id);
                            Factory.getPanelMain().addSub(log);
                            break;
                        case Device.EVENT:
                            // Two big-endian 16-bit fields follow. The first is the count passed
                            // to readNewEvents, whose returned reads are queued. The second is the
                            // pointer stored through setPointerLastS1.
                            int len = (bai.read() << 8) + bai.read();
                            int pointer = (bai.read() << 8) + bai.read();
                            if (Factory.isDebug()) {
                                String s1 = String.format("%s *** Empty: %X *** Monitoring: %X *** LastEvent: %X",
                                        new Calendar().toString(),
                                        len,
                                        pointer,
                                        Factory.getDevice().getEventsList().getPointerLastEvent());
                                Factory.getPanelLogEvents().setLogDebug(s1);
                            }
                            Factory.getDevice().getEventsList().setPointerLastS1(pointer);
                            addTasks(Factory.getDevice().getEventsList().readNewEvents(len));
                            break;
                        case Device.TIMING:
                            Factory.getDevice().getTiming().readObject(bai);
                            break;
                        case Device.PING:
                            int pingConfirm = bai.read();
                            Factory.getFrameConfig().setPingConfirmMessage(pingConfirm);
                            break;
                        case Device.SUBSCRIBERS_STATE:
                            SubscribersList subList = Factory.getDevice().getSubscribersList();
                            // All remaining body bytes form the subscriber state.
                            byte subData[] = new byte[bai.available()];
                            bai.read(subData);
                            subList.setState(subData);
                            break;
                        // The task in flight, if any, is marked unsent so it is written again, then
                        // the frame counts as an I/O error.
                        default:
                            if (task != null) {
                                task.setSend(false);
                            }
                            String error = String.format("unknown command : 0x%02X", command);
                            throw new IOException(error);
                    }
                    // Confirm stays null for every command except READ and WRITE, matching the
                    // polls built without a confirmation. Any dispatched frame resets the error count.
                    Task endTask = findTask(command, confirm);
                    if (endTask != null) {
                        removeTask(endTask);
                    }
                    num_com = 0;
                    Factory.getPanelMain().setConnect(CONNECTED);
                }
            } catch (Status.VersionException ex) {
                // A version mismatch asks to reconnect at once and does not count toward num_com.
                reconnectQuestion(String.format("%s", ex.getMessage()));
            } catch (IOException ex) {
                // I/O errors show TIMEOUT and ask to reconnect only once num_com exceeds the
                // layer's getMaxError. Below that limit the loop simply tries again.
                Exceptions.printStackTrace(ex);
                System.out.println(ex.getMessage());
                num_com++;
                Factory.getPanelMain().setConnect(TIMEOUT);
                if (num_com > this.communicator.getMaxError()) {
                    reconnectQuestion(String.format("%s\n(%s)", DISCONNECT, ex.getMessage()));
                }
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
                reconnectQuestion(String.format("%s\n(%s)", DISCONNECT, ex.getMessage()));
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                reconnectQuestion(String.format("%s\n(%s)", DISCONNECT, ex.getMessage()));
            }
        }
        // isEnabled is true here after a Yes in reconnectQuestion, and false after a No or a
        // declined init.
        Factory.reconnect(isEnabled());
    }

    /**
     * In debug mode or without TCP, the key comes from the smet.key property instead of the
     * dialog. Either way it is stored through Factory.setKey before the communicator is opened,
     * and TcpLayer reads it when setting up the connection.
     */
    public boolean login() {
        String key = "";
        if (!Factory.isDebug() && Factory.isTcpEnabled()) {
            DialogLogin dialog = new DialogLogin(Factory.getFrameMain());
            if (!dialog.isResult()) {
                return false;
            }
            key = dialog.getKey();
        } else {
            key = Factory.getUserProperties().getProperty("smet.key");
        }
        Factory.setKey(key);
        return true;
    }

    /**
     * Retries communicator init until it succeeds or the user declines. A decline leaves the
     * thread disabled, so run skips the handshake and the loop and goes straight to
     * Factory.reconnect(false).
     */
    private void init() {
        while (true) {
            Map map = new HashMap();
            // Serial layers get the port chosen in the main panel's combo box. TCP gets an empty
            // map.
            if (!(communicator instanceof TcpLayer)) {
                map.put("comName", Factory.getPanelMain().getComboBoxCom().getSelectedItem());
            }
            try {
                this.communicator.init(map);
                setEnabled(true);
            } catch (SmetException e) {
                String msg = String.format("%s\n%s", e.getMessage(), Factory.bundle.getString("Try_to_reconnect_again"));
                if (messageYesNo(NO_CONNECT, msg) == JOptionPane.YES_OPTION) {
                    setEnabled(true);
                    continue;
                } else {
                    setEnabled(false);
                }
            }
            return;
        }
    }

    /**
     * Both answers interrupt the thread, so the loop ends either way. The answer only sets
     * isEnabled, which run passes to Factory.reconnect.
     */
    private void reconnectQuestion(String error) {
        close();
        String msg = String.format("%s\n%s", error, Factory.bundle.getString("Try_to_reconnect_again"));
        if (messageYesNo(NO_CONNECT, msg) == JOptionPane.YES_OPTION) {
            setEnabled(true);
            interrupt();
        } else {
            setEnabled(false);
            interrupt();
        }
    }

    /**
     * Returns the chosen option's index, where Yes is 0 and equals JOptionPane.YES_OPTION. When
     * the main panel is not displayable, no dialog appears and NO_OPTION is returned, so callers
     * treat it as a decline.
     */
    private int messageYesNo(String title, String message) {
        Object array[] = {
            Factory.bundle.getString("Yes"),
            Factory.bundle.getString("No")
        };
        int callback = JOptionPane.NO_OPTION;
        if (Factory.getPanelMain().isDisplayable()) {
            callback = JOptionPane.showOptionDialog(Factory.getPanelMain(),
                    message,
                    title,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    array,
                    array[0]);
        }
        return callback;
    }

    /**
     * Looks only at the queue head. An unsent task, or a sent one whose watchdog expires, is
     * written. A covering task is then marked sent and returned, while a non-covering one is
     * removed and null is returned. A sent task whose watchdog has not expired stops the scan with
     * nothing written, so at most one frame goes out per call. Callers must hold the arrayTask
     * monitor.
     */
    public Task tryToSend() throws IOException {
        Task task = null;
        int num = 0;
        for (Task t : (ArrayList<Task>) arrayTask) {
            if (!t.isSend() || t.incrementWatchDog()) {
                getCommunicator().writeData(t.getData());
                if (t.isCovering()) {
                    t.setSend(true);
                    task = t;
                    num++;
                } else {
                    // The break right after removal ends the for-each before its iterator is used
                    // again, which would otherwise throw ConcurrentModificationException.
                    arrayTask.remove(t);
                    break;
                }
                if (num == 1) {
                    break;
                }
            } else {
                break;
            }
        }
        return task;
    }

    /**
     * Reads the big-endian two-byte address and one length byte, then routes the body to the first
     * model whose isSupported accepts that address and length. It returns the confirmation built
     * from those values so run can find the READ task. Parse errors are logged and swallowed, so
     * the task is still removed even when its data could not be read.
     */
    private byte[] parseRead(ByteArrayInputStream bais) throws SmetException {
        int address = (bais.read() << 8) + bais.read();
        int length = bais.read();
        // Lengths above 246 throw out to run before any model reads the body.
        if (length > 246) {
            throw new SmetException("Incorrect len: " + length);
        }
        byte confirm[] = Device.getConfirm(address, length);

        String error = "";
        try {
            SubscribersList subscribers = Factory.getDevice().getSubscribersList();
            Factory.getFrameConfig();
            MacList mac = Factory.getDevice().getMacList();
            EventsList events = Factory.getDevice().getEventsList();
            if (Config.isSupported(address, length)) {
                try {
                    Factory.getDevice().getConfig().readObject(address, bais);
                } catch (Exception ex) {
                    // A config that fails to parse is logged, written out through
                    // Factory.logConfig outside applets, and the user is then offered a restore.
                    Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
                    if (!Factory.isApplet()) {
                        Factory.logConfig(Factory.getDevice().getConfig());
                    }
                    restoreConfig();
                }
            } else if (SubscribersList.isSupported(address, length)) {
                subscribers.readObject(address, bais);
            } else if (MacList.isSupported(address, length)) {
                mac.readObject(address, bais);
            } else if (EventsList.isSupported(address, length)) {
                // Event data is copied into its own stream of exactly length bytes, so the events
                // list cannot read past this block.
                byte bytes[] = new byte[length];
                bais.read(bytes);
                ByteArrayInputStream lastInput = new ByteArrayInputStream(bytes);
                events.readObject(address, lastInput);
            } else {
                // This message is only shown, in the debug frame below, when no model accepts the
                // address and length.
                error = "Bledna dlugosc danych lub adres startowy bloku";
            }
        } catch (Exception ex) {
            Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (Factory.isDebug()) {
            try {
                Factory.getFrameDebug().setInfo(error);
                // reset returns to the stream's mark, which is the start of the frame because mark
                // is never called. The debug frame therefore reads the whole frame, including its
                // 6-byte header.
                bais.reset();
                Factory.getFrameDebug().readObject(address, bais);
            } catch (IOException ex) {
                Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return confirm;
    }

    /**
     * Asks on the Swing thread how to recover from bad configuration data. Yes queues a restore
     * and restarts the device. No or closing the dialog keeps things as they are. Repeat re-reads
     * everything, and outside applets From file writes a saved configuration and restarts. These
     * queue changes come from the Swing thread while run may be using the queue, so they go
     * through the synchronized queue methods.
     */
    private void restoreConfig() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                PanelMain main = Factory.getPanelMain();
                int selectedIndex = -1;
                Object options[];
                Object initialValue;
                if (Factory.isApplet()) {
                    options = new Object[]{Factory.bundle.getString("Yes"), Factory.bundle.getString("No"), Factory.bundle.getString("Repeat")};
                    // The default button is the last option: Repeat for applets, From file
                    // otherwise.
                    initialValue = options[2];
                } else {
                    options = new Object[]{Factory.bundle.getString("Yes"), Factory.bundle.getString("No"), Factory.bundle.getString("Repeat"), Factory.bundle.getString("From_file")};
                    initialValue = options[3];
                }
                selectedIndex = JOptionPane.showOptionDialog(main,
                        String.format("%s\n%s", Factory.bundle.getString("Restore_default_values"), Factory.bundle.getString("Device_restart_needed_afrer_restore")),
                        Factory.bundle.getString("Incorrect_configuration_data"),
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        initialValue);
                try {
                    if (selectedIndex == JOptionPane.YES_OPTION) {
                        clearTask();
                        addTask(Factory.getDevice().getRestoreTask((byte) 3));
                        Factory.restartDevice();
                    } else if (selectedIndex == JOptionPane.NO_OPTION || selectedIndex == JOptionPane.CLOSED_OPTION) {
                        // rezygnacja - konfiguracja bez zmian
                    } else if (selectedIndex == 2) {
                        // The monitor is held across the clear and the refill, so run never sees
                        // the queue empty in between and never queues the status polls ahead of
                        // the reads.
                        synchronized (arrayTask) {
                            clearTask();
                            addTasks(Factory.getAllTasks(Device.READ));
                        }
                    } else if (selectedIndex == 3) {
                        File f = Factory.getFileToOpen(main);
                        if (f != null) {
                            // The configuration loaded from the file replaces the device's and the
                            // config frame's copies. Its WRITE tasks are then queued in place of
                            // everything pending.
                            Device dev = main.getDeviceFromFile(f);
                            Factory.getDevice().setConfig(dev.getConfig());
                            Factory.getFrameConfig().setConfig(dev.getConfig());
                            clearTask();
                            addTasks(dev.getConfig().getTask(Device.WRITE));
                            Factory.restartDevice();
                        }
                    }
                } catch (SmetException e) {
                    Exceptions.printStackTrace(e);
                }
            }
        });
    }

    public void addTask(Task task) {
        synchronized (arrayTask) {
            arrayTask.add(task);
        }
    }

    /**
     * Holds the monitor for the whole batch so no other task lands between its items. The nested
     * lock taken in addTask is reentrant.
     */
    public void addTasks(ArrayList<Task> tasks) {
        synchronized (arrayTask) {
            for (int i = 0; i < tasks.size(); i++) {
                addTask(tasks.get(i));
            }
        }
    }

    public void removeTask(Task task) {
        synchronized (arrayTask) {
            arrayTask.remove(task);
        }
    }

    public void clearTask() {
        synchronized (arrayTask) {
            arrayTask.clear();
        }
    }

    /**
     * Returns the first queued task with this command whose confirmation matches. The identity
     * test covers two nulls and the same array, and equalsConfirm compares contents. For example,
     * a STATUS reply with a null confirmation finds the STATUS poll built without one.
     */
    public Task findTask(byte command, byte confirm[]) {
        synchronized (arrayTask) {
            for (Iterator i = arrayTask.iterator(); i.hasNext();) {
                Task task = (Task) i.next();
                if (task.getCommand() == command && (task.getDataConfirm() == confirm || task.equalsConfirm(confirm))) {
                    return task;
                }
            }
        }
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The main panel shows CONNECTED or DISCONNECTED to match the new value.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            Factory.getPanelMain().setConnect(CONNECTED);
        } else {
            Factory.getPanelMain().setConnect(DISCONNECTED);
        }
        this.enabled = enabled;
    }

    /**
     * Closes the communicator first, then marks the thread disabled, which also shows
     * DISCONNECTED.
     */
    public void close() {
        getCommunicator().close();
        setEnabled(false);
    }

    public CommunicatorLayer getCommunicator() {
        return this.communicator;
    }

    public void setCommunicator(CommunicatorLayer communicator) {
        this.communicator = communicator;
    }
}
