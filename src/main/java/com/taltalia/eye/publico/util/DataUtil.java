/*
 * Converts between ints, shorts, longs and byte arrays in both byte orders, and between bytes and
 * hex text or per-bit flag arrays. Instance methods are reached through one lazily created shared
 * instance, and static methods need no instance. Apart from that instance and the hex digit table,
 * no state is kept.
 */
package com.taltalia.eye.publico.util;

import java.util.Random;

/**
 * 数据处理,有关int转化...
 */
public class DataUtil {

    private static final char[] HEX_CHAR = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};
    /**
     * volatile lets other threads see the instance only after it is fully built, which the
     * double-checked locking in getInstanse relies on.
     */
    private static volatile DataUtil singleton = null;

    public static DataUtil getInstanse() {
        if (singleton == null) {
            synchronized (DataUtil.class) {
                if (singleton == null) {
                    singleton = new DataUtil();
                }
            }
        }
        return singleton;
    }

    /**
     * Reads the first four bytes little-endian, so bytes[3] becomes the high byte: {0x01,0,0,0}
     * gives 1.
     */
    public int bytes2int(byte[] bytes) {
        int result = 0;
        for (int i = 0; i <= 3; i++) {
            result <<= 8;
            result |= (bytes[3 - i] & 0xFF);
        }
        return result;
    }

    /**
     * Writes big-endian, so 1 gives {0,0,0,1}, which is the opposite order to bytes2int(byte[]).
     */
    public byte[] int2bytes(int value) {
        byte[] tmp = new byte[4];

        for (int i = 0; i <= 3; i++) {
            tmp[i] = (byte) (value >>> ((3 - i) * 8));

        }
        return tmp;
    }

    /**
     * Reads bytes[n] down to bytes[1] and never index 0, so the array needs more than n entries:
     * with n=2, {x,0x34,0x12} gives 0x1234.
     */
    public int bytes2int(byte[] bytes, int n) {
        int result = 0;
        for (int i = 0; i <= n - 1; i++) {
            result <<= 8;
            result |= (bytes[n - i] & 0xFF);
        }
        return result;
    }

    /**
     * Copies the low byte into positions 0 to 2 and the top byte into position 3, then reads them
     * little-endian: 0x05000002 gives 0x05020202.
     */
    public int ChangeIndex(int dIndex) {
        byte[] tmp = new byte[4];
        tmp[0] = (byte) (dIndex & 0x000000FF);
        tmp[1] = tmp[0];
        tmp[2] = tmp[0];
        tmp[3] = (byte) ((dIndex & (0xFF000000)) >> 24);
        return bytes2int(tmp);
    }

    /**
     * Can return any int, negative values included.
     */
    public int random() {
        Random rm = new Random();
        return rm.nextInt();
    }

    /**
     * Builds the big-endian bytes and then reverses them, so the result is little-endian: 1 gives
     * {1,0,0,0,0,0,0,0}.
     */
    public byte[] long2bytes(long value) {
        byte[] src = new byte[8];
        for (int i = 0; i <= 7; i++) {
            src[i] = (byte) (value >>> ((7 - i) * 8));
        }
        return new byte[]{src[7], src[6], src[5], src[4], src[3], src[2], src[1],
                src[0]};
    }

    /**
     * Reverses the first n bytes into a new array, so src must hold at least n bytes.
     */
    public byte[] ChangeByteOrder(byte[] src, int n) {
        byte[] dst = new byte[n];
        for (int i = 0; i < n; i++) {
            dst[i] = src[n - i - 1];
        }
        return dst;
    }

    /**
     * Reads eight bytes little-endian, and adding 256 to a negative byte turns it into its
     * unsigned value before the shift.
     */
    public long byte2long(byte[] bytes) {
        long result = 0;
        int temp = 0;
        int i;
        long tn;
        for (i = 0; i < 8; i++) {
            tn = bytes[i];
            if (tn < 0) {
                tn = 256 + tn;
            }
            temp = i * 8;
            tn = tn << temp;
            result += tn;
        }
        return result;
    }

    public long byte2longB(byte[] bytes, int off, int len) {
        long n = 0;
        if (len > 4) {
            len = 4;
        }
        n = (bytes[off] & 0x80) | (bytes[off] & 0x7F);
        for (int i = 1; i < len; i++) {
            n |= (bytes[off + i] & 0x80) << (i * 8) | (bytes[off + i] & 0x7F) << (i * 8);
        }
        return n;
    }

    /**
     * Entry i set to exactly 1 sets bit i, and any other value leaves it clear, so at least 64
     * entries are needed.
     */
    public long byteFuckLong(byte[] b) {
        long r = 0L;
        for (int i = 0; i < 64; i++) {
            if (b[i] == 1) {
                r += (1L << i);
            }
        }
        return r;
    }

    /**
     * Little-endian: {0x34,0x12} gives 0x1234.
     */
    public short bytes2short(byte[] b) {
        short result = 0;
        for (int i = 0; i < 2; i++) {
            result = (short) (result << 8);
            result = (short) (result | (b[1 - i] & 0xFF));
        }
        return result;
    }

    /**
     * Prints uppercase two-digit pairs with a space before every fourth byte starting at the
     * first, so {1,2,3,4,5} gives " 01020304 05".
     */
    public String getHexString(byte[] b) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            if (i % 4 == 0) {
                result.append(" " + hex.toUpperCase());
            } else {
                result.append(hex.toUpperCase());
            }
        }
        return result.toString();
    }

    /**
     * Bytes to hex.
     *
     * @param bytes the bytes
     * @return the string
     */
    public static String bytesToHex(byte[] bytes) {
        int index = 0;
        char[] temp = new char[bytes.length * 2];
        for (byte b : bytes) {
            // b >>> 4 runs on the sign-extended int, and & 0xf keeps only the high nibble, so -1
            // gives "ff" in lowercase.
            temp[index++] = HEX_CHAR[b >>> 4 & 0xf];
            temp[index++] = HEX_CHAR[b & 0xf];
        }
        return new String(temp);
    }

    /**
     * Hex to byte
     *
     * @param str the str
     * @return the byte[]
     */
    public static byte[] hextoBytes(String str) {
        if (str == null || str.trim().equals("")) {
            return new byte[0];
        }

        // An odd-length string drops its last character, and a non-hex pair makes parseInt throw.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }

        return bytes;
    }

    /**
     * 读取char类型,分析字节
     */
    public static byte[] getBooleanArray(byte b) {
        // Stores bit i at index i with the lowest bit first, e.g. 5 gives {1,0,1,0,0,0,0,0}.
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (byte) (b & 1);
            b >>= 1;
        }
        return array;
    }


    /**
     * 写入char类型,分析字节
     */
    public static byte setBooleanArray(byte[] array) {
        // Reads array[7] first so that each array[i] lands at bit i, using only the lowest bit of
        // each entry.
        byte result = 0;
        for (int i = 0; i < 8; i++) {
            result <<= 1;
            result |= array[7 - i] & 1;
        }
        return result;
    }

    public static long longFrom8Bytes(byte[] b, int off, boolean bigendin) {
        long l = 0;
        for (int i = 0; i < 8; i++) {
            // When bigendin is true, b[off] becomes the lowest byte, and when it is false, b[off]
            // becomes the highest.
            int shift = bigendin ? i << 3 : (7 - i) << 3;
            // The 0xff mask drops the sign-extended bits that the cast to long adds to negative
            // bytes.
            l |= (0xffl << shift) & ((long) b[off + i] << shift);
        }
        return l;
    }

    public static long longFrom4Bytes(byte[] b, int off, boolean bigendin) {
        long l = 0;
        for (int i = 0; i < 4; i++) {
            int shift = bigendin ? i << 3 : (3 - i) << 3;
            l |= (0xffl << shift) & ((long) b[off + i] << shift);
        }
        return l;
    }

    public static boolean getLongState(long src, int idx) {
        // idx is meant to be 0 to 63, and Java uses only its low six bits for the shift.
        return (src & (1l << idx)) != 0;
    }

    public static long setLongState(long src, int idx, boolean isSet) {
        if (isSet) {
            long bit = 1l << idx;
            src |= bit;
        } else {
            long bit = 1l << idx;
            bit = ~bit;
            src &= bit;
        }
        return src;
    }

    byte[] htonl(int hostlong) {
        byte[] networklong = new byte[4];

        // Big-endian: 0x01020304 gives {1,2,3,4}.
        networklong[0] = (byte) ((hostlong >> 24) & 0xFF);
        networklong[1] = (byte) ((hostlong >> 16) & 0xFF);
        networklong[2] = (byte) ((hostlong >> 8) & 0xFF);
        networklong[3] = (byte) (hostlong & 0xFF);

        return networklong;
    }

    public int ntohl(int netlong) {

        // Swaps the four bytes, so 0x01020304 gives 0x04030201, and >>> keeps the top byte from
        // sign-extending.
        return ((netlong & 0xFF) << 24) | ((netlong & 0xFF00) << 8) | ((netlong & 0xFF0000) >> 8)

                | ((netlong & 0xFF000000) >>> 24);

    }

    public byte[] short2bytes(short value) {
        byte[] h = new byte[2];
        h[0] = (byte) ((value & 0xff00) >> 8);
        h[1] = (byte) ((value & 0x00ff));
        return h;
    }
}
