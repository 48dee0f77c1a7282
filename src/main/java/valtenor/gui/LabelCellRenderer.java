package valtenor.gui;

import Util.ObjectComboBox;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import valtenor.Factory;
import valtenor.mdo.Subscriber;

/**
 * Uogólniona komórka
 */
public class LabelCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

    public LabelCellRenderer(int horizontalAlignment) {
        super();
        setHorizontalAlignment(horizontalAlignment);
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);

        table.convertRowIndexToModel(row);

        // getValueAt takes view row and column indices, so columns 2 and 3 (id and name) count in
        // view order.
        String id = (String) table.getValueAt(row, 2);    //id
        String name = (String) table.getValueAt(row, 3);

        // Nie wygaszaj jeśli subskrybent nie jest pusty
        if (!Subscriber.isEmpty(id, name)) {
            // Column 6 must hold an ObjectComboBox; only value 1 enables columns 7 to 10, while
            // other columns stay enabled.
            boolean activate = ((ObjectComboBox) table.getValueAt(row, 6)).getValue() == 1;

            // aktywuj pozycje w tabeli
            if (column == 7) {
                setEnabled(activate);
            } else if (column == 8) {
                setEnabled(activate);
            } else if (column == 10) {
                setEnabled(activate);
            } else if (column == 9) {
                setEnabled(activate);
            } else {
                setEnabled(true);
            }
        } else {
            // An empty subscriber greys out every column of its row.
            setEnabled(false);    //nieaktywny kolor zazwyczaj szary                              
            setOpaque(true);
        }

        // Column 11 holds a Subscriber and shows only an icon with a tooltip, since its text is
        // cleared. The empty check comes first; state 1 gets the lost icon, 0 and unknown states
        // the ok icon.
        if (column == 11) {
            Subscriber v = (Subscriber) value;

            String file;

            value = "";

            String info;
            if (v.isEmpty()) {
                file = "/Icon/ok.png";
                info = Factory.bundle.getString("Empty");
            } else {
                switch (v.getState()) {
                    case 0:
                        file = "/Icon/ok.png";
                        info = Factory.bundle.getString("Lacznosc_poprawna");
                        break;
                    case 1:
                        file = "/Icon/lost.png";
                        info = Factory.bundle.getString("Brak_lacznosci");
                        break;
                    default:
                        file = "/Icon/ok.png";
                        info = "";                        
                }
            }

            // Each chosen path must exist on the classpath; getResource returns null for a missing
            // one.
            setIcon(new ImageIcon(getClass().getResource(file)));
            setToolTipText(info);
        }

        // A null cell value shows <ERROR>; column 11 never does, because its value was replaced by
        // an empty string.
        if (value != null) {
            setText(String.format("%s", value.toString()));
        } else {
            setText("<ERROR>");
        }

        return this;
    }

}
