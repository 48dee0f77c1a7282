/*
 * Decodes a device status packet into MAC, IP, firmware version, telephone-line state words, clock
 * and failure flags, then fires a change event and rejects hardware older than
 * Factory.MIN_HARDWARE_VERSION. Localized labels are static fields shared by all instances and
 * refilled by setLanguage. dirtyInfo is raised when the MAC, IP or version text changes or labels
 * reload, and only callers clear it; toString renders IP, MAC and version as an HTML table.
 */
package valtenor.mdo;

import Html.HtmlTable;
import Html.Tag;

import Util.FiredObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import valtenor.Factory;

public class Status extends FiredObject {
	public static final String PROP_CHANGE = "change";

	public class VersionException extends Exception {
		private static final long serialVersionUID = 1L;

		public VersionException(String msg) {
			super(msg);
		}
	}

	/**
	 * Labels load first; the three text fields are seeded directly because their setters store
	 * nothing while the field is still null, so the setter calls that follow change nothing, and
	 * the empty clock becomes 0000-00-00 00:00:00.
	 */
	public Status() {
		setLanguage();
		MAC = "???";
		IP = "???";
		version = "???";
		setMAC(MAC);
		setIP(IP);
		setVersion(version);
		setTelConnect(new TelephonConnect(0));
		setFailures(new Failures());
		setClock("");
	}

	public void setLanguage() {
		STRING_ER_1 = Factory.bundle.getString("OK");
		STRING_RI_1 = Factory.bundle.getString("Ringing");
		STRING_OH_1 = Factory.bundle.getString("MS_is_on-hook");
		STRING_OH_2 = Factory.bundle.getString("MS_is_off-hook");
		STRING_OH_3 = Factory.bundle.getString("MS_phone_is_answered_for_too_long");
		STRING_WT_1 = Factory.bundle.getString("Waiting_for_handshake_or_kiss-off");
		STRING_WT_2 = Factory.bundle.getString("Unconfirmed_event_present");

		STRING_IP = Factory.bundle.getString("IP");
		STRING_MAC = Factory.bundle.getString("MAC");
		STRING_VER = Factory.bundle.getString("Ver");

		setDirtyInfo(true);

	}

	/**
	 * The packet is read in fixed order: 6 MAC bytes, 4 IP bytes, 2 version bytes, 4 build bytes,
	 * 1 line state, five 2-byte words, 6 clock bytes and 1 failure byte, 34 in all; a short packet
	 * turns missing reads into -1.
	 */
	public void readObject(ByteArrayInputStream stream) throws IOException, Exception {

		int[] mac = new int[6];
		for (int i = 0; i < 6; i++) {
			mac[i] = stream.read();
		}
		/* Set MAC Address Value */
		setMAC(String.format("%1$02x:%2$02x:%3$02x:%4$02x:%5$02x:%6$02x", mac[0], mac[1], mac[2], mac[3], mac[4],
				mac[5]));

		// Each octet is zero-padded to three digits, e.g. 192, 168, 1, 5 gives 192.168.001.005.
		int[] ip = new int[4];
		for (int i = 0; i < 4; i++) {
			ip[i] = stream.read();
		}
		/* Set IP Address */
		setIP(String.format("%1$03d.%2$03d.%3$03d.%4$03d", ip[0], ip[1], ip[2], ip[3]));

		// Major and minor stay numeric for checkVersion; in the text the build bytes print in hex
		// in the order 2, 3, 1, 0, and version 1 and 8 prints as 1.08.
		for (int i = 0; i < 2; i++) {
			iVersion[i] = stream.read();
		}

		int[] build = new int[4];
		for (int i = 0; i < 4; i++) {
			build[i] = stream.read();
		}
		/* Set Version */
		setVersion(String.format("%1$X.%2$02X build: %5$02X%6$02X-%4$02X-%3$02X", iVersion[0], iVersion[1], build[0],
				build[1], build[2], build[3]));
		getTelConnect().setState(stream.read());
		// Each pair is big-endian: Java evaluates the left read first, so bytes 0x01, 0x02 give
		// 258.
		setStateRI((stream.read() << 8) + stream.read());
		setStateOH((stream.read() << 8) + stream.read());
		setStateWT((stream.read() << 8) + stream.read());
		getFailures().setStateERR((stream.read() << 8) + stream.read());
		setStateST((stream.read() << 8) + stream.read());

		// Arguments are read left to right, so the first byte lands in %1; all six print in hex,
		// the third byte after "20", then the second, the first, and the last three as the time.
		setClock(String.format("20%3$02X-%2$02X-%1$02X %4$02X:%5$02X:%6$02X",
				stream.read(), stream.read(), stream.read(), stream.read(), stream.read(), stream.read()));

		getFailures().setState(stream.read());

		// Listeners are notified before the version check, so they see the new values even when
		// the exception follows.
		fire(PROP_CHANGE, null, null);

		if (!checkVersion()) {
			int[] ver = Factory.MIN_HARDWARE_VERSION;
			String s = String.format("%1$d.%2$02d", ver[0], ver[1]);
			throw new VersionException(String.format(Factory.bundle.getString("Error_version"), s));
		}

	}

