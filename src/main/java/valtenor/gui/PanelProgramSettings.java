/*
 * Offers the program's languages on a settings tab and switches the language as soon as the user
 * picks an entry. The combo box and its entries come from Factory.getComboBoxLang. The item
 * listener passes the Locale stored in the chosen ObjectComboBox entry to Factory.setLang.
 * setLanguage only relabels this panel's own label.
 */
package valtenor.gui;

import Util.ObjectComboBox;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import valtenor.Factory;

/**
 * The desktop's "Program settings" tab: the language list of Factory. Choosing an entry switches
 * every window to that language.
 */
public class PanelProgramSettings extends javax.swing.JPanel {

  private JLabel jLabelLang;
  private JComboBox jComboBoxLang;

  public PanelProgramSettings() {
    initComponents();
  }

  public void setLanguage() {
    jLabelLang.setText(Factory.bundle.getString("Language"));
  }

  /**
   * A selection change fires twice, DESELECTED for the old entry and SELECTED for the new one.
   */
  private void jComboBoxLangItemStateChanged(java.awt.event.ItemEvent evt) {
    // Only the newly selected entry switches the language.
    if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
      // Assumes every entry is an ObjectComboBox holding a Locale; any other item would throw
      // ClassCastException here.
      Factory.setLang((Locale) ((ObjectComboBox) evt.getItem()).getObject());
    }
  }

  private void initComponents() {
    jLabelLang = new JLabel();
    // The combo box is built by Factory with its entries; this panel only adds the listener and
    // places it.
    jComboBoxLang = Factory.getComboBoxLang();

    // The label starts in the default language until setLanguage is called.
    ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language");
    jLabelLang.setText(bundle.getString("Language"));
    jComboBoxLang.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        jComboBoxLangItemStateChanged(evt);
      }
    });

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    // The combo box is held at a fixed width of 160 pixels, and the trailing container gap takes
    // the extra space.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabelLang)
        .addGap(18, 18, 18)
        .addComponent(jComboBoxLang, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(20, 20, 20)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabelLang)
          .addComponent(jComboBoxLang, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }
}
