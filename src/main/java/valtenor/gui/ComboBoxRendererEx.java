/*
 * Renders an ObjectComboBox cell value as its text, keeping the parent renderer's colors,
 * alignment and enabled state, and shows <ERROR> for a null value.
 */
package valtenor.gui;

import Util.ObjectComboBox;

import java.awt.Component;

import javax.swing.JTable;

/**
 * render komrki combo box
 *
 */
public class ComboBoxRendererEx extends LabelCellRenderer {

    public ComboBoxRendererEx(int horizontalAlignment) {
        super(horizontalAlignment);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The parent call runs first so that its colors and enabled state stay, and only its text
        // is replaced afterwards.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        ObjectComboBox cb = (ObjectComboBox) value;
        if (cb != null) {
            setText(String.format("%s", cb.getText()));
        } else {
            setText("<ERROR>");
        }

        return this;
    }
}