	public boolean checkVersion() {
		// Compares major first, then minor; e.g. with a minimum of {1, 8}, version 1.7 fails and
		// 2.0 passes.
		if (iVersion[0] < Factory.MIN_HARDWARE_VERSION[0]) {
			return false;
		} else if ((iVersion[0] == Factory.MIN_HARDWARE_VERSION[0])
				&& (iVersion[1] < Factory.MIN_HARDWARE_VERSION[1])) {
			return false;
		}
		return true;

	}

	public String getMAC() {
		return MAC;
	}

	/**
	 * Only a differing value is stored and flags dirtyInfo, and nothing is stored while MAC is
	 * null, which the constructor rules out; setIP and setVersion follow the same rule.
	 */
	public void setMAC(String mac) {
		if (MAC != null) {
			if (!MAC.equals(mac)) {
				setDirtyInfo(true);
				MAC = mac;
			}
		}

	}

	public String getIP() {
		return IP;
	}

	public void setIP(String ip) {
		if (IP != null) {
			if (!IP.equals(ip)) {
				setDirtyInfo(true);
				IP = ip;
			}
		}

	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version1) {
		if (version != null) {
			if (!version.equals(version1)) {
				setDirtyInfo(true);
				version = version1;
			}
		}

	}

	public TelephonConnect getTelConnect() {
		return telConnect;
	}

	public void setTelConnect(TelephonConnect telConnect) {
		this.telConnect = telConnect;
	}

	private static final String STRING_OH_0 = "-";
	private static final String STRING_ER_0 = "-";
	private static String STRING_ER_1;
	private static final String STRING_RI_0 = "-";
	private static String STRING_RI_1;
	private static String STRING_OH_1;
	private static String STRING_OH_2;
	private static String STRING_OH_3;
	private static final String STRING_WT_0 = "-";
	private static String STRING_WT_1;
	private static String STRING_WT_2;

	private static final String STRING_ST_0 = "-";
	private static String STRING_IP;
	private static String STRING_MAC;
	private static String STRING_VER;
	private static String STRING_NTP;
	private String MAC;
	private String IP;
	private int[] iVersion = new int[2];
	private String version;

	private TelephonConnect telConnect;
	private int stateRI;
	private int stateOH;
	private int stateWT;
	private int stateST;

	private String clock;

	private Failures failures;
	private boolean dirtyInfo;

	@Override
	public String toString() {
		HtmlTable table = new HtmlTable();
		Tag ipLabel = table.createCell(new String[] { STRING_IP, "b" });
		Tag ipValue = table.createCell(new String[] { IP });
		table.addRow(new Tag[] { ipLabel, ipValue });
		Tag macLabel = table.createCell(new String[] { STRING_MAC, "b" });
		Tag macValue = table.createCell(new String[] { MAC });
		table.addRow(new Tag[] { macLabel, macValue });
		Tag versionLabel = table.createCell(new String[] { STRING_VER, "b" });
		Tag versionValue = table.createCell(new String[] { version });
		table.addRow(new Tag[] { versionLabel, versionValue });
		return table.toString();
	}

	public boolean isDirtyInfo() {
		return dirtyInfo;
	}

	public void setDirtyInfo(boolean dirtyInfo) {
		this.dirtyInfo = dirtyInfo;
	}

	public String getClock() {
		return clock;
	}

	public void setClock(String clock) {
		if (clock.length() == 0) {
			clock = "0000-00-00 00:00:00";
		}
		this.clock = clock;
	}

	public int getStateRI() {
		return stateRI;
	}

	public void setStateRI(int stateRI) {
		this.stateRI = stateRI;
	}

	public int getStateOH() {
		return stateOH;
	}

	public void setStateOH(int stateOH) {
		this.stateOH = stateOH;
	}

	public int getStateWT() {
		return stateWT;
	}

	public void setStateWT(int stateWT) {
		this.stateWT = stateWT;
	}

	public int getStateST() {
		return stateST;
	}

	public void setStateST(int stateST) {
		this.stateST = stateST;
	}

	public Failures getFailures() {
		return failures;
	}

	public void setFailures(Failures failures) {
		this.failures = failures;
	}

	public int[] getIVersion() {
		return iVersion;
	}

	public void setIVersion(int[] iVersion) {
		this.iVersion = iVersion;
	}
}
