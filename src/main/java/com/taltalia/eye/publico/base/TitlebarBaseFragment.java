/*
 * Fragment base class that configures a shared CommonTitleBar, which the BindView annotation
 * injects into mTitlebar. Each setTitlebar overload sets the title text and background colour. It
 * then either makes the left button a back button that calls the host activity's onBackPressed, or
 * gives it an icon and click listener supplied by the caller. setTitlebarBg chooses dark or white
 * title text and a status bar mode from how light the chosen colour is. The other setters change
 * single parts of the bar and return silently when the bar or button is missing.
 */
package com.taltalia.eye.publico.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class TitlebarBaseFragment<P extends IPresenter> extends BaseFragment<P> {

    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    protected void setTitlebar(String name) {
        setTitlebar( name,R.color.public_titlebar_bg,true);
    }

    protected void setTitlebar(String name , int bgColor) {
        setTitlebar( name,bgColor,true);
    }

    protected void setTitlebar(String name , boolean isShowBack) {
        setTitlebar( name,R.color.public_titlebar_bg,isShowBack);
    }

    /**
     * mTitlebar must be bound before this call, as this path does not check it for null; with
     * isShowBack false only the button is hidden, and any earlier listener stays set.
     */
    protected void setTitlebar(String name,int bgColor ,boolean isShowBack) {
        setTitleName(name);
        setTitlebarBg(bgColor);
        ImageButton ibBack = mTitlebar.getLeftImageButton();
        if (isShowBack) {
            ibBack.setVisibility(View.VISIBLE);
            ibBack.setImageResource(R.drawable.publico_selector_btn_back);
            // The listener reacts only to the left button action; getActivity() is checked because
            // the fragment may be detached when the click arrives.
            mTitlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View view, int action, String s) {
                    if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                    }
                }
            });
        } else {
            ibBack.setVisibility(View.GONE);
        }
    }

    protected void setTitlebar(String name,int drawableId,View.OnClickListener listener) {
        setTitlebar( name,R.color.public_titlebar_bg,drawableId,listener);
    }

    /**
     * Unlike the back-button form, this sets the button's own click listener and leaves its
     * visibility unchanged.
     */
    protected void setTitlebar(String name,int bgColor,int drawableId,View.OnClickListener listener) {
        setTitleName( name);
        setTitlebarBg(bgColor);
        ImageButton ibBack = mTitlebar.getLeftImageButton();
        ibBack.setImageResource(drawableId);
        ibBack.setOnClickListener(listener);
    }

    public void setTitleName(String name) {
        // A null or empty name leaves the current title text and its visibility as they were.
        if (TextUtils.isEmpty(name) == false) {
            TextView textView = mTitlebar.getCenterTextView();
            textView.setVisibility(View.VISIBLE);
            textView.setText(name);
        }
    }

    public String getTitleName() {
        // Returns the displayed title with surrounding spaces trimmed.
        return mTitlebar.getCenterTextView().getText().toString().trim();
    }

    public void setTitlebarBg(int color) {
        // color is a colour resource id, not a colour value; it is resolved here and used for both
        // the bar and the status bar.
        int bgColor = getResources().getColor(color);
        mTitlebar.setBackgroundColor(bgColor);
        mTitlebar.setStatusBarColor(bgColor);
        TextView textView = mTitlebar.getCenterTextView();
        // When isLightColor judges the colour light, the title text becomes dark grey #333333 with
        // mode 0; otherwise it becomes white with mode 1, so it stays readable.
        boolean cl = QvSystemUtil.isLightColor(getResources().getColor(color));
        if (cl) {
            textView.setTextColor(Color.parseColor("#333333"));
            // status bar mode for a light background
            mTitlebar.changeStatusBarMode(0);
        } else {
            textView.setTextColor(Color.WHITE);
            // status bar mode for a dark background
            mTitlebar.changeStatusBarMode(1);
        }
    }

    public void setTitlebarLeftBtn(int resourceId, View.OnClickListener listener) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getLeftImageButton();
        if (btn == null)
            return;
        btn.setImageResource(resourceId);
        btn.setOnClickListener(listener);
    }

    public void setTitlebarRightTv(String value, View.OnClickListener listener) {
        if (mTitlebar == null)
            return;
        // With no explicit colour, the right text reuses the title's current colour, which
        // setTitlebarBg chose for contrast.
        int textColor = mTitlebar.getCenterTextView().getCurrentTextColor();
        setTitlebarRightTv( value,textColor,listener);
    }

    public void setTitlebarRightTv(String value ,int textColor, View.OnClickListener listener) {
        if (mTitlebar == null)
            return;
        TextView tv = mTitlebar.getRightTextView();
        if (tv == null)
            return;
        tv.setText(value);
        tv.setTextColor(textColor);
        tv.setOnClickListener(listener);
    }

    public void setTitlebarRightBtn(int resourceIdL,View.OnClickListener listener ) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getRightImageButton();
        if (btn == null)
            return;
        btn.setImageResource(resourceIdL);
        btn.setOnClickListener(listener);
    }

    public void setTitlebarRightBtnDrawable(int drawableId) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getRightImageButton();
        if (btn == null)
            return;
        btn.setImageResource(drawableId);
    }


    public void setLeftImageButtonVisible(boolean visible) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getLeftImageButton();
        if (btn == null)
            return;
        // GONE rather than INVISIBLE, so the hidden button gives up its layout space.
        btn.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setRightImageButtonVisible(boolean visible) {
        if (mTitlebar == null)
            return;
        ImageButton btn = mTitlebar.getRightImageButton();
        if (btn == null)
            return;
        btn.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public CommonTitleBar getTitlebar() {
        // Null before binding and again after the binding's unbind.
        return mTitlebar;
    }
}
