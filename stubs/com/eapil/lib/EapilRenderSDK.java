/*
 * Stand-in for the fish-eye render SDK (com.eapil.lib, no registry serves it). The real SDK
 * checks its app key with the vendor and renders fish-eye video; this stand-in checks no key,
 * renders nothing (the simulated cameras are not fish-eye) and so reports no event: it only
 * keeps what it was set up with.
 */
package com.eapil.lib;

import android.content.Context;

public class EapilRenderSDK {
    private static final EapilRenderSDK INSTANCE = new EapilRenderSDK();

    private Context context;
    private String appKey;
    private EapilSDKCallback callback;

    public static EapilRenderSDK getInstace() {
        return INSTANCE;
    }

    public void initEapilRenderSDK(Context context, String appKey, EapilSDKCallback callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appKey = appKey;
        this.callback = callback;
    }
}
