/*
 * Provides one JLabel reused for every row: getListCellRendererComponent sets its colours and text
 * and returns this same label for DynamicList to paint. The font size chosen at construction
 * scales the label's initial height and the three stored Courier New fonts. getHeight always
 * reports DEFAULT_HEIGHT, which DynamicList uses as its row pitch.
 */
package valtenor.logEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class DynamicListCellRenderer extends JLabel implements ListCellRenderer
{
    public static final int DEFAULT_FONT_SIZE = 16;
    
    public static final int DEFAULT_HEIGHT = 23;

    public static final int FONT_SMALL = 12;
    public static final int FONT_MEDIUM = DEFAULT_FONT_SIZE;
    public static final int FONT_LARGE = 30;
    
    private int fontSize=DEFAULT_FONT_SIZE;

    protected Font fBold;
    protected Font fPlain;
    protected Font fBoldItalic;
    private double maxWidth=0;
    
    public DynamicListCellRenderer()
    {
        this(DEFAULT_FONT_SIZE);
    }

    public DynamicListCellRenderer(int fontSize)
    {
        setOpaque(true);
        setFont(fontSize);
        
    }
    
    public void setFont(int fontSize)
    {
        
        // Scales the height by font size over the default, so for example size 30 gives (int)(23 *
        // 30 / 16.0) = 43.
        this.setSize(100, (int)(DEFAULT_HEIGHT*((double) fontSize/DEFAULT_FONT_SIZE)));
        setFontSize(fontSize);
        fBold = new Font("Courier New",Font.BOLD, fontSize);
        fPlain = new Font("Courier New",Font.PLAIN, fontSize);
        fBoldItalic = new Font("Courier New",Font.BOLD+Font.ITALIC, fontSize);

    }

    public Component getListCellRendererComponent(JList list,
        Object obj,int index, boolean selected, boolean hasFocus)
    {


        // Selected rows paint opaque with blue text, and other rows paint transparent with black
        // text.
        if (selected) {
            setOpaque(true);
            setForeground(Color.BLUE);

        } else {
            setOpaque(false);
            setForeground(Color.BLACK);

        }
         
        setText(obj.toString());

        this.setPreferredSize(new Dimension(100,DEFAULT_HEIGHT));
        // Each call overwrites maxWidth with this label's current width, which DynamicList reads
        // back after painting.
        this.setMaxWidth(this.getWidth());
        return this;
    }
    
/**
 * Overrides Component.getHeight with a fixed 23, whatever the font size or actual size.
 */
public int getHeight()
{
    return DEFAULT_HEIGHT;
}

    public double getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(double maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getFontSize()
{
    return fontSize;
}

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

}
