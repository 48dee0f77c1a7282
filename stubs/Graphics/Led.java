/*
 * Stand-in for the maker's Graphics library (not to be had): a small round lamp, off or on, with
 * a blink schema that BlinkLeds steps through bit by bit.
 */
package Graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class Led extends JComponent {

    private static final long serialVersionUID = 1L;
    private final Color[][] colors = {
        {Color.GRAY, Color.LIGHT_GRAY, Color.DARK_GRAY},
        {Color.GREEN, Color.WHITE, Color.DARK_GRAY}
    };
    private int state;
    private int schema;
    private int bits = 1;
    private boolean visibleBorder = true;

    public Led() {
        setPreferredSize(new Dimension(16, 16));
    }

    public void setState(int state) {
        this.state = state;
        repaint();
    }

    public void setColor(int state, Color colour, Color light, Color edge) {
        colors[state] = new Color[]{colour, light, edge};
        repaint();
    }

    public void setSchema(int schema, int bits) {
        this.schema = schema;
        this.bits = bits;
    }

    /** Takes the state from bit (step mod bits) of the schema. */
    public void step(int step) {
        setState((schema >> (step % bits)) & 1);
    }

    public void setVisibleBorder(boolean visibleBorder) {
        this.visibleBorder = visibleBorder;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int size = Math.min(getWidth(), getHeight()) - 2;
        Color[] c = colors[state];
        g2.setColor(c[0]);
        g2.fillOval(1, 1, size, size);
        g2.setColor(c[1]);
        g2.fillOval(1 + size / 4, 1 + size / 4, size / 4, size / 4);
        if (visibleBorder) {
            g2.setColor(c[2]);
            g2.drawOval(1, 1, size, size);
        }
        g2.dispose();
    }
}
