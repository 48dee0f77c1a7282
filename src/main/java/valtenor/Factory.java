/*
 * Holds the program's shared state in static fields and hands out GUI panels, frames, the device
 * model and the connection thread, most of them created on first request. A static block registers
 * only those locales whose language properties file is on the classpath, and later locale lookups
 * fall back to en_GB. User settings are read from a per-user directory, missing keys get defaults,
 * and the result is written back. setLang then relabels every GUI part. Several getters create
 * each other on demand: getFrameConfig and getPanelSubscribers call getDevice. setDevice, in turn,
 * builds those two GUI parts if they do not exist yet.
 */
package valtenor;

import Graphics.FileChooser;

import Lang.Lang_2;

import Util.Calendar;
import Util.ObjectComboBox;

import java.awt.Component;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import valtenor.gui.FrameConfig;
import valtenor.gui.FrameDebug;
import valtenor.gui.FrameMain;
import valtenor.gui.PanelMain;
import valtenor.gui.PanelSubscribers;
import valtenor.logEvents.PanelLogEvents;
import valtenor.mdo.Config;
import valtenor.mdo.Device;

/**
 * Factory commands for display GUI's, set lang, show frame etc.
 */
public class Factory {

    /**
     * Cached by getHomeApp after the first successful lookup; it is reset to null when the
     * directory cannot be created, so a later call tries again.
     */
    private static File homeApp = null;
    public static final byte[] SOFTWARE_VERSION = new byte[]{2, 0, 7};
    // {Major, Minor}
    public static final int[] MIN_HARDWARE_VERSION = new int[]{1, 4};
    private static PanelMain panelMain;
    private static FrameConfig frameConfig;
    private static FrameDebug frameDebug;
    private static FrameMain frameMain;
    private static PanelSubscribers panelSubscribers;
    private static PanelLogEvents panelLogEvents;
    /**
     * Created on demand by getDevice and replaced by setDevice, which copies state over from the
     * previous device.
     */
    private static Device device;
    /**
     * Built by getThreadConnect with whatever communicator is set at that moment, so
     * setCommunicator has to be called first. reconnect discards it and builds a new one.
     */
    private static ThreadConnect threadConnect;
    private static CommunicatorLayer communicator;
    private static JComboBox jComboBoxLang;
    private static Locale locale;
    private static Properties userProperties;
    private static String key;
    /**
     * Loaded in the static block for the JVM default locale and reloaded by setLang for the chosen
     * locale; LogObject reads its labels from it.
     */
    public static ResourceBundle bundle;
    private static boolean debug;
    private static boolean tcpEnabled;
    /**
     * When true, setLocale leaves the JVM default locale alone and getPanelMain starts with an
     * empty Device instead of reading default.smet.
     */
    private static boolean applet = false;
    /**
     * Keyed by Locale.toString, e.g. "pl_PL". The TreeMap keeps keys sorted, so the language combo
     * lists locales in key order, from cs_CZ to ru_RU.
     */
    private static final SortedMap<String, Locale> localeSupported = new TreeMap<String, Locale>();

