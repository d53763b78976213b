/*
 * Draws eight direction arrows around the edges and corners of a RelativeLayout, and shows one
 * animated arrow at a time. Callers pick an arrow with Type. startAnim starts that arrow's frame
 * animation and makes it visible, and stopAnim stops and hides it. Each changePtzViewForX method
 * starts one arrow and stops the other seven, so after any of these calls only that arrow is
 * showing. getAnimDrawable casts each image's background to AnimationDrawable, and that cast
 * succeeds only if the drawable set in init is that type. Both constructors call init, so every
 * image exists before any other method runs.
 */
package com.taltalia.eye.preview.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.AppVariate;

public class PTZView extends RelativeLayout {
	
	private ImageView ivLeft;
	private ImageView ivTop;
	private ImageView ivRight;
	private ImageView ivBottom;
	private ImageView ivLeftTop;
	private ImageView ivRightTop;
	private ImageView ivLeftBottom;
	private ImageView ivRightBottom;
	
	private int mHeight;
	private int mWidth;
	
	/**
	 * One constant per arrow. startAnim, stopAnim and getAnimDrawable each switch on it to reach
	 * the matching image field.
	 */
	public enum Type {
		Left, Top, Right, Bottom, Left_Top, Left_Bottom, Right_Top, Right_Bottom
	}

	public PTZView(Context context) {
		super(context);
		init();
	}

