package valtenor.gui;

import Util.ObjectComboBox;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import valtenor.Factory;
import valtenor.gui.tmo.SubscribersTO;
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

        // getValueAt takes view row and column indices, so the Sys. ID and ETHM key columns count
        // in view order.
        String idA = (String) table.getValueAt(row, SubscribersTO.FIELD_ID_A);
        String idB = (String) table.getValueAt(row, SubscribersTO.FIELD_ID_B);

        // Nie wygaszaj jeśli subskrybent nie jest pusty
        if (!Subscriber.isEmpty(idA, idB)) {
            // The format column must hold an ObjectComboBox; only the Normal format enables the
            // four code columns, while other columns stay enabled.
            boolean activate = ((ObjectComboBox) table.getValueAt(row, SubscribersTO.FIELD_FORMAT)).getValue() == Subscriber.FORMAT_NORMAL;

            // aktywuj pozycje w tabeli
            if (column == SubscribersTO.FIELD_CODE_X1) {
                setEnabled(activate);
            } else if (column == SubscribersTO.FIELD_DECODE_X1) {
                setEnabled(activate);
            } else if (column == SubscribersTO.FIELD_DECODE_X2) {
                setEnabled(activate);
            } else if (column == SubscribersTO.FIELD_CODE_X2) {
                setEnabled(activate);
            } else {
                setEnabled(true);
            }
        } else {
            // An empty subscriber greys out every column of its row.
            setEnabled(false);    //nieaktywny kolor zazwyczaj szary                              
            setOpaque(true);
        }

        // The State column holds a Subscriber and shows only an icon with a tooltip, since its
        // text is cleared. The empty check comes first; a lost state gets the lost icon, ok and
        // unknown states the ok icon.
        if (column == SubscribersTO.FIELD_STATE) {
            Subscriber subscriber = (Subscriber) value;

            String file;

            value = "";

            String info;
            if (subscriber.isEmpty()) {
                file = "/Icon/ok.png";
                info = Factory.bundle.getString("Empty");
            } else {
                switch (subscriber.getState()) {
                    case Subscriber.STATE_OK:
                        file = "/Icon/ok.png";
                        info = Factory.bundle.getString("Lacznosc_poprawna");
                        break;
                    case Subscriber.STATE_LOST:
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

        // A null cell value shows <ERROR>; the State column never does, because its value was replaced by
        // an empty string.
        if (value != null) {
            setText(String.format("%s", value.toString()));
        } else {
            setText("<ERROR>");
        }

        return this;
    }

}
