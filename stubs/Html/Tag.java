/*
 * Stand-in for the maker's Html library (not to be had): an HTML element with attributes and
 * inner text.
 */
package Html;

import java.util.ArrayList;
import java.util.List;

public class Tag {

    private final String name;
    private final String content;
    private final List<Attribute> attributes = new ArrayList<Attribute>();

    public Tag(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("<").append(name);
        for (Attribute attribute : attributes) {
            out.append(' ').append(attribute);
        }
        return out.append('>').append(content).append("</").append(name).append('>').toString();
    }
}
