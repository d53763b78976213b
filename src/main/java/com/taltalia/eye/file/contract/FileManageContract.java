/*
 * Declares the MVP contract for the file manager screen. The presenter gets media items from the
 * model as an RxJava Observable and pushes them to the view. It also tracks a grid display mode,
 * deletes files and tells the view whether saving files succeeded.
 */
package com.taltalia.eye.file.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.publico.entity.Mode;

import io.reactivex.Observable;

import java.util.List;

public interface FileManageContract {
    interface View extends IView {
        void showPhotoViewMode(Mode mode);

        void showPhotoGridView(List<MediaGridItem> fileBeans);

        void showTitleName(String titleName);

        void showSaveFileResultView(boolean isSuccess);
    }

    interface Presenter extends IPresenter {
        Mode getPhotoViewMode();

        void switchPhotoViewMode(Mode mode);

        void requestFileList();

        void deleteFiles(List<String> fileNames);

        void saveFilesToLocal(List<String> filePaths);
    }

    interface Model extends IModel {
        /**
         * Emits the list of media items for the grid; each implementation chooses which threads it
         * uses.
         */
        Observable<List<MediaGridItem>> getFileList();

        Observable<Boolean> saveFilesToLocal(List<String> filePaths);
    }
}
