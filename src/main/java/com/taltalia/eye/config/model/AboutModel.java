/*
 * Model with no members of its own; whatever it does is inherited from BaseModel.
 */
package com.taltalia.eye.config.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.config.contract.AboutContract;

public class AboutModel extends BaseModel implements AboutContract.Model {
}
