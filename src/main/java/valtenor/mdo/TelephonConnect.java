/*
 * Holds a numeric telephone-line state code and maps it to one of four status icons loaded from
 * the classpath. setState marks the object dirty whenever the code changes. Nothing here clears
 * the flag; that is left to setDirty(false). toString renders a four-row HTML table of labels with
 * values from toStrings, which returns only empty strings.
 */
package valtenor.mdo;

import Html.HtmlTable;
import Html.Tag;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TelephonConnect {

   private static final int STATE_0 = 0x0000;
   private static final int STATE_15 = 0x000F;
   private static final int STATE_1 = 0x0001;
   private static final int STATE_3 = 0x0003;
   private static final int STATE_4 = 0x0004;
   private static final int STATE_5 = 0x0005;
   private static final int STATE_6 = 0x0006;
   private static final int STATE_7 = 0x0007;
   private static final int STATE_8 = 0x0008;
   private static final int STATE_9 = 0x0009;
   private static final int STATE_10 = 0x000A;
   private static final int STATE_11 = 0x000B;
   private static final int STATE_12 = 0x000C;
   private static final int STATE_13 = 0x000D;
   private static final int STATE_14 = 0x000E;
   private static final int STATE_16 = 0x0010;
   private static final int STATE_17 = 0x0011;
   private static final int STATE_18 = 0x0012;
   private static final int STATE_19 = 0x0013;
   private static final int STATE_20 = 0x0014;
   private static final int STATE_21 = 0x0015;
   private static final int STATE_22 = 0x0016;
   private static final int STATE_23 = 0x0017;
   private static final int STATE_2 = 0x0002;

   /**
    * Raw state code; getIcon decides which codes are recognised.
    */
   private int state;
   /**
    * if true this mean that state was changed
    */
   private boolean dirty;
   private Icon iconOk;
   private Icon iconError;
   private Icon iconRing;
   private Icon iconBusy;

   /**
    * setState runs before any field is assigned, so state starts at 0: new TelephonConnect(0) is
    * not dirty, while any other code sets dirty to true. Each icon comes from a classpath resource
    * under /Icon.
    */
   public TelephonConnect(int state) {
      setState(state);
      setIconOk(new ImageIcon(this.getClass().getResource("/Icon/telOk.png")));
      setIconError(new ImageIcon(this.getClass().getResource("/Icon/telError.png")));
      setIconRing(new ImageIcon(this.getClass().getResource("/Icon/telRing.png")));
      setIconBusy(new ImageIcon(this.getClass().getResource("/Icon/telBusy.png")));
   }

   public int getState() {
      return state;
   }

   public void setState(int state) {
      // Only a different value sets dirty; setting the same code again leaves the flag as it was.
      if (this.state != state) {
         setDirty(true);
         this.state = state;
      }
   }

   /**
    * Supplies the four value cells toString uses, in row order.
    */
   private String[] toStrings() {
      String[] out = new String[4];
      out[0] = new String();
      out[1] = new String();
      out[2] = new String();
      out[3] = new String();

      return out;
   }

   public String toString() {
      // Each row pairs a label cell, created with an extra "b" entry, with the matching toStrings
      // value, and the table's string form is returned.
      HtmlTable table = new HtmlTable();
      String[] s = toStrings();
      Tag t0 = table.createCell(new String[]{"Problemy", "b"});
      Tag t1 = table.createCell( new String[]{ s[0] });
      table.addRow(new Tag[]{t0 ,t1});
      t0 = table.createCell(new String[]{"Dzwonek", "b"});
      t1 = table.createCell( new String[]{ s[1] });
      table.addRow(new Tag[]{t0 ,t1});
      t0 = table.createCell(new String[]{"Łącze telefoniczne", "b"});
      t1 = table.createCell( new String[]{ s[2] });
      table.addRow(new Tag[]{t0 ,t1});
      t0 = table.createCell(new String[]{"Stan połączenia", "b"});
      t1 = table.createCell( new String[]{ s[3] });
      table.addRow(new Tag[]{t0 ,t1});
      return table.toString();
   }

   public Icon getIcon(){
      Icon icon;      
      // 0 and 15 give the OK icon, 2 the ring icon and 16 the error icon, while 1, 3–14 and 17–23
      // give the busy icon. Any other code, e.g. 24 or a negative value, returns null, so callers
      // must handle a missing icon.
      switch (state) {
      case STATE_0:
      case STATE_15:
         icon = getIconOk();
         break;
      case STATE_1:
      case STATE_3:
      case STATE_4:
      case STATE_5:
      case STATE_6:
      case STATE_7:
      case STATE_8:
      case STATE_9:
      case STATE_10:
      case STATE_11:
      case STATE_12:
      case STATE_13:
      case STATE_14:
      case STATE_17:
      case STATE_18:
      case STATE_19:
      case STATE_20:
      case STATE_21:
      case STATE_22:
      case STATE_23:
         icon = getIconBusy();
         break;
      case STATE_2:
         icon = getIconRing();
         break;
      case STATE_16:
         icon = getIconError();
         break;
      default:
         icon = null;
         break;
      }
      return icon;
   }
   
   public boolean isDirty() {
      return dirty;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public Icon getIconOk() {
      return iconOk;
   }

   public void setIconOk(Icon iconOk) {
      this.iconOk = iconOk;
   }

   public Icon getIconError() {
      return iconError;
   }

   public void setIconError(Icon iconError) {
      this.iconError = iconError;
   }   

   public Icon getIconRing() {
      return iconRing;
   }

   public void setIconRing(Icon iconRing) {
      this.iconRing = iconRing;
   }

   public Icon getIconBusy() {
      return iconBusy;
   }

   public void setIconBusy(Icon iconBusy) {
      this.iconBusy = iconBusy;
   }

}
