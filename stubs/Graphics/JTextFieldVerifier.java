/*
 * Stand-in for the maker's Graphics library (not to be had): a text field that refuses text
 * longer than its maximum length.
 */
package Graphics;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class JTextFieldVerifier extends JTextField {

    private static final long serialVersionUID = 1L;
    private int maxLen = Integer.MAX_VALUE;

    public JTextFieldVerifier() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                int added = text == null ? 0 : text.length();
                if (fb.getDocument().getLength() - length + added <= maxLen) {
                    super.replace(fb, offset, length, text, attrs);
                }
            }

            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
                    throws BadLocationException {
                replace(fb, offset, 0, text, attrs);
            }
        });
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }
}
