/*
 * Reads launch settings from SpUtil: whether a startup password is set, and whether the guide
 * should show; isAppIsStarted is true when the skip-guide flag is not set.
 */
package com.taltalia.eye.main.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.main.contract.StartContract;
import com.taltalia.eye.publico.util.SpUtil;

public class StartModel extends BaseModel implements StartContract.Model {

    @Override
    public boolean isPwdProtect() {
        return SpUtil.getInstance().getPasswordProtect();
    }

    @Override
    public boolean isAppIsStarted() {
        return !SpUtil.getInstance().getSkipGuide();
    }
}
