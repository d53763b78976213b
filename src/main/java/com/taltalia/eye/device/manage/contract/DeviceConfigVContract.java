/*
 * Declares empty view, model and presenter roles for a device configuration screen, so each type
 * carries only what its device base interface declares.
 */
package com.taltalia.eye.device.manage.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;

/**
 * 设备配置
 */
public interface DeviceConfigVContract {

    interface View extends IDeviceView {

    }

    interface Model extends IDeviceModel {

    }

    interface Presenter extends IDevicePresenter {

    }
}
