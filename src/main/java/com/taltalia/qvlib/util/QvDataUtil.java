package com.taltalia.qvlib.util;

/**
 * Bit fields packed in ints and longs: single flags by bit index, and small numbers of len bits
 * starting at a bit index (lowest bit first).
 */
public class QvDataUtil {

    private QvDataUtil() {
    }

    public static boolean getIntState(int value, int index) {
        if (index < 0 || index >= 32) return false;
        return (value & (1 << index)) != 0;
    }

    public static int setIntState(int value, int index, boolean state) {
        if (index < 0 || index >= 32) return value;
        return state ? value | (1 << index) : value & ~(1 << index);
    }

    public static boolean getLongState(long value, int index) {
        if (index < 0 || index >= 64) return false;
        return (value & (1L << index)) != 0;
    }

    /**
     * @return value with bit index set or cleared; an index outside 0..63 leaves it unchanged
     */
    public static long setLongState(long value, int index, boolean state) {
        if (index < 0 || index >= 64) return value;
        return state ? value | (1L << index) : value & ~(1L << index);
    }

    /**
     * The number held in bits index..index+len-1. Example: value 0b11000, index 3, len 2 gives 3.
     */
    public static int getLongState(long value, int index, int len) {
        if (index < 0 || len <= 0 || index + len > 64 || len > 32) return 0;
        long mask = (len == 64) ? -1L : ((1L << len) - 1);
        return (int) ((value >>> index) & mask);
    }

    /**
     * @return value with bits index..index+len-1 replaced by the low len bits of field
     */
    public static long setLongState(long value, int index, int len, int field) {
        if (index < 0 || len <= 0 || index + len > 64 || len > 32) return value;
        long mask = ((1L << len) - 1) << index;
        return (value & ~mask) | (((long) field << index) & mask);
    }
}
