/*
 * Stand-in for the maker's Util library (not to be had): the bits of an int, set and read by
 * mask, by bit number or as a field of bits from..to-1.
 */
package Util;

public class Binary {

    private int value;

    public Binary(int value) {
        this.value = value;
    }

    public void set(int mask) {
        value |= mask;
    }

    public void unset(int mask) {
        value &= ~mask;
    }

    /** True when every bit of the mask is set. */
    public boolean is(int mask) {
        return (value & mask) == mask;
    }

    public boolean isBitNumber(int bit) {
        return ((value >> bit) & 1) == 1;
    }

    /** Bits from..to-1, shifted down to bit 0. */
    public int getInt(int from, int to) {
        return (value >> from) & ((1 << (to - from)) - 1);
    }

    /** Writes the low to-from bits of fieldValue into bits from..to-1; other bits stay. */
    public void setInt(int from, int to, int fieldValue) {
        int mask = ((1 << (to - from)) - 1) << from;
        value = (value & ~mask) | ((fieldValue << from) & mask);
    }
}
