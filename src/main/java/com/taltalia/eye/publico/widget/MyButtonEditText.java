/*
 * An EditText that shows an optional image at its start and end edges and turns a tap on either
 * image into a toggle callback. The constructors fill the two drawables, then init places them
 * into the compound-drawable slots and installs one touch listener. setDrawStart and setDrawEnd
 * place a drawable again later. The touch listener checks the tap's x against each image's edge
 * zone, flips that side's boolean and passes the new value to that side's OnClickButton.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.util.ScreenUtils;

public class MyButtonEditText extends androidx.appcompat.widget.AppCompatEditText {
    private Context context;
    // 原有的四个方位图片
    private Drawable[] ds;
    private Drawable drawableStart;
    private Drawable drawableEnd;
    // 记录点击切换状态的变量
    private boolean startClickStatus;
    private boolean endClickStatus;

    private OnClickButton onClickButtonStart;
    private OnClickButton onClickButtonEnd;

    // java重新编码时的构造函数
    public MyButtonEditText(Context context, Drawable drawableStart, Drawable drawableEnd) {
        super(context);
        this.drawableStart = drawableStart;
        this.drawableEnd = drawableEnd;
        init();
    }

    // xml文件的构造函数
    public MyButtonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyButtonEditText);
        // Styleable index 1 feeds the start image and index 0 feeds the end image.
        drawableStart = ta.getDrawable(1);
        drawableEnd = ta.getDrawable(0);
        ta.recycle();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        drawStart();
        drawEnd();
        initListener();
    }

    /**
     * 画上去
     */
    private void drawStart() {
        if (drawableStart == null) {
            return;
        }
        // The slots (left, top, right, bottom) are read fresh so that any drawable already in
        // place is passed back unchanged. setCompoundDrawables needs the bounds set just below.
        ds = getCompoundDrawables();
        // 设置矩形
        drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
        // 画入(left top right bottom)
        if (ScreenUtils.isRTL()) {
            // In right-to-left layouts the start image takes the right slot.
            setCompoundDrawables(ds[0], ds[1], drawableStart, ds[3]);
        } else {
            setCompoundDrawables(drawableStart, ds[1], ds[2], ds[3]);
        }
    }

    /**
     * 画上去
     */
    private void drawEnd() {
        if (drawableEnd == null) {
            return;
        }
        // In init this runs after drawStart, so the re-read keeps the start image just placed. In
        // right-to-left layouts the end image takes the left slot.
        ds = getCompoundDrawables();
        // 设置矩形
        drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
        // 画入(left top right bottom)
        if (ScreenUtils.isRTL()) {
            setCompoundDrawables(drawableEnd, ds[1], ds[2], ds[3]);
        } else {
            setCompoundDrawables(ds[0], ds[1], drawableEnd, ds[3]);
        }
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        this.setOnTouchListener((v, event) -> {
            if (onClickButtonStart == null && onClickButtonEnd == null) return false;
            // Only the finger-up event counts, so one press and release fires a single toggle.
            if (event.getAction() != MotionEvent.ACTION_UP) return false;
            if (drawableEnd != null && onClickButtonEnd != null) {
                // In left-to-right layouts the end zone is every x at or beyond width minus end
                // padding minus icon width. For example, width 400, padding 20 and icon 40 give x
                // >= 340.
                if (!ScreenUtils.isRTL() && event.getX() >= getWidth() - getPaddingEnd() - drawableEnd.getIntrinsicWidth()
                        || ScreenUtils.isRTL() && event.getX() <= getPaddingEnd() + drawableEnd.getIntrinsicWidth()) {
                    endClickStatus = !endClickStatus;
                    onClickButtonEnd.onClick(endClickStatus);
                }
            }

            // This is checked separately from the end zone, so a tap that falls in both zones on a
            // narrow view toggles both sides.
            if (drawableStart != null && onClickButtonStart != null) {
                if (ScreenUtils.isRTL() && event.getX() >= getWidth() - getPaddingStart() - drawableStart.getIntrinsicWidth()
                        || !ScreenUtils.isRTL() && event.getX() <= getPaddingStart() + drawableStart.getIntrinsicWidth()) {
                    startClickStatus = !startClickStatus;
                    onClickButtonStart.onClick(startClickStatus);
                }
            }
            // Always false, so the EditText still handles the touch itself, for example focus and
            // caret placement.
            return false;
        });
    }

    /**
     * 外部设置起始图片
     */
    public void setDrawStart(Drawable drawableStart) {
        // With null, the placement step returns early, so the image already shown stays on screen
        // but no longer responds to taps.
        this.drawableStart = drawableStart;
        drawStart();
    }

    public void setDrawEnd(Drawable drawableEnd) {
        this.drawableEnd = drawableEnd;
        drawEnd();
    }

    public void setOnClickButtonStart(OnClickButton onClick) {
        onClickButtonStart = onClick;
    }

    public void setOnClickButtonEnd(OnClickButton onClick) {
        onClickButtonEnd = onClick;
    }

    public interface OnClickButton {
        void onClick(boolean clickStatus);
    }
}
