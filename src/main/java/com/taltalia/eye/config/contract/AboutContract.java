/*
 * Groups the MVP view, model and presenter interfaces in one contract; only the presenter adds a
 * method, exportLog.
 */
package com.taltalia.eye.config.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface AboutContract {
    interface View extends IView {

    }

    interface Model extends IModel {

    }

    interface Presenter extends IPresenter {
        void exportLog();
    }
}
