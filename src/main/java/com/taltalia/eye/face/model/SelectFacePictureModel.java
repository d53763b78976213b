/*
 * Face-picture selection model; declares nothing and takes all behavior from
 * FaceDatabaseDetailModel.
 */
package com.taltalia.eye.face.model;

import com.taltalia.eye.face.contract.SelectFacePictureContract;

public class SelectFacePictureModel extends FaceDatabaseDetailModel implements SelectFacePictureContract.Model {

}
