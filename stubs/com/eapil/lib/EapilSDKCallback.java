/*
 * Stand-in for the fish-eye render SDK's callback (com.eapil.lib, no registry serves that SDK):
 * key authorisation, template loading, rendering and file saving events.
 */
package com.eapil.lib;

import android.graphics.Bitmap;

public interface EapilSDKCallback {
    void onAuthFailed();

    void onRenderFirstFrameSuccess();

    void onAuthSuccess();

    void onLoadTemplateSuccess();

    void onLoadTemplateFailed();

    void onMarkerPicCallback(Bitmap bmMarker);

    void onAppKeyExpired();

    void onSaveFileSuccess();

    void onSaveFileSuccessWithBitmap(Bitmap bitmap);

    void onAutoCallFailed();

    void onAutoCalSuccess(String s);
}
