package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow BaseModel base with no members of its own.
 */
public abstract class PlayNode extends BaseModel {
}
