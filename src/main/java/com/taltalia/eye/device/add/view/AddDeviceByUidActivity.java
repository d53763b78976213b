/*
 * Lets the user add a device by typing a UID, by scanning a QR code, or by IP address, and each
 * route ends in AddDeviceActivity started for a result. Both the scanned route and the typed route
 * pass an account login check first. That check is given a request code (REQUEST_CODE_QR_LOGIN or
 * REQUEST_CODE_MANUAL_LOGIN), and the matching branch of onActivityResult resumes the flow when
 * that request returns RESULT_OK. devBindInfo carries the scanned info across that round trip.
 * qvObservable holds the latest cloud add-ability check, so it can be stopped before a new one
 * starts and when the activity is destroyed.
 */
package com.taltalia.eye.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.DeviceAddHelper;
import com.taltalia.eye.device.add.contract.AddDeviceByUidContract;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.model.AddDeviceByUidModel;
import com.taltalia.eye.device.add.presenter.AddDeviceByUidPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.widget.MyButtonEditText;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTextUtil;

public class AddDeviceByUidActivity extends TitlebarBaseActivity<AddDeviceByUidContract.Presenter> implements AddDeviceByUidContract.View {
    /**
     * onActivityResult tells the scan, add and two login round trips apart by these codes, so each
     * value must stay distinct.
     */
    private static final int REQUEST_CODE_QR_SCAN = 1;
    private static final int REQUEST_CODE_ADD_DEVICE = 2;
    private static final int REQUEST_CODE_QR_LOGIN = 3;
    private static final int REQUEST_CODE_MANUAL_LOGIN = 4;

    @BindView(R.id.device_et_uid)
    MyButtonEditText etUid;
    @BindView(R.id.device_bt_next)
    Button btnNext;
    @BindView(R.id.tv_device_ip_add)
    TextView tvIpAdd;

    /**
     * Info read from the last scanned QR code, kept so the add can resume after the login result
     * arrives; it is cleared when that login does not return RESULT_OK.
     */
    private DeviceAddInfo devBindInfo;
    /**
     * Handle to the most recent cloud add-ability check; it is stopped before another check
     * replaces it and again in onDestroy.
     */
    private QvObservable qvObservable;

