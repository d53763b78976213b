/*
 * Runs a QR scanner on top of the ZXing capture screen: text decoded from the camera, or from a
 * gallery image via scanResult, goes to onDecode, which hands it to DeviceHelper.dealQrCodeInfo. A
 * bind result is stored, checked for network, login and cloud add-ability, and then addDevice
 * opens the next add step. A share result is returned to the caller through setResult.
 * deviceAddInfo and deviceShareInfo are kept so onActivityResult can resume the flow after login,
 * and qvObservable holds the pending cloud check. addType from the launching intent is copied into
 * every intent built by createIntent.
 */
package com.taltalia.eye.device.add.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.QrCodeParseUtils;
import com.google.zxing.client.android.ScannerConfig;
import com.gyf.barlibrary.ImmersionBar;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.DeviceAddHelper;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.main.event.SwitchFragmentEvent;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.DeviceTypeUtil;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.dialog.TipDialog;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class QrCodeScanActivity extends CaptureActivity {

    /**
     * Request codes that tell the add and share flows apart when the login screen returns; the
     * gallery pick uses the literal 2.
     */
    private static final int REQUEST_CODE_ADD = 100;
    private static final int REQUEST_CODE_SHARE = 101;

    private ImageView ivLight;
    private TextView tvLan;
    private ProgressDialog mProgressDialog;

    /**
     * Passed unchanged to dealQrCodeInfo; it comes from the "support_qr_type" extra and is 0xffff
     * when that extra is absent.
     */
    private int mSupportQrType;
    /**
     * Mirrors the torch state chosen with the light button; onPause clears it and refreshes the
     * icon.
     */
    private boolean isShowLight;
    /**
     * True between onPause and onResume; gallery decode results that arrive in that window are
     * dropped by scanResult.
     */
    private boolean isPausing = false;
    /**
     * Copied into each intent by createIntent; the value 2 also hides LAN search and makes
     * addDevice open the reset screen.
     */
    private int addType; // 0-通过二维码添加 2-添加未配网设备
    private DeviceAddInfo deviceAddInfo;
    private DeviceShareInfo deviceShareInfo;
    private ImmersionBar immersionBar;
    /**
     * Handle of the latest cloud add-ability check; a new scan stops the previous one first, and
     * onDestroy stops it.
     */
    private QvObservable qvObservable;

    static {
        // ScannerConfig fields are static, so these settings are made once at class load and are
        // shared by every capture screen in the process.
        ScannerConfig.IS_VIBRATE = true;
        ScannerConfig.IS_PLAY_BEEP = true;
        ScannerConfig.FRAME_BOTTOM = 3;
        QrCodeParseUtils.setLogCallBack(s -> LogUtil.i("", s));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setBeepManageRes(R.raw.beep);
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(false, 0.2f);
        if (Build.VERSION.SDK_INT < 23) {
            immersionBar.fitsSystemWindows(true);
        }
        immersionBar.init();

        CommonTitleBar mTitleBar = findViewById(R.id.publico_titlebar);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView centerTitleTextView = mTitleBar.getCenterTextView();
        centerTitleTextView.setTextColor(getResources().getColor(R.color.white));
        centerTitleTextView.setText(R.string.key_scan_qr_code);
        mTitleBar.getLeftImageButton().setImageResource(R.drawable.publico_selector_btn_back_white);
        mTitleBar.getLeftImageButton().setOnClickListener(v -> finish());
        ivLight = findViewById(R.id.iv_light);
        // Flips the flag first, then drives the torch and the icon from the new value, so both
        // stay in step.
        ivLight.setOnClickListener(v -> {
            isShowLight = !isShowLight;
            setTorch(isShowLight);
            showLightStatus();
        });
        tvLan = findViewById(R.id.tv_lan);
        tvLan.setOnClickListener(v -> {
            startActivity(createIntent(SearchOnlineDevActivity.class));
        });
        findViewById(R.id.iv_picture).setOnClickListener(v -> choosePhoto());
        findViewById(R.id.tv_manual).setOnClickListener(v -> {
            // With exactly one supported device config, type selection is skipped and that config
            // goes straight to manual input; in either case the scanner finishes.
            if (AppConfig.APP_DEVICE_CONFIG_SUPPORT.length == 1) {
                Intent intent = createIntent(DeviceInfoInputActivity.class);
                intent.putExtra("device_config_info", DeviceTypeUtil.getInstance().getDeviceConfigInfo(AppConfig.APP_DEVICE_CONFIG_SUPPORT[0]));
                startActivity(intent);
              } else {
                startActivity(createIntent(DeviceAddTypeSelectActivity.class));
            }

            finish();
        });
        mSupportQrType = getIntent().getIntExtra("support_qr_type", 0xffff);
        addType = getIntent().getIntExtra("intent_device_add_type", 0);
        // The title depends on the flow; an addType outside 0 to 2 keeps the key_scan_qr_code text
        // set above.
        switch (addType) {
            case 0: {
                centerTitleTextView.setText(R.string.key_add_device);
                break;
            }
            case 1: {
                centerTitleTextView.setText(R.string.key_scan_qr_code);
                break;
            }
            case 2: {
                centerTitleTextView.setText(R.string.key_config_device_wifi);
                tvLan.setVisibility(View.GONE);
                break;
            }
        }

        // 开始设备配置信息的数据刷新
        DeviceTypeUtil.getInstance().getDeviceConfigListInfo(result -> LogUtil.i("update ret: " + result.getCode()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("onDestroy");

        if (immersionBar != null) {
            immersionBar.destroy();
        }

        // Stops a cloud check still pending from a scan or onActivityResult, so its callback cannot
        // start addDevice after destroy.
        if (qvObservable != null) {
            qvObservable.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen paused and shows the light as off.
        isPausing = true;
        isShowLight = false;
        showLightStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPausing = false;
    }

    private void showInvalidQrCodeTipDialog() {
        // Scanning stays stopped after a bad code until the user confirms; the preview then
        // restarts at once.
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(R.string.device_qr_error_prompt);
        tipDialog.setPositiveClickListener(R.string.general_confirm, new TipDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                restartPreviewAfterDelay(0);
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    private void showNoSupportDeviceDialog() {
        // Unlike the other tip dialogs, confirming ends the screen with result code -2 instead of
        // resuming the scan.
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(R.string.device_qr_error_no_support);
        tipDialog.setPositiveClickListener(R.string.general_confirm, new TipDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                setResult(-2);
                finish();
            }
        });
        tipDialog.show();
    }

    private void showDeviceExistDialog() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(R.string.device_exist);
        tipDialog.setPositiveClickListener(R.string.general_confirm, new TipDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                restartPreviewAfterDelay(0);
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    @Override
    protected void onDecode(String resultString) {
        LogUtil.i("onDecode: " + resultString);

        if (TextUtils.isEmpty(resultString)) {
            QvToastUtil.showS(R.string.device_qr_scan_failure);
            restartPreviewAfterDelay(1000);
            return;
        }

        DeviceHelper.getInstance().dealQrCodeInfo(resultString, mSupportQrType, new DeviceHelper.QrCodeInfoCallBack() {
            @Override
            public void findDeviceBindInfo(DeviceAddInfo deviceAddInfo) {
                // Without a network the preview retries after only 100 ms and no state is stored.
                if (!NetworkUtils.isNetworkAvailable(QrCodeScanActivity.this)) {
                    ToastUtils.showS(R.string.net_error);
                    restartPreviewAfterDelay(100);
                    return;
                }

                // Stored before the login check so that the REQUEST_CODE_ADD branch of
                // onActivityResult can continue with it if login has to run first.
                QrCodeScanActivity.this.deviceAddInfo = deviceAddInfo;

                // Stops an earlier check so that only the latest scan can reach addDevice.
                if (qvObservable != null) {
                    qvObservable.stop();
                }

                // A true return starts the cloud check here. Otherwise this path ends, and the
                // stored deviceAddInfo lets onActivityResult pick the flow up again.
                if (DeviceAddHelper.getInstance().checkAccountLoginStatus(QrCodeScanActivity.this, REQUEST_CODE_ADD, () -> restartPreviewAfterDelay(1000))) {
                    showLoading();
                    // Only code 0 proceeds to addDevice; any other code just closes the loading
                    // dialog.
                    qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(QrCodeScanActivity.this, deviceAddInfo.getUid(), code -> {
                        hideLoading();
                        if (code == 0) {
                            addDevice();
                        }
                    });
                }

            }

            @Override
            public void findDeviceShareInfo(DeviceShareInfo share) {
                if (!NetworkUtils.isNetworkAvailable(QrCodeScanActivity.this)) {
                    ToastUtils.showS(R.string.net_error);
                    restartPreviewAfterDelay(100);
                    return;
                }

                // Kept for the REQUEST_CODE_SHARE branch of onActivityResult, as with
                // deviceAddInfo above.
                QrCodeScanActivity.this.deviceShareInfo = share;

                if (qvObservable != null) {
                    qvObservable.stop();
                }

                // On a true return the share goes back to the caller at once, with no cloud check;
                // the post-login path in onActivityResult runs the check first.
                if (DeviceAddHelper.getInstance().checkAccountLoginStatus(QrCodeScanActivity.this, false, REQUEST_CODE_SHARE, () -> restartPreviewAfterDelay(1000))) {
                    addShare();
                }
            }

            @Override
            public void onFail(int type) {
                // -1 means an invalid code, -2 an unsupported device and -3 a device already
                // added; any other type shows nothing and does not restart the preview.
                switch (type) {
                    case -1: {
                        showInvalidQrCodeTipDialog();
                        break;
                    }
                    case -2: {
                        showNoSupportDeviceDialog();
                        break;
                    }
                    case -3: {
                        showDeviceExistDialog();
                        break;
                    }
                }
            }
        });
    }

    /**
     * The null guard covers a callback that arrives with no stored bind info. addType 2 opens
     * DeviceAddResetActivity, and any other value opens DeviceAddStatusQueryActivity; the scanner
     * then finishes.
     */
    protected void addDevice() {
        if (deviceAddInfo == null) {
            return;
        }

        Intent intent = createIntent(addType == 2 ? DeviceAddResetActivity.class : DeviceAddStatusQueryActivity.class);
        intent.putExtra("device_add_info", deviceAddInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Returns RESULT_OK with qr_type 2 and the share info, so the launching screen handles the
     * share itself.
     */
    private void addShare() {
        if (deviceShareInfo == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("qr_type", 2);
        intent.putExtra("device_share_info", deviceShareInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Every screen opened from here receives the current addType, so the chosen flow carries
     * through the add steps.
     */
    private Intent createIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("intent_device_add_type", addType);
        return intent;
    }

    @Override
    protected int getPreviewViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewfinderViewId() {
        return R.id.viewfinder_view;
    }

    /**
     * Created once and reused; the back key can cancel it, but touches outside cannot.
     */
    private void initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * The custom layout is set after show(), because show() runs the dialog's own setup, which
     * would otherwise install ProgressDialog's default layout over it.
     */
    public void showLoading() {
        initProgressDialog();
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 选择图片
     */
    private void choosePhoto() {
        // Request code 2 matches the first case in onActivityResult, which passes the picked image
        // to scanResult.
        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(innerIntent, 2);
    }

    /**
     * 解析图片
     */
    public void scanResult(Uri uri) {
        // Decoding runs on the io scheduler and the result is handled on the main thread. In
        // RxJava 2 a null decode result turns into onError, which shows the failure toast, while
        // an empty string reaches onDecode's empty check.
        showLoading();
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(QrCodeParseUtils.syncDecodeQRCode(this, uri));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (isPausing) return;
                        hideLoading();
                        onDecode(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isPausing) return;
                        LogUtil.printStackTrace(e);
                        Toast.makeText(QrCodeScanActivity.this, getString(R.string.device_qr_scan_failure), Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i("onActivityResult: requestCode = " + requestCode + " ,resultCode = " + resultCode);

        switch (requestCode) {
            case 2: {
                // A cancelled pick gives null data, so nothing is decoded.
                if (data != null) {
                    scanResult(data.getData());
                }
                break;
            }

            case REQUEST_CODE_ADD: {

                // Posted whatever the login result, before the result code is checked.
                EventBus.getDefault().post(new SwitchFragmentEvent("DeviceManageFragment"));

                // After a successful login the stored bind info goes through the same cloud check
                // as a direct scan, and then through addDevice.
                if (resultCode == RESULT_OK && deviceAddInfo != null) {
                    showLoading();

                    qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(this, deviceAddInfo.getUid(), code -> {
                        hideLoading();
                        if (code == 0) {
                            addDevice();
                        }
                    });
                }

                break;
            }

            case REQUEST_CODE_SHARE: {

                // After login the share is checked for cloud add-ability before addShare returns
                // it.
                if (resultCode == RESULT_OK && deviceShareInfo != null) {
                    showLoading();

                    qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(this, deviceShareInfo.getUid(), code -> {
                        hideLoading();
                        if (code == 0) {
                            addShare();
                        }
                    });
                }

                break;
            }
        }

    }

    private void showLightStatus() {
        ivLight.setImageResource(isShowLight ? R.drawable.icon_light_open : R.drawable.icon_light_close);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.device_activity_qr_code_scan;
    }

}
