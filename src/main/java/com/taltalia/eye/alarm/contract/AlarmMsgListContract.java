/*
 * Declares the MVP contract for the alarm message list, split into Model, View and Presenter
 * interfaces. The Model exposes paged queries, single and bulk deletion and marking a message
 * read, each as an RxJava Observable. The Presenter's matching actions take list positions or a
 * filter rather than AlarmInfo objects. The View receives lists, load-more switching, a detail
 * dialog and navigation to playback, preview or the filter screen.
 */
package com.taltalia.eye.alarm.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgData;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;

import io.reactivex.Observable;

import java.util.List;

public interface AlarmMsgListContract {
    interface Model extends IModel {
        /**
         * Besides the page of AlarmInfo items, the AlarmMsgData result carries a maxId, which
         * reads back as an empty string when unset.
         */
        Observable<AlarmMsgData> queryAlarmMsgData(int direction, String maxId,
                                                   int startNumber, int queryNumber,
                                                   AlarmMsgFilter filter);

        Observable<Integer> deleteAlarmMsg(AlarmInfo alarmInfo);

        Observable<Integer> deleteAllAlarmMsg();

        Observable<Integer> setReadMessage(AlarmInfo alarmInfo);
    }

    interface View extends IView {
        void showAlarmMsgListView(int max, List<AlarmInfo> alarmInfoList);

        void setAlarmMsgList(List<AlarmInfo> alarmInfoList);

        void setListViewLoadMoreEnable(boolean enable);

        void showAlarmMsgDetailDialog(String deviceName, AlarmInfo alarmInfo);

        void jumpToPlaybackView(AlarmInfo alarmInfo);

        void jumpToPreviewView(AlarmInfo alarmInfo);

        void jumpToSelectAlarmMsgFilterView();
    }

    interface Presenter extends IPresenter {
        void queryAlarmMsgList(boolean isLoadMore, AlarmMsgFilter alarmMsgFilter);

        void deleteAlarmMsg(int position);

        void deleteAllAlarmMsg();

        void setReadMessage(int position);
    }
}
