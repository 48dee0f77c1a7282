/*
 * Builds a Swing panel for editing receiver settings: a device number (labelled by the Receiver_No
 * key), a TCP port, three line numbers, a test period, and a 16-row table that maps each row label
 * 0–F to an event kind chosen from a drop-down. The constructor creates the widgets, attaches
 * range verifiers, builds the drop-down entries into hashMap keyed by their byte code, and
 * installs that drop-down as the editor of the table's second column. Callers load values through
 * the setters and setTableCode. They call stopEditing to validate and commit, then read values
 * back through the getters and getTableCode. setLanguage renames the shared entry objects in place
 * and reapplies the current extension mode.
 */
package valtenor.gui;

import Util.IntegerVerifier;
import Util.ObjectComboBox;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import valtenor.Factory;
import valtenor.SmetException;

public class PanelSurGuard extends javax.swing.JPanel
{
/**
 * Min and max pairs: index 0 is the lower bound and index 1 the upper. They go to IntegerVerifier
 * and into the label format patterns.
 */
private final static int[] DEVICE_NO = {1,9};
private final static int[] LINE_NO = {1,9};
/**
 * Wider line-number range used when extension mode is on: 1..99 instead of 1..9.
 */
private final static int[] LINE_NO_EX = {1,99};
/**
 * Test period bounds, 0..255, used by both the field verifier and the Test_period label.
 */
private final static int[] TEST = {0,255};
    
/**
 * Maps each event byte code to its single ObjectComboBox entry. The same objects sit in combo and
 * in table cells, so setLanguage can rename them without rebuilding either.
 */
private HashMap <Integer,ObjectComboBox> hashMap;
private JComboBox combo;
/**
 * Keeps the last mode given to setExtensionMode, so setLanguage can rebuild the line labels and
 * verifiers with the matching range.
 */
boolean extension;

public PanelSurGuard()
{
hashMap = new HashMap();
extension = false;
initComponents();
setVerifier();
// Must run before the column-1 editor is set below, because that editor wraps combo, which
// initComboBox creates.
initComboBox();
// Code column starts at 40 px and may grow to at most 100 px.
jTable.getColumnModel().getColumn(0).setMinWidth(40);
jTable.getColumnModel().getColumn(0).setMaxWidth(100);
jTable.getColumnModel().getColumn(0).setPreferredWidth(40);
// Kind cells are edited by picking an entry from combo.
jTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(combo));
}

/**
 * Attaches range checks to the fields whose limits never change. The line-number fields get theirs
 * in setExtensionMode, so that method (directly or via setLanguage) must run before stopEditing
 * checks them.
 */
private void setVerifier()
{
jTextFieldDevNumber.setInputVerifier(new IntegerVerifier(DEVICE_NO[0],DEVICE_NO[1]));
jTextFieldPeriodTest.setInputVerifier(new IntegerVerifier(TEST[0],TEST[1]));
// Port accepts 1..65535.
jTextFieldPort.setInputVerifier(new IntegerVerifier(1,65535));
}

/**
 * Shows or hides the port label and field together. stopEditing still verifies the port field
 * while it is hidden.
 */
public void setTcp(boolean value)
{
jLabelPort.setVisible(value);
jTextFieldPort.setVisible(value);
}

/**
 * Switches all three line-number fields between the 1–9 and 1–99 ranges and rewrites their labels
 * to match. The Line_No pattern receives a suffix and then the bounds, e.g. in extension mode the
 * GPRS label is built from " (GPRS) ", 1 and 99.
 */
