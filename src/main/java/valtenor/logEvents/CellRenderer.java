/*
 * Renders each Event in a Swing list as one fixed-size row drawn by an EventIcon. The renderer
 * reuses itself for every cell and only swaps the icon, which paints the index, date, ident, code
 * text and a confirmation mark at scaled tab stops. Non-Event values get no icon.
 */
package valtenor.logEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;

import pl.satel.MonitoringFormatApi.Code;

import valtenor.Factory;

class CellRenderer extends DynamicListCellRenderer {
  private static final int FONT_SIZE = 12;
  private static final int FONT_BASE_SIZE = 16;
  public static final int CELL_BASE_WIDTH = 1150;
  public static final int CELL_BASE_HEIGHT = 30;

  private int tabulator[] = {10, 65, 300, 390};
  private int cellWidth;
  private int cellHeight;

  /**
   * Scales the tab stops and cell size by 12/16 = 0.75 once per instance, truncating: the tab
   * stops become 7, 48, 225, 292 and the cell 862 by 22.
   */
  CellRenderer() {
    fBold = new Font("Courier New", Font.BOLD, FONT_SIZE);
    fPlain = new Font("Courier New", Font.PLAIN, FONT_SIZE);

    // Update cell's param
    double factor = (double) FONT_SIZE / FONT_BASE_SIZE;
    for (int cnt = 0; cnt < tabulator.length; cnt++)
      tabulator[cnt] = (int) (tabulator[cnt] * factor);
    cellWidth = (int) (CELL_BASE_WIDTH * factor);
    cellHeight = (int) (CELL_BASE_HEIGHT * factor);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    Event event = null;
    this.setSize(cellWidth, cellHeight);
    this.setHorizontalTextPosition(SwingConstants.LEFT);

    if (value instanceof Event) event = (Event) value;

    if (event != null) {
      this.setIcon(new EventIcon(index, event, isSelected));
    } else {
      this.setIcon(null);
    }

    return this;
  }


  class EventIcon implements Icon {
    private Event event;
    private int index;
    private boolean isSelected;

    private static final String CHAR_WAITING = "\u2022";
    private static final String CHAR_OK = "+";

    EventIcon(int index, Event event, boolean isSelected) {
      this.isSelected = isSelected;
      this.index = index;
      this.event = event;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      int fontCtrlHeight = g.getFontMetrics(fBold).getHeight();
      // The baseline sits at half the cell height plus a third of the bold font height, e.g. 22 /
      // 2 + 15 / 3 = 16 below y.
      int fontPosition = (int) (cellHeight / 2D + fontCtrlHeight / 3D) + y;
      g.setFont(fPlain);
      g.setColor(java.awt.Color.BLACK);
      // Tabulator 1.
      g.drawString(Integer.toString(index) + ".", tabulator[0] + x, fontPosition);
      // Tabulator 2.
      g.drawString(event.getDate().toString(), tabulator[1] + x, fontPosition);
      // Tabulator 3.
      g.drawString(event.getIdent(), tabulator[2] + x, fontPosition);
      // Tabulator 4.
      String text = String.format("%s", event.getCode().getText());
      if (Factory.isDebug() && event.getSender() != null) {
        text += " [" + event.getSender().toString() + "]";
      }

      int kind = event.getCode().getKind();
      if (event instanceof InvalidEvent) {
        g.setColor(Color.RED);
      } else {
        g.setColor(Code.getColor(kind));
      }
      g.setFont(fBold);
      // In debug mode the text first gets the sender appended, then the hex address prefixed, and
      // the width check below measures that final text.
      if (Factory.isDebug()) text = Integer.toHexString(event.getAddress()) + "   " + text;
      Shape clipShape = g.getClip();
      boolean isEllipsis = false;
      // Text that would pass getMaxWidth() - 95 is clipped there and "..." is drawn just after it;
      // the saved clip is restored first so the mark and border are not cut off.
      if (x + tabulator[3] + g.getFontMetrics().stringWidth(text) > getMaxWidth() - 95) {
        g.setClip(x, 0, (int) (getMaxWidth() - 95 - x), getHeight());
        isEllipsis = true;
      }
      g.drawString(text, x + tabulator[3], fontPosition);
      g.setClip(clipShape);
      if (isEllipsis) {
        g.drawString("...", (int) (getMaxWidth() - 90), fontPosition);
      }
      // Checked events column.
      String mark = "";
      // Only 0xAA shows the waiting bullet; every other S1 value shows "+".
      switch (event.getStateS1()) {
        case 0xAA: {
          mark = CHAR_WAITING;
          break;
        }
        default: {
          mark = CHAR_OK;
        }
      }
      g.setColor(java.awt.Color.BLACK);
      g.drawString(mark, (int) (x + getMaxWidth() - 30), fontPosition);
      // border
      if (isSelected)
        g.drawRect(x, y, (int) getMaxWidth() - 1, getHeight() - 1);
    }

    /**
     * The icon size equals the scaled cell size, so rows keep the height set in the constructor.
     */
    public int getIconWidth() {
      return cellWidth;
    }

    public int getIconHeight() {
      return cellHeight;
    }
  }
}
