/*
 * Stand-in for the maker's MonitoringFormatApi library (not to be had): a Contact ID code
 * (qualifier Q, event XYZ, group SS, zone or user CCC), described from a small table of the
 * public Contact ID event list.
 */
package pl.satel.MonitoringFormatApi;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CidCode extends Code {

    private static final Map<Integer, String[]> EVENTS = new HashMap<Integer, String[]>();

    static {
        event(100, "Medical", "Pomoc medyczna");
        event(110, "Fire", "Pożar");
        event(120, "Panic", "Napad");
        event(121, "Duress", "Przymus");
        event(130, "Burglary", "Włamanie");
        event(131, "Perimeter", "Obwód zewnętrzny");
        event(132, "Interior", "Wewnętrzna");
        event(133, "24 hour", "24-godzinna");
        event(137, "Tamper", "Sabotaż");
        event(301, "AC loss", "Brak zasilania AC");
        event(302, "Low system battery", "Słaby akumulator");
        event(305, "System reset", "Restart systemu");
        event(350, "Communication trouble", "Awaria komunikacji");
        event(373, "Fire trouble", "Awaria linii pożarowej");
        event(380, "Sensor trouble", "Awaria czujki");
        event(383, "Sensor tamper", "Sabotaż czujki");
        event(401, "Open/close by user", "Wyłączenie/załączenie przez użytkownika");
        event(403, "Automatic open/close", "Automatyczne wyłączenie/załączenie");
        event(407, "Remote open/close", "Zdalne wyłączenie/załączenie");
        event(570, "Bypass", "Blokada");
        event(602, "Periodic test report", "Test okresowy");
        event(627, "Program mode entry", "Wejście w tryb serwisowy");
    }

    private static final String[][] QUALIFIERS = {
        {"new event", "restore", "previous event", "opening", "closing"},
        {"nowe zdarzenie", "koniec", "poprzednie zdarzenie", "wyłączenie", "załączenie"}
    };
    private static final String[] UNKNOWN = {"Event", "Zdarzenie"};
    private int q;
    private int xyz;
    private int ss;
    private int ccc;

    private static void event(int xyz, String english, String polish) {
        EVENTS.put(xyz, new String[]{english, polish});
    }

    public static void setLanguage(Locale locale) {
        setLanguageIndex(locale);
    }

    public void setQ(int q) {
        this.q = q;
    }

    public void setXYZ(int xyz) {
        this.xyz = xyz;
    }

    public void setSS(int ss) {
        this.ss = ss;
    }

    public void setCCC(int ccc) {
        this.ccc = ccc;
    }

    /** The event's description and its qualifier, e.g. "Burglary - restore". */
    public String getDefaultText() {
        String[] names = EVENTS.get(xyz);
        String name = names != null ? names[language] : UNKNOWN[language] + " " + String.format("%03d", xyz);
        String[] qualifiers = QUALIFIERS[language];
        String qualifier;
        boolean openClose = xyz / 100 == 4;
        if (q == 1) {
            qualifier = openClose ? qualifiers[3] : qualifiers[0];
        } else if (q == 3) {
            qualifier = openClose ? qualifiers[4] : qualifiers[1];
        } else if (q == 6) {
            qualifier = qualifiers[2];
        } else {
            qualifier = "Q" + q;
        }
        return String.format("%s - %s, %03d", name, qualifier, ccc);
    }

    /** Alarm (1xx), trouble (3xx), arming (4xx), test (6xx); a restore of 1xx and 3xx. */
    public int getDefaultKind() {
        switch (xyz / 100) {
            case 1:
                return q == 3 ? KIND_RESTORE : KIND_ALARM;
            case 3:
                return q == 3 ? KIND_RESTORE : KIND_TROUBLE;
            case 4:
                return KIND_ARMING;
            case 6:
                return KIND_TEST;
            default:
                return KIND_OTHER;
        }
    }

    /** The code's parts through a MessageFormat pattern: {0} Q, {1} XYZ, {2} SS, {3} CCC. */
    public String getCode(String pattern) {
        return MessageFormat.format(pattern, Integer.toString(q), String.format("%03d", xyz),
                String.format("%02d", ss), String.format("%03d", ccc));
    }
}
