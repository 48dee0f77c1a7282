/*
 * Stand-in for the maker's Util library (not to be had): a combo box item holding a value, a
 * text and optionally an object.
 */
package Util;

import javax.swing.JComboBox;

public class ObjectComboBox {

    private int value;
    private String text;
    private Object object;

    public ObjectComboBox(int value, String text) {
        this(value, text, null);
    }

    public ObjectComboBox(int value, String text, Object object) {
        this.value = value;
        this.text = text;
        this.object = object;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return text;
    }

    /** Index of the first item with this value, or -1. */
    public static int getIndexValue(JComboBox combo, int value) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item instanceof ObjectComboBox && ((ObjectComboBox) item).getValue() == value) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first item with this text, or -1. */
    public static int getIndexText(JComboBox combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item instanceof ObjectComboBox && ((ObjectComboBox) item).getText().equals(text)) {
                return i;
            }
        }
        return -1;
    }
}
