/*
 * Scans a QR code with the camera and hands the decoded text to DeviceHelper, which reports either
 * a device bind payload, a device share payload or a failure code. For a bind or share payload,
 * and only while the network is available, it returns RESULT_OK with an Intent holding qr_type 1
 * or 2 and the parsed object, then finishes. Failure codes -1 and -3 show a dialog that resumes
 * scanning when confirmed. Code -2 shows a dialog that ends the activity with result code -2. The
 * last three overrides supply the layout and the preview and viewfinder view ids to the capture
 * base class.
 */
package com.taltalia.eye.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.zxing.client.android.CaptureActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.dialog.TipDialog;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.qvlib.util.LogUtil;

/**
 * @Description: 扫描二维码
 */
@Deprecated
public class DeviceQrCodeScanActivity extends CaptureActivity {
    /**
     * Read once from the launching Intent, defaulting to 0xFFFF when the extra is absent, and
     * passed unchanged to DeviceHelper on every decode.
     */
    private int mSupportQrType;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ImmersionBar.with(this).init();
        mSupportQrType = getIntent().getIntExtra("support_qr_type", 0xFFFF);
        setListener();
    }

    private void setListener() {
        ((Button) findViewById(R.id.btn_cancel_scan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so by Android's default the caller receives
                // RESULT_CANCELED with no data.
                finish();
            }
        });
    }

    @Override
    protected void onDecode(String result) {
        LogUtil.d("DeviceQRCode", "DeviceQRCode = " + result);
        // A null or empty decode only shows a toast; scanning is not restarted on this path.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showS(R.string.device_qr_scan_failure);
        } else {
            DeviceHelper.getInstance().dealQrCodeInfo(result, mSupportQrType, new DeviceHelper.QrCodeInfoCallBack() {
                @Override
                public void findDeviceBindInfo(DeviceAddInfo deviceAddInfo) {
                    // The network is checked before any result is returned; without it the preview
                    // restarts after 100 ms so the user can scan again.
                    if (!NetworkUtils.isNetworkAvailable(DeviceQrCodeScanActivity.this)) {
                        ToastUtils.showS(R.string.net_error);
                        restartPreviewAfterDelay(100);
                        return;
                    }
                    Intent intent = new Intent();
                    // qr_type 1 marks a bind payload under key deviceBindQrCodeInfo, while the
                    // share branch uses 2 and key device_share_info, so the caller branches on
                    // qr_type.
                    intent.putExtra("qr_type", 1);
                    intent.putExtra("deviceBindQrCodeInfo", deviceAddInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void findDeviceShareInfo(DeviceShareInfo deviceShareInfo) {
                    if (!NetworkUtils.isNetworkAvailable(DeviceQrCodeScanActivity.this)) {
                        ToastUtils.showS(R.string.net_error);
                        restartPreviewAfterDelay(100);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("qr_type", 2);
                    intent.putExtra("device_share_info", deviceShareInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFail(int code) {
                    // Codes other than -1, -2 and -3 fall through with no dialog and no preview
                    // restart.
                    switch (code) {
                        case -1:
                            showInvalidQrCodeTipDialog();
                            break;
                        case -2:
                            showNoSupportDeviceDialog();
                            break;
                        case -3:
                            showDeviceExistDialog();
                            break;
                    }
                }
            });
        }
    }

    /**
     * @Description: 显示无效的二维码提示
     */
    private void showInvalidQrCodeTipDialog() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(com.taltalia.eye.R.string.device_qr_error_prompt);
        tipDialog.setPositiveClickListener(com.taltalia.eye.R.string.general_confirm, new TipDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                // Scanning resumes at once with zero delay before the dialog closes.
                restartPreviewAfterDelay(0);
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * @Description: 提示不支持该类型设备
     */
    private void showNoSupportDeviceDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.setMessage(com.taltalia.eye.R.string.device_qr_error_no_support);
        dialog.setPositiveClickListener(com.taltalia.eye.R.string.general_confirm, new TipDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                // A bare result code of -2 with no Intent tells the caller that the device type is
                // unsupported, as distinct from RESULT_OK or a cancel.
                setResult(-2);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 设备已存在
     */
    private void showDeviceExistDialog() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(com.taltalia.eye.R.string.device_exist);
        tipDialog.setPositiveClickListener(com.taltalia.eye.R.string.general_confirm, new TipDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                restartPreviewAfterDelay(0);
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.capture;
    }

    @Override
    protected int getPreviewViewId() {
        return R.id.preview_view;
    }

    @Override
    protected int getViewfinderViewId() {
        return R.id.viewfinder_view;
    }
}
