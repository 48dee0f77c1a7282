/*
 * A scrolling list panel that paints only the rows of a DynamicListModel that fit on screen,
 * inside the inner JList label. A separate vertical scroll bar's value is the index of the first
 * painted row. calibrateScrollValues sets the bar's maximum from the model size and the rows that
 * fit. refresh copies the bar value and the fitting row count into firstVisible and countVisible,
 * then repaints. Key, mouse and wheel input all end in setSelectedIndex, which clamps the index
 * and notifies ListSelectionListeners. It then either moves the scroll bar, whose listener calls
 * refresh, or calls refresh itself. Selecting the last row turns on auto-scroll, so rows appended
 * through the model keep the newest row selected and in view.
 */
package valtenor.logEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DynamicList extends JPanel implements ListDataListener {

    /**
     * All three hold -1 until the first refresh or selection, and a selectedIndex of -1 means no
     * row is selected.
     */
    private int firstVisible = -1, countVisible = -1, selectedIndex = -1;
    /**
     * setSelectedIndex keeps this true exactly when the selected index equals the last model
     * index.
     */
    private boolean autoScroll = false;
    /**
     * Only a model passed to setModel gets this panel added as its ListDataListener.
     */
    private DynamicListModel model = new DynamicListModel();
    /**
     * This is the inner JLabel subclass declared below, not the Swing list class.
     */
    private JList list;
    private DynamicListCellRenderer cellRenderer;
    protected EventListenerList selectionListener = new EventListenerList();

    public DynamicList() {
        initComponents();

        // The list's own resize listener both recalibrates and refreshes, because the number of
        // rows that fit depends on the list's height.
        list = new JList();
        list.setMinimumSize(new Dimension(0, 0));
        list.addComponentListener(new java.awt.event.ComponentAdapter() {

            public void componentResized(java.awt.event.ComponentEvent evt) {
                listComponentResized(evt);
            }
        });
        jScrollPane1.setViewportView(list);

        cellRenderer = new DynamicListCellRenderer();
        // The constructor both assigns the field and calls setCellRenderer, which only stores it.
        setCellRenderer(cellRenderer);
        // Key bindings go on the inner list, so they act only while it has focus.
        setInputMap();
    }

    public void addListSelectionListener(ListSelectionListener l) {
        // These use the listenerList inherited from JComponent, which fireSelectionValueChanged
        // walks.
        listenerList.add(ListSelectionListener.class, l);
    }

    public void removeListSelectionListener(ListSelectionListener l) {
        listenerList.remove(ListSelectionListener.class, l);
    }

    public ListSelectionListener[] getListSelectionListeners() {
        return listenerList.getListeners(ListSelectionListener.class);
    }

    private void listComponentResized(java.awt.event.ComponentEvent evt) {
        calibrateScrollValues();
        refresh();

    }
    public void setHorizontalScrollBarPolicy(int policy) {
        jScrollPane1.setHorizontalScrollBarPolicy(policy);
    }

    /**
     * Puts the scroll pane in the centre and the separate scroll bar on the east edge, so vertical
     * scrolling never comes from the scroll pane's viewport.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jScrollBar = new javax.swing.JScrollBar();
        setFocusable(false);
        addComponentListener(new java.awt.event.ComponentAdapter() {

            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }

            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setMinimumSize(new java.awt.Dimension(230, 23));
        jScrollPane1.setOpaque(false);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 19));
        jScrollPane1.setRequestFocusEnabled(false);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // A maximum of 0 pins the bar at value 0 until calibrateScrollValues runs.
        jScrollBar.setMaximum(0);
        jScrollBar.setPreferredSize(new java.awt.Dimension(18, 48));
        // Every value change, whether dragged by the user or set by setSelectedIndex, goes through
        // refresh, which reads the value back as firstVisible.
        jScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {

            public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
                jScrollBarAdjustmentValueChanged(evt);
            }
        });
        add(jScrollBar, java.awt.BorderLayout.EAST);

    }

    /**
     * The data listeners do nothing while the panel is hidden, so the bar range is rebuilt here
     * when it is shown.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        calibrateScrollValues();
        refresh();
    }

    /**
     * A panel resize only refreshes; recalibration comes from the inner list's resize listener.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        refresh();
    }

    private void jScrollBarAdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
        refresh();
    }

    /**
     * A new renderer starts with maxWidth 0 until the next refresh, and this recalibrates the bar
     * without repainting.
     */
    public void setFontSize(int size) {
        cellRenderer = new DynamicListCellRenderer(size);
        setCellRenderer(cellRenderer);
        calibrateScrollValues();
    }

    public int getFontSize() {
        return cellRenderer.getFontSize();
    }

    /**
     * New, empty maps replace the list's own, so the label keeps only these six bindings when
     * focused.
     */
    private void setInputMap() {
        InputMap inMap = new InputMap();
        ActionMap a = new ActionMap();

        AbstractAction fScrollDown = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                scrollDown();
            }
        };

        AbstractAction fScrollUp = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                scrollUp();
            }
        };

        AbstractAction fScrollPageDown = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                scrollPageDown();
            }
        };

        AbstractAction fScrollPageUp = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                scrollPageUp();
            }
        };

        AbstractAction fScrollHome = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                scrollHome();
            }
        };

        AbstractAction fScrollEnd = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                scrollEnd();
            }
        };

        // fUp
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), "scrollUp");
        a.put("scrollUp", fScrollUp);
        // fDown
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), "scrollDown");
        a.put("scrollDown", fScrollDown);
        // fPageDown
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), "scrollPageDown");
        a.put("scrollPageDown", fScrollPageDown);
        // fPageUp
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), "scrollPageUp");
        a.put("scrollPageUp", fScrollPageUp);
        // fEnd
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0, false), "scrollEnd");
        a.put("scrollEnd", fScrollEnd);
        // fHome
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false), "scrollHome");
        a.put("scrollHome", fScrollHome);

        list.setInputMap(JComponent.WHEN_FOCUSED, inMap);
        list.setActionMap(a);
    }

    /**
     * Does nothing on row 0 or with no selection (-1), and scrolls only when the new row lies
     * above the visible window.
     */
    private void scrollUp() {
        if (getSelectedIndex() <= 0) {
            return;
        }

        int sel = getSelectedIndex() - 1;
        setSelectedIndex(sel, !isVisibleDataIndex(sel));
    }

    /**
     * From no selection (-1) this selects row 0, and on an empty model it returns because -1 >=
     * -1.
     */
    private void scrollDown() {
        if (getSelectedIndex() >= model.getSize() - 1) {
            return;
        }

        int sel = getSelectedIndex() + 1;

        setSelectedIndex(sel, !isVisibleDataIndex(sel));
    }

    /**
     * The first press jumps to the bottom visible row without scrolling, and a press on that row
     * moves a page down and scrolls. For example, with rows 10 to 29 visible, row 15 goes to 29,
     * and then 29 goes to 49 with the bar set to 49 - 20 + 1 = 30. setSelectedIndex clamps any
     * overshoot to the last row.
     */
    private void scrollPageDown() {
        if (getSelectedIndex() >= model.getSize() - 1) {
            return;
        }
        int i = 0;
        boolean fScrollTo;
        if (getLastVisibleIndex() == getSelectedIndex()) {
            i = getSelectedIndex() + countVisible;
            fScrollTo = true;
        } else {
            i = getLastVisibleIndex();
            fScrollTo = false;
        }
        setSelectedIndex(i, fScrollTo);
    }

    /**
     * Mirror of scrollPageDown: the first press goes to the top visible row, and the next goes a
     * page up with scrolling, to the first row at the most.
     */
    private void scrollPageUp() {
        if (getSelectedIndex() <= 0) {
            return;
        }

        int i = 0;
        boolean fScrollTo;
        if (getFirstVisibleIndex() == getSelectedIndex()) {
            // For example, row 5 with 20 rows visible goes to max(-15, 0) = 0.
            i = Math.max(getSelectedIndex() - countVisible, 0);
            fScrollTo = true;
        } else {
            i = getFirstVisibleIndex();
            fScrollTo = false;
        }

        setSelectedIndex(i, fScrollTo);
    }

    /**
     * On an empty model, setSelectedIndex clamps 0 down to -1.
     */
    private void scrollHome() {
        int i = 0;
        setSelectedIndex(i, !isVisibleDataIndex(i));
    }

    private void scrollEnd() {
        int i = model.getSize() - 1;
        setSelectedIndex(i, !isVisibleDataIndex(i));
    }

    /**
     * The rotation is the wheel's unit count, positive downward, so for example row 3 with
     * rotation -6 clamps to 0.
     */
    private void scrollMouse(int rotation) {
        int sel = getSelectedIndex() + rotation;
        if (sel > model.getSize() - 1) {
            sel = model.getSize() - 1;
        }
        if (sel < 0) {
            sel = 0;
        }
        // On an empty model the two clamps above would give 0, so this sets the index back to -1.
        if (model.getSize() == 0) {
            sel = -1;
        }
        setSelectedIndex(sel, !isVisibleDataIndex(sel));

    }

    /**
     * countVisible is capped at the model size by refresh, so this is the number of rows shown,
     * not how many would fit.
     */
    public int getMaxRowCount() {
        return countVisible;
    }

    /**
     * For example, first 10 and count 20 give 29, and a count of 0 gives an index below the first,
     * so no row counts as visible.
     */
    public int getLastVisibleIndex() {
        return firstVisible + countVisible - 1;
    }

    public int getFirstVisibleIndex() {
        return firstVisible;
    }

    /**
     * The maximum is the number of rows that don't fit, never below 0. For example, 100 rows with
     * 20 fitting give 80.
     */
    public void calibrateScrollValues() {
        int maxCount = model.getSize() - getMaxVisibleCount();
        if (maxCount < 0) {
            maxCount = 0;
        }

        jScrollBar.setMaximum(maxCount);
    }

    /**
     * When visible and the selection was the last row before the append, the selection moves to
     * the new last row and scrolls to it. For example, size 8 with row 6 selected moves to row 7.
     */
    @Deprecated
    public void addElement(Object s) {
        model.addElement(s);
        if (isVisible()) {
            calibrateScrollValues();
            refresh();
            if (getSelectedIndex() == model.getSize() - 2) {
                if (isDisplayable()) {
                    setSelectedIndex(getSelectedIndex() + 1, true);
                }
            }
        }
    }

    /**
     * Negative indexes and null values are ignored, and only an on-screen row triggers a repaint.
     */
    @Deprecated
    public void setElementAt(int i, Object o) {
        if (i < 0) {
            return;
        }
        if (o == null) {
            return;
        }
        model.setElementAt(i, o);
        if (isVisibleDataIndex(i)) {
            repaint();
        }
    }

    /**
     * If the selected last row is the one removed, the selection steps back one row.
     * setSelectedIndex then returns early when the index is unchanged.
     */
    @Deprecated
    public void removeElementAt(int i) {
        if (i < 0) {
            return;
        }
        int sel = getSelectedIndex();
        if (getSelectedIndex() == model.getSize() - 1) {
            if (i == getSelectedIndex()) {
                sel--;
            }
        }
        model.removeElementAt(i);


        refresh();
        calibrateScrollValues();
        setSelectedIndex(sel, false);
    }

    @Deprecated
    public Object getElementAt(int i) {
        return model.getElementAt(i);
    }

    /**
     * True only inside the window from firstVisible to getLastVisibleIndex, so with countVisible 0
     * no index is visible.
     */
    private boolean isVisibleDataIndex(int i) {
        return (i >= firstVisible && i <= getLastVisibleIndex());
    }

    private int convertIndexDataToModel(int i) {
        return i - firstVisible;
    }

    /**
     * A focusable, opaque white label whose paint draws the visible rows itself, with mouse input
     * mapped to rows by fixed row height.
     */
    class JList extends JLabel {

        public JList() {
            setOpaque(true);
            setBackground(Color.WHITE);
            setFocusable(true);
            addMouseMotionListener(new MouseMotionAdapter() {

                // Dragging onto a row outside the window scrolls to it, so dragging past an edge
                // scrolls the list.
                public void mouseDragged(MouseEvent e) {
                    int i = locationToIndex(e.getPoint());
                    boolean vis = isVisibleDataIndex(i);

                    setSelectedIndex(i, !vis);
                }
            });

            addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent e) {
                    int i = locationToIndex(e.getPoint());
                    // Taking focus lets the key bindings installed on this label fire.
                    list.grabFocus();
                    setSelectedIndex(i, false);
                }
            });
            addMouseWheelListener(new MouseWheelListener() {

                public void mouseWheelMoved(MouseWheelEvent e) {
                    scrollMouse(e.getUnitsToScroll());
                }
            });

        }

        public int locationToIndex(Point p) {
            // Divides y by the renderer's fixed row height and adds the first visible index. For
            // example, y 50 with first row 10 gives 50 / 23 = 2, so row 12. Results past the data
            // are clamped by setSelectedIndex.
            return (int) (p.getY() / cellRenderer.getHeight()) + firstVisible;
        }

        public void paint(Graphics g) {
            super.paint(g);
            int i;
            try {


                // The one shared renderer component is configured and painted for each row, then
                // the graphics origin moves down by its height so the next row draws below.
                for (i = 0; i < countVisible; i++) {
                    int modelIndex = firstVisible + i;
                    Object o = model.getElementAt(modelIndex);
                    boolean isSelected = modelIndex == getSelectedIndex();
                    Graphics2D g2 = (Graphics2D) g;
                    Component c = cellRenderer.getListCellRendererComponent(null, o, modelIndex, isSelected, false);
                    // Each row takes the list's white background, whatever colour the renderer
                    // holds.
                    c.setBackground(getBackground());
                    c.paint(g);

                    g2.translate(0, c.getHeight());
                }
            } catch (IndexOutOfBoundsException iobe) {
            }

            // After painting, the list's preferred width is matched to the renderer's maxWidth,
            // which is either the scroll-pane-derived width set by refresh or the label width the
            // renderer stored while painting. invalidate lets the scroll pane's horizontal bar
            // follow on the next layout.
            int maxWidth = jScrollPane1.getWidth() - 5;
            int curMaxWidth = (int) cellRenderer.getMaxWidth();
            int curListWidth = list.getPreferredSize().width;

            if (curMaxWidth == maxWidth && curListWidth != maxWidth) {
                list.setPreferredSize(new Dimension(maxWidth, (int) getPreferredSize().getHeight()));
                list.invalidate();


            } else if (curMaxWidth != maxWidth && curListWidth != curMaxWidth) {
                list.setPreferredSize(new Dimension(curMaxWidth, (int) getPreferredSize().getHeight()));
                list.invalidate();

            }

        }
    }

    /**
     * Skipped until the panel is displayable, since the sizes read below are not set before then.
     */
    private void refresh() {
        if (!isDisplayable()) {
            return;
        }
        int maxWidth = jScrollPane1.getWidth() - 5;
        // The 5 pixels are taken off the scroll pane width before it is handed to the renderer.
        cellRenderer.setMaxWidth(maxWidth);

        int newfirstVisible = jScrollBar.getValue();
        int newcountVisible = getMaxVisibleCount();
        // Capping at the model size means a short list paints only its real rows.
        if (newcountVisible > model.getSize()) {
            newcountVisible = model.getSize();
        }

        firstVisible = newfirstVisible;
        countVisible = newcountVisible;
        repaint();
    }

    /**
     * With no selection this is the model's result for -1, which is null.
     */
    public Object getSelectedValue() {
        return model.getElementAt(getSelectedIndex());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * An index above the last row becomes the last row, which is -1 on an empty model, and one
     * below -1 becomes 0. For example, 60 on a 50-row model becomes 49 and turns auto-scroll on.
     */
    public void setSelectedIndex(int sel, boolean fScrollTo) {
        if (sel != -1) {

            if (sel >= model.getSize()) {
                sel = model.getSize() - 1;
            } else if (sel < -1) {
                sel = 0;
            }

        }
        // The same index, once clamped, gives no event, scroll or repaint.
        if (sel == getSelectedIndex()) {
            return;
        }
        if (sel == model.getSize() - 1) {
            setAutoScroll(true);
        } else {
            setAutoScroll(false);
        }
        selectedIndex = sel;
        // Listeners are called before the scroll below, so they still see the old firstVisible.
        // The scroll flag travels as the event's adjusting flag.
        fireSelectionValueChanged(sel, sel, fScrollTo);

        if (fScrollTo) {
            // A row below the window becomes the bottom row, for example row 49 with 20 visible
            // sets the bar to 30. A row above it becomes the top row. The bar's listener then
            // refreshes.
            if (sel > getLastVisibleIndex()) {
                jScrollBar.setValue(sel - countVisible + 1);
            } else if (sel < getFirstVisibleIndex()) {
                jScrollBar.setValue(sel);
            }
        } else
            refresh();
    }

    /**
     * The floor of the list height over the fixed row height, for example 470 / 23 = 20, or 0 for
     * an empty model.
     */
    private int getMaxVisibleCount() {
        if (model.getSize() == 0) {
            return 0;
        }
        return list.getSize().height / cellRenderer.getHeight();
    }

    /**
     * Registers this panel so model events drive the three ListDataListener methods below; nothing
     * is recalibrated until such an event or a resize or show.
     */
    public void setModel(final DynamicListModel m) {
        model = m;
        model.addListDataListener(this);
    }

    public DynamicListModel getModel() {
        return model;
    }

    /**
     * Only stores the renderer; nothing is repainted here.
     */
    public void setCellRenderer(final DynamicListCellRenderer cr) {
        cellRenderer = cr;
    }

    public JComponent getList() {
        return list;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * The listener array holds class and listener in pairs, walked from the end. One event is
     * built lazily for the first matching listener and shared with the rest.
     */
    protected void fireSelectionValueChanged(int firstIndex, int lastIndex,
            boolean isAdjusting) {
        Object[] listeners = listenerList.getListenerList();
        ListSelectionEvent e = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ListSelectionListener.class) {
                if (e == null) {
                    e = new ListSelectionEvent(this, firstIndex, lastIndex,
                            isAdjusting);
                }
                ((ListSelectionListener) listeners[i + 1]).valueChanged(e);
            }
        }
    }

    /**
     * While hidden nothing is done, and formComponentShown recalibrates later. With auto-scroll
     * on, the new last row is selected and scrolled into view.
     */
    public void intervalAdded(ListDataEvent e) {
        if (isVisible()) {
            calibrateScrollValues();
            refresh();
            if (isAutoScroll()) {
                setSelectedIndex(model.getSize() - 1, true);
            }
        }
    }

    /**
     * The selection moves only if it now points past the end. For example, shrinking to 5 rows
     * with row 7 selected selects row 4.
     */
    public void intervalRemoved(ListDataEvent e) {
        if (isVisible()) {
            calibrateScrollValues();
            refresh();
            int sel = model.getSize() - 1;
            if (sel < getSelectedIndex()) {
                setSelectedIndex(sel, isAutoScroll());
            }
        }
    }

    /**
     * A content change keeps the row count, so only a repaint is needed, with no recalibration.
     */
    public void contentsChanged(ListDataEvent e) {
        refresh();
    }
    // Variables declaration - do not modify
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollBar jScrollBar;
    // End of variables declaration
}
