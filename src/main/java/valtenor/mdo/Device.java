/*
 * Models one device as a holder of status, timing, subscriber, MAC, event and configuration
 * objects, and supplies static helpers that build command packets, read the command byte out of
 * replies and checksum frames. Packets from createCommand carry a random first byte, a four-byte
 * marker, the command code at index 5 and data from index 6. getCommand checks the reply marker
 * and, as a side effect, stores the peer's version in NotificationManager, whose getVersion
 * supplies the version bytes when createCommand builds the versioned marker.
 */
package valtenor.mdo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

import valtenor.NotificationManager;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.logEvents.EventsList;

public class Device implements Serializable {
	private static final long serialVersionUID = 11L;

	public static final byte STATUS = 1;
	public static final byte READ = 2;
	public static final byte WRITE = 3;
	public static final byte RELOAD = 4;
	public static final byte RESTART = 5;
	public static final byte DELAY = 6;
	public static final byte CLOCK = 7;
	public static final byte RESTORE = 8;
	public static final byte EVENT = 9;
	public static final byte TIMING = 10;
	public static final byte PING = 11;
	public static final byte SUBSCRIBERS_STATE = 12;
	public static final byte START = 15;

	private Status status;
	private Config config;
	private SubscribersList subscribersList;
	private MacList macList;
	private EventsList eventsList;
	private Timing timing;

	/**
	 * Java runs no Device constructor when deserializing, so after readObject the status, timing
	 * and event list stay null until set, and setLanguage dereferences all three.
	 */
	public Device() {
		setStatus(new Status());
		setTiming(new Timing());
		setSubscribersList(new SubscribersList());
		setMacList(new MacList());
		setEventsList(new EventsList());
		setConfig(new Config());
	}

	/*
	 * Only the configuration, subscribers and MAC list are serialized.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The order here must match readObject, which casts the three objects back in the same
		// sequence.
		out.writeObject(config);
		out.writeObject(subscribersList);
		out.writeObject(macList);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		this.setConfig((Config) in.readObject());
		this.setSubscribersList((SubscribersList) in.readObject());
		this.setMacList((MacList) in.readObject());
	}

	public void setLanguage() {
		status.setLanguage();
		eventsList.setLanguage();
		timing.fire("change", null, null);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Each of the two packets comes from its own createCommand call and so gets its own random
	 * first byte.
	 */
	public Task getRestoreTask(byte n) {
		Task task = new Task(RESTORE, createCommand(RESTORE, new byte[] { n }),
				createCommand(RESTORE, new byte[] { n }));
		task.setCovering(false);
		return task;
	}

	/**
	 * Sixteen bytes: index 0 is the command, indexes 1 to 5 hold the bytes of "START", and indexes
	 * 6 to 15 keep random filler.
	 */
	public static byte[] createStartCommand(byte command) {
		byte[] out = new byte[16];
		new Random().nextBytes(out);
		out[0] = command;
		System.arraycopy("START".getBytes(), 0, out, 1, 5);
		return out;
	}

	public static byte[] createCommand(byte command) {
		return createCommand(command, new byte[0]);
	}

	public static byte[] createCommand(byte command, byte[] data) {

		byte[] out;
		// Packets are at least 16 bytes; for example, 3 data bytes give 16 bytes with indexes 9 to
		// 15 left at 10, while 12 data bytes give 6 + 12 = 18.
		if (data.length < 10) {
			out = new byte[16];
		} else {
			out = new byte[6 + data.length];
		}
		Arrays.fill(out, (byte) 10);
		out[0] = (byte) new Random().nextInt();
		// Version parts are cut to their low 8 bits when placed in the marker; without the version
		// match the marker is the bytes of "SMET".
		if (NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0108)) {
			int[] version = NotificationManager.getDefault().getVersion();
			System.arraycopy(new byte[] { 'S', 'S', (byte) version[0], (byte) version[1] }, 0, out, 1, 4);
		} else {
			System.arraycopy("SMET".getBytes(), 0, out, 1, 4);
		}
		out[5] = command;
		System.arraycopy(data, 0, out, 6, data.length);
		return out;
	}

	public static byte getCommand(byte[] in) throws IOException {
		if (in.length < 6) {
			throw new IOException("Error packed: len<6");
		}

		// Reply markers are lowercase: "smet" records version {1, 4}, while "ss" carries major and
		// minor at indexes 3 and 4, read unsigned so 0xFF gives 255.
		if (new String(in, 1, 4).equals("smet")) {
			NotificationManager.getDefault().setVersion(new int[] { 1, 4 });
		} else if (new String(in, 1, 2).equals("ss")) {
			NotificationManager.getDefault().setVersion(new int[] { in[3] & 0xFF, in[4] & 0xFF });
		} else {
			throw new IOException("Error 'smet' packed");
		}
		return in[5];
	}

	/**
	 * Produces address high byte, address low byte, then the low 8 bits of length; e.g. address
	 * 246 and length 60 give {0x00, 0xF6, 0x3C}.
	 */
	public static byte[] getConfirm(int address, int length) throws SmetException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			stream.write(getAddressBytes(address));
			stream.write((byte) length);
		} catch (IOException e) {
			throw new SmetException(e.getMessage(), e);
		}
		return stream.toByteArray();
	}

	public static byte[] getAddressBytes(int address) {
		byte datalen[] = new byte[2];
		datalen[0] = (byte) (address >> 8);
		datalen[1] = (byte) address;
		return datalen;
	}

	/**
	 * The result is always 0 to 255, and 7 for an empty frame; e.g. {0x01} gives 7 + 1 = 0x08
	 * rotated to 0x10, so 16, and {0xFF} gives (7 + 255) & 0xFF = 6 rotated to 12.
	 */
	public static int CRC(byte[] frame) {
		int crc = 0x07;
		// add each byte and rotate the 8-bit sum left by one bit
		for (int i = 0; i < frame.length; i++) {
			crc = ((((frame[i] & 0xFF) + crc) & 0xFF) << 1 & 0xff) | ((((frame[i] & 0xFF) + crc) & 0xFF) >> 7 & 0xff);
		}
		return crc;
	}

	public SubscribersList getSubscribersList() {
		return subscribersList;
	}

	public void setSubscribersList(SubscribersList subscribersList) {
		this.subscribersList = subscribersList;
	}

	public MacList getMacList() {
		return macList;
	}

	public void setMacList(MacList macList) {
		this.macList = macList;
	}

	public EventsList getEventsList() {
		return eventsList;
	}

	public void setEventsList(EventsList eventsList) {
		this.eventsList = eventsList;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public Timing getTiming() {
		return timing;
	}

	public void setTiming(Timing timing) {
		this.timing = timing;
	}
}
