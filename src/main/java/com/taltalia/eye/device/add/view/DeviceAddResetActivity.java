/*
 * Shows the reset prompt that comes before adding a device, and checks location before moving on.
 * The presenter is built in createPresenter and started from processLogic; it calls back showHint
 * to pick the prompt layout and showCheckSuccess to open the Wi-Fi entry screen. The Next button
 * passes only when location services are on, either directly or after a settings screen or dialog
 * returns through onActivityResult. Each success path asks for the location permission and then
 * calls the presenter's next(). The "not reset" link opens a hint screen, and a confirmed result
 * from it replays the Next click.
 */
package com.taltalia.eye.device.add.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddActivity;
import com.taltalia.eye.device.add.contract.DeviceAddResetContract;
import com.taltalia.eye.device.add.model.DeviceAddResetModel;
import com.taltalia.eye.device.add.presenter.DeviceAddResetPresenter;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

/**
 * activity prompting the user to reset the device before adding it
 */
public class DeviceAddResetActivity extends BaseDeviceAddActivity<DeviceAddResetContract.Presenter> implements DeviceAddResetContract.View {

    /**
     * Request codes that onActivityResult matches against; each must differ from the others and
     * from the literal 10 handled there.
     */
    private static final int REQUEST_CODE_CONFIG = 0;
    private final static int REQUEST_CODE_HINT = 1;
    private final static int REQUEST_CODE_LOCATION_OPEN_SETTING = 2;

    @BindView(R.id.iv_hint_img)
    LottieAnimationView ivHintImg;
    @BindView(R.id.tv_hint_txt)
    TextView tvHintTxt;
    @BindView(R.id.sv_hint)
    ScrollView svHint;
    @BindView(R.id.tv_not_reset)
    TextView tvNotReset;
    @BindView(R.id.bt_next)
    Button btNext;

    @OnClick(value = {R.id.bt_next, R.id.tv_not_reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // With location services off, the permission request and next() are not reached.
                // The user is sent to turn location on, and onActivityResult picks up from there.
                if (!QvWifiUtil.CheckLocationService()) {
                    LogUtil.i("location failed");
                    // A request through Google Play services is used when they are available;
                    // otherwise a dialog leads to the system location settings.
                    if (QvWifiUtil.isGooglePlayServiceAvailable(this)) {
                        QvWifiUtil.DisplayLocationSettingsRequest(this);
                    } else {
                        MyDialog2.Builder.ShowCommonDialog(this, R.string.key_device_add_open_location, () -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_OPEN_SETTING));
                    }
                } else {
                    // next() runs only from the permission callback, so the presenter never
                    // proceeds without location access.
                    QvPermissionUtils.location(mContext, () -> getP().next());
                }
                break;
            case R.id.tv_not_reset:
                startActivityForResult(DeviceAddResetHintActivity.class, REQUEST_CODE_HINT);
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONFIG:
                // Any result other than canceled ends this screen. A canceled result carries the
                // chosen "type_add", which defaults to 0 when absent, into the device config.
                if (resultCode != RESULT_CANCELED) {
                    finish();
                } else {
                    if (data == null) {
                        LogUtil.e("data is null!");
                        return;
                    }
                    int type = data.getIntExtra("type_add", 0);
                    deviceAddInfo.getDeviceConfigInfo().setConfigDefault(type);
                }
                break;
            case REQUEST_CODE_HINT:
                if (resultCode == RESULT_OK) {
                    // The null check covers a result that arrives after the views were unbound;
                    // the replayed click runs the same location check as a tap.
                    if (btNext != null) {
                        btNext.performClick();
                    }
                }
                break;
            case REQUEST_CODE_LOCATION_OPEN_SETTING:
                // Location is checked again here because the user may return from settings without
                // turning it on, and then nothing happens.
                if (QvWifiUtil.CheckLocationService()) {
                    QvPermissionUtils.location(mContext, () -> getP().next());
                }
                break;
            // result of the location settings request
            case 10:
                LogUtil.i("location failed:" + resultCode);
                switch (resultCode) {
                    case RESULT_CANCELED: {
                        LogUtil.i("location request cancel");
                        break;
                    }
                    // -1 is RESULT_OK, so only a successful settings request goes on to the
                    // permission and next().
                    case -1:
                        LogUtil.i("location request success");
                        QvPermissionUtils.location(mContext, () -> getP().next());
                        break;
                }
                break;
        }
    }

    @Override
    public DeviceAddResetContract.Presenter createPresenter() {
        return new DeviceAddResetPresenter(new DeviceAddResetModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    public void setListener() {
        setRightBackBtn();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset;
    }

    @Override
    public void showHint(int type) {
        // type -1 shows the scrolling hint and hides the "not reset" link. Any other type shows
        // the animated hint. Types 0 and 1 keep the layout's default text, and any other value,
        // for example 2, switches the text and also hides the link.
        if (type == -1) {
            svHint.setVisibility(View.VISIBLE);
            tvNotReset.setVisibility(View.INVISIBLE);
        } else {
            tvHintTxt.setVisibility(View.VISIBLE);
            ivHintImg.setVisibility(View.VISIBLE);
            if (type != 0 && type != 1) {
                tvHintTxt.setText(R.string.key_device_reset_hint_monitor);
                tvNotReset.setVisibility(View.INVISIBLE);
            }
            ivHintImg.setAnimation(R.raw.lottie_iot_reset);
            // The reset animation loops until the activity goes away.
            ivHintImg.setRepeatCount(ValueAnimator.INFINITE);
            ivHintImg.playAnimation();
        }
    }

    @Override
    public void showCheckSuccess() {
        startActivity(DeviceAddRouterInfoActivity.class);
    }

    @Override
    public void showChooseConfigWay() {
        QvToastUtil.showS("Currently,Ap configuration is not supported");
    }
}
