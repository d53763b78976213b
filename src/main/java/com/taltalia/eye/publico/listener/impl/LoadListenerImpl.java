/*
 * Shows a spinner ProgressDialog when a load starts and dismisses it on each outcome callback:
 * success, little data, half load, either fail overload and complete. The dialog is built only
 * when a non-null Context is passed. With the no-argument constructor, or a null Context, every
 * callback leaves the screen unchanged. onLoading does nothing.
 */
package com.taltalia.eye.publico.listener.impl;

import android.app.ProgressDialog;
import android.content.Context;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.listener.LoadListener;

public class LoadListenerImpl<S, F> implements LoadListener<S, F> {
    private Context context;
    private ProgressDialog mProgressDialog;

    public LoadListenerImpl() {
    }

    public LoadListenerImpl(Context context) {
        this.context = context;
        if (context != null) {
            initProgressDialog(null);
        }
    }

    public LoadListenerImpl(Context context, String message) {
        this.context = context;
        if (context != null) {
            initProgressDialog(message);
        }
    }

    private void initProgressDialog(String message) {
        // Builds the dialog at most once per listener, so later calls keep the first dialog.
        if (mProgressDialog == null && context != null) {
            mProgressDialog = new ProgressDialog(context, R.style.public_dialog_load);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The back key can cancel the dialog, but a touch outside it cannot.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }

    }

    @Override
    public void onStart() {
        show();
    }

    @Override
    public void onLoading() {

    }

    private void show() {
        // Skipping an already visible dialog means repeated onStart calls show it once.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            // The custom layout is set after show() because ProgressDialog builds its own content
            // on first show and would replace a layout set earlier.
            mProgressDialog.setContentView(R.layout.publico_load_dialog);
        }
    }

    @Override
    public void onSuccess(S data) {
        dismiss();
    }

    private void dismiss() {
        // Any exception from dismissing is printed and swallowed, so a callback that arrives after
        // the window is gone does not crash the caller.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLittleData(S data) {
        dismiss();
    }

    @Override
    public void onHalfLoad(S data) {
        dismiss();
    }

    @Override
    @Deprecated
    public void onFail() {
        dismiss();
    }

    @Override
    public void onFail(F info) {
        dismiss();
    }

    @Override
    public void onComplete(Object data) {
        dismiss();
    }
}
