/*
 * Modal dialog showing one event's details as an HTML table inside a scrolling JLabel. The
 * constructor builds the components, fills the table through refresh, packs, narrows the dialog to
 * the screen width if needed, recentres it, binds Escape and finally calls setVisible(true). For a
 * modal dialog that call blocks until it closes, so the constructor returns only after the user
 * dismisses it.
 */
package valtenor.logEvents;

import Html.Attribute;
import Html.HtmlTable;
import Html.Tag;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import pl.satel.MonitoringFormatApi.CidCode;
import pl.satel.MonitoringFormatApi.SiaBlock;

import valtenor.Factory;

public class DialogEventInfo extends JDialog {
  private JLabel jLabel;
  private JScrollPane jScrollPane1;

  public DialogEventInfo(Frame frame, Event event) {
    super(frame, true);
    setTitle(Factory.bundle.getString("Details"));
    initComponents();
    setLocationRelativeTo(frame);
    refresh(event);
    pack();
    int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    // Only the width is capped; the packed height stays and the scroll pane takes the overflow.
    // The second setLocationRelativeTo recentres after pack and the resize changed the size.
    if (getSize().width > screenWidth) setSize(screenWidth, getSize().height);
    setLocationRelativeTo(frame);
    setInputMap();
    setVisible(true);
  }


  /**
   * A null event leaves the label empty. Rows go in order: sender, format, date, state, ident,
   * event type, description and code. The sender row spans both columns, while a missing sender
   * gets a single "Unknown" cell.
   */
  private void refresh(Event event) {
    if (event == null) {
      jLabel.setText("");
      return;
    }

    HtmlTable table = new HtmlTable();
    table.setAttributes("border='1'");

    // The format name depends on the event subclass; any other class shows " ? ".
    String format = " ? ";
    if (event instanceof SiaEvent) {
      format = Factory.bundle.getString("SIA");
    } else if (event instanceof NormalEvent) {
      format = Factory.bundle.getString("Normal");
    } else if (event instanceof CidEvent) {
      format = Factory.bundle.getString("ContactID");
    }

    if (event.getSender() != null) {
      Tag tag = table.createCell(new String[]{event.getSender().toStringEx(), "b"});
      tag.addAttribute(new Attribute("colspan", "2"));
      table.addRow(new Tag[]{tag});
    } else {
      Tag tag = table.createCell(new String[]{"Unknown", "b"});
      table.addRow(new Tag[]{tag});
    }

    Tag tag = table.createCell(new String[]{Factory.bundle.getString("Format"), "b"});
    Tag tag1 = table.createCell(new String[]{format});
    table.addRow(new Tag[]{tag, tag1});

    tag = table.createCell(new String[]{Factory.bundle.getString("Date"), "b"});
    tag1 = table.createCell(new String[]{event.getDate().toString()});
    table.addRow(new Tag[]{tag, tag1});

    tag = table.createCell(new String[]{Factory.bundle.getString("State"), "b"});
    // Only the waiting marker 0xAA is shown as unconfirmed, as in the list.
    if (event.getStateS1() != 0xAA) {
      tag1 = table.createCell(new String[]{Factory.bundle.getString("Confirmed")});
    } else {
      tag1 = table.createCell(new String[]{Factory.bundle.getString("Unconfirmed")});
    }
    table.addRow(new Tag[]{tag, tag1});

    tag = table.createCell(new String[]{Factory.bundle.getString("Ident"), "b"});
    tag1 = table.createCell(new String[]{event.getIdent()});
    table.addRow(new Tag[]{tag, tag1});

    tag = table.createCell(new String[]{Factory.bundle.getString("Event_type"), "b"});
    tag1 = table.createCell(new String[]{event.getCode().getKindAsString()});
    table.addRow(new Tag[]{tag, tag1});

    tag = table.createCell(new String[]{Factory.bundle.getString("Desc"), "b"});
    tag1 = table.createCell(new String[]{event.getCode().getText()});
    table.addRow(new Tag[]{tag, tag1});

    if (event instanceof SiaEvent) {
      // The casts rely on build pairing SiaEvent with a SiaBlock code and CidEvent with a CidCode
      // from createCid; any other event shows the code's toString.
      SiaBlock sia = (SiaBlock) event.getCode();
      tag = table.createCell(new String[]{Factory.bundle.getString("Code"), "b"});
      tag1 = table.createCell(new String[]{sia.getPrimitiveString()});
      table.addRow(new Tag[]{tag, tag1});
    } else if (event instanceof CidEvent) {
      CidCode cid = (CidCode) event.getCode();
      tag = table.createCell(new String[]{Factory.bundle.getString("Code"), "b"});
      tag1 = table.createCell(new String[]{cid.getCode("{0}-{1}-{2}-{3}")});
      table.addRow(new Tag[]{tag, tag1});
    } else {
      tag = table.createCell(new String[]{Factory.bundle.getString("Code"), "b"});
      tag1 = table.createCell(new String[]{event.getCode().toString()});
      table.addRow(new Tag[]{tag, tag1});
    }

    jLabel.setText(table.toString());

  }

  /**
   * Escape is bound on key release for the whole focused window, so it closes the dialog whichever
   * child has focus; disposing it also ends the blocking setVisible call in the constructor.
   */
  private void setInputMap() {
    AbstractAction action = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        DialogEventInfo.this.dispose();
      }

    };

    JRootPane rootPane = getRootPane();
    rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
    rootPane.getActionMap().put("cancelAction", action);
  }


  /**
   * The label is opaque, padded by 5 pixels and aligned top-centre so short tables sit at the top
   * of the scroll pane; closing the window disposes the dialog.
   */
  private void initComponents() {
    jScrollPane1 = new JScrollPane();
    jLabel = new JLabel();

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    jLabel.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel.setVerticalAlignment(SwingConstants.TOP);
    jLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    jLabel.setOpaque(true);
    jScrollPane1.setViewportView(jLabel);
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    pack();
  }

}
