/*
 * Stand-in for the maker's Util library (not to be had): a mask ('#' digit, 'H' hex digit,
 * '*' any character, as javax.swing.text.MaskFormatter reads them) installed on a field.
 */
package Util;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

public class MaskFormatter {

    private final javax.swing.text.MaskFormatter formatter;

    private MaskFormatter(javax.swing.text.MaskFormatter formatter) {
        this.formatter = formatter;
    }

    public static MaskFormatter create(String mask, char placeholder) {
        try {
            javax.swing.text.MaskFormatter f = new javax.swing.text.MaskFormatter(mask);
            f.setPlaceholderCharacter(placeholder);
            return new MaskFormatter(f);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(mask, ex);
        }
    }

    public void install(JFormattedTextField field) {
        field.setFormatterFactory(new DefaultFormatterFactory(formatter));
    }
}
