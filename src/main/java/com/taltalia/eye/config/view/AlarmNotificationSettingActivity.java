package com.taltalia.eye.config.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.util.SpUtil;

/**
 * In-app alarm notification settings, for systems without notification channels (below API 26;
 * ConfigFragment opens the system channel page on newer ones). Each switch is saved as soon as it
 * changes and AlarmPushProcessor reads it for the next alarm. While do-not-disturb is on, alarms
 * are dropped, so the vibration and sound rows are hidden.
 */
public class AlarmNotificationSettingActivity extends TitlebarBaseActivity {

    @BindView(R.id.cb_config_alarm_no_disturb)
    CheckBox cbNoDisturb;
    @BindView(R.id.cb_config_alarm_vibration)
    CheckBox cbVibration;
    @BindView(R.id.cb_config_alarm_sound)
    CheckBox cbSound;
    @BindView(R.id.ll_config_alarm_remind)
    LinearLayout llAlarmRemind;

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_alarm_notification_setting;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.alarm_push_notification));
        // Set before the listeners are attached, so showing the stored state writes nothing.
        SpUtil sp = SpUtil.getInstance();
        cbNoDisturb.setChecked(sp.getNoDisturb());
        cbVibration.setChecked(sp.getVibration());
        cbSound.setChecked(sp.getNotificationSound());
        showAlarmRemind(sp.getNoDisturb());
    }

    @Override
    public void setListener() {
        cbNoDisturb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtil.getInstance().setNoDisturb(isChecked);
            showAlarmRemind(isChecked);
        });
        cbVibration.setOnCheckedChangeListener((buttonView, isChecked) ->
                SpUtil.getInstance().setVibration(isChecked));
        cbSound.setOnCheckedChangeListener((buttonView, isChecked) ->
                SpUtil.getInstance().setNotificationSound(isChecked));
    }

    private void showAlarmRemind(boolean isNoDisturb) {
        llAlarmRemind.setVisibility(isNoDisturb ? View.GONE : View.VISIBLE);
    }
}
