package com.taltalia.qvweb.publico.utils;

/**
 * Bit flags kept in an int or long: bit n is "state n".
 */
public class DataUtil {

    /** Sets (state true) or clears bit {@code index} of value, e.g. setIntState(0, 2, true) = 4. */
    public static int setIntState(int value, int index, boolean state) {
        if (index < 0 || index >= 32) return value;
        return state ? value | (1 << index) : value & ~(1 << index);
    }

    public static boolean getIntState(int value, int index) {
        if (index < 0 || index >= 32) return false;
        return (value & (1 << index)) != 0;
    }

    public static long setLongState(long value, int index, boolean state) {
        if (index < 0 || index >= 64) return value;
        return state ? value | (1L << index) : value & ~(1L << index);
    }

    public static boolean getLongState(long value, int index) {
        if (index < 0 || index >= 64) return false;
        return (value & (1L << index)) != 0;
    }
}
