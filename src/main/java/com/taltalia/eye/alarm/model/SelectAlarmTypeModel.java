/*
 * Declares no members; it only inherits BaseModel and serves as the contract model.
 */
package com.taltalia.eye.alarm.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.alarm.contract.SelectAlarmTypeContract;

public class SelectAlarmTypeModel extends BaseModel implements SelectAlarmTypeContract.Model {
}
