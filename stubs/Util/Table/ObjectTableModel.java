/*
 * Stand-in for the maker's Util.Table library (not to be had): a table model of TableObjects in
 * row order, found by primary key. Edited cells are held until update() writes them into the
 * model objects; a row added again from the model drops its held edits.
 */
package Util.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public abstract class ObjectTableModel<T extends TableObject, M> extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private final List<T> rows = new ArrayList<T>();
    private final Map<Integer, Map<Integer, Object>> edits = new HashMap<Integer, Map<Integer, Object>>();
    private String[] columnNames = new String[0];
    private Class[] columnClasses = new Class[0];
    private boolean[] columnEditable = new boolean[0];

    public abstract String[] getColumnNames();

    public abstract Class[] getColumnClasses();

    public abstract boolean[] getColumnEditable();

    /** Adds every row of the model again. */
    public abstract void refresh(M model);

    public abstract void setCellEditors(JTable table);

    public abstract void setCellRenderers(JTable table);

    public abstract void setLanguage(JTable table);

    public abstract int getColumnIndexPK();

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public void setColumnClasses(Class[] columnClasses) {
        this.columnClasses = columnClasses;
    }

    public void setColumnEditable(boolean[] columnEditable) {
        this.columnEditable = columnEditable;
    }

    /** Appends the row, or replaces the row with the same primary key. */
    public void add(T object) {
        int index = findRowIndex(object.getPrimaryKey());
        edits.remove(object.getPrimaryKey());
        if (index < 0) {
            rows.add(object);
            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        } else {
            rows.set(index, object);
            fireTableRowsUpdated(index, index);
        }
    }

    /** Replaces the row of oldObject by newObject. */
    public void update(T oldObject, T newObject) {
        int index = oldObject == null ? -1 : findRowIndex(oldObject.getPrimaryKey());
        if (index < 0) {
            add(newObject);
            return;
        }
        edits.remove(oldObject.getPrimaryKey());
        rows.set(index, newObject);
        fireTableRowsUpdated(index, index);
    }

    /** Writes every held edit into its model object. */
    public void update() {
        for (Map.Entry<Integer, Map<Integer, Object>> row : edits.entrySet()) {
            T entity = getEntity(row.getKey());
            for (Map.Entry<Integer, Object> cell : row.getValue().entrySet()) {
                entity.updateField(cell.getKey(), cell.getValue());
            }
        }
        edits.clear();
    }

    public T getEntity(int primaryKey) {
        int index = findRowIndex(primaryKey);
        return index < 0 ? null : rows.get(index);
    }

    public int getPrimaryKey(int row) {
        return rows.get(row).getPrimaryKey();
    }

    public int findRowIndex(int primaryKey) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getPrimaryKey() == primaryKey) {
                return i;
            }
        }
        return -1;
    }

    public void updateColumnNames(String[] names, JTable table) {
        setColumnNames(names);
        for (int i = 0; i < names.length && i < table.getColumnModel().getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setHeaderValue(names[i]);
        }
        table.getTableHeader().repaint();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columnClasses[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return columnEditable[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        Map<Integer, Object> held = edits.get(getPrimaryKey(row));
        if (held != null && held.containsKey(column)) {
            return held.get(column);
        }
        return rows.get(row).getTableObject()[column];
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        int key = getPrimaryKey(row);
        Map<Integer, Object> held = edits.get(key);
        if (held == null) {
            held = new HashMap<Integer, Object>();
            edits.put(key, held);
        }
        held.put(column, value);
        fireTableCellUpdated(row, column);
    }
}
