/*
 * Edits two values of one reporting format: a receiver number typed into a text field and an
 * on/off test flag shown as a check box. The number field gets an IntegerVerifier with the bounds
 * in DEVICE_NO. The same bounds are put into the label text by setLanguage. The caller moves
 * values between the model and the form with the set and get pairs, which turn the check box into
 * 0 or 1.
 */
package valtenor.gui;

import Util.IntegerVerifier;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import valtenor.Factory;

/**
 * Settings panel of the RSM-02 format: the receiver number and whether the test is sent.
 */
public class PanelRSM extends javax.swing.JPanel {

  private JTextField jTextFieldDevNumber;
  private JLabel jLabelDevNumber;
  private JCheckBox jCheckBoxTest;

  /**
   * Index 0 is the lower bound and index 1 the upper bound, for the verifier and the label.
   */
  private static final int[] DEVICE_NO = new int[]{1, 99};

  public PanelRSM() {
    initComponents();
    // Installed after initComponents because the field is created there.
    jTextFieldDevNumber.setInputVerifier(new IntegerVerifier(DEVICE_NO[0], DEVICE_NO[1]));
  }

  public void setLanguage() {
    // The bundle text must carry two integer placeholders: they are filled with 1 and 99 from
    // DEVICE_NO. The raw text set in initComponents shows the placeholders themselves until this
    // runs.
    jLabelDevNumber.setText(String.format(Factory.bundle.getString("Receiver_No"), DEVICE_NO[0], DEVICE_NO[1]));
    jCheckBoxTest.setText(Factory.bundle.getString("Test"));
  }

  public void setNumberDevice(final int number) {
    // Puts the value in without any range check; for example 150 is shown as it is.
    jTextFieldDevNumber.setText(Integer.toString(number));
  }

  /**
   * Parses the raw field text and throws NumberFormatException on empty or non-numeric text.
   */
  public int getNumberDevice() {
    return Integer.parseInt(jTextFieldDevNumber.getText());
  }

  /**
   * Any nonzero value ticks the test box.
   */
  public void setPeriodTest(final int value) {
    jCheckBoxTest.setSelected(value != 0);
  }

  public int getPeriodTest() {
    // Always 0 or 1, so setPeriodTest(5) followed by getPeriodTest gives 1, not 5.
    return jCheckBoxTest.isSelected() ? 1 : 0;
  }

  private void initComponents() {
    jLabelDevNumber = new JLabel();
    jTextFieldDevNumber = new JTextField();
    jCheckBoxTest = new JCheckBox();

    ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language");
    jLabelDevNumber.setText(bundle.getString("Receiver_No"));
    jCheckBoxTest.setText(bundle.getString("Test"));

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    // The number field is fixed at 30 pixels wide, beside its label, with the check box on the row
    // below.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jLabelDevNumber)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jTextFieldDevNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(jCheckBoxTest))
        .addContainerGap(214, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(20, 20, 20)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabelDevNumber)
          .addComponent(jTextFieldDevNumber, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(10, 10, 10)
        .addComponent(jCheckBoxTest)
        .addContainerGap(48, Short.MAX_VALUE))
    );
  }
}
