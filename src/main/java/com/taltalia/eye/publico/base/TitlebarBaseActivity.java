/*
 * Gives screens a title bar, bound to mTitlebar, with helpers for its title, colours and buttons.
 * The setTitlebar overloads all end in setTitleName, setTitlebarBg and either showBackButton or a
 * direct setup of the left button. setTransparentTitleBar repaints the bar for a dark header.
 * setTopMoveView ties one AutoMoveHelper to the soft keyboard, and onDestroy releases it.
 * backToMain walks QvBaseApp's activity list to find the screen to return to; most methods need
 * the binding to have run first, and only some check mTitlebar for null.
 */
package com.taltalia.eye.publico.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.util.AutoMoveHelper;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.QvSoftKeyBoardListener;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Base activity whose layout must contain a CommonTitleBar with id publico_titlebar (the include
 * publico_include_titlebar gives one). TitlebarBaseActivity_ViewBinding binds it to mTitlebar.
 */
public abstract class TitlebarBaseActivity<P extends IPresenter> extends BaseActivity<P> {

    /**
     * Set by the view binding, so it is null until binding has run; the setTitlebar overloads,
     * setTitleName, getTitleName and setTitlebarBg use it without a null check.
     */
    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    /**
     * The only helper whose keyboard listener still acts; each setTopMoveView call replaces it,
     * and onDestroy releases it.
     */
    private AutoMoveHelper mAutoMoveHelper;

    protected void setTitlebar(String name) {
        // The default shows the back button over the title bar's own colour.
        setTitlebar(name, R.color.public_titlebar_bg, true);
    }

    protected void setTitlebar(String name, int bgColor) {
        setTitlebar(name, bgColor, true);
    }

    protected void setTitlebar(String name, boolean isShowBack) {
        setTitlebar(name, R.color.public_titlebar_bg, isShowBack);
    }

    /**
     * When shown, back calls onBackPressed through the title bar listener. Setting it replaces
     * any listener set earlier on mTitlebar.
     */
    protected void setTitlebar(String name, int bgColor, boolean isShowBack) {
        // An empty name leaves the title already shown, since setTitleName skips it.
        setTitleName(name);
        setTitlebarBg(bgColor);
        showBackButton(isShowBack, R.drawable.publico_selector_btn_back);
    }

    protected void setTitlebar(String name, int drawableId, View.OnClickListener listener) {
        setTitlebar(name, R.color.public_titlebar_bg, drawableId, listener);
    }

    protected void setTitlebar(String name, int bgColor, int drawableId, View.OnClickListener listener) {
        setTitleName(name);
        setTitlebarBg(bgColor);
        // The button's visibility is left as it is, so a button hidden earlier stays hidden; the
        // click goes to the listener given, not to onBackPressed.
        ImageButton ibBack = mTitlebar.getLeftImageButton();
        ibBack.setImageResource(drawableId);
        ibBack.setOnClickListener(listener);
    }

