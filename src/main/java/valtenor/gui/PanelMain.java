/*
 * Main panel of the program: it shows the device's state (configuration summary, failure and
 * phone-line icons, clock, monitoring times), a connection LED with its toggle, a progress bar and
 * a list of logged subscribers, and offers toolbar and keyboard actions for files and the device.
 * The constructor builds the widgets and binds the shortcuts. In non-applet mode it also hands the
 * port combo box to the communicator. It then inserts the tabs and hands the device's Status and
 * Timing objects, with this panel as listener, to FiredObject, so that later events reach
 * propertyChange. Whole-device writes, to a file or to the device, pass preWrite first. Device
 * reads and writes are only queued as tasks on Factory's connection thread. setConnect and
 * setProgress are public setters for the LED, the toggle and the progress bar.
 */
package valtenor.gui;

import Graphics.BlinkLeds;
import Graphics.FileChooser;
import Graphics.Led;

import Util.Calendar;
import Util.FiredObject;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import valtenor.Factory;
import valtenor.LogObject;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.ThreadConnect;
import valtenor.mdo.Config;
import valtenor.mdo.Device;
import valtenor.mdo.Failures;
import valtenor.mdo.Mac;
import valtenor.mdo.Status;
import valtenor.mdo.Subscriber;
import valtenor.mdo.TelephonConnect;
import valtenor.mdo.Timing;
import valtenor.mdo.XmlWriter;

/** Panel prezentujacy takie informacja jak 
 * Stan obecy zasilania, zlacza tel, timing monitorowania, komunikacja
 * Oraz posiada menu operacji na plikach i urzadzeniu
 *    
 */
public class PanelMain extends javax.swing.JPanel implements PropertyChangeListener {
    
    private static final long serialVersionUID = 1L;  
    
    //bindingi
    private static String BIND_CONFIG;
    /**
     * Shortcut labels, static and so shared by every instance. setKeyBinding fills them and
     * setLanguage and the connect handler show them in tooltips. They are null until setKeyBinding
     * has run.
     */
    private static String BIND_READ;
    private static String BIND_FLASH;
    private static String BIND_OPEN_FILE;
    private static String BIND_SAVE_FILE;
    private static String BIND_CONNECT;

    //Dane
    private Status status;
    /**
     * status and timing are the device objects this panel listens to. setStatus and setTiming swap
     * them, and they must be set before refreshStatus or refreshTiming run, because both methods
     * dereference them.
     */
    private Timing timing;
    private DefaultListModel modelLog; //dane listy logow na listingu logow
    /**
     * Blinker thread for the power LED while the link is in TIMEOUT. It is null in every other
     * state, and setConnect interrupts and drops it when another known state arrives.
     */
    private BlinkLeds blinkLeds;
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonConfig;
    private javax.swing.JButton jButtonDebug;
    private javax.swing.JButton jButtonOpenFile;
    private javax.swing.JButton jButtonRead;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSaveToFile;
    private javax.swing.JComboBox jComboBoxCom;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelClock;
    private javax.swing.JLabel jLabelConfig;
    private javax.swing.JLabel jLabelFailures;
    private javax.swing.JLabel jLabelTel;
    private javax.swing.JLabel jLabelTiming;
    private javax.swing.JList jListLog;
    private javax.swing.JMenuItem jMenuItemAdd;
    private javax.swing.JMenuItem jMenuItemClear;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanelClock;
    private javax.swing.JPanel jPanelInfo;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelMenu;
    private javax.swing.JPanel jPanelStatus;
    private javax.swing.JPanel jPanelTab;
    private javax.swing.JPopupMenu jPopupMenu;
    private javax.swing.JProgressBar jProgressBar;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane;
    private javax.swing.JToggleButton jToggleButtonConnect;
    private javax.swing.JToolBar jToolBarConfig;
    private javax.swing.JToolBar jToolBarConnect;
    private javax.swing.JToolBar jToolBarDebug;
    private javax.swing.JToolBar jToolBarDevice;
    private javax.swing.JToolBar jToolBarFile;
    private javax.swing.JToolBar jToolBarProgress;
    private Led ledPower;
    // End of variables declaration


