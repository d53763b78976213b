/*
 * Shows a date-and-time picker for a playback search range, sized as a bottom sheet in portrait
 * and a left half-screen panel in landscape. It reads a required search parameter from the
 * launching intent and an optional end parameter, and it finishes at once if the required one is
 * missing. It seeds two 24-hour time pickers from them, scrolls the calendar to the parameter's
 * date and passes the parameter to the presenter's searchRecordFileDays. The presenter answers
 * through showSchemeCalendarView and updateSearchParamAbilityState. Confirming returns start and
 * end strings in "yyyy-MM-dd HH:mm" format as the activity result, but only when the start is
 * strictly before the end.
 */
package com.taltalia.eye.playback.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.taltalia.eye.R;
import com.taltalia.eye.playback.contract.SelectPlaybackTimeContract;
import com.taltalia.eye.playback.entity.SearchFileDaysParam;
import com.taltalia.eye.playback.model.SelectPlaybackTimeModel;
import com.taltalia.eye.playback.presenter.SelectPlaybackTimePresenter;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.util.BarUtils;
import com.taltalia.eye.publico.util.CalendarUtils;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.util.Map;

public class SelectPlaybackTimeActivity extends BaseActivity<SelectPlaybackTimePresenter>
        implements SelectPlaybackTimeContract.View, CalendarView.OnCalendarSelectListener {
    @BindView(R.id.playback_iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.playback_iv_pre_month)
    ImageView ivPreMonth;
    @BindView(R.id.playback_iv_next_month)
    ImageView ivNextMonth;
    @BindView(R.id.playback_tv_selected_date)
    TextView tvSelectedDate;
    @BindView(R.id.playback_calendar_view)
    CalendarView mCalendarView;
    @BindView(R.id.playback_time_picker)
    TimePicker mStartTimePicker;
    @BindView(R.id.playback_time_picker_end)
    TimePicker mEndTimePicker;

    /**
     * Read from the "searchFileDaysParam" extra; its year and month are updated as the calendar
     * moves, and it is the object passed to each search.
     */
    private SearchFileDaysParam mSearchParam;

    @Override
    public int getLayoutId() {
        return R.layout.playback_activity_select_time;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        } else {
            mSearchParam = (SearchFileDaysParam) intent.getSerializableExtra("searchFileDaysParam");
            if (mSearchParam == null) {
                finish();
                return;
            }
        }

        // 24-hour mode, and with descendant focus blocked the picker's inner fields cannot take
        // focus.
        mStartTimePicker.setIs24HourView(true);
        mStartTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        mStartTimePicker.setCurrentHour(mSearchParam.getHour());
        mStartTimePicker.setCurrentMinute(mSearchParam.getMinute());

        // The end parameter is optional; without it the end picker defaults to 23:59, the last
        // minute of the day.
        SearchFileDaysParam endParam = (SearchFileDaysParam) intent.getSerializableExtra("searchFileDaysParam1");

        mEndTimePicker.setIs24HourView(true);
        mEndTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        mEndTimePicker.setCurrentHour(endParam == null ? 23 : endParam.getHour());
        mEndTimePicker.setCurrentMinute(endParam == null ? 59 : endParam.getMinute());

        adjustCalendarViewHeight();
    }

    private void adjustCalendarViewHeight() {
        // Available height is two thirds of the screen in portrait, matching the window height set
        // in adjustDialogLayout, and the full screen in landscape. A fixed 280dp is subtracted and
        // the rest split over six calendar rows, capped at 60dp per row. Example: a 1920px
        // portrait screen at 3x density gives (1280 - 840) / 6 = 73px, which is below the 180px
        // cap, so 73 is used.
        int height = ScreenUtils.isPortrait(this) ? ScreenUtils.getScreenHeight(this) * 2 / 3 : ScreenUtils.getScreenHeight(this);
        int calendarItemHeight = (height - ConvertUtils.dp2px(App.getInstance(), 280f))
                / 6;
        if (calendarItemHeight < ConvertUtils.dp2px(App.getInstance(), 60f)) {
            mCalendarView.setCalendarItemHeight(calendarItemHeight);
        } else {
            mCalendarView.setCalendarItemHeight(ConvertUtils.dp2px(App.getInstance(), 60f));
        }
    }

    @Override
    public SelectPlaybackTimePresenter createPresenter() {
        // The presenter is given this activity as its view so it can call back into the show and
        // update methods below.
        return new SelectPlaybackTimePresenter(new SelectPlaybackTimeModel(), this);
    }

    @Override
    public void setListener() {
        mCalendarView.setOnCalendarSelectListener(this);
    }

    @Override
    public void processLogic() {
        // The calendar is positioned on the parameter's date before the first search.
        mCalendarView.scrollToCalendar(mSearchParam.getYear(), mSearchParam.getMonth(), mSearchParam.getDay());
        getP().searchRecordFileDays(mSearchParam);
    }

    @Override
    public void showSelectedDateView(Calendar calendar) {
        String dateText = CalendarUtils.toString(calendar.getYear(), calendar.getMonth(), calendar.getDay(), "yyyy-MM-dd");
        tvSelectedDate.setText(dateText);
    }

    @Override
    public void showSchemeCalendarView(Map<String, Calendar> map) {
        mCalendarView.setSchemeDate(map);
    }

    @Override
    public void updateSearchParamAbilityState(int abilityState) {
        // A value reported before the parameter is read is ignored.
        if (mSearchParam == null) {
            return;
        }
        // Stored on the shared parameter object, so later searchRecordFileDays calls receive it.
        mSearchParam.setLastAbilityState(abilityState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The decor view is attached by now, so its layout params are the window's and can be
        // changed.
        adjustDialogLayout();
    }

    private void adjustDialogLayout() {
        View dialogView = getWindow().getDecorView();
        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) dialogView.getLayoutParams();
        // 修改显示位置
        if (ScreenUtils.isPortrait(this)) {
            // In portrait the window is a full-width sheet anchored bottom-left, two thirds of the
            // screen tall plus the navigation bar when the device has one. If the bar height reads
            // as zero or less, 40dp is used instead. Example: 1920 * 2 / 3 = 1280, and with a
            // 126px bar the height is 1406.
            wlp.gravity = Gravity.START | Gravity.BOTTOM;
            wlp.x = 0;
            wlp.y = 0;
            wlp.width = ScreenUtils.getScreenWidth(this);
            boolean supportNavBar = BarUtils.isSupportNavBar();
            int height = ScreenUtils.getScreenHeight(this) * 2 / 3;
            if (supportNavBar) {
                int navBarHeight = BarUtils.getNavBarHeight();
                if (navBarHeight <= 0) {
                    navBarHeight = ConvertUtils.dp2px(App.getInstance(), 40f);
                }
                height = height + navBarHeight;
            }
            wlp.height = height;
        } else {
            // In landscape the window takes the left half of the screen at full height.
            wlp.x = 0;
            wlp.y = 0;
            wlp.gravity = Gravity.START | Gravity.TOP;
            wlp.width = ScreenUtils.getScreenWidth(this) / 2;
            wlp.height = ScreenUtils.getScreenHeight(this);
        }
        // Pushes the changed params to the already attached window so they take effect.
        getWindowManager().updateViewLayout(dialogView, wlp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both the window size and the calendar row height depend on orientation and screen size,
        // so both are recomputed.
        super.onConfigurationChanged(newConfig);
        adjustDialogLayout();
        adjustCalendarViewHeight();
    }

    @OnClick({R.id.playback_iv_cancel, R.id.playback_iv_pre_month, R.id.playback_iv_next_month, R.id.playback_iv_confirm})
    public void onViewClicked(View view) {
        // When ClickFilter.filter returns true for this id, the click is dropped before any
        // action.
        if (ClickFilter.filter(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.playback_iv_cancel:
                finish();
                break;
            case R.id.playback_iv_pre_month:
                mCalendarView.scrollToPre(true);
                break;
            case R.id.playback_iv_next_month:
                mCalendarView.scrollToNext(true);
                break;
            case R.id.playback_iv_confirm:
                submitSelectedDate();
                break;
            default:
                break;
        }
    }

    /**
     * Both times are combined with the same selected day, so the range cannot cross midnight. The
     * start must be strictly earlier than the end: picking 10:00 to 10:00 shows the tip and leaves
     * the screen open.
     */
    private void submitSelectedDate() {
        Calendar calendar = mCalendarView.getSelectedCalendar();
        int hour = mStartTimePicker.getCurrentHour();
        int min = mStartTimePicker.getCurrentMinute();
        String startDate = convertToDateStr(calendar, hour, min);
        long startTime = convertToMills(calendar, hour, min);

        int hourEnd = mEndTimePicker.getCurrentHour();
        int minEnd = mEndTimePicker.getCurrentMinute();
        String endDate = convertToDateStr(calendar, hourEnd, minEnd);
        long endTime = convertToMills(calendar, hourEnd, minEnd);

        if (startTime >= endTime) {
            showMessage(R.string.key_video_schedule_time_tip);
            return;
        }

        Intent intent = new Intent();
        // Only the formatted text is returned, under "searchDate" for the start and "endTime" for
        // the end; the millisecond values serve only for the comparison.
        intent.putExtra("searchDate", startDate);
        intent.putExtra("endTime", endDate);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The calendar library's month is 1-based while java.util.Calendar's is 0-based, hence the
     * minus one. With no selected day, the current moment is formatted instead.
     */
    private String convertToDateStr(Calendar calendar, int hour, int min) {
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        if (null != calendar) {
            calendar1.set(calendar.getYear(), calendar.getMonth() - 1,
                    calendar.getDay(), hour, min, 0);
        }
        return QvTimeUtils.date2String(calendar1.getTime(), "yyyy-MM-dd HH:mm");
    }

    /**
     * Seconds and milliseconds are zeroed so that two times in the same minute compare as equal.
     */
    private long convertToMills(Calendar calendar, int hour, int min) {
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        if (null != calendar) {
            calendar1.set(calendar.getYear(), calendar.getMonth() - 1,
                    calendar.getDay(), hour, min, 0);
            calendar1.set(java.util.Calendar.MILLISECOND, 0);
        }
        return calendar1.getTimeInMillis();
    }

    /**
     * Selections outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (calendar == null) {
            return;
        }

        showSelectedDateView(calendar);

        if (!isClick) {
            mSearchParam.updateCurrentDate(calendar.getYear(), calendar.getMonth());
            getP().searchRecordFileDays(mSearchParam);
        }
    }

}
