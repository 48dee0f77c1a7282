/*
 * Stand-in for the maker's Util.Table library (not to be had): the tables' column model.
 */
package Util.Table;

import javax.swing.table.DefaultTableColumnModel;

public class XTableColumnModel extends DefaultTableColumnModel {

    private static final long serialVersionUID = 1L;
}
