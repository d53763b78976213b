/*
 * Login constants: the fifteen-character placeholder shown instead of a saved password, and two
 * integer codes, 0 and 1.
 */
package com.taltalia.eye.account.model;

public class AccountConst {
    public static final String AUTO_LOGIN_MASK_PWD = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf";
    public static final int ACCOUNT_AUTH_EMAIL = 0;
    public static final int ACCOUNT_AUTH_MOBIL = 1;
}
