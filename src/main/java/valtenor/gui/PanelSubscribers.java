/*
 * Shows a subscriber list in a Swing table, with a popup item that clears the selected subscribers
 * and a search field that selects matching rows. The constructor calls setSubscribersList, which
 * replaces the placeholder model built in initComponents with a SubscribersTMO; update,
 * setLanguage and the search all cast the table model to that type. Each edit of the search field
 * starts a background SearchingThread and cancels the one before it. That thread scans the model
 * and hands the matching row indices to the event thread to select. Removal queues write, read and
 * reload tasks on the connection thread obtained from Factory.
 */
package valtenor.gui;

import Util.Table.XTableColumnModel;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import valtenor.Factory;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.gui.tmo.SubscribersTMO;
import valtenor.gui.tmo.SubscribersTO;
import valtenor.mdo.Device;
import valtenor.mdo.SubscribersList;

public class PanelSubscribers extends javax.swing.JPanel {

    private SubscribersList subscribersList;
    /**
     * Insert, remove and attribute changes all re-run the search with the whole current text, so
     * typing "ab" starts two searches and the second cancels the first.
     */
    private DocumentListener listener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            search(jTextFieldSearch.getText());
        }

        public void removeUpdate(DocumentEvent e) {
            search(jTextFieldSearch.getText());
        }

        public void changedUpdate(DocumentEvent e) {
            search(jTextFieldSearch.getText());
        }
    };
    /**
     * Holds the most recently started search; search() is synchronized so that cancelling it and
     * starting the next one happen as one step.
     */
    private SearchingThread searching;

    public PanelSubscribers(SubscribersList subscribersList) {
        initComponents();
        setSubscribersList(subscribersList);
        // The listener is added last, so a search can only start once the SubscribersTMO model is
        // in place.
        jTextFieldSearch.getDocument().addDocumentListener(listener);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPopupMenu = new javax.swing.JPopupMenu();
        jMenuItemRemove = new javax.swing.JMenuItem();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldSearch = new javax.swing.JTextField();

        jPopupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jPopupMenuPopupMenuWillBecomeVisible(evt);
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
        });
        ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language");
        jMenuItemRemove.setText(bundle.getString("Remove")); // NOI18N
        jMenuItemRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRemoveActionPerformed(evt);
            }
        });
        jPopupMenu.add(jMenuItemRemove);

        setLayout(new java.awt.BorderLayout());

        // Placeholder model with one sample row; setSubscribersList replaces it right after
        // initComponents returns.
        jTable.setModel(new DefaultTableModel(new Object[][]{{new Integer(1), "123", "1111", "1111", new Integer(1111), new Integer(1111), new Boolean(true), "111", "111", "1111", "111", null}}, new String[]{"No.", "Name", "Sys. ID", "ETHM Key", "Test period", "Count", "CID", "No E", "Restore E", "No C", "Restore C", "State"}) {
            Class[] types = new Class[]{Integer.class, String.class, String.class, String.class, Integer.class, Integer.class, Boolean.class, String.class, String.class, String.class, String.class, String.class};
            boolean[] canEdit = new boolean[]{false, true, true, true, true, true, true, true, true, true, true, false};

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable.setComponentPopupMenu(jPopupMenu);
        jScrollPane1.setViewportView(jTable);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/search.png"))); // NOI18N
        jPanel1.add(jLabel1, java.awt.BorderLayout.WEST);
        jPanel1.add(jTextFieldSearch, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.PAGE_END);
    }

    /**
     * Enables Remove only when at least one selected row maps to a subscriber whose
     * getSub(...).isEmpty() is false; with no selection it stays disabled.
     */
    private void jPopupMenuPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
        int rows[] = jTable.getSelectedRows();
        boolean flag = false;
        if (rows.length != 0) {
            for (int i = 0; i < rows.length; i++) {
                // Looks the subscriber up through Factory.getDevice()'s list rather than this
                // panel's field, after convertRowIndexToModel maps the view row to a model index.
                if (!Factory.getDevice().getSubscribersList().getSub(jTable.convertRowIndexToModel(rows[i])).isEmpty()) {
                    flag = true;
                    break;
                }
            }
        } else {
            flag = false;
        }
        jMenuItemRemove.setEnabled(flag);
    }

    /**
     * For each selected row, clears the subscriber in memory, then queues a write of that single
     * entry followed by a read of it. A single reload task is queued after the loop. If a
     * SmetException is thrown, the remaining rows and the reload are skipped, the tasks already
     * queued stay queued, and the message is logged and shown in a dialog.
     */
    private void jMenuItemRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            int selected[] = jTable.getSelectedRows();
            for (int i = 0; i < selected.length; i++) {
                int index = jTable.convertRowIndexToModel(selected[i]);
                getSubscribersList().getSub(index).clear();
                Factory.getThreadConnect().addTask(getSubscribersList().getTask(Device.WRITE, index, 1));
                Factory.getThreadConnect().addTask(getSubscribersList().getTask(Device.READ, index, 1));
            }
            Factory.getThreadConnect().addTask(Task.getTask(Device.RELOAD, false, false));
        } catch (SmetException ex) {
            Logger.getLogger(PanelSubscribers.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(), SmetException.class.getSimpleName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Cancels any running search before starting a new one. Text that is empty after trimming
     * still starts a thread, which finds no rows and so only clears the selection.
     */
    private synchronized void search(String text) {
        if (searching != null) {
            searching.interrupt();
            searching = null;
        }
        text = text.trim();
        searching = new SearchingThread(text);
        searching.start();
    }

    /**
     * Depends on setSubscribersList having installed a SubscribersTMO; any other model makes the
     * cast fail.
     */
    public void update() {
        SubscribersTMO subscribersTMO = (SubscribersTMO) jTable.getModel();
        subscribersTMO.update();
    }

    public void setLanguage() {
        // Resets SubscribersTO's combo-box format objects first. Then it relabels the menu item
        // from Factory.bundle and lets the model relabel the table's columns.
        SubscribersTO.clearFormatObjectComboBox();
        jMenuItemRemove.setText(Factory.bundle.getString("Remove"));
        SubscribersTMO subscribersTMO = (SubscribersTMO) jTable.getModel();
        subscribersTMO.setLanguage(jTable);
    }

    public void setSelectedIndex(int index) {
        jTable.getSelectionModel().setSelectionInterval(index, index);
    }

    /**
     * Returns true when no cell is being edited. Otherwise it returns the editor's stopCellEditing
     * result, which is false when the editor refuses to stop and editing goes on.
     */
    public boolean stopEditing() {
        TableCellEditor cellEditor = jTable.getCellEditor();
        if (cellEditor == null) {
            return true;
        } else {
            return cellEditor.stopCellEditing();
        }
    }

    /**
     * @return the subscribersList
     */
    public SubscribersList getSubscribersList() {
        return subscribersList;
    }

    /**
     * @param subscribersList the subscribersList to set
     */
    public void setSubscribersList(SubscribersList subscribersList) {
        this.subscribersList = subscribersList;
        // A fresh column model is filled from the new table model by
        // createDefaultColumnsFromModel. Only after that are editors and renderers installed on
        // those columns.
        XTableColumnModel xTableColumnModel = new XTableColumnModel();
        SubscribersTMO subscribersTMO = new SubscribersTMO(subscribersList);
        jTable.setModel(subscribersTMO);
        jTable.setColumnModel(xTableColumnModel);
        jTable.createDefaultColumnsFromModel();
        subscribersTMO.setCellEditors(jTable);
        subscribersTMO.setCellRenderers(jTable);
        jTable.setAutoCreateRowSorter(false);
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenuItem jMenuItemRemove;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPopupMenu jPopupMenu;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable;
    private javax.swing.JTextField jTextFieldSearch;

    private class SearchingThread extends Thread {

        private String search;
        /**
         * Volatile because interrupt() sets it on the event thread, while the worker loop and the
         * invokeLater runnable read it.
         */
        private volatile boolean stopped = false;

        public SearchingThread(String search) {
            this.search = search.toLowerCase();
        }

        /**
         * Sets the flag as well as interrupting, because the scan loop and the final selection
         * step check only this flag, never the thread's interrupted status.
         */
        @Override
        public void interrupt() {
            stopped = true;
            super.interrupt();
        }

        @Override
        public void run() {
            SubscribersTMO subscribersTMO = (SubscribersTMO) jTable.getModel();
            final ArrayList<Integer> rows = new ArrayList<Integer>();
            if (search.length() > 0) {
                // A row matches when the lowercased search text is a substring of its name, ID A
                // or ID B, checked in that order. The continue statements keep a row from being
                // added twice: searching "12" against name "123" adds the row once and skips both
                // IDs.
                for (int i = 0; i < subscribersTMO.getRowCount(); i++) {
                    if (stopped) {
                        return;
                    }
                    String obj = (String) subscribersTMO.getValueAt(i, SubscribersTO.FIELD_NAME);
                    if (obj.toLowerCase().contains(search)) {
                        rows.add(i);
                        continue;
                    }
                    obj = (String) subscribersTMO.getValueAt(i, SubscribersTO.FIELD_ID_A);
                    if (obj.toLowerCase().contains(search)) {
                        rows.add(i);
                        continue;
                    }
                    obj = (String) subscribersTMO.getValueAt(i, SubscribersTO.FIELD_ID_B);
                    if (obj.toLowerCase().contains(search)) {
                        rows.add(i);
                        continue;
                    }
                }
            }
            // Selection is changed only on the event thread. It is skipped if a newer search
            // cancelled this one after the scan, so an older result cannot overwrite a newer one.
            // Model row indices are used directly as selection indices.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    if (stopped) {
                        return;
                    }
                    jTable.getSelectionModel().clearSelection();
                    for (Integer intValue : rows) {
                        jTable.getSelectionModel().addSelectionInterval(intValue, intValue);
                    }
                }
            });
        }
    }
}
