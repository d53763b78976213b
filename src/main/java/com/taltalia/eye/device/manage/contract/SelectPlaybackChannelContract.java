/*
 * Declares empty model, view and presenter roles for a playback channel picker, adding nothing
 * beyond the base MVP interfaces.
 */
package com.taltalia.eye.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface SelectPlaybackChannelContract {
    public interface Model extends IModel {

    }

    public interface View extends IView {

    }

    public interface Presenter extends IPresenter {

    }
}
