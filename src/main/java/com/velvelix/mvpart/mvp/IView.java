package com.velvelix.mvpart.mvp;

import android.app.Activity;
import android.content.Context;

/**
 * What a presenter may ask of its screen. QvActivity and QvFragment implement the loading and
 * message parts; showError(int, String) and showResult(int) are left to the app's base screens.
 */
public interface IView {

    Activity getActivity();

    /**
     * The screen's context: its activity unless the screen (a fragment) has its own.
     */
    default Context getContext() {
        return getActivity();
    }

    void showLoading();

    /**
     * @param notCancelable true keeps the back key from dismissing the loading dialog
     */
    void showLoading(boolean notCancelable);

    void hideLoading();

    void showMessage(String message);

    void showMessage(int resId);

    void showError(int errorCode, int strResId);

    void showError(int errorCode, String message);

    /**
     * Shows the message that belongs to an SDK result code.
     */
    void showResult(int resultCode);
}
