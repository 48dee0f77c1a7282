/*
 * Row wrapper that exposes one Mac as a two-cell table row, number then MAC string, and writes
 * edited cells back into that Mac; its primary key is the Mac's number taken at construction.
 */
package valtenor.gui.tmo;

import Util.Table.TableObject;

import valtenor.mdo.Mac;

public class MacTO extends TableObject{

	private static final int FIELD_NUMBER = 0;
	private static final int FIELD_MAC = 1;

	private Mac mac;

	MacTO(Mac mac) {
		setMac(mac);
		primaryKey = mac.getNumber();
	}

	@Override
	public Object[] getTableObject() {
		Object[] valuesTM = {(long) mac.getNumber(),
							 mac.getMacString()};
		return valuesTM;
	}

	@Override
	public void updateField(int column, Object value) {
		switch (column) {
			case FIELD_NUMBER:{
				// The number cell is expected as a Long, matching the long returned by
				// getTableObject, and any other type throws ClassCastException. Unknown columns
				// are ignored.
				long v = (long) value;
				mac.setNumber((int) v);
				break;
			}
			case FIELD_MAC:
				mac.setMac((String) value);
				break;
		}
	}

	public Mac getMac() {
		return mac;
	}

	public void setMac(Mac mac) {
		this.mac = mac;
	}
}
