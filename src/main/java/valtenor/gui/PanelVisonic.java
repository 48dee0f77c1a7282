/*
 * Swing panel that edits a receiver number and three line numbers (a plain line, a GPRS line and
 * an ETHM line), each in a text field with its own label. The constructor builds the components
 * and then attaches integer verifiers whose bounds come from the two range arrays. setLanguage
 * later rewrites the labels to show those same bounds. Setters write ints into the fields and
 * getters parse them back, so callers should run stopEditing first to make sure every field passes
 * its verifier before reading values.
 */
package valtenor.gui;

import Util.IntegerVerifier;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;

import valtenor.Factory;
import valtenor.SmetException;

public class PanelVisonic extends javax.swing.JPanel{

  private JTextField jTextFieldDevNumber;
  private JTextField jTextFieldLineNumber;
  private JLabel jLabelDevNumber;
  private JLabel jLabelLineNumber;
  /**
   * The "1" field and label hold the GPRS line number and the "2" pair below holds the ETHM line
   * number, as setLanguage and the accessors show.
   */
  private JTextField jTextFieldLineNumber1;
  private JLabel jLabelLineNumber1;
  private JTextField jTextFieldLineNumber2;
  private JLabel jLabelLineNumber2;

  /**
   * Each array is a {min, max} pair: elements 0 and 1 are passed to IntegerVerifier and also
   * inserted into the label texts, so changing a bound changes both the check and the range shown
   * to the user.
   */
  private static final int[] DEVICE_NO = new int[]{1, 99};
  private static final int[] LINE_NO = new int[]{1, 9};
  

  public PanelVisonic() {
    // initComponents must run first, since setVerifier dereferences the text fields it creates.
    initComponents();
    setVerifier();
  }

  private void setVerifier() {
    jTextFieldDevNumber.setInputVerifier(new IntegerVerifier(DEVICE_NO[0], DEVICE_NO[1]));
    jTextFieldLineNumber.setInputVerifier(new IntegerVerifier(LINE_NO[0], LINE_NO[1]));
    jTextFieldLineNumber1.setInputVerifier(new IntegerVerifier(LINE_NO[0], LINE_NO[1]));
    jTextFieldLineNumber2.setInputVerifier(new IntegerVerifier(LINE_NO[0], LINE_NO[1]));
  }
  
  public void setLanguage() {
    // Receiver_No is a String.format pattern filled with the device bounds, 1 and 99, while
    // Line_No below goes through MessageFormat, so the two bundle entries use different
    // placeholder styles.
    jLabelDevNumber.setText(String.format(Factory.bundle.getString("Receiver_No"), DEVICE_NO[0], DEVICE_NO[1]));
    String s = String.format(Factory.bundle.getString("Line_No"));
    // The MessageFormat arguments are the channel suffix, then the minimum and maximum; the three
    // labels share one pattern and differ only in the suffix " ", " (GPRS) " or " (ETHM) ".
    jLabelLineNumber.setText(MessageFormat.format(s, " ", LINE_NO[0], LINE_NO[1]));
		jLabelLineNumber1.setText(MessageFormat.format(s, " (GPRS) ", LINE_NO[0], LINE_NO[1]));
		jLabelLineNumber2.setText(MessageFormat.format(s, " (ETHM) ", LINE_NO[0], LINE_NO[1]));
  }

	public void setNumberDevice(final int number) {
		jTextFieldDevNumber.setText(Integer.toString(number));
	}
  
	public void setLineNumber(final int number) {
		jTextFieldLineNumber.setText(Integer.toString(number));
	}

	public void setGprsLineNumber(final int number) {
		jTextFieldLineNumber1.setText(Integer.toString(number));
	}

	public void setEthmLineNumber(final int number) {
		jTextFieldLineNumber2.setText(Integer.toString(number));
	}

	/**
	 * Integer.parseInt throws NumberFormatException on empty or non-numeric text, so stopEditing
	 * should pass before any getter is called.
	 */
	public int getNumberDevice() {
		return Integer.parseInt(jTextFieldDevNumber.getText());
	}
  
	public int getLineNumber() {
		return Integer.parseInt(jTextFieldLineNumber.getText());
	}

	public int getGprsLineNumber() { 
		return Integer.parseInt(jTextFieldLineNumber1.getText());
	}
  
	public int getEthmLineNumber() { 
		return Integer.parseInt(jTextFieldLineNumber2.getText());
	}

  /**
   * Checks the fields in the order device, line, GPRS, ETHM and throws SmetException with an empty
   * message at the first field whose verifier rejects it. Otherwise it returns true; it never
   * returns false. Every field must already have a verifier, so this relies on setVerifier having
   * run.
   */
  public boolean stopEditing() throws SmetException {
    if(!jTextFieldDevNumber.getInputVerifier().verify(jTextFieldDevNumber))
      throw new SmetException("");
    if(!jTextFieldLineNumber.getInputVerifier().verify(jTextFieldLineNumber))
      throw new SmetException("");
    if(!jTextFieldLineNumber1.getInputVerifier().verify(jTextFieldLineNumber1))
      throw new SmetException("");
    if(!jTextFieldLineNumber2.getInputVerifier().verify(jTextFieldLineNumber2))
      throw new SmetException("");
    return true;
  }
  
	private void initComponents() {
		jLabelDevNumber = new JLabel();
		jLabelLineNumber = new JLabel();
		jTextFieldDevNumber = new JTextField();
		jTextFieldLineNumber = new JTextField();
		jLabelLineNumber1 = new JLabel();
		jTextFieldLineNumber1 = new JTextField();
		jLabelLineNumber2 = new JLabel();
		jTextFieldLineNumber2 = new JTextField();

		// Labels get the raw, unformatted text here from the valtenor/language bundle; setLanguage
		// replaces it with the formatted ranges from Factory.bundle.
		java.util.ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language");
		jLabelDevNumber.setText(bundle.getString("Receiver_No"));
		jLabelLineNumber.setText(bundle.getString("Line_No"));
		jLabelLineNumber1.setText(bundle.getString("Line_No"));
		jLabelLineNumber2.setText(bundle.getString("Line_No"));

		// Horizontal layout: the labels sit in a leading column and the four fields in a second
		// column at a fixed preferred width of 30 pixels, followed by trailing space that can
		// grow.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jLabelDevNumber)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
						.addComponent(jLabelLineNumber2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabelLineNumber1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabelLineNumber, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jTextFieldLineNumber2, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jTextFieldLineNumber1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jTextFieldLineNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jTextFieldDevNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(214, Short.MAX_VALUE))
		);
		// Vertical layout: rows run in the order device, line, GPRS, ETHM, each label
		// baseline-aligned with its field. The first row starts 20 pixels from the top, and the
		// first three rows are separated by 10-pixel gaps.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelDevNumber)
					.addComponent(jTextFieldDevNumber, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,	javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(10, 10, 10)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelLineNumber)
					.addComponent(jTextFieldLineNumber, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(10, 10, 10)	
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelLineNumber1)
					.addComponent(jTextFieldLineNumber1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelLineNumber2)
					.addComponent(jTextFieldLineNumber2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addContainerGap(48, Short.MAX_VALUE))
		);
	}

}
