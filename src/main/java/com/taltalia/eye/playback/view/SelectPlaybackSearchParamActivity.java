/*
 * Collects playback search parameters (channels, a record or alarm type, a start and end time, and
 * a search date) and hands them back to the calling screen as an activity result. initView reads
 * the starting values from the launching Intent, or only the alarm flag and choice mode from saved
 * state, then builds one of two checkbox groups depending on isFromAlarm. ButterKnife routes taps
 * through onViewClicked to a type dialog, a time picker dialog, or the child screens
 * SelectChannelActivity and SelectPlaybackTimeActivity, whose answers come back through
 * onActivityResult and update mSelectChannelList and the SearchParam. The fields
 * mSelectChannelList, mSelectedType, mBeginTime, mEndTime and timeType are shared across these
 * paths, and timeType must be set before a picker callback so the right end of the range is
 * edited. jumpToPlayback packs the final values and closes the screen, and adjustDialogLayout
 * shrinks the window to half the screen, with the half chosen by orientation.
 */
package com.taltalia.eye.playback.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.DeviceManagerHelper;
import com.taltalia.eye.device.manage.view.SelectChannelActivity;
import com.taltalia.eye.playback.contract.SelectPlaybackSearchParamContract;
import com.taltalia.eye.playback.entity.SearchFileDaysParam;
import com.taltalia.eye.playback.model.SelectPlaybackSearchParamModel;
import com.taltalia.eye.playback.presenter.SelectPlaybackSearchParamPresenter;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.TypeBaseItem;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.CustomTimePickerHelper;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.picker.DatePicker;
import com.taltalia.eye.publico.widget.picker.NumberPicker;
import com.taltalia.eye.publico.widget.picker.TimePicker;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.base.TBaseAdapter;
import com.timmy.tdialog.list.TListDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 回放搜索参数配置界面
 */
