/*
 * Stand-in for the maker's MonitoringFormatApi library (not to be had): one SIA data block. Its
 * text and kind come from the event code letters and the zone or user number in the block's
 * data, described from a small table of the public SIA event code list.
 */
package pl.satel.MonitoringFormatApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiaBlock extends Code {

    private static final Map<String, Object[]> EVENTS = new HashMap<String, Object[]>();
    private static final Pattern EVENT = Pattern.compile("([A-Z]{2})(\\d*)");
    private static final String[][] NUMBER = {{"zone", "user"}, {"strefa", "użytkownik"}};
    private static final String[] UNKNOWN = {"Event", "Zdarzenie"};

    static {
        event("BA", KIND_ALARM, false, "Burglary alarm", "Alarm włamaniowy");
        event("BR", KIND_RESTORE, false, "Burglary restore", "Koniec alarmu włamaniowego");
        event("BB", KIND_OTHER, false, "Burglary bypass", "Blokada wejścia");
        event("FA", KIND_ALARM, false, "Fire alarm", "Alarm pożarowy");
        event("FR", KIND_RESTORE, false, "Fire restore", "Koniec alarmu pożarowego");
        event("PA", KIND_ALARM, false, "Panic alarm", "Alarm napadowy");
        event("PR", KIND_RESTORE, false, "Panic restore", "Koniec alarmu napadowego");
        event("HA", KIND_ALARM, false, "Holdup alarm", "Alarm napadowy cichy");
        event("MA", KIND_ALARM, false, "Medical alarm", "Alarm medyczny");
        event("MH", KIND_RESTORE, false, "Medical restore", "Koniec alarmu medycznego");
        event("TA", KIND_ALARM, false, "Tamper alarm", "Alarm sabotażowy");
        event("TR", KIND_RESTORE, false, "Tamper restore", "Koniec sabotażu");
        event("AT", KIND_TROUBLE, false, "AC trouble", "Awaria zasilania AC");
        event("AR", KIND_RESTORE, false, "AC restore", "Powrót zasilania AC");
        event("YT", KIND_TROUBLE, false, "Battery trouble", "Awaria akumulatora");
        event("YR", KIND_RESTORE, false, "Battery restore", "Koniec awarii akumulatora");
        event("CL", KIND_ARMING, true, "Closing report", "Załączenie czuwania");
        event("OP", KIND_ARMING, true, "Opening report", "Wyłączenie czuwania");
        event("RP", KIND_TEST, false, "Automatic test", "Test automatyczny");
    }

    private final int blockType;
    private final String data;
    private String ident = "";

    public SiaBlock(int blockType, String data) {
        this.blockType = blockType;
        this.data = data;
        parse();
    }

    private static void event(String code, int kind, boolean user, String english, String polish) {
        EVENTS.put(code, new Object[]{kind, user, english, polish});
    }

    public static void setLanguage(Locale locale) {
        setLanguageIndex(locale);
    }

    /** The program hands on the last block it read; nothing here needs it. */
    public static void setLastIdBlock(SiaBlock block) {
    }

    /** Derives text and kind from the data: a leading N or O (new or old event) is skipped. */
    public void parse() {
        String body = data;
        if (body.length() > 2 && (body.charAt(0) == 'N' || body.charAt(0) == 'O')) {
            body = body.substring(1);
        }
        Matcher m = EVENT.matcher(body);
        if (!m.find()) {
            setText(data);
            setKind(KIND_OTHER);
            return;
        }
        Object[] event = EVENTS.get(m.group(1));
        String text;
        if (event == null) {
            text = UNKNOWN[language] + " " + m.group(1);
            setKind(KIND_OTHER);
        } else {
            text = (String) event[2 + language];
            setKind((Integer) event[0]);
        }
        if (m.group(2).length() > 0) {
            boolean user = event != null && (Boolean) event[1];
            text += ", " + NUMBER[language][user ? 1 : 0] + " " + Integer.parseInt(m.group(2));
        }
        setText(text);
    }

    public int getBlockType() {
        return blockType;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    /** The program hands on the block's ring address; nothing here needs it. */
    public void setAddress(int address) {
    }

    public String getPrimitiveString() {
        return data;
    }
}
