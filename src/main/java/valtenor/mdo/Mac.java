/*
 * Represents one numbered MAC entry as six ints, converting it to and from colon-separated hex
 * text and raw bytes.
 */
package valtenor.mdo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

public class Mac implements Serializable {
	private int number;
	private int[] mac;

	public Mac(int number) {
		setNumber(number);
		setMac(new int[] { 0, 0, 0, 0, 0, 0 });
	}

	/**
	 * Reads six unsigned bytes; a buffer shorter than six leaves -1 in the missing entries.
	 */
	public Mac(int number, byte[] buff) {
		setNumber(number);
		ByteArrayInputStream stream = new ByteArrayInputStream(buff);
		setMac(new int[] { stream.read(), stream.read(), stream.read(), stream.read(), stream.read(), stream.read() });
	}

	public int[] getMac() {
		return mac;
	}

	public void setMac(int[] mac) {
		this.mac = mac;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Uppercase hex, e.g. {0, 26, 43, 60, 77, 94} gives 00:1A:2B:3C:4D:5E.
	 */
	public String getMacString() {
		return String.format("%1$02X:%2$02X:%3$02X:%4$02X:%5$02X:%6$02X", mac[0], mac[1], mac[2], mac[3], mac[4],
				mac[5]);
	}

	/**
	 * Overwrites the existing array in place, so holders of getMac's array see the change; fewer
	 * than six tokens or a non-hex token throws.
	 */
	public void setMac(String value) {
		StringTokenizer stz = new StringTokenizer(value, ":");
		for (int i = 0; i < 6; i++) {
			mac[i] = Integer.parseInt(stz.nextToken(), 16);
		}
	}

	/**
	 * Compares only the six values; the entry number is ignored.
	 */
	public boolean equals(Mac mac) {
		int[] other = mac.getMac();
		int[] own = getMac();
		for (int i = 0; i < 6; i++) {
			if (other[i] != own[i]) {
				return false;
			}
		}
		return true;
	}

	public boolean isEmpty() {
		for (int i = 0; i < mac.length; i++) {
			if (mac[i] != 0) {
				return false;
			}
		}
		return true;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream st = new ByteArrayOutputStream();
		for (int i = 0; i < 6; i++) {
			st.write((byte) mac[i]);
		}
		return st.toByteArray();
	}
}
