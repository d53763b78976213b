/*
 * MVP contract for picking which devices to import. The model queries each UID's bind state and
 * adds a device, both as Observables. The presenter holds the import list and its selection state,
 * whether all items or a single position. The view shows the account name, the list, the
 * select-all state, the bottom button and the import result.
 */
package com.taltalia.eye.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.device.add.entity.ImportDeviceInfo;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;

import io.reactivex.Observable;

import java.util.List;

public interface SelectImportDeviceContract {
    interface Model extends IModel {
        /**
         * 根据设备UID查询设备的绑定状态
         *
         * @param uid 要查询的设备UID
         * @param isHS 是否海外环境
         */
        Observable<Integer> queryDevBindState(String uid, boolean isHS, boolean isHub);

        /**
         * 导入设备
         */
        Observable<Boolean> addDevice(DeviceCard qvDevice);
    }

    interface Presenter extends IPresenter {
        void importDevList();

        void switchAllSelectState();

        /**
         * position is an index into the list given to setImportDevList, so that list must be set
         * before any selection is changed.
         */
        void switchSelectState(int position);

        void setImportDevList(List<ImportDeviceInfo> importDeviceList);
    }

    interface View extends IView {
        void backDevListView();

        void jumpToShowImportResult(String importResult);

        void initBottomButton(boolean selected);

        void initImportDevAdapter(List<ImportDeviceInfo> importDeviceList);

        void showAllSelectState(boolean selected);

        void showAccountName(String accountName);

        void showImportDevList(List<ImportDeviceInfo> importDeviceList);
    }
}
