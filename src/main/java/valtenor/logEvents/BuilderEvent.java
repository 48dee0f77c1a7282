/*
 * Decodes one stored log record into an Event. build checks a length-framed payload, undoes 0xFF
 * 0x00 stuffing, reads a BCD date header and a format byte, hands the rest to a Normal, CID or SIA
 * decoder, and then reads optional sender bytes. The sender bytes come from the same stream after
 * the code, so each code decoder has to stop at the end of its own bytes. build returns null for
 * an unknown format type or a suppressed SIA block.
 */
package valtenor.logEvents;

import Util.Binary;
import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pl.satel.MonitoringFormatApi.CidCode;
import pl.satel.MonitoringFormatApi.Code;
import pl.satel.MonitoringFormatApi.NormalCode;
import pl.satel.MonitoringFormatApi.SiaBlock;

import valtenor.Factory;

public class BuilderEvent {

    public static final int NORMAL = 0x01;
    public static final int CID = 0x02;
    public static final int SIA = 0x03;

    // Bity nadawcy
    public static final int SENDER_INFO = 1 << 4;
    public static final int SENDER_KIND_MASK = 3 << 5;

    /**
     * The record is a length byte, that many bytes, then the length again; differing lengths throw
     * IOException.
     */
    public Event build(int address, ByteArrayInputStream bai) throws IOException {
        int daneLen = bai.read();
        byte[] dane = new byte[daneLen];
        bai.read(dane);
        int daneLen2 = bai.read();
        if (daneLen != daneLen2) {
            throw new IOException("LogEvents is malformed [1] " + daneLen + " is not equals " + daneLen2);
        }
        // sekwencja 0xFF 0x00 oznacza pojedynczy bajt 0xFF
        ByteArrayOutputStream baos = new ByteArrayOutputStream(daneLen + 2);
        // Example: FF 00 25 FF becomes FF 25 FF, and a final FF with nothing after it stays a
        // plain byte.
        for (int cnt = 0; cnt < daneLen; cnt++) {
            int value = dane[cnt] & 0xFF;
            if (value == 0xff && cnt + 1 < daneLen && dane[cnt + 1] == 0) {
                baos.write(0xff);
                cnt++;
                continue;
            }
            baos.write(dane[cnt]);
        }
        bai = new ByteArrayInputStream(baos.toByteArray());
        // BCD: the byte is printed as two hex digits and parsed as decimal, so 0x25 gives 25,
        // while a digit above 9 throws NumberFormatException.
        int day = Integer.parseInt(String.format("%02X", bai.read()));
        int stateS1 = bai.read(); // S1
        int month = Integer.parseInt(String.format("%02X", bai.read())) - 1;
        int year = Integer.parseInt(String.format("%02X", bai.read())) + 2000;
        int hour = Integer.parseInt(String.format("%02X", bai.read()));
        int minute = Integer.parseInt(String.format("%02X", bai.read()));
        int second = Integer.parseInt(String.format("%02X", bai.read()));
        Calendar calendar = new Calendar(year, month, day, hour, minute, second);
        // The low nibble picks the format; bit 4 says six sender bytes follow the code, otherwise
        // the getInt(5, 7) value goes to Sender.Unknown.
        int formatByte = bai.read();
        int formatType = formatByte & 0x0f;
        Binary formatFlags = new Binary(formatByte);
        int senderData = formatFlags.getInt(5, 7);
        boolean senderInfo = formatFlags.isBitNumber(4);
        Event event = null;
        Code code = null;
        SiaBlock block = null;
        String ident = "XXXXXX";

        // A format type matching no case leaves event null, so build returns null.
        switch (formatType) {
            case NORMAL:
                event = new NormalEvent(address);
                // Two ident bytes become four hex characters: 0x12 0x34 gives "1234".
                ident = String.format("%02X%02X", bai.read(), bai.read());
                code = new NormalCode(bai);
                break;
            case CID:
                event = new CidEvent(address);
                ident = String.format("%02X%02X", bai.read(), bai.read());
                code = createCid(bai);
                break;
            case SIA:
                // Eight header bytes come before the block: seven date/state bytes plus the format
                // byte. For example, 30 unstuffed bytes with sender info leave 30 - 8 - 6 = 16
                // block bytes.
                int len = baos.size() - 8;
                if (senderInfo) len -= 6;
                byte[] data = new byte[len];
                bai.read(data);
                block = createSia(new ByteArrayInputStream(data), data.length);
                block.setAddress(address);
                code = block;
                ident = block.getIdent();

                event = new SiaEvent(address);
                // Outside debug mode a type 2 block yields no event but is still passed to
                // setLastIdBlock.
                if (!Factory.isDebug() && block.getBlockType() == 2) {
                    event = null;
                }
                SiaBlock.setLastIdBlock(block);
        }
        if (event != null) {
            event.setDate(calendar);
            event.setStateS1(stateS1);
            event.setCode(code);
            event.setIdent(ident);
            // Sender layout: status, version major, version minor, then BCD year, month, day, the
            // reverse of the header's day-first order.
            Sender sender = null;
            if (senderInfo) {                                               // czy wysłane dane o nadawcy?
                int status = bai.read();                                    // status nadawcy
                int versionMajor = bai.read();
                int versionMinor = bai.read();
                // Version bytes are printed as hex around a dot, the minor with two digits: 0x01
                // and 0x12 give "1.12", 0x02 and 0x05 give "2.05".
                double version = Double.parseDouble(String.format("%X.%02X", versionMajor, versionMinor));  // wersja nadawcy
                try {
                    int year2 = Integer.parseInt(String.format("%02X", bai.read())) + 2000;
                    int month2 = Integer.parseInt(String.format("%02X", bai.read())) - 1;
                    int day2 = Integer.parseInt(String.format("%02X", bai.read()));
                    Calendar date = new Calendar(year2, month2, day2, 0, 0, 0);
                    sender = new Sender.Known(status, version, date);
                } catch (NumberFormatException e) {
                    Calendar date = new Calendar(1970, 0, 0, 0, 0, 0);
                    sender = new Sender.Known(status, version, date);
                }
            } else sender = new Sender.Unknown(senderData);
            event.setSender(sender);
        }
        return event;
    }