    private void showBackButton(boolean isShowBack, int drawableId) {
        ImageButton ibBack = mTitlebar.getLeftImageButton();
        if (isShowBack) {
            ibBack.setVisibility(View.VISIBLE);
            ibBack.setImageResource(drawableId);
            mTitlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View view, int action, String s) {
                    // Only the left button action is handled; any other action the bar reports is
                    // ignored.
                    if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                        onBackPressed();
                    }
                }
            });
        } else {
            // Hiding does not clear the title bar listener set by an earlier call.
            ibBack.setVisibility(View.GONE);
        }
    }

    /**
     * A see-through bar with white title and white back button, for screens whose layout draws
     * its own header (MyTitleBackground) under the bar. The status bar icons turn light.
     */
    protected void setTransparentTitleBar() {
        setTransparentTitleBar(true);
    }

    protected void setTransparentTitleBar(boolean isShowBack) {
        if (mTitlebar == null) {
            return;
        }
        mTitlebar.setBackgroundColor(Color.TRANSPARENT);
        mTitlebar.getCenterTextView().setTextColor(Color.WHITE);
        mTitlebar.getRightTextView().setTextColor(Color.WHITE);
        // The bar's status bar mode and the activity's font flag both switch to light icons, so
        // they stay in step over the dark header.
        mTitlebar.changeStatusBarMode(CommonTitleBar.STATUS_BAR_MODE_DARK);
        setDarkFont(false);
        // This sets the white back drawable; calling setTitlebar afterwards would bring back the
        // dark one.
        showBackButton(isShowBack, R.drawable.publico_selector_btn_back_white);
    }

    /**
     * The view (a header above the form) shrinks by 100dp while the soft keyboard is open and
     * grows back when it closes, so the inputs below stay in sight.
     */
    protected void setTopMoveView(View view) {
        if (view == null) {
            return;
        }
        if (mAutoMoveHelper != null) {
            // The old helper is released before its replacement is made, so two helpers never move
            // the same layout.
            mAutoMoveHelper.release();
        }
        final AutoMoveHelper helper = new AutoMoveHelper(view);
        mAutoMoveHelper = helper;
        // The lambda captures helper, not the field, so each listener can tell whether its helper
        // is still the current one.
        QvSoftKeyBoardListener.SetListener(this, (isOpen, keyboardHeight) -> {
            // A helper replaced by a later call no longer moves anything.
            if (mAutoMoveHelper != helper) {
                return;
            }
            if (isOpen) {
                helper.moveTop();
            } else {
                helper.moveBottom();
            }
        });
    }

    /**
     * A close button on the right that leaves the whole flow for the main screen.
     */
    protected void setRightBackBtn() {
        setRightBtn(R.drawable.publico_selector_btn_cancel, v -> backToMain());
    }

    protected void setRightBtn(int drawableId, View.OnClickListener listener) {
        if (mTitlebar == null) {
            return;
        }
        ImageButton btn = mTitlebar.getRightImageButton();
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(drawableId);
        btn.setOnClickListener(listener);
    }

    /**
     * Returns to the app's main screen, the oldest screen still open (MainActivity, once the
     * start screen has closed), closing every screen above it. With no other screen open, the
     * app is started again from its launcher entry.
     */
    protected void backToMain() {
        // List order decides which screen is taken: with [MainActivity, DeviceList, this],
        // MainActivity is chosen, because it is the first entry that is neither this screen nor
        // finishing.
        Activity root = null;
        for (Activity activity : QvBaseApp.getActivityList()) {
            if (activity != this && !activity.isFinishing()) {
                root = activity;
                break;
            }
        }
        Intent intent;
        if (root != null) {
            // Combined with CLEAR_TOP and SINGLE_TOP below, an instance already in the task is
            // reused through onNewIntent, and the screens above it are closed.
            intent = new Intent(this, root.getClass());
        } else {
            // This can be null, and then the screen only finishes.
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // This screen finishes in every case, even when no intent could be built.
        finish();
    }

    public void setTitleName(String name) {
        // An empty name keeps the earlier text and visibility.
        if (!TextUtils.isEmpty(name)) {
            TextView textView = mTitlebar.getCenterTextView();
            textView.setVisibility(View.VISIBLE);
            textView.setText(name);
        }
    }

    public String getTitleName() {
        // The title is trimmed, so leading and trailing spaces never reach a comparison.
        return mTitlebar.getCenterTextView().getText().toString().trim();
    }

    public void setTitlebarBg(int color) {
        // The argument is a colour resource id, not a colour value; the same id also sets the
        // status bar colour.
        int bgColor = getResources().getColor(color);
        mTitlebar.setBackgroundColor(bgColor);
        mTitlebar.setStatusBarColor(bgColor);
        TextView textView = mTitlebar.getCenterTextView();
        // A light background gets dark text (#333333) and STATUS_BAR_MODE_LIGHT; a dark one gets
        // white text and STATUS_BAR_MODE_DARK.
        if (QvSystemUtil.isLightColor(bgColor)) {
            textView.setTextColor(Color.parseColor("#333333"));
            mTitlebar.changeStatusBarMode(CommonTitleBar.STATUS_BAR_MODE_LIGHT);
        } else {
            textView.setTextColor(Color.WHITE);
            mTitlebar.changeStatusBarMode(CommonTitleBar.STATUS_BAR_MODE_DARK);
        }
    }

    public void setTitlebarLeftBtn(int resourceId, View.OnClickListener listener) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getLeftImageButton();
        if (btn == null)
            return;
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(resourceId);
        btn.setOnClickListener(listener);
    }

    public void setTitlebarRightTv(String value, View.OnClickListener listener) {
        if (mTitlebar == null)
            return;
        // The right text takes the title's current colour, so it follows setTitlebarBg or
        // setTransparentTitleBar only when called after them.
        int textColor = mTitlebar.getCenterTextView().getCurrentTextColor();
        setTitlebarRightTv(value, textColor, listener);
    }

    public void setTitlebarRightTv(String value, int textColor, View.OnClickListener listener) {
        if (mTitlebar == null)
            return;
        TextView tv = mTitlebar.getRightTextView();
        if (tv == null)
            return;
        tv.setVisibility(View.VISIBLE);
        tv.setText(value);
        tv.setTextColor(textColor);
        tv.setOnClickListener(listener);
    }

    public void setTitlebarRightBtn(int resourceId, View.OnClickListener listener) {
        // This is the same as setRightBtn, and it does nothing while mTitlebar is null.
        setRightBtn(resourceId, listener);
    }

    public void setTitlebarRightBtnDrawable(int drawableId) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getRightImageButton();
        if (btn == null)
            return;
        // Only the icon changes; the visibility and listener set earlier stay.
        btn.setImageResource(drawableId);
    }

    public void setLeftImageButtonVisible(boolean visible) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getLeftImageButton();
        if (btn == null)
            return;
        // GONE removes the button from the layout, and its listener stays set.
        btn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightImageButtonVisible(boolean visible) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getRightImageButton();
        if (btn == null)
            return;
        btn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CommonTitleBar getTitlebar() {
        return mTitlebar;
    }

    @Override
    protected void onDestroy() {
        // Only the latest helper is released here; earlier ones were released when setTopMoveView
        // replaced them.
        if (mAutoMoveHelper != null) {
            mAutoMoveHelper.release();
            mAutoMoveHelper = null;
        }
        super.onDestroy();
    }
}
