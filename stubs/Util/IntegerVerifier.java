/*
 * Stand-in for the maker's Util library (not to be had): accepts a text field holding an
 * integer in [min, max]; a refusal is signalled on the root component.
 */
package Util;

import java.awt.Component;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class IntegerVerifier extends InputVerifier {

    private final int min;
    private final int max;
    private Component root;

    public IntegerVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** The third argument is taken as the callers pass it; it changes nothing here. */
    public IntegerVerifier(int min, int max, int unused) {
        this(min, max);
    }

    public void setRoot(Component root) {
        this.root = root;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    @Override
    public boolean shouldYieldFocus(JComponent input) {
        boolean valid = verify(input);
        if (!valid) {
            UIManager.getLookAndFeel().provideErrorFeedback(root != null ? root : input);
        }
        return valid;
    }
}
