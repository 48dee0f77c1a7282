/*
 * Stand-in for the maker's Util library (not to be had): a table cell editor with a mask; it
 * gives back the text as a String.
 */
package Util;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

public class FormatterCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public FormatterCellEditor(String mask, char placeholder) {
        super(new JFormattedTextField());
        MaskFormatter.create(mask, placeholder).install((JFormattedTextField) getComponent());
    }

    /** The field gets the cell's value, which is what Escape returns to. */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JFormattedTextField field = (JFormattedTextField) super.getTableCellEditorComponent(table, value, isSelected,
                row, column);
        field.setValue(value);
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        return ((JFormattedTextField) getComponent()).getText();
    }
}
