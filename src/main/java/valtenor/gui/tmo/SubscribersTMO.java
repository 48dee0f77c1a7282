/*
 * Table model that shows a SubscribersList as twelve-column rows, one SubscribersTO per
 * subscriber, and keeps them current through the list's property change events. The column arrays
 * are indexed by the FIELD_ constants of SubscribersTO, so names, classes, editability, editors
 * and renderers all line up by those indices. setSubscribersList moves the listener to a new list
 * and rebuilds the rows directly. propertyChange then handles "add", "update", "change" and
 * "state" events one row or cell at a time. setLanguage re-reads the bundle texts for the headers,
 * the tooltips and the format editor.
 */
package valtenor.gui.tmo;

import Util.ComboBoxCellEditor;
import Util.FormatterCellEditor;
import Util.IntegerCellEditor;
import Util.IntegerVerifier;
import Util.ObjectComboBox;
import Util.Table.ColumnHeaderToolTips;
import Util.Table.ObjectTableModel;

import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

import valtenor.Factory;
import valtenor.gui.ComboBoxRendererEx;
import valtenor.gui.LabelCellRenderer;
import valtenor.mdo.Subscriber;
import valtenor.mdo.SubscribersList;

public class SubscribersTMO extends ObjectTableModel<SubscribersTO, SubscribersList>
	implements PropertyChangeListener{

	private SubscribersList subscribersList;

	public SubscribersTMO(SubscribersList subscribersList) {
		super();
		setColumnEditable(getColumnEditable());
		setColumnNames(getColumnNames());
		setColumnClasses(getColumnClasses());
		setSubscribersList(subscribersList);
	}

	@Override
	public String[] getColumnNames() {
		// The order must match the FIELD_ constants in SubscribersTO; the test period header is
		// formatted with the two bounds in Subscriber.TEST.
		String[] s = new String[]{
			Factory.bundle.getString("Number"),
			Factory.bundle.getString("Name"),
			Factory.bundle.getString("Sys._ID"),
			Factory.bundle.getString("ETHM_Key"),//3
			String.format(Factory.bundle.getString("Test_period"), Subscriber.TEST[0], Subscriber.TEST[1]),//4
			Factory.bundle.getString("Count"),//5
			Factory.bundle.getString("Format"),//6
			Factory.bundle.getString("No_E"),//7
			Factory.bundle.getString("Restore_E"),//8
			Factory.bundle.getString("No_C"),//9
			Factory.bundle.getString("Restore_C"),//10
			Factory.bundle.getString("State")//11
		};
		return s;
	}

	@Override
	public Class[] getColumnClasses() {
		// Values come from SubscribersTO.getTableObject: hex fields arrive as strings, Format
		// holds an ObjectComboBox and State holds the Subscriber itself.
		Class[] classes = new Class[]{Integer.class,//Number
			String.class,//Name
			String.class,//Sys. ID 
			String.class,//ETHM Key
			Integer.class,//Test Period
			Integer.class,//Count
			Integer.class,//Format
			String.class,//Code X1
			String.class,//Decode X1
			String.class,//Code X2
			String.class,//Decode X2,
			String.class//State
		};
		return classes;
	}

	@Override
	public boolean[] getColumnEditable() {
		// Number is the primary key and State is updated through "state" events, so both are
		// read-only.
		boolean[] isEditable = new boolean[]{false,//Number
			true,//Name
			true,//Sys. ID 
			true,//ETHM Key
			true,//Test Period
			true,//Count
			true,//Format
			true,//Code X1
			true,//Decode X1
			true,//Code X2
			true,//Decode X2,
			false//State
		};
		return isEditable;
	}

	@Override
	public void refresh(SubscribersList subscribersList) {
		// Adds one SubscribersTO per slot, from index 0 to SubscribersList.MAX - 1.
		for (int i = 0; i < SubscribersList.MAX; i++) {
			Subscriber subscriber = subscribersList.getSub(i);
			this.add(new SubscribersTO(subscriber));
		}
	}

	@Override
	public void setCellEditors(JTable table) {
		// The name mask has ten positions and the second ID mask six, both with ' ' placeholders.
		// The first ID mask takes four H positions with '0', matching the "%04X" text that
		// SubscribersTO produces.
		table.getColumnModel().getColumn(SubscribersTO.FIELD_NAME).setCellEditor(new FormatterCellEditor("**********", ' '));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_ID_A).setCellEditor(new FormatterCellEditor("HHHH", '0'));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_ID_B).setCellEditor(new FormatterCellEditor("******", ' '));
		ObjectComboBox[] formatObjectComboBox = SubscribersTO.getFormatObjectComboBox();
		table.getColumnModel().getColumn(SubscribersTO.FIELD_FORMAT).setCellEditor(new ComboBoxCellEditor(formatObjectComboBox));
		// Count uses the bounds 1 and 15, and the period below uses 0 and 255. Each verifier is
		// rooted at the table's parent container.
		IntegerVerifier verifier1 = new IntegerVerifier(1, 15, 2);
		verifier1.setRoot(table.getParent());
		IntegerCellEditor editor1 = new IntegerCellEditor();
		editor1.setInputVerifier(verifier1);
		table.getColumnModel().getColumn(SubscribersTO.FIELD_COUNT).setCellEditor(editor1);
		IntegerVerifier verifier2 = new IntegerVerifier(0, 255, 2);
		verifier2.setRoot(table.getParent());
		IntegerCellEditor editor2 = new IntegerCellEditor();
		editor2.setInputVerifier(verifier2);
		table.getColumnModel().getColumn(SubscribersTO.FIELD_PERIOD).setCellEditor(editor2);
		// The four code and decode columns use two-position H masks, matching the "%02X" text from
		// SubscribersTO.
		table.getColumnModel().getColumn(SubscribersTO.FIELD_CODE_X1).setCellEditor(new FormatterCellEditor("HH", '0'));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_CODE_X2).setCellEditor(new FormatterCellEditor("HH", '0'));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_DECODE_X1).setCellEditor(new FormatterCellEditor("HH", '0'));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_DECODE_X2).setCellEditor(new FormatterCellEditor("HH", '0'));
	}

	@Override
	public void setCellRenderers(JTable table) {
		table.getColumnModel().getColumn(SubscribersTO.FIELD_NUMBER).setCellRenderer(new LabelCellRenderer(0));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_NAME).setCellRenderer(new LabelCellRenderer(2));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_ID_A).setCellRenderer(new LabelCellRenderer(2));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_ID_B).setCellRenderer(new LabelCellRenderer(2));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_COUNT).setCellRenderer(new LabelCellRenderer(4));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_PERIOD).setCellRenderer(new LabelCellRenderer(4));
		// Format cells hold an ObjectComboBox, so they get a combo box renderer instead of a label
		// renderer.
		table.getColumnModel().getColumn(SubscribersTO.FIELD_FORMAT).setCellRenderer(new ComboBoxRendererEx(0));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_CODE_X1).setCellRenderer(new LabelCellRenderer(2));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_CODE_X2).setCellRenderer(new LabelCellRenderer(2));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_DECODE_X1).setCellRenderer(new LabelCellRenderer(2));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_DECODE_X2).setCellRenderer(new LabelCellRenderer(2));
		// The State cell's value is the Subscriber object itself rather than text.
		table.getColumnModel().getColumn(SubscribersTO.FIELD_STATE).setCellRenderer(new LabelCellRenderer(0));
	}

	@Override
	public void setLanguage(JTable table) {
        // getFormatObjectComboBox returns a cached array, so the editor shows new-language labels
        // only if SubscribersTO.clearFormatObjectComboBox was called before this method.
        ObjectComboBox[] formatObjectComboBox = SubscribersTO.getFormatObjectComboBox();
		table.getColumnModel().getColumn(SubscribersTO.FIELD_FORMAT).setCellEditor(new ComboBoxCellEditor(formatObjectComboBox));
		ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
        updateColumnNames(getColumnNames(), table);
		// Expects one tooltip key per column, ToolTip_table_subscriber_col_0 to _11; a missing key
		// throws MissingResourceException. The new tips listener replaces the header's old one.
		for (int i = 0; i < table.getColumnCount(); i++) {
			tips.setToolTip(table.getColumnModel().getColumn(i), Factory.bundle.getString("ToolTip_table_subscriber_col_" + i));
		}
		for (MouseMotionListener old : table.getTableHeader().getMouseMotionListeners()) {
			if (old instanceof ColumnHeaderToolTips) {
				table.getTableHeader().removeMouseMotionListener(old);
			}
		}
		table.getTableHeader().addMouseMotionListener(tips);
		// Repaints so the updated header names and format texts are drawn at once.
		table.repaint();
	}

	/**
	 * Unlike MacTMO, this detaches and attaches the listener itself and calls refresh directly
	 * instead of going through a "change" event.
	 */
	public void setSubscribersList(SubscribersList subscribersList) {
		if (this.subscribersList != null) {
			this.subscribersList.removePropertyChangeListener(this);
		}
		this.subscribersList = subscribersList;
		if (subscribersList != null) {
			subscribersList.addPropertyChangeListener(this);
		}
		refresh(subscribersList);
	}

	public SubscribersList getSubscribersList() {
		return subscribersList;
	}

	@Override
	public int getColumnIndexPK() {
		return SubscribersTO.FIELD_NUMBER;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (!(evt.getSource() instanceof SubscribersList)) {
			return;
		}
		if (evt.getPropertyName().equals("add")) {
			Subscriber sub = (Subscriber) evt.getNewValue();
			add(new SubscribersTO(sub));
		} else if (evt.getPropertyName().equals("update")) {
			Subscriber sub = (Subscriber) evt.getNewValue();
			Subscriber old = (Subscriber) evt.getOldValue();
			// The old subscriber is wrapped anew, and its primaryKey, the old number, identifies
			// the row to replace. MacTMO instead looks up the existing entity.
			update(new SubscribersTO(old), new SubscribersTO(sub));
		} else if (evt.getPropertyName().equals("change")) {
			refresh((SubscribersList) evt.getSource());
		} else if (evt.getPropertyName().equals("state")) {
			Subscriber sub = (Subscriber) evt.getNewValue();
			// A "state" event only repaints the State cell of the row found by the subscriber's
			// number. It is ignored when no row has that number.
			if (getEntity(sub.getNumber()) != null) {
				fireTableCellUpdated(findRowIndex(sub.getNumber()), SubscribersTO.FIELD_STATE);
			}
		}
	}

}
