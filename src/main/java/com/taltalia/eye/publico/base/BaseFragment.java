package com.taltalia.eye.publico.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.velvelix.mvpart.base.QvFragment;
import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.qvlib.util.QvToastUtil;

/**
 * Base of the app's fragments: turns error and result codes into messages; layout, binding,
 * presenter and loading dialog are QvFragment's.
 */
public abstract class BaseFragment<P extends IPresenter> extends QvFragment<P> {

    /**
     * Shows the message followed by the code in brackets, e.g. "Delete failed(-1)". Code 0 shows
     * the message alone, and an empty message falls back to the text of the code.
     */
    @Override
    public void showError(int errorCode, String message) {
        if (TextUtils.isEmpty(message)) {
            showResult(errorCode);
            return;
        }
        showMessage(errorCode == 0 ? message : message + "(" + errorCode + ")");
    }

    /**
     * Shows the localised text of an SDK result code; 0 is the success text.
     */
    @Override
    public void showResult(int resultCode) {
        showMessage(QvSdkErrorUtil.getMsgByErrorCode(resultCode));
    }

    public void toast(String message) {
        QvToastUtil.showS(message);
    }

    public void toast(int resId) {
        QvToastUtil.showS(resId);
    }

    /**
     * The inflater the fragment's view was made with; before that, the host activity's.
     */
    public LayoutInflater getInflater() {
        if (mInflater != null) {
            return mInflater;
        }
        return LayoutInflater.from(getActivity() != null ? getActivity() : mContext);
    }

    public boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Closes the soft keyboard of the host activity's window, if one is open. */
    protected void hideSoftInput() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
