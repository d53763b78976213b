/*
 * Feeds the media pager screen. It inflates one page view per non-null media item and loads its
 * bitmap through NativeImageLoader. Video pages get a sign that opens the local video player
 * activity; image pages get a PhotoViewAttacher. Deleting a file runs after the storage permission
 * check and then ends the activity with a result. Saving goes through the model and ends as a
 * success or failure message.
 */
package com.taltalia.eye.file.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.file.contract.PhotoPagerContract;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.view.PhotoPagerActivity;
import com.taltalia.eye.file.view.PlayLocalVideoActivityQv;
import com.taltalia.eye.publico.util.NativeImageLoader;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvlib.util.QvPermissionUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerPresenter extends BasePresenter<PhotoPagerContract.Model, PhotoPagerContract.View> implements PhotoPagerContract.Presenter {

    public PhotoPagerPresenter(PhotoPagerContract.Model model, PhotoPagerContract.View view) {
        super(model, view);
    }

    @Override
    public void loadPhotoPagerView(List<MediaGridItem> fileBeans) {
        // With a null list the view is not called at all.
        if (fileBeans == null) return;
        List<View> views = new ArrayList<>();
        for (int i = 0; i < fileBeans.size(); i++) {
            // Inflated with a null parent, so layout params declared on the layout's root are not
            // applied at this point.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.file_pager_item_photo, null);
            final ImageView ivPhoto = view.findViewById(R.id.iv_file_photo);
            final ImageView ivVideoSign = view
                    .findViewById(R.id.iv_file_video_sign);

            final MediaGridItem item = fileBeans.get(i);
            // Null entries are skipped, so views can be shorter than fileBeans. For example, items
            // [a, null, b] give two pages, and b sits on page 1 although its index is 2.
            if (item != null) {
                // The loader can return a bitmap immediately and can also deliver one later
                // through the callback. Either path sets the image and ignores null bitmaps.
                Bitmap bp = NativeImageLoader.getInstance(getContext())
                        .loadNativeImage(item.getType(), item.getPath(), null,
                                new NativeImageLoader.NativeImageCallBack() {
                                    @Override
                                    public void onImageLoader(Bitmap bitmap, String s) {
                                        if (bitmap != null)
                                            ivPhoto.setImageBitmap(bitmap);
                                    }
                                });
                if (bp != null) {
                    ivPhoto.setImageBitmap(bp);
                }

                // Types other than 0 or 1 leave the sign at its layout visibility and get neither
                // a click handler nor an attacher.
                if (item.getType() == 1) {// 视频
                    ivVideoSign.setVisibility(View.VISIBLE);
                    ivVideoSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Passes the file name and the image view's height, read when the sign
                            // is clicked. The title is added only when the hosting activity is a
                            // PhotoPagerActivity.
                            Intent intent = new Intent(getContext(), PlayLocalVideoActivityQv.class);
                            intent.putExtra("fileName", item.getFileName());
                            intent.putExtra("imageHeight", ivPhoto.getHeight());
                            if (getV().getActivity() instanceof PhotoPagerActivity) {
                                intent.putExtra("title", ((PhotoPagerActivity) getV().getActivity()).getTitleName());
                            }

                            getV().getActivity().startActivity(intent);
                        }
                    });
                } else if (item.getType() == 0) {// 图片
                    ivVideoSign.setVisibility(View.GONE);

                    PhotoViewAttacher photoViewAttacher1 = new PhotoViewAttacher(ivPhoto);
                    // FIT_CENTER keeps the whole image visible at its initial scale.
                    photoViewAttacher1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                views.add(view);
            }
        }
        // All pages are built synchronously and then handed to the view in a single call.
        if (isViewAttached()) getV().showPhotoPagerView(views);
    }

    @Override
    public void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Deletion and finishing happen only in the permission success callback. An empty or
            // null path does nothing.
            QvPermissionUtils.externalStorage(getV().getActivity(), () -> {
                File file = new File(filePath);
                file.delete();// 删除文件

                if (isViewAttached()) {
                    Intent intent = new Intent();
                    intent.putExtra("key", "value");
                    // setResult must come before finish so the result reaches the activity that
                    // started this one.
                    getV().getActivity().setResult(200, intent);
                    getV().getActivity().finish();
                }
            });
        }
    }

    @Override
    public void saveFileToLocal(String filePath) {
        // The model saves on the io thread and answers on the main thread, so the callbacks below
        // can update the view directly.
        getM().saveFileToLocal(filePath)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (isViewAttached()) {
                            // Every outcome gives a message: operation_success for true, and
                            // operation_fail for false or on error.
                            String msg = "";
                            if (aBoolean) {
                                msg = getContext().getString(R.string.operation_success);
                            } else {
                                msg = getContext().getString(R.string.operation_fail);
                            }

                            getV().showMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getV().showMessage(getContext().getString(R.string.operation_fail));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
