/*
 * Collects a device uid and auth code, then starts adding the device once the user confirms and
 * the login checks pass. The confirm button is enabled only while both fields pass their not-empty
 * checks. If a uid is passed in the intent, it is filled in and its field hidden. On confirm,
 * checkAccountLoginStatus either allows startAdd at once or starts a login request. The result of
 * that request comes back in onActivityResult, which runs a cloud check whose callback calls
 * startAdd. startAdd builds a DeviceAddInfo and opens the reset or status query screen depending
 * on addType.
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

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.common.DeviceAddHelper;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;
import com.taltalia.publico.entity.QvObservable;

public class DeviceInfoInputActivity extends BaseDeviceAddActivity {

    /**
     * Links the login request started on confirm to the check in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;
    @BindView(R.id.et_uid)
    MyClearEditView etUid;
    @BindView(R.id.et_password)
    MyPasswordEditView etPassword;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Read from the intent and possibly null; startAdd then uses an empty type.
     */
    private DeviceConfigInfo deviceConfigInfo;
    /**
     * Set by the not-empty checks; confirm is enabled only when both are true.
     */
    private boolean enablePassword;
    private boolean enableUid;
    /**
     * The cloud check started after login; it is stopped on a new confirm and on destroy.
     */
    private QvObservable qvObservable;

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; all logic is in this activity and DeviceAddHelper.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    public void setListener() {
        super.setListener();
        setTopMoveView(tbMain);
        InputCheckHelper.setNotEmptyCheck(etUid,
                getString(R.string.general_input_empty), enabled -> {
                    enableUid = enabled;
                    checkStatus();
                });
        InputCheckHelper.setDeviceUidInputFilter(etUid.getEtInput());
        InputCheckHelper.setNotEmptyCheck(etPassword,
                getString(R.string.general_input_empty), enabled -> {
                    enablePassword = enabled;
                    checkStatus();
                });
        InputCheckHelper.setQvDeviceAuthCodeInputFilter(etPassword.getEtInput());
        // Sets the initial state: both flags start false, so confirm starts disabled.
        checkStatus();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        String deviceUid = getIntent().getStringExtra("intent_device_uid");
        deviceConfigInfo = getIntent().getParcelableExtra("device_config_info");
        // With a uid supplied, only the password is asked for, and the hint changes to match.
        if (!TextUtils.isEmpty(deviceUid)) {
            etUid.setEditText(deviceUid);
            etUid.setVisibility(View.GONE);
            tvHint.setText(R.string.key_check_code_device_add_input_password_hint);
        } else {
            tvHint.setText(R.string.key_check_code_device_add_input_hint);
        }
    }

    @OnClick({R.id.cl_background, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_background:
                hideSoftInput();
                break;
            case R.id.bt_confirm:
                String uid = etUid.getInputText();
                String inputText = etPassword.getInputText();
                if (uid.isEmpty() || uid.length() < 4 || inputText.isEmpty()) {
                    //uid 为空、长度小于4或者密码为空时，直接提示
                    showMessage(R.string.key_uid_input_error);
                    return;
                }
                // Stops an earlier cloud check so its callback can't call startAdd as well.
                if (null != qvObservable) {
                    qvObservable.stop();
                }
                // When this returns false, the add resumes only through onActivityResult with
                // REQUEST_CODE.
                if(DeviceAddHelper.getInstance().checkAccountLoginStatus(mContext, REQUEST_CODE)){
                    startAdd();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Rereads the uid at result time; the callback ignores isAppLogin and always calls
            // startAdd.
            qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(this, etUid.getInputText(), isAppLogin -> startAdd());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != qvObservable) {
            qvObservable.stop();
        }
    }

    private void startAdd() {
        String uid = etUid.getInputText();
        String inputText = etPassword.getInputText();

        // Nothing is built or opened unless DeviceAddHelper accepts this uid.
        if (DeviceAddHelper.getInstance().checkDeviceAddAble(this, uid)) {
            deviceAddInfo = new DeviceAddInfo();
            // The uid doubles as the AP password.
            deviceAddInfo.setApPassword(uid);
            deviceAddInfo.setUid(uid);
            deviceAddInfo.setAuthCode(inputText);
            deviceAddInfo.setType(null != deviceConfigInfo ? deviceConfigInfo.getAlias() : "");
            deviceAddInfo.setDeviceConfigInfo(deviceConfigInfo);
            // addType 2 goes to the reset screen; every other value goes to the status query
            // screen.
            startActivity(addType == 2 ? DeviceAddResetActivity.class : DeviceAddStatusQueryActivity.class);
        }
    }

    private void checkStatus() {
        btConfirm.setEnabled(enableUid && enablePassword);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info_input;
    }
}
