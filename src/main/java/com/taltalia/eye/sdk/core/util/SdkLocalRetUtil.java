/*
 * Turns an SDK operation result into text for the user. Non-negative results map straight to
 * localized strings. Negative ones first try the protocol-0 error table by the response's return
 * code, then fall back to the local string with that code appended. getRetMsgFromLocalRet holds
 * the code-to-resource table and returns an empty string for any code it does not list.
 */
package com.taltalia.eye.sdk.core.util;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;

public class SdkLocalRetUtil {

    /**
     * errorResp is only read when result is negative. Example: result -200020 under protocol 1
     * gives the localized rename-failure text followed by " (retCode)".
     */
    public static String getRetMsgFromSdkComResult(int result, SdkErrorResp errorResp) {
        String errorMsg;
        if (result >= 0) { // 本地设置成功
            errorMsg = getRetMsgFromLocalRet(result);
        } else {
            // only protocol 0 has its own error message table
            if (errorResp.getSdkProtocol() == 0) {
                errorMsg = QvSdkErrorUtil.getMsgByErrorCode(errorResp.getRetCode());
            } else {
                errorMsg = "";
            }
            if (TextUtils.isEmpty(errorMsg)) {
                // An unlisted result gives just " (retCode)", because the local lookup returns an
                // empty string.
                errorMsg = SdkLocalRetUtil.getRetMsgFromLocalRet(result) + " (" + errorResp.getRetCode() + ")";
            }
        }
        return errorMsg;
    }

    private static String getRetMsgFromLocalRet(int result) {
        int retResId;
        switch (result) {
            case 200020:
                retResId = R.string.device_modify_dev_name_success;
                break;
            case -200020:
                retResId = R.string.device_modify_dev_name_failure;
                break;
            case -100000:
                retResId = R.string.sdk_param_miss;
                break;
            case -200010:
                retResId = R.string.device_query_device_list_fail;
                break;
            case 200100:
                retResId = R.string.delete_succeed;
                break;
            case -200100:
                retResId = R.string.delete_failed;
                break;
            // Results 200021 to 200023 all end on the same generic success text.
            case 200021:
                retResId = R.string.general_modify_success;
            case 200022:
                retResId = R.string.general_modify_success;
            case 200023:
                retResId = R.string.general_modify_success;
                break;
            default:
                retResId = 0;
                break;
        }
        return retResId == 0 ? "" : App.getInstance().getString(retResId);
    }

}
