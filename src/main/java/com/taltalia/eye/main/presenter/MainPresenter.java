/*
 * Drives the main screen. It sends the user's answer to a pending device share through the model
 * and then reloads the device list, after which the first share still awaiting an answer is shown
 * to the view as a dialog. A successful answer starts another reload, so pending shares come up
 * one at a time, each after the previous one is settled, as long as the reloaded list still holds
 * unanswered ones. Every asynchronous callback checks that the view is still attached before
 * touching it.
 */
package com.taltalia.eye.main.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.main.contract.MainContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.entity.card.DeviceShareCard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainPresenter extends BasePresenter<MainContract.Model, MainContract.View>
        implements MainContract.Presenter {

    public MainPresenter(MainContract.Model model, MainContract.View rootView) {
        super(model, rootView);
    }


    @Override
    public User getUser() {
        return getM().getUser();
    }

    @Override
    public void setDeviceShareStatus(String deviceId, boolean isAccept) {
        getV().showLoading();
        // The listener receives an SDK error code: zero means success and leads to a reload, and
        // any other value becomes a message for the view. A detached view returns early without
        // hiding the loading indicator.
        getM().setDeviceShareStatus(deviceId, isAccept, (error) -> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            if (error != 0) {
                String msg = QvSdkErrorUtil.getMsgByErrorCode(error);
                getV().showMessage(msg);
            } else {
                refreshDevListAndCheckNewShare();
            }
        });
    }

    @Override
    public void refreshDevListAndCheckNewShare() {
        if (!isViewAttached()) {
            return;
        }
        getV().showLoading();
        // The query runs on an io thread and its result is delivered on the main thread, because
        // the view calls below update the UI.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
            @Override
            public void onCustomNext(AppComResult<List<Device>> listAppComResult) {
                super.onCustomNext(listAppComResult);
                if (!isViewAttached()) {
                    return;
                }
                getV().refresh();
                getV().hideLoading();
                // An empty pending list stops here, after the view has already been refreshed and
                // loading hidden.
                if (DeviceManager.getWaitAcceptShareDevList().size() <= 0) {
                    return;
                }
                // Only the first device with share status 0 gets a dialog, so at most one dialog
                // opens per reload.
                for (Device device : DeviceManager.getWaitAcceptShareDevList()) {
                    // share status 0: not yet answered
                    if (device.getShareStatus() == 0) {
                        getV().showNewDeviceShareDialog(getContext(), new DeviceShareCard(device));
                        break;
                    }
                }
            }
        });
    }
}
