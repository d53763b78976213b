/*
 * A check-edit field that starts in masked password mode and uses its end icon as a show/hide
 * toggle, swapping the icon image to match.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.taltalia.eye.R;

public class MyPasswordEditView extends MyCheckEditView {

    /**
     * Tracks the toggle state for end-icon clicks only. setPasswordVisible does not update it.
     */
    private boolean isShowPassword = false;
    public MyPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyPasswordEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setEndIcon(R.drawable.publico_btn_show_password);
        // This is applied after the parent's XML attributes, so password mode is forced on
        // regardless of the XML flag.
        setPasswordMode(true);
        setEndClickListener(v -> {
            isShowPassword = !isShowPassword;
            setPasswordVisible(isShowPassword);
            setEndIcon(isShowPassword ? R.drawable.publico_btn_show_password_pre : R.drawable.publico_btn_show_password);
        });
    }

    /**
     * 设置密码是否可见
     */
    public void setPasswordVisible(boolean isVisible){
        if (isVisible) {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Keeps the caret at the end of the text after the input type switches.
        etInput.setSelection(etInput.getText().length());
    }

}
