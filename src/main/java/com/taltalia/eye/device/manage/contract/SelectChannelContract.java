/*
 * Declares the model, view and presenter roles for a channel-selection screen built on the shared
 * device-list contract. The presenter's queryDeviceList(isRefresh) is matched by the model's
 * Observable query, and the view receives the device list, over-limit tips and the selected
 * channel count.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.BaseDeviceListContract;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;

import io.reactivex.Observable;

import java.util.List;

public interface SelectChannelContract {
    interface Model extends BaseDeviceListContract.Model {
        Observable<AppComResult<List<Device>>> queryDeviceList(boolean isRefresh);
    }

    interface View extends BaseDeviceListContract.View {
        /**
         * Redeclared from the base view, so implementers of this screen override it with the same
         * List<Device> signature.
         */
        @Override
        void showQueryDeviceListSucceedView(List<Device> deviceList);
        void showExceedNumLimitTip(int type);
        void showSelectChannelNumView(int selectChannelNum);
    }

    interface Presenter extends BaseDeviceListContract.Presenter {
        void queryDeviceList(boolean isRefresh);
    }
}
