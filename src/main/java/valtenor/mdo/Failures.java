/*
 * Keeps two failure words reported for a device and turns them into a localized HTML tooltip.
 * state is treated as a bit mask, tested through Binary.is against eight single-bit masks, while
 * stateERR is matched as a whole against three codes. Both setters raise the dirty flag only when
 * the value actually changes; nothing here clears it, so callers reset it with setDirty(false)
 * once they have handled the change.
 */
package valtenor.mdo;

import Util.Binary;

import java.util.ArrayList;

import valtenor.Factory;

public class Failures {
	/**
	 * Single-bit masks for state; the three MS values below are compared for equality with
	 * stateERR instead.
	 */
	private static final int CABLE = 1;
	private static final int CONNECT = 2;
	private static final int FULL_MEMORY = 4;
	private static final int PING_ERROR = 8;
	private static final int WINBOND_ERROR = 16;
	private static final int NTP_ERROR = 32;
	private static final int ATTACK_TCP = 64;
	private static final int INVALID_SETTINGS = 128;
	private static final int MS_FAILURE = 49152;
	private static final int MS_HANDSHAKE = 52224;
	private static final int MS_CONFIRM = 52416;
	private int state;
	private int stateERR;
	private boolean dirty;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		if (this.state != state) {
			this.state = state;
			setDirty(true);
		}
	}

	/**
	 * True when either word is nonzero, even when no tooltip message matches that value.
	 */
	public boolean isEnabled() {
		return (state != 0) || (stateERR != 0);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public String getToolTips() {
		ArrayList<String> actions = new ArrayList<String>();
		Binary b = new Binary(state);
		if (b.is(CABLE)) {
			actions.add(Factory.bundle.getString("Failure_cable"));
		}
		if (b.is(CONNECT)) {
			actions.add(Factory.bundle.getString("Failure_connect"));
		}
		if (b.is(FULL_MEMORY)) {
			actions.add(Factory.bundle.getString("Failure_full_memory"));
		}
		if (b.is(PING_ERROR)) {
			actions.add(Factory.bundle.getString("Ping_failure"));
		}
		if (b.is(WINBOND_ERROR)) {
			actions.add(Factory.bundle.getString("Winbond_program_error"));
		}
		if (b.is(NTP_ERROR)) {
			actions.add(Factory.bundle.getString("Awaria_serwera_NTP"));
		}
		if (b.is(ATTACK_TCP)) {
			actions.add(Factory.bundle.getString("Atak_TCP"));
		}
		if (b.is(INVALID_SETTINGS)) {
			actions.add(Factory.bundle.getString("Nieprawidlowe_ustawienia"));
		}
		// Exact comparison means at most one of these three messages is added.
		if (stateERR == MS_FAILURE) {
			actions.add(Factory.bundle.getString("MS_failure"));
		}
		if (stateERR == MS_HANDSHAKE) {
			actions.add(Factory.bundle.getString("No_MS_handshake"));
		}
		if (stateERR == MS_CONFIRM) {
			actions.add(Factory.bundle.getString("MS_disconnected_without_kiss-off"));
		}
		// No message yields null rather than an empty string; otherwise every message is followed
		// by <br>, e.g. two give <html>A<br>B<br></html>.
		if (actions.size() == 0) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		out.append("<html>");
		for (int i = 0; i < actions.size(); i++) {
			out.append(actions.get(i));
			out.append("<br>");
		}
		out.append("</html>");
		return out.toString();

	}

	public int getStateERR() {

		return stateERR;
	}

	public void setStateERR(int stateERR) {
		if (this.stateERR != stateERR) {
			this.stateERR = stateERR;
			setDirty(true);
		}
	}
}
