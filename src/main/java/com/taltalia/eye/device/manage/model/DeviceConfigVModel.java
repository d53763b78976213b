/*
 * Binds the base device model to this screen's contract, adding no behaviour of its own.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceConfigVContract;

public class DeviceConfigVModel extends BaseDeviceModel implements DeviceConfigVContract.Model {
}
