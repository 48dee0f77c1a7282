/*
 * Stand-in for the network monitoring station device (a device is not rebuilt): a small TCP
 * server on this machine that keeps the device's memory (configuration, MAC list, subscribers,
 * event ring) and answers the frames the configurator sends, through the framing and cipher of
 * the stand-in Util.TCP. What a real device learns from the outside world (events, module
 * reports, lost subscribers, failures, the phone line) is typed as lines on standard input.
 *
 *   java -cp target/classes devicestandin.DeviceStandIn [--port 22222] [--version 1.08] [--www DIR] [--plain]
 *
 * With --plain, the link runs without the cipher (the program's smet.tcp.encode=false).
 * With --www, a client that speaks first on the port is taken as a web browser or applet host and
 * gets the files of DIR over HTTP, as the device serves its applet; so an applet host that lets an
 * unsigned applet connect only to its code base's host and port can reach the device.
 */
package devicestandin;

import Util.TCP;

import java.io.BufferedReader;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class DeviceStandIn {

    private static final int CONFIG_LEN = 246;
    private static final int MAC_START = 246;
    private static final int SUBSCRIBERS_START = 0x70E;
    private static final int SUBSCRIBERS_STOP = 0x1F0E;
    private static final int RING_START = 7950;
    private static final int LOGIN = 28;
    private static final int PASSWORD = 40;
    private static final int BUFFER_SIZE = 125;
    private static final byte TYPE = 2;
    private static final byte[] MAC = {0x00, 0x1B, (byte) 0x9C, 0x0A, 0x0B, 0x0C};

    private final byte[] memory = new byte[0x10000];
    private final int major;
    private final int minor;
    private final ServerSocket server;
    private final Random random = new Random();
    private Duration clockOffset = Duration.ZERO;
    private int writePointer = RING_START;
    private int monitoredPointer = RING_START;
    private final byte[] lost = new byte[32];
    /** Ring addresses of the S1 bytes of the events not yet confirmed. */
    private final List<Integer> unconfirmed = new ArrayList<Integer>();
    private int failures;
    private int failureWord;
    private int phoneState;
    private int lastHandling;
    private long lastFrame = System.currentTimeMillis();
    private int sinceLastFrame;
    private TCP client;
    private File www;
    private boolean plain;
    private Thread accept;

    public DeviceStandIn(int port, int major, int minor) throws IOException {
        this.major = major;
        this.minor = minor;
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        restore(1 | 2 | 4 | 8);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = 22222;
        String version = "1.08";
        File www = null;
        boolean plain = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--plain")) {
                plain = true;
            } else if (i + 1 < args.length && args[i].equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (i + 1 < args.length && args[i].equals("--version")) {
                version = args[++i];
            } else if (i + 1 < args.length && args[i].equals("--www")) {
                www = new File(args[++i]);
            }
        }
        String[] v = version.split("\\.");
        DeviceStandIn device = new DeviceStandIn(port, Integer.parseInt(v[0]), Integer.parseInt(v[1]));
        device.www = www;
        device.plain = plain;
        device.start();
        System.out.println("device stand-in v" + version + " on 127.0.0.1:" + device.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            System.out.println(device.command(line));
        }
        // without input (e.g. started in the background) the device goes on serving
        device.accept.join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        accept = new Thread(this::acceptLoop, "device-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        server.close();
        synchronized (this) {
            if (client != null) {
                client.closeSocket();
            }
        }
    }

    /** Bytes of memory, for a look from outside. */
    public synchronized byte[] read(int address, int length) {
        return Arrays.copyOfRange(memory, address, address + length);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "device-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException ex) {
                return;
            }
        }
    }

    private String key() {
        synchronized (this) {
            return new String(memory, LOGIN, 24, StandardCharsets.ISO_8859_1);
        }
    }

    private void serve(Socket socket) {
        TCP tcp;
        try {
            if (www != null && serveWeb(socket)) {
                return;
            }
            socket.setSoTimeout(30000);
            tcp = new TCP(socket);
        } catch (IOException ex) {
            return;
        }
        tcp.setEnigma(key(), 192, true);
        tcp.setEncode(!plain);
        tcp.setHeader(true);
        tcp.setEndianHeader(2);
        try {
            synchronized (this) {
                if (client != null) {
                    tcp.sendData("Busy".getBytes(StandardCharsets.ISO_8859_1));
                    tcp.closeSocket();
                    return;
                }
                client = tcp;
            }
            byte[] greeting = String.format("?SMET-256 v%d.%02d", major, minor).getBytes(StandardCharsets.ISO_8859_1);
            greeting[0] = TYPE;
            tcp.sendData(greeting);
            byte[] start = tcp.recData();
            if (start.length < 6 || start[0] != TYPE
                    || !new String(start, 1, 5, StandardCharsets.ISO_8859_1).equals("START")) {
                return;
            }
            socket.setSoTimeout(0);
            while (true) {
                byte[] frame = tcp.recData();
                long begin = System.currentTimeMillis();
                synchronized (this) {
                    sinceLastFrame = (int) Math.min(0xFFFF, begin - lastFrame);
                    lastFrame = begin;
                }
                handle(tcp, frame);
                synchronized (this) {
                    lastHandling = (int) (System.currentTimeMillis() - begin);
                }
            }
        } catch (SocketTimeoutException ex) {
            // no START in time: the client is dropped
        } catch (IOException ex) {
            // the client went away
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            tcp.closeSocket();
            synchronized (this) {
                if (client == tcp) {
                    client = null;
                }
            }
        }
    }

    /** Serves a file of the www folder when the client speaks first; false when it waits. */
    private boolean serveWeb(Socket socket) throws IOException {
        socket.setSoTimeout(300);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String request;
        try {
            request = in.readLine();
        } catch (SocketTimeoutException ex) {
            return false;
        }
        try (Socket s = socket) {
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // the request's header lines are not needed
            }
            String[] parts = request == null ? new String[0] : request.split(" ");
            File file = parts.length > 1 ? new File(www, parts[1].replaceAll("\\?.*", "")) : null;
            OutputStream out = s.getOutputStream();
            if (file == null || parts[1].contains("..") || !file.isFile()) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                String type = file.getName().endsWith(".jnlp") ? "application/x-java-jnlp-file" : "application/java-archive";
                out.write(String.format("HTTP/1.0 200 OK\r\nContent-Type: %s\r\nContent-Length: %d\r\n"
                        + "Last-Modified: %s\r\n\r\n", type, body.length, DateTimeFormatter.RFC_1123_DATE_TIME.format(
                        Instant.ofEpochMilli(file.lastModified()).atOffset(ZoneOffset.UTC))).getBytes(StandardCharsets.ISO_8859_1));
                if (!parts[0].equals("HEAD")) {
                    out.write(body);
                }
            }
            out.flush();
        }
        return true;
    }

    /** Answers one frame; a restart keeps the connection. */
    private void handle(TCP tcp, byte[] frame) throws IOException {
        if (frame.length < 6) {
            return;
        }
        int command = frame[5];
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        synchronized (this) {
            switch (command) {
                case 1:
                    status(reply);
                    break;
                case 2: {
                    int address = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
                    int length = frame[8] & 0xFF;
                    reply.write(frame, 6, 3);
                    reply.write(memory, address, length);
                    break;
                }
                case 3: {
                    int address = ((frame[6] & 0xFF) << 8) | (frame[7] & 0xFF);
                    int length = frame[8] & 0xFF;
                    System.arraycopy(frame, 9, memory, address, Math.min(length, frame.length - 9));
                    reply.write(frame, 6, 3);
                    reply.write(0);
                    break;
                }
                case 4:
                case 5:
                    break;
                case 7:
                    try {
                        clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.of(2000 + bcd(frame[8]),
                                bcd(frame[7]), bcd(frame[6]), bcd(frame[9]), bcd(frame[10]), bcd(frame[11])));
                    } catch (DateTimeException ex) {
                        // no such date or time: the clock stays as it is
                    }
                    break;
                case 8:
                    restore(frame[6]);
                    break;
                case 9:
                    word(reply, writePointer);
                    word(reply, monitoredPointer);
                    break;
                case 10:
                    word(reply, sinceLastFrame);
                    word(reply, lastHandling);
                    break;
                case 11:
                    reply.write(ping(new String(frame, 6, 24, StandardCharsets.ISO_8859_1).trim()) ? 1 : 0);
                    break;
                case 12:
                    reply.write(lost, 0, lost.length);
                    break;
                default:
                    return;
            }
        }
        send(tcp, (byte) command, reply.toByteArray());
    }

    private boolean ping(String address) {
        try {
            return InetAddress.getByName(address).isReachable(1000);
        } catch (IOException ex) {
            return false;
        }
    }

    private void send(TCP tcp, byte command, byte[] payload) throws IOException {
        byte[] frame = new byte[6 + payload.length];
        frame[0] = (byte) random.nextInt();
        byte[] marker = major == 1 && minor == 4 ? "smet".getBytes(StandardCharsets.ISO_8859_1)
                : new byte[]{'s', 's', (byte) major, (byte) minor};
        System.arraycopy(marker, 0, frame, 1, 4);
        frame[5] = command;
        System.arraycopy(payload, 0, frame, 6, payload.length);
        synchronized (tcp) {
            tcp.sendData(frame);
        }
    }

    private void status(ByteArrayOutputStream out) {
        out.write(MAC, 0, 6);
        out.write(memory, 0, 4);
        out.write(major);
        out.write(minor);
        out.write(new byte[]{0x17, 0x12, 0x20, 0x26}, 0, 4);
        out.write(phoneState);
        word(out, 0);
        word(out, 0);
        word(out, monitoredPointer != writePointer ? 1 : 0);
        word(out, failureWord);
        word(out, 0);
        LocalDateTime now = clock();
        for (int value : new int[]{now.getDayOfMonth(), now.getMonthValue(), now.getYear() % 100,
                now.getHour(), now.getMinute(), now.getSecond()}) {
            out.write(toBcd(value));
        }
        out.write(failures);
    }

    private LocalDateTime clock() {
        return LocalDateTime.now().plus(clockOffset);
    }

    private static void word(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    private static int bcd(byte value) {
        return ((value >> 4) & 0x0F) * 10 + (value & 0x0F);
    }

    private static int toBcd(int value) {
        return ((value / 10) << 4) | (value % 10);
    }

    private int ringSize() {
        int size = ((memory[BUFFER_SIZE] & 0xFF) << 8) | (memory[BUFFER_SIZE + 1] & 0xFF);
        return size < 32 || size > 8192 ? 8192 : size;
    }

    /** Mask: 1 configuration, 2 subscribers, 4 MAC list, 8 events. */
    private void restore(int mask) {
        if ((mask & 1) != 0) {
            Arrays.fill(memory, 0, CONFIG_LEN, (byte) 0);
            put(0, 192, 168, 1, 100, 255, 255, 255, 0, 192, 168, 1, 1, 5001 >> 8, 5001 & 0xFF);
            text(15, "EXTENDEDKEY1");
            text(LOGIN, "vendor      ");
            text(PASSWORD, "vendor      ");
            put(55, 0x25, 0x03, 0x28, 0x10);
            put(63, 1, 1, 1, 0);
            put(67, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 70, 72, 79);
            text(83, "SIMPLEKEY123");
            put(95, 5002 >> 8, 5002 & 0xFF, 5003 >> 8, 5003 & 0xFF, 0, 80);
            text(101, String.format("%-24s", "127.0.0.1"));
            put(BUFFER_SIZE, 1024 >> 8, 1024 & 0xFF);
            put(131, 5004 >> 8, 5004 & 0xFF);
            memory[CONFIG_LEN - 1] = (byte) crc(Arrays.copyOf(memory, CONFIG_LEN - 1));
        }
        if ((mask & 2) != 0) {
            for (int a = SUBSCRIBERS_START; a < SUBSCRIBERS_STOP; a += 24) {
                Arrays.fill(memory, a, a + 24, (byte) 0);
                put(a + 18, 120, 0x50);
            }
            Arrays.fill(lost, (byte) 0);
        }
        if ((mask & 4) != 0) {
            Arrays.fill(memory, MAC_START, SUBSCRIBERS_START, (byte) 0);
        }
        if ((mask & 8) != 0) {
            Arrays.fill(memory, RING_START, RING_START + 8192, (byte) 0);
            writePointer = RING_START;
            monitoredPointer = RING_START;
            unconfirmed.clear();
        }
    }

    private void put(int address, int... values) {
        for (int i = 0; i < values.length; i++) {
            memory[address + i] = (byte) values[i];
        }
    }

    private void text(int address, String text) {
        byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(b, 0, memory, address, b.length);
    }

    /** The configuration's CRC: each byte added, the 8-bit sum rotated left by one. */
    private static int crc(byte[] data) {
        int crc = 0x07;
        for (byte b : data) {
            int sum = ((b & 0xFF) + crc) & 0xFF;
            crc = ((sum << 1) | (sum >> 7)) & 0xFF;
        }
        return crc;
    }

    /**
     * One line from the outside world:
     * event normal IDENT CODE | event cid IDENT Q XYZ SS CCC | event sia IDENT TYPE TEXT,
     * each optionally followed by: sender STATUS VERSION YYYY-MM-DD;
     * confirm | module SYSID KEY | lost N | back N | failure BITS [ERR] | phone STATE.
     */
    public synchronized String command(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "event":
                    return "stored at " + storeEvent(w);
                case "confirm":
                    for (int a : unconfirmed) {
                        memory[a] = 0;
                    }
                    unconfirmed.clear();
                    monitoredPointer = writePointer;
                    return "confirmed up to " + monitoredPointer;
                case "module": {
                    ByteArrayOutputStream id = new ByteArrayOutputStream();
                    word(id, Integer.parseInt(w[1], 16));
                    byte[] key = Arrays.copyOf(w[2].getBytes(StandardCharsets.ISO_8859_1), 6);
                    id.write(key, 0, 6);
                    if (client == null) {
                        return "no client";
                    }
                    send(client, (byte) 6, id.toByteArray());
                    return "reported";
                }
                case "lost":
                case "back": {
                    int n = Integer.parseInt(w[1]);
                    if (w[0].equals("lost")) {
                        lost[n / 8] |= 1 << (n % 8);
                    } else {
                        lost[n / 8] &= ~(1 << (n % 8));
                    }
                    return w[0] + " " + n;
                }
                case "failure":
                    failures = Integer.parseInt(w[1]);
                    failureWord = w.length > 2 ? Integer.parseInt(w[2]) : 0;
                    return "failures " + failures + " " + failureWord;
                case "phone":
                    phoneState = Integer.parseInt(w[1]);
                    return "phone " + phoneState;
                default:
                    return "unknown: " + line;
            }
        } catch (RuntimeException | IOException ex) {
            return "error: " + ex;
        }
    }

    private int storeEvent(String[] w) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        LocalDateTime now = clock();
        p.write(toBcd(now.getDayOfMonth()));
        p.write(0xAA);
        for (int value : new int[]{now.getMonthValue(), now.getYear() % 100, now.getHour(), now.getMinute(),
                now.getSecond()}) {
            p.write(toBcd(value));
        }
        int senderAt = Arrays.asList(w).indexOf("sender");
        int format;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        switch (w[1]) {
            case "normal":
                format = 1;
                word(body, Integer.parseInt(w[2], 16));
                body.write(Integer.parseInt(w[3], 16));
                break;
            case "cid": {
                format = 2;
                word(body, Integer.parseInt(w[2], 16));
                String digits = w[3] + w[4] + w[5] + w[6] + "0";
                for (int i = 0; i < 10; i += 2) {
                    body.write(Integer.parseInt(digits.substring(i, i + 2), 16));
                }
                break;
            }
            case "sia": {
                format = 3;
                body.write(Arrays.copyOf(w[2].getBytes(StandardCharsets.ISO_8859_1), 6), 0, 6);
                body.write(Integer.parseInt(w[3]));
                byte[] text = w[4].getBytes(StandardCharsets.ISO_8859_1);
                body.write(text, 0, text.length);
                break;
            }
            default:
                throw new IllegalArgumentException(w[1]);
        }
        p.write(format | (senderAt > 0 ? 0x10 : 0));
        p.write(body.toByteArray(), 0, body.size());
        if (senderAt > 0) {
            String[] version = w[senderAt + 2].split("\\.");
            String[] date = w[senderAt + 3].split("-");
            p.write(Integer.parseInt(w[senderAt + 1]));
            p.write(Integer.parseInt(version[0], 16));
            p.write(Integer.parseInt(version[1], 16));
            p.write(toBcd(Integer.parseInt(date[0]) % 100));
            p.write(toBcd(Integer.parseInt(date[1])));
            p.write(toBcd(Integer.parseInt(date[2])));
        }
        ByteArrayOutputStream stuffed = new ByteArrayOutputStream();
        for (byte b : p.toByteArray()) {
            stuffed.write(b);
            if ((b & 0xFF) == 0xFF) {
                stuffed.write(0);
            }
        }
        byte[] payload = stuffed.toByteArray();
        int at = writePointer;
        ringWrite(payload.length);
        unconfirmed.add(writePointer + 1 < RING_START + ringSize() ? writePointer + 1 : RING_START);
        for (byte b : payload) {
            ringWrite(b);
        }
        ringWrite(payload.length);
        return at;
    }

    private void ringWrite(int value) {
        memory[writePointer] = (byte) value;
        writePointer++;
        if (writePointer >= RING_START + ringSize()) {
            writePointer = RING_START;
        }
    }
}