	public PTZView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Creates the eight images, gives each its drawable and placement rules, hides them all and
	 * then adds them as children. Because visibility is set to GONE before addView, the first
	 * layout pass draws no arrow.
	 */
	private void init() {
		mHeight = AppVariate.getScreenHeight();
		mWidth = AppVariate.getScreenWidth();
		ivLeft = new ImageView(getContext());
		ivTop = new ImageView(getContext());
		ivRight = new ImageView(getContext());
		ivBottom = new ImageView(getContext());
		ivLeftTop = new ImageView(getContext());
		ivRightTop = new ImageView(getContext());
		ivLeftBottom = new ImageView(getContext());
		ivRightBottom = new ImageView(getContext());
		ivLeft.setBackgroundResource(R.drawable.ptz_left);
		ivTop.setBackgroundResource(R.drawable.ptz_up);
		ivRight.setBackgroundResource(R.drawable.ptz_right);
		ivBottom.setBackgroundResource(R.drawable.ptz_down);
		ivLeftTop.setBackgroundResource(R.drawable.ptz_left_up);
		ivLeftBottom.setBackgroundResource(R.drawable.ptz_left_down);
		ivRightTop.setBackgroundResource(R.drawable.ptz_right_up);
		ivRightBottom.setBackgroundResource(R.drawable.ptz_rightdown);
		
		// WRAP_CONTENT lets each arrow take its drawable's size, and the rules only decide where
		// it is pinned.
		LayoutParams leftparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The one-argument addRule sets the rule to TRUE, so it has the same effect as the
		// two-argument form used on the next line.
		leftparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		LayoutParams topparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		topparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		LayoutParams rightparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rightparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightparams.addRule(RelativeLayout.CENTER_VERTICAL);
		LayoutParams bottomparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		bottomparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomparams.addRule(RelativeLayout.CENTER_HORIZONTAL,	RelativeLayout.TRUE);
		// Both calls set ALIGN_PARENT_LEFT and no vertical rule is given, so RelativeLayout leaves
		// this arrow at the top, which puts it in the top-left corner.
		LayoutParams leftTopparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftTopparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftTopparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,	RelativeLayout.TRUE);
		// As with the top-left arrow, the lack of a vertical rule keeps this one at the top, so it
		// sits in the top-right corner.
		LayoutParams rightTopparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightTopparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightTopparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		LayoutParams leftBottomparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftBottomparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftBottomparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		LayoutParams rightBottomparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightBottomparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightBottomparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,	RelativeLayout.TRUE);
		
	
		// All arrows start hidden and only startAnim makes one visible.
		ivLeft.setVisibility(View.GONE);
		ivTop.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		ivBottom.setVisibility(View.GONE);
		ivLeftTop.setVisibility(View.GONE);
		ivRightTop.setVisibility(View.GONE);
		ivLeftBottom.setVisibility(View.GONE);
		ivRightBottom.setVisibility(View.GONE);
		
		addView(ivLeft, leftparams);
		addView(ivTop, topparams);
		addView(ivRight, rightparams);
		addView(ivBottom, bottomparams);
		addView(ivLeftTop, leftTopparams);
		addView(ivRightTop, rightTopparams);
		addView(ivLeftBottom, leftBottomparams);
		addView(ivRightBottom, rightBottomparams);
	}
	
	/**
	 * Stops and hides every arrow, so after this call none is running or visible.
	 */
	public void gone(){
		stopAnim(Type.Left);
		stopAnim(Type.Top);
		stopAnim(Type.Right);
		stopAnim(Type.Bottom);
		stopAnim(Type.Left_Top);
		stopAnim(Type.Left_Bottom);
		stopAnim(Type.Right_Top);
		stopAnim(Type.Right_Bottom);
	}

	/**
	 * The animation is started only when it is not already running, so calling this again for the
	 * same direction does nothing to the drawable. The arrow is then made visible.
	 */
	public void startAnim(Type type) {
		AnimationDrawable animDrawable = getAnimDrawable(type);
		if (animDrawable != null && !animDrawable.isRunning()) {
			animDrawable.start();
		}
		switch (type) {
		case Left:
			ivLeft.setVisibility(View.VISIBLE);
			break;
		case Top:
			ivTop.setVisibility(View.VISIBLE);
			break;
		case Right:
			ivRight.setVisibility(View.VISIBLE);
			break;
		case Bottom:
			ivBottom.setVisibility(View.VISIBLE);
			break;
		case Left_Top:
			ivLeftTop.setVisibility(View.VISIBLE);
			break;
		case Left_Bottom:
			ivLeftBottom.setVisibility(View.VISIBLE);
			break;
		case Right_Top:

			ivRightTop.setVisibility(View.VISIBLE);
			break;
		case Right_Bottom:
			ivRightBottom.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Does the reverse of startAnim: it stops the animation if it is running and then hides the
	 * matching image. Calling it on an arrow that is already hidden has no effect.
	 */
	public void stopAnim(Type type) {
		AnimationDrawable animDrawable = getAnimDrawable(type);
		if (animDrawable != null && animDrawable.isRunning()) {
			animDrawable.stop();
		}
		switch (type) {
		case Left:
			ivLeft.setVisibility(View.GONE);
			break;
		case Top:
			ivTop.setVisibility(View.GONE);
			break;
		case Right:
			ivRight.setVisibility(View.GONE);
			break;
		case Bottom:
			ivBottom.setVisibility(View.GONE);
			break;
		case Left_Top:
			ivLeftTop.setVisibility(View.GONE);
			break;
		case Left_Bottom:
			ivLeftBottom.setVisibility(View.GONE);
			break;
		case Right_Top:
			ivRightTop.setVisibility(View.GONE);
			break;
		case Right_Bottom:
			ivRightBottom.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the background of the chosen image, cast to AnimationDrawable. A null type throws
	 * NullPointerException at the switch. The result is null only if that image has no background.
	 */
	public AnimationDrawable getAnimDrawable(Type type) {
		AnimationDrawable animdraw = null;
		switch (type) {
		case Left:
			animdraw = (AnimationDrawable) ivLeft.getBackground();
			break;
		case Top:
			animdraw = (AnimationDrawable) ivTop.getBackground();
			break;
		case Right:
			animdraw = (AnimationDrawable) ivRight.getBackground();
			break;
		case Bottom:
			animdraw = (AnimationDrawable) ivBottom.getBackground();
			break;
		case Left_Top:
			animdraw = (AnimationDrawable) ivLeftTop.getBackground();
			break;
		case Left_Bottom:
			animdraw = (AnimationDrawable) ivLeftBottom.getBackground();
			break;
		case Right_Top:
			animdraw = (AnimationDrawable) ivRightTop.getBackground();
			break;
		case Right_Bottom:
			animdraw = (AnimationDrawable) ivRightBottom.getBackground();
			break;
		default:
			break;
		}
		return animdraw;
	}

	/**
	 * Start first, then stop the rest. Each stopAnim touches only its own image, so the start is
	 * never undone. For example, after changePtzViewForLeft, this call hides Left and leaves only
	 * Right running.
	 */
	public void changePtzViewForRight() {
		startAnim(Type.Right);
		stopAnim(Type.Top);
		stopAnim(Type.Left);
		stopAnim(Type.Bottom);
		stopAnim(Type.Right_Top);
		stopAnim(Type.Right_Bottom);
		stopAnim(Type.Left_Top);
		stopAnim(Type.Left_Bottom);
	}

	/**
	 * Same pattern with Left as the only arrow left running. The stop order differs from
	 * changePtzViewForRight, but the same seven types are stopped.
	 */
	public void changePtzViewForLeft() {
		startAnim(Type.Left);
		stopAnim(Type.Top);
		stopAnim(Type.Right_Bottom);
		stopAnim(Type.Bottom);
		stopAnim(Type.Right);
		stopAnim(Type.Right_Top);
		stopAnim(Type.Left_Top);
		stopAnim(Type.Left_Bottom);
	}

	public void changePtzViewForTop() {
		startAnim(Type.Top);
		stopAnim(Type.Left_Bottom);
		stopAnim(Type.Right_Bottom);
		stopAnim(Type.Bottom);
		stopAnim(Type.Right);
		stopAnim(Type.Right_Top);
		stopAnim(Type.Left);
		stopAnim(Type.Left_Top);
	}

	public void changePtzViewForBottom() {
		startAnim(Type.Bottom);
		stopAnim(Type.Top);
		stopAnim(Type.Right_Bottom);
		stopAnim(Type.Left_Bottom);
		stopAnim(Type.Right);
		stopAnim(Type.Right_Top);
		stopAnim(Type.Left);
		stopAnim(Type.Left_Top);
	}

	/**
	 * Leaves Right_Top running. Right and Top are stopped too, so a diagonal never shows together
	 * with its two straight arrows.
	 */
	public void changePtzViewForRightTop() {
		startAnim(Type.Right_Top);
		stopAnim(Type.Top);
		stopAnim(Type.Left);
		stopAnim(Type.Bottom);
		stopAnim(Type.Right);
		stopAnim(Type.Right_Bottom);
		stopAnim(Type.Left_Top);
		stopAnim(Type.Left_Bottom);
	}

	public void changePtzViewForLeftTop() {
		startAnim(Type.Left_Top);
        stopAnim(Type.Top);
        stopAnim(Type.Right_Bottom);
        stopAnim(Type.Bottom);
        stopAnim(Type.Right);
        stopAnim(Type.Right_Top);
        stopAnim(Type.Left);
        stopAnim(Type.Left_Bottom);
	}

	/**
	 * Leaves only Right_Bottom running and stops the other seven.
	 */
	public void changePtzViewForRightBottom() {
		startAnim(Type.Right_Bottom);
		stopAnim(Type.Top);
		stopAnim(Type.Left);
		stopAnim(Type.Bottom);
		stopAnim(Type.Right);
		stopAnim(Type.Right_Top);
		stopAnim(Type.Left_Top);
		stopAnim(Type.Left_Bottom);
	}

	public void changePtzViewForLeftBottom() {
		startAnim(Type.Left_Bottom);
        stopAnim(Type.Top);
        stopAnim(Type.Right_Bottom);
        stopAnim(Type.Bottom);
        stopAnim(Type.Right);
        stopAnim(Type.Right_Top);
        stopAnim(Type.Left);
        stopAnim(Type.Left_Top);
	}
}
