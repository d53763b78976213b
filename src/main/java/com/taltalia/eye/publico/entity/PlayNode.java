package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * DBFlow BaseModel base with no members of its own. Serializable, because screens hand a Device
 * on as a Serializable extra (SelectFaceCaptureParamActivity to SelectFaceChannelActivity).
 */
public abstract class PlayNode extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
