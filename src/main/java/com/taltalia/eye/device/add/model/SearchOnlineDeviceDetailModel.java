/*
 * Empty model implementing SearchOnlineDeviceDetailContract.Model, with all behaviour inherited
 * from BaseModel.
 */
package com.taltalia.eye.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.contract.SearchOnlineDeviceDetailContract;

public class SearchOnlineDeviceDetailModel extends BaseModel implements SearchOnlineDeviceDetailContract.Model {
}
