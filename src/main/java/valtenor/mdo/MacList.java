/*
 * Holds MAC entries keyed by index and maps them onto device memory from address 246 up to 1806 at
 * six bytes each, so (1806 - 246) / 6 = 260 entries. getTask cuts that range into transfer tasks,
 * writeObject and readObject move one chunk's entries to and from byte streams, and addMac fires
 * add or update events on each change.
 */
package valtenor.mdo;

import Util.FiredObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import valtenor.SmetException;
import valtenor.Task;

public class MacList extends FiredObject implements Serializable, SerializableSmet {
	public static final String PROP_ADD = "add";
	public static final String PROP_UPDATE = "update";
	public static final String PROP_CHANGE = "change";

	private static final long serialVersionUID = 11L;
	public static final int MAX = 260;
	public static final int BLOCK_LEN = 6;
	public static final int ADDRESS_START = 246;
	public static final int ADDRESS_STOP = 1806;
	private Map<Integer, Mac> hashMap = new HashMap<Integer, Mac>();

	public MacList() {
		for (int i = 0; i < MAX; i++) {
			addMac(i, new Mac(i));
		}
	}

	/**
	 * put returns the replaced entry, which decides between an add event and an update event
	 * carrying old and new values.
	 */
	public void addMac(int number, Mac mac) {
		Mac prev = hashMap.put(number, mac);
		if (prev == null) {
			fire(PROP_ADD, null, mac);
		} else {
			fire(PROP_UPDATE, prev, mac);
		}
	}

	/**
	 * A missing index yields a fresh zeroed Mac that is not stored.
	 */
	public Mac getMac(int number) {
		Mac mac = hashMap.get(number);
		if (mac == null) {
			mac = new Mac(number);
		}
		return mac;
	}

	public ArrayList<Task> getTask(byte command) throws SmetException {
		ArrayList<Task> out = new ArrayList<Task>();
		int address = ADDRESS_START;
		// Every chunk is 60 bytes, ten entries, and 1560 divides evenly, so this yields 26 tasks
		// starting at 246, 306 and so on.
		while (address < ADDRESS_STOP) {
			int len = lengthSupported(address);
			out.add(Task.getTask(command, address, len, this));
			address += len;
		}
		return out;
	}

	/**
	 * E.g. address 306 gives (306 - 246) / 6 = 10.
	 */
	public int addressToIndex(int address) {
		return (address - ADDRESS_START) / BLOCK_LEN;
	}

	/**
	 * The address must be 246 plus a multiple of 6, at most 1800. The length must be a multiple of
	 * 6, zero included, and is not checked against the end of the range.
	 */
	public static boolean isSupported(int address, int len) {
		boolean isSupportedRange = false;
		boolean isWholeBlocks = (len % BLOCK_LEN == 0);
		for (int i = ADDRESS_START; i <= ADDRESS_STOP - BLOCK_LEN; i = i + BLOCK_LEN) {
			if (i == address) {
				isSupportedRange = true;
				break;
			}
		}

		return (isWholeBlocks && isSupportedRange);
	}

	public void check() throws SmetException {
		Collection<Mac> c = hashMap.values();
		Mac[] mac = c.toArray(new Mac[c.size()]);
		// Each pair is compared once and empty entries are skipped, so all-zero entries never
		// clash; the first duplicate found aborts with both entries.
		for (int i = 0; i < c.size(); i++) {
			if (mac[i].isEmpty()) {
				continue;
			}
			for (int j = i + 1; j < c.size(); j++) {
				if (!mac[i].equals(mac[j])) {
					continue;
				}
				throw new SmetException("mac is not unique", new Mac[] { mac[i], mac[j] });
			}
		}
	}

	public static int lengthSupported(int address) {
		// Ten blocks unless fewer remain before the end; e.g. address 1776 gives 1806 - 1776 = 30.
		int lengthSupported = 10 * BLOCK_LEN;
		if (address >= ADDRESS_STOP - lengthSupported) {
			lengthSupported = ADDRESS_STOP - address;
		}
		return lengthSupported;
	}

	@Override
	public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
		int len = lengthSupported(address);
		while (len > 0) {
			Mac mac = getMac(addressToIndex(address));
			out.write(mac.toBytes());
			address += BLOCK_LEN;
			len -= BLOCK_LEN;
		}
	}

	@Override
	public void readObject(int address, ByteArrayInputStream stream) throws IOException {
		int index = addressToIndex(address);
		// Consumes six-byte blocks into consecutive indexes until the stream is empty, firing an
		// event per entry; a short last block keeps zeros in its unread bytes.
		while (stream.available() > 0) {
			byte[] mac = new byte[BLOCK_LEN];
			stream.read(mac);
			addMac(index, new Mac(index, mac));
			index++;
		}
	}

}
