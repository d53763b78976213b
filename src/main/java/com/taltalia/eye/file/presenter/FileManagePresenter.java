/*
 * Drives the file manager screen. Listing and deleting run only after the external storage
 * permission callback fires. The presenter loads the media list from the model, hands it to the
 * view on the main thread, remembers the grid mode and forwards save results. View calls made
 * after an asynchronous step first check isViewAttached. Each subscription is added to the base
 * presenter's getDisposable() container.
 */
package com.taltalia.eye.file.presenter;

import android.util.Log;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.file.contract.FileManageContract;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class FileManagePresenter extends BasePresenter<FileManageContract.Model, FileManageContract.View> implements FileManageContract.Presenter {
    public boolean isPermissionDeniedBack = false;
    /**
     * Set true by requestPermissionWithFilePage before its permission request. Cleared when a
     * delete's permission check succeeds.
     */
    public boolean isPermissionGranting = false;

    /**
     * Current grid mode, starting at Normal. getPhotoViewMode falls back to Normal if it was set
     * to null.
     */
    private Mode mode = Mode.Normal;


    public FileManagePresenter(FileManageContract.Model model, FileManageContract.View view) {
        super(model, view);
    }

    @Override
    public Mode getPhotoViewMode() {
        if (mode == null) {
            mode = Mode.Normal;
        }
        return mode;
    }

    @Override
    public void switchPhotoViewMode(Mode mode) {
        // The mode is stored before the view is told, so getPhotoViewMode already returns the new
        // mode inside showPhotoViewMode.
        setPhotoViewMode(mode);
        if (isViewAttached()) getV().showPhotoViewMode(mode);
    }

    private void setPhotoViewMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void requestFileList() {
        // getFileList is passed as the success action of the permission check, so loading starts
        // only from that callback.
        QvPermissionUtils.externalStorage(getV().getActivity(),this::getFileList);
    }

    private void getFileList() {
        // The loading indicator is hidden in both onNext and onError, so a finished load clears it
        // whatever the outcome.
        if (isViewAttached()) getV().showLoading();
        // The main-thread switch happens here because the model's list Observable only sets
        // subscribeOn(io).
        getM().getFileList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MediaGridItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onNext(List<MediaGridItem> photoInfos) {
                        if (isViewAttached()) {
                            getV().hideLoading();
                            getV().showPhotoGridView(photoInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("requestFileList：e = " + e.getMessage());
                        if (isViewAttached()) {
                            getV().hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteFiles(List<String> fileList) {
        // A null or empty list skips the permission check and does nothing.
        if (fileList != null && !fileList.isEmpty()) {
            QvPermissionUtils.externalStorage(getV().getActivity(), new QvPermissionUtils.CheckCallBack() {
                @Override
                public void onRequestSuccess() {
                    isPermissionGranting = false;

                    if (isViewAttached()) getV().showLoading();
                    // The try encloses the whole loop, so an exception on one path ends the loop.
                    // Control still continues to the title reset and reload below.
                    try {
                        for (String filename : fileList) {
                            File file = new File(filename);
                            file.delete();// 删除文件
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "delete file failed");
                    }

                    if (isViewAttached()) {
                        // Resets the title to the menu string followed by "(0)" before the list is
                        // reloaded.
                        getV().showTitleName(getContext().getString(R.string.filemanager_menu) + "(0)");
                    }
                    // Calls getFileList directly because permission was just granted. It shows
                    // loading again and replaces the grid with fresh data.
                    getFileList();
                }
            });
        }
    }

    @Override
    public void saveFilesToLocal(List<String> filePaths) {
        // With a null or empty list no model call is made, so the view receives no result callback
        // at all.
        if (filePaths != null && filePaths.size() > 0) {
            // No observeOn here, because the model's save Observable already delivers on the main
            // thread.
            getM().saveFilesToLocal(filePaths)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            getDisposable().add(d);
                        }

                        @Override
                        public void onNext(Boolean isSuccess) {
                            if (isViewAttached()) getV().showSaveFileResultView(isSuccess);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("saveFilesToLocal：e = " + e.getMessage());
                            // An error is shown to the view the same way as a false result.
                            if (isViewAttached()) getV().showSaveFileResultView(false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @SuppressWarnings("unused")
    private void requestPermissionWithFilePage(final Action<List<String>> listener) {
        isPermissionGranting = true;
        QvPermissionUtils.externalStorage(getV().getActivity(), this::requestFileList);
    }
}
