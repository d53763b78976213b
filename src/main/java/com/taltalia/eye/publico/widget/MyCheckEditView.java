/*
 * A compound input row inflated from a layout: an EditText with optional start and end icons, a
 * separate info TextView and two alternative divider lines. Construction inflates and binds the
 * child views first. It then applies the styled XML attributes through the same public setters
 * that callers use later. The setters only change the visibility, text, input type or listeners of
 * those children. Subclasses reach the EditText through the protected field or through getEtInput.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.eye.R;

public class MyCheckEditView extends androidx.constraintlayout.widget.ConstraintLayout {
    private ImageView ivIconStart;
    /**
     * Protected so that subclasses can change its input type directly.
     */
    protected EditText etInput;
    private ImageView ivIconEnd;
    private TextView tvHint;
    private View vCutLine, vCutLineSecond;

    public MyCheckEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyCheckEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Each call adds another TextWatcher and earlier ones stay registered. The listener gets the
     * full current text on every change, not just the inserted part.
     */
    public void setOnInputChangeListener(final OnInputChangeListener onInputChangeListener) {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputChangeListener.onChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void initView(Context context){
        // attachToRoot true makes the inflated views children of this layout, so findViewById
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_check_edit, this, true);
        etInput = findViewById(R.id.et_input);
        tvHint = findViewById(R.id.tv_hint);
        ivIconStart = findViewById(R.id.iv_icon_start);
        ivIconEnd = findViewById(R.id.iv_icon_end);
        vCutLine = findViewById(R.id.v_cut_line);
        vCutLineSecond = findViewById(R.id.v_cut_line_second);

        // Forces a single-line input whatever the layout file sets.
        etInput.setSingleLine(true);
        etInput.setMaxLines(1);
    }

    private void init(Context context, AttributeSet attrs) {
        initView(context);
        // Without attributes, the views keep whatever the layout file gives them.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCheckEditView);
        // The styleable indices map as follows: 5 is the start icon, 0 the end icon, 1 the hint, 2
        // password mode, 4 info visibility, 6 and 7 the text and hint colors, and 3 the divider
        // style. A missing icon attribute gives null, which hides that icon.
        setStartIcon(typedArray.getDrawable(5));
        setEndIcon(typedArray.getDrawable(0));
        etInput.setHint(typedArray.getString(1));
        setPasswordMode(typedArray.getBoolean(2, false));
        setHintVisibility(typedArray.getBoolean(4, false));
        // Colors that are not set fall back to the app's textcolor and text_color_hint_custom
        // resources.
        etInput.setTextColor(typedArray.getColor(6, getContext().getResources().getColor(R.color.textcolor)));
        etInput.setHintTextColor(typedArray.getColor(7, getContext().getResources().getColor(R.color.text_color_hint_custom)));
        setSecondBackground(typedArray.getBoolean(3, false));
        typedArray.recycle();
    }

    public void setHint(int resId){
        etInput.setHint(resId);
    }

    public void setStartIcon(int resId) {
        setStartIcon(getResources().getDrawable(resId));
    }

    public void setStartIcon(Drawable start) {
        // null hides the icon with GONE, so it takes no space in the layout.
        if (start == null) {
            ivIconStart.setVisibility(GONE);
        } else {
            ivIconStart.setVisibility(VISIBLE);
            ivIconStart.setImageDrawable(start);
        }
    }

    public void setEndIcon(int resId) {
        setEndIcon(getResources().getDrawable(resId));
    }

    public void setEndIcon(Drawable end) {
        if (end == null) {
            ivIconEnd.setVisibility(GONE);
        } else {
            ivIconEnd.setVisibility(VISIBLE);
            ivIconEnd.setImageDrawable(end);
        }
    }

    public void setStartClickListener(OnClickListener listener) {
        ivIconStart.setOnClickListener(listener);
    }

    public void setEndClickListener(OnClickListener listener) {
        ivIconEnd.setOnClickListener(listener);
    }

    /**
     * 密码模式
     */
    public void setPasswordMode(boolean isPassword){
        if (isPassword) {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Moves the caret to the end of the existing text after the input type changes.
        etInput.setSelection(etInput.getText().length());
    }

    /**
     * 设置Hint显示或隐藏
     */
    public void setHintVisibility(boolean isShow) {
        // Controls the separate info TextView, not the EditText's own hint.
        tvHint.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置分割线样式
     */
    public void setSecondBackground(boolean isSecond) {
        // Exactly one of the two divider views is visible at a time.
        vCutLine.setVisibility(isSecond ? GONE : VISIBLE);
        vCutLineSecond.setVisibility(isSecond ? VISIBLE : GONE);
    }

    /**
     * 设置显示信息
     */
    public void showInfo(String hint) {
        // null is shown as an empty string.
        tvHint.setText(hint == null ? "" : hint);
    }

    /**
     * 设置显示信息
     */
    public void showInfo(int str) {
        tvHint.setText(str);
    }

    /**
     * 设置输入框的内容
     */
    public void setEditText(String text){
        etInput.setText(text);
        etInput.setSelection(etInput.getText().length());
    }

    /**
     * 获取输入框的内容
     */
    public String getInputText() {
        Editable editable = etInput.getText();
        // Returns an empty string instead of null when the EditText has no content object.
        return editable != null ? editable.toString() : "";
    }

    public EditText getEtInput(){
        return etInput;
    }

    public interface OnInputChangeListener {
        void onChange(String text);
    }
}
