/*
 * Lets the user change a device's verification code in one of three modes taken from the intent.
 * processLogic reads the mode and share flag, passes the mode to the presenter, and attaches input
 * checks to the new and confirm fields. The presenter decides through showOrHideOldPassword
 * whether the old code is needed. The confirm button is enabled only while both statusOld and
 * statusNew are true. Device-change events are remembered in isDeviceChangeMessage, so a listener
 * the presenter registers later is still told about a change.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.eye.device.manage.model.DeviceVerifyCodeModifyModel;
import com.taltalia.eye.device.manage.presenter.DeviceVerifyCodeModifyPresenter;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvSoftKeyBoardListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调用此界面时通过Intent设置显示模式
 * {@link #INTENT_MODIFY_TYPE} 模式
 */
public class DeviceVerificationCodeModifyActivity
        extends BaseDeviceActivity<DeviceVerificationCodeModifyContract.Presenter>
        implements DeviceVerificationCodeModifyContract.View {
    /**
     * Intent extra holding TYPE_DEVICE, TYPE_UNLOCK or TYPE_INIT; when the extra is absent,
     * TYPE_DEVICE is used.
     */
    public static final String INTENT_MODIFY_TYPE = "intent_modify_type";
    public static final String INTENT_IS_SHARE_DEVICE = "intent_is_share_device";
    public static final int TYPE_DEVICE = 0;// 普通修改设备特征码
    public static final int TYPE_UNLOCK = 1;// 用户解锁后修改设备特征码
    /**
     * Only TYPE_INIT is told apart in this class; the other two values share one branch here and
     * reach the presenter unchanged.
     */
    public static final int TYPE_INIT = 3;// 初始化密码
    @BindView(R.id.sv_window) ScrollView svWindow;
    @BindView(R.id.tv_hint) TextView tvHint;
    @BindView(R.id.cev_old) MyCheckEditView cevOld;
    @BindView(R.id.cev_new) MyCheckEditView cevNew;
    @BindView(R.id.cev_confirm) MyCheckEditView cevConfirm;
    @BindView(R.id.bt_confirm) Button btConfirm;
    int modifyType;
    /**
     * Both start false, so the confirm button stays disabled until showOrHideOldPassword and the
     * new-code check have each reported.
     */
    private boolean statusOld;
    private boolean statusNew;
    private boolean isInit;// 是否是初始化密码
    // 是否是共享设备
    private boolean isShareDevice;
    // 当前设备可能在修改过程中状态发生改变
    private boolean isDeviceChangeMessage;
    /**
     * Set by the presenter; it may arrive after a device-change event, which the flag below
     * covers.
     */
    private DeviceVerificationCodeModifyContract.DeviceStateChangeListener deviceStateChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev_verification_code_modify;
    }

    @Override
    public DeviceVerificationCodeModifyContract.Presenter createPresenter() {
        return new DeviceVerifyCodeModifyPresenter(new DeviceVerifyCodeModifyModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Stays disabled until checkStatus finds both inputs valid.
        btConfirm.setEnabled(false);
    }

    @Override
    public void setListener() {
        super.setListener();
        // When the keyboard opens the scroll view moves to the bottom to keep the fields and
        // button visible; when it closes it moves back to the top.
        QvSoftKeyBoardListener.SetListener(DeviceVerificationCodeModifyActivity.this, (isOpen, keyboardHeight) -> {
            if (isOpen) {
                svWindow.smoothScrollTo(0, svWindow.getHeight());
            } else {
                svWindow.smoothScrollTo(0, 0);
            }

        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void processLogic() {
        super.processLogic();
        modifyType = getIntent().getIntExtra(INTENT_MODIFY_TYPE, TYPE_DEVICE);
        isShareDevice = getIntent().getBooleanExtra(INTENT_IS_SHARE_DEVICE, false);
        // Sent before the checks below because they read device.
        getP().setDevice(modifyType);

        // Shared by both branches; each new-code check result updates statusNew and re-evaluates
        // the button.
        InputCheckHelper.OnCheckListener listener = status -> {
            statusNew = status;
            checkStatus();
        };
        // 普通修改 || 解锁修改
        if (modifyType != TYPE_INIT) {
            // The same check as the init branch below; the branches differ only in hint text and
            // isInit.
            InputCheckHelper.setDeviceVerificationCodeCheck(device, cevNew, cevConfirm, listener);
            tvHint.setText(R.string.key_modify_check_code);
        } else {
            // 初始化密码
            isInit = true;
            InputCheckHelper.setDeviceVerificationCodeCheck(device, cevNew, cevConfirm, listener);
            tvHint.setText(R.string.key_check_code_init_pwd_hint);
        }
        setTransparentTitleBar(!isInit);
        // In init mode a right back button is added, and back presses lead to the main screen
        // instead of the previous one.
        if (isInit) setRightBackBtn();
    }

    @OnClick({ R.id.bt_confirm, R.id.ll_background })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // Cleared on each confirm, so only device changes after this attempt are replayed
                // to a listener registered later.
                isDeviceChangeMessage = false;
                // The old field's text is sent even when it is hidden; the presenter decides
                // whether to use it.
                getP().modify(cevOld.getInputText(), cevNew.getInputText());
                break;
            case R.id.ll_background:
                hideSoftInput();
                break;
        }
    }

    /**
     * 修改成功
     */
    @Override
    public void showModifySuccess() {
        showMessage(R.string.general_modify_success);
        // The share check comes first, so a shared device in init mode just finishes and does not
        // go to the main screen.
        if (isShareDevice) {
            finish();
        } else if (isInit) {
            // 初始化密码，返回主界面
            backToMain();
        } else {
            // Only this path reports RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 设置设备连接状态变化监听
     */
    @Override
    public void setDeviceStateChangeListener(DeviceVerificationCodeModifyContract.DeviceStateChangeListener listener) {
        this.deviceStateChangeListener = listener;
        // Replays a change that arrived before the listener existed.
        if (isDeviceChangeMessage) listener.onChange();// 监听设备变化，回调
    }

    /**
     * 是否显示原密码输入框
     */
    @Override
    public void showOrHideOldPassword(boolean visible) {
        // GONE removes the field from the layout rather than leaving a blank space.
        cevOld.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            InputCheckHelper.setNotEmptyCheck(cevOld, status -> {
                statusOld = status;
                checkStatus();
            });
        } else {
            // 不显示原密码
            statusOld = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceChangeMessage");
        // Events for other devices are ignored; the device id is compared with the event's uid.
        if (device.getCid().equals(event.getUid())) {
            // 可能在修改过程中，设备发生监听，此时界面未准备好，存为true
            isDeviceChangeMessage = true;
            // Without a listener yet, the flag alone keeps the event for
            // setDeviceStateChangeListener.
            if (deviceStateChangeListener != null) deviceStateChangeListener.onChange();
        }
    }

    private void checkStatus() {
        // For example, with the old field hidden statusOld is true, so the button follows
        // statusNew alone.
        btConfirm.setEnabled(statusOld && statusNew);
    }

    @Override
    public void onBackPressed() {
        if (isInit) {
            backToMain();// 初始化的时候，强制返回主界面
        } else {
            super.onBackPressed();
        }
    }
}
