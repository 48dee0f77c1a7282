/*
 * Stand-in for the maker's Html library (not to be had): an HTML table for Swing labels.
 */
package Html;

import java.util.ArrayList;
import java.util.List;

public class HtmlTable {

    private String attributes = "";
    private final List<Tag> rows = new ArrayList<Tag>();

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    /** A cell of text[0] wrapped in the tags text[1], text[2], ... (the first outermost). */
    public Tag createCell(String[] text) {
        String content = text[0] == null ? "" : text[0];
        for (int i = text.length - 1; i > 0; i--) {
            content = "<" + text[i] + ">" + content + "</" + text[i] + ">";
        }
        return new Tag("td", content);
    }

    public void addRow(Tag[] cells) {
        StringBuilder row = new StringBuilder();
        for (Tag cell : cells) {
            row.append(cell);
        }
        rows.add(new Tag("tr", row.toString()));
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("<html><table");
        if (attributes.length() > 0) {
            out.append(' ').append(attributes);
        }
        out.append('>');
        for (Tag row : rows) {
            out.append(row);
        }
        return out.append("</table></html>").toString();
    }
}
