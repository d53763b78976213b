/*
 * A menu strip with a single PTZ button whose click toggles the presenter's PTZ mode. Outside code
 * swaps the button's icon through operationListener. Clicks tolerate a missing fragment, but the
 * play-window queries need one attached.
 */
package com.taltalia.eye.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.preview.presenter.PreviewPresenterQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.entity.PlayWindow;
import com.taltalia.eye.publico.listener.impl.SimpleOperationListener;
import com.taltalia.qvlib.util.ClickFilter;

public class WindowMenuLayout extends LinearLayout implements View.OnClickListener {
	private ImageView ivPtz;
	private SimpleOperationListener operationListener;
	private PreviewFragmentQv parent;

	public WindowMenuLayout(Context context) {
		super(context);
	}

	public WindowMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WindowMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		setListener();
	}

	private void initView() {
		ivPtz = findViewById(R.id.preview_iv_ptz);
	}

	private void setListener() {
		ivPtz.setOnClickListener(this);
		operationListener = new SimpleOperationListener() {
			@Override
			public void operateCloudMode(boolean cloudMode) {
				// True shows the zoom image, and false shows the cloud selector.
				ivPtz.setImageResource(cloudMode ? R.drawable.live_btn_zoom_pre : R.drawable.selector_bottom_cloud);
			}
		};
	}

	public void attachFragment(PreviewFragmentQv fragment) {
		parent = fragment;
	}

	public SimpleOperationListener getOperationListener() {
		return operationListener;
	}

	/**
	 * Returns null when no fragment has been attached.
	 */
	private PreviewPresenterQv getParentP() {
		return parent == null ? null : parent.getP();
	}

	/**
	 * Requires attachFragment first, because the result of getParentP is dereferenced directly.
	 * isPtzMode and isDigitalZoomMode depend on it too.
	 */
	public PlayWindow getPlayWindow() {
		return getParentP().getPlayWindow();
	}

	public boolean isPtzMode() {
		return PlayWindowHelper.isPtzMode(getPlayWindow());
	}

	public boolean isDigitalZoomMode() {
		return PlayWindowHelper.isDigitalZoomMode(getPlayWindow());
	}

	@Override
	public void onClick(View v) {
		if (parent != null) parent.refreshDelay();
		// A true result from ClickFilter drops the click. refreshDelay has already run by then.
		if (ClickFilter.filter(v.getId())) return;
		switch (v.getId()) {
			case R.id.preview_iv_ptz:
				if (getParentP() != null)
					getParentP().ptzModeSwitch();
				break;
			default:
				break;
		}
	}
}
