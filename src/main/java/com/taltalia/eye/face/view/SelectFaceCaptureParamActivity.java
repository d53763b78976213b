/*
 * Collects the filter for a face-capture search by sample picture: channels, a similarity value, a
 * maximum result count and a time window. The device comes from the dev_uId extra. Channels are
 * picked on another screen and come back through onActivityResult, while both times share one
 * picker whose callback reads mTimeType to know which end was edited. correctStartAndEndTime keeps
 * the start before the end and the window no wider than three days. Pressing search builds a
 * QvFaceSearchPictureParam around the stored sample picture and passes it to the presenter, and
 * showSearchFaceCaptureSucceedView opens the capture list.
 */
package com.taltalia.eye.face.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.view.SelectFaceChannelActivity;
import com.taltalia.eye.face.contract.SelectFaceCaptureParamContract;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.face.model.SelectFaceCaptureParamModel;
import com.taltalia.eye.face.presenter.SelectFaceCaptureParamPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.CustomTimePickerHelper;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvnet.device.entity.QvFaceSystemTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectFaceCaptureParamActivity extends TitlebarBaseActivity<SelectFaceCaptureParamPresenter> implements SelectFaceCaptureParamContract.View {

    /**
     * Used both as the request code and as the result code the channel screen must return.
     */
    private static final int REQUEST_CODE_CHANNEL = 1;
    @BindView(R.id.face_tv_select_channels)
    TextView tvSelectChannel;
    @BindView(R.id.face_et_similarity)
    EditText etSimilarity;
    @BindView(R.id.face_et_most_amount)
    EditText etMostAmount;
    @BindView(R.id.face_tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.face_tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.face_btn_search_capture)
    Button btnSearch;
    /**
     * Shared by initTime and correctStartAndEndTime for date arithmetic; it keeps the last picked
     * time between picker callbacks.
     */
    private Calendar mCalendar;
    private Date mBeginTime, mEndTime;
    private TimePickerView mTimePicker;
    // 搜索开始时间和结束时间的类型：0，开始时间； 1，结束时间
    private int mTimeType;
    private Device mDevice;
    /**
     * Starts empty, is replaced by the list returned from the channel screen, and is sent back to
     * that screen each time it opens.
     */
    private List<Channel> mSelectChannelList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        if (!getIntentData()) {
            showMessage(R.string.general_param_error);
            finish();
            return;
        }

        setTitlebar(getString(R.string.face_filter_condition));
        initTime();
        // The fields start at 75 for similarity and 100 for maximum count; a cleared field is sent
        // as -1.
        etSimilarity.setText("75");
        etMostAmount.setText("100");
    }

    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent == null) return false;

        mDevice = DeviceManager.getDevice(getIntent().getStringExtra("dev_uId"));
        return mDevice != null;
    }

    private void initTime() {
        //初始化数据
        mCalendar = Calendar.getInstance();
        // The default window ends now and starts three days earlier, which is the widest window
        // correctStartAndEndTime allows. Calendar's lenient set rolls across month starts: DATE 2
        // minus 3 becomes the second-to-last day of the previous month.
        if (mBeginTime == null || mEndTime == null) {
            mEndTime = mCalendar.getTime();
            mCalendar.set(Calendar.DATE, mCalendar.get(Calendar.DATE) - 3);
            mBeginTime = mCalendar.getTime();
        }
        showStartTimeView(mBeginTime);
        showEndTimeView(mEndTime);
    }

    @Override
    public void setListener() {
        initTimePicker();
    }

    private void initTimePicker() {
        // Every date chosen in the picker goes to correctStartAndEndTime.
        mTimePicker = CustomTimePickerHelper.createTimePick(mContext, (date, v) -> correctStartAndEndTime(date));
    }

    @Override
    public void showStartTimeView(Date time) {
        tvBeginTime.setText(QvTimeUtils.date2String(time));
    }

    @Override
    public void showEndTimeView(Date time) {
        tvEndTime.setText(QvTimeUtils.date2String(time));
    }

    @Override
    public void showSelectChannelDialog() {
        Intent intent = new Intent(getActivity(), SelectFaceChannelActivity.class);
        // The device and the current selection travel as Serializable extras.
        intent.putExtra("device", (Serializable) mDevice);
        intent.putExtra("selectChannels", (Serializable) mSelectChannelList);
        startActivityForResult(intent, REQUEST_CODE_CHANNEL);
    }

    @Override
    public void showSelectTimeDialog(Date time) {
        // Opens the picker at the time being edited; mTimeType must already be set, because the
        // callback reads it.
        mTimePicker.setDate(QvTimeUtils.getCalendarByDate(time));
        mTimePicker.show();
    }

    @Override
    public void showSearchFaceCaptureSucceedView() {
        Intent intent = new Intent(this, FaceCaptureListActivity.class);
        // The device's cid is passed under the dev_uId key.
        intent.putExtra("dev_uId", mDevice.getCid());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is accepted only when the channel screen returns result code 1 together with
        // data.
        if (requestCode == REQUEST_CODE_CHANNEL && resultCode == REQUEST_CODE_CHANNEL && data != null) {
            mSelectChannelList.clear();
            mSelectChannelList = (List<Channel>) data.getSerializableExtra("selectChannels");
            // Two or more channels show the first name followed by "...", a single channel shows
            // its name, and an empty list leaves the label unchanged.
            if (mSelectChannelList.size() > 1) tvSelectChannel.setText(mSelectChannelList.get(0).getChanName() + "...");
            else if (mSelectChannelList.size() > 0) tvSelectChannel.setText(mSelectChannelList.get(0).getChanName());
        }
    }

    @OnClick({R.id.face_tv_select_channels, R.id.face_tv_begin_time, R.id.face_tv_end_time, R.id.face_btn_search_capture})
    public void onViewClicked(View view) {
        // The click is dropped whenever ClickFilter.filter reports true for this view id.
        if (ClickFilter.filter(view.getId())) return;
        switch (view.getId()) {
            case R.id.face_tv_select_channels:
                showSelectChannelDialog();
                break;
            case R.id.face_tv_begin_time: // 开始
                // mTimeType tells correctStartAndEndTime which end of the window the picked date
                // belongs to.
                mTimeType = 0;
                showSelectTimeDialog(mBeginTime);
                break;
            case R.id.face_tv_end_time: // 结束
                mTimeType = 1;
                showSelectTimeDialog(mEndTime);
                break;
            case R.id.face_btn_search_capture:
                dealSearchFaceCaptureParam();
                break;
            default:
                break;
        }
    }

    private void dealSearchFaceCaptureParam() {
        QvFaceSearchPictureParam param = new QvFaceSearchPictureParam();
        // Only one sample picture is added, read from FaceDatabaseManager. Channel numbers follow
        // the order of mSelectChannelList, and with no channels picked the list stays empty.
        param.getPicDataList().add(FaceDatabaseManager.getSelectSamplePicInfo().getPicData());
        for (Channel channel : mSelectChannelList) {
            param.getChNoList().add(channel.getChannelNo());
        }
        // An empty field sends -1; otherwise the trimmed text is parsed as an integer.
        int similarity = -1;
        String userSimilarity = etSimilarity.getText().toString().trim();
        if (!TextUtils.isEmpty(userSimilarity)) similarity = Integer.parseInt(userSimilarity);
        param.setSimilarity(similarity);
        int mostAmount = -1;
        String userAmount = etMostAmount.getText().toString().trim();
        if (!TextUtils.isEmpty(userAmount)) mostAmount = Integer.parseInt(userAmount);
        param.setMaxCount(mostAmount);
        // Both ends are wrapped in QvFaceSystemTime from the current begin and end dates.
        param.setBeginTime(new QvFaceSystemTime(mBeginTime));
        param.setEndTime(new QvFaceSystemTime(mEndTime));
        getP().searchFaceCaptureBySample(mDevice, param);
    }

    public void correctStartAndEndTime(Date time) {
        // mCalendar is set to the picked time so that any correction is computed from it. The
        // limit 3 * 24 * 3600000 is 259200000 ms, well within int range, and a gap of exactly
        // three days is accepted.
        mCalendar.setTime(time);
        if (mTimeType == 0) {   //开始时间
            mBeginTime = time;
            showStartTimeView(mBeginTime);
            Long endTime = mEndTime.getTime();
            Long beginTime = time.getTime();
            // Example: with the end at day 5 10:00, picking day 5 10:00 as the start moves the end
            // to day 5 10:01. Picking day 1 10:00 instead gives a four-day gap, so the end becomes
            // day 4 10:00.
            if (beginTime >= endTime) {//如果开始时间超出结束时间重新设置结束时间
                mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE) + 1);
                mEndTime = mCalendar.getTime();
                showEndTimeView(mEndTime);
            } else if (endTime - beginTime > 3 * 24 * 3600000) {//矫正结束时间在开始时间后3天
                mCalendar.set(Calendar.DATE, mCalendar.get(Calendar.DATE) + 3);
                mEndTime = mCalendar.getTime();
                showEndTimeView(mEndTime);
            }
        } else if (mTimeType == 1) { //结束时间
            mEndTime = time;
            showEndTimeView(mEndTime);
            Long beginTime = mBeginTime.getTime();
            Long endTime = time.getTime();
            // This mirrors the start case: an end at or before the start pulls the start to one
            // minute before the end, and a gap over three days pulls the start to three days
            // before the end.
            if (endTime <= beginTime) {//如果结束时间小于开始时间重新设置开始时间
                mCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE) - 1);
                mBeginTime = mCalendar.getTime();
                showStartTimeView(mBeginTime);
            } else if (endTime - beginTime > 3 * 24 * 3600000) {  //矫正开始时间在结束时间前3天
                mCalendar.set(Calendar.DATE, mCalendar.get(Calendar.DATE) - 3);
                mBeginTime = mCalendar.getTime();
                showStartTimeView(mBeginTime);
            }
        }
    }

    @Override
    public SelectFaceCaptureParamPresenter createPresenter() {
        return new SelectFaceCaptureParamPresenter(new SelectFaceCaptureParamModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_select_face_capture_param;
    }

    @Override
    public void processLogic() {
    }

}
