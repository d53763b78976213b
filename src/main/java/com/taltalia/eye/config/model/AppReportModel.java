/*
 * Model with no members of its own; whatever it does is inherited from BaseModel.
 */
package com.taltalia.eye.config.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.config.contract.AppReportContract;

public class AppReportModel extends BaseModel implements AppReportContract.Model {
}
