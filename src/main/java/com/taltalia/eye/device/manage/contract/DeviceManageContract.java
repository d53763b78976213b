/*
 * Declares the roles for the device list screen on top of BaseDeviceListContract: a list query
 * with an API-key flag, deletion, a per-device operation menu, and View navigation to preview,
 * configuration, detail, share, QR scan and import screens.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.BaseDeviceListContract;
import com.taltalia.eye.device.manage.entity.DeviceOperationItem;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;

import io.reactivex.Observable;

import java.util.List;

/**
 * 设备管理相关的接口
 */
public interface DeviceManageContract {
    interface Model extends BaseDeviceListContract.Model {
        Observable<AppComResult<List<Device>>> queryDeviceList(boolean isNeedApiKey);

        Observable<AppComResult> deleteDevice(Device currentDevice);

        /**
         * Returns the menu items directly instead of through an Observable, unlike the other Model
         * calls here.
         */
        List<DeviceOperationItem> getDeviceOperationItemList(Device device);
    }

    interface Presenter extends BaseDeviceListContract.Presenter {
        void queryDeviceList(boolean isNeedApiKey);

        void moreDeviceOperationSwitch(Device currentDevice);

        void dealDeviceOperationLogic(Device currentDevice, int operation);

        void deleteDevice(Device device);
    }

    interface View extends BaseDeviceListContract.View {
        @Override
        void showQueryDeviceListSucceedView(List<Device> deviceList);

        void showQueryDeviceListFailView();

        void showUpdateDeviceListView(List<Device> deviceList);

        void showDeviceOperationPopWindow(Device currentDevice, List<DeviceOperationItem> deviceOperationItemList);

        void hideDeviceOperationPopWindow();

        void jumpToPreview(String deviceId);

        void jumpToQrScanView();

        void jumpToDeviceConfigurationView(String deviceId, boolean isSharedDevice);

        void jumpToDeviceDetailView(String deviceId);

        void jumpToDeviceShareView(String deviceId);

        void showDeleteDeviceDialog(String deviceId);

        @Deprecated
        void showAddDeviceDialog();

        void jumpToImportHsDev();
    }
}
