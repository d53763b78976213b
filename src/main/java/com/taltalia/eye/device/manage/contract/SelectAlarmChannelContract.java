/*
 * Declares alarm channel selection by reusing SelectChannelContract's Model and Presenter
 * unchanged, with its own View that receives the queried device list.
 */
package com.taltalia.eye.device.manage.contract;

import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;

import java.util.List;

/**
 * 报警通道选择
 */
public interface SelectAlarmChannelContract {
    interface View extends IView {
        void showQueryDeviceListSucceedView(List<Device> deviceList);
    }

    interface Model extends SelectChannelContract.Model {}

    interface Presenter extends SelectChannelContract.Presenter {}
}
