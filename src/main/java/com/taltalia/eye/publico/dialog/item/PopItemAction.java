package com.taltalia.eye.publico.dialog.item;

import android.content.Context;

/**
 * 描述: 底部选项窗口中的一项
 * <p>
 * Its text (a string or a string resource), what a tap does and its look. A Cancel item is set
 * apart at the bottom and only closes the window.
 */
public class PopItemAction {

    public enum PopItemStyle {
        Normal,
        Cancel
    }

    /**
     * Runs after the window has closed.
     */
    public interface OnClickListener {
        void onClick();
    }

    private String text;
    private int textResId;
    private OnClickListener listener;
    private PopItemStyle style = PopItemStyle.Normal;

    public PopItemAction(String text, OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public PopItemAction(int textResId, OnClickListener listener) {
        this.textResId = textResId;
        this.listener = listener;
    }

    public PopItemAction(String text, PopItemStyle style) {
        this.text = text;
        this.style = style == null ? PopItemStyle.Normal : style;
    }

    /**
     * The text, read from the resource when the item was made with one.
     */
    public String getText(Context context) {
        if (text == null && textResId != 0) {
            return context.getString(textResId);
        }
        return text == null ? "" : text;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public PopItemStyle getStyle() {
        return style;
    }
}