    /**Creates new form PanelMain */
    public PanelMain() {
        // initComponents must run first: every widget field is null until it does, and all the
        // calls below use those fields.
        initComponents();
        // Besides binding keys, setKeyBinding sets the BIND_* labels that setLanguage later puts
        // into tooltips.
        setKeyBinding();
        
        //Menu w zaleznosci od typu
        jToolBarDebug.setVisible(Factory.isDebug());
        
        //Timing Monitorowania portow
        jLabelTiming.setVisible(Factory.isDebug());
        
        // Applet mode hides the file toolbar and the connect toggle. The COM-port combo box is
        // shown only when TCP is disabled.
        jToolBarFile.setVisible(!Factory.isApplet());
        jComboBoxCom.setVisible(!Factory.isTcpEnabled());

        jToggleButtonConnect.setVisible(!Factory.isApplet());
        
        // Comunikacja
        if(!Factory.isApplet()){
            // The communicator receives the port combo box under the key initComboBox. A
            // SmetException here is only logged, so the panel still opens.
            Map map = new HashMap();
            map.put("initComboBox", jComboBoxCom);
            try {
                Factory.getCommunicator().init(map);
            } catch (SmetException e) {
                Logger.getLogger(PanelMain.class
                        .getName()).log(Level.SEVERE, null, e);
            }
        }
        
        setVisible(true);

        //zakladki
        jTabbedPane.insertTab(Factory.bundle.getString("Subscribers"),null,
                Factory.getPanelSubscribers(),null,
                0);
        // initComponents left the log list as the only tab. Inserting Subscribers at index 0 moves
        // it to index 1, so LogEvents at 2 gives Subscribers, Logs, LogEvents. The setTitleAt
        // calls in setLanguage rely on that order.
        jTabbedPane.insertTab(Factory.bundle.getString("LogEvents"),null,
                Factory.getPanelLogEvents(),null,2);
        jTabbedPane.setSelectedIndex(0);
        // Extended mode attaches the tab pane to jPanelTab. Without this call none of the tabs
        // would be shown.
        setExtendedMode(true);
        
        // Status urzadzenia z urzadzenia
        setStatus(Factory.getDevice().getStatus());
       
        // Timing
        setTiming(Factory.getDevice().getTiming());
        
        //Log z urzadzenia
        modelLog = new DefaultListModel();
        // Replaces the sample model from initComponents, and addSub, removeSub and the Clear item
        // all work on modelLog. setStatus above must precede refreshStatus below, which reads
        // status.
        jListLog.setModel(modelLog);

        //odswieza dane o stanie urzadzenia
        refreshStatus();
        // Registers the colours the LED uses for index 1. This is the state setConnect selects
        // when the link is connected.
        ledPower.setColor(1, new Color(0, 255, 0),  new Color(200, 255, 200), new Color(255,255,255,100));
        
        if(!Factory.isApplet()){
            // Outside applet mode, an exception that no code catches, on any thread, is printed
            // and then shown to the user in a dialog.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
                @Override
                public void uncaughtException(Thread t, Throwable ex){
                    ex.printStackTrace();
                    StringBuilder e =   new StringBuilder();
                    e.append(ex.getMessage()).append("\n").append("------------");
                    // Walks the stack trace from the last frame down to index 0, the frame where
                    // the throwable was created, so the text lists frames outermost first. Frames
                    // are joined by newlines, with none after the last. Example: frames [a, b, c]
                    // give c, b, a.
                    for (int i = ex.getStackTrace().length-1; i >=0; i--) {
                        e.append(ex.getStackTrace()[i].toString());
                        if(i>0){
                            e.append("\n");
                        }
                    }
                    // The dialog is posted to the Swing event thread because the handler may run
                    // on any thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            JOptionPane.showMessageDialog(PanelMain.this, e.toString());
                        }
                    }); 
                }
            });
        }
    }
    /**
     * Re-applies localised texts after a language change. The tooltips embed the shortcut labels,
     * so setKeyBinding must have run before this.
     */
    public void setLanguage(){
        jMenuItemAdd.setText(Factory.bundle.getString("Add"));
        jMenuItemClear.setText(Factory.bundle.getString("Clear"));
        
        jButtonConfig.setToolTipText(
                String.format("%s (%s)", 
                Factory.bundle.getString("Configuration"), BIND_CONFIG));
                
        jButtonOpenFile.setToolTipText(
                String.format("%s (%s)", 
                Factory.bundle.getString("Open_file"), BIND_OPEN_FILE));
        
        jButtonSaveToFile.setToolTipText(
                String.format("%s (%s)", 
                Factory.bundle.getString("Save_file"), BIND_SAVE_FILE));
        
        jButtonRead.setToolTipText(
                String.format("%s (%s)", 
                Factory.bundle.getString("Read"), BIND_READ));
        
        jButtonSave.setToolTipText(
                String.format("%s (%s)",
                Factory.bundle.getString("Write"), BIND_FLASH));
                
        // These indexes follow the insertion order in the constructor: 0 Subscribers, 1 Logs, 2
        // LogEvents.
        jTabbedPane.setTitleAt(0, Factory.bundle.getString("Subscribers"));
        jTabbedPane.setTitleAt(1, Factory.bundle.getString("Logs"));
        jTabbedPane.setTitleAt(2, Factory.bundle.getString("LogEvents"));
               
        
        //odswieza dane o stanie urzadzenia
        status.setDirtyInfo(true);
        // Setting every dirty flag makes the following refreshStatus rebuild all status widgets.
        // Otherwise it would redraw only the parts that changed.
        status.getFailures().setDirty(true);
        status.getTelConnect().setDirty(true);
        refreshStatus();
    }
    /**
     * Each block binds a Ctrl shortcut at WHEN_IN_FOCUSED_WINDOW level, so it fires while any
     * component in the window has focus. It routes to the same handler as the matching toolbar
     * button. The BIND_* strings are only display labels; the real keys are the KeyStroke strings.
     */
    private void setKeyBinding(){
        {//Config
        BIND_CONFIG = "Ctrl+C";
        AbstractAction actionListener = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                jButtonConfigActionPerformed(e);
            }
        };
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl C"), "config");
        getActionMap().put("config", actionListener);
        }
        {//Save to file
        BIND_SAVE_FILE = "Ctrl+S";
        AbstractAction actionListener = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                jButtonSaveToFileActionPerformed(e);
            }
        };
        
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl S"), "saveFile");
        getActionMap().put("saveFile", actionListener);
        }
        {//Open File
        BIND_OPEN_FILE = "Ctrl+O";
        AbstractAction actionListener = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                jButtonOpenFileActionPerformed(e);
            }
        };
        
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl O"), "openFile");
        getActionMap().put("openFile", actionListener);
        }
        {//Save to ETHM
        BIND_FLASH = "Ctrl+F";
        AbstractAction actionListener = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                jButtonSaveActionPerformed(e);
            }
        };
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl F"), "writeToDevice");
        getActionMap().put("writeToDevice", actionListener);
        }
        {//Open to ETHM
        BIND_READ = "Ctrl+R";
        AbstractAction actionListener = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                jButtonReadActionPerformed(e);
            }
        };
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl R"), "readFromDevice");
        getActionMap().put("readFromDevice", actionListener);
        }
        {//Connect
        AbstractAction actionListener = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e){
                // Ctrl+Enter only flips the toggle. The change fires its ItemListener, so
                // connecting or disconnecting happens in jToggleButtonConnectItemStateChanged,
                // just as with a mouse click.
                jToggleButtonConnect.setSelected(!jToggleButtonConnect.isSelected());
            }
        };
        BIND_CONNECT = "Ctrl+Enter";
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl ENTER"), "connect");
        getActionMap().put("connect", actionListener);
        }
        setEnabled(true);
    }
    
    public Timing getTiming() {
        return timing;
    }
    /**Ustala timing i dodaje go do callbackow
     * @param timing 
     */
    public void setTiming(Timing timing){
        // The helper receives the old timing, the new one and this panel as listener. The old
        // timing is null on the constructor's first call.
        FiredObject.repleacePropertyChangeListener(this.timing, timing,this);
        this.timing = timing;
        // Firing change right after the swap lets propertyChange refresh the timing label from the
        // new object.
        this.timing.fire("change",null,null);
    }
    
    /**Wczytuje urzadzenie z pliku. Jesli blad wywoluje okno dialogowe
     * i probuje wczytac plik domyslny.
     */
    public Device getDeviceFromFile(File file){
        // Reads a Device stored with Java serialization, as writeToFile does for non-XML names. An
        // XML file fails here and lands in the error branch.
        Device device = null;         
        try (FileInputStream fis = new FileInputStream(file)) {
            ObjectInputStream ois = new ObjectInputStream(fis);
            device = (Device)ois.readObject();
        } catch (Exception e) {
            // The error is logged, and then a dialog shows the file path, a localised notice and
            // the exception message.
            Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, e);
            String message = String.format("%s\n%s.\n%s\n",file.getAbsolutePath(),
                    Factory.bundle.getString("Selected_file_is_demaged"), e.getMessage());
            String title = Factory.bundle.getString("Data_reading_error");
            JOptionPane.showMessageDialog(Factory.getPanelMain(), message,
                    title, JOptionPane.ERROR_MESSAGE);
            // On failure the default file is tried, unless the failing file is default.smet
            // itself, which stops endless recursion. That fallback installs its device through
            // readFromFile, while this call still returns null.
            if(!file.getName().equals("default.smet")){
                File fileDefault = new File("default.smet");
                readFromFile(fileDefault);
            }
        }
        return device;
    }
    public void readFromFile(File file){
        // A null device means the read failed. In that case Factory keeps its current device, or
        // the default one the fallback loaded.
        Device device = getDeviceFromFile(file);
        if(device != null){
                Factory.setDevice(device);
        }
    }
    /**
     * Validation gate for whole-device writes. Forms are checked, their data copied into the
     * models, and the models checked, in that order so model checks see the edited values. Returns
     * true only if all three steps pass; otherwise the SmetException message is mapped to a
     * localised warning dialog.
     */
    private boolean preWrite(){
        boolean result = false;
        //sprawdza wypelnienie okien konfiguracyjnych
        try {//wykrywanie ew. wyjatkow
            Factory.checkAllForms();
            //aktualizacja danych
            Factory.updateAllModels();
            //sprawdza poprawnosc urzadzenia
            Factory.checkAllModels();
            result = true;
            //Jesli jest blad wyrzuca komunikat
        } catch (SmetException e) {
            String title = Factory.bundle.getString("Incorrect_data");
            String message ="";
            // A message starting with stop editing means an editor could not be closed. preWrite
            // then returns false and shows no dialog.
            if(e.getMessage().startsWith("stop editing")){
                //przerwana edycja - bez komunikatu
                return result;
            }else if(e.getMessage().equals("Same port")){
                title = Factory.bundle.getString("Writing_error");
                message = Factory.bundle.getString("Same_port_number");
            }else if(e.getMessage().equals("Incorrect subscriber")){
                // For subscriber errors getObject carries the offending Subscriber, and its number
                // goes into the message. These casts depend on each message string matching the
                // kind of object the check attached.
                Subscriber subscriber = (Subscriber)e.getObject();
                message = String.format("%s : %d\n%s",
                        Factory.bundle.getString("Subscriber"),
                        subscriber.getNumber(), 
                        Factory.bundle.getString("Product_of_values_from_fields"));
            }else if(e.getMessage().equals("Subscriber is not unique")){
                // Uniqueness errors carry both clashing subscribers in a two-element array, and
                // their numbers fill the two placeholders of the localised template.
                Subscriber[] subscriber = (Subscriber[])e.getObject();
                message = String.format(Factory.bundle.getString("Subsriber_is_not_unique"),
                        subscriber[0].getNumber(),
                        subscriber[1].getNumber());
            }else if(e.getMessage().equals("Incorrect codeX1")){
                Subscriber subscriber = (Subscriber)e.getObject();
                message = String.format("%s : %d\n%s = 00",
                        Factory.bundle.getString("Subscriber"),
                        subscriber.getNumber(), 
                        Factory.bundle.getString("No_E"));
            }else if(e.getMessage().equals("Incorrect decodeX1")){
                Subscriber subscriber = (Subscriber)e.getObject();
                message = String.format("%s : %d\n%s = 00",
                        Factory.bundle.getString("Subscriber"),
                        subscriber.getNumber(), 
                        Factory.bundle.getString("Restore_E"));
            }else if(e.getMessage().equals("Incorrect codeX2")){
                Subscriber subscriber = (Subscriber)e.getObject();
                message = String.format("%s : %d\n%s = 00",
                        Factory.bundle.getString("Subscriber"),
                        subscriber.getNumber(), 
                        Factory.bundle.getString("No_C"));
            }else if(e.getMessage().equals("Incorrect decodeX2")){
                Subscriber subscriber = (Subscriber)e.getObject();
                message = String.format("%s : %d\n%s = 00",
                        Factory.bundle.getString("Subscriber"),
                        subscriber.getNumber(), 
                        Factory.bundle.getString("Restore_C"));
            }else if(e.getMessage().equals("mac is not unique")){
                // Same pattern for MAC addresses: the two clashing Mac entries supply the numbers
                // for the template.
                Mac[] macs = (Mac[])e.getObject();
                message = String.format(Factory.bundle.getString("Mac_address_is_not_unique"),
                        macs[0].getNumber(),
                        macs[1].getNumber());
            }else{
                // Any other message is shown raw together with the first stack frame, under the
                // exception class name as title.
                message = String.format("%s\n%s", e.getMessage(), e.getStackTrace()[0]);
                title = SmetException.class.getSimpleName();
            }
            JOptionPane.showMessageDialog(this,  message, title, JOptionPane.WARNING_MESSAGE);
        }
        return result;
    }
    
    /**Wgrywanie urzadzenia do ETHMa. Jesli blad wywoluje okno dialogowe.
     */
    private void writeToDevice(){
        // Nothing is queued unless preWrite succeeds.
        if(!preWrite()){
            return;
        }
        try {
            // Write tasks for the whole device are only queued here; the connection thread carries
            // them out.
            Factory.getThreadConnect().addTasks(Factory.getAllTasks(Device.WRITE));
            //jesli wymagany restart crc != lastCrc
            Config config = Factory.getDevice().getConfig();
            // A current CRC that differs from the last CRC means the new settings need a restart.
            // The user is asked, and Factory.restartDevice runs only on Yes.
            if(config.getCrc() != config.getLastCrc()){
                Object[] options = {Factory.bundle.getString("Yes"),
                    Factory.bundle.getString("No") };

                int result = JOptionPane.showOptionDialog(this, 
                        Factory.bundle.getString("Device_restart_needed"),
                        Factory.bundle.getString("Device_restart"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]);
                if(result == JOptionPane.YES_OPTION)
                    Factory.restartDevice();
            }
            
        } catch (SmetException e) {
            JOptionPane.showMessageDialog(this, String.format("%s\n%s", e.getMessage(), e.getStackTrace()[0]),
                    SmetException.class.getSimpleName(), JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**Wgrywanie urzadzenia do pliku. Jesli blad wywoluje okno dialogowe.
     *@param file plik wyjsciowy
     */
    private void writeToFile(File file){
        if(!preWrite()){
            return;
        }
        // Names ending in xml in any case, such as a.XML, are written as XML. Any other name,
        // including .smet, gets a serialized Device that getDeviceFromFile can read back.
        boolean saveXml = file.getName().toLowerCase().endsWith("xml");
        OutputStream out = null;
        try {
            Device device = Factory.getDevice();
            if(saveXml){
                out= new FileOutputStream(file);
                new XmlWriter().writeToXml(device, out);
            }else{
                out = new ObjectOutputStream(
                        new FileOutputStream(file));     
                ((ObjectOutputStream)out).writeObject(device);
            }
        } catch (IOException e) {
            
            // IOException and any other exception both produce the same error dialog, with the
            // file path, a localised notice and the exception message.
            JOptionPane.showMessageDialog(this,
                    String.format("%s\n%s\n%s", file.getAbsolutePath(), 
                    Factory.bundle.getString("Data_has_not_been_saved_correctly"), e.getMessage()),
                    Factory.bundle.getString("Data_saving_error"), JOptionPane.ERROR_MESSAGE);
        }   catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    String.format("%s\n%s\n%s", file.getAbsolutePath(), 
                    Factory.bundle.getString("Data_has_not_been_saved_correctly"), e.getMessage()),
                    Factory.bundle.getString("Data_saving_error"), JOptionPane.ERROR_MESSAGE);
        }finally{
            // The finally block closes whichever stream was opened, so the file is released even
            // after a failed write. A close error is only logged.
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, e);
                }
            }
        }
    }

    /** Ustala tryb jestli kompresja czy rozszerzony
     * @param extendedMode
     */
    public void setExtendedMode(boolean extendedMode){
            // Compact mode detaches the tab pane and shrinks the height from 756 to 250 pixels;
            // the width stays 1024 in both modes.
            if(extendedMode){
                 jPanelTab.add(jTabbedPane, java.awt.BorderLayout.CENTER);
                setSize(1024, 756);
            }else{
                jPanelTab.remove(jTabbedPane);
                setSize(1024, 250);
        }
    }
    
    /**Dodaje podscriber do log listy
     * Jesli juz istnieje nastepuje odswiezenie czasu.
     * @param sub Przekazuje domniemane dane iz event List
     */
    public void addSub(LogObject  sub){
        // Linear search by equals. A matching entry gets its time set to now and the list is
        // repainted, so equal entries never appear twice; otherwise sub is appended. Example:
        // adding an equal object twice leaves one entry carrying the later time.
        for (int i = 0; i < modelLog.size(); i++) {
            LogObject subi = (LogObject)modelLog.getElementAt(i);
            if(subi.equals(sub)){
                subi.setTime(new Calendar());
                jListLog.repaint();  
                return;
            }
        } 
        modelLog.addElement(sub);
    }

    /** Ustawia stan połączenia ETHM 
     * 0x0    brak połączenia
     * 0xF0F0 błąd komunikacji
     * 0xFFFF połączenie aktywne
     */
    public void setConnect(int schema) {
        String toolTip;
        // The toggle is selected for every state except DISCONNECTED, TIMEOUT included. Changing
        // the selection fires the toggle's ItemListener, whose isEnabled checks decide whether
        // anything is started or stopped.
        if(schema==ThreadConnect.DISCONNECTED){
            jToggleButtonConnect.setSelected(false);
        }else{
            jToggleButtonConnect.setSelected(true);
        }
        switch(schema){
            case ThreadConnect.DISCONNECTED:
                toolTip = Factory.bundle.getString("No_connection");
                // Leaving TIMEOUT interrupts the blinker and drops it, then sets a steady LED
                // state: 0 when disconnected, 1 when connected.
                if(blinkLeds != null){
                    blinkLeds.interrupt();
                    blinkLeds = null;
                }
                ledPower.setState(0);
                break;
            case ThreadConnect.TIMEOUT:
                // Only the first TIMEOUT creates and starts a blinker with a 250 ms delay.
                // Repeated TIMEOUT calls keep the blinker that is already running.
                if(blinkLeds == null){
                    blinkLeds = new BlinkLeds();
                    ledPower.setSchema(schema, 16);
                    blinkLeds.setDelay(250);
                    blinkLeds.addLed(ledPower);
                    blinkLeds.start();
                }
                toolTip = Factory.bundle.getString("Communication_failure");
                break;
            case ThreadConnect.CONNECTED:
                toolTip = Factory.bundle.getString("Connected");
                if(blinkLeds != null){
                    blinkLeds.interrupt();
                    blinkLeds = null;
                }
                ledPower.setState(1);
                break;
            // An unknown schema only sets the tooltip to ERROR. The LED state and any running
            // blinker are left as they were.
            default:
                toolTip = "ERROR";
        }
        ledPower.setToolTipText(toolTip);
        // Every call, the unknown case included, ends by handing the schema to the LED.
        ledPower.setSchema(schema, 16);
    }

    /**Odswieza status wyswietlany na gorze panelu.
     */
    public void refreshStatus(){
        // Each section is redrawn only when its dirty flag is set, and the flag is cleared
        // afterwards, so repeated events do not touch unchanged labels. The clock text is set on
        // every call.
        if(status.isDirtyInfo()){
            jLabelConfig.setText(status.toString());
            status.setDirtyInfo(false);
        }
        Failures failures = status.getFailures();
        if(failures.isDirty()){
            jLabelFailures.setToolTipText(failures.getToolTips());
            jLabelFailures.setEnabled(failures.isEnabled());
            failures.setDirty(false);
        }
        TelephonConnect telConnect = status.getTelConnect();
        if(telConnect.isDirty()){
            jLabelTel.setIcon(telConnect.getIcon());
            telConnect.setDirty(false);
        }
        jLabelClock.setText(status.getClock());
    }

    /**Odswieza timing monitorowania
     */
    public void refreshTiming(){
        // Builds an HTML label showing both timing values in milliseconds. The label is visible
        // only in debug mode.
        String msg = String.format("<html> <b>%s:</b><br>%s: %d ms" +
                " <br>%s: %d ms <br></html>", "Test Values",
                "Value A", timing.getTimeEx(), 
                "Value B", timing.getTime());
        jLabelTiming.setText(msg);
    }
    
    /**Ustawia właściwości paska postępu 0 daje reset wartosci do 0.
     * Jesli maksymalna wartosc jest 0 i jest wywolane setProgress z wartoscia
     * mniejsza niz 5 zostanie pominiete.
     * @param progress
     */
    public void setProgress(int progress){
        // The bar counts down: progress is the work left, and the value shown is max minus
        // progress. A progress above the current maximum, or 0, becomes the new maximum. Example:
        // max 1; progress 100 sets max 100, value 0; 40 gives value 60; 0 sets max 0, value 0 and
        // hides the text; 3 is then ignored, while 10 starts a new run with max 10.
        int max = jProgressBar.getMaximum();
        if(max==0 && progress<5) return;
        //Wyzszy postep lub 0 ustawia nowe maksimum
        if(progress>max || progress==0){
            jProgressBar.setMaximum(progress);
            max = progress;
        }
        jProgressBar.setStringPainted(max!=0);
        jProgressBar.setValue(max - progress);
    }
    /**Zwraca listę z com portami
     */
    public JComboBox getComboBoxCom() {
        return jComboBoxCom;
    }
    
    /**Usuwa sub z logListy.
     * @param subscriber Przekazuje domniemane dane iz event List
     */
    public void removeSub(Subscriber subscriber){
       // Removal is by equals, the same test addSub uses for matching. If no element matches, the
       // model is unchanged.
       modelLog.removeElement(subscriber);
    }
    
    /**  Treat the filtered event. 
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
    
        //Obsluga zmiany statusu
        if(evt.getSource() instanceof Status){
           // Events are told apart by their source type: Status changes refresh the header and
           // Timing changes the timing label. Events from any other source are ignored.
           refreshStatus();
        }//Obsluga zmiany Timingu
        else if(evt.getSource() instanceof Timing){
            refreshTiming();
        }
    }
    /**
     * Same swap as setTiming: the helper gets the old status (null on the first call), the new one
     * and this panel, and then change is fired on the new status.
     */
    public void setStatus(Status status){
        FiredObject.repleacePropertyChangeListener(this.status, status,this);
        this.status = status;
        this.status.fire("change",null,null);
    }
    
    /**
     * Builds and lays out every widget. Texts such as the clock, the IP/MAC table and the timing
     * values are samples that refreshStatus and refreshTiming overwrite.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jTabbedPane = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListLog = new javax.swing.JList();
        jPopupMenu = new javax.swing.JPopupMenu();
        jMenuItemAdd = new javax.swing.JMenuItem();
        jMenuItemClear = new javax.swing.JMenuItem();
        jPanelMenu = new javax.swing.JPanel();
        jToolBarConfig = new javax.swing.JToolBar();
        jButtonConfig = new javax.swing.JButton();
        jToolBarFile = new javax.swing.JToolBar();
        jButtonOpenFile = new javax.swing.JButton();
        jButtonSaveToFile = new javax.swing.JButton();
        jToolBarDebug = new javax.swing.JToolBar();
        jButtonDebug = new javax.swing.JButton();
        jToolBarDevice = new javax.swing.JToolBar();
        jButtonRead = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jToolBarConnect = new javax.swing.JToolBar();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        ledPower = new Graphics.Led();
        jComboBoxCom = new javax.swing.JComboBox();
        jToggleButtonConnect = new javax.swing.JToggleButton();
        jToolBarProgress = new javax.swing.JToolBar();
        jProgressBar = new javax.swing.JProgressBar();
        jPanelMain = new javax.swing.JPanel();
        jPanelStatus = new javax.swing.JPanel();
        jPanelInfo = new javax.swing.JPanel();
        jLabelConfig = new javax.swing.JLabel();
        jLabelTiming = new javax.swing.JLabel();
        jPanelClock = new javax.swing.JPanel();
        jLabelClock = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabelFailures = new javax.swing.JLabel();
        jLabelTel = new javax.swing.JLabel();
        jPanelTab = new javax.swing.JPanel();

        // Sample list model holding one HTML entry. The constructor replaces it with modelLog.
        jListLog.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "<html><body color=#AAAAAA><h3>12:45:12</h3>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Abonent Sys. ID. : <b>1111</b> ETHM Key: <b>222222</b></body></html" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jListLog.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListLog.setComponentPopupMenu(jPopupMenu);
        jListLog.setSelectedIndex(0);
        jListLog.setSelectionBackground(new java.awt.Color(255, 255, 153));
        jScrollPane1.setViewportView(jListLog);

        jTabbedPane.addTab("tab2", jScrollPane1);

        jPopupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jPopupMenuPopupMenuWillBecomeVisible(evt);
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
        });

        // Menu texts come from the valtenor/language bundle here, and from Factory.bundle when
        // setLanguage runs.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("valtenor/language");
        jMenuItemAdd.setText(bundle.getString("Add"));
        jMenuItemAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAddActionPerformed(evt);
            }
        });

        jPopupMenu.add(jMenuItemAdd);

        jMenuItemClear.setText(bundle.getString("Clear"));
        jMenuItemClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemClearActionPerformed(evt);
            }
        });

        jPopupMenu.add(jMenuItemClear);

        setLayout(new java.awt.BorderLayout());

        jPanelMenu.setMinimumSize(new java.awt.Dimension(205, 70));
        jPanelMenu.setPreferredSize(new java.awt.Dimension(500, 65));
        jPanelMenu.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jToolBarConfig.setRollover(true);
        jToolBarConfig.setEnabled(false);

        // Icons load from the classpath under /Icon. Toolbar buttons are fixed at 50 by 50 pixels
        // and are not focusable, so a click leaves keyboard focus where it was.
        jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/konfiguracja.png")));
        jButtonConfig.setFocusable(false);
        jButtonConfig.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonConfig.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonConfig.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonConfig.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonConfig.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigActionPerformed(evt);
            }
        });

        jToolBarConfig.add(jButtonConfig);

        jPanelMenu.add(jToolBarConfig);

        jToolBarFile.setRollover(true);
        jToolBarFile.setEnabled(false);

        jButtonOpenFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/odczyt_pliku.png")));
        jButtonOpenFile.setFocusable(false);
        jButtonOpenFile.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOpenFile.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonOpenFile.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonOpenFile.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonOpenFile.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonOpenFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenFileActionPerformed(evt);
            }
        });

        jToolBarFile.add(jButtonOpenFile);

        jButtonSaveToFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/zapis_pliku.png")));
        jButtonSaveToFile.setFocusable(false);
        jButtonSaveToFile.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSaveToFile.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonSaveToFile.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonSaveToFile.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonSaveToFile.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveToFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveToFileActionPerformed(evt);
            }
        });

        jToolBarFile.add(jButtonSaveToFile);

        jPanelMenu.add(jToolBarFile);

        jToolBarDebug.setRollover(true);
        jToolBarDebug.setEnabled(false);

        jButtonDebug.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/debug.png")));
        jButtonDebug.setFocusable(false);
        jButtonDebug.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonDebug.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonDebug.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonDebug.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonDebug.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonDebug.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDebugActionPerformed(evt);
            }
        });

        jToolBarDebug.add(jButtonDebug);

        jPanelMenu.add(jToolBarDebug);

        jToolBarDevice.setRollover(true);
        jToolBarDevice.setEnabled(false);

        jButtonRead.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/odczyt.png")));
        jButtonRead.setFocusable(false);
        jButtonRead.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRead.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonRead.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonRead.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonRead.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRead.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReadActionPerformed(evt);
            }
        });

        jToolBarDevice.add(jButtonRead);

        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/zapis.png")));
        jButtonSave.setFocusable(false);
        jButtonSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSave.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonSave.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonSave.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jToolBarDevice.add(jButtonSave);

        jPanelMenu.add(jToolBarDevice);

        jToolBarConnect.setRollover(true);
        jToolBarConnect.setEnabled(false);
        jToolBarConnect.setMinimumSize(new java.awt.Dimension(120, 70));
        // An empty label, 1 pixel wide and 50 pixels high, set as the connect toolbar's first
        // item.
        jLabel2.setPreferredSize(new java.awt.Dimension(1, 50));
        jToolBarConnect.add(jLabel2);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        ledPower.setPreferredSize(new java.awt.Dimension(30, 30));
        ledPower.setState(0);
        ledPower.setVisibleBorder(false);
        jPanel1.add(ledPower);

        jComboBoxCom.setPreferredSize(new java.awt.Dimension(100, 20));
        jPanel1.add(jComboBoxCom);

        // Four icons cover connected or disconnected, each with and without hover. An ItemListener
        // is used, so setSelected calls from setConnect and the Ctrl+Enter binding also run the
        // connect logic.
        jToggleButtonConnect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/disconnect_noactive.png")));
        jToggleButtonConnect.setBorderPainted(false);
        jToggleButtonConnect.setContentAreaFilled(false);
        jToggleButtonConnect.setFocusPainted(false);
        jToggleButtonConnect.setFocusable(false);
        jToggleButtonConnect.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonConnect.setPreferredSize(new java.awt.Dimension(30, 30));
        jToggleButtonConnect.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/disconnect_active.png")));
        jToggleButtonConnect.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/connect_active.png")));
        jToggleButtonConnect.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/connect_noactive.png")));
        jToggleButtonConnect.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonConnect.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jToggleButtonConnectItemStateChanged(evt);
            }
        });

        jPanel1.add(jToggleButtonConnect);

        jPanel2.add(jPanel1, new java.awt.GridBagConstraints());

        jToolBarConnect.add(jPanel2);

        jPanelMenu.add(jToolBarConnect);

        jToolBarProgress.setEnabled(false);
        jToolBarProgress.setPreferredSize(new java.awt.Dimension(120, 52));
        // The maximum starts at 1, so the first setProgress call with a value below 5 is not
        // dropped by the max==0 check.
        jProgressBar.setMaximum(1);
        jToolBarProgress.add(jProgressBar);

        jPanelMenu.add(jToolBarProgress);

        add(jPanelMenu, java.awt.BorderLayout.NORTH);

        jPanelMain.setLayout(new java.awt.BorderLayout());

        jPanelStatus.setLayout(new java.awt.BorderLayout());

        jPanelInfo.setLayout(new java.awt.BorderLayout());

        jLabelConfig.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabelConfig.setText("<html><table><tr><td><b>IP</b>\n</td>\n<td>???</td>\n</tr>\n<tr><td><b>MAC</b>\n</td>\n<td>???</td>\n</tr>\n<tr><td><b>Wersja</b>\n</td>\n<td>???</td>\n</tr>\n</table>\n</html>\n");
        jLabelConfig.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jPanelInfo.add(jLabelConfig, java.awt.BorderLayout.CENTER);

        jLabelTiming.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelTiming.setText("<html> <b>czasy monitorowania:</b><br>\nzaawansowane : 10 ms <br>\nproste: 20 ms <br>\n</html>");
        jLabelTiming.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelInfo.add(jLabelTiming, java.awt.BorderLayout.EAST);

        jPanelStatus.add(jPanelInfo, java.awt.BorderLayout.CENTER);

        jPanelClock.setPreferredSize(new java.awt.Dimension(200, 10));
        jPanelClock.setLayout(new java.awt.BorderLayout(15, 0));

        jLabelClock.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabelClock.setText("2007-10-10 12:00:00");
        jPanelClock.add(jLabelClock, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.GridLayout(2, 0));

        jLabelFailures.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFailures.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/failure.png")));
        jLabelFailures.setEnabled(false);
        jLabelFailures.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jPanel3.add(jLabelFailures);

        jLabelTel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/telOk.png")));
        jLabelTel.setPreferredSize(new java.awt.Dimension(30, 13));
        jPanel3.add(jLabelTel);

        jPanelClock.add(jPanel3, java.awt.BorderLayout.WEST);

        jPanelStatus.add(jPanelClock, java.awt.BorderLayout.EAST);

        jPanelMain.add(jPanelStatus, java.awt.BorderLayout.NORTH);

        jPanelTab.setLayout(new java.awt.BorderLayout());

        jPanelMain.add(jPanelTab, java.awt.BorderLayout.CENTER);

        add(jPanelMain, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * The TCP and serial branches run the same connect and disconnect steps. Deselecting stops the
     * thread only if it is enabled, and selecting starts it only if it is not. An event that
     * matches the current state therefore does nothing.
     */
    private void jToggleButtonConnectItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jToggleButtonConnectItemStateChanged
       if(Factory.isTcpEnabled()){
            if(Factory.getThreadConnect().isEnabled() && 
                    evt.getStateChange()==java.awt.event.ItemEvent.DESELECTED){
                this.jToggleButtonConnect.setToolTipText(
                    String.format("%s (%s)",
                    Factory.bundle.getString("Connect"), BIND_CONNECT));
                Factory.getThreadConnect().setEnabled(false);
            }else if(!Factory.getThreadConnect().isEnabled() && 
                    evt.getStateChange()==java.awt.event.ItemEvent.SELECTED){
                try {
                    // If start throws, the toggle is reset to unselected. That change fires this
                    // handler again with DESELECTED.
                    Factory.getThreadConnect().start();
                    this.jToggleButtonConnect.setToolTipText(
                        String.format("%s (%s)",
                        Factory.bundle.getString("Disconnect"), BIND_CONNECT));
                } catch (Exception e) {
                    //Errory poza try catch
                    jToggleButtonConnect.setSelected(false);
                }
            }
        }else{
            // In serial mode the port combo box is enabled only while the toggle is deselected, so
            // the port cannot be changed while connected.
            jComboBoxCom.setEnabled(evt.getStateChange()==java.awt.event.ItemEvent.DESELECTED);
            if(Factory.getThreadConnect().isEnabled() && 
                    evt.getStateChange()==java.awt.event.ItemEvent.DESELECTED){
                this.jToggleButtonConnect.setToolTipText(
                    String.format("%s (%s)",
                    Factory.bundle.getString("Connect"), BIND_CONNECT));
                Factory.getThreadConnect().setEnabled(false);
            }else if(!Factory.getThreadConnect().isEnabled() && 
                    evt.getStateChange()==java.awt.event.ItemEvent.SELECTED){
                try {
                    Factory.getThreadConnect().start();
                    this.jToggleButtonConnect.setToolTipText(
                        String.format("%s (%s)",
                        Factory.bundle.getString("Disconnect"), BIND_CONNECT));
                } catch (Exception e) {
                    //Errory poza try catch
                    jToggleButtonConnect.setSelected(false);
                }
            }
        }
         
    }//GEN-LAST:event_jToggleButtonConnectItemStateChanged

    private void jPopupMenuPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {//GEN-FIRST:event_jPopupMenuPopupMenuWillBecomeVisible
        // Add is enabled only when a log entry is selected, because jMenuItemAddActionPerformed
        // works on the selected value.
        jMenuItemAdd.setEnabled(jListLog.getSelectedValue()!=null);
    }//GEN-LAST:event_jPopupMenuPopupMenuWillBecomeVisible

    private void jButtonSaveToFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveToFileActionPerformed
        // Open editors in the subscribers panel and the configuration frame must commit first. If
        // either refuses, the save stops without a message.
        if(!Factory.getPanelSubscribers().stopEditing()) return;
        if(!Factory.getFrameConfig().stopEditing()) return;
        // The chooser opens in the folder stored under smet.default.path in the user properties.
        // The chosen file's folder is stored back there before writing.
        String path = Factory.getUserProperties().getProperty("smet.default.path");
        FileChooser fileChooser = new FileChooser("Save File",path);
        fileChooser.addFileEx(new String[]{"smet"});
        // Both extensions are offered; the chosen name alone decides the format in writeToFile.
        fileChooser.addFileEx(new String[]{"xml"});
        
        int result = fileChooser.showSaveDialog(this);
        // Zamyka jesli bezposrednio z menu wybrano anuluj.
        if(result != javax.swing.JFileChooser.APPROVE_OPTION){
            return;
        }
        File file = fileChooser.getSelectedFile();
        Factory.getUserProperties().setProperty("smet.default.path",
                                        file.getParentFile().getAbsolutePath());
        writeToFile(file);
    }//GEN-LAST:event_jButtonSaveToFileActionPerformed

    private void jButtonOpenFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenFileActionPerformed
        // A null result skips loading and keeps the current device.
        File file = Factory.getFileToOpen(this);
        if(file != null){
            readFromFile(file);
        }
    }//GEN-LAST:event_jButtonOpenFileActionPerformed

    /**
     * Disposes the configuration frame, then closes the connection thread.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        Factory.getFrameConfig().dispose();
        Factory.getThreadConnect().close();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Removes every entry from the log list only; the device's subscriber list is not touched.
     */
    private void jMenuItemClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemClearActionPerformed
         modelLog.clear();
         jListLog.repaint();
    }//GEN-LAST:event_jMenuItemClearActionPerformed

    private void jMenuItemAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddActionPerformed
         //Dodaj sub
        Factory.getPanelSubscribers().update();
        // getFirstEmptyBlock gives the slot for the new subscriber, or -1 when none is free. That
        // case and a duplicate found by isExist both end in the warning dialog through
        // SmetException.
        int num = Factory.getDevice().getSubscribersList().getFirstEmptyBlock();
        try {
            if(num==-1){
                    String message = Factory.bundle.getString("Max_number_of_subscribers_already_exists");
                    throw new SmetException(message);
            }
            // The selected log entry is cast to Subscriber, so it must be one. It is also used as
            // a LogObject below to mark it as added.
            Subscriber sub = (Subscriber) jListLog.getSelectedValue();
            Subscriber subRet = Factory.getDevice().getSubscribersList().isExist(sub,0);
            if(subRet != null){
                    String message = String.format(Factory.bundle.getString(
                            "Subscriber_already_exists_on_position"),subRet.getNumber());
                    throw new SmetException(message);
            }

            // The subscriber takes the free slot number before it is stored. Then the Subscribers
            // tab and that subscriber's row are selected.
            sub.setNumber(num);
            Factory.getDevice().getSubscribersList().addSub(num, sub);
            ((LogObject) sub).setAdded(true);
            jListLog.repaint();
            //zapal tab Abonent
            jTabbedPane.setSelectedIndex(0);
            //zaznacz obj abonenta
            Factory.getPanelSubscribers().setSelectedIndex(num);
            
            //zapsanie go do eth ETHM
            Factory.getThreadConnect().addTask(Factory.getDevice().getSubscribersList().getTask(Device.WRITE, num, 1));
            // Three tasks are queued in this order: write the single subscriber at num, read it
            // back, then RELOAD.
            Factory.getThreadConnect().addTask(Factory.getDevice().getSubscribersList().getTask(Device.READ, num, 1));

            //zapsanie CRC
            Factory.getThreadConnect().addTask(Task.getTask(Device.RELOAD, false,false));
            
        } catch (SmetException e) {
            String message = Factory.bundle.getString("Unsuccessful_creating_of_subscriber");
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    message, JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_jMenuItemAddActionPerformed

    /**
     * Shows the configuration frame centred on this panel if it is hidden, otherwise brings it to
     * the front. Either way the single frame from Factory is reused.
     */
    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonConfigActionPerformed

         FrameConfig frameConfig = Factory.getFrameConfig();
         if(!frameConfig.isVisible()){
             frameConfig.setLocationRelativeTo(this);
             frameConfig.setVisible(true);
         }else{
             frameConfig.toFront();
         }
    }//GEN-LAST:event_jButtonConfigActionPerformed

    /**
     * Same path as Ctrl+F: preWrite validation first, then the queued write tasks.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        writeToDevice();
    }//GEN-LAST:event_jButtonSaveActionPerformed

    /**
     * Opens the debug frame. Its toolbar button is visible only in debug mode.
     */
    private void jButtonDebugActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDebugActionPerformed
         Factory.getFrameDebug().setVisible(true);
    }//GEN-LAST:event_jButtonDebugActionPerformed

    private void jButtonReadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonReadActionPerformed
        try {
            // Queues read tasks for the whole device. A SmetException while building them is
            // logged and shown together with its first stack frame.
            Factory.getThreadConnect().addTasks(Factory.getAllTasks(Device.READ));
        } catch (SmetException e) {
            Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(this, String.format("%s\n%s", e.getMessage(), 
                    e.getStackTrace()[0]),
                    SmetException.class.getSimpleName(), JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_jButtonReadActionPerformed
    
}
