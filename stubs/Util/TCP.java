/*
 * Stand-in for the maker's Util library (not to be had): the client end of the device link,
 * also used by the device stand-in for its end.
 *
 * Framing: each frame is a big-endian length header of setEndianHeader() bytes (the length of the
 * plain frame), then the body. With encode on, the body is the frame padded with zeros to whole
 * 16-byte blocks and enciphered with AES under the key given to setEnigma (192 bits: 24 bytes).
 */
package Util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TCP {

    private static final int BLOCK = 16;
    private Socket socket;
    private DataInputStream input;
    private OutputStream output;
    private SecretKeySpec key;
    private boolean encode;
    private int headerLength = 2;

    public TCP() {
    }

    /** The device's end of an accepted connection. */
    public TCP(Socket socket) throws IOException {
        open(socket);
    }

    /**
     * @param key text of the key; its bytes are cut or zero-padded to bits / 8
     * @param bits key length in bits (192 for AES-192)
     * @param unused kept as the callers pass it
     */
    public void setEnigma(String key, int bits, boolean unused) {
        byte[] raw = (key == null ? "" : key).getBytes(StandardCharsets.ISO_8859_1);
        this.key = new SecretKeySpec(Arrays.copyOf(raw, bits / 8), "AES");
    }

    public void setEncode(boolean encode) {
        this.encode = encode;
    }

    /** The callers turn the library's log off; nothing is logged here. */
    public void setPrintLog(boolean printLog) {
    }

    /** The callers always ask for the header; every frame here carries it. */
    public void setHeader(boolean header) {
    }

    /** Bytes of the length header. */
    public void setEndianHeader(int headerLength) {
        this.headerLength = headerLength;
    }

    public void createSocket(String ip, int port, int timeout) throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(ip, port), timeout);
        open(s);
    }

    private void open(Socket s) throws IOException {
        socket = s;
        socket.setTcpNoDelay(true);
        input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        output = socket.getOutputStream();
    }

    public void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ex) {
            // the socket is dropped either way
        }
    }

    public int availableToRead() throws IOException {
        if (input == null) {
            throw new IOException("Socket not open");
        }
        return input.available();
    }

    public boolean sendData(byte[] data) throws IOException {
        if (output == null) {
            throw new IOException("Socket not open");
        }
        byte[] body = encode ? cipher(Cipher.ENCRYPT_MODE, pad(data)) : data;
        byte[] frame = new byte[headerLength + body.length];
        for (int i = 0; i < headerLength; i++) {
            frame[i] = (byte) (data.length >> (8 * (headerLength - 1 - i)));
        }
        System.arraycopy(body, 0, frame, headerLength, body.length);
        output.write(frame);
        output.flush();
        return true;
    }

    /** Blocks until one whole frame has arrived and gives it back deciphered. */
    public byte[] recData() throws IOException {
        if (input == null) {
            throw new IOException("Socket not open");
        }
        int length = 0;
        for (int i = 0; i < headerLength; i++) {
            length = (length << 8) | input.readUnsignedByte();
        }
        byte[] body = new byte[encode ? pad(new byte[length]).length : length];
        input.readFully(body);
        return encode ? Arrays.copyOf(cipher(Cipher.DECRYPT_MODE, body), length) : body;
    }

    private static byte[] pad(byte[] data) {
        return Arrays.copyOf(data, (data.length + BLOCK - 1) / BLOCK * BLOCK);
    }

    private byte[] cipher(int mode, byte[] data) throws IOException {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(mode, key);
            return c.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }
}
