/*
 * Stand-in for the maker's Util library (not to be had): a table cell editor with a mask; it
 * gives back the text as a String.
 */
package Util;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;

public class FormatterCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public FormatterCellEditor(String mask, char placeholder) {
        super(new JFormattedTextField());
        MaskFormatter.create(mask, placeholder).install((JFormattedTextField) getComponent());
    }

    @Override
    public Object getCellEditorValue() {
        return ((JFormattedTextField) getComponent()).getText();
    }
}
