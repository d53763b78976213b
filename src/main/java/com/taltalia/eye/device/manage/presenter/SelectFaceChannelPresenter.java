/*
 * Presenter for face-channel selection that adds nothing to BasePresenter; it only passes the
 * model and the view to the base constructor.
 */
package com.taltalia.eye.device.manage.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.manage.contract.SelectFaceChannelContract;

public class SelectFaceChannelPresenter extends BasePresenter<SelectFaceChannelContract.Model, SelectFaceChannelContract.View>
        implements SelectFaceChannelContract.Presenter {
    public SelectFaceChannelPresenter(SelectFaceChannelContract.Model model, SelectFaceChannelContract.View view) {
        super(model, view);
    }

}
