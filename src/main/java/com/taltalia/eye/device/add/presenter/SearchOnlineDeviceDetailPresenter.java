/*
 * Presenter for the online-device detail screen that only hands its model and view to
 * BasePresenter and adds no behaviour of its own.
 */
package com.taltalia.eye.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.add.contract.SearchOnlineDeviceDetailContract;

public class SearchOnlineDeviceDetailPresenter extends BasePresenter<SearchOnlineDeviceDetailContract.Model, SearchOnlineDeviceDetailContract.View> implements SearchOnlineDeviceDetailContract.Presenter {

    public SearchOnlineDeviceDetailPresenter(SearchOnlineDeviceDetailContract.Model model, SearchOnlineDeviceDetailContract.View rootView){
        super(model, rootView);
    }
}
