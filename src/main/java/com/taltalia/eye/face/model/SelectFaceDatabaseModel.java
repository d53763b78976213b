/*
 * Face-database selection model; declares nothing and takes all behavior from
 * FaceDatabaseManageModel.
 */
package com.taltalia.eye.face.model;

import com.taltalia.eye.face.contract.SelectFaceDatabaseContract;

public class SelectFaceDatabaseModel extends FaceDatabaseManageModel implements SelectFaceDatabaseContract.Model {
}
