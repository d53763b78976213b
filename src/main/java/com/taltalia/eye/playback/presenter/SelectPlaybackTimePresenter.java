/*
 * Runs the search for days that have recordings and drives the view's loading indicator and
 * calendar marks. Requests without a device uid, or of file type 2, end before any loading is
 * shown. When the model answers, the presenter checks the view is still attached, hides loading,
 * and marks the calendar only on success.
 */
package com.taltalia.eye.playback.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.playback.contract.SelectPlaybackTimeContract;
import com.taltalia.eye.playback.entity.SearchFileDaysParam;
import com.taltalia.eye.playback.entity.SearchFileDaysResult;

public class SelectPlaybackTimePresenter extends BasePresenter<SelectPlaybackTimeContract.Model, SelectPlaybackTimeContract.View>
        implements SelectPlaybackTimeContract.Presenter{

    public SelectPlaybackTimePresenter(SelectPlaybackTimeContract.Model m, SelectPlaybackTimeContract.View v){
        super(m, v);
    }

    @Override
    public void searchRecordFileDays(SearchFileDaysParam param) {
        if(param == null || TextUtils.isEmpty(param.getDevUid())) return;

        // file type 2 is not searched by day
        if (param.getFileType() == 2) return;

        // Loading is shown only while a view is attached, yet the search is still started without
        // one.
        if(isViewAttached()){
            getV().showLoading();
        }
        getM().searchRecordFileDays(param, result -> {
            // The view may have detached while the search ran, so attachment is checked again
            // before touching it.
            if(!isViewAttached()) return;
            getV().hideLoading();
            if (result.getCode() == 0) {
                // On a non-zero code only the loading indicator is hidden and the calendar is left
                // as it was.
                getV().showSchemeCalendarView(result.getResult().getSchemeCalendarMap());
            }
        });
    }

    @Deprecated
    private void dealSearchFileDaysResult(SearchFileDaysResult result){
        if(!isViewAttached()) return;

        if(result.getSearchResultState() == 1){
            getV().showSchemeCalendarView(result.getSchemeCalendarMap());
        }

    }
}
