/*
 * Builds a tabbed Swing window that edits a device Config and its MAC list. refresh copies Config
 * values into the controls, stopEditing checks fields in a fixed order and jumps to the tab of the
 * first bad one, and update copies the controls back into the Config that getConfig returns.
 * setConfig must run before refresh or update, since both read the stored Config. The format list
 * is filled by setLanguage or a "version" notification, not by the constructor, and the chosen
 * format picks a card in a CardLayout of format panels. Button handlers queue device Tasks on
 * Factory.getThreadConnect(), while a one-second TimerTask and a background thread keep the clock
 * field and the ping hint up to date.
 */
package valtenor.gui;

import Util.Binary;
import Util.Calendar;
import Util.DateVerifier;
import Util.IntegerVerifier;
import Util.MaskFormatter;
import Util.ObjectComboBox;
import Util.Table.XTableColumnModel;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.InputVerifier;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellEditor;

import valtenor.Factory;
import valtenor.NotificationManager;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.gui.tmo.MacTMO;
import valtenor.logEvents.EventsList;
import valtenor.mdo.Config;
import valtenor.mdo.Device;
import valtenor.mdo.MacList;

/**
 * Klasa okna konfiguracyjnego.
 *
 * @see PanelSurGuard
 * @see PanelVisonic
 * @see PanelTel
 * @see PanelRSM
 */
