/*
 * Empty model implementing DeviceAddResetContract.Model, with all behaviour inherited from
 * BaseDeviceAddModel.
 */
package com.taltalia.eye.device.add.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.add.contract.DeviceAddResetContract;

public class DeviceAddResetModel extends BaseDeviceAddModel implements DeviceAddResetContract.Model {

}
