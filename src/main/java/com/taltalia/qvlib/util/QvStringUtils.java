/*
 * Helpers for blank checks, for adding or removing the +86 country-code prefix on account strings,
 * and for comparing the last four characters of two strings.
 */
package com.taltalia.qvlib.util;

import android.text.TextUtils;

/**
 * 描述: 字符串的工具类
 */
public class QvStringUtils {
    /**
     * The prefix tests look at exactly the first countryCodeLen characters of an account, 3 for
     * +86.
     */
    private static int countryCodeLen = "+86".length();
    private static String countryCode = "+86";

    /**
     * 判断字符串是否为null或全是空白
     *
     * @param text 需要判断的字符串
     * @return 字符串为空/全是空格返回true，否则false
     */
    public static boolean isSpace(String text) {
        // trim strips leading and trailing whitespace, so strings of only spaces or tabs count as
        // blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * 为账号添加国家码前缀(+86)
     *
     * @param account 用户账号
     * @return 账号添加国家码的前缀
     */
    public static String addCountryCodePrefix(String account) {
        if(account != null) {
            // Only accounts longer than the prefix can get one: "13800000000" becomes
            // "+8613800000000", "+8613800000000" stays as it is, and a null or 3-character account
            // is returned unchanged.
            if (account.length() > countryCodeLen) {
                String preChar = account.substring(0, countryCodeLen);
                if (!preChar.contains(countryCode)) {
                    account = countryCode.concat(account);
                }
            }
        }
        return account;
    }

    /*
     * 剔除用户账号开头的+86
     */
    public static String removeCountryCodePrefix(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        if (account.length() >= countryCodeLen && account.substring(0,countryCodeLen).contains(countryCode)){
            // The prefix sits at index 0, so this drops the first three characters: "+86138"
            // becomes "138" and "+86" becomes an empty string.
            account = account.substring(account.indexOf(countryCode)+countryCode.length());
        }
        return account;
    }

    /*比较两个字符串的最后4个字符是否相同*/
    public static boolean compareStrLast4Char(String str1, String str2) {
        // Strings of four or fewer characters are compared whole: "12345" and "2345" match on
        // "2345", while "345" and "2345" do not. Both arguments must be non-null.
        int start1 = 0;
        int start2 = 0;
        if (str1.length() > 4){
            start1 = str1.length() -4;
        }
        String last4Char1 = str1.substring(start1);

        if (str2.length() > 4){
            start2 = str2.length()-4;
        }
        String last4Char2 = str2.substring(start2);
        return last4Char1.equals(last4Char2);
    }

}
