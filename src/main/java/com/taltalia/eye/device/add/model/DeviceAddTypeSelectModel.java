/*
 * Empty model implementing DeviceAddTypeSelectContract.Model, with all behaviour inherited from
 * BaseDeviceAddModel.
 */
package com.taltalia.eye.device.add.model;

import com.taltalia.eye.device.add.common.BaseDeviceAddModel;
import com.taltalia.eye.device.add.contract.DeviceAddTypeSelectContract;

public class DeviceAddTypeSelectModel extends BaseDeviceAddModel implements DeviceAddTypeSelectContract.Model {

}
