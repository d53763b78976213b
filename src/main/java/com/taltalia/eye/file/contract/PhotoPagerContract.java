/*
 * Declares the MVP contract for a paging viewer of media items. The presenter turns items into
 * Android views for the view to page through, deletes one file, and saves one file through the
 * model's Observable.
 */
package com.taltalia.eye.file.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.file.entity.MediaGridItem;

import io.reactivex.Observable;

import java.util.List;

public interface PhotoPagerContract {
    interface View extends IView {
        /**
         * Fully qualified because the nested interface is itself named View.
         */
        void showPhotoPagerView(List<android.view.View> views);

        void showDeleteSucceed();
    }

    interface Presenter extends IPresenter {
        void loadPhotoPagerView(List<MediaGridItem> fileBeans);

        void deleteFile(String filePath);

        void saveFileToLocal(String filePath);
    }

    interface Model extends IModel {
        Observable<Boolean> saveFileToLocal(String filePath);
    }
}
