/*
 * Translates numeric SDK result codes into localized message strings. A switch maps each known
 * code to a string resource ID; any other code leaves the ID at 0 and produces a generic failure
 * text with the code appended. Every lookup is logged, and resources are resolved through the
 * application context from SdkBaseUtil.
 */
package com.taltalia.eye.sdk.qv.util;

import android.content.Context;

import com.taltalia.eye.R;
import com.taltalia.eye.sdk.base.util.SdkBaseUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;

public class QvSdkErrorUtil {

    public static String getMsgByErrorCode(int errorCode) {
        // 0 serves as the "no mapping" marker; Android never assigns 0 as a resource ID, so it
        // cannot collide with a real entry.
        int msgId = 0;
        switch (errorCode) {
            // Code 0 is mapped too, so a success code returns a success message rather than the
            // generic failure text.
            case 0:
                msgId = R.string.sdk_ret_success;
                break;
            case -999:
                // Only this code also logs the current request URL held by DownChannelManager.
                LogUtil.d("SDK_QV", "URL_AUTH_USER = " + DownChannelManager.getInstance().getRequestUrl());
                msgId = R.string.loginfail;
                break;
            case -10015:
                msgId = R.string.sdk_err_connect_server_timeout;
                break;
            case 100000000:
                msgId = R.string.sdk_invalid_username;
                break;
            case 100000001:
                msgId = R.string.email_error;
                break;
            case 100000002:
                msgId = R.string.sdk_invalid_phone;
                break;
            case 100000003:
                msgId = R.string.key_ret_auth_invalid_password;
                break;
            case 100100002:
                msgId = R.string.sdk_account_no_exist;
                break;
            case 100100003:
                msgId = R.string.PASS_ERROR;
                break;
            case 100101001:
                msgId = R.string.account_not_activated;
                break;
            case 100101002:
                msgId = R.string.sdk_account_locking;
                break;
            case 100101100:
                msgId = R.string.user_exist;
                break;
            case 100101101:
                msgId = R.string.sdk_email_conflict;
                break;
            case 100101102:
                msgId = R.string.sdk_mobile_conflict;
                break;
            case 100101112:// 验证码
            // Both codes share one message; the first case falls through to the second.
            case 100101116:
                msgId = R.string.sdk_auth_code_error;
                break;
            case 100101113:
                msgId = R.string.sdk_auth_code_unlikeness_phone_number_error;
                break;
            case 100101115:
                msgId = R.string.sdk_err_active_way_no_support;
                break;
            case 100101119:
                msgId = R.string.sdk_auth_mismatch_oem_error;
                break;
            case 100101120:
                msgId = R.string.sdk_auth_send_sms_frequently;
                break;
            case 100101121:
                msgId = R.string.sdk_auth_unknown_enc_way;
                break;
            case 100101122:
                msgId = R.string.sdk_auth_unsupported_oem;
                break;
            case 100108000:
                msgId = R.string.sdk_third_error;
                break;
            case 100152004:
                msgId = R.string.sdk_device_no_exist;
                break;
            case 100152002:
                msgId = R.string.sdk_device_bind_by_others;
                break;
            case 100152003:
                msgId = R.string.sdk_device_code_error;
                break;
            case 100152005:
                msgId = R.string.sdk_err_device_never_online;
                break;
            case 100151013:
                msgId = R.string.sdk_err_dev_already_share;
                break;
            // Unlisted codes, e.g. 12345, reach here and later produce "<default failure
            // text>(12345)".
            default:
                msgId = 0;
                break;
        }

        String msg;
        if (msgId == 0) {
            // The code is appended in parentheses so the generic message still identifies which
            // failure occurred.
            msg = getAppContext().getString(R.string.sdk_err_default_fail) + "(" + errorCode + ")";
        } else {
            msg = getAppContext().getString(msgId);
        }
        // Logs every code with its final message, mapped or not.
        LogUtil.d("getCode = " + errorCode + ", msg = " + msg);
        return msg;
    }

    private static Context getAppContext() {
        return SdkBaseUtil.getAppContext();
    }
}
