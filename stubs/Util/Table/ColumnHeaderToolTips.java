/*
 * Stand-in for the maker's Util.Table library (not to be had): shows the tooltip of the column
 * under the mouse on a table header.
 */
package Util.Table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class ColumnHeaderToolTips extends MouseMotionAdapter {

    private final Map<TableColumn, String> tips = new HashMap<TableColumn, String>();

    public void setToolTip(TableColumn column, String text) {
        tips.put(column, text);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        int index = header.getColumnModel().getColumnIndexAtX(e.getX());
        TableColumn column = index < 0 ? null : header.getColumnModel().getColumn(index);
        header.setToolTipText(tips.get(column));
    }
}
