/*
 * Shows the faces stored in one face database of a device as a three-column grid that the
 * presenter fills page by page. Pull-to-refresh and load-more both call queryFaceInfoList. The
 * answer comes back through showQueryFaceInfoListSucceedView, which builds the adapter on the
 * first result and then either replaces or appends rows. Adding a face runs from the add button to
 * a choice between album and camera, then to onActivityResult, and ends in FaceInfoSaveActivity in
 * mode 0. An album photo is first copied into the cache on an IO thread. mPhotographPath carries
 * the camera target from the launch to the result, across a recreation if needed, and onResume
 * reloads the list on every resume after the first.
 */
package com.taltalia.eye.face.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.taltalia.eye.R;
import com.taltalia.eye.face.adapter.FaceInfoAdapter;
import com.taltalia.eye.face.contract.FaceDatabaseDetailContract;
import com.taltalia.eye.face.model.FaceDatabaseDetailModel;
import com.taltalia.eye.face.presenter.FaceDatabaseDetailPresenter;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.dialog.item.BottomItemPopupWindow;
import com.taltalia.eye.publico.dialog.item.PopItemAction;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SDCardUtils;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The faces of one face database on a device ("dev_uId" and the "faceDatabase" extra), listed
 * page by page in a grid. A tap shows a face in FaceInfoSaveActivity, a long press deletes it, and
 * the title bar's add button adds a face from a photo of the album or the camera.
 */
