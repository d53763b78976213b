/*
 * Runs a LAN search for online devices through the model and updates the view with the outcome. On
 * success the list always goes to the view, even when null or empty. An empty result then shows a
 * message that depends on whether Wi-Fi is connected, and switches on the empty state. On failure
 * only the no-Wi-Fi message is shown. Both callbacks skip the view once it is detached.
 */
package com.taltalia.eye.device.add.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.contract.SearchOnlineDevContract;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.util.NetworkUtils;

import java.util.List;

public class SearchOnlineDevPresenter extends BasePresenter<SearchOnlineDevContract.Model, SearchOnlineDevContract.View> implements SearchOnlineDevContract.Presenter {

    public SearchOnlineDevPresenter (SearchOnlineDevContract.Model model, SearchOnlineDevContract.View rootView){
        super(model, rootView);
    }

    @Override
    public void searchLanOnlineDevice() {
        getM().searchLanOnlineDevice(new LoadListenerImpl<List<DeviceLanSearchInfo>, Integer>() {
            @Override
            public void onSuccess(List<DeviceLanSearchInfo> value) {
                super.onSuccess(value);
                if (isViewAttached()){
					getV().hideLoading();
                    // Passing an empty or null list too lets the view replace earlier results
                    // before the empty state is decided.
                    getV().showLanOnlineDeviceListView(value);
                    if(value!=null && value.size()>0){
						getV().showNothing(false);
					}else{
						// With Wi-Fi up, an empty result means no devices were found; without it,
						// the user is told Wi-Fi is missing.
						if(NetworkUtils.isWifiConnected(getContext())){
							getV().showMessage(R.string.device_lan_no_device);
						}else {
							getV().showMessage(R.string.device_search_lan_dev_no_wifi);
						}
						getV().showNothing(true);
					}
                }
            }

            @Override
            public void onFail(Integer error) {
                super.onFail(error);
                if (isViewAttached()){
					getV().hideLoading();
					// Every failure shows the no-Wi-Fi message, whatever the error code is.
					getV().showMessage(R.string.device_search_lan_dev_no_wifi);
                }
            }
        });
    }
}
