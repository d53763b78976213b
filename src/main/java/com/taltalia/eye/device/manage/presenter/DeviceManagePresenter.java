/*
 * Drives the device list screen: loading the list, deleting a device and routing the actions
 * picked from a device's operation pop-up. The list query and the deletion subscribe to model
 * observables through CustomObserver and touch the view only while it is attached. Operation types
 * 2 and 3 first pass through DeviceHelper.checkBindState and navigate only from its callback.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDeviceListPresenter;
import com.taltalia.eye.device.manage.contract.DeviceManageContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.qvlib.util.LogUtil;

import java.util.List;

public class DeviceManagePresenter extends BaseDeviceListPresenter<DeviceManageContract.Model, DeviceManageContract.View> implements DeviceManageContract.Presenter {

    public DeviceManagePresenter(DeviceManageContract.Model model,
                                 DeviceManageContract.View view) {
        super(model, view);
    }

    @Override
    public void queryDeviceList(boolean isShowLoading) {
        getM().queryDeviceList(isShowLoading).subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
            @Override
            public void onCustomNext(AppComResult<List<Device>> responseResult) {
                // The base handler runs first, before any of the local-result checks below.
                super.onCustomNext(responseResult);

                // local result 200011 also ends the loading
                if (responseResult.getLocalRet() == 200011) {
                    // When local result 200011 comes with a failed response, loading is hidden
                    // here and then hidden again in the failure branch below.
                    if (isViewAttached()) {
                        getV().hideLoading();
                    }
                }

                if (responseResult.bRetSuccess()) {
                    if(isViewAttached()){
                        getV().showQueryDeviceListSucceedView(responseResult.getRespData());
                    }
                } else {
                    // A failed response with local result -200011 is the only case that leaves the
                    // loading indicator up.
                    if (responseResult.getLocalRet() != -200011 && isViewAttached()) {
                        getV().hideLoading();
                    }
                }
            }
        });
    }

    @Override
    public void deleteDevice(Device device) {
        if (device == null) {
            return;
        }
        getM().deleteDevice(device).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult appComResult) {
                if (isViewAttached()) {
                    getV().showMessage(appComResult.getRetMsg());

                    // 删除设备成功后, 刷新列表
                    if(appComResult.bRetSuccess()){
                        // The refreshed list is read from DeviceManager rather than from the
                        // delete result.
                        getV().showUpdateDeviceListView(DeviceManager.getDeviceList());
                    }
                }
            }
        });
    }

    @Override
    public void moreDeviceOperationSwitch(Device device) {
        // The model builds the item list for this device, and the list is passed to the pop-up
        // together with the device.
        getV().showDeviceOperationPopWindow(device, getM().getDeviceOperationItemList(device));
    }

    @Override
    public void dealDeviceOperationLogic(Device device, int operationType) {
        // The cid is read once here and reused by every branch, including the deferred callbacks.
        String cid = device.getCid();
        switch (operationType) {
            case 0:
                getV().jumpToPreview(cid);
                break;
            case 1:
                getV().jumpToDeviceShareView(cid);
                break;
            case 2:
                // Navigation waits for the bind check's callback, and the callback still checks
                // attachment before it jumps.
                DeviceHelper.getInstance().checkBindState(this, device, () -> {
                    LogUtil.i("check");
                    if (isViewAttached()) {
                        // The flag passed to the configuration view is true only when the device
                        // model equals 3.
                        getV().jumpToDeviceConfigurationView(cid, device.getDeviceModel() == 3);
                    }
                });
                break;
            case 3:
                DeviceHelper.getInstance().checkBindState(this, device, () -> {
                    LogUtil.i("check");
                    if (isViewAttached()) {
                        getV().jumpToDeviceDetailView(cid);
                    }
                });
                break;
            case 4:
                getV().showDeleteDeviceDialog(cid);
                break;
            // Operation types other than 0 to 4 do nothing.
            default:
                break;
        }
    }
}
