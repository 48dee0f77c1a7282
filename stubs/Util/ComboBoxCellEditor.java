/*
 * Stand-in for the maker's Util library (not to be had): a table cell editor choosing one of
 * the given items; it gives back the chosen ObjectComboBox.
 */
package Util;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class ComboBoxCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public ComboBoxCellEditor(ObjectComboBox[] items) {
        super(new JComboBox<ObjectComboBox>(items));
    }
}
