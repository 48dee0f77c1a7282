/*
 * Stand-in for the maker's Util.Table library (not to be had): one table row wrapping a model
 * object, found by its primary key.
 */
package Util.Table;

public abstract class TableObject {

    protected int primaryKey;

    public int getPrimaryKey() {
        return primaryKey;
    }

    /** The row's cells, in column order. */
    public abstract Object[] getTableObject();

    /** Writes one cell back into the model object. */
    public abstract void updateField(int column, Object value);
}
