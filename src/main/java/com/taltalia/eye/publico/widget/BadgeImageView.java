/*
 * Draws a text badge over an ImageView, just right of the drawable's right edge and a little above
 * the view's vertical centre. The two-argument constructor reads colour, size, text and visibility
 * from XML attributes. showBadge and setBadgeTextValue change them later and redraw.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltalia.eye.R;

public class BadgeImageView extends AppCompatImageView {

	private int PADDING_2;

	private int PADDING_5;

	private Context mContext;

	private Paint mBadgeTextPaint;
	
	private int mBadgeTextColor;
	private float mBadgeTextSize;
	private String mBadgeTextValue;

	// 是否显示badge
	private boolean mShowBadge;
	
	/**
	 * This constructor skips attribute loading, so the paddings stay 0 and the badge is hidden.
	 * The paint that drawBadge later builds gets colour 0 and text size 0.
	 */
	public BadgeImageView (Context context) {
		super(context);
		mContext = context;
	}
	
	public BadgeImageView (Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;
		loadAttributes(context, attributeSet);
		initPaint();
	}
	
	private void loadAttributes(Context context, AttributeSet attributeSet) {
		PADDING_2 = dp2px(context, 2);
		PADDING_5 = dp2px(context, 5);
		// Attributes are read by position in the styleable array (0 colour, 1 text size, 2 text, 3
		// visibility), so the declaration order must match.
		TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.BadgeImageView);
		mBadgeTextColor = ta.getColor(0, Color.BLACK);
		mBadgeTextSize = ta.getDimension(1, sp2px(context, 10));
		mBadgeTextValue = ta.getString(2);
		if (mBadgeTextValue == null) {
			mBadgeTextValue = "";
		}
		mShowBadge = ta.getBoolean(3, true);
		ta.recycle();
	}

	private void initPaint() {
		if (mBadgeTextPaint == null) {
			mBadgeTextPaint = new TextPaint();
			mBadgeTextPaint.setColor(mBadgeTextColor);
			mBadgeTextPaint.setTextSize(mBadgeTextSize);
			mBadgeTextPaint.setStyle(Paint.Style.FILL);
			mBadgeTextPaint.setAntiAlias(true);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mShowBadge) {
			drawBadge(canvas);
		}
	}

	private void drawBadge(Canvas canvas) {
		initPaint();
		int width = getWidth();
		int height = getHeight();

		// getDrawable must be non-null while the badge shows. Example: a 100 px wide view with a
		// 40 px drawable at density 2 starts the text at 50 + 20 + 4 = 74 px, and startY is the
		// text baseline.
		float startX = width / 2.0f + getDrawable().getBounds().width() / 2.0f + PADDING_2;
		float startY = height / 2.0f - PADDING_5;

		canvas.drawText(getBadgeTextValue(), startX, startY,
				mBadgeTextPaint);
	}

	public void showBadge(boolean show) {
		mShowBadge = show;
		invalidate();
	}

	public void setBadgeTextValue(String badgeTextValue) {
		mBadgeTextValue = badgeTextValue;
		invalidate();
	}

	public String getBadgeTextValue() {
		if (mBadgeTextValue == null) {
			return "";
		}
		return mBadgeTextValue;
	}

	public static int dp2px(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 5 dp at density 2.75 is 13.75,
		// giving 14.
		return (int) (dip * scale + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	
}
