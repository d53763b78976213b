/*
 * An empty model that meets the face channel contract by inheriting BaseModel alone.
 */
package com.taltalia.eye.device.manage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.manage.contract.SelectFaceChannelContract;

public class SelectFaceChannelModel extends BaseModel implements SelectFaceChannelContract.Model {
}
