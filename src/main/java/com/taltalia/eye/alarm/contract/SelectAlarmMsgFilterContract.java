/*
 * Declares the MVP contract for the alarm message filter screen; only the View has methods, for
 * showing a filter, a time picker and the chosen start and end times.
 */
package com.taltalia.eye.alarm.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;

import java.util.Date;

public interface SelectAlarmMsgFilterContract {
    interface View extends IView {
        void showMsgFilterParamView(AlarmMsgFilter alarmInfo);

        void showSelectTimeDialog(Date date);

        void initTimePicker();

        void showStartTimeView(Date beginTime);

        void showEndTimeView(Date endTime);

    }

    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {

    }
}
