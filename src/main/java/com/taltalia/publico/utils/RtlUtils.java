package com.taltalia.publico.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

/**
 * Fixes for right-to-left languages (Arabic, Persian, Hebrew).
 */
public class RtlUtils {

    private RtlUtils() {
    }

    /**
     * True when the view is laid out right to left.
     */
    public static boolean isRtl(View view) {
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * In a right-to-left layout, makes the edit box start its text and hint at the right and
     * follow the locale's direction, so typed text does not stick to the left edge. Left-to-right
     * layouts are left alone.
     */
    public static void dealWithEdit(EditText editText) {
        if (editText == null || !isRtl(editText)) {
            return;
        }
        editText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        int vertical = editText.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        editText.setGravity(Gravity.START | (vertical == 0 ? Gravity.CENTER_VERTICAL : vertical));
    }
}