public void setExtensionMode(boolean value)
{
extension = value;
int[] lineNo = LINE_NO;
if(value) lineNo = LINE_NO_EX;

    
String line_no = String.format(Factory.bundle.getString("Line_No"));
jLabelLineNumber.setText(MessageFormat.format(line_no," ",lineNo[0],lineNo[1]));
jLabelLineNumber1.setText(MessageFormat.format(line_no," (GPRS) ",lineNo[0],lineNo[1]));
jLabelLineNumber2.setText(MessageFormat.format(line_no," (ETHM) ",lineNo[0],lineNo[1]));

// New verifiers replace the old ones, so text already in a field is checked against the new range
// only when the field is next verified.
jTextFieldLineNumber.setInputVerifier(new IntegerVerifier(lineNo[0],lineNo[1]));
jTextFieldLineNumber1.setInputVerifier(new IntegerVerifier(lineNo[0],lineNo[1]));
jTextFieldLineNumber2.setInputVerifier(new IntegerVerifier(lineNo[0],lineNo[1]));
}

/**
 * Creates one ObjectComboBox per supported event code, registers it in hashMap under that code,
 * and appends it to the vector that backs combo. Labels come from the valtenor/language bundle
 * here and are later overwritten from Factory.bundle by setLanguage.
 */
private void initComboBox()
{
Vector v = new Vector();
ObjectComboBox obj = new ObjectComboBox(48,ResourceBundle.getBundle("valtenor/language").getString("Automatic_Test"));
hashMap.put(48, obj);
v.add(obj);
obj = new ObjectComboBox(49,ResourceBundle.getBundle("valtenor/language").getString("Fire_Alarm"));
hashMap.put(49, obj);
v.add(obj);
obj = new ObjectComboBox(50,ResourceBundle.getBundle("valtenor/language").getString("Panic_Alarm"));
hashMap.put(50, obj);
v.add(obj);
obj = new ObjectComboBox(51,ResourceBundle.getBundle("valtenor/language").getString("Burglary_Alarm"));
hashMap.put(51, obj);
v.add(obj);
obj = new ObjectComboBox(52,ResourceBundle.getBundle("valtenor/language").getString("Arming_by_User_#"));
hashMap.put(52, obj);
v.add(obj);
obj = new ObjectComboBox(53,ResourceBundle.getBundle("valtenor/language").getString("Disarming_by_User_#"));
hashMap.put(53,obj);
v.add(obj);
obj = new ObjectComboBox(54,ResourceBundle.getBundle("valtenor/language").getString("Service")); 
hashMap.put(54,obj);
v.add(obj);
obj = new ObjectComboBox(55,ResourceBundle.getBundle("valtenor/language").getString("Medical_Emergency")); 
hashMap.put(55,obj);
v.add(obj);
obj = new ObjectComboBox(56,ResourceBundle.getBundle("valtenor/language").getString("Message")); 
hashMap.put(56,obj);
v.add(obj);
obj = new ObjectComboBox(57,ResourceBundle.getBundle("valtenor/language").getString("Restore")); 
hashMap.put(57,obj);
v.add(obj);
obj = new ObjectComboBox(65,ResourceBundle.getBundle("valtenor/language").getString("Alarm")); 
hashMap.put(65,obj);
v.add(obj);
obj = new ObjectComboBox(66,ResourceBundle.getBundle("valtenor/language").getString("Bypass")); 
hashMap.put(66,obj);
v.add(obj);
obj = new ObjectComboBox(67,ResourceBundle.getBundle("valtenor/language").getString("Arming_by_User_#")); 
hashMap.put(67,obj);
v.add(obj);
obj = new ObjectComboBox(70,ResourceBundle.getBundle("valtenor/language").getString("Cancel")); 
hashMap.put(70,obj);
v.add(obj);
obj = new ObjectComboBox(72,ResourceBundle.getBundle("valtenor/language").getString("Unbypass")); 
hashMap.put(72,obj);
v.add(obj);
obj = new ObjectComboBox(79,ResourceBundle.getBundle("valtenor/language").getString("Disarming_by_User_#")); 
hashMap.put(79,obj);
v.add(obj);
obj = new ObjectComboBox(82,ResourceBundle.getBundle("valtenor/language").getString("Restore")); 
hashMap.put(82,obj);
v.add(obj);
obj = new ObjectComboBox(84,ResourceBundle.getBundle("valtenor/language").getString("Trouble")); 
hashMap.put(84,obj);
v.add(obj);
obj = new ObjectComboBox(90,ResourceBundle.getBundle("valtenor/language").getString("Common_Event_Code")); 
hashMap.put(90,obj);
v.add(obj);
// Code 32 is also the entry setTableCode falls back to when a byte has no matching entry.
obj = new ObjectComboBox(32,ResourceBundle.getBundle("valtenor/language").getString("Common_Event_Code_'Space'_Character")); 
hashMap.put(32,obj);
v.add(obj);
// The drop-down order is the insertion order above, ending with code 32.
combo = new JComboBox(v);
}

