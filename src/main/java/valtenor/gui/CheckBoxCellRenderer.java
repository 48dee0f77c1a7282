/*
 * Renders a table cell as a centered, opaque checkbox that is ticked according to the cell's
 * Boolean value and colored to match the row's selection state. The box is enabled only when the
 * device's subscriber list has a non-empty entry for the cell's model row.
 */
package valtenor.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import valtenor.Factory;

/**
 * tabela subskrybentów
 *
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

    public CheckBoxCellRenderer() {
        setOpaque(true);
        // The box starts disabled, and each render call sets the enabled state again from the
        // subscriber list.
        setEnabled(false);
        setHorizontalAlignment(CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable tabela,
            Object wartosc, boolean zaznaczony, boolean hasFocus,
            int wiersz, int kolumna) {
        if (zaznaczony) {
            setForeground(tabela.getSelectionForeground());
            super.setBackground(tabela.getSelectionBackground());
        } else {
            setForeground(tabela.getForeground());
            setBackground(tabela.getBackground());
        }

        //wiersz w modelu
        int wierszModelu = tabela.convertRowIndexToModel(wiersz);

        /*
         * Włączaj checkboxy tam, gdzie istnieją subskrybenty w panelach
         */
        if (!Factory.getDevice().getSubscribersList().getSub(wierszModelu).isEmpty()) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }

        // The cell value must be a Boolean, because setSelected unboxes it.
        setSelected((Boolean) wartosc);

        return this;
    }
}
