/*
 * Derives a short code from a string: first the SHA-256 hex, then the MD5 of that hex text, then
 * the 16 MD5 bytes folded pairwise into 8 characters drawn from 0-9, A-Z and a-z.
 */
package com.taltalia.eye.publico.util;

import java.security.MessageDigest;

/**
 * @desc 加密工具类
 */
public class Encrypt {

    /**
     * 功能描述：将传入的str进行Sha256，再经MD5计算后压缩编码.
     */
    public static String encodeWithHashAndMd5(String passwordStr) {
        // A null input, or any failure inside sha256, produces an empty digest string, and
        // getEncode turns that into an empty result.
        passwordStr = sha256(passwordStr);
        return new String(getEncode(passwordStr));
    }

    /**
     * 功能描述：将传入的str进行Sha256.
     */
    public static String sha256(String passwordStr) {
        String digestStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Encodes the input as UTF-8. Any exception, including one from a null input, is
            // caught and leaves the empty string as the result.
            digest.update(passwordStr.getBytes("utf-8"));
            byte[] bytes = digest.digest();
            digestStr = DataUtil.bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return digestStr;
    }


    /**
     * 功能描述：将传入的str进行MD5计算.
     */
    private static String getMD5(String password) {
        String digestStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The digest is converted with this class's own bytesToHex, which produces uppercase
            // hex.
            byte[] bytes = digest.digest(password.getBytes());
            digestStr = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return digestStr;
    }


    /**
     * 功能描述：对passwordStr进行MD5计算后进行字符替换.
     */
    private static byte[] getEncode(String passwordStr) {
        byte[] name;
        if (passwordStr == null || passwordStr.equals("")) {
            name = new byte[0];
        } else {
            passwordStr = getMD5(passwordStr);
            name = compress(passwordStr);
        }

        return name;
    }


    /**
     * 功能描述：输入加密后的MD5机械码.
     */
    private static byte[] compress(String password) {
        int[] ints = hexToInts(password);
        byte[] temp = new byte[8];

        // Each output character is the sum of two adjacent bytes modulo 62, mapped onto 0-9, A-Z
        // and a-z. For example, 0x12+0x34=70 and 70%62=8 gives '8'; 0xFF+0xFF=510 and 510%62=14
        // gives 'E'.
        for (int i = 0; i <= 7; i++) {
            temp[i] = (byte) ((ints[2 * i] + ints[2 * i + 1]) % 62);

            if (temp[i] >= 0 && temp[i] <= 9) {
                temp[i] += (byte) ('0');
            } else if (temp[i] >= 10 && temp[i] <= 35) {
                temp[i] += (byte) ('A' - 10);
            } else {
                temp[i] += (byte) ('a' - 36);
            }
        }

        return temp;
    }

    /**
     * hexToInts: 十六进制转对应的int数组 [0~255]
     */
    private static int[] hexToInts(String string) {
        int len = string.length();
        // Odd-length input yields null instead of an array.
        if (len % 2 == 1) {
            return null;
        }
        char[] tempArr = new char[len];
        len = (int) len / 2;
        int[] temp = new int[len];
        string.getChars(0, len * 2, tempArr, 0);

        for (int i = 0; i < len; i++) {
            temp[i] = Integer.parseInt(String.valueOf(tempArr[2 * i]) + String.valueOf(tempArr[2 * i + 1]), 16);
        }
        return temp;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (byte aByte : bytes) {
            digital = aByte;

            // Java bytes are signed, so 256 is added to get a value from 0 to 255. Values under 16
            // get a leading zero, so each byte becomes exactly two hex digits.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }

}
