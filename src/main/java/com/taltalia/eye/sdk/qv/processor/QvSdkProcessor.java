/*
 * Package-private singleton holding SDK-wide behaviour for the other processors: it formats error
 * messages through QvSdkErrorUtil and derives the preset storage directory under the app's
 * internal files path. Other classes in the package reach it through getInstance.
 */
package com.taltalia.eye.sdk.qv.processor;

import android.text.TextUtils;

import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.base.processor.BaseSdkProcessor;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.qvlib.util.QvSystemUtil;

import java.io.File;

class QvSdkProcessor extends BaseSdkProcessor implements IQvSdkProcessor {

    private QvSdkProcessor(){}

    private static class SingletonInstance {
        private static final QvSdkProcessor INSTANCE = new QvSdkProcessor();
    }

    public static QvSdkProcessor getInstance() {
        return SingletonInstance.INSTANCE;
    }

    @Override
    public int getServerSupportLanguage() {
        return 0;
    }

    @Override
    public String getRespErrorMsg(SdkErrorResp errorResp) {
        // An empty lookup result short-circuits to "" so callers can detect it and apply their own
        // fallback.
        String retMsgByErrorCode = QvSdkErrorUtil.getMsgByErrorCode(errorResp.getRetCode());
        if (TextUtils.isEmpty(retMsgByErrorCode)) {
            return "";
        }

        String extCode = errorResp.getQv_extCode();
        String extMsg = errorResp.getQv_extMsg();
        // Extension detail is appended only when both code and message are present, e.g. base
        // text, message "busy" and code "E1" give "text(busy,E1)".
        if (!TextUtils.isEmpty(extCode) && !TextUtils.isEmpty(extMsg)) {
            return retMsgByErrorCode + "(" + extMsg + "," + extCode + ")";
        }

        return retMsgByErrorCode;
    }

    @Override
    public String getRespErrorMsg(int code) {
        return QvSdkErrorUtil.getMsgByErrorCode(code);
    }

    @Override
    public String getPresetPath() {
        return QvSystemUtil.getInternalFilePath(getAppContext()) + ".presetSnapShot" + File.separator;
    }
}
