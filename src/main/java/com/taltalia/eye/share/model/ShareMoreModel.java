/*
 * Empty model for the share-more contract that adds no behaviour.
 */
package com.taltalia.eye.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.share.contract.ShareMoreContract;

public class ShareMoreModel extends BaseModel implements ShareMoreContract.Model {
}
