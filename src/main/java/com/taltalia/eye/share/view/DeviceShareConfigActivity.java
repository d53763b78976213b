/*
 * Edits the sharing permissions of one device for one user, in add mode or edit mode. processLogic
 * reads the device id, user and mode from the launching Intent and hands the device and user to
 * the presenter. The contract's showShareINfo callback then fills the permission toggles, weekday
 * buttons and up to three time periods from the user's comma-separated strings. Clicks change only
 * view state; generateCurrentUser reads that state back into a User for the presenter's add or
 * modify calls. The success callbacks set RESULT_OK, and the add and remove callbacks also finish
 * the screen.
 */
package com.taltalia.eye.share.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DevicePermissionInfo;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.eye.share.contract.DeviceShareConfigContract;
import com.taltalia.eye.share.model.DeviceShareConfigModel;
import com.taltalia.eye.share.presenter.DeviceShareConfigPresenter;
import com.taltalia.publico.entity.QvDevicePermission;
import com.taltalia.publico.utils.LogUtil;

public class DeviceShareConfigActivity extends TitlebarBaseActivity<DeviceShareConfigContract.Presenter> implements DeviceShareConfigContract.View {
    /**
     * Values for the "mode" Intent extra; an absent extra defaults to 1, so it is treated as
     * MODE_ADD.
     */
    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.cl_user_info)
    ConstraintLayout clUserInfo;
    @BindView(R.id.ov_preview)
    MyOptionView ovPreview;
    @BindView(R.id.ov_playback)
    MyOptionView ovPlayback;
    @BindView(R.id.ov_alarm)
    MyOptionView ovAlarm;
    @BindView(R.id.bt_monday)
    Button btMonday;
    @BindView(R.id.bt_tuesday)
    Button btTuesday;
    @BindView(R.id.bt_wednesday)
    Button btWednesday;
    @BindView(R.id.bt_thursday)
    Button btThursday;
    @BindView(R.id.bt_friday)
    Button btFriday;
    @BindView(R.id.bt_saturday)
    Button btSaturday;
    @BindView(R.id.bt_sunday)
    Button btSunday;
    @BindView(R.id.tv_period_1)
    TextView tvPeriod1;
    @BindView(R.id.tv_period_start_1)
    TextView tvPeriodStart1;
    @BindView(R.id.tv_period_end_1)
    TextView tvPeriodEnd1;
    @BindView(R.id.iv_period_1)
    ImageView ivPeriod1;
    @BindView(R.id.tv_period_2)
    TextView tvPeriod2;
    @BindView(R.id.tv_period_start_2)
    TextView tvPeriodStart2;
    @BindView(R.id.tv_period_end_2)
    TextView tvPeriodEnd2;
    @BindView(R.id.iv_period_2)
    ImageView ivPeriod2;
    @BindView(R.id.tv_period_3)
    TextView tvPeriod3;
    @BindView(R.id.tv_period_start_3)
    TextView tvPeriodStart3;
    @BindView(R.id.tv_period_end_3)
    TextView tvPeriodEnd3;
    @BindView(R.id.iv_period_3)
    ImageView ivPeriod3;
    @BindView(R.id.share_bt_confirm_share)
    Button btAdd;
    @BindView(R.id.share_bt_cancel_share)
    Button btRemove;
    @BindView(R.id.bt_save)
    Button btSave;

    /**
     * User last shown by showShareINfo; stays null until that callback runs, so the edit, add and
     * save actions log and do nothing before then.
     */
    private User mUser;
    private int mode;
    private boolean isAddMode = true;
    /**
     * Working values of the open time picker dialog, written by both pickers' listeners and read
     * by its confirm button; they are instance fields, so they belong to whichever picker dialog
     * was opened last.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    @Override
    public DeviceShareConfigPresenter createPresenter() {
        return new DeviceShareConfigPresenter(new DeviceShareConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_activity_device_share_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.share_share_permission_config));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("dev_uId");
        Device device = DeviceManager.getDevice(deviceId);
        User user = (User) intent.getSerializableExtra("user");
        // Any value other than MODE_ADD (2 or anything else) selects the edit layout below.
        mode = intent.getIntExtra("mode", 1);
        if(device == null || user == null){
            finish();
            return;
        }
        isAddMode = (mode == MODE_ADD);
        if(isAddMode){
            btAdd.setVisibility(View.VISIBLE);
            btSave.setVisibility(View.GONE);
            btRemove.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
            // A new share starts with these default permissions, an all-day period and all seven
            // weekdays, so showShareINfo shows everything turned on.
            user.setPowers("0,1,2,3,4,5,9999");
            // With seconds, as stored; setPeriod shows it as 00:00 to 23:59, and
            // generateCurrentUser writes it back as 00:00:00-23:59:59.
            user.setPeriods("00:00:00-23:59:59");
            user.setWeekdays("0,1,2,3,4,5,6");
        }else {
            btAdd.setVisibility(View.GONE);
            btSave.setVisibility(View.VISIBLE);
            btRemove.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
        }
        getP().setInfo(device, user);
    }

    /**
     * The preview option gets a different checked icon from the other two options when selected;
     * selection state is what generateCurrentUser later reads.
     */
    private void setPermission(MyOptionView ov, boolean selected){
        ov.setSelected(selected);
        if(ov == ovPreview){
            ov.setEndIcon(selected ? R.drawable.btn_checkbox_nochange : R.drawable.btn_checkbox_n);
        } else {
            ov.setEndIcon(selected ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
        }
    }

    /**
     * Period is 1 to 3; other values change no views, but disabling one still calls setPeriod,
     * which ignores it. Disabling also resets the times to 00:00, so a period that is turned off
     * and on again starts empty.
     */
    private void setPeriodEnable(int period, boolean enable){
        switch (period){
            case 1:
                ivPeriod1.setSelected(enable);
                ivPeriod1.setImageResource(enable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                tvPeriodStart1.setClickable(enable);
                tvPeriodStart1.setTextColor(getResources().getColor(enable ? R.color.white : R.color.textColorGray));
                tvPeriodEnd1.setClickable(enable);
                tvPeriodEnd1.setTextColor(getResources().getColor(enable ? R.color.white : R.color.textColorGray));
                break;
            case 2:
                ivPeriod2.setSelected(enable);
                ivPeriod2.setImageResource(enable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                tvPeriodStart2.setClickable(enable);
                tvPeriodStart2.setTextColor(getResources().getColor(enable ? R.color.white : R.color.textColorGray));
                tvPeriodEnd2.setClickable(enable);
                tvPeriodEnd2.setTextColor(getResources().getColor(enable ? R.color.white : R.color.textColorGray));
                break;
            case 3:
                ivPeriod3.setSelected(enable);
                ivPeriod3.setImageResource(enable ? R.drawable.btn_checkbox_pre : R.drawable.btn_checkbox_n);
                tvPeriodStart3.setClickable(enable);
                tvPeriodStart3.setTextColor(getResources().getColor(enable ? R.color.white : R.color.textColorGray));
                tvPeriodEnd3.setClickable(enable);
                tvPeriodEnd3.setTextColor(getResources().getColor(enable ? R.color.white : R.color.textColorGray));
                break;
        }
        if(!enable){
            setPeriod(period, "00:00", "00:00");
        }
    }

    @Override
    public void showShareINfo(User user) {
        mUser = user;
        tvAccount.setText(user.getAccount());
        String name = getString(R.string.share_remark_name) + ": " + user.getMemoName();
        tvRemark.setText(name);
        // Only these three flags drive the toggles; the full powers string is parsed again in
        // generateCurrentUser.
        DevicePermissionInfo info = new DevicePermissionInfo(user.getPowers());
        setPermission(ovPreview, info.allowPreview());
        setPermission(ovPlayback, info.allowPlayback());
        setPermission(ovAlarm, info.allowAlarm());

        String weekdays = user.getWeekdays();
        // A missing or empty weekday string selects all seven days.
        if(TextUtils.isEmpty(weekdays)){
            btMonday.setSelected(true);
            btTuesday.setSelected(true);
            btWednesday.setSelected(true);
            btThursday.setSelected(true);
            btFriday.setSelected(true);
            btSaturday.setSelected(true);
            btSunday.setSelected(true);
        } else {
            // Days are matched by digit with Sunday as 0, for example "0,1,2" selects Sunday,
            // Monday and Tuesday.
            btMonday.setSelected(weekdays.contains("1"));
            btTuesday.setSelected(weekdays.contains("2"));
            btWednesday.setSelected(weekdays.contains("3"));
            btThursday.setSelected(weekdays.contains("4"));
            btFriday.setSelected(weekdays.contains("5"));
            btSaturday.setSelected(weekdays.contains("6"));
            btSunday.setSelected(weekdays.contains("0"));
        }
        String periods = user.getPeriods();
        if(!TextUtils.isEmpty(periods)){
            try {
                String[] periodArray = periods.split(",");
                // Each slot is enabled first, then either filled from the matching entry or
                // disabled. For "08:00:00-12:00:59,14:00:00-18:00:59", slots 1 and 2 get
                // 08:00-12:00 and 14:00-18:00, and slot 3 is disabled and reset to 00:00.
                for(int index = 1; index <= 3; index++){
                    setPeriodEnable(index, true);
                    if(index <= periodArray.length){
                        String[] hour = periodArray[index - 1].split("-");
                        if(hour.length >= 2){
                            setPeriod(index, hour[0], hour[1]);
                        }else {
                            // An entry without a "-" leaves the slot enabled but zeroed.
                            setZeroPeriod(index, true);
                        }
                    }else {
                        setPeriodEnable(index, false);
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }else {
            // With no stored periods, only slot 1 stays enabled, and all three read 00:00.
            setZeroPeriod(1, true);
            setZeroPeriod(2, false);
            setZeroPeriod(3, false);
        }
    }

    @Override
    public void showAddShareSuccess() {
        showMessage(R.string.operation_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showCancelSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sets RESULT_OK without finishing, so the screen stays open for more edits while the result
     * reported on exit is OK; the alias callback below works the same way.
     */
    @Override
    public void showModifySuccess() {
        showMessage(R.string.operation_success);
        setResult(RESULT_OK);
    }

    @Override
    public void showModifyAliasSuccess() {
        showMessage(R.string.general_modify_success);
        setResult(RESULT_OK);
    }

    @OnClick({R.id.iv_edit, R.id.ov_preview,
            R.id.ov_playback, R.id.ov_alarm, R.id.bt_monday, R.id.bt_tuesday, R.id.bt_wednesday, R.id.bt_thursday,
            R.id.bt_friday, R.id.bt_saturday, R.id.bt_sunday, R.id.tv_period_start_1, R.id.tv_period_end_1,
            R.id.iv_period_1, R.id.tv_period_start_2, R.id.tv_period_end_2, R.id.iv_period_2,
            R.id.tv_period_start_3, R.id.tv_period_end_3, R.id.iv_period_3, R.id.share_bt_confirm_share, R.id.share_bt_cancel_share, R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                showNameModify();
                break;
            // Playback and alarm only flip their selection and icon here; nothing is sent until
            // add or save.
            case R.id.ov_playback:
                setPermission(ovPlayback, !ovPlayback.isSelected());
                break;
            case R.id.ov_alarm:
                setPermission(ovAlarm, !ovAlarm.isSelected());
                break;
            case R.id.bt_monday:
                btMonday.setSelected(!btMonday.isSelected());
                break;
            case R.id.bt_tuesday:
                btTuesday.setSelected(!btTuesday.isSelected());
                break;
            case R.id.bt_wednesday:
                btWednesday.setSelected(!btWednesday.isSelected());
                break;
            case R.id.bt_thursday:
                btThursday.setSelected(!btThursday.isSelected());
                break;
            case R.id.bt_friday:
                btFriday.setSelected(!btFriday.isSelected());
                break;
            case R.id.bt_saturday:
                btSaturday.setSelected(!btSaturday.isSelected());
                break;
            case R.id.bt_sunday:
                btSunday.setSelected(!btSunday.isSelected());
                break;
            // Tapping either the start or the end of a period opens one dialog that edits both,
            // seeded with both current texts.
            case R.id.tv_period_start_1:
            case R.id.tv_period_end_1:
                showTimePickView(1, tvPeriodStart1.getText().toString(), tvPeriodEnd1.getText().toString());
                break;
            case R.id.tv_period_start_2:
            case R.id.tv_period_end_2:
                showTimePickView(2, tvPeriodStart2.getText().toString(), tvPeriodEnd2.getText().toString());
                break;
            case R.id.tv_period_start_3:
            case R.id.tv_period_end_3:
                showTimePickView(3, tvPeriodStart3.getText().toString(), tvPeriodEnd3.getText().toString());
                break;
            // Slots 2 and 3 can be switched on and off here; generateCurrentUser always includes
            // slot 1.
            case R.id.iv_period_2:
                setPeriodEnable(2, !ivPeriod2.isSelected());
                break;
            case R.id.iv_period_3:
                setPeriodEnable(3, !ivPeriod3.isSelected());
                break;
            case R.id.share_bt_confirm_share:
                addShare();
                break;
            case R.id.share_bt_cancel_share:
                // Removal goes straight to the presenter with no confirmation step;
                // showCancelSuccess closes the screen afterwards.
                getP().removeShare();
                break;
            case R.id.bt_save:
                modify();
                break;
            default:
                break;
        }
    }

    private void showNameModify(){
        if(mUser == null){
            LogUtil.e("user is null");
            return;
        }
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.share_modify_remark_name);
        dialog.setEditHintText(R.string.share_remark_name);
        dialog.setEtMessage(mUser.getMemoName());
        // Limits the alias to 60 bytes and passes "[<>]" to the dialog's input filter.
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            // Whitespace-only input is rejected, but the untrimmed text is what is passed to
            // setAlias.
            if(TextUtils.isEmpty(dialog.getEditText().trim())){
                showMessage(R.string.general_input_empty);
                return;
            }
            dialog.dismiss();
            getP().setAlias(dialog.getEditText());
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
    }

    private void addShare(){
        if(mUser == null){
            LogUtil.e("user is null");
            return;
        }
        getP().addShare(generateCurrentUser());
    }

    private void modify(){
        if(mUser == null){
            LogUtil.e("user is null");
            return;
        }
        getP().modifyInfo(generateCurrentUser());
    }

    /**
     * Builds the User to send from the object returned by mUser.newInstance() and the current view
     * state, without setting fields on mUser here.
     */
    private User generateCurrentUser(){
        User user = mUser.newInstance();
        // Starts from the existing powers so entries other than "3" and "4" are kept; only those
        // two are set from the playback and alarm toggles.
        QvDevicePermission info = new QvDevicePermission(user.getPowers());
        info.setPermission("3", ovPlayback.isSelected());
        info.setPermission("4", ovAlarm.isSelected());
        user.setPowers(info.getPermissionInfo());

        StringBuilder periodInfo = new StringBuilder();
        // The texts are HH:mm, so seconds are added here: start gets ":00" and end gets ":59", for
        // example 08:30 and 17:45 become "08:30:00-17:45:59". Slot 1 is written whatever its
        // checkbox state.
        periodInfo.append(tvPeriodStart1.getText().toString() + ":00-" + tvPeriodEnd1.getText().toString() + ":59");
        if(ivPeriod2.isSelected()){
            periodInfo.append("," + tvPeriodStart2.getText().toString() + ":00-" + tvPeriodEnd2.getText().toString() + ":59");
        }
        if(ivPeriod3.isSelected()){
            periodInfo.append("," + tvPeriodStart3.getText().toString() + ":00-" + tvPeriodEnd3.getText().toString() + ":59");
        }
        user.setPeriods(periodInfo.toString());

        StringBuilder builder = new StringBuilder();
        // Days are written Sunday first, which gives "0,1,2,3,4,5,6" when all are selected; with
        // none selected the string is empty.
        appendInfo(builder, "0", btSunday.isSelected());
        appendInfo(builder, "1", btMonday.isSelected());
        appendInfo(builder, "2", btTuesday.isSelected());
        appendInfo(builder, "3", btWednesday.isSelected());
        appendInfo(builder, "4", btThursday.isSelected());
        appendInfo(builder, "5", btFriday.isSelected());
        appendInfo(builder, "6", btSaturday.isSelected());
        user.setWeekdays(builder.toString());

        return user;
    }

    /**
     * Joins selected day codes with commas and no leading comma, for example Sunday and Wednesday
     * give "0,3".
     */
    private void appendInfo(StringBuilder builder, String weekday, boolean selected){
        if(!selected){
            return;
        }
        if(builder.length() == 0){
            builder.append(weekday);
        }else {
            builder.append(",").append(weekday);
        }
    }

    /**
     * startHour and endHour here are the "HH:mm" texts of the period, not the fields of the same
     * names. A text without a colon or with a non-numeric part would throw before the dialog is
     * shown.
     */
    private void showTimePickView(int period, String startHour, String endHour) {
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);

        this.startHour = Integer.parseInt(startHour.split(":")[0]);
        this.startMinute = Integer.parseInt(startHour.split(":")[1]);

        this.endHour = Integer.parseInt(endHour.split(":")[0]);
        this.endMinute = Integer.parseInt(endHour.split(":")[1]);
        TimePicker startTimePicker = (TimePicker) layout.findViewById(R.id.tp_start);
        startTimePicker.setCurrentHour(this.startHour);
        startTimePicker.setCurrentMinute(this.startMinute);
        startTimePicker.setIs24HourView(true);
        startTimePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            this.startHour = hourOfDay;
            this.startMinute = minute;
        });

        TimePicker endTimePicker = (TimePicker) layout.findViewById(R.id.tp_end);
        endTimePicker.setCurrentHour(this.endHour);
        endTimePicker.setCurrentMinute(this.endMinute);
        endTimePicker.setIs24HourView(true);
        endTimePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            this.endHour = hourOfDay;
            this.endMinute = minute;
        });

        TextView cancel = (TextView) layout.findViewById(R.id.tv_clear);
        // The clear button zeroes the period but keeps it enabled.
        cancel.setOnClickListener(v -> {
            setZeroPeriod(period, true);
            dialog.dismiss();
        });

        TextView confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(v -> {
            // Rejects an end earlier than the start; an equal start and end are accepted, for
            // example 10:30 to 10:30 passes but 10:30 to 10:15 does not.
            if (this.endHour < this.startHour || (this.endHour == this.startHour && this.endMinute < startMinute)) {
                showMessage(R.string.key_video_schedule_time_tip);
                return;
            }
            // Pads each value below 10 with a zero, so hour 9 and minute 5 become "09:05",
            // matching the HH:mm form that the next picker open parses.
            setPeriod(period,
                    ((this.startHour >= 10) ? String.valueOf(this.startHour) : ("0" + this.startHour)) + ":" + (startMinute >= 10 ? String.valueOf(startMinute) : ("0" + startMinute)),
                    ((this.endHour >= 10) ? String.valueOf(this.endHour) : ("0" + this.endHour)) + ":" + (endMinute >= 10 ? String.valueOf(endMinute) : ("0" + endMinute)));
            dialog.dismiss();
        });

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        // Widens the dialog only after show, using the same window whose gravity and animation
        // were set above.
        setDialogWidth(dialog);
    }

    public void setDialogWidth(Dialog dialog) {
        Display d = getWindowManager().getDefaultDisplay(); // 创建获取屏幕相关信息的对象
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // getWidth is in pixels and covers the whole default display.
        lp.width = d.getWidth(); // 宽度设置为屏幕宽度
        win.setAttributes(lp);
    }

    /**
     * The times are written before the enable state; when disabling, setPeriodEnable resets them
     * to 00:00 again anyway.
     */
    private void setZeroPeriod(int period, boolean enable){
        setPeriod(period, "00:00", "00:00");
        setPeriodEnable(period, enable);
    }

    /**
     * Accepts both stored HH:mm:ss and HH:mm; "23:59:59" becomes "23:59", while "23:59" passes
     * unchanged. Values outside 1 to 3 are only logged.
     */
    private void setPeriod(int period, String start, String end) {
        LogUtil.i("setPeriod: " + period + " ,start: " + start + " ,end: " + end);
        String[] array = start.split(":");
        if(array.length > 2){
            // 去掉秒，只保留时:分
            start = array[0] + ":" + array[1];
        }
        array = end.split(":");
        if(array.length > 2){
            end = array[0] + ":" + array[1];
        }
        switch (period){
            case 1:
                tvPeriodStart1.setText(start);
                tvPeriodEnd1.setText(end);
                break;
            case 2:
                tvPeriodStart2.setText(start);
                tvPeriodEnd2.setText(end);
                break;
            case 3:
                tvPeriodStart3.setText(start);
                tvPeriodEnd3.setText(end);
                break;
            default:
                break;
        }
    }

}
