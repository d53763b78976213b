/*
 * Gives the search parameter view its list of record types, taken from the model on request.
 */
package com.taltalia.eye.playback.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.playback.contract.SelectPlaybackSearchParamContract;
import com.taltalia.eye.publico.entity.TypeBaseItem;

import java.util.ArrayList;

public class SelectPlaybackSearchParamPresenter extends BasePresenter<SelectPlaybackSearchParamContract.Model,
        SelectPlaybackSearchParamContract.View> implements SelectPlaybackSearchParamContract.Presenter {

    /**
     * One list instance is reused, so a reference returned earlier changes on the next call.
     */
    private ArrayList<TypeBaseItem> mTypeList = new ArrayList<>();

    public SelectPlaybackSearchParamPresenter(SelectPlaybackSearchParamContract.Model m,
                                              SelectPlaybackSearchParamContract.View v){
        super(m,v);
    }

    @Override
    public ArrayList<TypeBaseItem> getTypeList(boolean isExitAll) {
        // Clearing first keeps repeated calls from adding the items twice; when isExitAll is true
        // the returned list is empty.
        mTypeList.clear();
        if (!isExitAll) {
            mTypeList.addAll(getM().getVideoTypeList());
        }
        return mTypeList;
    }
}