    /**
     * Five bytes give ten hex digits; the first nine split into Q, XYZ, SS and CCC with A read as
     * 0, so 13 A1 01 13 1F gives 1, 301, 1, 131, and the tenth digit is ignored.
     */
    CidCode createCid(ByteArrayInputStream in) throws IOException {
        CidCode cv = new CidCode();

        byte[] data = new byte[5];
        in.read(data);                              // pobierz 5 bajtów
        String s = "";
        for (int i = 0; i < data.length; i++)
            s += String.format("%1$02X", data[i]);


        String digits = s.replace("A", "0");                  // cyfra A zamieniana na 0
        cv.setQ(Integer.parseInt(digits.substring(0, 1)));
        cv.setXYZ(Integer.parseInt(digits.substring(1, 4)));
        cv.setSS(Integer.parseInt(digits.substring(4, 6)));
        cv.setCCC(Integer.parseInt(digits.substring(6, 9)));

        cv.setText(cv.getDefaultText());
        cv.setKind(cv.getDefaultKind());
        return cv;
    }

    /**
     * len counts the whole block: six ident bytes, one block type byte, then len - 7 bytes of
     * text. The ident ends at the first zero byte, so 'A' 'B' 0 gives "AB".
     */
    public SiaBlock createSia(ByteArrayInputStream bai, int len) throws IOException {

        byte[] dana = new byte[6];
        bai.read(dana);                              // pobierz 6 bajtów identyfikatora
        String ident = new String(dana);
        for (int cnt = 0; cnt < dana.length; cnt++) {
            if (dana[cnt] == 0) {
                ident = new String(dana, 0, cnt);
                break;
            }
        }
        int block = bai.read();
        dana = new byte[len - 7];
        bai.read(dana);                              // pobierz resztę bloku
        SiaBlock sia = new SiaBlock(block, new String(dana));
        sia.setIdent(ident);
        return sia;
    }
}
