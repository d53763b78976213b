/*
 * Stand-in for com.yanzhenjie.permission (AndPermission): see Action.java.
 */
package com.yanzhenjie.permission;

import android.Manifest;

/**
 * Permission names, and the groups that are asked for together.
 */
public final class Permission {

    /**
     * Only eight names in this stub; AndPermission's Permission also names other dangerous
     * permissions, such as READ_CONTACTS.
     */
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String SEND_SMS = Manifest.permission.SEND_SMS;
    public static final String RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;

    private Permission() {
    }

    public static final class Group {
        public static final String[] CAMERA = new String[]{Permission.CAMERA};
        public static final String[] MICROPHONE = new String[]{Permission.RECORD_AUDIO};
        public static final String[] LOCATION = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        public static final String[] STORAGE = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        /**
         * AndPermission's SMS group also holds READ_SMS, RECEIVE_WAP_PUSH and RECEIVE_MMS; this
         * stub has two.
         */
        public static final String[] SMS = new String[]{SEND_SMS, RECEIVE_SMS};

        private Group() {
        }
    }
}
