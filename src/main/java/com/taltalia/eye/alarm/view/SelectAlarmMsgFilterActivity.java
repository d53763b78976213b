/*
 * Lets the user edit an alarm-message search filter (begin and end time, channel, alarm types) and
 * hands it back to the caller. initView(Bundle) loads the filter from the launching intent, fills
 * the labels and seeds mBeginTime and mEndTime. Row clicks either open one shared time picker or
 * launch the channel and type screens, whose results onActivityResult merges into mMsgFilter. The
 * picker callback goes through correctStartAndEndTime, which relies on timeType, set by the click
 * just before, to know which end was picked. The search button writes both dates into the filter
 * as strings and returns it with RESULT_OK.
 */
package com.taltalia.eye.alarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.taltalia.eye.R;
import com.taltalia.eye.alarm.contract.SelectAlarmMsgFilterContract;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.alarm.presenter.SelectAlarmMsgFilterPresenter;
import com.taltalia.eye.device.manage.view.SelectAlarmMsgChannelActivity;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.util.CustomTimePickerHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectAlarmMsgFilterActivity extends TitlebarBaseActivity<SelectAlarmMsgFilterPresenter>
        implements SelectAlarmMsgFilterContract.View {
    /**
     * These request codes let onActivityResult tell the two child screens apart; they only need to
     * differ from each other.
     */
    private static final int REQUEST_CODE_SELECT_CHANNEL = 0x123;
    private static final int REQUEST_CODE_SELECT_ALARM_TYPE = 0x124;
    @BindView(R.id.alarm_tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.alarm_tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    private TimePickerView mTimePicker;
    /**
     * The chosen range is kept as Date values so correctStartAndEndTime can compare milliseconds;
     * it is written into mMsgFilter only when search is pressed.
     */
    private Date mBeginTime;
    private Date mEndTime;
    /**
     * Working filter: replaced by the launching intent's copy in initView and changed in place by
     * the child-screen results.
     */
    private AlarmMsgFilter mMsgFilter = new AlarmMsgFilter();
    /**
     * Scratch calendar for the range arithmetic in correctStartAndEndTime; it is created in
     * initView() before any picker callback can fire.
     */
    private Calendar mCalendar;
    /**
     * Tells the shared picker's callback which end is being edited; onClick sets it just before
     * the picker opens.
     */
    private TimeType timeType;

    public enum TimeType {
        BEGIN,
        END,
        NONE
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before any click can reach the picker, because correctStartAndEndTime writes
        // into mCalendar.
        initView();
        initTimePicker();

        // On recreation the extras are not read again, so mMsgFilter stays the default filter
        // created with the field.
        if (savedInstanceState != null) {
            LogUtil.i("savedInstanceState!=null");
        } else {
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                LogUtil.i("intent!=null");
                mMsgFilter = (AlarmMsgFilter) intent.getSerializableExtra("alarmMsgFilter");
            } else {
                LogUtil.i("savedInstanceState==null&&intent==null");
            }
        }
        setTitlebar(getString(R.string.search_video));
        // NONE until a time row is clicked, so a picker callback without a prior click changes
        // neither date.
        timeType = TimeType.NONE;
        showMsgFilterParamView(mMsgFilter);
        showAlarmInfo();
    }


    @Override
    public int getLayoutId() {
        return R.layout.alarm_activity_select_alarm_filter;
    }

    @Override
    public SelectAlarmMsgFilterPresenter createPresenter() {
        return new SelectAlarmMsgFilterPresenter(null, this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
    }

    private void initView() {
        mCalendar = Calendar.getInstance();
    }

    @OnClick(value = {R.id.alarm_rl_start_time, R.id.alarm_rl_end_time, R.id.alarm_bt_search, R.id.rl_channel, R.id.rl_channel_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_rl_start_time:
                timeType = TimeType.BEGIN;
                showSelectTimeDialog(mBeginTime);
                break;
            case R.id.alarm_rl_end_time:
                timeType = TimeType.END;
                showSelectTimeDialog(mEndTime);
                break;
            case R.id.rl_channel:
                // The channel is picked in single-choice mode, and the result comes back under
                // REQUEST_CODE_SELECT_CHANNEL.
                startActivityForResult(SelectAlarmMsgChannelActivity.class,
                        REQUEST_CODE_SELECT_CHANNEL,
                        intent -> {
                            intent.putExtra("choiceMode", ChoiceMode.SINGLE);
                            intent.putExtra("isFromPlayback", false);
                            intent.putExtra("isFromAlarm", true);
                        });
                break;
            case R.id.rl_channel_type:
                startActivityForResult(SelectAlarmTypeActivity.class,
                        REQUEST_CODE_SELECT_ALARM_TYPE,
                        intent -> {
                            // The device id is passed only when the filter holds exactly one
                            // device; with zero or several, the type screen gets no dev_uId and
                            // looks up no device.
                            if (mMsgFilter.getQvDevIdList() != null
                                    && mMsgFilter.getQvDevIdList().size() == 1) {
                                intent.putExtra("dev_uId", mMsgFilter.getQvDevIdList().get(0));
                            }
                            // Copied into a new ArrayList because putIntegerArrayListExtra takes
                            // that type; the type screen uses it to pre-tick its rows.
                            intent.putIntegerArrayListExtra("intent_list", new ArrayList<>(mMsgFilter.getEventType()));
                        });
                break;
            case R.id.alarm_bt_search:
                // The dates reach the filter only here, so a range picked without pressing search
                // is not returned.
                mMsgFilter.setBeginTime(QvTimeUtils.date2String(mBeginTime));
                mMsgFilter.setEndTime(QvTimeUtils.date2String(mEndTime));
                LogUtil.d("msgFilter = " + mMsgFilter.toString());
                Intent intent = new Intent();
                intent.putExtra("alarmMsgFilter", (Parcelable) mMsgFilter);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read extras from data, so a result without an intent is ignored.
        if (null == data) return;
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CHANNEL:
                // result code returned by the channel selection screen
                if (resultCode == 201) {
                    AlarmMsgFilter filter = data.getParcelableExtra("alarmMsgFilter");
                    if (filter == null) return;
                    // The device choice is merged into the existing filter, and the alarm types
                    // are emptied so a type choice made for the previous channel does not carry
                    // over; the type label is then refreshed.
                    mMsgFilter.updateDeviceInfo(filter);
                    mMsgFilter.getEventType().clear();
                    tvChannelName.setText(filter.getNodeName());
                    showAlarmInfo();
                }
                break;
            case REQUEST_CODE_SELECT_ALARM_TYPE:
                if (resultCode == RESULT_OK) {
                    ArrayList<Integer> resultList = data.getIntegerArrayListExtra("intent_list");
                    // A missing list leaves the earlier types as they were; an empty list replaces
                    // them, and the type screen sends an empty list to mean all types.
                    if (resultList != null) {
                        mMsgFilter.setEventType(resultList);
                        showAlarmInfo();
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void showMsgFilterParamView(AlarmMsgFilter alarmMsgFilter) {
        // A null filter is shown as a default one; only the local parameter is replaced, and
        // mMsgFilter is left as it is.
        if (alarmMsgFilter == null) {
            alarmMsgFilter = new AlarmMsgFilter();
        }
        tvChannelName.setText(alarmMsgFilter.getNodeName());
        // One calendar set to now serves both defaults: the end is read from it first, then the
        // same calendar is moved back three days for the begin. With no end string the range is
        // the last three days; with an end string but no begin, the begin is still three days
        // before now, not before the given end.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(alarmMsgFilter.getEndTime())) {
            mEndTime = QvTimeUtils.string2Date(alarmMsgFilter.getEndTime());
            tvEndTime.setText(alarmMsgFilter.getEndTime());
        } else {
            mEndTime = calendar.getTime();
            tvEndTime.setText(QvTimeUtils.date2String(mEndTime));
        }
        if (!TextUtils.isEmpty(alarmMsgFilter.getBeginTime())) {
            mBeginTime = QvTimeUtils.string2Date(alarmMsgFilter.getBeginTime());
            tvBeginTime.setText(alarmMsgFilter.getBeginTime());
        } else {
            // Calendar is lenient by default, so a day below 1 rolls into the previous month; for
            // example, the 2nd minus 3 becomes the second-to-last day of the month before.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 3);
            mBeginTime = calendar.getTime();
            tvBeginTime.setText(QvTimeUtils.date2String(mBeginTime));
        }
    }


    @Override
    public void initTimePicker() {
        // The picker is created once and reused for both ends; showSelectTimeDialog only resets
        // its date before showing it.
        mTimePicker = CustomTimePickerHelper.createTimePick(mContext, (date, v) -> {
            correctStartAndEndTime(date);
        });
    }

    // Keeps the begin time before the end time and the range within three days.
    public void correctStartAndEndTime(Date date) {
        // mCalendar starts at the picked date, so each shift below is relative to the value just
        // chosen, not to the other end.
        mCalendar.setTime(date);
        if (timeType == TimeType.BEGIN) {
            mBeginTime = date;
            showStartTimeView(date);
            Long endTime = mEndTime.getTime();
            Long beginTime = mBeginTime.getTime();
            // A begin at or after the end pushes the end to one minute after the new begin; for
            // example, begin 10:00 with end 09:30 gives end 10:01.
            if (beginTime >= endTime) {
                mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE) + 1);
                mEndTime = mCalendar.getTime();
                showEndTimeView(mEndTime);
            } else if (endTime - beginTime > 3 * 24 * 60 * 60 * 1000L) {
                mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) + 3);
                mEndTime = mCalendar.getTime();
                showEndTimeView(mEndTime);
            }
        } else if (timeType == TimeType.END) {
            mEndTime = date;
            showEndTimeView(date);
            Long beginTime = mBeginTime.getTime();
            Long endTime = date.getTime();
            // This mirrors the begin branch: an end at or before the begin moves the begin to one
            // minute before the new end, and a gap over three days moves the begin to three days
            // before it.
            if (endTime <= beginTime) {
                mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE) - 1);
                mBeginTime = mCalendar.getTime();
                showStartTimeView(mBeginTime);
            } else if (endTime - beginTime > 3 * 24 * 60 * 60 * 1000L) {
                mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) - 3);
                mBeginTime = mCalendar.getTime();
                showStartTimeView(mBeginTime);
            }
        }
    }

    @Override
    public void showStartTimeView(Date date) {
        String time = QvTimeUtils.date2String(date);
        tvBeginTime.setText(time);
    }

    @Override
    public void showEndTimeView(Date date) {
        String time = QvTimeUtils.date2String(date);
        tvEndTime.setText(time);
    }

    @Override
    public void showSelectTimeDialog(Date date) {
        // The picker opens on the current value of whichever end was clicked, converted from Date
        // to the Calendar the picker takes.
        mTimePicker.setDate(QvTimeUtils.getCalendarByDate(date));
        mTimePicker.show();
    }

    /**
     * Refreshes the type label from mMsgFilter's event types; it is called at start and after each
     * change to them.
     */
    private void showAlarmInfo() {
        tvTypeName.setText(AlarmHelper.getInstance().getAlarmListInfo(mContext, mMsgFilter.getEventType()));
    }
}
