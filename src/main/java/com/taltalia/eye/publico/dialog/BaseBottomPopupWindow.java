package com.taltalia.eye.publico.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.taltalia.eye.R;

/**
 * 描述: 从底部弹出的窗口
 * <p>
 * Subclasses give the content in onCreateContentView, which is asked once, on the first show.
 * The window spans the screen's width at the bottom, dims the page behind it while open and
 * closes on back or a touch outside.
 */
public abstract class BaseBottomPopupWindow extends PopupWindow {
    /**
     * The page's alpha while the window is open.
     */
    private static final float DIM_ALPHA = 0.5f;

    protected Context mContext;

    public BaseBottomPopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.BottomDialog_Animation);
    }

    /**
     * The window's content.
     */
    public abstract View onCreateContentView();

    /**
     * Shows the window at the bottom of its page. Nothing happens when the page is gone.
     */
    public void show() {
        Activity activity = getActivity(mContext);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (getContentView() == null) {
            setContentView(onCreateContentView());
        }
        if (isShowing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setPageAlpha(activity, DIM_ALPHA);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setPageAlpha(getActivity(mContext), 1f);
    }

    private static void setPageAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
