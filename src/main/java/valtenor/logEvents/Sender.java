/*
 * Describes the transmitting module behind an event: kind holds one of the numeric codes declared
 * here, and each subclass turns it into display text. Unknown has only the kind; it names three
 * codes itself and prints any other as "Unknown <kind>". Known adds a version number and a build
 * Calendar and prints the model name with both. toStringEx appends the raw kind to either text, so
 * the code stays visible even when the name is generic.
 */
package valtenor.logEvents;

import Util.Calendar;

public abstract class Sender {

    /**
     * Moduł nadawczy nieznany.
     */
    public static final int ETHM = 0;
    public static final int STAM1_PE = 1;
    public static final int SMET256 = 2;
    public static final int ETHM1 = 3;
    public static final int ETHM2 = 4;
    public static final int GPRS_T1 = 5;
    public static final int GPRS_T2 = 6;
    public static final int MICRA = 7;
    public static final int VERSA_ETH = 8;
    public static final int VERSA_ETH_GPRS_A = 9;
    public static final int VERSA_ETH_GPRS_B = 10;
    public static final int GPRS_T1_PLUS = 11;
    public static final int GPRS_T5_ETH = 12;
    public static final int GPRS_T5_GPRS_A = 13;
    public static final int GPRS_T5_GPRS_B = 14;
    public static final int INTEGRA_WRL_SIM300 = 15;
    public static final int INTEGRA_WRL_LEON = 16;
    public static final int GSM_LT_1 = 17;
    public static final int GSM_LT_2 = 18;
    public static final int GSM_4 = 19;
    public static final int GSM_5_SIM_1 = 20;
    public static final int GSM_5_SIM_2 = 21;
    /**
     * Only the subclass constructors set this; a subclass that skipped the assignment would keep
     * 0, which is ETHM.
     */
    protected int kind;

    /**
     * Example: new Unknown(1).toStringEx() gives "ETHM [1]", and new Unknown(30) gives "Unknown 30
     * [30]".
     */
    public String toStringEx() {
        return toString() + " [" + kind + "]";
    }

    public static class Unknown extends Sender {

        public Unknown(int kind) {
            this.kind = kind;
        }

        @Override
        public String toString() {
            // Kinds 0 to 2 get their own short labels, not the model names Known uses; every
            // higher kind, including those Known names, falls to the default text.
            switch (kind) {
                case ETHM:
                    return "SMET";
                case STAM1_PE:
                    return "ETHM";
                case SMET256:
                    return "GPRS";
                default:
                    return "Unknown " + kind;
            }
        }
    }

    public static class Known extends Sender {

        private double version;
        private Calendar build;

        public Known(int kind, double version, Calendar build) {
            this.kind = kind;
            this.version = version;
            this.build = build;
        }

        @Override
        public String toString() {
            String typeText;
            // Kind 0 (ETHM) has no case here, so it falls to the default and prints as "Device
            // number '0'".
            switch (kind) {
                case STAM1_PE:
                    typeText = "STAM-1";
                    break;
                case SMET256:
                    typeText = "SMET256";
                    break;
                case ETHM1:
                    typeText = "ETHM-1";
                    break;
                case ETHM2:
                    typeText = "ETHM-2";
                    break;
                case GPRS_T1:
                    typeText = "GPRS T1";
                    break;
                case GPRS_T2:
                    typeText = "GPRS T2";
                    break;
                case MICRA:
                    typeText = "MICRA";
                    break;
                case VERSA_ETH:
                    typeText = "VERSA-ETH";
                    break;
                case VERSA_ETH_GPRS_A:
                    typeText = "VERSA-ETH (GPRS A)";
                    break;
                case VERSA_ETH_GPRS_B:
                    typeText = "VERSA-ETH (GPRS B)";
                    break;
                case GPRS_T1_PLUS:
                    typeText = "GPRS T1+";
                    break;
                case GPRS_T5_ETH:
                    typeText = "GPRS T5 (ETH)";
                    break;
                case GPRS_T5_GPRS_A:
                    typeText = "GPRS T5 (GPRS A)";
                    break;
                case GPRS_T5_GPRS_B:
                    typeText = "GPRS T5 (GPRS B)";
                    break;
                case INTEGRA_WRL_SIM300:
                    typeText = "INTEGRA 128-WRL (SIM300)";
                    break;
                case INTEGRA_WRL_LEON:
                    typeText = "INTEGRA 128-WRL (LEON)";
                    break;
                case GSM_LT_1:
                    typeText = "GSM LT-1";
                    break;
                case GSM_LT_2:
                    typeText = "GSM LT-2";
                    break;
                case GSM_4:
                    typeText = "GSM-4";
                    break;
                case GSM_5_SIM_1:
                    typeText = "GSM-5 SIM 1";
                    break;
                case GSM_5_SIM_2:
                    typeText = "GSM-5 SIM 2";
                    break;
                default:
                    typeText = "Device number '" + kind + "'";
                    break;
            }
            // Width 2 with two decimals, so 1.5 gives "1.50" and 10.0 gives "10.00". String.format
            // uses the default locale, so the separator may come out as a comma, which the next
            // line turns into a dot.
            String ver = String.format("%2.02f", version);
            ver = ver.replace(',', '.');
            // build must not be null because toString is called on it. For GSM_4 with version 1.5
            // the text is "GSM-4 v.1.50 build " followed by the build as year-month-day.
            return String.format("%s v.%s build %s", typeText, ver, build.toString("yyyy-MM-dd"));
        }
    };
}
