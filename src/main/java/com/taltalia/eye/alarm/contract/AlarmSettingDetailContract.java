/*
 * Declares the MVP contract for a channel's alarm settings: switching alarm push on or off and
 * choosing which alarm event types are enabled. Its Model mixes two styles, callback listeners for
 * the push state and RxJava Observables for the event list and its update. The Presenter's switch
 * and click methods take booleans and list positions, while the View receives the resulting push
 * state, select-all state and event list.
 */
package com.taltalia.eye.alarm.contract;

import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.sdk.qv.contract.QvDeviceInfoCheckContract;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;

import java.util.List;

public interface AlarmSettingDetailContract {
    /**
     * Extends QvDeviceInfoCheckContract.Model rather than IModel, so an implementation must also
     * provide that contract's operations.
     */
    interface Model extends QvDeviceInfoCheckContract.Model {
        void queryAlarmPushState(String devId, Integer chNum, LoadListener<QvAlarmStatus> loadListener);

        void setAlarmPushState(String devId, Integer chNum, QvAlarmStatus alarmStatus, SimpleLoadListener loadListener);

        /**
         * The event list arrives wrapped in QvResult, while saving it back reports only an
         * Integer.
         */
        Observable<QvResult<List<AlarmEvent>>> querySupportAlarmEventList(Channel channel);

        Observable<Integer> setAlarmEventState(Channel channel, List<AlarmEvent> alarmEventList);
    }

    interface View extends IView {
        void showAlarmPushStateView(boolean isOpen);

        void showAllSelectAlarmTypeView(boolean isSelected);

        void showAlarmEventListView(List<AlarmEvent> alarmEventList);

        void refreshLocalData(Channel channel);

        void initAlarmEventAdapter(List<AlarmEvent> eventList);
    }

    interface Presenter extends IPresenter {
        void queryAlarmPushState(String devId, Integer chNum);

        void switchPushState(boolean isPush);

        void switchAllSelectAlarmTypeState(boolean isChecked);

        void queryAlarmEventList(Channel channel);

        void updateAlarmSetting(Channel channel, Integer channelIndex);

        void clickAlarmEventListItem(int position);
    }
}
