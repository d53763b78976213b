/*
 * Shows the details of a new app version read from SpUtil, and downloads and installs the APK
 * through VersionUpdate, using begin/stop buttons and a progress bar. Between onStart and onPause
 * a poller thread posts a message once a second. The main-thread handler copies
 * VersionUpdate.currentProgress and total into the bar and text. Download state is shared with
 * VersionUpdate through its static fields and the Constants flags, so it outlives this screen.
 * When only mobile data is available, the user is asked once before downloading.
 */
package com.taltalia.eye.config.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.util.VersionUpdate;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

import java.text.DecimalFormat;

public class VersionFeatureActivity extends Activity implements View.OnClickListener {
	private TextView tvApkName, tvVersionTime, tvVersionTitle, tvVersionFeature, tvVersionMessage;
	private TextView tvProgressShow;// 进度条显示文本
	private ImageView ivBack, ivBeginUpdate, ivStopUpdate;
	private static final int START_UPDATE_PROGRESSBAR = 1;
	private ProgressBar progressBar;
	private Message msg;
	/**
	 * Volatile because the poller reads these on a pool thread while the lifecycle methods write
	 * them on the main thread.
	 */
	private volatile boolean isThreadRun = false;// 线程运行的变量
	/**
	 * Each onStart installs a new poller; an older one ends its loop once it is no longer
	 * currentPoller, so only the newest keeps posting.
	 */
	private volatile progressThread currentPoller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Persian, Arabic and Hebrew locales get a separate right-to-left layout; both layouts
		// must hold the same view ids used in initView.
		if (getResources().getConfiguration().locale.getLanguage().equals("fa") || getResources().getConfiguration().locale.getLanguage().equals("ar") || getResources().getConfiguration().locale.getLanguage().equals("he")) {
			setContentView(R.layout.config_activity_version_feature_fa);
		} else {
			setContentView(R.layout.config_activity_version_feature);
		}
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvVersionTime = (TextView) findViewById(R.id.version_time);
		tvVersionTitle = (TextView) findViewById(R.id.version_message_feature_title);
		tvVersionFeature = (TextView) findViewById(R.id.version_message_feature);
		tvApkName = (TextView) findViewById(R.id.tv_apk_name);
		tvProgressShow = (TextView) findViewById(R.id.tv_file_progress);
		tvVersionMessage = (TextView) findViewById(R.id.tv_version_message);
		ivBeginUpdate = (ImageView) findViewById(R.id.iv_begin_update);
		ivStopUpdate = (ImageView) findViewById(R.id.iv_stop_update);
		ivBeginUpdate.setOnClickListener(this);
		ivStopUpdate.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pb_version_update);
		ivBack.setOnClickListener(this);
		tvApkName.setText(getResources().getString(R.string.app_name) + " V" + SpUtil.getInstance(getApplicationContext()).getVersionName());
		tvVersionTime.setText("[" + getString(R.string.release_time) + "] " + SpUtil.getInstance(getApplicationContext()).getVersionTime());
		tvVersionTitle.setText("[" + getString(R.string.update_describe) + "] ");
		tvVersionMessage.setText(getString(R.string.apk_file_size) + ":" + SpUtil.getInstance(getApplicationContext()).getApkSize());
		tvProgressShow.setText("0.00B" + "/" + SpUtil.getInstance(getApplicationContext()).getApkSize());
	}

	/**
	 * 更新界面的显示
	 *
	 * @param flag flag=true更新升级信息的显示，为false则更新版本信息现实
	 */
	private void updateVersionText(boolean flag) {
		// true shows the progress bar and byte text and hides the size message; false does the
		// reverse.
		if (flag) {
			tvVersionMessage.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tvProgressShow.setVisibility(View.VISIBLE);
		} else {
			tvVersionMessage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tvProgressShow.setVisibility(View.GONE);
		}
	}

	/**
	 * The positive listener carries the cancel label and resets the download state. The negative
	 * one carries OK, starts the download and sets isClickedContinue, so later begin clicks skip
	 * this dialog.
	 */
	public void showDialogInVersionUpdate(Context context) {
		final MyDialog2 myDialog2 = new MyDialog2(context);
		myDialog2.setMessage(R.string.network_to_mobile_warning);
		myDialog2.setPositiveClickListener(R.string.cancel, new MyDialog2.onPositiveClickListener() {
			@Override
			public void onClick() {
				myDialog2.dismiss();
				Constants.isClickedCancel = true;
				updateVersionText(false);
				ivStopUpdate.setVisibility(View.GONE);
				ivBeginUpdate.setVisibility(View.VISIBLE);
				VersionUpdate.currentProgress = 0;
				VersionUpdate.total = 0;
			}
		});
		myDialog2.setNegativeClickListener(R.string.ok, new MyDialog2.onNegativeClickListener() {
			@Override
			public void onClick() {
				myDialog2.dismiss();
				Constants.isClickedContinue = true;
				beginDownloadApk();

			}
		});
		myDialog2.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_begin_update:
				// Once stop has set isStopVersionUpdate, begin returns here without changes; in
				// this file only the download's onFail clears that flag.
				if (Constants.isStopVersionUpdate) {
					return;
				}
				updateVersionText(true);
				ivStopUpdate.setVisibility(View.VISIBLE);
				ivBeginUpdate.setVisibility(View.GONE);
				// The dialog is shown only on mobile data without Wi-Fi and before the user has
				// confirmed; every other case downloads at once.
				if (Utils.isNetworkAvailable(this) && Utils.isMobileAvailable(this)
						&& !Utils.isWifiAvailable(this)) {
					if (!Constants.isClickedContinue) {
						showDialogInVersionUpdate(this);
					} else {
						beginDownloadApk();
					}

				} else {
					beginDownloadApk();
				}
				break;
			case R.id.iv_stop_update:
				updateVersionText(false);
				ivStopUpdate.setVisibility(View.GONE);
				ivBeginUpdate.setVisibility(View.VISIBLE);
				// Stop resets the shared counters and sets isStopVersionUpdate, which onSuccess
				// checks before installing.
				VersionUpdate.currentProgress = 0;
				VersionUpdate.total = 0;
				Constants.isStopVersionUpdate = true;
				break;
			default:
				break;
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_UPDATE_PROGRESSBAR:
					// A zero progress shows the reset state. Otherwise the bar takes the progress
					// value and the text shows the bytes formatted by initByteString.
					if (VersionUpdate.currentProgress != 0) {
						progressBar.setProgress(VersionUpdate.currentProgress);
						tvProgressShow.setText(initByteString() + "/"
								+ SpUtil.getInstance(getApplicationContext()).getApkSize());
					} else {
						progressBar.setProgress(0);
						tvProgressShow.setText("0.00B" + "/"
								+ SpUtil.getInstance(getApplicationContext()).getApkSize());
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 线程的实现的类
	 *
	 */
	class progressThread extends Thread {
		@Override
		public void run() {
			// The loop exits after onPause clears isThreadRun or a newer poller replaces this one,
			// up to one sleep later.
			while (isThreadRun && currentPoller == this) {
				// A fresh Message is made each round because a sent Message belongs to the queue
				// until it is handled.
				msg = new Message();
				msg.what = START_UPDATE_PROGRESSBAR;
				handler.sendMessage(msg);
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isThreadRun = true;
		currentPoller = new progressThread();
		ThreadPool.getInstance().getDefaultExecutor().execute(currentPoller);
		// The button and text state are restored from the static progress, so returning during a
		// running download shows the stop button.
		if (VersionUpdate.currentProgress != 0) {
			ivStopUpdate.setVisibility(View.VISIBLE);
			ivBeginUpdate.setVisibility(View.GONE);
			updateVersionText(true);
		} else {
			ivStopUpdate.setVisibility(View.GONE);
			ivBeginUpdate.setVisibility(View.VISIBLE);
			updateVersionText(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Success and failure both show the stored feature text, so the cached description appears
		// even when loading fails.
		VersionUpdate.getInstance().resolveJsonFileIsSuccess(new LoadListenerImpl() {
			@Override
			public void onSuccess(Object data) {
				tvVersionFeature.setText(SpUtil
						.getInstance(getApplicationContext()).getVersionFeature());
			}

			@Override
			public void onFail(Object data) {
				tvVersionFeature.setText(SpUtil.
						getInstance(getApplicationContext()).getVersionFeature());
			}
		}, getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the flag is cleared; the poller ends after its current sleep.
		isThreadRun = false;
	}

	/**
	 * Uses 1024-based units with two decimals, for example 1536 gives 1536/1024.0 = 1.5, which
	 * prints as "1.50K". A total of 1024*1024*1024 or more matches no branch and returns "".
	 */
	private String initByteString() {
		long num = VersionUpdate.total;
		String result = "";
		DecimalFormat df = new DecimalFormat("#.00");
		if (num < 1024) {
			result = df.format((double) num) + "B";
		} else if (num < 1024 * 1024) {
			result = df.format(num / 1024.0) + "K";
		} else if (num < 1024 * 1024 * 1024) {
			result = df.format(num / (1024.0 * 1024)) + "M";
		}
		return result;
	}

	/**
	 * 开启线程下载Apk文件
	 */
	public void beginDownloadApk() {
		VersionUpdate.getInstance().downloadApkFileInThread(new LoadListenerImpl() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// Installation happens only when stop was not pressed and progress reached 100.
				// Counters and buttons are reset first, so the screen is back in its idle state.
				if (!Constants.isStopVersionUpdate) {
					if (VersionUpdate.currentProgress == 100) {
						VersionUpdate.currentProgress = 0;
						VersionUpdate.total = 0;
						updateVersionText(false);
						ivStopUpdate.setVisibility(View.GONE);
						ivBeginUpdate.setVisibility(View.VISIBLE);
						VersionUpdate.getInstance().installNewApk(VersionFeatureActivity.this);
					}
				}
			}

			@Override
			public void onFail() {
				super.onFail();
				updateVersionText(false);
				Constants.isStopVersionUpdate = false;
				ivStopUpdate.setVisibility(View.GONE);
				ivBeginUpdate.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);
				tvProgressShow.setText("0.00B" + "/"
						+ SpUtil.getInstance(getApplicationContext()).getApkSize());
				VersionUpdate.currentProgress = 0;
				VersionUpdate.total = 0;
				VersionUpdate.deleteApkFile(VersionFeatureActivity.this);
			}

			@Override
			public void onLittleData(Object data) {
				super.onLittleData(data);
			}
		}, getApplicationContext());
	}
}
