/*
 * Row wrapper that turns one Subscriber into the twelve cell values of SubscribersTMO and parses
 * edited cells back into it. Numeric IDs and codes go out as upper-case hex strings and come back
 * through Integer.parseInt with radix 16. The format code is mapped to and from an ObjectComboBox
 * taken from a lazily built static array shared by every instance.
 */
package valtenor.gui.tmo;

import Util.ObjectComboBox;
import Util.Table.TableObject;

import valtenor.Factory;
import valtenor.mdo.Subscriber;

public class SubscribersTO extends TableObject {

	public static final int BLOCK_LEN = 24;
	/**
	 * Column indices, shared with SubscribersTMO for its names, classes, editors and renderers.
	 */
	public static final int FIELD_NUMBER = 0;
	public static final int FIELD_NAME = 1;
	public static final int FIELD_ID_A = 2;
	public static final int FIELD_ID_B = 3;
	public static final int FIELD_PERIOD = 4;
	public static final int FIELD_COUNT = 5;
	public static final int FIELD_FORMAT = 6;
	public static final int FIELD_CODE_X1 = 7;
	public static final int FIELD_DECODE_X1 = 8;
	public static final int FIELD_CODE_X2 = 9;
	public static final int FIELD_DECODE_X2 = 10;
	public static final int FIELD_STATE = 11;
	private Subscriber subscriber;
	/**
	 * Shared cache of the three format choices, labelled from Factory.bundle.
	 * clearFormatObjectComboBox sets it to null so the next get rebuilds it, for example after a
	 * language change.
	 */
	private static ObjectComboBox[] formatObjectComboBox;

	public SubscribersTO(Subscriber subscriber) {
		super();
		this.subscriber = subscriber;
		this.primaryKey = subscriber.getNumber();
	}

	@Override
	public Object[] getTableObject() {
		// The first ID is padded to four hex digits and each code to two; for example, 0x1A3
		// becomes "01A3" and 10 becomes "0A". The number is boxed as a Long, and the format cell
		// is null when no choice matches.
		Object[] valuesTM = {(long) getSubscriber().getNumber(),
			getSubscriber().getName(),
			String.format("%1$04X", getSubscriber().getIdA()),
			getSubscriber().getIdB(),
			getSubscriber().getPeriod(),
			getSubscriber().getCount(),
			findFormatObjectComboBox(getSubscriber().getFormat()),
			String.format("%1$02X", getSubscriber().getCodeX1()),
			String.format("%1$02X", getSubscriber().getDecodeX1()),
			String.format("%1$02X", getSubscriber().getCodeX2()),
			String.format("%1$02X", getSubscriber().getDecodeX2()),
			subscriber
		};
		return valuesTM;
	}

	@Override
	public void updateField(int column, Object value) {
		switch (column) {
			case FIELD_NUMBER: {
				// Number expects a Long, and period and count expect Integers; any other type
				// throws ClassCastException. Hex columns are parsed back, so "01A3" gives 419.
				// FIELD_STATE and unknown columns are ignored.
				long v = (long) value;
				getSubscriber().setNumber((int) v);
				break;
			}
			case FIELD_NAME: {
				getSubscriber().setName((String) value);
				break;
			}
			case FIELD_ID_A: {
				getSubscriber().setIdA(Integer.parseInt((String) value, 16));
				break;
			}
			case FIELD_ID_B: {
				getSubscriber().setIdB((String) value);
				break;
			}
			case FIELD_PERIOD: {
				getSubscriber().setPeriod((Integer) value);
				break;
			}
			case FIELD_COUNT: {
				getSubscriber().setCount((Integer) value);
				break;
			}
			case FIELD_FORMAT: {
				getSubscriber().setFormat(((ObjectComboBox) value).getValue());
				break;
			}
			case FIELD_CODE_X1: {
				getSubscriber().setCodeX1(Integer.parseInt((String) value, 16));
				break;
			}
			case FIELD_DECODE_X1: {
				getSubscriber().setDecodeX1(Integer.parseInt((String) value, 16));
				break;
			}
			case FIELD_CODE_X2: {
				getSubscriber().setCodeX2(Integer.parseInt((String) value, 16));
				break;
			}
			case FIELD_DECODE_X2: {
				getSubscriber().setDecodeX2(Integer.parseInt((String) value, 16));
				break;
			}
		}
	}

	/**
	 * Does a linear search over the cached choices by their value and returns null when none
	 * matches.
	 */
	public static ObjectComboBox findFormatObjectComboBox(int value) {
		ObjectComboBox[] f = getFormatObjectComboBox();
		for (int i = 0; i < f.length; i++) {
			if (f[i].getValue() == value) {
				return f[i];
			}
		}
		return null;
	}

	public Subscriber getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(Subscriber subscriber) {
		this.subscriber = subscriber;
	}

	public static void clearFormatObjectComboBox() {
		formatObjectComboBox = null;
	}

	public static ObjectComboBox[] getFormatObjectComboBox() {
		if (formatObjectComboBox == null) {
			formatObjectComboBox = new ObjectComboBox[]{
				new ObjectComboBox(Subscriber.FORMAT_NORMAL, Factory.bundle.getString("Normal")),
				new ObjectComboBox(Subscriber.FORMAT_CID, Factory.bundle.getString("ContactID")),
				new ObjectComboBox(Subscriber.FORMAT_SIA, Factory.bundle.getString("SIA"))
			};
		}
		return formatObjectComboBox;
	}
}
