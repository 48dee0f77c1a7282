/*
 * Stand-in for the maker's Util library (not to be had): accepts text that parses strictly,
 * and whole, with a SimpleDateFormat pattern.
 */
package Util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class DateVerifier extends InputVerifier {

    private final String pattern;

    public DateVerifier(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return format.parse(text, position) != null && position.getIndex() == text.length();
    }
}
