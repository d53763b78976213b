/*
 * Presenter for playback-channel selection that adds nothing to BasePresenter; it only passes the
 * model and the view to the base constructor.
 */
package com.taltalia.eye.device.manage.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.manage.contract.SelectPlaybackChannelContract;

public class SelectPlaybackChannelPresenter extends BasePresenter<SelectPlaybackChannelContract.Model, SelectPlaybackChannelContract.View>
        implements SelectPlaybackChannelContract.Presenter {
    public SelectPlaybackChannelPresenter(SelectPlaybackChannelContract.Model model, SelectPlaybackChannelContract.View view) {
        super(model, view);
    }

}