/**
 * Re-reads every entry label, both column headers and the field labels from Factory.bundle.
 * Entries are renamed in place with setText, so selections already in the table keep pointing at
 * the same objects.
 */
public void setLanguage()
{
hashMap.get(48).setText(Factory.bundle.getString("Automatic_Test"));
hashMap.get(49).setText(Factory.bundle.getString("Fire_Alarm"));
hashMap.get(50).setText(Factory.bundle.getString("Panic_Alarm"));
hashMap.get(51).setText(Factory.bundle.getString("Burglary_Alarm"));
hashMap.get(52).setText(Factory.bundle.getString("Arming_by_User_#"));
hashMap.get(53).setText(Factory.bundle.getString("Disarming_by_User_#"));
hashMap.get(54).setText(Factory.bundle.getString("Service"));
hashMap.get(55).setText(Factory.bundle.getString("Medical_Emergency")); 
hashMap.get(56).setText(Factory.bundle.getString("Message")); 
hashMap.get(57).setText(Factory.bundle.getString("Restore")); 
hashMap.get(65).setText(Factory.bundle.getString("Alarm")); 
hashMap.get(66).setText(Factory.bundle.getString("Bypass")); 
hashMap.get(67).setText(Factory.bundle.getString("Arming_by_User_#")); 
hashMap.get(70).setText(Factory.bundle.getString("Cancel")); 
hashMap.get(72).setText(Factory.bundle.getString("Unbypass")); 
hashMap.get(79).setText(Factory.bundle.getString("Disarming_by_User_#")); 
hashMap.get(82).setText(Factory.bundle.getString("Restore")); 
hashMap.get(84).setText(Factory.bundle.getString("Trouble")); 
hashMap.get(90).setText(Factory.bundle.getString("Common_Event_Code")); 
hashMap.get(32).setText(Factory.bundle.getString("Common_Event_Code_'Space'_Character")); 

// Test_period and Receiver_No are format patterns that receive the bounds, e.g. 0 and 255 for the
// test period.
jLabelPeriodTest.setText(String.format(Factory.bundle.getString("Test_period"),TEST[0],TEST[1]));
jLabelDevNumber.setText(String.format(Factory.bundle.getString("Receiver_No"),DEVICE_NO[0],DEVICE_NO[1]));
jLabelPort.setText(Factory.bundle.getString("Port")+" TCP/IP");
jTable.getColumnModel().getColumn(0).setHeaderValue(Factory.bundle.getString("Code"));
jTable.getColumnModel().getColumn(1).setHeaderValue(Factory.bundle.getString("Kind"));

// Reapplies the stored mode so the three line-number labels are rebuilt in the new language.
setExtensionMode(extension);
}

public void setNumberDevice(int value)
{
jTextFieldDevNumber.setText(Integer.toString(value));
}
public void setLineNumber(int value)
{
jTextFieldLineNumber.setText(Integer.toString(value));
}

public void setGprsLineNumber(int value)
{
jTextFieldLineNumber1.setText(Integer.toString(value));
}

public void setEthmLineNumber(int value)
{
jTextFieldLineNumber2.setText(Integer.toString(value));
}

public void setPeriodTest(int value)
{
jTextFieldPeriodTest.setText(Integer.toString(value));
}

/**
 * Parses the field text, so non-numeric text makes Integer.parseInt throw NumberFormatException.
 * Call stopEditing first so every field passes its verifier.
 */
