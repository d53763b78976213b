/*
 * Static helpers for the SDK layer. They get the app context from the App singleton, pass failures
 * to an optional listener, and map an SDK mode to a protocol number.
 */
package com.taltalia.eye.sdk.base.util;

import static com.taltalia.eye.sdk.core.common.SdkConst.SDK_MODE_HS;
import static com.taltalia.eye.sdk.core.common.SdkConst.SDK_PROTOCOL_HS;
import static com.taltalia.eye.sdk.core.common.SdkConst.SDK_PROTOCOL_QV;

import android.content.Context;

import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.core.common.SdkConst.SdkMode;

/**
 * sdk 工具类
 */
public abstract class SdkBaseUtil {

    public static Context getAppContext() {
        return App.getInstance();
    }

    /**
     * A null listener is allowed, and the failure is then quietly dropped.
     */
    public static void dealFailedResp(SdkErrorResp resp, LoadListener<? extends Object, SdkErrorResp> listener) {
        if (listener != null) listener.onFail(resp);
    }

    public static void dealFailedResp(String content, LoadListener<? extends Object, String> listener) {
        if (listener != null) listener.onFail(content);
    }

    @Deprecated
    public static int getProtocolBySdkMode(@SdkMode int sdkMode) {
        // Only HS mode 1 gives the HS protocol. QV mode, the all-modes value 100 and any other
        // number give QV; for example, 100 yields 0.
        return sdkMode == SDK_MODE_HS ? SDK_PROTOCOL_HS : SDK_PROTOCOL_QV;
    }
}