    static {
        // Each of the nine candidate locales is kept only if its properties file exists. A missing
        // file just leaves that language out of the combo and out of getLocaleSupported.
        Locale locale = new Locale("en", "GB");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }
        locale = new Locale("pl", "PL");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }
        locale = new Locale("de", "DE");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }
        locale = new Locale("ru", "RU");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }
        locale = new Locale("nl", "NL");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }
        locale = new Locale("da", "DK");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }
        locale = new Locale("es", "ES");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }
        locale = new Locale("cs", "CZ");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }
        locale = new Locale("it", "IT");
        if (checkBundleFile(locale)) {
            localeSupported.put(locale.toString(), locale);
        }

        // The base bundle uses the JVM default locale. If no matching file exists, ResourceBundle
        // throws MissingResourceException and class initialisation fails.
        bundle = ResourceBundle.getBundle("valtenor/language");
    }

    private Factory() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Factory.debug = debug;
    }

    public static boolean isTcpEnabled() {
        return tcpEnabled;
    }

    public static void setTcpEnabled(boolean tcpEnabled) {
        Factory.tcpEnabled = tcpEnabled;
    }

    public static boolean isApplet() {
        return applet;
    }

    public static void setApplet(boolean applet) {
        Factory.applet = applet;
    }

    /**
     * Check whether selected lang has bundle file
     */
    private static boolean checkBundleFile(Locale locale) {
        // Locale.toString() gives e.g. "en_GB", so the path is
        // /valtenor/language_en_GB.properties; the leading slash makes the lookup start
        // at the classpath root.
        String path = String.format("/valtenor/language_%s.properties",
                locale);
        return Factory.class.getResource(path) != null;
    }

    /**
     * Main function of program
     *
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        String lookAndFeel = UIManager.getSystemLookAndFeelClassName();

        try {
            // Any failure to set the system look and feel is ignored, and Swing keeps its default
            // look and feel.
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (InstantiationException ex) {
        } catch (ClassNotFoundException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        } catch (IllegalAccessException ex) {
        }

        // Settings are loaded before the main frame is built.
        loadProperties();

        new FrameMain(new TcpLayer());
    }

    /**
     * @return the properties
     */
    public static Properties getUserProperties() {
        // Created on first request, so loadProperties and callers fill the same single Properties
        // object.
        if (userProperties == null) {
            userProperties = new Properties();
        }
        return userProperties;
    }

    /**
     * write properties to file "settings.properties"
     */
    public static void storeProperties() {
        FileOutputStream fos = null;
        try {
            // If the home directory cannot be created, getHomeApp throws IOException; it is logged
            // and nothing is written.
            File dir = getHomeApp();

            File fl = new File(dir, "settings.properties");
            fos = new FileOutputStream(fl);
            // Properties.store writes the empty comment line and a timestamp line before the
            // key=value pairs.
            getUserProperties().store(fos, "");
            fos.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Logger.getLogger(Factory.class.getName()).log(Level.SEVERE,
                            null, ex);
                }
            }
        }
    }

    private static File getHomeApp() throws IOException {
        // smet.config is resolved against the working directory. Its default_userdir property,
        // when present, sets the settings directory.
        File config = new File("smet.config");
        if (homeApp != null) {
            return homeApp;
        }
        if (config.exists()) {
            FileInputStream fis = null;
            try {
                // read from file
                fis = new FileInputStream(config);
                Properties properties = new Properties();
                properties.load(fis);
                String userDir = properties.getProperty("default_userdir", null);
                if (userDir != null) {
                    homeApp = new File(userDir);
                }
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
        // Without a configured directory, a folder under a hidden subdirectory of user.home is
        // used.
        if (homeApp == null) {
            // default dir
            String userHome = System.getProperty("user.home");
            File vendorDir = new File(userHome, ".vendor");
            homeApp = new File(vendorDir, "Smet-256 Soft");
        }
        // When the directory neither exists nor can be made, the cache is cleared before throwing
        // so a later call retries the lookup.
        if (!homeApp.exists() && !homeApp.mkdirs()) {
            File failedDir = homeApp;
            homeApp = null;
            throw new IOException(failedDir.getPath() + " Write error");
        }
        return homeApp;
    }

    /**
     * Reads settings.properties from the home directory, or else from the working directory. If
     * neither file exists, FileNotFoundException is logged, and then no defaults are added and
     * nothing is stored.
     */
    public static void loadProperties() {
        try {
            File dir = getHomeApp();
            String fileName = "settings.properties";
            File fl = new File(dir, fileName);
            if (!fl.exists()) {
                // fall back to the working directory
                fl = new File(fileName);
            }
            try (FileInputStream fis = new FileInputStream(fl)) {
                getUserProperties().load(fis);
            }

            // Defaults only fill keys that are missing. For example, a file with smet.port=1234
            // keeps 1234, while a file without smet.debug gets "false".
            String[][] defaultProp = new String[][]{
                {"smet.key", ""},
                {"smet.default.path", "C:\\"},
                {"smet.debug", "false"},
                {"smet.tcp", "false"},
                {"smet.ip", "192.168.1.100"},
                {"smet.port", "22222"}
            };
            for (int i = 0; i < defaultProp.length; i++) {
                if (userProperties.getProperty(defaultProp[i][0]) == null) {
                    userProperties.put(defaultProp[i][0], defaultProp[i][1]);
                }
            }

            // Writes the merged set into the home directory. A file that was found only in the
            // working directory is thereby copied there.
            storeProperties();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * get all Tasks depends device configuration
     */
    public static ArrayList<Task> getAllTasks(byte commType) throws SmetException {
        // Tasks run in list order: for READ, STATUS comes first and events come last; for WRITE,
        // RELOAD is appended at the end.
        ArrayList<Task> tasks = new ArrayList<Task>();

        if (commType == Device.READ) {
            tasks.add(Task.getTask(Device.STATUS, false));
        }
        // Each model supplies its own tasks for the given commType, in the order config, MAC list,
        // subscribers.
        tasks.addAll(getDevice().getConfig().getTask(commType));
        tasks.addAll(getDevice().getMacList().getTask(commType));
        tasks.addAll(getDevice().getSubscribersList().getTask(commType));
        if (commType == Device.READ) {
            tasks.addAll(getDevice().getEventsList().getTask(commType));
        }
        if (commType == Device.WRITE) {
            tasks.add(Task.getTask(Device.RELOAD, false, false));
        }
        return tasks;
    }

    private static void initComboLang() {
        // Each item shows the language name in its own language, e.g. "polski" for pl_PL, and
        // carries the Locale as its value.
        for (Locale l : localeSupported.values()) {
            ObjectComboBox item = new ObjectComboBox(0, l.getDisplayLanguage(l), l);
            jComboBoxLang.addItem(item);
        }
        // The row count equals the item count, so the whole list shows without scrolling. Index -1
        // leaves nothing selected until setLang picks an entry.
        jComboBoxLang.setMaximumRowCount(jComboBoxLang.getItemCount());
        jComboBoxLang.setSelectedIndex(-1);
    }

    /**
     * Get supported locale
     */
    public static Locale getLocaleSupported(Locale localeComp) {
        // The match is on the exact toString, so "en_US" or a bare "pl" is not found and falls
        // back to en_GB. The result is null if the en_GB file is also missing.
        Locale loc = localeSupported.get(localeComp.toString());
        if (loc == null) {
            // fall back to English
            loc = localeSupported.get(new Locale("en", "GB").toString());
        }
        return loc;
    }

    /**
     * check all data in GUI Forms
     */
    public static void checkAllForms() throws SmetException {
        // Editing is ended in the config frame first and then in the subscribers panel. The first
        // one that refuses throws, naming its form.
        if (!getFrameConfig().stopEditing()) {
            throw new SmetException("stop editing - Config");
        }
        if (!getPanelSubscribers().stopEditing()) {
            throw new SmetException("stop editing - Subscribers");
        }
    }

    /**
     * check all data in models
     */
    public static void checkAllModels() throws SmetException {
        // Config data is checked first. Its SmetException object is cast to Integer for setFocus,
        // and the exception is rethrown, so subscribers and MAC list are checked only when config
        // passes.
        try {
            getDevice().getConfig().checkData();
        } catch (SmetException e) {
            // put cursor
            getFrameConfig().setFocus((Integer) e.getObject());
            throw e;
        }
        getDevice().getSubscribersList().check();
        getDevice().getMacList().check();
    }

    /**
     * update data in GUI's
     */
    public static void updateAllModels() {
        getFrameConfig().update();
        getPanelSubscribers().update();
    }

    public static JComboBox getComboBoxLang() {
        // The combo is built and filled once, then reused.
        if (jComboBoxLang == null) {
            jComboBoxLang = new JComboBox();
            initComboLang();
        }
        return jComboBoxLang;
    }

    public static PanelLogEvents getPanelLogEvents() {
        if (panelLogEvents == null) {
            panelLogEvents = new PanelLogEvents(getDevice().getEventsList());
        }
        return panelLogEvents;
    }

    /**
     * @return the panelSubscribers
     */
    public static PanelSubscribers getPanelSubscribers() {
        if (panelSubscribers == null) {
            panelSubscribers = new PanelSubscribers(getDevice().getSubscribersList());
        }
        return panelSubscribers;
    }

    /**
     * @return the frameMain
     */
    public static FrameMain getFrameMain() {
        return frameMain;
    }

    /**
     * @param aFrameMain the frameMain to set
     */
    public static void setFrameMain(FrameMain aFrameMain) {
        frameMain = aFrameMain;
    }

    /**
     * @return the panelMain
     */
    public static PanelMain getPanelMain() {
        // Outside applet mode the first panel loads default.smet from the working directory. In
        // applet mode an empty Device is installed through setDevice, which also rebinds the
        // config frame and subscribers panel.
        if (panelMain == null) {
            panelMain = new PanelMain();
            if (!isApplet())
                panelMain.readFromFile(new File("default.smet"));
            else
                setDevice(new Device());
        }
        return panelMain;
    }

    /**
     * @return the frameConfig
     */
    public static FrameConfig getFrameConfig() {
        if (frameConfig == null) {
            frameConfig = new FrameConfig(getDevice().getMacList());
        }
        return frameConfig;
    }

    /**
     * @return the frameDebug
     */
    public static FrameDebug getFrameDebug() {
        if (frameDebug == null) {
            frameDebug = new FrameDebug();
        }
        return frameDebug;
    }

    /**
     * @return the threadConnect
     */
    public static ThreadConnect getThreadConnect() {
        // Only builds the thread; it is started by reconnect.
        if (threadConnect == null) {
            threadConnect = new ThreadConnect(communicator);
        }
        return threadConnect;
    }

    /**
     * Set device. Option add items from on Device to new Device, subscribers
     * etc.
     */
    public static void setDevice(Device pDevice) {
        // Status, events list and timing carry over from the current device to the new one, and
        // the current config CRC becomes the new config's last CRC.
        pDevice.setStatus(getDevice().getStatus());
        pDevice.setEventsList(getDevice().getEventsList());
        pDevice.setTiming(getDevice().getTiming());
        pDevice.getConfig().setLastCrc(getDevice().getConfig().getCrc());
        // The new device is assigned only after copying, because until this line getDevice still
        // returns the old device being copied from.
        device = pDevice;
        // The config frame and subscribers panel are rebound to the new models. The log events
        // panel keeps working because the events list is shared with the old device.
        getFrameConfig().setConfig(device.getConfig());
        getFrameConfig().setMacList(device.getMacList());
        getPanelSubscribers().setSubscribersList(pDevice.getSubscribersList());
    }

    /**
     * @return the device
     */
    public static Device getDevice() {
        if (device == null) {
            device = new Device();
        }
        return device;
    }

    /**
     * @return the key
     */
    public static String getKey() {
        return key;
    }

    /**
     * @param aKey the key to set
     */
    public static void setKey(String aKey) {
        key = aKey;
    }

    /**
     * Set all GUI to new language
     */
    public static void setLang(Locale lang) {
        // The combo selection is updated even when the language stays the same. Only language and
        // country are compared, so switching from pl_PL to pl_PL returns right after selecting the
        // combo item.
        Locale newLocale = getLocaleSupported(lang);
        JComboBox combo = getComboBoxLang();
        // selection text from combo
        combo.setSelectedIndex(ObjectComboBox.getIndexText(combo,
                newLocale.getDisplayLanguage(newLocale)));
        // update only when the language changed
        if (locale != null
                && (
                newLocale.getCountry().equals(locale.getCountry())
                && newLocale.getLanguage().equals(locale.getLanguage())
                )
                ) {
            return;
        }
        try {
            // Failures from Lang_2 are logged, and the switch carries on.
            System.out.println("Lang/language_" + newLocale.getLanguage() + ".xml");
            new Lang_2(newLocale.getLanguage(), null);
        } catch (Exception ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Saved only in memory; it reaches the file on the next storeProperties.
        getUserProperties().setProperty("smet.lang", newLocale.toString());
        setLocale(newLocale);

        // The bundle is reloaded after setLocale so it follows the new locale. The GUI parts below
        // then relabel themselves. getPanelMain may create the panel here, reading default.smet if
        // it was not yet built.
        bundle = ResourceBundle.getBundle("valtenor/language", locale);

        getDevice().setLanguage();
        getFrameConfig().setLanguage();
        getPanelMain().setLanguage();
        getPanelSubscribers().setLanguage();
        getPanelLogEvents().setLanguage();
        getThreadConnect().setLanguage();
    }

    /**
     * close application
     */
    public static void closeApp() {
        // Ends the JVM with exit status 1.
        System.exit(1);
    }

    /**
     * Start or stop communication with device
     *
     * @param connect Should connect?
     */
    public static void reconnect(boolean connect) {
        // The old thread is closed and dropped so getThreadConnect builds a fresh one with the
        // current communicator. With connect false, no thread is left running.
        if (threadConnect != null) {
            threadConnect.close();
            threadConnect = null;
        }
        if (connect) {
            getThreadConnect().start();
        }
    }

    /**
     * @return the locale
     */
    public static Locale getLocale() {
        // The first call resolves the JVM default locale through getLocaleSupported and stores the
        // result.
        if (locale == null) {
            setLocale(Factory.getLocaleSupported(Locale.getDefault()));
        }
        return locale;
    }

    /**
     * @param aLocale the locale to set
     */
    public static void setLocale(Locale aLocale) {
        locale = aLocale;
        // In applet mode the JVM-wide default locale is left unchanged.
        if (!applet) {
            Locale.setDefault(aLocale);
        }
    }

    /**
     * @return the communicator
     */
    public static CommunicatorLayer getCommunicator() {
        return communicator;
    }

    /**
     * @param aCommunicator the communicator to set
     */
    public static void setCommunicator(CommunicatorLayer aCommunicator) {
        communicator = aCommunicator;
    }

    /**
     * Show frame restored from minimized state and bring it to front
     */
    public static void showFrame(Frame frame) {
        frame.setVisible(true);
        // Only the ICONIFIED bit is cleared, so other state is kept. For example,
        // MAXIMIZED_BOTH|ICONIFIED (6|1=7) becomes 6, and the frame comes back maximised.
        frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
        frame.toFront();
    }

    /**
     *
     * @param parent GUI for connect custom FileChooser
     * @return file
     */
    public static File getFileToOpen(Component parent) {
        // The dialog starts in the last used folder and filters for the smet extension. On
        // approval the chosen file's folder is remembered in memory; cancelling returns null.
        String path = getUserProperties().getProperty("smet.default.path");
        FileChooser fileChooser = new FileChooser("Open File", path);
        fileChooser.addFileEx(new String[]{"smet"});
        if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            getUserProperties().setProperty("smet.default.path",
                    fileChooser.getSelectedFile().getParentFile().getAbsolutePath());
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    static void logConfig(Config config) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;

        try {
            // The file goes to the working directory, named err_ followed by a yyyyMMddHHmmss
            // timestamp. With a null config an empty file is written.
            String fileName = String.format("err_%s",
                    new Calendar().toString("yyyyMMddHHmmss"));
            fos = new FileOutputStream(fileName);
            baos = new ByteArrayOutputStream();
            if (config != null) {
                config.writeObject(0, baos);
            }
            fos.write(baos.toByteArray());
        } catch (Exception e) {
            // Any failure is printed; the finally block still closes both streams.
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    public static void restartDevice() throws SmetException {
        // The restart task is queued before the full read.
        getThreadConnect().addTask(Task.getTask(Device.RESTART, false, false));
        getThreadConnect().addTasks(getAllTasks(Device.READ));
    }
}