public int getNumberDevice()
{
return Integer.parseInt(jTextFieldDevNumber.getText());
}
public int getLineNumber()
{
return Integer.parseInt(jTextFieldLineNumber.getText());
}

public int getGprsLineNumber()
{
return Integer.parseInt(jTextFieldLineNumber1.getText());
}

public int getEthmLineNumber()
{
return Integer.parseInt(jTextFieldLineNumber2.getText());
}

public int getPeriodTest()
{
return Integer.parseInt(jTextFieldPeriodTest.getText());
}

public void setPort(int port)
{
jTextFieldPort.setText(Integer.toString(port));
}

public int getPort()
{
return Integer.parseInt(jTextFieldPort.getText());
}

/**
 * Fills column 1 row by row from the array, with array position i used as row index. The table has
 * 16 rows, so the array should hold at most 16 bytes.
 */
public void setTableCode(byte[] tableSrc)
{
for(int i=0;i<tableSrc.length;i++)
    {
    // The mask reads the byte as unsigned, e.g. byte -1 becomes key 255 rather than a negative
    // key.
    Integer code = tableSrc[i]&0xff;
    ObjectComboBox obj = hashMap.get(code);
    // unknown codes fall back to the 'space' entry
    if(obj==null) obj = hashMap.get(32);
    jTable.setValueAt(obj, i, 1);
    }
}

/**
 * Builds 16 bytes from the code held in each Kind cell. Every row must already hold an
 * ObjectComboBox, e.g. after setTableCode with 16 bytes, because the cast expects one.
 */
public byte[] getTableCode()
{
byte[] result = new byte[16];
for(int i=0;i<result.length;i++)
    {
    ObjectComboBox obj = (ObjectComboBox)jTable.getValueAt(i, 1);
    // The narrowing cast keeps the low 8 bits, the reverse of the mask in setTableCode.
    result[i] = (byte)obj.getValue();
    }
return result;
}

JTextField getTextFieldPort(){return jTextFieldPort;}

/**
 * Validates the numeric fields in a fixed order and throws SmetException with an empty message at
 * the first failure. Only after all of them pass does it commit a pending table edit. Returns true
 * when no cell is being edited, otherwise whatever stopCellEditing reports.
 */
public boolean stopEditing() throws SmetException
{
if(!jTextFieldPort.getInputVerifier().verify(jTextFieldPort)) 
    throw new SmetException("");
if(!jTextFieldDevNumber.getInputVerifier().verify(jTextFieldDevNumber))
    throw new SmetException("");
if(!jTextFieldLineNumber.getInputVerifier().verify(jTextFieldLineNumber))
    throw new SmetException("");
if(!jTextFieldLineNumber1.getInputVerifier().verify(jTextFieldLineNumber1))
    throw new SmetException("");
if(!jTextFieldLineNumber2.getInputVerifier().verify(jTextFieldLineNumber2))
    throw new SmetException("");
if(!jTextFieldPeriodTest.getInputVerifier().verify(jTextFieldPeriodTest))
    throw new SmetException("");
TableCellEditor tce = jTable.getCellEditor();
if(tce==null) return true;
return tce.stopCellEditing();
}
/**
 * Creates the widgets: a top panel laid out with GroupLayout holding the labels and fields, and
 * below it a scrolled 16-row table whose first column shows the fixed row labels 0–F.
 */
