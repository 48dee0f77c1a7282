/*
 * Stand-in for the maker's Util library (not to be had): a table cell editor for integers; it
 * refuses what its verifier refuses and gives back an Integer.
 */
package Util;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JTextField;

public class IntegerCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public IntegerCellEditor() {
        super(new JTextField());
    }

    public void setInputVerifier(InputVerifier verifier) {
        ((JTextField) getComponent()).setInputVerifier(verifier);
    }

    @Override
    public boolean stopCellEditing() {
        JTextField field = (JTextField) getComponent();
        InputVerifier verifier = field.getInputVerifier();
        if (verifier != null && !verifier.shouldYieldFocus(field)) {
            return false;
        }
        try {
            Integer.parseInt(field.getText().trim());
        } catch (NumberFormatException ex) {
            return false;
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return Integer.valueOf(((JTextField) getComponent()).getText().trim());
    }
}
