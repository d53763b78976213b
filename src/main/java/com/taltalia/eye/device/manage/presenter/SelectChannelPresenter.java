/*
 * Loads the device list for channel selection and hands a successful list to the view. Loading is
 * hidden on success, for local result 200011, and for any failure other than local result -200011,
 * which leaves loading showing.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDeviceListPresenter;
import com.taltalia.eye.device.manage.contract.SelectChannelContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

public class SelectChannelPresenter
        extends BaseDeviceListPresenter<SelectChannelContract.Model, SelectChannelContract.View>
        implements SelectChannelContract.Presenter {
    public SelectChannelPresenter(SelectChannelContract.Model model,
                                  SelectChannelContract.View view) {
        super(model, view);
    }

    @Override
    public void queryDeviceList(boolean showLoading) {
        getM().queryDeviceList(showLoading).subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
            @Override
            public void onCustomNext(AppComResult<List<Device>> t) {
                // The base observer handling runs first, and the checks below run after it.
                super.onCustomNext(t);
                // Local result 200011 hides loading whatever the success flag says.
                if (t.getLocalRet() == 200011) {
                    if (isViewAttached()) {
                        getV().hideLoading();
                    }
                }
                if (t.bRetSuccess()) {
                    // Each view call checks attachment, because the reply can arrive after the
                    // view has gone.
                    if (isViewAttached()) {
                        getV().showQueryDeviceListSucceedView(t.getRespData());
                        getV().hideLoading();
                    }
                } else if (t.getLocalRet() != -200011) {
                    if (isViewAttached()) {
                        getV().hideLoading();
                    }
                }
            }
        });
    }
}
