/*
 * Implements CommunicatorLayer over a TCP connection whose host, port and encoding come from user
 * properties. The key from Factory.getKey() is applied before the socket is opened. Reads, writes
 * and availability checks pass straight to the TCP object, and waitForData polls it until enough
 * bytes arrive or time runs out.
 */
package valtenor;

import Util.TCP;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class TcpLayer implements CommunicatorLayer {

    private TCP tcp;

    @Override
    public void init(Map<String, Object> param) throws SmetException {
        try {
            // A non-null initComboBox entry skips setup and leaves any existing connection as it
            // is. ThreadConnect passes an empty map for this layer, so setup runs.
            if (param.get("initComboBox") == null) {
                tcp = new TCP();
                tcp.setEnigma(Factory.getKey(), 192, true);
                tcp.setEncode(Boolean.parseBoolean(Factory.getUserProperties().getProperty("smet.tcp.encode", "true")));
                tcp.setPrintLog(false);
                String ip = Factory.getUserProperties().getProperty("smet.ip");
                // A missing or non-numeric smet.port makes parseInt throw NumberFormatException.
                // The catch below closes the socket and wraps that in a SmetException.
                int port = Integer.parseInt(Factory.getUserProperties().getProperty("smet.port"));
                tcp.createSocket(ip, port, 5000);
                tcp.setHeader(true);
                tcp.setEndianHeader(2);
            }
        } catch (Exception e) {
            tcp.closeSocket();
            throw new SmetException(e.getMessage(), e);
        }
    }

    /**
     * ThreadConnect treats any error count above this as fatal, so with 0 a single missed reply or
     * I/O error leads to the reconnect question.
     */
    @Override
    public int getMaxError() {
        return 0;
    }

    @Override
    public int availableToRead() throws IOException {
        return tcp.availableToRead();
    }

    @Override
    public byte[] readData() throws IOException {
        return tcp.recData();
    }

    @Override
    public boolean writeData(byte[] data) throws IOException {
        return tcp.sendData(data);
    }

    /**
     * Checks every 10 ms. With a timeout of 0 or less the loop never runs and false comes back
     * without any check.
     */
    @Override
    public boolean waitForData(int lenMinimum, int timeout) throws IOException, InterruptedException {
        boolean found = false;
        long s = new Date().getTime();
        while (s + timeout > new Date().getTime()) {
            if (tcp.availableToRead() >= lenMinimum) {
                found = true;
                break;
            }
            Thread.sleep(10);
        }
        return found;
    }

    /**
     * The null check lets close run before init has created the connection.
     */
    @Override
    public void close() {
        if (tcp != null) {
            tcp.closeSocket();
        }
    }

    public TCP getTcp() {
        return tcp;
    }

    public void setTcp(TCP tcp) {
        this.tcp = tcp;
    }
}
