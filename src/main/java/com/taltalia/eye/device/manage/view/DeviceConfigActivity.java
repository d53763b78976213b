/*
 * Shows the settings rows of one device and routes each tap to a dialog, to the presenter or to
 * another screen. On each resume, once both device and channel are set, the presenter queries the
 * current state. It answers through showOrHideView, showName, showNameStatus and showBatterInfo.
 * Taps arrive in onViewClicked. Renaming and deleting go through dialogs whose confirm action
 * calls the presenter, and a successful delete closes the screen.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.alarm.view.AlarmSettingDetailActivity;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceConfigContract;
import com.taltalia.eye.device.manage.model.DeviceConfigModel;
import com.taltalia.eye.device.manage.presenter.DeviceConfigPresenter;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.share.view.DeviceShareManageActivity;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.Locale;

/**
 * Description : 设备设置界面
 * Settings of one device (devices of model 3 use DeviceConfigVActivity): name, control, share,
 * push, alarm, recording schedule, advanced settings, details and delete. The presenter decides
 * which rows are shown; the rows it leaves alone keep the layout's visibility.
 * Intent: "intent_device_uid" (see BaseDeviceActivity).
 */
public class DeviceConfigActivity extends BaseDeviceActivity<DeviceConfigContract.Presenter>
        implements DeviceConfigContract.View {

    TextView tvDeviceName;
    LinearLayout llDeviceName;
    ImageView ivNameArrow;
    TextView tvControl;
    TextView tvShare;
    TextView tvPushSettings;
    TextView tvAlarmSettings;
    TextView tvRecordSchedule;
    TextView tvAdvanceSettings;
    TextView tvDetail;
    Button btDelete;
    View vDetail;
    View vShare;
    View vAlarmSettings;
    View vRecordSchedule;
    View vAdvanceSettings;
    View vBatter;
    ImageView ivBatter;
    TextView tvBatter;
    LinearLayout llBatter;

    @Override
    public DeviceConfigContract.Presenter createPresenter() {
        return new DeviceConfigPresenter(new DeviceConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_setting));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from the sub screens, whose changes (name, bind state, abilities)
        // decide the rows.
        if (device != null && channel != null) {
            getP().queryCurrentState();
        }
    }

    /**
     * Type codes are DeviceConfigContract.SHOW_OR_HIDE_*; each row hides together with its
     * divider. Any other code is ignored.
     */
    @Override
    public void showOrHideView(int type, boolean toShow) {
        // GONE removes the row and its divider from the layout, so the remaining rows close up.
        int visible = toShow ? View.VISIBLE : View.GONE;
        switch (type) {
            case DeviceConfigContract.SHOW_OR_HIDE_NAME:
                llDeviceName.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_CONTROL:
                tvControl.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_SHARE:
                tvShare.setVisibility(visible);
                vShare.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_PUSH_SETTINGS:
                tvPushSettings.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_ALARM_SETTINGS:
                tvAlarmSettings.setVisibility(visible);
                vAlarmSettings.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_RECORD:
                tvRecordSchedule.setVisibility(visible);
                vRecordSchedule.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_ADVANCE:
                tvAdvanceSettings.setVisibility(visible);
                vAdvanceSettings.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_DETAIL:
                tvDetail.setVisibility(visible);
                vDetail.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_DELETE:
                btDelete.setVisibility(visible);
                break;
            case DeviceConfigContract.SHOW_OR_HIDE_BATTER:
                llBatter.setVisibility(visible);
                vBatter.setVisibility(visible);
                break;
            default:
                break;
        }
    }

    @Override
    public void showName(String name) {
        tvDeviceName.setText(name);
    }

    /**
     * false: the name can't be changed here (no arrow, no taps).
     */
    @Override
    public void showNameStatus(boolean isOK) {
        // INVISIBLE rather than GONE keeps the arrow's space, so the name text stays in the same
        // place whether or not it can be edited.
        ivNameArrow.setVisibility(isOK ? View.VISIBLE : View.INVISIBLE);
        llDeviceName.setClickable(isOK);
    }

    @Override
    public void showDeleteSuccess() {
        // Finishing right after the toast leaves the settings of a device that no longer exists.
        showMessage(R.string.delete_succeed);
        finish();
    }

    /**
     * value is the charge in percent; a status other than 0 marks the icon as charging.
     */
    @Override
    public void showBatterInfo(int value, int status) {
        // Locale.ENGLISH keeps the digits ASCII in any app language, and %% is a literal percent
        // sign. A value of 75 shows as "75%".
        tvBatter.setText(String.format(Locale.ENGLISH, "%d%%", value));
        // Drives the icon's activated state; a status of 0 clears it.
        ivBatter.setActivated(status != 0);
    }

    public void onViewClicked(View view) {
        // A true result from ClickFilter.filter for this view id drops the tap.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_device_name:
                showModifyDeviceNameDialog();
                break;
            case R.id.tv_control:
                // Control, alarm, record schedule and advanced settings go through
                // startActivityOnBind, while share, push and detail use plain startActivity.
                startActivityOnBind(DeviceControlActivity.class);
                break;
            case R.id.tv_share:
                // The share screen receives only the uid, under its own key dev_uId.
                startActivity(DeviceShareManageActivity.class, intent -> intent.putExtra("dev_uId", uid));
                break;
            case R.id.tv_push_settings:
                startActivity(AlarmSettingDetailActivity.class,
                        intent -> intent.putExtra("channel_card", (Parcelable) channel.convertChannelCard()));
                break;
            case R.id.tv_alarm_settings:
                startActivityOnBind(DeviceAlarmConfigActivity.class);
                break;
            case R.id.tv_record_schedule:
                startActivityOnBind(DeviceVideoProgramActivity.class);
                break;
            case R.id.tv_advance_settings:
                startActivityOnBind(DeviceAdvanceConfigActivity.class);
                break;
            case R.id.tv_detail:
                startActivity(DeviceDetailActivity.class);
                break;
            case R.id.bt_delete:
                // The presenter deletes only after the user confirms the dialog.
                MyDialog2.Builder.ShowCommonDialog(mContext, R.string.resure_delete, () -> getP().deleteDevice());
                break;
            default:
                break;
        }
    }

    /**
     * Same limits as the other device name dialogs: 60 bytes, no '<' or '>'.
     */
    private void showModifyDeviceNameDialog() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(R.string.device_modify_dev_name);
        dialog.setEditHintText(R.string.devices_alias);
        // Pre-fills the name shown on screen. The confirm action compares against
        // device.getDeviceName() instead.
        dialog.setEtMessage(tvDeviceName.getText().toString());
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            // Trimmed first, so "  Cam 1 " becomes "Cam 1", and a name made only of spaces counts
            // as empty.
            String newName = dialog.getEditText().trim();
            if (TextUtils.isEmpty(newName)) {
                showMessage(R.string.input_device_name);
                // Returns before dismiss, so the dialog stays open for another try.
                return;
            }
            dialog.dismiss();
            // An unchanged name sends no request. With the device named "Cam 1", entering " Cam 1"
            // trims to the same string and only closes the dialog.
            if (!newName.equals(device.getDeviceName())) {
                getP().modifyDeviceName(newName);
            }
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }
}
