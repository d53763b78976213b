/*
 * Declares the MVP contract for choosing playback search parameters. The view shows the start and
 * end times, the selected date and the search type, and opens type and time selection dialogs. The
 * presenter supplies a type list that depends on isPlayPicture, and the model supplies video type
 * items.
 */
package com.taltalia.eye.playback.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.TypeBaseItem;

import java.util.ArrayList;
import java.util.Date;

public interface SelectPlaybackSearchParamContract {
    interface View extends IView {
        void initTimePicker();
        void showStartTimeView(Date searchParamStartTime);
        void showEndTimeView(Date searchParamEndTime);
        void showSelectedDateView(String selectedDateYYYYMMDD);
        void showSearchTypeView(boolean isVideoAvailable, boolean isPictureAvailable, int selectedTypeId);
        /**
         * The type dialog gets only the video availability flag, while showSearchTypeView also
         * gets picture availability.
         */
        void showSelectTypeDialog(boolean isVideoAvailable, int selectedTypeId);
        void showSelectTimeDialog(Date searchParamTime);
    }

    interface Presenter extends IPresenter {
        ArrayList<TypeBaseItem> getTypeList(boolean isPlayPicture);
    }

    interface Model extends IModel {
        ArrayList<TypeBaseItem> getVideoTypeList();
    }
}
