/*
 * Declares the MVP roles for a face-channel selection screen; only the view adds methods, being
 * told when selection completes and being shown one device's channel list.
 */
package com.taltalia.eye.device.manage.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;

public interface SelectFaceChannelContract {
    interface Model extends IModel {}

    interface View extends IView {

        void showSelectChannelCompletedView();

        void showFaceDevChannelListView(Device device);
    }

    interface Presenter extends IPresenter {}
}
