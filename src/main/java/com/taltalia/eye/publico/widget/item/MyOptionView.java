/*
 * Builds a card-style option row from an inflated layout: an icon, a name, a sub-name and trailing
 * text, a switch image and an end arrow, all inside a clickable inner layout. Every constructor
 * routes to init, which inflates and binds the children and, when XML attributes exist, applies
 * them through the public setters. Those setters hide a child when given null, empty text or
 * resource ID 0, and show it otherwise, so visibility follows content.
 */
package com.taltalia.eye.publico.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.eye.R;

public class MyOptionView extends CardView {
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvSubName;
    private TextView tvNameEnd;
    private ImageView ivSwitch;
    private ImageView ivArrow;
    private ConstraintLayout clBackground;

    public MyOptionView(Context context) {
        super(context);
        init(null);
    }

    public MyOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(@Nullable AttributeSet attrs) {
        // Attaching to this card has to happen before the findViewById lookups, which would
        // otherwise return null.
        LayoutInflater.from(getContext()).inflate(R.layout.my_option, this, true);
        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        tvSubName = findViewById(R.id.tv_sub_name);
        tvNameEnd = findViewById(R.id.tv_name_end);
        ivSwitch = findViewById(R.id.iv_switch);
        ivArrow = findViewById(R.id.iv_arrow);
        clBackground = findViewById(R.id.cl_background);
        if(attrs != null) {
            // Indices are positions within the MyOptionView styleable
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyOptionView);
            setIcon(ta.getDrawable(2));
            setName(ta.getString(8));
            setSubName(ta.getString(9));
            setNameEnd(ta.getString(1));
            // Switch and arrow stay hidden when their flags are absent from XML.
            setShowSwitch(ta.getBoolean(6, false));
            setShowArrow(ta.getBoolean(4, false));

            // A missing background attribute keeps the layout's own background, since
            // setCustomBackground ignores null.
            Drawable background = ta.getDrawable(0);
            setCustomBackground(background);

            // A non-null end icon is applied after setShowArrow, so it makes the arrow view
            // visible even when that flag was false; a null one leaves the flag's result in place.
            Drawable endIcon = ta.getDrawable(3);
            if (endIcon != null)
                setEndIcon(endIcon);
            // getDimension yields pixels as a float, which the cast truncates (48.75 becomes 48);
            // the fallback is option_card_height.
            int height = (int) ta.getDimension(7, getResources().getDimension(R.dimen.option_card_height));
            setMinimumHeight(height);
            // The same minimum goes on the inner layout as well as the card.
            clBackground.setMinHeight(height);
            // Recycled only after every read, because reads from a recycled TypedArray are
            // invalid.
            ta.recycle();
        }
    }

    public void setIcon(Drawable drawable){
        if(drawable == null)
            ivIcon.setVisibility(GONE);
        else {
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageDrawable(drawable);
        }

    }
    /**
     * Resource ID 0 means no icon and hides the view.
     */
    public void setIcon(int resID){
        if(resID == 0)
            ivIcon.setVisibility(GONE);
        else {
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageResource(resID);
        }
    }

    public void setName(String text){
        setText(tvName, text);
    }
    public void setName(int resID){
        setText(tvName, resID);
    }
    public void setSubName(String text){
        setText(tvSubName, text);
    }
    public void setSubName(int resID){
        setText(tvSubName, resID);
    }
    public void setNameEnd(String text){
        setText(tvNameEnd, text);
    }
    public void setNameEnd(int resID){
        setText(tvNameEnd, resID);
    }
    public void setShowSwitch(boolean show){
        ivSwitch.setVisibility(show ? VISIBLE : GONE);
    }
    public void setShowArrow(boolean show) {
        ivArrow.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Only toggles visibility; a later setNameEnd with non-empty text shows the view again.
     */
    public void setShowNameEnd(boolean show) {
        tvNameEnd.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Changes only the switch image, not its visibility, which setShowSwitch controls.
     */
    public void setSwitchStatus(boolean isOn){
        ivSwitch.setImageResource(isOn ? R.drawable.alarmmangement_btn_on : R.drawable.alarmmangement_btn_off);
    }
    /**
     * The listener goes on the inner layout, not on the card itself.
     */
    public void setClickListener(View.OnClickListener l){
        clBackground.setOnClickListener(l);
    }

    /**
     * Drives the same view as setShowArrow, so whichever of them runs last decides its visibility.
     */
    public void setEndIcon(int resID) {
        if (resID == 0) {
            ivArrow.setVisibility(GONE);
        } else {
            ivArrow.setVisibility(VISIBLE);
            ivArrow.setImageResource(resID);
        }
    }

    public void setEndIcon(Drawable drawable) {
        if (drawable != null) {
            ivArrow.setVisibility(VISIBLE);
            ivArrow.setImageDrawable(drawable);
        } else {
            ivArrow.setVisibility(GONE);
        }
    }

    public void setCustomBackground(Drawable drawable) {
        if (drawable != null)
            clBackground.setBackground(drawable);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both hide the view.
     */
    private void setText(TextView textView, String text){
        if(TextUtils.isEmpty(text))
            textView.setVisibility(GONE);
        else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }
    private void setText(TextView textView, int resID){
        if(resID == 0)
            textView.setVisibility(GONE);
        else {
            textView.setVisibility(VISIBLE);
            textView.setText(resID);
        }
    }
}