public class FaceDatabaseDetailActivity extends TitlebarBaseActivity<FaceDatabaseDetailPresenter>
        implements FaceDatabaseDetailContract.View {

    /**
     * These codes only need to differ from each other; onActivityResult uses them to tell the
     * album result from the camera result.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_PHOTOGRAPH = 2;

    /**
     * Key under which the path of a photo being taken survives a recreation of this screen.
     */
    private static final String STATE_PHOTOGRAPH_PATH = "photographPath";

    /**
     * The generated FaceDatabaseDetailActivity_ViewBinding assigns these fields, which is why they
     * are package-private and not private.
     */
    @BindView(R.id.face_xrefreshview)
    XRefreshView outRefreshView;

    @BindView(R.id.face_rv_face_info)
    RecyclerView rvFaceInfo;

    /**
     * The uid is kept so it can be passed on unchanged to FaceInfoSaveActivity.
     */
    private String mUid;

    private Device mDevice;

    /**
     * Its index selects the database in every query and is forwarded to FaceInfoSaveActivity.
     */
    private QvFaceDatabase mFaceDatabase;

    private FaceInfoAdapter mAdapter;

    /**
     * Lives only in memory, so a recreated screen starts again from 0 and the header has no
     * earlier time to show.
     */
    private long mLastRefreshTime;

    /**
     * Set by processLogic so the first onResume leaves the loading to the auto refresh; every
     * later resume (back from adding or editing a face) reloads the list.
     */
    private boolean mIsHasLoadData = false;

    /**
     * File the camera writes the photo to, kept until its result arrives.
     */
    private String mPhotographPath;

    @Override
    public int getLayoutId() {
        return R.layout.face_activity_face_database_detail;
    }

    @Override
    public FaceDatabaseDetailPresenter createPresenter() {
        return new FaceDatabaseDetailPresenter(new FaceDatabaseDetailModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without the device or the database no query has a target, so the screen closes with a
        // parameter error.
        if (!getIntentData()) {
            showMessage(R.string.general_param_error);
            finish();
            return;
        }
        // Restores the camera target so that a photo result arriving after the activity was
        // recreated can still find its file.
        if (savedInstanceState != null) {
            mPhotographPath = savedInstanceState.getString(STATE_PHOTOGRAPH_PATH);
        }
        String databaseName = mFaceDatabase.getDatabaseName();
        // A null or empty database name falls back to the generic face database title.
        setTitlebar(TextUtils.isEmpty(databaseName) ? getString(R.string.face_face_database) : databaseName);
        setTitlebarRightBtn(R.drawable.selector_add_dev, v -> showSelectPhotoDialog());
    }

    /**
     * Both the device looked up by uid and the parcelled face database are required.
     */
    private boolean getIntentData() {
        if (getIntent() == null) return false;

        mUid = getIntent().getStringExtra("dev_uId");
        // A uid with no known device leaves mDevice null, and the check below then fails.
        mDevice = DeviceManager.getDevice(mUid);
        mFaceDatabase = getIntent().getParcelableExtra("faceDatabase");
        return mDevice != null && mFaceDatabase != null;
    }

    @Override
    public void setListener() {
        // initView has finished the screen without its device or database; nothing to listen to.
        if (mDevice == null || mFaceDatabase == null) return;

        // Load-more stays off until the presenter enables it through setListLoadMoreEnable.
        outRefreshView.setPullLoadEnable(false);
        // Lets the refresh header show the time of the last refresh this instance made.
        outRefreshView.restoreLastRefreshTime(mLastRefreshTime);
        outRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // true reloads from the first page and the result replaces the list.
                getP().queryFaceInfoList(true, mDevice, mFaceDatabase.getIndex());
            }

            @Override
            public void onLoadMore() {
                // false fetches the next page, which is appended.
                getP().queryFaceInfoList(false, mDevice, mFaceDatabase.getIndex());
            }
        });
        // The automatic refresh triggers the first onRefresh, which loads page one; this is why
        // the first onResume does not load as well.
        outRefreshView.setAutoRefresh(true);

        // The grid's size does not depend on its rows, so setHasFixedSize skips re-measuring when
        // rows change.
        rvFaceInfo.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvFaceInfo.setHasFixedSize(true);
        // A position indexes mAdapter's data, so it must match the order in which rows were added
        // or replaced.
        rvFaceInfo.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                jumpToFaceDetailInfoView(mAdapter.getData().get(position));
            }
        });
    }

    @Override
    public void processLogic() {
        mIsHasLoadData = true;
    }

    @Override
    public void initFaceInfoAdapter(List<QvFaceInfo> faceInfoList) {
        mAdapter = new FaceInfoAdapter(this, R.layout.face_item_face_info, faceInfoList);
        mAdapter.setShowMode(FaceInfoAdapter.SHOW_MODE_NORMAL);
        // The row registers its info area for long presses (FaceInfoAdapter.convert).
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteFaceInfoDialog(position);
                // Returning true consumes the long press.
                return true;
            }
        });
        rvFaceInfo.setAdapter(mAdapter);
    }

    @Override
    public void showQueryFaceInfoListSucceedView(boolean isRefresh, List<QvFaceInfo> faceInfoList) {
        // Both outcomes stop the header first, so a finished query never leaves the spinner
        // running.
        stopRefresh();
        // The first result creates the adapter whatever isRefresh says. For example, a first page
        // of 3 faces followed by a load-more of 3 gives 6 rows, while a later refresh of 3 gives 3
        // again.
        if (mAdapter == null) {
            initFaceInfoAdapter(faceInfoList);
        } else if (isRefresh) {
            mAdapter.setNewData(faceInfoList);
        } else {
            mAdapter.addData(faceInfoList);
        }
    }

    @Override
    public void showQueryFaceInfoListFailView() {
        stopRefresh();
    }

    /**
     * Ends the refresh header and any running load-more, and records the refresh time.
     */
    private void stopRefresh() {
        outRefreshView.clearOffset();
        outRefreshView.stopRefresh();
        // Stored so that setListener can restore it into the header.
        mLastRefreshTime = outRefreshView.getLastRefreshTime();
        if (outRefreshView.mPullLoading) {
            outRefreshView.stopLoadMore();
        }
    }

    @Override
    public void setListLoadMoreEnable(boolean enable) {
        outRefreshView.setPullLoadEnable(enable);
    }

    @Override
    public void queryFacePicture(int picId, LoadListener<byte[], Integer> loadListener) {
        // Ties the picture request to this screen's device, so a caller passes only the picture id
        // and the listener.
        getP().queryFacePicture(mDevice, picId, loadListener);
    }

    @Override
    public void jumpToFaceDetailInfoView(QvFaceInfo faceInfo) {
        // Mode 1 shows the face; its save button switches the screen to editing.
        Intent intent = new Intent(this, FaceInfoSaveActivity.class);
        // The database index has to go along with the face so the save screen knows which database
        // the face belongs to.
        intent.putExtra("editMode", 1);
        intent.putExtra("dev_uId", mUid);
        intent.putExtra("index", mFaceDatabase.getIndex());
        intent.putExtra("faceInfo", faceInfo);
        startActivity(intent);
    }

    @Override
    public void showDeleteFaceInfoDialog(int position) {
        MyDialog2 myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(R.string.resure_delete);
        myDialog2.setPositiveClickListener(R.string.ok, new MyDialog2.onPositiveClickListener() {
            @Override
            public void onClick() {
                // The dialog is closed before the delete request goes out.
                myDialog2.dismiss();
                // The position captured at the long press is the one the presenter reports back to
                // showDeleteFaceInfoSucceedView.
                getP().deleteFaceInfo(mDevice, position);
            }
        });
        myDialog2.setNegativeClickListener(R.string.cancel, new MyDialog2.onNegativeClickListener() {
            @Override
            public void onClick() {
                myDialog2.dismiss();
            }
        });
        myDialog2.show();
    }

    /**
     * The presenter reports the list position of the deleted face, the same position it was given
     * by showDeleteFaceInfoDialog.
     */
    @Override
    public void showDeleteFaceInfoSucceedView(int position) {
        // With no list loaded yet there is no row to remove.
        if (mAdapter != null) {
            mAdapter.remove(position);
        }
    }

    @Override
    public void showSelectPhotoDialog() {
        BottomItemPopupWindow popupWindow = new BottomItemPopupWindow(mContext);
        // Each item runs its own path: jumpToAlbumView or jumpToPhotographView.
        popupWindow.addItemAction(new PopItemAction(R.string.face_select_from_album, this::jumpToAlbumView));
        popupWindow.addItemAction(new PopItemAction(R.string.face_take_photo, this::jumpToPhotographView));
        popupWindow.addItemAction(new PopItemAction(getString(R.string.cancel), PopItemAction.PopItemStyle.Cancel));
        popupWindow.show();
    }

    @Override
    public void jumpToAlbumView() {
        QvPermissionUtils.externalStorage(this, () -> {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("no album app: " + e.getMessage());
                showMessage(R.string.face_select_photo_fail);
            }
        });
    }

    @Override
    public void jumpToPhotographView() {
        QvPermissionUtils.launchCamera(this, () -> {
            // The file does not exist yet; the camera app creates it when it writes the photo.
            File file = newFacePhotoFile();
            if (file == null) {
                showMessage(R.string.face_select_photo_fail);
                return;
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(App.getInstance(), "com.taba.tabacctv.file_provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // These grants let the camera app write the photo through the content uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Set before launching so that onActivityResult knows the target, and cleared again if
            // no camera app can take the request.
            mPhotographPath = file.getAbsolutePath();
            try {
                startActivityForResult(intent, REQUEST_CODE_PHOTOGRAPH);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("no camera app: " + e.getMessage());
                mPhotographPath = null;
                showMessage(R.string.face_select_photo_fail);
            }
        });
    }

    /**
     * A new, not yet existing jpg file in the face photo cache folder, or null when the folder
     * cannot be made.
     */
    private File newFacePhotoFile() {
        // mkdirs also creates any missing parent folders; an existing folder is reused.
        File dir = new File(SDCardUtils.getInternalCachePath(this) + AppConfig.FACE_PHOTO_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e("can't create " + dir.getAbsolutePath());
            return null;
        }
        // The millisecond timestamp in the name keeps later photos from overwriting earlier ones.
        return new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or photo ends here without any message.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ALBUM) {
            // The album returns the chosen picture as the data uri of the result.
            if (data == null || data.getData() == null) {
                showMessage(R.string.face_select_photo_fail);
                return;
            }
            copyAlbumPhoto(data.getData());
        } else if (requestCode == REQUEST_CODE_PHOTOGRAPH) {
            // The path is read and then cleared before the checks, so it serves only this one
            // result. A missing file means the camera reported OK without writing anything.
            String path = mPhotographPath;
            mPhotographPath = null;
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                showMessage(R.string.face_select_photo_fail);
                return;
            }
            jumpToAddFaceInfoView(path);
        }
    }

    /**
     * Copies the picked picture into the face photo cache folder off the main thread, since the
     * album may hand over a content uri with no file behind it, then opens the add screen with the
     * copy.
     */
    private void copyAlbumPhoto(final Uri uri) {
        // fromCallable runs the copy on an IO thread and reports it on the main thread. Any
        // exception thrown inside reaches onError instead of crashing.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File file = newFacePhotoFile();
                if (file == null) {
                    throw new IllegalStateException("no face photo folder");
                }
                // try-with-resources closes both streams even when the copy fails partway.
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    // openInputStream can return null for a content provider that gives nothing
                    // back, so null is treated as a failure.
                    if (in == null) {
                        throw new IllegalStateException("can't open " + uri);
                    }
                    // Copies in 8 KB chunks until read returns -1; for example, a 20000-byte photo
                    // is written as 8192, 8192 and 3616 bytes.
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
                return file.getAbsolutePath();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String path) {
                        // The copy finishes asynchronously, by which time the screen may already
                        // be closing; a closing screen opens nothing and shows nothing.
                        if (!isFinishing()) {
                            jumpToAddFaceInfoView(path);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("copy album photo failed: " + e.getMessage());
                        if (!isFinishing()) {
                            showMessage(R.string.face_select_photo_fail);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Mode 0 adds a face with the photo at the path to this face database.
     */
    private void jumpToAddFaceInfoView(String photoPath) {
        Intent intent = new Intent(this, FaceInfoSaveActivity.class);
        intent.putExtra("editMode", 0);
        intent.putExtra("dev_uId", mUid);
        // The index ties the new face to this database, and the photo travels as a file path.
        intent.putExtra("index", mFaceDatabase.getIndex());
        intent.putExtra("facePhotoPath", photoPath);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null path is stored as null and restored as null, which means no photo is pending.
        outState.putString(STATE_PHOTOGRAPH_PATH, mPhotographPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // outRefreshView or mDevice is null when initView closed the screen early, so nothing is
        // refreshed then.
        if (!mIsHasLoadData && outRefreshView != null && mDevice != null) {
            outRefreshView.startRefresh();
        }
        // Reset on every resume, so only the first resume after processLogic skips the reload.
        mIsHasLoadData = false;
    }
}
