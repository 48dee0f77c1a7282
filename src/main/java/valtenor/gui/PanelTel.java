/*
 * Shows a labelled drop-down of eight format names and exposes the choice as a zero-based index.
 * initComponents fills the list with fixed English names. setLanguage replaces the list with
 * translated names from Factory.bundle in the same order, so each index keeps its meaning across
 * languages.
 */
package valtenor.gui;

import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valtenor.Factory;

public class PanelTel extends JPanel {

    public PanelTel() {
        initComponents();
    }

    private void initComponents() {
        jComboBox = new JComboBox<>();
        jLabel = new JLabel();

        // This order defines the index values that setSelectedFormat and getSelectedFormat use.
        jComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Ademco slow", "Sescoa, Franklin, DCI, Vertex", "Silent Knight fast", "Radionics 1400", "Radionics 2300", "Radionics 1400 with parity", "Radionics 2300 with parity", "Ademco Express" }));

        ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language"); // NOI18N
        jLabel.setText(bundle.getString("Format")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jLabel)
                .addGap(18, 18, 18)
                .addComponent(jComboBox, -2, 210, -2)
                .addContainerGap(125, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel, -2, 20, -2)
                    .addComponent(jComboBox, -2, 20, -2))
            )
        );
    }

    public void setLanguage()
    {
      jLabel.setText(Factory.bundle.getString("Format"));
      // A new DefaultComboBoxModel selects its first entry, so switching language resets the
      // choice to index 0. Call setSelectedFormat again afterwards to restore it.
      jComboBox.setModel(new DefaultComboBoxModel<>(new String[] 
              { Factory.bundle.getString("Ademco_slow"),
        Factory.bundle.getString("Sescoa,_Franklin,_DCI,_Vertex"), 
        Factory.bundle.getString("Silent_Knight_fast"), 
        Factory.bundle.getString("Radionics_1400"),
        Factory.bundle.getString("Radionics_2300"), 
        Factory.bundle.getString("Radionics_1400_with_parity"), 
        Factory.bundle.getString("Radionics_2300_with_parity"),
        Factory.bundle.getString("Ademco_Express") }));
      
    }
    /**
     * format is the list position. JComboBox throws IllegalArgumentException for values below -1
     * or at or above the entry count, and -1 clears the selection.
     */
    public void setSelectedFormat(int format)
    {
    jComboBox.setSelectedIndex(format);
    }
    
    public int getSelectedFormat()
    {
    // Returns -1 when nothing is selected.
    return jComboBox.getSelectedIndex();
    }
    private JComboBox jComboBox;
    private JLabel jLabel;
}