private void initComponents() {

    jPanel1 = new JPanel();
    jLabelDevNumber = new JLabel();
    jLabelLineNumber = new JLabel();
    jLabelPeriodTest = new JLabel();
    jTextFieldDevNumber = new JTextField();
    jTextFieldLineNumber = new JTextField();
    jTextFieldPeriodTest = new JTextField();
    jLabelPort = new JLabel();
    jTextFieldPort = new JTextField();
    jLabelLineNumber1 = new JLabel();
    jTextFieldLineNumber1 = new JTextField();
    jLabelLineNumber2 = new JLabel();
    jTextFieldLineNumber2 = new JTextField();
    jScrollPane = new JScrollPane();
    jTable = new JTable();

    setLayout(new BorderLayout());

    jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language"); // NOI18N
    // These raw patterns stay visible until setLanguage or setExtensionMode fills them with
    // bounds.
    jLabelDevNumber.setText(bundle.getString("Receiver_No")); // NOI18N
    

    jLabelLineNumber.setText(bundle.getString("Line_No")); // NOI18N
    

    jLabelPeriodTest.setText(bundle.getString("Test_period")); // NOI18N
    

    
    jLabelPort.setText(bundle.getString("Port")); //NOI18N
    

    jLabelLineNumber1.setText(bundle.getString("Line_No")); // NOI18N
    

    jLabelLineNumber2.setText(bundle.getString("Line_No")); // NOI18N
    

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // The -2 arguments are GroupLayout.PREFERRED_SIZE, which pins the fields at 30 px wide and the
    // port field at 70 px.
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelPeriodTest)
                .addComponent(jLabelDevNumber)
                .addComponent(jLabelLineNumber)
                .addComponent(jLabelLineNumber1))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldLineNumber, -2, 30, -2)
                        .addComponent(jTextFieldPeriodTest, -2, 30, -2)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jTextFieldLineNumber1, -2, 30, -2)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jLabelLineNumber2)))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jTextFieldLineNumber2, -2, 30, -2))
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(jTextFieldDevNumber, -2, 30, -2)
                    .addGap(18, 18, 18)
                    .addComponent(jLabelPort)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jTextFieldPort, -2, 70, -2)))
            .addContainerGap(38, Short.MAX_VALUE))
    );
    // Rows from top to bottom: device number beside the port, the line number, the two extra line
    // numbers side by side, then the test period.
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelDevNumber)
                .addComponent(jTextFieldDevNumber, -2, -1, -2)
                .addComponent(jLabelPort)
                .addComponent(jTextFieldPort, -2, -1, -2))
            .addGap(12, 12, 12)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelLineNumber)
                .addComponent(jTextFieldLineNumber, -2, -1, -2))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelLineNumber2)
                .addComponent(jTextFieldLineNumber2, -2, -1, -2)
                .addComponent(jLabelLineNumber1)
                .addComponent(jTextFieldLineNumber1, -2, -1, -2))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelPeriodTest)
                .addComponent(jTextFieldPeriodTest, -2, -1, -2))
            .addContainerGap(20, Short.MAX_VALUE))
    );

    add(jPanel1, BorderLayout.NORTH);

    // In the Kind column, row 0 starts as an empty string and the other rows as null until
    // setTableCode fills them with entries.
    jTable.setModel(new DefaultTableModel(
        new Object[][] {
            {"0", ""},
            {"1", null},
            {"2", null},
            {"3", null},
            {"4", null},
            {"5", null},
            {"6", null},
            {"7", null},
            {"8", null},
            {"9", null},
            {"A", null},
            {"B", null},
            {"C", null},
            {"D", null},
            {"E", null},
            {"F", null}
        },
        new String [] {
            "Code", "Kind"
        }
    ) {
        Class[] types = new Class [] {
            String.class, Object.class
        };
        // Only the Kind column is editable; codes are fixed row labels.
        boolean[] canEdit = new boolean [] {
            false, true
        };

        @Override
        public Class getColumnClass(int columnIndex) {
            return types [columnIndex];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return canEdit [columnIndex];
        }
    });
    jScrollPane.setViewportView(jTable);

    add(jScrollPane, BorderLayout.CENTER);
}

private JLabel jLabelDevNumber;
private JLabel jLabelLineNumber;
private JLabel jLabelLineNumber1;
private JLabel jLabelLineNumber2;
private JLabel jLabelPeriodTest;
private JLabel jLabelPort;
private JPanel jPanel1;
private JScrollPane jScrollPane;
private JTable jTable;
private JTextField jTextFieldDevNumber;
private JTextField jTextFieldLineNumber;
private JTextField jTextFieldLineNumber1;
private JTextField jTextFieldLineNumber2;
private JTextField jTextFieldPeriodTest;
private JTextField jTextFieldPort;
}
