package com.taltalia.eye.publico.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velvelix.mvpart.base.QvActivity;
import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvToastUtil;

/**
 * Base of every screen of the app. It picks the status bar colour and font, and turns error and
 * result codes into messages; the rest (layout, binding, presenter, loading dialog) is QvActivity's.
 */
public abstract class BaseActivity<P extends IPresenter> extends QvActivity<P> {

    private LayoutInflater mInflater;

    /**
     * Screens with nothing to wire up or start leave these two out; subclasses that add to them
     * call super first.
     */
    @Override
    public void setListener() {
    }

    @Override
    public void processLogic() {
    }

    /**
     * Dark status bar icons when the status bar colour is light, light icons when it is dark.
     */
    @Override
    protected boolean isDarkFont() {
        return QvSystemUtil.isLightColor(getResources().getColor(getStatusBarColor()));
    }

    /**
     * A color resource id; the title bar's colour unless a screen says otherwise.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.public_titlebar_bg;
    }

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

    public Context getContext() {
        return this;
    }

    /**
     * The activity's inflater, made once; inflating with it takes the activity's theme.
     */
    public LayoutInflater getInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(this);
        }
        return mInflater;
    }

    /** The text that a text view (or check box) shows, as a String. */
    public String getText(TextView textView) {
        return textView.getText().toString();
    }
}
