/*
 * Stand-in for the maker's Html library (not to be had): one attribute of an HTML tag.
 */
package Html;

public class Attribute {

    private final String name;
    private final String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "='" + value + "'";
    }
}
