/*
 * Shows a modal login dialog and hands back the link key built from what was typed. The
 * constructor builds the fields, puts on the texts of the current language, makes OK the default
 * button, then calls setVisible, which blocks because the dialog is modal. It returns only after
 * an OK or Cancel handler has set result and disposed the dialog. The caller then reads isResult
 * and, on true, getKey, which joins the user and password after padding each to FIELD_LEN.
 */
package valtenor.gui;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import valtenor.Factory;

/**
 * Modal login shown before connecting. The constructor returns once the dialog is closed;
 * isResult tells whether OK was pressed.
 */
public class DialogLogin extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;
    /** User and password are each padded with spaces to this length. */
    private static final int FIELD_LEN = 12;
    /**
     * Starts false, so closing the window with its frame button counts as a cancel:
     * DISPOSE_ON_CLOSE disposes the dialog without going through either handler.
     */
    private boolean result = false;
    private JLabel jLabelUser;
    private JLabel jLabelPassword;
    private JTextField jTextFieldUser;
    private JPasswordField jPasswordField;
    private JButton jButtonOk;
    private JButton jButtonCancel;

    public DialogLogin(Frame parent) {
        // True makes the dialog modal, which is what lets the constructor wait for the user.
        super(parent, true);
        initComponents();
        // Must follow initComponents, which creates the labels and buttons. It replaces their
        // texts, taken there from the fixed bundle, with those of Factory.bundle, and it is the
        // only place the title is set.
        setLanguage();
        // Enter anywhere in the dialog presses OK, so typing the password and pressing Enter
        // connects.
        getRootPane().setDefaultButton(jButtonOk);
        pack();
        setLocationRelativeTo(parent);
        // Has to come last: for a modal dialog it blocks until dispose, so nothing after it would
        // run before the user answers.
        setVisible(true);
    }

    public void setLanguage() {
        setTitle(Factory.bundle.getString("Login_details"));
        jLabelUser.setText(Factory.bundle.getString("User"));
        jLabelPassword.setText(Factory.bundle.getString("Password"));
        jButtonOk.setText(Factory.bundle.getString("Connect"));
        jButtonCancel.setText(Factory.bundle.getString("Cancel"));
    }

    public boolean isResult() {
        return result;
    }

    /**
     * User and password, each padded with spaces to 12 characters: the key of the link.
     */
    public String getKey() {
        // The password comes back from the field as a char array and is turned into a String
        // before padding. Example: user "vendor" and password "wrong" give "vendor" plus six
        // spaces, then "wrong" plus seven, 24 characters in all.
        return pad(jTextFieldUser.getText()) + pad(new String(jPasswordField.getPassword()));
    }

    private static String pad(String text) {
        StringBuilder out = new StringBuilder(text);
        // Only appends and never cuts, so text of 12 characters or more comes back unchanged and
        // the key gets longer than 24; empty text becomes 12 spaces.
        while (out.length() < FIELD_LEN) {
            out.append(' ');
        }
        return out.toString();
    }

    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
        // Set before dispose, because dispose ends the blocking setVisible in the constructor and
        // the caller reads result right after.
        result = true;
        dispose();
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Set explicitly so Cancel gives the same outcome as closing the window.
        result = false;
        dispose();
    }

    private void initComponents() {
        jLabelUser = new JLabel();
        jLabelPassword = new JLabel();
        jTextFieldUser = new JTextField(FIELD_LEN);
        jPasswordField = new JPasswordField(FIELD_LEN);
        jButtonOk = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Gives the starting label texts from the default language; setLanguage overwrites them
        // straight after.
        ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language");
        jLabelUser.setText(bundle.getString("User"));
        jLabelPassword.setText(bundle.getString("Password"));
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // Labels sit in one column and the fields in a second column beside them. The OK and
        // Cancel buttons sit on a row below, aligned to the trailing edge.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelUser)
                    .addComponent(jLabelPassword))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldUser)
                    .addComponent(jPasswordField)))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonOk)
                .addComponent(jButtonCancel))
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelUser)
                .addComponent(jTextFieldUser))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelPassword)
                .addComponent(jPasswordField))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonOk)
                .addComponent(jButtonCancel))
        );
    }
}
