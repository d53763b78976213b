/*
 * Declares the MVP contract for picking a playback date. The model searches for days holding
 * record files with a SearchFileDaysParam and answers through a LoadListener, and the presenter
 * exposes the same search. The view shows a calendar scheme map keyed by String, the selected date
 * and an ability value.
 */
package com.taltalia.eye.playback.contract;

import com.haibin.calendarview.Calendar;
import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.playback.entity.SearchFileDaysParam;
import com.taltalia.eye.playback.entity.SearchFileDaysResult;
import com.taltalia.publico.common.LoadListener;

import java.util.Map;

public interface SelectPlaybackTimeContract {
    interface Model extends IModel {
        void searchRecordFileDays(SearchFileDaysParam param, LoadListener<SearchFileDaysResult> listener);
    }

    interface View extends IView {

        void updateSearchParamAbilityState(int ability);

        /**
         * Calendar here is the calendarview library's type, not java.util.Calendar.
         */
        void showSchemeCalendarView(Map<String, Calendar> regExpMap);

        void showSelectedDateView(Calendar currentTime);
    }

    interface Presenter extends IPresenter {

        void searchRecordFileDays(final SearchFileDaysParam searchFileDaysParam);
    }
}
