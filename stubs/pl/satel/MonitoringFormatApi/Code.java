/*
 * Stand-in for the maker's MonitoringFormatApi library (not to be had): the base of the event
 * codes, with a text, a kind and the kind's colour. Descriptions come in English and Polish.
 */
package pl.satel.MonitoringFormatApi;

import java.awt.Color;
import java.util.Locale;

public class Code {

    public static final int KIND_OTHER = 0;
    public static final int KIND_ALARM = 1;
    public static final int KIND_TROUBLE = 2;
    public static final int KIND_RESTORE = 3;
    public static final int KIND_ARMING = 4;
    public static final int KIND_TEST = 5;
    private static final String[][] KIND_NAMES = {
        {"other", "alarm", "trouble", "restore", "arming / disarming", "test"},
        {"inne", "alarm", "awaria", "koniec", "załączenie / wyłączenie", "test"}
    };
    private static final Color[] KIND_COLORS = {
        Color.BLACK, Color.RED, new Color(200, 110, 0), new Color(0, 130, 0), Color.BLUE, Color.GRAY
    };
    /** 0 English, 1 Polish; shared by every code. */
    static int language;
    private String text = "";
    private int kind = KIND_OTHER;

    static void setLanguageIndex(Locale locale) {
        language = "pl".equals(locale.getLanguage()) ? 1 : 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getKindAsString() {
        return KIND_NAMES[language][kind];
    }

    public static Color getColor(int kind) {
        return KIND_COLORS[kind];
    }
}