    @Override
    public AddDeviceByUidContract.Presenter createPresenter() {
        return new AddDeviceByUidPresenter(new AddDeviceByUidModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_add_device_by_uid;
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.add_dev));
    }

    @Override
    public void setListener() {
        // The end button of the UID field opens the scanner, and only the key_add_ip_device phrase
        // inside tvIpAdd is made clickable to start the IP route.
        InputCheckHelper.setDeviceUidInputFilter(etUid);
        etUid.setOnClickButtonEnd(v -> jumpToScanQrCode());
        QvTextUtil.setClickText(tvIpAdd, getString(R.string.key_add_ip_device),
                new QvTextUtil.ClickBlock(getString(R.string.key_add_ip_device), true, R.color.public_text,
                        v -> addDeviceByIp()));
    }

    @Override
    public void jumpToScanQrCode() {
        // The scanner opens only from the camera permission helper's callback, and its result
        // comes back under REQUEST_CODE_QR_SCAN.
        QvPermissionUtils.launchCamera(getActivity(), () -> {
            Intent intent = new Intent(getActivity(), DeviceQrCodeScanActivity.class);
            intent.putExtra("support_qr_type", 65535);
            startActivityForResult(intent, REQUEST_CODE_QR_SCAN);
        });
    }

    @Override
    public void jumpToAddDevice(String uid) {
        // Typed-UID route: nothing opens unless DeviceAddHelper accepts the UID, which is then
        // passed as the "dev_uId" extra.
        if (DeviceAddHelper.getInstance().checkDeviceAddAble(this, uid)) {
            Intent intent = new Intent(this, AddDeviceActivity.class);
            intent.putExtra("dev_uId", uid);
            startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
        }
    }

    @Override
    public void jumpToAddDevice(DeviceAddInfo deviceBind) {
        // Scanned route: a null info is ignored; otherwise the whole parcelable goes under
        // "deviceBindQrCodeInfo", the same key the scan result is read from.
        if (deviceBind == null) return;
        Intent intent = new Intent(getActivity(), AddDeviceActivity.class);
        intent.putExtra("deviceBindQrCodeInfo", deviceBind);
        startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_QR_SCAN:
                if (resultCode == RESULT_OK && data != null) {
                    devBindInfo = data.getParcelableExtra("deviceBindQrCodeInfo");
                    if (devBindInfo == null) break;

                    // Any earlier cloud check is stopped first, because the assignment below would
                    // otherwise overwrite its handle while it keeps running.
                    if (qvObservable != null) qvObservable.stop();

                    // When the login check passes, the cloud check runs now and its callback opens
                    // AddDeviceActivity with the stored devBindInfo. Otherwise the
                    // REQUEST_CODE_QR_LOGIN branch below resumes with the same devBindInfo.
                    if (DeviceAddHelper.getInstance()
                            .checkAccountLoginStatus(mContext, REQUEST_CODE_QR_LOGIN)) {
                        qvObservable = DeviceAddHelper.getInstance()
                            .checkDeviceCloudAddAble(this, devBindInfo.getUid(), result -> jumpToAddDevice(devBindInfo));
                    }
                }
                break;
            case REQUEST_CODE_ADD_DEVICE:
                // An OK result from the add screen closes this screen as well. Code 100 is copied,
                // with its data, into this activity's result before closing. Any other code keeps
                // the user here.
                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == 100) {
                    setResult(100, data);
                    finish();
                }
                break;
            case REQUEST_CODE_QR_LOGIN:
                // This branch relies on devBindInfo still holding the info stored by the
                // REQUEST_CODE_QR_SCAN branch.
                if (resultCode == RESULT_OK) {
                    // 添加设备
                    qvObservable = DeviceAddHelper.getInstance()
                        .checkDeviceCloudAddAble(this, devBindInfo.getUid(), result -> jumpToAddDevice(devBindInfo));
                } else {
                    // 未登录的清除devBindInfo
                    devBindInfo = null;
                }
                break;
            case REQUEST_CODE_MANUAL_LOGIN:
                // After a manual-route login, the UID field is read again and the button path
                // reruns once the cloud check passes; dealClickBtnNext then checks login again
                // before opening the add screen.
                if (resultCode != RESULT_OK) break;

                qvObservable = DeviceAddHelper.getInstance()
                        .checkDeviceCloudAddAble(this, etUid.getText().toString().trim(),
                                result -> dealClickBtnNext());
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.device_bt_next)
    public void onViewClicked(View view) {
        // ClickFilter drops repeated clicks on the same id. A click that gets through stops any
        // running cloud check before starting over.
        if (ClickFilter.filter(view.getId())) return;
        switch (view.getId()) {
            case R.id.device_bt_next:
                if (qvObservable != null) qvObservable.stop();
                dealClickBtnNext();
                break;
        }
    }

    private void dealClickBtnNext() {
        // Whitespace-only input counts as empty: "  " trims to "", shows the prompt, and returns.
        String uid = etUid.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            showMessage(R.string.device_input_cloud_id);
            return;
        }
        // If the login check fails here, REQUEST_CODE_MANUAL_LOGIN brings control back to
        // onActivityResult.
        if (DeviceAddHelper.getInstance().checkAccountLoginStatus(mContext, REQUEST_CODE_MANUAL_LOGIN)) {
            jumpToAddDevice(uid);
        }
    }

    private void addDeviceByIp() {
        // The IP route skips the UID and login checks. It forwards the device_type extra from this
        // activity's own intent, or 6 when that extra is absent.
        Intent intent = new Intent(this, AddDeviceActivity.class);
        intent.putExtra("device_add_type_ip", true);
        intent.putExtra("device_type", getIntent().getIntExtra("device_type", 6));
        startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending cloud check when the activity is destroyed.
        if (qvObservable != null) qvObservable.stop();
    }
}
