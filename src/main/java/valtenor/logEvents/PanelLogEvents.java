/*
 * Swing panel that shows an EventsList as a scrolling list under a header row of column titles.
 * The constructor registers the panel as the list's listener and then clears the list, so the
 * model starts empty. After that, every change to the list arrives through actionPerformed and is
 * mirrored into the DynamicListModel: action 0 adds a row, 2 replaces one and 3 clears them. A
 * double left-click, or releasing the space bar, opens a DialogEventInfo for the selected event.
 * setLanguage relabels the headers and gives new texts to the events already stored.
 */
package valtenor.logEvents;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import valtenor.Factory;

public class PanelLogEvents extends javax.swing.JPanel implements ChangeDataListeners {

    private EventsList eventsList;
    private DynamicListModel model = new DynamicListModel();
    private CellRenderer cellRenderer;
    private DynamicList myList;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelDebug;
    private javax.swing.JLabel jLabelDesc;
    private javax.swing.JLabel jLabelIdent;
    private javax.swing.JLabel jLabelLp;
    private javax.swing.JLabel jLabelS1;
    private javax.swing.JLabel jLabeldate;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;

    /**
     * Creates new form PanelLogEvents
     *
     * @param eventsList
     */
    public PanelLogEvents(EventsList eventsList) {
        // The argument must not be null even though setEventsList accepts null, because
        // addListeners and clear are called on it a few lines below.
        setEventsList(eventsList);
        initComponents();
        cellRenderer = new CellRenderer();
        // The panel is registered before clear, so the clear notification already reaches
        // actionPerformed while myList is still null.
        eventsList.addListeners(this);
        eventsList.clear();
        myList = new DynamicList();
        myList.setModel(model);
        myList.setCellRenderer(cellRenderer);
        myList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Only a left-button double-click counts, and it opens the selected value rather than the
        // row under the pointer; with no selection, openDialogEx gets null and does nothing.
        myList.getList().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 2)) {
                    Event event = (Event) myList.getSelectedValue();
                    openDialogEx(event);
                }
            }
        });
        // Keyboard equivalent of the double-click: releasing the space bar opens the currently
        // selected event.
        myList.getList().addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyChar() == ' ') {
                    Event event = (Event) myList.getSelectedValue();
                    openDialogEx(event);
                }
            }
        });
        add(myList, BorderLayout.CENTER);
    }

    private void openDialogEx(Event event) {
        if (event != null) {
            // The window ancestor is cast to Frame, so if the panel sits in a window that is not a
            // Frame the cast throws ClassCastException; the dialog object is not kept here.
            new DialogEventInfo((Frame) SwingUtilities.getWindowAncestor(this), event);
        }
    }

    /**
     * The header texts come from Factory.bundle here, while initComponents loads its own bundle.
     * eventsList.setLanguage re-texts the stored events, and repaint makes the list draw those new
     * texts.
     */
    public void setLanguage() {
        jLabelLp.setText(Factory.bundle.getString("Number"));
        jLabeldate.setText(Factory.bundle.getString("Date"));
        jLabelIdent.setText(Factory.bundle.getString("Ident"));
        jLabelDesc.setText(Factory.bundle.getString("Desc"));
        eventsList.setLanguage();
        myList.repaint();
    }

    /**
     * This method is called from within the constructor
     * to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabelLp = new javax.swing.JLabel();
        jLabeldate = new javax.swing.JLabel();
        jLabelIdent = new javax.swing.JLabel();
        jLabelDesc = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabelS1 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabelDebug = new javax.swing.JLabel();

        jLabel2.setText("jLabel2");

        setLayout(new java.awt.BorderLayout());

        jPanel2.setMinimumSize(new java.awt.Dimension(233, 18));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 18));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jLabelLp.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelLp.setHorizontalAlignment(SwingConstants.CENTER);
        // The initial header texts come from this bundle, looked up with the default locale;
        // setLanguage later replaces them from Factory.bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language");
        jLabelLp.setText(bundle.getString("Number"));
        jLabelLp.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabelLp.setPreferredSize(new java.awt.Dimension(40, 18));
        jPanel3.add(jLabelLp);

        jLabeldate.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabeldate.setHorizontalAlignment(SwingConstants.CENTER);
        jLabeldate.setText(bundle.getString("Date"));
        jLabeldate.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabeldate.setPreferredSize(new java.awt.Dimension(160, 18));
        jPanel3.add(jLabeldate);

        jLabelIdent.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelIdent.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIdent.setText(bundle.getString("Ident"));
        jLabelIdent.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabelIdent.setPreferredSize(new java.awt.Dimension(80, 18));
        jPanel3.add(jLabelIdent);

        jPanel2.add(jPanel3, java.awt.BorderLayout.WEST);

        jLabelDesc.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelDesc.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelDesc.setText(bundle.getString("Desc"));
        jLabelDesc.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabelDesc.setPreferredSize(new java.awt.Dimension(300, 14));
        jPanel2.add(jLabelDesc, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.setMinimumSize(new java.awt.Dimension(36, 14));
        jPanel4.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel4.setLayout(new java.awt.GridLayout(1, 4));

        jLabelS1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelS1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelS1.setText("S");
        jPanel4.add(jLabelS1);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel5.setPreferredSize(new java.awt.Dimension(18, 100));
        jPanel1.add(jPanel5, java.awt.BorderLayout.EAST);

        jPanel2.add(jPanel1, java.awt.BorderLayout.EAST);

        // The header row goes at the top and jLabelDebug, which setLogDebug fills, at the bottom;
        // the constructor adds the DynamicList to CENTER afterwards.
        add(jPanel2, java.awt.BorderLayout.PAGE_START);
        add(jLabelDebug, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    public EventsList getEventsList() {
        return eventsList;
    }

    /**
     * setEventsList - lista zdarzeń wyświetlana w panelu
     *
     * @param eventsList can be a null reference
     */
    public final void setEventsList(EventsList eventsList) {
        this.eventsList = eventsList;
    }

    public void setLogDebug(String text) {
        jLabelDebug.setText(text);
    }

    @Override
    public void actionPerformed(ChangeDataEvent e) {
        Event event = e.getEvent();
        if (e.getAction() == EventsList.ADD) {
            // The selection is read before the model grows, so it shows whether the user was on
            // the last row before this add.
            int index = myList.getSelectedIndex();
            // Index -1 means append at the end; EventsList.addEvent always passes -1, and any
            // other index inserts at that position.
            if (e.getIndex() == -1) {
                model.addElement(event);
            } else {
                model.addElement(e.getIndex(), event, true);
            }
            // The selection follows the newest row only when nothing was selected or the old last
            // row was. Example: with 10 rows and row 8 selected, the size becomes 11 and 8 == 11 -
            // 2, so row 10 is selected; had row 5 been selected, it stays selected.
            if (index == -1) {
                myList.setSelectedIndex(model.getSize() - 1, true);
            } else // czy ma podążać za listą ?
            if (index == (model.getSize() - 2)) {
                myList.setSelectedIndex(model.getSize() - 1, true);
            }
        } else if (e.getAction() == 2) {
            model.setElementAt(e.getIndex(), event);
        } else if (e.getAction() == 3) {
            model.clear();
        }
        // Repaints after every notification, including any action value this method does not
        // handle.
        repaint();
    }
}