public class SelectPlaybackSearchParamActivity extends BaseActivity<SelectPlaybackSearchParamPresenter>
        implements SelectPlaybackSearchParamContract.View,View.OnClickListener
        , CompoundButton.OnCheckedChangeListener, NumberPicker.OnScrollListener {

    /**
     * 已选择的通道列表
     */
    private List<Channel> mIntentChannelList = new ArrayList<>();

    /**
     * 是否来自告警
     */
    private boolean isFromAlarm = false;

    /**
     * 是否来自回放
     */
    private boolean isFromPlayBack = false;
    /**
     * 控制界面跳转的启动模式
     */
    private ChoiceMode mChoiceMode;

    /**
     * 当前选中的类型
     */
    private int mSelectedType;

    /**
     * 是否是图片模式
     */
    private boolean mIsPicMode = false;

    /**
     * Result code that onActivityResult watches for: when the channel screen returns it this
     * screen closes too, and when the date screen returns it the new date and end time are read.
     * Its value -1 equals Activity.RESULT_OK.
     */
    public static final int RESULT_CODE_FINISH = -1;

    /**
     * Request code for SelectPlaybackTimeActivity, matched in onActivityResult.
     */
    private static final int REQUEST_SEARCH_DATE = 1;

    private String timeSelectedColor = "#FB6A0D";
    private List<Channel> selectDevices = new ArrayList<>();

    /**
     * Working channel selection. initChannelText fills it from the Intent, onActivityResult
     * replaces it, selectDevice sends it to the channel screen and jumpToPlayback returns it; when
     * it is empty jumpToPlayback shows a toast instead of finishing.
     */
    private List<Channel> mSelectChannelList = new ArrayList<>();

    /**
     * Request code for SelectChannelActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_CHANNEL = 0x123;
    /**
     * Set by showPicker; the first two onScrollCompleted calls that follow each clear one of these
     * flags and return without writing any time.
     */
    public boolean isMoveDate = false;
    public boolean isMoveTime = false;

    @BindView(R.id.device_tv_select_channels)
    TextView tvChannelName;
    @BindView(R.id.device_tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.device_tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.device_rl_select_channels)
    RelativeLayout rlSelectChannels;
    @BindView(R.id.device_rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.device_rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.to_playback)
    Button btSearch;
    /**
     * Alarm-type boxes, looked up and wired only when isFromAlarm is true.
     */
    private CheckBox cbAlarmAll;
    private CheckBox cbMotion;
    private CheckBox cbBlind;
    private CheckBox cbLoss;
    private CheckBox cbCross;
    private CheckBox cbArea;
    private CheckBox cbIn;
    private CheckBox cbOut;
    private CheckBox cbFoget;
    private CheckBox cbPickup;
    private CheckBox cbMove;
    private CheckBox cbFace;
    private CheckBox cbParking;
    private CheckBox cbLoitering;
    private CheckBox cbGathering;

    /**
     * Record-type boxes, looked up only when isFromAlarm is false; onCheckedChanged does not act
     * on them.
     */
    private CheckBox cbAll;
    private CheckBox cbType1;
    private CheckBox cbType2;
    private CheckBox cbType3;

    /**
     * The checkboxes of whichever group is active; setChecked unchecks every box here except the
     * one passed, which makes the group single-choice.
     */
    private List<CheckBox> cbs = new ArrayList<>();

    private Button btResult;
    private ImageView ivLeftIndicator;
    private ImageView ivRightIndicator;
    private RelativeLayout rlType;
    private RelativeLayout rlPicker;
    private LinearLayout llTypes;
    private LinearLayout llAlarmTypes;
    private DatePicker datePicker;
    private TextView tvTypeName;
    private Calendar mCalendar;
    private TimePicker timePicker;
    private TimePickerView mTimePicker;
    private TextView tvWhich;
    /**
     * Which end of the range the picker is editing. It is NONE after initView and after
     * leaveTimePicker; onViewClicked sets START or END before opening the picker, and both
     * time-correction methods do nothing while it is NONE.
     */
    private TimeType timeType;
    public enum TimeType {START, END, NONE}
    @Override
    public SelectPlaybackSearchParamPresenter createPresenter() {
        return new SelectPlaybackSearchParamPresenter(new SelectPlaybackSearchParamModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Only the alarm flag and choice mode come back from saved state; the selected type stays
        // 0 and the times stay null, so initTime later falls back to the default three-day range.
        if (savedInstanceState != null) {
            // 恢复数据
            isFromAlarm = savedInstanceState.getBoolean("isFromAlarm", false);
            mChoiceMode = (ChoiceMode) savedInstanceState.getSerializable("choiceMode");
        } else {
            Intent intent = getIntent();
            // With no extras, everything keeps its field default and the code below still runs
            // against the default SearchParam.
            if (intent.getExtras() == null) {
                LogUtil.e("savedInstanceState==null&&intent==null");
            } else {
                mChoiceMode = (ChoiceMode) intent.getExtras().get("choiceMode");
                isFromAlarm = intent.getBooleanExtra("isFromAlarm", false);
                isFromPlayBack = intent.getBooleanExtra("isFromPlayback", false);
                mSearchParam = (SearchParam) intent.getSerializableExtra("searchParam");
                // Seeds the type selection from the record type; the switch further down uses it
                // to pick which box starts checked.
                mSelectedType = getSearchFileListParam().getRecordType();
                // If either string does not parse into a Date, initTime replaces both times with a
                // default range.
                mBeginTime = QvTimeUtils.string2Date(getSearchFileListParam().getStartTime());
                mEndTime = QvTimeUtils.string2Date(getSearchFileListParam().getEndTime());

                if (!isFromAlarm) {
                    initChannelText(mChoiceMode, intent);
                }
                mIsPicMode = intent.getBooleanExtra("isPicMode", false);
                // Picture mode hides the type row; showSearchTypeView, called later, hides it
                // again for the same case.
                if (mIsPicMode) {
                    rlSearchType.setVisibility(View.GONE);
                }
            }
        }

        // tvTypeName is aliased to the bound type label so that onCheckedChanged writes the chosen
        // alarm name into the visible row.
        if (isFromAlarm) {
            tvTypeName = tvSearchType;
            cbAlarmAll = findViewById(R.id.cb_all);
            cbAlarmAll.setOnCheckedChangeListener(this);
            // The listener is registered before this call, so if the box changes state
            // onCheckedChanged runs, sets mSelectedType to 0 and fills the label. At that moment
            // cbs is still empty, so no other box is unchecked.
            cbAlarmAll.setChecked(true);
            cbMotion = findViewById(R.id.cb_motion);
            cbBlind = findViewById(R.id.cb_blind);
            cbLoss = findViewById(R.id.cb_loss);
            cbCross = findViewById(R.id.cb_cross);
            cbArea = findViewById(R.id.cb_area);
            cbIn = findViewById(R.id.cb_in);
            cbOut = findViewById(R.id.cb_out);
            cbFoget = findViewById(R.id.cb_foget);
            cbPickup = findViewById(R.id.cb_pickup);
            cbMove = findViewById(R.id.cb_move);
            cbFace = findViewById(R.id.cb_face);
            cbLoitering = findViewById(R.id.cb_loitering);
            cbParking = findViewById(R.id.cb_parking);
            cbGathering = findViewById(R.id.cb_gathering);
            cbMotion.setOnCheckedChangeListener(this);
            cbBlind.setOnCheckedChangeListener(this);
            cbLoss.setOnCheckedChangeListener(this);
            cbCross.setOnCheckedChangeListener(this);
            cbArea.setOnCheckedChangeListener(this);
            cbIn.setOnCheckedChangeListener(this);
            cbOut.setOnCheckedChangeListener(this);
            cbFoget.setOnCheckedChangeListener(this);
            cbPickup.setOnCheckedChangeListener(this);
            cbMove.setOnCheckedChangeListener(this);
            cbFace.setOnCheckedChangeListener(this);
            cbLoitering.setOnCheckedChangeListener(this);
            cbParking.setOnCheckedChangeListener(this);
            cbGathering.setOnCheckedChangeListener(this);
            cbs.add(cbAlarmAll);
            cbs.add(cbMotion);
            cbs.add(cbBlind);
            cbs.add(cbLoss);
            cbs.add(cbCross);
            cbs.add(cbArea);
            cbs.add(cbIn);
            cbs.add(cbOut);
            cbs.add(cbFoget);
            cbs.add(cbPickup);
            cbs.add(cbMove);
            cbs.add(cbFace);
            cbs.add(cbLoitering);
            cbs.add(cbParking);
            cbs.add(cbGathering);
            btSearch.setText(getString(R.string.search_video));
        } else {

            // The listener is attached, but onCheckedChanged only acts in alarm mode, so here
            // checking a box changes only what is shown.
            cbAll = findViewById(R.id.cb_video);
            cbAll.setOnCheckedChangeListener(this);
            cbType1 = findViewById(R.id.cb_type1);
            cbType2 = findViewById(R.id.cb_type2);
            cbType3 = findViewById(R.id.cb_type3);

            cbType1.setOnCheckedChangeListener(this);
            cbType2.setOnCheckedChangeListener(this);
            cbType3.setOnCheckedChangeListener(this);
            cbs.add(cbType1);
            cbs.add(cbType2);
            cbs.add(cbType3);
            cbs.add(cbAll);
            // Maps the incoming type to its box. For example a record type of 4 checks cbType2,
            // and any value other than 1, 4 or 2 checks cbAll.
            switch (mSelectedType) {
                case 1:
                    cbType1.setChecked(true);
                    break;
                case 4:
                    cbType2.setChecked(true);
                    break;
                case 2:
                    cbType3.setChecked(true);
                    break;
                default:
                    cbAll.setChecked(true);
                    break;
            }
        }
        // Starting as NONE means no picker callback edits a time until a time row has been tapped.
        timeType = TimeType.NONE;
        showSearchTypeView(isFromAlarm, mIsPicMode, mSelectedType);
        // Takes the part after the first space of the end time, then drops everything from its
        // last colon. A time part of "23:59:59" gives a label ending in " ~ 23:59". This needs the
        // end time to contain a space, otherwise the index [1] is out of range.
        String time = getSearchFileListParam().getEndTime().split(" ")[1];
        showSelectedDateView(getSearchFileListParam().getSearchDate() + " ~ " +  time.substring(0, time.lastIndexOf(":")));
        // Runs last so that it sees the times parsed from the Intent, or null when nothing was
        // parsed.
        initTime();
    }

    /**
     * Makes sure mBeginTime and mEndTime are both non-null, which correctStartAndEndTime depends
     * on, and leaves mCalendar as the shared working calendar.
     */
    private void initTime() {

        mCalendar = Calendar.getInstance();
        if (null == mBeginTime || null == mEndTime) {
            mEndTime = mCalendar.getTime();
            // Calendar is lenient, so the day may go below 1 and roll back into the previous
            // month. For example day 2 minus 3 becomes the second-to-last day of the previous
            // month, with the time of day kept.
            mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH) - 3);
            mBeginTime = mCalendar.getTime();
        }

        showEndTimeView(mEndTime);
        showStartTimeView(mBeginTime);
    }

    @Override
    public void setListener() {
        // mTimePicker is built here, and showSelectTimeDialog dereferences it, so this must have
        // run before a time row can be tapped.
        initTimePicker();
    }

    @Override
    public void initTimePicker() {
        // Every date the user confirms in the picker goes to correctStartAndEndTime, which uses
        // timeType to decide which end it updates.
        mTimePicker = CustomTimePickerHelper.createTimePick(mContext, (date, v) -> correctStartAndEndTime(date));
    }

    @Override
    protected void onResume() {
        super.onResume();
        llParent.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
    }

    @Override
    public void showSearchTypeView(boolean isFromAlarm, boolean isPicMode, int mSelectedType) {
        if (!isFromAlarm) {
            String typeName;
            if (isPicMode) {
                rlSearchType.setVisibility(View.GONE);
            } else {
                rlSearchType.setVisibility(View.VISIBLE);
                switch (mSelectedType) {
                    case 2:
                        typeName = getString(R.string.alarmmanager_menu);
                        break;
                    case 1:
                        typeName = getString(R.string.channel_type2);
                        break;
                    case 0:
                        typeName = getString(R.string.channel_type1);
                        break;
                    case 255:
                        typeName = getString(R.string.str_all);
                        break;
                    default:
                        typeName = "";
                }
                tvSearchType.setText(typeName);
            }
        }
    }

    /**
     * Kept in fields so that onConfigurationChanged can tell whether the dialog is showing, then
     * dismiss and rebuild it.
     */
    private TListDialog.Builder typeSelectDialogBuilder;
    private TListDialog typeSelectDialog;
    /**
     * Set by adjustDialogLayout to 1.0/0.5 in portrait and 0.5/1.0 in landscape, and used as the
     * type dialog's screen fractions. They are 0 until adjustDialogLayout has run.
     */
    private float widthAspect;
    private float heightAspect;
    @Override
    public void showSelectTypeDialog(boolean isFromAlarm, int selectedType) {
        int gravity = ScreenUtils.isPortrait(this) ? Gravity.BOTTOM : Gravity.START;
        typeSelectDialogBuilder = new TListDialog.Builder(getSupportFragmentManager())
                .setScreenWidthAspect(this, widthAspect)
                .setScreenHeightAspect(this, heightAspect)
                .setGravity(gravity)
                // 1: 纵向列表
                .setListLayoutRes(R.layout.dialog_select_playback_search_param, 1)
                .setAdapter(new TBaseAdapter<TypeBaseItem>(R.layout.publico_list_item_type, getP().getTypeList(isFromAlarm)) {

                    @Override
                    protected void onBind(BindViewHolder viewHolder, int position, TypeBaseItem item) {
                        viewHolder.setText(R.id.publico_tv_name, item.getName());
                        boolean selected = item.getType() == mSelectedType;
                        viewHolder.setVisibility(R.id.publico_iv_select, selected ? View.VISIBLE : View.GONE);
                    }
                })
                .setOnAdapterItemClickListener(new TBaseAdapter.OnAdapterItemClickListener<TypeBaseItem>() {
                    @Override
                    public void onItemClick(BindViewHolder viewHolder, int pos, TypeBaseItem item, TDialog dialog) {
                        // Stores the picked type, then refreshes the label with false for both
                        // flags, so the type row is made visible and labelled whatever the current
                        // mode is.
                        mSelectedType = item.getType();
                        dialog.dismiss();
                        showSearchTypeView(false, false, mSelectedType);
                    }
                });
        typeSelectDialog = (TListDialog) typeSelectDialogBuilder.create();
        typeSelectDialog.show();
    }

    @Override
    public void showStartTimeView(Date date) {
        // Only updates the text. Callers keep mBeginTime in step themselves, and jumpToPlayback
        // later reads this text back as the start time.
        tvStartTime.setText(QvTimeUtils.date2String(date));
    }

    @Override
    public void showEndTimeView(Date date) {
        tvEndTime.setText(QvTimeUtils.date2String(date));
    }

    @Override
    public void showSelectTimeDialog(Date date) {
        // Opens the picker positioned at the given date; the confirmed choice comes back through
        // correctStartAndEndTime.
        mTimePicker.setDate(QvTimeUtils.getCalendarByDate(date));
        mTimePicker.show();
    }

    @Override
    public void showSelectedDateView(String dateTemp) {
        tvSearchDate.setText(dateTemp);
    }

    @Override
    public void processLogic() {
    }

    /**
     * 根据传入的通道初始化通道显示
     *
     * @param mChoiceMode
     * @param intent
     */
    private void initChannelText(ChoiceMode mChoiceMode,Intent intent) {
        ArrayList parcelableArrayListExtra = intent
                .getParcelableArrayListExtra("selectDevs");
        // When the extra is absent, mIntentChannelList keeps what it already held, which at first
        // is an empty list.
        if (parcelableArrayListExtra != null) {
            mIntentChannelList = DeviceManager
                    .getChannelListFromChannelCardList(parcelableArrayListExtra);
        }
        mSelectChannelList.clear();
        for (Channel channel : mIntentChannelList) {
            mSelectChannelList.add(channel);
        }

        // 多通道仅支持同一个设备下的通道
        if (mSelectChannelList.size() > 1) {
            // Removing through the iterator lets entries be dropped during the loop without a
            // ConcurrentModificationException.
            Iterator<Channel> iterator = mSelectChannelList.iterator();
            String devName = mSelectChannelList.get(0).getCid();
            boolean showTip = false;
            while (iterator.hasNext()) {
                if (!iterator.next().getCid().equals(devName)) {
                    iterator.remove();
                    showTip = true;
                }
            }
            if (showTip) {
                showMessage(R.string.playback_prompt_no_allow_multi_dev);
            }
        }

        // Several channels are joined with ";", one channel shows its own name, and none leaves
        // the label as it was.
        if (mSelectChannelList.size() > 1) {
            tvChannelName.setText(getDevChannelListStr(mSelectChannelList));
        } else if (mSelectChannelList.size() == 1) {
            tvChannelName.setText(mSelectChannelList.get(0).getChanName());
        }
    }

    /**
     * Joins channel names with ";" and no separator at either end: names C1 and C2 give "C1;C2",
     * and an empty list gives "".
     */
    private String getDevChannelListStr(List<Channel> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                stringBuilder.append(";");
            }
            stringBuilder.append(list.get(i).getChanName());
        }
        return stringBuilder.toString();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isFromAlarm = savedInstanceState.getBoolean("isFromAlarm", false);
        mChoiceMode = (ChoiceMode) savedInstanceState.getSerializable("choiceMode");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFromAlarm", isFromAlarm);
        outState.putSerializable("choiceMode", mChoiceMode);
    }

    /**
     * 根据{@link ChoiceMode}的类别选择通道
     *
     * @param choiceMode 选择通道的跳转类别
     */
    public void selectDevice(ChoiceMode choiceMode) {
        mChoiceMode = choiceMode;
        Intent intent = new Intent(SelectPlaybackSearchParamActivity.this, SelectChannelActivity.class);
        intent.putExtra("choiceMode", choiceMode);
        intent.putExtra("isFromPlayback", isFromPlayBack);
        intent.putExtra("isFromAlarm", isFromAlarm);
        intent.putParcelableArrayListExtra("selectDevs",
                (ArrayList) DeviceManagerHelper.convertToChanelCardList(mSelectChannelList));
        intent.putExtra("isPicMode", mIsPicMode);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CHANNEL);
    }


    //初始化控件
    private void initView() {
        btResult = (Button) findViewById(R.id.to_playback);
        btResult.setOnClickListener(this);
        mCalendar = Calendar.getInstance();
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);

        datePicker.setOnScrollListener(this);
        timePicker.setOnScrollListener(this);


        rlChannel.setOnClickListener(this);
        rlType = (RelativeLayout) findViewById(R.id.rl_channel_type);
        rlType.setOnClickListener(this);

        // Switches editing to the start time: highlights it, greys the end time, shows the left
        // indicator and loads the start text into the pickers.
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeType != TimeType.START) {
                    timeType = TimeType.START;
                    tvWhich.setText(getString(R.string.str_start_time));
                    tvStartTime.setTextColor(getResources().getColor(R.color.text_color_press));
                    tvEndTime.setTextColor(getResources().getColor(R.color.desalt_textcolor));
                    ivLeftIndicator.setVisibility(View.VISIBLE);
                    ivRightIndicator.setVisibility(View.GONE);
                    showPicker(getText(tvStartTime));
                } else {
                    leaveTimePicker();
                }
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeType != TimeType.END) {
                    timeType = TimeType.END;
                    tvWhich.setText(getString(R.string.str_end_time));
                    showPicker(getText(tvEndTime));
                    tvEndTime.setTextColor(getResources().getColor(R.color.text_color_press));
                    tvStartTime.setTextColor(getResources().getColor(R.color.desalt_textcolor));
                    ivRightIndicator.setVisibility(View.VISIBLE);
                    ivLeftIndicator.setVisibility(View.GONE);
                } else {
                    leaveTimePicker();
                }
            }
        });


        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
    }


    /**
     * Putting timeType back to NONE makes later scroll callbacks leave both times untouched; it
     * also hides the picker and greys both labels.
     */
    private void leaveTimePicker() {
        timeType = TimeType.NONE;
        rlPicker.setVisibility(View.GONE);
        tvStartTime.setTextColor(getResources().getColor(R.color.desalt_textcolor));
        tvEndTime.setTextColor(getResources().getColor(R.color.desalt_textcolor));
        ivLeftIndicator.setVisibility(View.GONE);
        ivRightIndicator.setVisibility(View.GONE);
    }

    //显示时间选择器
    public void showPicker(String text) {

        isMoveDate = true;
        isMoveTime = true;
        rlPicker.setVisibility(View.VISIBLE);
        if (isFromAlarm) {
            llAlarmTypes.setVisibility(View.GONE);
        } else {
            llTypes.setVisibility(View.GONE);
        }

        Date date = Utils.strToDate(text);
        mCalendar.setTime(date);
        datePicker.setCalendar(mCalendar);
        timePicker.setCalendar(mCalendar);
    }

    //显示类型选择组件
    public void showTypes() {
        if (isFromAlarm) {
            llAlarmTypes.setVisibility(View.VISIBLE);
        } else {
            llTypes.setVisibility(View.VISIBLE);
        }
        rlPicker.setVisibility(View.GONE);
        leaveTimePicker();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_playback:
                jumpToPlayback();
                break;
            case R.id.rl_channel_type:
                if (isFromAlarm) {
                    if (llAlarmTypes.isShown()) {
                        llAlarmTypes.setVisibility(View.GONE);
                    } else {
                        showTypes();
                    }
                } else {
                    if (llTypes.isShown()) {
                        llTypes.setVisibility(View.GONE);
                    } else {
                        showTypes();
                    }
                }
                break;
        }
    }

    /**
     * Returns the selection to the caller and closes the screen. The start time is taken from the
     * label text, while the search date and end time come from SearchParam. The result code is 202
     * in alarm mode, otherwise 201 for SINGLE, 200 for MULTIPLE and 0 when the mode is neither,
     * for example when it is null.
     */
    public void jumpToPlayback() {
        if (mSelectChannelList.size() <= 0) {
            toast(R.string.select_chanel);
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectedDevices",
                    (ArrayList) DeviceManagerHelper.convertToChanelCardList(mSelectChannelList));
            Bundle bundle = new Bundle();
            bundle.putInt("fileType", mSelectedType);
            bundle.putString("searchDate", getSearchFileListParam().getSearchDate());
            bundle.putString("startTime", getText(tvStartTime));
            bundle.putString("endTime", getSearchFileListParam().getEndTime());
            intent.putExtras(bundle);
            int requestCode = 0;
            // 来自告警时的结果码
            if (isFromAlarm) {
                requestCode = 202;
            } else {
                if (mChoiceMode == ChoiceMode.SINGLE) {
                    // SINGLE 选择通道的结果码
                    requestCode = 201;
                } else if (mChoiceMode == ChoiceMode.MULTIPLE) {
                    // MULTIPLE 选择通道的结果码
                    requestCode = 200;
                }
            }
            setResult(requestCode, intent);
            finish();
        }
    }

    @Deprecated
    public void toBack() {
        // Closes the screen with result code 203 and an empty Intent.
        setResult(203, new Intent());
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isFromAlarm) {
            switch (buttonView.getId()) {
                // 告警
                case R.id.cb_all:
                    if (isChecked) {
                        setChecked(cbAlarmAll);
                        tvTypeName.setText(getText(cbAlarmAll));
                        mSelectedType = 0;
                    }
                    break;
                case R.id.cb_motion:
                    if (isChecked) {
                        setChecked(cbMotion);
                        tvTypeName.setText(getText(cbMotion));
                        mSelectedType = 2;
                    }
                    break;
                case R.id.cb_blind:
                    if (isChecked) {
                        setChecked(cbBlind);
                        tvTypeName.setText(getText(cbBlind));
                        mSelectedType = 3;
                    }
                    break;
                case R.id.cb_loss:
                    if (isChecked) {
                        setChecked(cbLoss);
                        tvTypeName.setText(getText(cbLoss));
                        mSelectedType = 4;
                    }
                    break;
                case R.id.cb_cross:
                    if (isChecked) {
                        setChecked(cbCross);
                        tvTypeName.setText(getText(cbCross));
                        mSelectedType = 10;
                    }
                    break;
                case R.id.cb_area:
                    if (isChecked) {
                        setChecked(cbArea);
                        tvTypeName.setText(getText(cbArea));
                        mSelectedType = 11;
                    }
                    break;
                case R.id.cb_in:
                    if (isChecked) {
                        setChecked(cbIn);
                        tvTypeName.setText(getText(cbIn));
                        mSelectedType = 12;
                    }
                    break;
                case R.id.cb_out:
                    if (isChecked) {
                        setChecked(cbOut);
                        tvTypeName.setText(getText(cbOut));
                        mSelectedType = 13;
                    }
                    break;
                case R.id.cb_foget:
                    if (isChecked) {
                        setChecked(cbFoget);
                        tvTypeName.setText(getText(cbFoget));
                        mSelectedType = 14;
                    }
                    break;
                case R.id.cb_pickup:
                    if (isChecked) {
                        setChecked(cbPickup);
                        tvTypeName.setText(getText(cbPickup));
                        mSelectedType = 15;
                    }
                    break;
                case R.id.cb_move:
                    if (isChecked) {
                        setChecked(cbMove);
                        tvTypeName.setText(getText(cbMove));
                        mSelectedType = 16;
                    }
                    break;
                case R.id.cb_face:
                    if (isChecked) {
                        setChecked(cbFace);
                        tvTypeName.setText(getText(cbFace));
                        mSelectedType = 17;
                    }
                    break;
                case R.id.cb_loitering:
                    if (isChecked) {
                        setChecked(cbLoitering);
                        tvTypeName.setText(getText(cbLoitering));
                        mSelectedType = 19;
                    }
                    break;
                case R.id.cb_parking:
                    if (isChecked) {
                        setChecked(cbParking);
                        tvTypeName.setText(getText(cbParking));
                        mSelectedType = 20;
                    }
                    break;
                case R.id.cb_gathering:
                    if (isChecked) {
                        setChecked(cbGathering);
                        tvTypeName.setText(getText(cbGathering));
                        mSelectedType = 21;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each box unchecked here calls onCheckedChanged again with isChecked false, which is ignored,
     * so the calls do not loop.
     */
    private void setChecked(CheckBox cbleft) {
        for (CheckBox checkBox : cbs) {
            if (cbleft != checkBox) {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Sets the three type boxes together; cbAll is not touched.
     */
    public void setTypeAllCheck(boolean checked) {

        cbType1.setChecked(checked);
        cbType2.setChecked(checked);
        cbType3.setChecked(checked);
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        if (R.id.time_hours == view.getId()) {
            //引发向上或向下滚动时，日期要增减一天
            if (scrollState == 0) {
                mCalendar.set(Calendar.DATE, datePicker.getDay() + 1);
                datePicker.setCalendar(mCalendar);
            } else {
                mCalendar.set(Calendar.DATE, datePicker.getDay() - 1);
                datePicker.setCalendar(mCalendar);
            }
        }
    }

    @Override
    public void onScrollCompleted() {
        if (isMoveDate) {
            isMoveDate = false;
            return;
        }
        if (isMoveTime) {
            isMoveTime = false;
            return;
        }

        mCalendar.set(Calendar.YEAR, datePicker.getYear());
        mCalendar.set(Calendar.MONTH, datePicker.getMonth());
        mCalendar.set(Calendar.DAY_OF_MONTH, datePicker.getDay());
        mCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getHourOfDay());
        mCalendar.set(Calendar.MINUTE, timePicker.getMinute());
        Date date = mCalendar.getTime();

        // Despite the local names, beginTime holds the end label's time and endTime holds the new
        // start time. If the start is at or after the end, the end becomes the start plus one
        // minute. If the end is more than 259,200,000 ms (three days) after the start, the end
        // becomes the start's day plus three.
        if (timeType == TimeType.START) {
            LogUtil.i("tvStartTime");

            String sTimeTemp = Utils.date2Str(mCalendar.getTime());
            tvStartTime.setText(sTimeTemp);
            Constants.startTime = sTimeTemp;

            Long beginTime = getTime(getText(tvEndTime));
            Long endTime = date.getTime();

            // Example: start 10:00 against an end of 10:00 on the same day gives an end of 10:01.
            if (endTime >= beginTime) {
                mCalendar.set(Calendar.MINUTE, timePicker.getMinute() + 1);
                sTimeTemp = Utils.date2Str(mCalendar.getTime());
                tvEndTime.setText(sTimeTemp);
                Constants.endTime = sTimeTemp;
            } else if (beginTime - endTime > (1000 * 60 * 60 * 24 * 3)) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTime(date);
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                newCalendar.set(Calendar.DAY_OF_MONTH, day + 3);
                sTimeTemp = Utils.date2Str(newCalendar.getTime());
                tvEndTime.setText(sTimeTemp);
                Constants.endTime = sTimeTemp;
            }

        } else if (timeType == TimeType.END) {
            LogUtil.i("tvEndTime");
            String sTimeTemp = Utils.date2Str(mCalendar.getTime());
            tvEndTime.setText(sTimeTemp);
            Constants.endTime = sTimeTemp;

            Long beginTime = getTime(getText(tvStartTime));
            Long endTime = date.getTime();
            LogUtil.i("endTime date = " + date.toLocaleString());

            if (endTime <= beginTime) {
                mCalendar.set(Calendar.MINUTE, timePicker.getMinute() - 1);
                sTimeTemp = Utils.date2Str(mCalendar.getTime());
                tvStartTime.setText(sTimeTemp);
                Constants.startTime = sTimeTemp;
            } else if (endTime - beginTime > (1000 * 60 * 60 * 24 * 3)) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTime(date);
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                newCalendar.set(Calendar.DAY_OF_MONTH, day - 3);
                sTimeTemp = Utils.date2Str(newCalendar.getTime());
                tvStartTime.setText(sTimeTemp);
                Constants.startTime = sTimeTemp;
            }
        }
    }

    // 保证开始时间早于结束时间，且间隔不超过三天
    public void correctStartAndEndTime(Date date) {
        mCalendar.setTime(date);
        if (timeType == TimeType.START) {
            mBeginTime = date;
            showStartTimeView(date);
            Long endTimeL = mEndTime.getTime();
            Long startTimeL = date.getTime();
            // Example: end at 12:00 and a start picked at 12:30 on the same day moves the end to
            // 12:31.
            if (startTimeL >= endTimeL) {
                int minute = mCalendar.get(Calendar.MINUTE);
                mCalendar.set(Calendar.MINUTE, minute + 1);
                mEndTime = mCalendar.getTime();
                showEndTimeView(mEndTime);
            } else if (endTimeL - startTimeL > (1000 * 60 * 60 * 24 * 3)) {
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                mCalendar.set(Calendar.DAY_OF_MONTH, day + 3);
                mEndTime = mCalendar.getTime();
                showEndTimeView(mEndTime);
            }
        } else if (timeType == TimeType.END) {
            mEndTime = date;
            showEndTimeView(date);
            Long startTimeL = mBeginTime.getTime();
            Long endTimeL = date.getTime();
            // Example: start at 09:00 and an end picked at 08:00 on the same day moves the start
            // to 07:59.
            if (endTimeL <= startTimeL) {
                int minute = mCalendar.get(Calendar.MINUTE);
                mCalendar.set(Calendar.MINUTE, minute - 1);
                mBeginTime = mCalendar.getTime();
                showStartTimeView(mBeginTime);
            } else if (endTimeL - startTimeL > (1000 * 60 * 60 * 24 * 3)) {
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                mCalendar.set(Calendar.DAY_OF_MONTH, day - 3);
                mBeginTime = mCalendar.getTime();
                showStartTimeView(mBeginTime);
            }
        }
    }

    /**
     * Converts a label's text to epoch milliseconds through Utils.strToDate.
     */
    private Long getTime(String user_time) {
        Date date = Utils.strToDate(user_time);
        LogUtil.i("date = " + date.toLocaleString());
        long l = date.getTime();
        return l;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_SELECT_CHANNEL == requestCode && data != null) {
            ArrayList channelCards = data
                    .getParcelableArrayListExtra("selectedDevices");
            List<Channel> devicelist = DeviceManager.getChannelListFromChannelCardList(channelCards);
            switch (resultCode) {
                case 200:// MULTIPLE 设备返回结果
                    mSelectChannelList.clear();
                    mSelectChannelList.addAll(devicelist);
                    if (mSelectChannelList.size() > 1) {
                        tvChannelName.setText(getDevChannelListStr(mSelectChannelList));
                    } else if (mSelectChannelList.size() > 0) {
                        tvChannelName.setText(mSelectChannelList.get(0).getChanName());
                    } else {
                        tvChannelName.setText("");
                    }
                    LogUtil.i("device list size=" + mSelectChannelList.size());
                    break;
                case 201: // SINGLE 设备返回结果
                    mSelectChannelList.clear();
                    if (devicelist.size() > 0) {
                        Channel channel = devicelist.get(0);
                        tvChannelName.setText(channel.getChanName());
                        mSelectChannelList.add(channel);
                    }
                    break;
                case RESULT_CODE_FINISH://从选择通道界面返回
                    finish();
                    break;
            }
        } else if (REQUEST_SEARCH_DATE == requestCode && RESULT_CODE_FINISH == resultCode) {
            // Expects data carrying both extras. An end time of "D 18:30" is stored as "D
            // 18:30:59", and the label becomes the search date followed by " ~ 18:30".
            String strSelectedDate = data.getStringExtra("searchDate");
            String strSelectedEndTime = data.getStringExtra("endTime");
            getSearchFileListParam().setSearchDate(strSelectedDate);
            getSearchFileListParam().setEndTime(strSelectedEndTime + ":" + "59");
            showSelectedDateView(strSelectedDate + " ~ " + strSelectedEndTime.split(" ")[1]);
        }
    }

    @OnClick({R.id.device_rl_end_time, R.id.device_rl_select_channels, R.id.device_rl_start_time, R.id.playback_rl_search_date, R.id.rl_channel_type, R.id.to_playback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.device_rl_end_time:
                timeType = TimeType.END;
                showSelectTimeDialog(mEndTime);
                break;
            case R.id.device_rl_select_channels:
                selectDevice(mChoiceMode);
                break;
            case R.id.device_rl_start_time:
                timeType = TimeType.START;
                showSelectTimeDialog(mBeginTime);
                break;
            case R.id.playback_rl_search_date:
                jumpToSelectPlaybackTimeView();
                break;
            case R.id.rl_channel_type:
                showSelectTypeDialog(isFromAlarm, mSelectedType);
                break;
            case R.id.to_playback:
                jumpToPlayback();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到选择回放时间界面，获取存在录像的日期数据
     */
    private void jumpToSelectPlaybackTimeView() {
        SearchFileDaysParam searchFileDaysParam = new SearchFileDaysParam();
        // A single channel sends its own channel's bit. Several channels send the bits of
        // those sharing the first channel's cid. An empty list sends no device, only date and
        // types.
        if (mSelectChannelList != null && mSelectChannelList.size() != 0) {
            if (mSelectChannelList.size() == 1) {
                Channel Channel = mSelectChannelList.get(0);
                searchFileDaysParam.setDevUid(Channel.getCid());
                searchFileDaysParam.setStreamType(Channel.getPlaybackStream());
                searchFileDaysParam.setChannelMask(new int[]{Channel.getChannelNo()});
            } else {
                List<Integer> channels = null;
                Channel Channel = mSelectChannelList.get(0);
                String deviceName = Channel.getCid();
                channels = new ArrayList<>();
                for (Channel chan : mSelectChannelList) {
                    if (chan.getCid().equals(deviceName)) {
                        channels.add(chan.getChannelNo());
                    }
                }
                searchFileDaysParam.setDevUid(Channel.getCid());
                searchFileDaysParam.setStreamType(Channel.getPlaybackStream());
                searchFileDaysParam.setChannelMask(channels);
            }
        }
        searchFileDaysParam.setCurrentDate(getSearchFileListParam().getSearchDate(), "yyyy-MM-dd HH:mm");
        searchFileDaysParam.setFileType(mIsPicMode ? 2 : 1);
        searchFileDaysParam.setRecordType(mSelectedType);
        Intent intent = new Intent(SelectPlaybackSearchParamActivity.this, SelectPlaybackTimeActivity.class);
        intent.putExtra("searchFileDaysParam", searchFileDaysParam);

        SearchFileDaysParam searchFileDaysParam1 = new SearchFileDaysParam();
        // The second parameter carries the end time cut at its last colon, so "D 23:59:59" becomes
        // "D 23:59", matching the "yyyy-MM-dd HH:mm" pattern passed with it.
        searchFileDaysParam1.setCurrentDate(getSearchFileListParam().getEndTime().substring(0, getSearchFileListParam().getEndTime().lastIndexOf(":")), "yyyy-MM-dd HH:mm");
        intent.putExtra("searchFileDaysParam1", searchFileDaysParam1);
        startActivityForResult(intent, REQUEST_SEARCH_DATE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        adjustDialogLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        adjustDialogLayout();

        if (typeSelectDialog != null && typeSelectDialog.isAdded()) {
            typeSelectDialog.dismiss();
            showSelectTypeDialog(isFromAlarm, mSelectedType);
        }
    }

    /**
     * Portrait pins the window to the bottom-left at full width and half height, for example
     * 1080×2000 becomes 1080×1000. Landscape pins it to the top-left at half width and full
     * height. It also sets the type dialog's aspects to match.
     */
    private void adjustDialogLayout() {
        final View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();

        if (ScreenUtils.isPortrait(this)) {
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            layoutParams.height = ScreenUtils.getScreenHeight(this) / 2;
            widthAspect = 1.0f;
            heightAspect = 0.5f;
        } else {
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = ScreenUtils.getScreenWidth(this) / 2;
            layoutParams.height = ScreenUtils.getScreenHeight(this);
            widthAspect = 0.5f;
            heightAspect = 1.0f;
        }

        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    @BindView(R.id.tv_type_name)
    TextView tvSearchType;
    @BindView(R.id.playback_rl_search_date)
    RelativeLayout rlSearchDate;
    @BindView(R.id.rl_channel_type)
    RelativeLayout rlSearchType;
    private RelativeLayout rlChannel;
    @BindView(R.id.playback_tv_search_date)
    TextView tvSearchDate;
    /**
     * Lazily defaulted by getSearchFileListParam; onActivityResult writes the chosen search date
     * and end time into it.
     */
    private SearchParam mSearchParam;
    /**
     * The current time range. It is set from the Intent, filled by initTime when missing, updated
     * by correctStartAndEndTime and used as the picker's starting date.
     */
    private Date mBeginTime;
    private Date mEndTime;
    @BindView(R.id.playback_ll_select_search_param)
    LinearLayout llParent;

    /**
     * Never returns null: the first call without an Intent value stores SearchParam's default
     * instance, and later calls return that same object.
     */
    public SearchParam getSearchFileListParam() {
        if (mSearchParam == null) {
            mSearchParam = SearchParam.getDefaultInstance();
        }
        return mSearchParam;
    }

    @Override
    public int getLayoutId() {
        return R.layout.playback_activity_select_search_param;
    }
}
