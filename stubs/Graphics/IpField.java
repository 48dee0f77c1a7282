/*
 * Stand-in for the maker's Graphics library (not to be had): an IP address entry of four
 * numbers, with an input verifier that refuses a number outside 0..255.
 */
package Graphics;

import java.awt.FlowLayout;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpField extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JTextField[] fields = new JTextField[4];

    public IpField() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                add(new JLabel("."));
            }
            fields[i] = new JTextField(3);
            fields[i].setHorizontalAlignment(JTextField.CENTER);
            add(fields[i]);
        }
        setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                for (int value : ((IpField) input).getIp()) {
                    if (value < 0 || value > 255) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public void setIp(int[] ip) {
        for (int i = 0; i < 4; i++) {
            fields[i].setText(Integer.toString(ip[i]));
        }
    }

    /** A field that holds no number gives -1. */
    public int[] getIp() {
        int[] ip = new int[4];
        for (int i = 0; i < 4; i++) {
            try {
                ip[i] = Integer.parseInt(fields[i].getText().trim());
            } catch (NumberFormatException ex) {
                ip[i] = -1;
            }
        }
        return ip;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JTextField field : fields) {
            field.setEnabled(enabled);
        }
    }
}
