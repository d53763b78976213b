/*
 * MVP contract for adding a device card. The model exposes each step as an Observable: querying
 * abilities and channel count, adding the device, refreshing the server device list, and querying
 * bind and online state. The view shows either success or an unsupported-device result.
 */
package com.taltalia.eye.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;

import io.reactivex.Observable;

public interface AddDeviceContract {
    interface Model extends IModel{
        Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard deviceCard);
        Observable<Boolean> addDevice(DeviceCard deviceCard);
        Observable<Boolean> queryServerDeviceList();
        /**
         * forceQueryByCloud and isHub choose how the bind state is queried. The result is an
         * Integer code, not a boolean.
         */
        Observable<Integer> queryDevBindState(String name, boolean forceQueryByCloud, boolean isHub);
        Observable<Integer> queryDevOnlineState(String name);
    }

    interface Presenter extends IPresenter{
        void addDevice(DeviceCard deviceCard);
    }

    interface View extends IView{
        void showAddUnsupportedDeviceView();
        void showAddDeviceSucceedView(DeviceCard deviceCard);
    }
}