public class FrameConfig extends javax.swing.JFrame implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    /** Przywracanie związane z konfiguracją. */
    public static final int DEFAULT_CONFIG = 1;
    /** Przywracanie związane z subskrybentami. */
    public static final int DEFAULT_SUB = 2;
    /** Przywracanie związane z listą MAC. */
    public static final int DEFAULT_MAC = 4;
    /** Przywracanie związane z listą zdarzeń. */
    public static final int DEFAULT_EVENT = 8;

    /**
     * The Config being edited. setConfig swaps it and moves this frame's property-change listener
     * from the old object to the new one, so "change" events from the current Config reach
     * propertyChange and trigger refresh. refresh, update and getConfig all read this field
     * directly without a null check, so a Config must be set before any of them runs.
     */
    private Config config;
    /**
     * Kept only so getMacList can return it; the table itself reads and edits MAC entries through
     * the MacTMO model that setMacList builds from the same list.
     */
    private MacList macList;
    /**
     * The four format panels are created in the constructor and added to jPanelFormatCards.
     * refresh pushes Config values into all of them, while update reads back only from the panel
     * that belongs to the currently selected format.
     */
    private PanelTel panelTel;
    private PanelVisonic panelVisonic;
    private PanelSurGuard panelSurGuard;
    private PanelRSM panelRSM;
    /**
     * Runs the Clock task at once and then every 1000 ms. java.util.Timer does this on its own
     * background thread, not on the Swing event thread.
     */
    private java.util.Timer timer;
    /**
     * Started in the constructor and kept running; setPingConfirmMessage calls its restart method
     * so the hint label shows for a few seconds after each ping result.
     */
    private HintHider hintHider;
    /**
     * Stays null in applet mode. setLanguage checks it for null, and its tab exists only when it
     * was created, which is why setLanguage renames tab 6 only outside applet mode.
     */
    private PanelProgramSettings panelProgramSettings;

    /**
     * Konstruktor klasy.
     *
     * @param macList lista MAC.
     */
    public FrameConfig(MacList macList) {

        // Ustawia tytuł okna
        super(Factory.bundle.getString("Configuration"));

        // The leading slash makes getResource look the name up from the classpath root. When the
        // image is not packaged, url is null and setIconImage(null) leaves the platform's default
        // frame icon.
        String nameIcon = "/Icon/konfiguracja.png";
        URL url = getClass().getResource(nameIcon);

        // Ustawia ikonę aplikacji
        if (url != null)
            this.setIconImage(getToolkit().getImage(url));
        else
            this.setIconImage(null);

        // initComponents has to run first: every component used below is created there, including
        // jTable, which setMacList gives a new model, and jPanelFormatCards, whose CardLayout the
        // format panels are added to.
        this.initComponents();
        // setMacList replaces the empty placeholder DefaultTableModel from initComponents with a
        // MacTMO; update later casts the table model back to MacTMO, which only works because of
        // this call.
        this.setMacList(macList);
        // initComponents ended with pack, so this overrides the packed size with a fixed 550 by
        // 600; the minimum size set in initComponents still limits how small the user can make the
        // window.
        this.setSize(550, 600);
        this.setLocationRelativeTo(Factory.getPanelMain());

        // Jeśli włączony tryb programu
        if (Factory.isApplet() == false) {

            // Inicjuje panel ustawień programu
            panelProgramSettings = new PanelProgramSettings();
            // Added after the six tabs built in initComponents, so this tab lands at index 6, the
            // position setLanguage renames when not in applet mode.
            this.jTabbedPane1.add(Factory.bundle.getString("Program_settings"), panelProgramSettings);
        }

        // Inicjuje panele poszczególnych formatów
        panelTel = new PanelTel();
        panelVisonic = new PanelVisonic();
        panelSurGuard = new PanelSurGuard();
        panelRSM = new PanelRSM();

        // Dodaje panele poszczególnych formatów do panelu kart
        this.jPanelFormatCards.add(panelTel, "0");
        // Card names are the strings "0" to "3". jComboBoxFormatItemStateChanged shows a card by
        // Integer.toString of a format number, so a format shows one of these panels only when its
        // number equals one of the names; CardLayout.show does nothing when no card has the given
        // name.
        this.jPanelFormatCards.add(panelVisonic, "1");
        this.jPanelFormatCards.add(panelSurGuard, "2");
        this.jPanelFormatCards.add(panelRSM, "3");

        // Ukrywa tekst podpowiedzi
        this.jLabelHint.setVisible(false);
        
        // setMask installs the masks and gives TimeA and TimeB their starting text "01-01";
        // setVerifier then attaches the verifiers whose date patterns follow the same layout as
        // those masks.
        this.setMask();
        this.setVerifier();
        
        // Nasłuch na wersję sprzętową
        NotificationManager.getDefault().addPropertyChangeListener(new PropertyChangeListener() {
            
            // Each "version" notification rebuilds the format list, because initFormats adds the
            // three extra SurGuard entries only when NotificationManager.compareVersion accepts
            // HARDWARE_VERSION_0108. initFormats keeps the chosen format by value, so a version
            // change does not reset the user's choice when that format is still offered.
            public void propertyChange(PropertyChangeEvent evt) {

                // Jeśli zmiana wersji sprzętowej
                if ("version".equals(evt.getPropertyName()))
                    FrameConfig.this.initFormats();
            }
        });

        // Inicjuje zadanie wstawiania obecnego czasu
        Clock clock = new Clock(this.jFormattedTextFieldUserClock);
        // schedule(clock, 0, 1000) runs the first tick immediately and then once per second. Clock
        // decides on each tick whether to overwrite the field, so the timer keeps running even
        // while the user edits the clock text.
        this.timer = new java.util.Timer();
        this.timer.schedule(clock, 0, 1000);
        
        // 5 is the number of seconds restart loads into the hint counter; HintHider decrements it
        // once per second and hides the label when it reaches 0.
        this.hintHider = new HintHider(this.jLabelHint, 5);
        this.hintHider.start();
    }

    /** Ustawia język okna. */
    public void setLanguage() {
        // Every visible text is set again from Factory.bundle, using the same keys initComponents
        // read from its local bundle, so calling this after the bundle changes relabels the whole
        // window in place, including the format panels and the program settings panel.
        this.setTitle(Factory.bundle.getString("Configuration"));
        this.jRadioButtonStaticIp.setText(Factory.bundle.getString("Static_IP"));
        this.jRadioButtonDynamicIp.setText(Factory.bundle.getString("Dynamic_IP"));
        this.jLabelIp.setText(Factory.bundle.getString("IP_address"));
        this.jLabelMask.setText(Factory.bundle.getString("Subnet_mask"));
        this.jLabelGate.setText(Factory.bundle.getString("Default_gateway"));
        this.jRadioButtonStaticDns.setText(Factory.bundle.getString("Use_the_DNS_server_address"));
        this.jRadioButtonDynamicDns.setText(Factory.bundle.getString("Obtain_DNS_server_address_automatically"));
        this.jLabelDns.setText(Factory.bundle.getString("Preferred_DNS_server"));
        this.jCheckBoxControlMac.setText(Factory.bundle.getString("MAC_control"));
        this.jCheckBoxTcp.setText(Factory.bundle.getString("Enabled"));
        this.jLabelUser.setText(Factory.bundle.getString("User"));
        this.jLabel1Password.setText(Factory.bundle.getString("Password"));
        this.jLabelNTP.setText(Factory.bundle.getString("Server__NTP"));
        this.jLabelFormat.setText(Factory.bundle.getString("Outgoing_format"));
        this.jCheckBoxBuzzer.setText(Factory.bundle.getString("Buzzer"));
        this.jCheckBoxConvertIdA.setText(Factory.bundle.getString("Ident") );
        this.jCheckBoxConvertEventA.setText(Factory.bundle.getString("Event"));
        this.jLabel1.setText(Factory.bundle.getString("Time_zone"));
        this.jLabel2.setText(Factory.bundle.getString("Summer_time_since"));
        this.jLabel3.setText(Factory.bundle.getString("Winter_time_since"));
        this.jLabel8.setText(Factory.bundle.getString("Summer/Winter_time"));
        this.jCheckBoxTime.setText(Factory.bundle.getString("Time_synchronization"));
        this.jLabel4.setText(Factory.bundle.getString("System_time"));
        this.jButtonSendClock.setText(Factory.bundle.getString("Send"));
        this.jLabelBaud.setText(Factory.bundle.getString("Bits_per_second"));
        this.jLabelBitLen.setText(Factory.bundle.getString("Data_bit"));
        this.jLabelParity.setText(Factory.bundle.getString("Parrity"));
        this.jLabelBitStop.setText(Factory.bundle.getString("Stop_bit"));
        this.jLabelExtendedKey.setText(Factory.bundle.getString("Key"));
        this.jLabelExtendedPort.setText(Factory.bundle.getString("Port"));
        this.jCheckBoxSimple.setText(Factory.bundle.getString("Enabled"));
        this.jLabelSimpleKey.setText(Factory.bundle.getString("Key"));
        this.jLabelSimplePort.setText(Factory.bundle.getString("Port"));
        this.jLabelUserPort.setText(Factory.bundle.getString("Port"));
        this.jLabelWwwPort.setText(Factory.bundle.getString("Port_http"));

        // Titles are set by position, so they depend on the order in which initComponents adds the
        // tabs: Network, RTC, RS port, Reporting, Login details and Advanced, then the program
        // settings tab the constructor adds.
        this.jTabbedPane1.setTitleAt(0, Factory.bundle.getString("Network"));
        this.jTabbedPane1.setTitleAt(1, Factory.bundle.getString("RTC"));
        this.jTabbedPane1.setTitleAt(2, Factory.bundle.getString("RS_port"));
        this.jTabbedPane1.setTitleAt(3, Factory.bundle.getString("Reporting"));
        this.jTabbedPane1.setTitleAt(4, Factory.bundle.getString("Login_details"));
        this.jTabbedPane1.setTitleAt(5, Factory.bundle.getString("Advanced"));

        // Tab 6 exists only outside applet mode; JTabbedPane.setTitleAt throws
        // IndexOutOfBoundsException for an index with no tab, so the same applet check as in the
        // constructor guards it.
        if (Factory.isApplet() == false)
            this.jTabbedPane1.setTitleAt(6, Factory.bundle.getString("Program_settings"));

        this.jPanelExtended.setBorder(BorderFactory.createTitledBorder(Factory.bundle.getString("Extended")));
        this.jPanelSimple.setBorder(BorderFactory.createTitledBorder(Factory.bundle.getString("Simple")));
        this.jPanelRestore.setBorder(BorderFactory.createTitledBorder(Factory.bundle.getString("Restore_default_values")));
        this.jPanelPing.setBorder(BorderFactory.createTitledBorder(Factory.bundle.getString("Ping")));
        this.jPanelFormat.setBorder(BorderFactory.createTitledBorder(Factory.bundle.getString("Formats")));
        this.jPanelBufferSize.setBorder(BorderFactory.createTitledBorder(Factory.bundle.getString("Buffer_log_size")));
        this.jPanelConvert.setBorder(BorderFactory.createTitledBorder(Factory.bundle.getString("Convert_A")));

        // Inicjuje formaty transmisji
        this.initFormats();

        // Ustawia model korekty czasu letniego i zimowego
        int offset = this.jComboBoxTime.getSelectedIndex();
        // A new DefaultComboBoxModel starts with its first entry selected, so the previous index
        // is saved above and put back after setModel. The five entries must keep this order:
        // jComboBoxTimeItemStateChanged enables the date fields only for indexes 3 and 4, and
        // refresh and update store the index itself in Config.
        String [] timeList = {
            Factory.bundle.getString("no_correction"),
            Factory.bundle.getString("EU_correction"),
            Factory.bundle.getString("USA_correction"),
            Factory.bundle.getString("corr_by_date_1_hour"),
            Factory.bundle.getString("corr_by_date_2_hour")
        };
        this.jComboBoxTime.setModel(new DefaultComboBoxModel(timeList));
        // If nothing was selected, offset is -1 and setSelectedIndex(-1) clears the selection. Any
        // other saved index is valid, because the old model also had five entries.
        this.jComboBoxTime.setSelectedIndex(offset);

        this.jLabelRS.setText(Factory.bundle.getString("Communication_with_monitoring_station"));

        // Ustawia model parzystości RS232
        int parity = this.jComboBoxParity.getSelectedIndex();
        // Same save-and-restore as the time list. The three entries keep the order of the model
        // built in initComponents, so the index Config stores through getParity and setParity
        // keeps its meaning: 0 none, 1 even, 2 odd.
        String[] parityList = {
            Factory.bundle.getString("None"),
            Factory.bundle.getString("Even"),
            Factory.bundle.getString("Odd")
        };
        this.jComboBoxParity.setModel(new DefaultComboBoxModel(parityList));
        this.jComboBoxParity.setSelectedIndex(parity);

        this.jCheckBoxRestoreConfig.setText(Factory.bundle.getString("Configuration"));
        this.jCheckBoxRestoreSub.setText(Factory.bundle.getString("Subscribers"));
        this.jCheckBoxRestoreMac.setText(Factory.bundle.getString("MAC"));
        this.jCheckBoxRestoreEvent.setText(Factory.bundle.getString("Events"));
        this.jButtonRestore.setText(Factory.bundle.getString("Restore_values"));

        this.jCheckBoxPing.setText(Factory.bundle.getString("Enabled"));
        this.jLabelIpPing.setText(Factory.bundle.getString("IP_address"));
        this.jButtonTestPing.setText(Factory.bundle.getString("Test"));
        this.jLabelBufferSize.setText(Factory.bundle.getString("Size"));

        // Ustawia nagłówki tabeli MAC
        this.jTable.getColumnModel().getColumn(0).setHeaderValue(Factory.bundle.getString("Number"));
        // Header texts are set on the column model directly, and repaint makes the header show
        // them. The columns come from the MacTMO model installed by setMacList, so the model must
        // have at least two columns or getColumn(1) throws.
        this.jTable.getColumnModel().getColumn(1).setHeaderValue(Factory.bundle.getString("MAC"));
        this.jTable.repaint();

        // Ustawia język kart formatów
        this.panelSurGuard.setLanguage();
        // The format panels set their own texts; the Phone list is rebuilt, so its choice is put back.
        int formatTel = this.panelTel.getSelectedFormat();
        this.panelTel.setLanguage();
        this.panelTel.setSelectedFormat(formatTel);
        this.panelVisonic.setLanguage();
        this.panelRSM.setLanguage();

        // Jeśli utworzono panel ustawień programu
        if (this.panelProgramSettings != null)
            this.panelProgramSettings.setLanguage();
    }

    /** Inicjuje formaty transmisji. */
    @SuppressWarnings("unchecked")
    private void initFormats() {

        // Pobiera aktualnie wybrany typ formatu
        ObjectComboBox objectComboBox;
        // The current choice is remembered by value, not by index, because the list length depends
        // on the hardware version: with the extra SurGuard entries RSM sits at index 6, without
        // them at index 3. Before the first call the combo box is empty, getSelectedItem returns
        // null, and format stays 0.
        objectComboBox = (ObjectComboBox) this.jComboBoxFormat.getSelectedItem();
        int format = 0;

        if (objectComboBox != null)
            format = objectComboBox.getValue();

        // Tworzy listę dostępnych formatów
        ArrayList<ObjectComboBox> list = new ArrayList<ObjectComboBox>();
        list.add(new ObjectComboBox(Config.FORMAT_TEL, Factory.bundle.getString("Phone")));
        list.add(new ObjectComboBox(Config.FORMAT_VISONIC, Factory.bundle.getString("Visonic_(RC4000)")));
        list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2, Factory.bundle.getString("SurGuard_(MLR2)")));

        // Jeśli wersja sprzętowa obsługująca dodatkowe protokoły
        if (NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0108) == true) {
            list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2E, Factory.bundle.getString("SurGuard_(MLR2E)")));
            list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2_TCP, Factory.bundle.getString("SurGuard_(MLR2_TCP)")));
            list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2E_TCP, Factory.bundle.getString("SurGuard_(MLR2E_TCP)")));
        }

        list.add(new ObjectComboBox(Config.FORMAT_RSM, Factory.bundle.getString("RSM_02")));
        
        // Ustawia model formatów
        this.jComboBoxFormat.setModel(new DefaultComboBoxModel(list.toArray()));
        int index = ObjectComboBox.getIndexValue(this.jComboBoxFormat, format);
        this.jComboBoxFormat.setSelectedIndex(index);
    }


    /** Ustawia maskę formatowa dla pól. */
    private void setMask() {

        // The four key, user and password fields get the same twelve-position mask with a space as
        // placeholder, so an unfilled position stays a space in the text that update copies into
        // Config.
        MaskFormatter.create("************", ' ').install(this.jFormattedTextFieldSimpleKey);
        MaskFormatter.create("************", ' ').install(this.jFormattedTextFieldExtendedKey);
        MaskFormatter.create("************", ' ').install(this.jFormattedTextFieldUser);
        MaskFormatter.create("************", ' ').install(this.jFormattedTextFieldPassword);
        MaskFormatter.create("##-##", ' ').install(this.jFormattedTextFieldTimeA);
        // The mask is installed before setText so the starting value "01-01" is laid out in the
        // same "##-##" shape that the "dd-MM" verifier from setVerifier checks.
        this.jFormattedTextFieldTimeA.setText("01-01");
        MaskFormatter.create("##-##", ' ').install(this.jFormattedTextFieldTimeB);
        this.jFormattedTextFieldTimeB.setText("01-01");
        // The clock mask has 17 positions laid out like "dd-MM-yy HH:mm:ss", the text Clock writes
        // and the clock verifier checks; jButtonSendClockActionPerformed slices the text at these
        // fixed positions.
        MaskFormatter.create("##-##-## ##:##:##", ' ').install(this.jFormattedTextFieldUserClock);
    }

    /** Ustawia weryfikatory pól tekstowych. */
    private void setVerifier() {

        // Each verifier is stored on its field, so Swing runs it when focus tries to leave the
        // field, and stopEditing fetches the same objects with getInputVerifier for the final
        // check; changing a rule here changes both checks.
        this.jFormattedTextFieldUserClock.setInputVerifier(new DateVerifier("dd-MM-yy HH:mm:ss"));
        this.jFormattedTextFieldTimeA.setInputVerifier(new DateVerifier("dd-MM"));
        this.jFormattedTextFieldTimeB.setInputVerifier(new DateVerifier("dd-MM"));
        // All four port fields share the same IntegerVerifier arguments. jTextFieldBufferSize gets
        // its own arguments and is not among the fields stopEditing re-checks, so its verifier
        // runs only when focus leaves it.
        this.jTextFieldSimplePort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
        this.jTextFieldExtendedPort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
        this.jTextFieldUserPort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
        this.jTextFieldWwwPort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
        this.jTextFieldBufferSize.setInputVerifier(new IntegerVerifier(32, 8192,2));
    }

    /**
     * Ustawia potwierdzenie pingu.
     *
     * @param state stan pingu (0 - błąd, inna wartość - sukces).
     */
    public void setPingConfirmMessage(int state) {

        // Dobiera odpowiedni tekst potwierdzenia
        String message;

        if (state == 0)
            message = Factory.bundle.getString("Ping_failure");
        else
            message = Factory.bundle.getString("Ping_successful");

        // Only the text changes here; HintHider makes the label visible on its next one-second
        // tick once restart has loaded the counter, so the message can appear up to a second
        // later.
        this.jLabelHint.setText(message);

        // Przywraca krótki czas wyświetlania
        this.hintHider.restart();
    }

    /** Odświeża okno po zmianie konfiguracji. */
    public void propertyChange(PropertyChangeEvent evt) {

        // Only the "change" property triggers refresh; this frame receives events from the Config
        // it was registered on in setConfig, so a replaced Config no longer causes refreshes.
        if (evt.getPropertyName().equals("change") == true)
            this.refresh();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        buttonGroupIp = new javax.swing.ButtonGroup();
        buttonGroupDns = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanelNetwork = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jRadioButtonStaticIp = new javax.swing.JRadioButton();
        jRadioButtonDynamicIp = new javax.swing.JRadioButton();
        jPanel10 = new javax.swing.JPanel();
        jLabelIp = new javax.swing.JLabel();
        jLabelMask = new javax.swing.JLabel();
        jLabelGate = new javax.swing.JLabel();
        ipFieldIp = new Graphics.IpField();
        ipFieldMask = new Graphics.IpField();
        ipFieldGate = new Graphics.IpField();
        jPanel16 = new javax.swing.JPanel();
        jRadioButtonStaticDns = new javax.swing.JRadioButton();
        jRadioButtonDynamicDns = new javax.swing.JRadioButton();
        jPanel11 = new javax.swing.JPanel();
        jLabelDns = new javax.swing.JLabel();
        ipFieldDns = new Graphics.IpField();
        jCheckBoxControlMac = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable = new javax.swing.JTable();
        jPanelClock1 = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator3 = new javax.swing.JSeparator();
        jSeparator4 = new javax.swing.JSeparator();
        jPanel13 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jComboBoxTime = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jFormattedTextFieldTimeA = new javax.swing.JFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        jFormattedTextFieldTimeB = new javax.swing.JFormattedTextField();
        jPanel14 = new javax.swing.JPanel();
        jCheckBoxTime = new javax.swing.JCheckBox();
        jLabelNTP = new javax.swing.JLabel();
        ipFieldNTP = new Graphics.IpField();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxOffsetNTP = new javax.swing.JComboBox();
        jPanel15 = new javax.swing.JPanel();
        jFormattedTextFieldUserClock = new javax.swing.JFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        jButtonSendClock = new javax.swing.JButton();
        jPanelRS = new javax.swing.JPanel();
        jComboBoxBaud = new javax.swing.JComboBox();
        jLabelBaud = new javax.swing.JLabel();
        jLabelBitLen = new javax.swing.JLabel();
        jComboBoxBitLen = new javax.swing.JComboBox();
        jLabelParity = new javax.swing.JLabel();
        jComboBoxParity = new javax.swing.JComboBox();
        jLabelBitStop = new javax.swing.JLabel();
        jComboBoxBitStop = new javax.swing.JComboBox();
        jLabelRS = new javax.swing.JLabel();
        jPanelMonitoring = new javax.swing.JPanel();
        jPanelFormat = new javax.swing.JPanel();
        jPanelChooser = new javax.swing.JPanel();
        jLabelFormat = new javax.swing.JLabel();
        jComboBoxFormat = new javax.swing.JComboBox();
        jCheckBoxBuzzer = new javax.swing.JCheckBox();
        jPanelConvert = new javax.swing.JPanel();
        jCheckBoxConvertIdA = new javax.swing.JCheckBox();
        jCheckBoxConvertEventA = new javax.swing.JCheckBox();
        jPanelFormatCards = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanelExtended = new javax.swing.JPanel();
        jTextFieldExtendedPort = new javax.swing.JTextField();
        jFormattedTextFieldExtendedKey = new javax.swing.JFormattedTextField();
        jLabelExtendedKey = new javax.swing.JLabel();
        jLabelExtendedPort = new javax.swing.JLabel();
        jPanelSimple = new javax.swing.JPanel();
        jTextFieldSimplePort = new javax.swing.JTextField();
        jLabelSimplePort = new javax.swing.JLabel();
        jFormattedTextFieldSimpleKey = new javax.swing.JFormattedTextField();
        jLabelSimpleKey = new javax.swing.JLabel();
        jCheckBoxSimple = new javax.swing.JCheckBox();
        jPanelConfigurator = new javax.swing.JPanel();
        jFormattedTextFieldUser = new javax.swing.JFormattedTextField();
        jLabelUser = new javax.swing.JLabel();
        jLabel1Password = new javax.swing.JLabel();
        jFormattedTextFieldPassword = new javax.swing.JFormattedTextField();
        jLabelUserPort = new javax.swing.JLabel();
        jTextFieldUserPort = new javax.swing.JTextField();
        jSeparator6 = new javax.swing.JSeparator();
        jLabelWwwPort = new javax.swing.JLabel();
        jTextFieldWwwPort = new javax.swing.JTextField();
        jCheckBoxTcp = new javax.swing.JCheckBox();
        jPanelAdwanced = new javax.swing.JPanel();
        jPanelPing = new javax.swing.JPanel();
        jLabelIpPing = new javax.swing.JLabel();
        jCheckBoxPing = new javax.swing.JCheckBox();
        jTextFieldAddressPing = new Graphics.JTextFieldVerifier();
        jButtonTestPing = new javax.swing.JButton();
        jLabelHint = new javax.swing.JLabel();
        jPanelRestore = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jCheckBoxRestoreConfig = new javax.swing.JCheckBox();
        jCheckBoxRestoreSub = new javax.swing.JCheckBox();
        jCheckBoxRestoreMac = new javax.swing.JCheckBox();
        jCheckBoxRestoreEvent = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        jButtonRestore = new javax.swing.JButton();
        jPanelBufferSize = new javax.swing.JPanel();
        jLabelBufferSize = new javax.swing.JLabel();
        jTextFieldBufferSize = new javax.swing.JTextField();

        // The minimum size limits how far the user can shrink the frame; the constructor sets a
        // larger size after pack.
        setMinimumSize(new java.awt.Dimension(510, 308));

        jPanel2.setLayout(new java.awt.BorderLayout());

        // The outer empty border adds a 10-pixel margin on each side, and the inner titled border
        // with an empty title draws only a frame line around the tab content.
        jPanelNetwork.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10), javax.swing.BorderFactory.createTitledBorder("")));
        jPanelNetwork.setLayout(new java.awt.BorderLayout());

        buttonGroupIp.add(jRadioButtonStaticIp);
        // This local bundle supplies the texts used while the form is built; setLanguage later
        // reads the same keys from Factory.bundle.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("valtenor/language"); // NOI18N
        jRadioButtonStaticIp.setText(bundle.getString("Static_IP")); // NOI18N
        jRadioButtonStaticIp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonStaticIp.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Only the static IP button has a listener. Selecting dynamic IP deselects static through
        // buttonGroupIp, which fires this same listener with a DESELECTED event, so both
        // directions are handled here.
        jRadioButtonStaticIp.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonStaticIpItemStateChanged(evt);
            }
        });

        buttonGroupIp.add(jRadioButtonDynamicIp);
        // Dynamic IP starts selected, matching the IP, mask and gateway fields below, which start
        // disabled; refresh later sets both buttons from Config, and the listener updates the
        // fields.
        jRadioButtonDynamicIp.setSelected(true);
        jRadioButtonDynamicIp.setText(bundle.getString("Dynamic_IP")); // NOI18N
        jRadioButtonDynamicIp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonDynamicIp.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        jLabelIp.setText(bundle.getString("IP_address")); // NOI18N

        jLabelMask.setText(bundle.getString("Subnet_mask")); // NOI18N

        jLabelGate.setText(bundle.getString("Default_gateway")); // NOI18N

        ipFieldIp.setEnabled(false);

        ipFieldMask.setEnabled(false);

        ipFieldGate.setEnabled(false);

        // GroupLayout needs a horizontal and a vertical group, and every component has to appear
        // in both, or laying out the panel throws IllegalStateException.
        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelGate)
                    .addComponent(jLabelIp)
                    .addComponent(jLabelMask))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(ipFieldGate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldMask, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldIp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelIp, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldIp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMask, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldMask, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelGate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldGate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addComponent(jRadioButtonDynamicIp))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addComponent(jRadioButtonStaticIp))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jRadioButtonDynamicIp)
                .addGap(6, 6, 6)
                .addComponent(jRadioButtonStaticIp)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        buttonGroupDns.add(jRadioButtonStaticDns);
        jRadioButtonStaticDns.setText(bundle.getString("Use_the_DNS_server_address")); // NOI18N
        jRadioButtonStaticDns.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonStaticDns.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButtonStaticDns.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonStaticDnsItemStateChanged(evt);
            }
        });

        buttonGroupDns.add(jRadioButtonDynamicDns);
        jRadioButtonDynamicDns.setSelected(true);
        jRadioButtonDynamicDns.setText(bundle.getString("Obtain_DNS_server_address_automatically")); // NOI18N
        jRadioButtonDynamicDns.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButtonDynamicDns.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        jLabelDns.setText(bundle.getString("Preferred_DNS_server")); // NOI18N

        ipFieldDns.setEnabled(false);

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jLabelDns)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ipFieldDns, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(jPanel11Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDns, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldDns, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(10, Short.MAX_VALUE))
        );

        GroupLayout jPanel16Layout = new GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        jPanel16Layout.setHorizontalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addGroup(jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addComponent(jRadioButtonDynamicDns))
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addComponent(jRadioButtonStaticDns))
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel16Layout.setVerticalGroup(
            jPanel16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addComponent(jRadioButtonDynamicDns, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(jRadioButtonStaticDns)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jCheckBoxControlMac.setText(bundle.getString("MAC_control")); // NOI18N
        jCheckBoxControlMac.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxControlMac.setMargin(new java.awt.Insets(0, 0, 0, 0));

        GroupLayout jPanel17Layout = new GroupLayout(jPanel17);
        jPanel17.setLayout(jPanel17Layout);
        jPanel17Layout.setHorizontalGroup(
            jPanel17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel17Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jCheckBoxControlMac)
                    .addComponent(jPanel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel17Layout.setVerticalGroup(
            jPanel17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel17Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxControlMac)
                .addContainerGap())
        );

        jPanelNetwork.add(jPanel17, java.awt.BorderLayout.NORTH);

        // Placeholder model with no rows; the constructor calls setMacList right after
        // initComponents, which replaces both this model and the column model with ones built from
        // MacTMO.
        jTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Numer", "MAC"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable);

        jPanelNetwork.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab(bundle.getString("Network"), jPanelNetwork); // NOI18N

        jPanelClock1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10), javax.swing.BorderFactory.createTitledBorder("")));

        jLabel8.setText(bundle.getString("Summer/Winter_time")); // NOI18N

        // These English entries are replaced by localized ones in setLanguage. Only their count
        // and order matter, because Config stores the selected index and indexes 3 and 4 enable
        // the date fields.
        jComboBoxTime.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "no correction", "EU correction", "USA correction", "corr. by date \\\\t+1 hour", "corr. by date \\\\t+2 hour" }));
        jComboBoxTime.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxTimeItemStateChanged(evt);
            }
        });

        jLabel2.setText(bundle.getString("Summer_time_since")); // NOI18N

        jFormattedTextFieldTimeA.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // TimeA and TimeB start disabled; jComboBoxTimeItemStateChanged enables them only while
        // index 3 or 4, one of the two date-based corrections, is selected.
        jFormattedTextFieldTimeA.setEnabled(false);
        jFormattedTextFieldTimeA.setFont(new java.awt.Font("Courier New", 0, 11));

        jLabel3.setText(bundle.getString("Winter_time_since")); // NOI18N

        jFormattedTextFieldTimeB.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jFormattedTextFieldTimeB.setEnabled(false);
        jFormattedTextFieldTimeB.setFont(new java.awt.Font("Courier New", 0, 11));

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel13Layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jFormattedTextFieldTimeA, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel3)
                        .addGap(10, 10, 10)
                        .addComponent(jFormattedTextFieldTimeB, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel13Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jComboBoxTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(39, Short.MAX_VALUE))
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel13Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFormattedTextFieldTimeA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFormattedTextFieldTimeB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jCheckBoxTime.setText(bundle.getString("Time_synchronization")); // NOI18N
        jCheckBoxTime.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxTime.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxTime.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxTimeItemStateChanged(evt);
            }
        });

        jLabelNTP.setText(bundle.getString("Server__NTP")); // NOI18N

        ipFieldNTP.setEnabled(false);

        jLabel1.setText(bundle.getString("Time_zone")); // NOI18N

        // Twenty-five entries from "UTC -12h" at index 0 to "UTC +12h" at index 24, so index
        // equals offset plus 12. refresh adds 12 and update subtracts it: an offset of -5 gives
        // index 7, the "UTC -5h" entry.
        jComboBoxOffsetNTP.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"UTC -12h","UTC -11h","UTC -10h","UTC -9h","UTC -8h","UTC -7h","UTC -6h","UTC -5h","UTC -4h","UTC -3h","UTC -2h","UTC -1h","UTC 0h","UTC +1h","UTC +2h","UTC +3h","UTC +4h","UTC +5h","UTC +6h","UTC +7h","UTC +8h","UTC +9h","UTC +10h","UTC +11h","UTC +12h"}));

        GroupLayout jPanel14Layout = new GroupLayout(jPanel14);
        jPanel14.setLayout(jPanel14Layout);
        jPanel14Layout.setHorizontalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel14Layout.createSequentialGroup()
                        .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelNTP)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxOffsetNTP, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ipFieldNTP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jCheckBoxTime))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel14Layout.setVerticalGroup(
            jPanel14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel14Layout.createSequentialGroup()
                .addComponent(jCheckBoxTime)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelNTP, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ipFieldNTP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel14Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxOffsetNTP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Placeholder text until the first Clock tick, which comes at once because the timer
        // starts with no delay and Clock's countdown starts at 0.
        jFormattedTextFieldUserClock.setText("00-00-00 00:00:00");
        jFormattedTextFieldUserClock.setFont(new java.awt.Font("Courier New", 0, 11));

        jLabel4.setText(bundle.getString("System_time")); // NOI18N

        jButtonSendClock.setText(bundle.getString("Send")); // NOI18N
        jButtonSendClock.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSendClockActionPerformed(evt);
            }
        });

        GroupLayout jPanel15Layout = new GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(
            jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel15Layout.createSequentialGroup()
                .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel15Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jFormattedTextFieldUserClock, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonSendClock))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel15Layout.setVerticalGroup(
            jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel15Layout.createSequentialGroup()
                .addGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFormattedTextFieldUserClock, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSendClock))
        );

        GroupLayout jPanelClock1Layout = new GroupLayout(jPanelClock1);
        jPanelClock1.setLayout(jPanelClock1Layout);
        jPanelClock1Layout.setHorizontalGroup(
            jPanelClock1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelClock1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelClock1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator1)
                    .addComponent(jPanel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator3)
                    .addComponent(jPanel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator4)))
        );
        jPanelClock1Layout.setVerticalGroup(
            jPanelClock1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelClock1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jPanel14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(110, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab(bundle.getString("RTC"), jPanelClock1); // NOI18N

        jPanelRS.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10), javax.swing.BorderFactory.createTitledBorder("")));

        // Config stores the index, not the rate: a getBaud value of 0 selects "57600" and 6
        // selects "1200". Reordering these strings would change what every stored index means.
        jComboBoxBaud.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"57600", "38400", "19200", "9600", "4800", "2400", "1200"}));

        jLabelBaud.setText(bundle.getString("Bits_per_second")); // NOI18N

        jLabelBitLen.setText(bundle.getString("Data_bit")); // NOI18N

        // As with the baud list, Config stores the index: 0 means 8 data bits and 2 means 6.
        jComboBoxBitLen.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"8", "7", "6"}));

        jLabelParity.setText(bundle.getString("Parrity")); // NOI18N

        jComboBoxParity.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"No", "Even", "Odd"}));

        jLabelBitStop.setText(bundle.getString("Stop_bit")); // NOI18N

        // Index 0 is one stop bit and 1 is two; refresh and update pass the index straight through
        // Config.
        jComboBoxBitStop.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"1", "2"}));

        // This fixed English text is replaced by the localized one when setLanguage runs.
        jLabelRS.setText("Communication with monitoring station");

        GroupLayout jPanelRSLayout = new GroupLayout(jPanelRS);
        jPanelRS.setLayout(jPanelRSLayout);
        jPanelRSLayout.setHorizontalGroup(
            jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRSLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelRSLayout.createSequentialGroup()
                        .addGroup(jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelBaud)
                            .addComponent(jLabelBitLen)
                            .addComponent(jLabelParity)
                            .addComponent(jLabelBitStop))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxBitStop, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxParity, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxBitLen, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxBaud, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jLabelRS))
                .addContainerGap(198, Short.MAX_VALUE))
        );
        jPanelRSLayout.setVerticalGroup(
            jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRSLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelRS, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxBaud, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelBaud, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addGroup(jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxBitLen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelBitLen, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addGroup(jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxParity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelParity, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addGroup(jPanelRSLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxBitStop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelBitStop, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(211, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab(bundle.getString("RS_port"), jPanelRS); // NOI18N

        jPanelMonitoring.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10), null));
        jPanelMonitoring.setLayout(new java.awt.BorderLayout());

        jPanelFormat.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Formats"))); // NOI18N
        // The 5-pixel horizontal and 15-pixel vertical gaps separate the format chooser at the top
        // from the format cards in the centre.
        jPanelFormat.setLayout(new java.awt.BorderLayout(5, 15));

        jLabelFormat.setText(bundle.getString("Outgoing_format")); // NOI18N

        jComboBoxFormat.setMinimumSize(new java.awt.Dimension(120, 18));
        jComboBoxFormat.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxFormatItemStateChanged(evt);
            }
        });

        jCheckBoxBuzzer.setText(bundle.getString("Buzzer")); // NOI18N
        jCheckBoxBuzzer.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxBuzzer.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jPanelConvert.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Convert_A"))); // NOI18N

        jCheckBoxConvertIdA.setText(bundle.getString("Ident") );

        jCheckBoxConvertEventA.setText(bundle.getString("Event"));

        GroupLayout jPanelConvertLayout = new GroupLayout(jPanelConvert);
        jPanelConvert.setLayout(jPanelConvertLayout);
        jPanelConvertLayout.setHorizontalGroup(
            jPanelConvertLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelConvertLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelConvertLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxConvertIdA)
                    .addComponent(jCheckBoxConvertEventA))
                .addContainerGap(167, Short.MAX_VALUE))
        );
        jPanelConvertLayout.setVerticalGroup(
            jPanelConvertLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelConvertLayout.createSequentialGroup()
                .addComponent(jCheckBoxConvertIdA)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxConvertEventA))
        );

        GroupLayout jPanelChooserLayout = new GroupLayout(jPanelChooser);
        jPanelChooser.setLayout(jPanelChooserLayout);
        jPanelChooserLayout.setHorizontalGroup(
            jPanelChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelChooserLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelFormat)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxFormat, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxBuzzer))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelConvert, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelChooserLayout.setVerticalGroup(
            jPanelChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelChooserLayout.createSequentialGroup()
                .addGroup(jPanelChooserLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelChooserLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelChooserLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jComboBoxFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelFormat))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBoxBuzzer))
                    .addComponent(jPanelConvert, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelFormat.add(jPanelChooser, java.awt.BorderLayout.NORTH);

        // With a CardLayout only one format panel is visible at a time; the constructor adds the
        // panels and jComboBoxFormatItemStateChanged switches between them by card name.
        jPanelFormatCards.setLayout(new java.awt.CardLayout());
        jPanelFormat.add(jPanelFormatCards, java.awt.BorderLayout.CENTER);

        jPanelMonitoring.add(jPanelFormat, java.awt.BorderLayout.CENTER);

        // GridLayout with one row and zero columns makes one column per component, so the extended
        // and simple panels split the width equally.
        jPanel3.setLayout(new java.awt.GridLayout(1, 0));

        jPanelExtended.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Extended")));

        jTextFieldExtendedPort.setFont(new java.awt.Font("Courier New", 0, 11));

        jFormattedTextFieldExtendedKey.setFont(new java.awt.Font("Courier New", 0, 11));

        jLabelExtendedKey.setText(bundle.getString("Key")); // NOI18N

        jLabelExtendedPort.setText(bundle.getString("Port")); // NOI18N

        GroupLayout jPanelExtendedLayout = new GroupLayout(jPanelExtended);
        jPanelExtended.setLayout(jPanelExtendedLayout);
        jPanelExtendedLayout.setHorizontalGroup(
            jPanelExtendedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelExtendedLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(jPanelExtendedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelExtendedKey)
                    .addComponent(jLabelExtendedPort))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelExtendedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldExtendedPort, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFormattedTextFieldExtendedKey, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(79, Short.MAX_VALUE))
        );
        jPanelExtendedLayout.setVerticalGroup(
            jPanelExtendedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelExtendedLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(jPanelExtendedLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelExtendedKey)
                    .addComponent(jFormattedTextFieldExtendedKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanelExtendedLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelExtendedPort)
                    .addComponent(jTextFieldExtendedPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel3.add(jPanelExtended);

        jPanelSimple.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Simple")));

        jTextFieldSimplePort.setFont(new java.awt.Font("Courier New", 0, 11));
        // The simple-protocol port and key start disabled and follow jCheckBoxSimple through
        // jCheckBoxSimpleItemStateChanged.
        jTextFieldSimplePort.setEnabled(false);

        jLabelSimplePort.setText(bundle.getString("Port")); // NOI18N

        jFormattedTextFieldSimpleKey.setEnabled(false);
        jFormattedTextFieldSimpleKey.setFont(new java.awt.Font("Courier New", 0, 11));

        jLabelSimpleKey.setText(bundle.getString("Key")); // NOI18N

        jCheckBoxSimple.setText(bundle.getString("Enabled")); // NOI18N
        jCheckBoxSimple.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxSimple.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxSimple.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxSimpleItemStateChanged(evt);
            }
        });

        GroupLayout jPanelSimpleLayout = new GroupLayout(jPanelSimple);
        jPanelSimple.setLayout(jPanelSimpleLayout);
        jPanelSimpleLayout.setHorizontalGroup(
            jPanelSimpleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSimpleLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(jPanelSimpleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelSimpleLayout.createSequentialGroup()
                        .addGroup(jPanelSimpleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelSimpleKey)
                            .addComponent(jLabelSimplePort))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanelSimpleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldSimplePort, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jFormattedTextFieldSimpleKey, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jCheckBoxSimple))
                .addContainerGap(79, Short.MAX_VALUE))
        );
        jPanelSimpleLayout.setVerticalGroup(
            jPanelSimpleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSimpleLayout.createSequentialGroup()
                .addComponent(jCheckBoxSimple)
                .addGap(5, 5, 5)
                .addGroup(jPanelSimpleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSimpleKey)
                    .addComponent(jFormattedTextFieldSimpleKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanelSimpleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSimplePort)
                    .addComponent(jTextFieldSimplePort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel3.add(jPanelSimple);

        jPanelMonitoring.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.addTab(bundle.getString("Reporting"), jPanelMonitoring); // NOI18N

        jPanelConfigurator.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10), javax.swing.BorderFactory.createTitledBorder("")));

        jFormattedTextFieldUser.setFont(new java.awt.Font("Courier New", 0, 11));

        jLabelUser.setText(bundle.getString("User")); // NOI18N

        jLabel1Password.setText(bundle.getString("Password")); // NOI18N

        jFormattedTextFieldPassword.setFont(new java.awt.Font("Courier New", 0, 11));

        jLabelUserPort.setText(bundle.getString("Port")); // NOI18N

        jTextFieldUserPort.setFont(new java.awt.Font("Courier New", 0, 11));

        jLabelWwwPort.setText(bundle.getString("Port_http")); // NOI18N

        jTextFieldWwwPort.setFont(new java.awt.Font("Courier New", 0, 11));

        jCheckBoxTcp.setText(bundle.getString("Enabled")); // NOI18N
        // Enables or disables the user, password and both port fields together, all through
        // jCheckBoxTcpItemStateChanged.
        jCheckBoxTcp.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxTcpItemStateChanged(evt);
            }
        });

        GroupLayout jPanelConfiguratorLayout = new GroupLayout(jPanelConfigurator);
        jPanelConfigurator.setLayout(jPanelConfiguratorLayout);
        jPanelConfiguratorLayout.setHorizontalGroup(
            jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelConfiguratorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelConfiguratorLayout.createSequentialGroup()
                        .addComponent(jSeparator6)
                        .addContainerGap())
                    .addGroup(jPanelConfiguratorLayout.createSequentialGroup()
                        .addGroup(jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelConfiguratorLayout.createSequentialGroup()
                                .addGroup(jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabelUser)
                                    .addComponent(jLabel1Password)
                                    .addComponent(jLabelUserPort)
                                    .addComponent(jLabelWwwPort))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jTextFieldWwwPort, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jTextFieldUserPort, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jFormattedTextFieldPassword, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jFormattedTextFieldUser, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(jCheckBoxTcp))
                        .addGap(246, 330, Short.MAX_VALUE))))
        );
        jPanelConfiguratorLayout.setVerticalGroup(
            jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelConfiguratorLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxTcp)
                .addGap(6, 6, 6)
                .addGroup(jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelUser, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFormattedTextFieldUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(4, 4, 4)
                .addGroup(jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1Password, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFormattedTextFieldPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(4, 4, 4)
                .addGroup(jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelUserPort, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldUserPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(jSeparator6, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanelConfiguratorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelWwwPort, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldWwwPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(228, 228, 228))
        );

        jLabelUserPort.getAccessibleContext().setAccessibleName(bundle.getString("Port_http"));

        jTabbedPane1.addTab(bundle.getString("Login_details"), jPanelConfigurator); // NOI18N

        // A null inner border leaves only the 10-pixel empty margin; the panels on this tab carry
        // their own titled borders.
        jPanelAdwanced.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10), null));

        jPanelPing.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Ping")));

        jLabelIpPing.setText(bundle.getString("IP_address")); // NOI18N

        jCheckBoxPing.setText(bundle.getString("Enabled")); // NOI18N
        jCheckBoxPing.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxPingItemStateChanged(evt);
            }
        });

        // The ping address starts disabled and follows jCheckBoxPing;
        // jButtonTestPingActionPerformed pads whatever text it holds to 24 characters before
        // sending.
        jTextFieldAddressPing.setEnabled(false);
        jTextFieldAddressPing.setMaxLen(24);

        jButtonTestPing.setText(bundle.getString("Test")); // NOI18N
        jButtonTestPing.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTestPingActionPerformed(evt);
            }
        });

        // Styled like a tooltip. setOpaque(true) is needed for the label to paint its background
        // colour, and the constructor hides the label until a ping result arrives.
        jLabelHint.setBackground(javax.swing.UIManager.getDefaults().getColor("ToolTip.background"));
        jLabelHint.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelHint.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelHint.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        jLabelHint.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabelHint.setOpaque(true);

        GroupLayout jPanelPingLayout = new GroupLayout(jPanelPing);
        jPanelPing.setLayout(jPanelPingLayout);
        jPanelPingLayout.setHorizontalGroup(
            jPanelPingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPingLayout.createSequentialGroup()
                .addGroup(jPanelPingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelPingLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabelIpPing)
                        .addGap(24, 24, 24)
                        .addGroup(jPanelPingLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabelHint, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jTextFieldAddressPing, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE))
                        .addGap(6, 6, 6)
                        .addComponent(jButtonTestPing))
                    .addComponent(jCheckBoxPing))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelPingLayout.setVerticalGroup(
            jPanelPingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPingLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxPing)
                .addGap(1, 1, 1)
                .addGroup(jPanelPingLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldAddressPing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelIpPing, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelPingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonTestPing))
                .addContainerGap())
        );

        jPanelRestore.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Restore_default_values"))); // NOI18N
        jPanelRestore.setLayout(new java.awt.BorderLayout());

        jCheckBoxRestoreConfig.setText(bundle.getString("Configuration")); // NOI18N
        jCheckBoxRestoreConfig.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxRestoreConfig.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // All four restore boxes share updateButtonRestore, so the restore button is enabled
        // exactly while at least one of them is ticked.
        jCheckBoxRestoreConfig.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                updateButtonRestore(evt);
            }
        });

        jCheckBoxRestoreSub.setText(bundle.getString("Subscribers")); // NOI18N
        jCheckBoxRestoreSub.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxRestoreSub.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxRestoreSub.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                updateButtonRestore(evt);
            }
        });

        jCheckBoxRestoreMac.setText(bundle.getString("MAC")); // NOI18N
        jCheckBoxRestoreMac.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxRestoreMac.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxRestoreMac.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                updateButtonRestore(evt);
            }
        });

        jCheckBoxRestoreEvent.setText(bundle.getString("Events")); // NOI18N
        jCheckBoxRestoreEvent.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxRestoreEvent.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBoxRestoreEvent.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                updateButtonRestore(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxRestoreSub)
                    .addComponent(jCheckBoxRestoreEvent)
                    .addComponent(jCheckBoxRestoreConfig)
                    .addComponent(jCheckBoxRestoreMac))
                .addGap(402, 402, 402))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxRestoreConfig)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxRestoreSub)
                .addGap(4, 4, 4)
                .addComponent(jCheckBoxRestoreMac)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCheckBoxRestoreEvent))
        );

        jPanelRestore.add(jPanel7, java.awt.BorderLayout.CENTER);

        // Right-aligned flow puts the restore button at the bottom right of the restore panel.
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jButtonRestore.setText(bundle.getString("Restore_values")); // NOI18N
        // Disabled at start because no restore box is ticked yet; updateButtonRestore enables it
        // later.
        jButtonRestore.setEnabled(false);
        jButtonRestore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRestoreActionPerformed(evt);
            }
        });
        jPanel4.add(jButtonRestore);

        jPanelRestore.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanelBufferSize.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Buffer_log_size")));

        jLabelBufferSize.setText(bundle.getString("Size")); // NOI18N

        GroupLayout jPanelBufferSizeLayout = new GroupLayout(jPanelBufferSize);
        jPanelBufferSize.setLayout(jPanelBufferSizeLayout);
        jPanelBufferSizeLayout.setHorizontalGroup(
            jPanelBufferSizeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBufferSizeLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(jLabelBufferSize)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldBufferSize, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelBufferSizeLayout.setVerticalGroup(
            jPanelBufferSizeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelBufferSizeLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelBufferSizeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelBufferSize, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldBufferSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout jPanelAdwancedLayout = new GroupLayout(jPanelAdwanced);
        jPanelAdwanced.setLayout(jPanelAdwancedLayout);
        jPanelAdwancedLayout.setHorizontalGroup(
            jPanelAdwancedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelRestore, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelPing, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelBufferSize, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelAdwancedLayout.setVerticalGroup(
            jPanelAdwancedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAdwancedLayout.createSequentialGroup()
                .addComponent(jPanelRestore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelPing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelBufferSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(42, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab(bundle.getString("Advanced"), jPanelAdwanced); // NOI18N

        jPanel2.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        // pack sizes the frame to the layout's preferred size; the constructor then replaces that
        // size with setSize(550, 600).
        pack();
    }

    /**
     * Zdarzenie naciśnięcia przycisku przywracania wartości domyślnych.
     * 
     * @param evt zdarzenie naciśnięcia przycisku przywracania wartości domyślnych.
     */
    private void jButtonRestoreActionPerformed(java.awt.event.ActionEvent evt) {
        
        // The result of getInt(0, 4) is cast to a byte for the restore task.
        Binary binary = new Binary(0);
        // message stays empty unless the configuration or events box is ticked. Both set the same
        // restart notice, so with only subscribers or MAC ticked the dialog shows the title and an
        // empty second line.
        String message = "";

        if (this.jCheckBoxRestoreConfig.isSelected() == true) {
            // binary collects one DEFAULT_ flag for each ticked box; the restore task below is
            // built from the value read back out of it.
            binary.set(DEFAULT_CONFIG);
            message = Factory.bundle.getString("Device_restart_needed_afrer_restore");
        }

        if (this.jCheckBoxRestoreSub.isSelected() == true)
            binary.set(DEFAULT_SUB);

        if (this.jCheckBoxRestoreMac.isSelected() == true)
            binary.set(DEFAULT_MAC);

        if (this.jCheckBoxRestoreEvent.isSelected() == true) {
            binary.set(DEFAULT_EVENT);
            message = Factory.bundle.getString("Device_restart_needed_afrer_restore");
        }

        String title = Factory.bundle.getString("Restore_default_values");
        Object [] options = {Factory.bundle.getString("Yes"), Factory.bundle.getString("No")};
        // String.format with "%s\n%s" puts the title on the first line and the restart notice on
        // the second; the same title string is also used as the dialog caption.
        int result = JOptionPane.showOptionDialog(this, String.format ("%s\n%s", title, message), Factory.bundle.getString("Restore_default_values"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        // showOptionDialog returns the index of the chosen option, so "Yes", the first option,
        // equals YES_OPTION (0). "No" or closing the dialog sends nothing.
        if (result == JOptionPane.YES_OPTION) {
            
            // The restore task is queued first and the read tasks below after it, so each ticked
            // part is read back after the device has been reset. The checkboxes are read again
            // here instead of from binary.
            Task task = Factory.getDevice().getRestoreTask((byte) binary.getInt(0, 4));
            Factory.getThreadConnect().addTask(task);

            // getTask can throw SmetException; the first failure stops the remaining reads from
            // being queued, is logged, and is shown with its message and first stack frame. The
            // restore task is already queued by then.
            try {
            
                // Pobiera konfigurację
                if (this.jCheckBoxRestoreConfig.isSelected() == true)
                    Factory.getThreadConnect().addTasks(this.config.getTask(Device.READ));

                // Pobiera subskrybentów
                if (this.jCheckBoxRestoreSub.isSelected() == true)
                    Factory.getThreadConnect().addTasks(Factory.getDevice().getSubscribersList().getTask(Device.READ));

                // Pobiera MAC
                if (this.jCheckBoxRestoreMac.isSelected() == true)
                    Factory.getThreadConnect().addTasks(Factory.getDevice().getMacList().getTask(Device.READ));

                // Pobiera zdarzenia
                if (this.jCheckBoxRestoreEvent.isSelected() == true)
                    Factory.getThreadConnect().addTasks(Factory.getDevice().getEventsList().getTask(Device.READ));

            } catch (SmetException ex) {
                java.util.logging.Logger.getLogger(FrameConfig.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, String.format("%s\n%s", ex.getMessage(), ex.getStackTrace()[0]),
                SmetException.class.getSimpleName(), JOptionPane.WARNING_MESSAGE);
            }
        }
    }
    

    /**
     * Zdarzenie zaznaczenia pola wyboru ustawień serwera NTP.
     * 
     * @param evt zdarzenie zaznaczenia pola wyboru serwera NTP.
     */
    private void jCheckBoxTimeItemStateChanged(java.awt.event.ItemEvent evt) {                                               
        
        // The checkbox only controls editing of the NTP address; the time zone combo box stays
        // enabled either way.
        this.ipFieldNTP.setEnabled(this.jCheckBoxTime.isSelected());
    }                                              

    /**
     * Zdarzenie zaznaczenia pola wyboru protokołu prostego.
     * 
     * @param evt zdarzenie zaznaczenia pola wyboru protokołu prostego.
     */
    private void jCheckBoxSimpleItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
        
        // Port and key follow the checkbox together. refresh reaches this handler through
        // setSelected only when the Config value differs from the current state, because item
        // events fire only on a change.
        boolean result = this.jCheckBoxSimple.isSelected();
        
        this.jTextFieldSimplePort.setEnabled(result);
        this.jFormattedTextFieldSimpleKey.setEnabled(result);
    }

    /**
     * Zdarzenie kliknięcia przycisku wysyłania czasu systemowego.
     * 
     * @param evt zdarzenie kliknięcie przycisku wysyłania czasu systemowego.
     */
    private void jButtonSendClockActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        
        // Tworzy strumień bajtów
        ByteArrayOutputStream stream = new ByteArrayOutputStream(6);
        // The text is expected in the mask layout dd-MM-yy HH:mm:ss; the six pairs below are read
        // at offsets 0, 3, 6, 9, 12 and 15, skipping the separators.
        String text = this.jFormattedTextFieldUserClock.getText();

        // Zapisuje dane do strumienia (cyfry dziesiętne jako BCD)
        stream.write( Integer.parseInt(text.substring(0, 2), 16) );
        // Parsing each pair in base 16 packs two decimal digits into one byte: "59" becomes 0x59,
        // which is 89, with high nibble 5 and low nibble 9. A blank placeholder left by the mask
        // makes parseInt throw NumberFormatException.
        stream.write( Integer.parseInt(text.substring(3, 5),16) );
        stream.write( Integer.parseInt(text.substring(6, 8), 16) );
        stream.write( Integer.parseInt(text.substring(9, 11), 16) );
        stream.write( Integer.parseInt(text.substring(12, 14), 16) );
        stream.write( Integer.parseInt(text.substring(15, 17), 16) );

        // The six bytes become the body of the CLOCK command, and the task is added to the
        // connection thread's list in the same way as the restore and ping tasks.
        Task task = new Task( Device.CLOCK, Device.createCommand(Device.CLOCK, stream.toByteArray()), null);
        Factory.getThreadConnect().addTask(task);
    }

    /**
     * Zdarzenie zmiany wybranego formatu.
     * 
     * @param evt zdarzenie zmiany wybranego formatu.
     */
    private void jComboBoxFormatItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
       
        // Each change of selection fires DESELECTED for the old item and SELECTED for the new one;
        // only SELECTED is handled, so the panels switch once per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {

            // Pobiera format
            int format;
            ObjectComboBox objectComboBox = (ObjectComboBox) this.jComboBoxFormat.getSelectedItem();
            format = objectComboBox.getValue();

            // Aktywuje przedłużony protokół SurGuarda
            this.panelSurGuard.setExtensionMode(format == Config.FORMAT_SURGUARD_MLR2 || format == Config.FORMAT_SURGUARD_MLR2E
                    || format == Config.FORMAT_SURGUARD_MLR2E_TCP);
            
            // Extension mode is on for MLR2, MLR2E and MLR2E_TCP and off for MLR2_TCP and every
            // non-SurGuard format. The card number folds the SurGuard variants onto the MLR2 card:
            // MLR2E shows it directly, and both TCP variants show it with setTcp(true). Every
            // other format shows the card named after its own value, with TCP off.
            int number;
            
            // Jeśli MLR2E
            if (format == Config.FORMAT_SURGUARD_MLR2E)
                number = Config.FORMAT_SURGUARD_MLR2;
            else
                number = format;

            // Dla formatów TCP pokazuje kartę SurGuard z włączonym TCP
            if (format == Config.FORMAT_SURGUARD_MLR2_TCP || format == Config.FORMAT_SURGUARD_MLR2E_TCP) {
                number = Config.FORMAT_SURGUARD_MLR2;
                this.panelSurGuard.setTcp(true);
            } else
                this.panelSurGuard.setTcp(false);

            // Example: with MLR2E_TCP selected, number becomes FORMAT_SURGUARD_MLR2, its decimal
            // string names the card shown, TCP is on and extension mode is on.
            String string = Integer.toString(number);
            CardLayout c1 = (CardLayout) this.jPanelFormatCards.getLayout();
            c1.show(this.jPanelFormatCards, string);
        }
    }

    /**
     * Zdarzenie zmiany korekty czasu letniego i zimowego.
     * 
     * @param evt zdarzenie zmiany korekty czasu letniego i zimowego.
     */
    private void jComboBoxTimeItemStateChanged(java.awt.event.ItemEvent evt) {                                               
        
        // Indexes 3 and 4 are the two corrections by date in the list setLanguage builds; indexes
        // 0 to 2 leave both date fields disabled. The selected index is read instead of the event,
        // so the DESELECTED and SELECTED events of one change give the same result.
        boolean result = false;
        
        // Pobiera wybraną korektę
        int view = this.jComboBoxTime.getSelectedIndex();
        
        // Jeśli wybrano korektę według dat
        if (view == 3 || view == 4)
            result = true;       
        
        this.jFormattedTextFieldTimeA.setEnabled(result);
        this.jFormattedTextFieldTimeB.setEnabled(result);
    }                                               

    /**
     * Zmiana statusu protokołu TCP.
     * 
     * @param evt zdarzenie zmiany statusu protokołu TCP. 
     */
    private void jCheckBoxTcpItemStateChanged(java.awt.event.ItemEvent evt) {                                              
        
        // All four login fields share one enabled state; refresh triggers this through setSelected
        // when the Config's TCP flag differs from the checkbox.
        boolean result = this.jCheckBoxTcp.isSelected();
        
        this.jFormattedTextFieldUser.setEnabled(result);
        this.jFormattedTextFieldPassword.setEnabled(result);
        this.jTextFieldUserPort.setEnabled(result);
        this.jTextFieldWwwPort.setEnabled(result);
    }                                              

    /**
     * Zmiana statusu przycisku przywracania ustawień.
     * 
     * @param evt zdarzenie zmiany dowolnej flagi zaznaczenia przywracania ustawień.
     */
    private void updateButtonRestore(java.awt.event.ItemEvent evt) { 
        
        // Pobiera statusy
        boolean configuration = this.jCheckBoxRestoreConfig.isSelected();
        boolean event = this.jCheckBoxRestoreEvent.isSelected();
        boolean mac = this.jCheckBoxRestoreMac.isSelected();
        boolean subscribers = this.jCheckBoxRestoreSub.isSelected();
        
        // Ustawia status przycisku
        this.jButtonRestore.setEnabled(configuration || event || mac || subscribers);
    }
          
    /**
     * Wybieranie statycznego adresu IP.
     * 
     * @param evt zdarzenie zmiany stanu przycisku.
     */    
    private void jRadioButtonStaticIpItemStateChanged(java.awt.event.ItemEvent evt) {                                                 
        
        // A static address forces static DNS and disables the
        // dynamic DNS choice, and leaving static IP reselects dynamic DNS. Selecting one DNS
        // button deselects the other in buttonGroupDns. That fires
        // jRadioButtonStaticDnsItemStateChanged, which updates ipFieldDns.
        boolean status;
       
        // Zmiana statusu komponentów
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            status = true;
            this.jRadioButtonStaticDns.setSelected(true);
        } else {
            status = false;
            this.jRadioButtonDynamicDns.setSelected(true);
        }
        
        // Aktywuje komponenty
        this.ipFieldIp.setEnabled(status);
        this.ipFieldMask.setEnabled(status);
        this.ipFieldGate.setEnabled(status);
        // Dynamic DNS is disabled only while static IP is selected; with dynamic IP both DNS
        // choices are available again.
        this.jRadioButtonDynamicDns.setEnabled(!status);
    }                                                 

    /**
     * Ustawianie dowolnego DNS.
     * 
     * @param evt zdarzenie zmiany stanu przycisku.
     */    
    private void jRadioButtonStaticDnsItemStateChanged(java.awt.event.ItemEvent evt) {                                                       
        
        // Uses the event's state rather than isSelected, so the field reacts both to selecting
        // static DNS and to the deselection caused by picking dynamic DNS in buttonGroupDns.
        this.ipFieldDns.setEnabled(evt.getStateChange() == ItemEvent.SELECTED);
    }                                                      

    /**
     * Ustawianie ping.
     * 
     * @param evt zdarzenie zmiany stanu pola wyboru.
     */        
    private void jCheckBoxPingItemStateChanged(java.awt.event.ItemEvent evt) {                                               
        
        this.jTextFieldAddressPing.setEnabled(this.jCheckBoxPing.isSelected());
    }                                              

    /**
     * Wyznaczanie ping.
     * 
     * @param evt zdarzenie kliknięcia przycisku pingowania.
     */        
    private void jButtonTestPingActionPerformed(java.awt.event.ActionEvent evt) {                                                
        
        String string = this.jTextFieldAddressPing.getText();        
        while (string.length() < 24) string += ' ';
        Task task = new Task( Device.PING, Device.createCommand(Device.PING, string.getBytes()), null);
        Factory.getThreadConnect().addTask(task);
    }

    /** Odświeża status komponentów. */
    public void refresh() {
        
        // Ustawienia sieciowe
        this.ipFieldIp.setIp(this.config.getAddressIp());
        // Every Config value is copied into a control. Several setters below fire item listeners,
        // so enabled states follow the values, but only where a value actually changes.
        this.ipFieldMask.setIp(this.config.getMaskIp());
        this.ipFieldGate.setIp(this.config.getGateIp());
        this.jTextFieldExtendedPort.setText(Integer.toString(this.config.getExtendedPort()));
        // Dynamic is set before static so the group ends with the Config's choice. Selecting
        // static runs jRadioButtonStaticIpItemStateChanged, which selects static DNS and disables
        // dynamic DNS, before the next line applies the stored DNS choice.
        this.jRadioButtonDynamicIp.setSelected(!this.config.isStaticAddressIp());
        this.jRadioButtonStaticIp.setSelected(this.config.isStaticAddressIp());
        this.jRadioButtonStaticDns.setSelected(this.config.isStaticAddressDnsIp());
        this.ipFieldDns.setIp(this.config.getAddressDnsIp());
        this.jCheckBoxControlMac.setSelected(this.config.isControlMac());
        this.jCheckBoxBuzzer.setSelected(this.config.isBuzzer());
        this.jCheckBoxConvertIdA.setSelected(this.config.isConvertIdA());
        this.jCheckBoxConvertEventA.setSelected(this.config.isConvertEventA());
        this.jCheckBoxSimple.setSelected(this.config.isSimple());
        this.jCheckBoxTcp.setSelected(this.config.isEnabledTcp());
        this.jFormattedTextFieldExtendedKey.setText(this.config.getExtendedKey());

        // Format TEL
        this.panelTel.setSelectedFormat(this.config.getFormatTel());
        
        // Konfiguracja serwera Web
        this.jFormattedTextFieldUser.setText(this.config.getLogin());
        this.jFormattedTextFieldPassword.setText(this.config.getPassword());
        
        // RS-232
        this.jComboBoxFormat.setSelectedIndex(ObjectComboBox.getIndexValue(this.jComboBoxFormat, this.config.getFormat()));
        // The format combo box is matched by value through ObjectComboBox.getIndexValue, while
        // baud, data bits, stop bits and parity use the stored number directly as the index;
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside the
        // list.
        this.jComboBoxBaud.setSelectedIndex(this.config.getBaud());
        this.jComboBoxBitLen.setSelectedIndex(this.config.getBitLen());
        this.jComboBoxBitStop.setSelectedIndex(this.config.getBitStop());
        this.jComboBoxParity.setSelectedIndex(this.config.getParity());

        // Ustawienia czasu systemowego
        this.jComboBoxTime.setSelectedIndex(this.config.getOffset());
        this.jCheckBoxTime.setSelected(this.config.isNtpEnabled());
        this.jFormattedTextFieldTimeA.setText(this.config.getStringTimeA());
        this.jFormattedTextFieldTimeB.setText(this.config.getStringTimeB());
        this.ipFieldNTP.setIp(this.config.getAddressNtpIp());
        // Example: getOffsetNtp() of -5 gives index 7, "UTC -5h". Values outside -12 to 12 give an
        // index outside the 25 entries, which setSelectedIndex rejects with
        // IllegalArgumentException.
        this.jComboBoxOffsetNTP.setSelectedIndex(12 + this.config.getOffsetNtp());
     
        // Panel Visonic
        this.panelVisonic.setNumberDevice(this.config.getDeviceConfig(0));
        
        // Panel SurGuard
        this.panelSurGuard.setNumberDevice(this.config.getDeviceConfig(0));
        
        // Panel RSM-02
        this.panelRSM.setNumberDevice(this.config.getDeviceConfig(0));

        // A GPRS or ETHM line of 0 falls back to the main line number in device config slot 1.
        // Example: getGprsLine() 0 and getDeviceConfig(1) 3 give gprs 3, while getGprsLine() 5
        // keeps 5. The Visonic and SurGuard panels receive the same three line values.
        int gprs = 0;
        int ethm = 0;
        
        if (this.config.getGprsLine() == 0)
            gprs = this.config.getDeviceConfig(1);
        else
            gprs = this.config.getGprsLine();
        
        if (this.config.getEthmLine() == 0)
            ethm = this.config.getDeviceConfig(1);
        else
            ethm = this.config.getEthmLine();
        
        this.panelVisonic.setLineNumber(this.config.getDeviceConfig(1));
        this.panelVisonic.setGprsLineNumber(gprs);
        this.panelVisonic.setEthmLineNumber(ethm);
            
        this.panelSurGuard.setLineNumber(this.config.getDeviceConfig(1));
        this.panelSurGuard.setGprsLineNumber(gprs);
        this.panelSurGuard.setEthmLineNumber(ethm);
        // Slot 0 of the device config feeds setNumberDevice of all three panels, slot 1 the line
        // number, and slot 2 the test period of SurGuard and RSM; update writes back only the
        // slots that belong to the selected format's panel.
        this.panelSurGuard.setPeriodTest(this.config.getDeviceConfig(2));
        this.panelSurGuard.setPort(this.config.getPortSurgard());

        this.panelRSM.setPeriodTest(this.config.getDeviceConfig(2));
        this.panelSurGuard.setTableCode(this.config.getTableCode());
        
        // Ustawienia portu prostego
        this.jFormattedTextFieldSimpleKey.setText(this.config.getSimpleKey());
        this.jTextFieldSimplePort.setText(Integer.toString(this.config.getSimplePort()));
        
        // Ustawienia TCP
        this.jTextFieldUserPort.setText(Integer.toString(this.config.getUserPort()));
        this.jTextFieldWwwPort.setText(Integer.toString(this.config.getWwwPort()));
        
        // Ping
        this.jCheckBoxPing.setSelected(this.config.isPingEnabled());
        this.jTextFieldAddressPing.setText(this.config.getAddressPing());

        // Bufor zdarzeń
        this.jTextFieldBufferSize.setText(Integer.toString(this.config.getBufferSize()));
        // Besides filling the field, this sets the event list's stop address from the buffer size
        // through a static call, so loading a Config also changes EventsList state outside this
        // window.
        EventsList.setADDRESS_STOP(this.config.getBufferSize());
    }

    /** Aktualizuje konfigurację i pobiera statusy kontrolek. */
    public void update() {
        
        // Pobiera statusy kontrolek - ustawienia sieciowe
        this.config.setAddressIp(this.ipFieldIp.getIp());
        // Reads every control back into the Config in the same groups as refresh. The
        // Integer.parseInt calls throw NumberFormatException for text that is not a whole number,
        // so stopEditing should succeed before this runs; the buffer size field is not among its
        // checks.
        this.config.setMaskIp(this.ipFieldMask.getIp());
        this.config.setGateIp(this.ipFieldGate.getIp());
        int extendedPort = Integer.parseInt(this.jTextFieldExtendedPort.getText());
        this.config.setExtendedPort(extendedPort);    
        this.config.setStaticAddressIp(this.jRadioButtonStaticIp.isSelected());
        this.config.setStaticAddressDnsIp(this.jRadioButtonStaticDns.isSelected());
        this.config.setAddressDnsIp(this.ipFieldDns.getIp());
        this.config.setControlMac(this.jCheckBoxControlMac.isSelected());
        this.config.setBuzzer(this.jCheckBoxBuzzer.isSelected());
        this.config.setConvertIdA(this.jCheckBoxConvertIdA.isSelected());
        this.config.setConvertEventA(this.jCheckBoxConvertEventA.isSelected());
        this.config.setSimple(this.jCheckBoxSimple.isSelected());
        this.config.setEnabledTcp(this.jCheckBoxTcp.isSelected());
        this.config.setExtendedKey(this.jFormattedTextFieldExtendedKey.getText());

        // Format TEL
        this.config.setFormatTel(this.panelTel.getSelectedFormat());
        
        // Konfiguracja serwera Web
        this.config.setLogin(this.jFormattedTextFieldUser.getText());
        this.config.setPassword(this.jFormattedTextFieldPassword.getText());
        
        // RS-232
        ObjectComboBox objectComboBox = (ObjectComboBox) this.jComboBoxFormat.getSelectedItem();
        // Needs a selected format: while the list is empty, before setLanguage or a version
        // notification first fills it, getSelectedItem returns null.
        int format = objectComboBox.getValue();
        this.config.setFormat(format);
        this.config.setBaud(this.jComboBoxBaud.getSelectedIndex());
        this.config.setBitLen(this.jComboBoxBitLen.getSelectedIndex());
        this.config.setBitStop(this.jComboBoxBitStop.getSelectedIndex());
        this.config.setParity(this.jComboBoxParity.getSelectedIndex());

        // Ustawienia czasu systemowego
        this.config.setOffset(this.jComboBoxTime.getSelectedIndex());
        this.config.setNtpEnabled(this.jCheckBoxTime.isSelected());
        this.config.setTimeA(this.jFormattedTextFieldTimeA.getText());
        this.config.setTimeB(this.jFormattedTextFieldTimeB.getText());
        this.config.setAddressNtpIp(this.ipFieldNTP.getIp());
        // Inverse of the mapping in refresh: index 0 becomes -12 and index 24 becomes +12.
        this.config.setOffsetNtp(-12 + this.jComboBoxOffsetNTP.getSelectedIndex());
        
        // Panel Visonic
        if (this.config.getFormat() == Config.FORMAT_VISONIC) {
        
            // Only the panel of the selected format is read. Visonic writes slots 0 and 1 and the
            // GPRS and ETHM lines; the SurGuard variants also write slot 2 and the SurGuard port.
            // Any other format value, the phone one included, falls to the RSM branch, which
            // writes slots 0 and 2 and leaves slot 1 and the line numbers unchanged.
            this.config.setDeviceConfig(0, this.panelVisonic.getNumberDevice());
            this.config.setDeviceConfig(1, this.panelVisonic.getLineNumber());
            this.config.setGprsLine(this.panelVisonic.getGprsLineNumber());
            this.config.setEthmLine(this.panelVisonic.getEthmLineNumber());

        // Panel SurGuard - ilość kont i linia dla RS oraz GPRS
        } else if (this.config.getFormat() == Config.FORMAT_SURGUARD_MLR2 || this.config.getFormat() == Config.FORMAT_SURGUARD_MLR2E
                || this.config.getFormat() == Config.FORMAT_SURGUARD_MLR2_TCP || this.config.getFormat() == Config.FORMAT_SURGUARD_MLR2E_TCP) {
        
            this.config.setDeviceConfig(0, this.panelSurGuard.getNumberDevice());
            this.config.setDeviceConfig(1, this.panelSurGuard.getLineNumber());
            this.config.setDeviceConfig(2, this.panelSurGuard.getPeriodTest());
            this.config.setPortSurgard(this.panelSurGuard.getPort());
            
            this.config.setGprsLine(this.panelSurGuard.getGprsLineNumber());
            this.config.setEthmLine(this.panelSurGuard.getEthmLineNumber());
        
        // Panel RSM-02
        } else {
        
            this.config.setDeviceConfig(0, this.panelRSM.getNumberDevice());
            this.config.setDeviceConfig(2, this.panelRSM.getPeriodTest());
        } 
        
        // Kod tabeli testowej dla SurGuarda
        this.config.setTableCode(this.panelSurGuard.getTableCode());
        
        // Ustawienia portu prostego
        this.config.setSimpleKey(this.jFormattedTextFieldSimpleKey.getText());
        int simplePort = Integer.parseInt(this.jTextFieldSimplePort.getText());
        this.config.setSimplePort(simplePort);
        
        // Ustawienia TCP
        int userPort = Integer.parseInt(this.jTextFieldUserPort.getText());
        this.config.setUserPort(userPort);
        int wwwPort = Integer.parseInt(this.jTextFieldWwwPort.getText());
        this.config.setWwwPort(wwwPort);
        
        // Ping
        this.config.setPingEnabled(this.jCheckBoxPing.isSelected());
        this.config.setAddressPing(this.jTextFieldAddressPing.getText());

        // Bufor zdarzeń
        int bufferSizeOld = this.config.getBufferSize();
        // The old size is kept so the information dialog appears only when the value really
        // changed; entering the same size shows nothing.
        this.config.setBufferSize(Integer.parseInt(this.jTextFieldBufferSize.getText()));

        if (bufferSizeOld != this.config.getBufferSize()) {

            // Wyświetla komunikat
            String title = Factory.bundle.getString("Information");
            JOptionPane.showMessageDialog(this, Factory.bundle.getString("Restore_events"), title, JOptionPane.INFORMATION_MESSAGE);
        }

        // Pobiera statusy MAC
        MacTMO modelMac = (MacTMO) this.jTable.getModel();
        // The cast holds because setMacList always installs a MacTMO as the table model; that
        // model's own update handles the edited MAC rows.
        modelMac.update();
    }

    /**
     * Ustawia kursor na wskazanym polu.
     *  
     * @param index kod pola, na którym ma zostać ustawiony kursor.
     */
    public void setFocus(int index) {

        // The FIELD codes select a tab and put the cursor in that field. The TAB codes only select
        // a tab. Any other code leaves tabIndex at 0, the network tab.
        JTextField jTextField = null;
        int tabIndex = 0;

        // Przydziela na właściwą zakładkę i pole tekstowe
        switch (index) {

            // Case labels must be compile-time constants, so the Config FIELD_ and TAB_ codes are
            // constant ints and no two of them can share a value in this switch.
            case Config.FIELD_USER_PORT:
                jTextField = this.jTextFieldUserPort;
                // indexOfComponent finds a tab by its panel, so these cases do not depend on tab
                // order; it returns -1 for a panel not in the pane, and setSelectedIndex(-1) then
                // clears the selection.
                tabIndex = this.jTabbedPane1.indexOfComponent(this.jPanelConfigurator);
            break;

            case Config.FIELD_SIMPLE_PORT:
                jTextField = this.jTextFieldSimplePort;
                tabIndex = this.jTabbedPane1.indexOfComponent(this.jPanelMonitoring);
            break;

            case Config.FIELD_EXTENDED_PORT:
                jTextField = this.jTextFieldExtendedPort;
                tabIndex = this.jTabbedPane1.indexOfComponent(this.jPanelMonitoring);
            break;
                
            case Config.TAB_NET:
                tabIndex = this.jTabbedPane1.indexOfComponent(this.jPanelNetwork);
            break;
                
            case Config.TAB_CLOCK:
                tabIndex = this.jTabbedPane1.indexOfComponent(this.jPanelClock1);
            break;
            
            case Config.TAB_MONITORING:
                tabIndex = this.jTabbedPane1.indexOfComponent(this.jPanelMonitoring);
            break;
            
            case Config.TAB_LOGIN:
                tabIndex = this.jTabbedPane1.indexOfComponent(this.jPanelConfigurator);
            break;

            case Config.FIELD_SURGARD_PORT:
                // The field comes from panelSurGuard, which sits inside the format cards on the
                // reporting tab, so that tab is selected.
                jTextField = this.panelSurGuard.getTextFieldPort();
                tabIndex = this.jTabbedPane1.indexOfComponent(this.jPanelMonitoring);
            break;
        }

        // Aktywuje właściwą zakładkę
        Factory.showFrame(this);
        // The tab is selected before grabFocus below, because a field on a hidden tab is not
        // showing and cannot take focus.
        this.jTabbedPane1.setSelectedIndex(tabIndex);

        // Wstawia kursor i zaznacza tekst
        if (jTextField != null) {

            // grabFocus requests focus without the checks requestFocus makes; selecting from 0 to
            // the text length highlights the whole value, so typing replaces it.
            jTextField.grabFocus();
            jTextField.setSelectionStart(0);
            jTextField.setSelectionEnd( jTextField.getText().length() );
        }
    }

    /**
     * Finalizuje edycję komponentów.
     * 
     * @return status finalizacji edycji komponentów.
     */
    public boolean stopEditing() {

        // Checks run in a fixed order and stop at the first failure: the MAC table editor, the
        // chosen format's panel, the IP, mask, gateway and NTP addresses, the three date fields,
        // then the four ports. Each failure calls setFocus and throws an empty SmetException that
        // the catch swallows, so the method simply returns false.
        boolean result = false;

        try {

            // Finalizuje edycję tabeli zarządzającej MAC
            TableCellEditor editor = this.jTable.getCellEditor();
            
            // stopCellEditing commits a cell being edited and returns false when the editor
            // rejects its value, leaving the editor open; with no cell being edited getCellEditor
            // returns null and this step passes.
            if (editor != null && editor.stopCellEditing() == false) {
                setFocus(Config.TAB_NET);
                throw new SmetException("");
            }

            // Pobiera format
            ObjectComboBox objectComboBox = (ObjectComboBox) this.jComboBoxFormat.getSelectedItem();
            // -1 is used when the list has no selection; only a SurGuard variant or Visonic asks
            // its panel to stop editing, and every other format skips this step.
            int format = -1;
            
            if (objectComboBox != null)
                format = objectComboBox.getValue();
            
            // Finalizuje edycję formatu MLR2
            if ((format == Config.FORMAT_SURGUARD_MLR2 || format == Config.FORMAT_SURGUARD_MLR2E
                    || format == Config.FORMAT_SURGUARD_MLR2_TCP || format == Config.FORMAT_SURGUARD_MLR2E_TCP)
                    && this.panelSurGuard.stopEditing() == false) {
                setFocus(Config.TAB_MONITORING);
                throw new SmetException("");
            }
            
            // Finalizuje edycję formatu Visonic
            if (format == Config.FORMAT_VISONIC && this.panelVisonic.stopEditing() == false) {
                setFocus(Config.TAB_MONITORING);
                throw new SmetException("");
            }

            // Weryfikuje adresy IP
            InputVerifier inputVerifier = this.ipFieldIp.getInputVerifier();

            // IP, mask and gateway failures lead to the network tab. The NTP address and the three
            // date fields lead to the clock tab.
            if (inputVerifier.verify(this.ipFieldIp) == false) {
                setFocus(Config.TAB_NET);
                throw new SmetException("");
            }
            
            inputVerifier = this.ipFieldMask.getInputVerifier();
            
            if (inputVerifier.verify(this.ipFieldMask) == false) {
                setFocus(Config.TAB_NET);
                throw new SmetException("");
            }
            
            inputVerifier = this.ipFieldGate.getInputVerifier();
            
            if (inputVerifier.verify(this.ipFieldGate) == false) {
                setFocus(Config.TAB_NET);
                throw new SmetException("");
            }
            
            inputVerifier = this.ipFieldNTP.getInputVerifier();
            
            if (inputVerifier.verify(this.ipFieldNTP) == false) {
                setFocus(Config.TAB_CLOCK);
                throw new SmetException("");
            }
            
            // Weryfikuje date i czas
            inputVerifier = this.jFormattedTextFieldUserClock.getInputVerifier();

            // These are the same DateVerifier objects setVerifier installed; calling verify here
            // checks the fields even if focus never left them.
            if (inputVerifier.verify(this.jFormattedTextFieldUserClock) == false) {
                setFocus(Config.TAB_CLOCK);
                throw new SmetException("");
            }

            inputVerifier = this.jFormattedTextFieldTimeA.getInputVerifier();
            
            if (inputVerifier.verify(this.jFormattedTextFieldTimeA) == false) {
                setFocus(Config.TAB_CLOCK);
                throw new SmetException("");
            }
            
            inputVerifier = this.jFormattedTextFieldTimeB.getInputVerifier();
            
            if (inputVerifier.verify(this.jFormattedTextFieldTimeB) == false) {
                setFocus(Config.TAB_CLOCK);
                throw new SmetException("");
            }
     
            // Weryfikuje pola liczbowe
            inputVerifier = this.jTextFieldSimplePort.getInputVerifier();

            // The simple and extended port fields lead to the reporting tab, and the user and www
            // ports below to the login tab. Both select a tab without focusing a field.
            if (inputVerifier.verify(this.jTextFieldSimplePort) == false) {
                setFocus(Config.TAB_MONITORING);
                throw new SmetException("");
            }
            
            inputVerifier = this.jTextFieldExtendedPort.getInputVerifier();
            
            if (inputVerifier.verify(this.jTextFieldExtendedPort) == false) {
                setFocus(Config.TAB_MONITORING);
                throw new SmetException("");
            }
            
            inputVerifier = this.jTextFieldUserPort.getInputVerifier();
            
            if (inputVerifier.verify(this.jTextFieldUserPort) == false) {
                setFocus(Config.TAB_LOGIN);
                throw new SmetException("");
            }

            inputVerifier = this.jTextFieldWwwPort.getInputVerifier();

            if (inputVerifier.verify(this.jTextFieldWwwPort) == false) {
                setFocus(Config.TAB_LOGIN);
                throw new SmetException("");
            }

            // Reached only when every check above passed.
            result = true;

        } catch (SmetException ex) {}          

        return result;
    }

    /**
     * Pobieranie aktualnej konfiguracji.
     * 
     * @return aktualna konfiguracja.
     * @throws SmetException błąd konfiguracji.
     */
    public Config getConfig() throws SmetException {

        // Copies the controls into the Config before returning it, so the caller gets the edited
        // values in the same object this frame holds. It does not call stopEditing, which callers
        // need to run first so the parse steps in update succeed.
        this.update();
        return this.config;
    }

    /**
     * Ustawia aktualną konfigurację.
     * 
     * @param config aktualna konfiguracja.
     */
    public void setConfig(Config config) {

        // Unregistering from the old Config first means only the current Config's "change" events
        // reach propertyChange; refresh then fills the controls from the new one.
        if (this.config != null)
            this.config.removePropertyChangeListener(this);
        
        this.config = config;
        
        if (this.config != null)
            this.config.addPropertyChangeListener(this);
        
        this.refresh();
    }

    /**
     * Pobieranie aktualnej listy MAC.
     * 
     * @return aktualna lista MAC.
     */
    public MacList getMacList() {
        return this.macList;
    }

    /**
     * Ustawia aktualną listę MAC.
     * 
     * @param macList aktualna lista MAC.
     */
    public void setMacList(MacList macList) {

        this.macList = macList;
        // The new XTableColumnModel is set before createDefaultColumnsFromModel so the columns
        // built from MacTMO go into it, and the cell editors and renderers are attached afterwards
        // because they need those columns to exist.
        XTableColumnModel xTableColumnModel = new XTableColumnModel();

        MacTMO macTMO = new MacTMO(macList);
        this.jTable.setModel(macTMO);
        this.jTable.setColumnModel(xTableColumnModel);
        this.jTable.createDefaultColumnsFromModel();
        
        macTMO.setCellEditors(this.jTable);
        macTMO.setCellRenderers(this.jTable);
        
        // A row sorter lets a header click sort the MAC rows; view and model row indexes can then
        // differ.
        this.jTable.setAutoCreateRowSorter(true);
    }

    /** Zadanie wstawiające obecny czas systemowy do pola tekstowego. */
    class Clock extends java.util.TimerTask {

        private JFormattedTextField jFormattedTextField;
        /**
         * Ticks left before the field is overwritten once it has lost focus. It starts at 0, so
         * the very first tick writes the time at once.
         */
        private int delay;

        /**
         * Konstruktor obiektu.
         *
         * @param jFormattedTextField pole zegara.
         */
        public Clock(JFormattedTextField jFormattedTextField) {
            this.jFormattedTextField = jFormattedTextField;
        } 

        /** Aktualizuje pole zegara, gdy nie jest edytowane. */
        @Override
        public void run() {

            // While the field has focus the user may be typing, so delay is reset to 3 and nothing
            // is written. After focus leaves, the decremented values are 2, 1, 0 and -1, so the
            // fourth unfocused tick writes the current time; delay then stays at 0 and each later
            // tick writes again.
            if(this.jFormattedTextField.hasFocus() == false) {

                this.delay--;

                if (delay < 0) {
                    this.delay = 0;
                    // Writes in the same dd-MM-yy HH:mm:ss layout that the mask and the clock
                    // verifier use, so jButtonSendClockActionPerformed can slice the text at its
                    // fixed offsets.
                    this.jFormattedTextField.setText(new Calendar().toString("dd-MM-yy HH:mm:ss"));
                }

            } else
                this.delay = 3;
        }
    }

    /** Ukrywa tekst podpowiedzi po zadanej liczbie sekund od zdarzenia. */
    class HintHider extends Thread {

        private javax.swing.JLabel label;
        private int second;
        /**
         * volatile because restart writes the counter from the caller's thread while run reads and
         * decrements it on this thread.
         */
        private volatile int counter = 0;

        public HintHider(javax.swing.JLabel label, int second) {

            this.label = label;
            this.second = second;
        }

        /** Cykliczne ukrywanie komponentu. */
        @Override
        public void run() {

            try {

                // Loops until the thread is interrupted; an interrupt during sleep raises
                // InterruptedException, which ends the loop and is logged.
                while (this.isInterrupted() == false) {

                    Thread.sleep(1000);

                    if (this.counter > 0)
                        this.counter--;

                    // Visibility is recomputed on every tick: after restart with 5, the next tick
                    // leaves 4 and shows the label, and the fifth tick reaches 0 and hides it.
                    // While the counter is 0, each tick keeps the label hidden.
                    FrameConfig.this.jLabelHint.setVisible(this.counter > 0);
                }

            } catch (InterruptedException ex) {
                java.util.logging.Logger.getLogger(FrameConfig.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        /** Restartuje licznik. */
        public void restart() {
            // Reloading the counter during a countdown extends the display; visibility itself
            // changes only on the next tick of run.
            this.counter = this.second;
        }
    }

    /**
     * Keeps the two IP radio buttons mutually exclusive; the deselection events from this group
     * drive jRadioButtonStaticIpItemStateChanged.
     */
    private javax.swing.ButtonGroup buttonGroupIp;
    /**
     * Keeps the two DNS radio buttons mutually exclusive; jRadioButtonStaticIpItemStateChanged
     * selects one of them, and the other is deselected through this group.
     */
    private javax.swing.ButtonGroup buttonGroupDns;
    private Graphics.IpField ipFieldDns;
    private Graphics.IpField ipFieldGate;
    private Graphics.IpField ipFieldIp;
    private Graphics.IpField ipFieldMask;
    private Graphics.IpField ipFieldNTP;
    private javax.swing.JButton jButtonRestore;
    private javax.swing.JButton jButtonSendClock;
    private javax.swing.JButton jButtonTestPing;
    private javax.swing.JCheckBox jCheckBoxBuzzer;
    private javax.swing.JCheckBox jCheckBoxControlMac;
    private javax.swing.JCheckBox jCheckBoxConvertEventA;
    private javax.swing.JCheckBox jCheckBoxConvertIdA;
    private javax.swing.JCheckBox jCheckBoxPing;
    private javax.swing.JCheckBox jCheckBoxRestoreConfig;
    private javax.swing.JCheckBox jCheckBoxRestoreEvent;
    private javax.swing.JCheckBox jCheckBoxRestoreMac;
    private javax.swing.JCheckBox jCheckBoxRestoreSub;
    private javax.swing.JCheckBox jCheckBoxSimple;
    private javax.swing.JCheckBox jCheckBoxTcp;
    private javax.swing.JCheckBox jCheckBoxTime;
    private javax.swing.JComboBox jComboBoxBaud;
    private javax.swing.JComboBox jComboBoxBitLen;
    private javax.swing.JComboBox jComboBoxBitStop;
    private javax.swing.JComboBox jComboBoxFormat;
    private javax.swing.JComboBox jComboBoxOffsetNTP;
    private javax.swing.JComboBox jComboBoxParity;
    private javax.swing.JComboBox jComboBoxTime;
    private javax.swing.JFormattedTextField jFormattedTextFieldExtendedKey;
    private javax.swing.JFormattedTextField jFormattedTextFieldPassword;
    private javax.swing.JFormattedTextField jFormattedTextFieldSimpleKey;
    private javax.swing.JFormattedTextField jFormattedTextFieldTimeA;
    private javax.swing.JFormattedTextField jFormattedTextFieldTimeB;
    private javax.swing.JFormattedTextField jFormattedTextFieldUser;
    /**
     * Written by the Clock timer task, read by jButtonSendClockActionPerformed and checked again
     * in stopEditing.
     */
    private javax.swing.JFormattedTextField jFormattedTextFieldUserClock;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel1Password;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabelBaud;
    private javax.swing.JLabel jLabelBitLen;
    private javax.swing.JLabel jLabelBitStop;
    private javax.swing.JLabel jLabelBufferSize;
    private javax.swing.JLabel jLabelDns;
    private javax.swing.JLabel jLabelExtendedKey;
    private javax.swing.JLabel jLabelExtendedPort;
    private javax.swing.JLabel jLabelFormat;
    private javax.swing.JLabel jLabelGate;
    /**
     * setPingConfirmMessage sets its text, and HintHider decides when it is visible.
     */
    private javax.swing.JLabel jLabelHint;
    private javax.swing.JLabel jLabelIp;
    private javax.swing.JLabel jLabelIpPing;
    private javax.swing.JLabel jLabelMask;
    private javax.swing.JLabel jLabelNTP;
    private javax.swing.JLabel jLabelParity;
    private javax.swing.JLabel jLabelRS;
    private javax.swing.JLabel jLabelSimpleKey;
    private javax.swing.JLabel jLabelSimplePort;
    private javax.swing.JLabel jLabelUser;
    private javax.swing.JLabel jLabelUserPort;
    private javax.swing.JLabel jLabelWwwPort;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanelAdwanced;
    private javax.swing.JPanel jPanelBufferSize;
    private javax.swing.JPanel jPanelChooser;
    private javax.swing.JPanel jPanelClock1;
    private javax.swing.JPanel jPanelConfigurator;
    private javax.swing.JPanel jPanelConvert;
    private javax.swing.JPanel jPanelExtended;
    private javax.swing.JPanel jPanelFormat;
    /**
     * Uses the CardLayout set in initComponents; the constructor names its cards "0" to "3".
     */
    private javax.swing.JPanel jPanelFormatCards;
    private javax.swing.JPanel jPanelMonitoring;
    private javax.swing.JPanel jPanelNetwork;
    private javax.swing.JPanel jPanelPing;
    private javax.swing.JPanel jPanelRS;
    private javax.swing.JPanel jPanelRestore;
    private javax.swing.JPanel jPanelSimple;
    private javax.swing.JRadioButton jRadioButtonDynamicDns;
    private javax.swing.JRadioButton jRadioButtonDynamicIp;
    private javax.swing.JRadioButton jRadioButtonStaticDns;
    private javax.swing.JRadioButton jRadioButtonStaticIp;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator6;
    /**
     * Tab positions 0 to 5 come from initComponents and are used by setLanguage, while setFocus
     * looks tabs up by panel instead.
     */
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Its model is the MacTMO installed by setMacList; stopEditing ends any open cell edit here
     * before the other checks run.
     */
    private javax.swing.JTable jTable;
    private Graphics.JTextFieldVerifier jTextFieldAddressPing;
    private javax.swing.JTextField jTextFieldBufferSize;
    private javax.swing.JTextField jTextFieldExtendedPort;
    private javax.swing.JTextField jTextFieldSimplePort;
    private javax.swing.JTextField jTextFieldUserPort;
    private javax.swing.JTextField jTextFieldWwwPort;
    
}
