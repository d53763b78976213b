/*
 * Shows and edits the alarm settings of one channel: which alarm types are enabled, whether push
 * alerts reach this phone, and a list of alarm events. A channel card comes in with the intent.
 * processLogic turns it into a Channel and an optional channel number, then asks the presenter for
 * the push state and the event list, which arrive back through the show and refresh methods. The
 * type checkboxes keep a list of selected type codes in step, the select-all box shows whether
 * every code is selected, and the save button passes mChannel and mChannelNo to the presenter.
 * When the code itself changes a checkbox, listeners are kept out either by detaching them or
 * through the isFromUser flag.
 */
package com.taltalia.eye.alarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.Player.Core.PlayerClient;
import com.Player.Source.TAlarmSetInfor;
import com.taltalia.eye.R;
import com.taltalia.eye.alarm.adapter.AlarmEventAdapter;
import com.taltalia.eye.alarm.contract.AlarmSettingDetailContract;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.model.AlarmSettingDetailModel;
import com.taltalia.eye.alarm.presenter.AlarmSettingDetailPresenter;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmSettingDetailActivity extends TitlebarBaseActivity<AlarmSettingDetailPresenter> implements
    AlarmSettingDetailContract.View, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.alarm_cb_type_all)
    public CheckBox cbTypeAll;

    @BindView(R.id.alarm_rl_smart_alarms)
    public RelativeLayout rlSmartAlarms;

    @BindView(R.id.alarm_lv_alarm_event)
    ListView lvAlarmEvent;

    private HashMap<String, Boolean> cbs = new HashMap<>();
    //主类型的checkbox
    private CheckBox cbBlind, cbLoss, cbMotion, cbPushSwitch,
        cbCross, cbArea, cbIn, cbOut, cbTimeOut, cbPickup, cbMove,
        cbFace, cbLoitering, cbParking, cbGathering;
    /**
     * The fourteen type checkboxes in the same order as the codes in strs, so index i of one pairs
     * with index i of the other; initView() builds it and setAllTypeCheckState walks it.
     */
    private CheckBox[] cbArr;

    private ScrollView svTyps;
    /**
     * Type codes, filled in processLogic; onCheckedChanged adds and removes these exact strings in
     * list, and isCheckAll compares against its length of 14.
     */
    private String[] strs;

    private TAlarmSetInfor alarmInfo;
    private StringBuffer alarm = new StringBuffer();
    private String mDevUid;
    private Channel mChannel;
    /**
     * Left null unless processLogic's channel conditions hold, in which case the presenter is
     * given no channel number for the query or the save.
     */
    private Integer mChannelNo;
    private AlarmEventAdapter mAdapter;

    /**
     * Codes of the type boxes that are currently checked; a check adds its code and an uncheck
     * removes the first occurrence of that code.
     */
    private ArrayList<String> list = new ArrayList<String>();

    private ChannelCard mChannelCard;
    /**
     * One-shot flag: while false, the next onCheckedChanged call only resets it to true and
     * returns.
     */
    boolean isFromUser = true;
    private int state = -1;

    private boolean mIsSettingChange = false;

    /**
     * Select-all listener; it is detached whenever the code sets cbTypeAll itself, so only a user
     * tap asks the presenter to switch every type.
     */
    private CompoundButton.OnCheckedChangeListener onCheckAllChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getP().switchAllSelectAlarmTypeState(isChecked);
        }
    };

    @Override
    public AlarmSettingDetailPresenter createPresenter() {
        return new AlarmSettingDetailPresenter(new AlarmSettingDetailModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.alarm_activity_alarm_setting_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no card, getIntentData has already called finish(), so the titlebar setup is
        // skipped. The save button sends whatever mChannel holds at click time, which
        // refreshLocalData may have replaced.
        getIntentData();
        if (mChannelCard == null) {
            return;
        }
        setTitlebar(mChannelCard.getChanName());
        setTitlebarRightBtn(R.drawable.publico_selector_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().updateAlarmSetting(mChannel, mChannelNo);
            }
        });
        rlSmartAlarms.setVisibility(View.VISIBLE);
    }

    /**
     * The card comes from the "channel_card" extra. Without extras or a card the activity finishes.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mChannelCard = intent.getParcelableExtra("channel_card");
        }
        if (mChannelCard != null) {
            // The card's cid becomes mDevUid, the device id that the push-state query uses.
            mDevUid = mChannelCard.getCid();
        } else {
            finish();
        }
    }

    @Override
    public void setListener() {
        // Must run before anything touches the checkboxes, because it finds them, wires their
        // listeners and builds cbArr.
        initView();
        lvAlarmEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                getP().clickAlarmEventListItem(index);
            }
        });
    }

    @Override
    public void processLogic() {
        if (mChannelCard == null) {
            return;
        }
        strs = new String[]{"2", "3", "4", "10", "11", "12", "13", "14", "15", "16", "17", "19", "20", "21"};

        // Channel type 5 cards are converted directly; other types are looked up in DeviceManager
        // by cid and channel number.
        if (mChannelCard.getChannelType() == 5) {
            mChannel = mChannelCard.convertToChannel();
        } else {
            mChannel = DeviceManager.getChannel(mChannelCard.getCid(), mChannelCard.getChannelNo());
        }

        Device device = DeviceManager.getDevice(mChannelCard.getCid());
        // A missing channel or device closes the screen before either query runs.
        if (mChannel == null || device == null) {
            finish();
            return;
        }

        // Set only for non-type-5 channels whose device model is not 2, or that are hs cloud
        // devices, or whose device has several channels; a type-5 card always leaves it null.
        mChannelNo = null;
        //nvr设备-type为5
        //hs主线定义devicemode==2
        if (mChannelCard.getChannelType() != 5
            && (mChannel.getDevice().getDeviceModel() != 2
            || mChannel.isHsCloudDevice() || mChannel.getDevice()
            .isHaveMultiChannel())) {
            mChannelNo = mChannelCard.getChannelNo();
        }

        getP().queryAlarmPushState(mDevUid, mChannelNo);
        getP().queryAlarmEventList(mChannel);
    }

    /**
     * Checks the push switch when any of the six notify slots has the phone-push type and carries
     * the id from SpUtil.getUniqueId() as its parameter; for example, a match in slot 3 alone is
     * enough. Otherwise the switch is cleared. Does nothing while alarmInfo is null. isFromUser is
     * not cleared here, so an actual change reaches onCheckedChanged and the presenter.
     */
    protected void adjustNotifyState() {
        String id = SpUtil.getInstance().getUniqueId();
        if (alarmInfo != null) {

            boolean isSet = (alarmInfo.iNotifyType_1 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH &&
                id.equals(alarmInfo.sNotifyParam_1))
                || (alarmInfo.iNotifyType_2 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH &&
                id.equals(alarmInfo.sNotifyParam_2))
                || (alarmInfo.iNotifyType_3 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH &&
                id.equals(alarmInfo.sNotifyParam_3))
                || (alarmInfo.iNotifyType_4 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH &&
                id.equals(alarmInfo.sNotifyParam_4))
                || (alarmInfo.iNotifyType_5 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH &&
                id.equals(alarmInfo.sNotifyParam_5))
                || (alarmInfo.iNotifyType_6 == PlayerClient.NPC_D_MON_ALARM_NOTIFY_TYPE_PHONE_PUSH &&
                id.equals(alarmInfo.sNotifyParam_6));
            cbPushSwitch.setChecked(isSet);
        }
    }

    /**
     * cbTypeAll comes from ButterKnife binding, so this must run after binding. Every type box and
     * the push switch share this activity as their listener, while select-all gets its own
     * listener.
     */
    private void initView() {
        svTyps = (ScrollView) findViewById(R.id.sv_types);
        cbBlind = (CheckBox) findViewById(R.id.blind_type);
        cbLoss = (CheckBox) findViewById(R.id.loss_type);
        cbMotion = (CheckBox) findViewById(R.id.motion_type);
        cbPushSwitch = (CheckBox) findViewById(R.id.cb_push);

        cbCross = (CheckBox) findViewById(R.id.cross_type);
        cbArea = (CheckBox) findViewById(R.id.area_type);
        cbIn = (CheckBox) findViewById(R.id.in_type);
        cbOut = (CheckBox) findViewById(R.id.out_type);
        cbTimeOut = (CheckBox) findViewById(R.id.foget_type);
        cbPickup = (CheckBox) findViewById(R.id.pickup_type);
        cbMove = (CheckBox) findViewById(R.id.move_type);
        cbFace = (CheckBox) findViewById(R.id.face_type);
        cbLoitering = (CheckBox) findViewById(R.id.loitering_type);
        cbParking = (CheckBox) findViewById(R.id.parking_type);
        cbGathering = (CheckBox) findViewById(R.id.gathering_type);

        cbPushSwitch.setOnCheckedChangeListener(this);
        cbBlind.setOnCheckedChangeListener(this);
        cbLoss.setOnCheckedChangeListener(this);
        cbMotion.setOnCheckedChangeListener(this);
        cbCross.setOnCheckedChangeListener(this);
        cbArea.setOnCheckedChangeListener(this);
        cbIn.setOnCheckedChangeListener(this);
        cbOut.setOnCheckedChangeListener(this);
        cbTimeOut.setOnCheckedChangeListener(this);
        cbPickup.setOnCheckedChangeListener(this);
        cbMove.setOnCheckedChangeListener(this);
        cbFace.setOnCheckedChangeListener(this);
        cbLoitering.setOnCheckedChangeListener(this);
        cbParking.setOnCheckedChangeListener(this);
        cbGathering.setOnCheckedChangeListener(this);
        cbTypeAll.setOnCheckedChangeListener(onCheckAllChangeListener);

        cbArr = new CheckBox[]{cbMotion, cbBlind, cbLoss,
            cbCross, cbArea, cbIn, cbOut, cbTimeOut, cbPickup,
            cbMove, cbFace, cbLoitering, cbParking, cbGathering};
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Consumes the flag set by showAlarmPushStateView, so a change driven by the presenter is
        // not sent back to it as a user action.
        if (!isFromUser) {
            isFromUser = true;
            return;
        }

        // Each type box maps to a fixed strs index (motion 0, blind 1, loss 2, cross 3 through
        // gathering 13) and marks the settings as changed.
        if (buttonView == cbBlind) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[1]);
            } else {
                list.remove(strs[1]);
            }

        } else if (buttonView == cbLoss) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[2]);
            } else {
                list.remove(strs[2]);
            }

        } else if (buttonView == cbMotion) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[0]);
            } else {
                list.remove(strs[0]);
            }

        } else if (buttonView == cbCross) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[3]);
            } else {
                list.remove(strs[3]);
            }

        } else if (buttonView == cbArea) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[4]);
            } else {
                list.remove(strs[4]);
            }

        } else if (buttonView == cbIn) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[5]);
            } else {
                list.remove(strs[5]);
            }

        } else if (buttonView == cbOut) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[6]);
            } else {
                list.remove(strs[6]);
            }

        } else if (buttonView == cbTimeOut) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[7]);
            } else {
                list.remove(strs[7]);
            }

        } else if (buttonView == cbPickup) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[8]);
            } else {
                list.remove(strs[8]);
            }

        } else if (buttonView == cbMove) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[9]);
            } else {
                list.remove(strs[9]);
            }

        } else if (buttonView == cbFace) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[10]);
            } else {
                list.remove(strs[10]);
            }

        } else if (buttonView == cbLoitering) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[11]);
            } else {
                list.remove(strs[11]);
            }

        } else if (buttonView == cbParking) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[12]);
            } else {
                list.remove(strs[12]);
            }

        } else if (buttonView == cbGathering) {
            mIsSettingChange = true;
            if (isChecked) {
                list.add(strs[13]);
            } else {
                list.remove(strs[13]);
            }

        } else if (buttonView == cbPushSwitch) {
            // The push switch goes straight to the presenter and returns before the select-all
            // sync, because it is not one of the counted types.
            getP().switchPushState(isChecked);
            return;
        }

        // Resyncs select-all with its listener detached; otherwise setChecked would call
        // switchAllSelectAlarmTypeState and toggle every box again.
        cbTypeAll.setOnCheckedChangeListener(null);
        cbTypeAll.setChecked(isCheckAll());
        cbTypeAll.setOnCheckedChangeListener(onCheckAllChangeListener);

    }

    /**
     * Builds a comma-separated string in alarm; appending "2" and then "3" gives "2,3".
     */
    private void append(String str) {
        if (alarm.length() > 0) {
            alarm.append(",").append(str);
        } else {
            alarm.append(str);
        }
    }

    /**
     * Each setChecked that changes a box fires onCheckedChanged, so list and the select-all box
     * follow along.
     */
    private void setAllTypeCheckState(boolean isChecked) {
        for (CheckBox cb : cbArr) {
            cb.setChecked(isChecked);
        }
    }

    /**
     * True when all 14 codes are in list; with 13 boxes checked, 13 != 14 gives false.
     */
    private boolean isCheckAll() {
        return list.size() == strs.length;
    }

    /**
     * Returns false for a null or empty array or an empty key; otherwise reports whether any
     * element equals key.
     */
    private boolean isContainStr(String[] source, String key) {
        if (source == null || source.length <= 0 || TextUtils.isEmpty(key))
            return false;

        for (String temp : source) {
            if (key.equals(temp))
                return true;
        }

        return false;
    }

    @Override
    public void showAlarmPushStateView(boolean isChecked) {
        // Sets the flag only when the state differs, because CompoundButton calls its listener
        // only on a real change. If the state were unchanged, isFromUser would stay false and
        // swallow the user's next toggle.
        if (cbPushSwitch.isChecked() != isChecked) {
            isFromUser = false;
            cbPushSwitch.setChecked(isChecked);
        }
    }

    @Override
    public void initAlarmEventAdapter(List<AlarmEvent> data) {
        mAdapter = new AlarmEventAdapter(AlarmSettingDetailActivity.this, data);
        lvAlarmEvent.setAdapter(mAdapter);
    }

    @Override
    public void showAlarmEventListView(List<AlarmEvent> data) {
        // The first result creates the adapter; later results replace its data and keep the same
        // adapter on the list.
        if (mAdapter == null) {
            initAlarmEventAdapter(data);
        } else {
            mAdapter.setData(data);
        }
    }

    @Override
    public void showAllSelectAlarmTypeView(boolean isChecked) {
        // Sets select-all without reaching the presenter, which would otherwise loop back into
        // switchAllSelectAlarmTypeState.
        cbTypeAll.setOnCheckedChangeListener(null);
        cbTypeAll.setChecked(isChecked);
        cbTypeAll.setOnCheckedChangeListener(onCheckAllChangeListener);
    }

    @Override
    public void refreshLocalData(Channel channel) {
        // Keeps the channel supplied by the presenter so that the next save sends it.
        mChannel = channel;
    }
}
