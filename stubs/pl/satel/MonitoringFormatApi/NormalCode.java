/*
 * Stand-in for the maker's MonitoringFormatApi library (not to be had): a code of the Normal
 * format, two hex digits.
 */
package pl.satel.MonitoringFormatApi;

import java.io.ByteArrayInputStream;

public class NormalCode extends Code {

    private final String code;

    public NormalCode(String code) {
        this.code = code;
        setText(code);
    }

    /** Reads the code's byte from the stream. */
    public NormalCode(ByteArrayInputStream in) {
        this(String.format("%02X", in.read()));
    }

    @Override
    public String toString() {
        return code;
    }
}
