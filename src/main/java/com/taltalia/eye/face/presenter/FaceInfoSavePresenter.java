/*
 * Backs the screen that adds or edits a face entry in a device's face database. A picked photo is
 * rotated upright off the main thread and cached. saveFaceInfo then reads the cached copy,
 * compresses it to JPEG and sends it with the form fields through QvDeviceCore. Editing sends an
 * existing QvFaceInfo without a picture, and queryFaceDatabasePicture only fetches the stored
 * picture for display. saveFaceInfo needs queryAddFacePicture to have delivered a path first;
 * until then it does nothing. Results arrive on the main thread and reach the view only while it
 * is attached.
 */
package com.taltalia.eye.face.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.eye.R;
import com.taltalia.eye.face.contract.FaceInfoSaveContract;
import com.taltalia.eye.face.model.FaceInfoSaveModel;
import com.taltalia.eye.face.view.FaceInfoSaveActivity;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.EmitterUtils;
import com.taltalia.eye.publico.util.SDCardUtils;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.QvImageUtils;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSystemTime;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FaceInfoSavePresenter extends BasePresenter<FaceInfoSaveModel, FaceInfoSaveActivity>
        implements FaceInfoSaveContract.Presenter {

    /**
     * The same activity that is passed to the base class as the view, also held here directly.
     */
    public FaceInfoSaveActivity mActivity;

    /**
     * Path of the rotated cached copy. It is set only when the rotation result arrives while the
     * view is attached, and saveFaceInfo reads the photo from here.
     */
    private String mFacePhotoPath;

    /**
     * JPEG bytes of the photo last sent by saveFaceInfo, overwritten on every save.
     */
    private byte[] image;

    public FaceInfoSavePresenter(FaceInfoSaveActivity activity) {
        super(new FaceInfoSaveModel(), activity);
        mActivity = activity;
    }

    @Override
    public void queryAddFacePicture(final String photoPath){
        // rotate the photo upright and store a copy in the face photo cache
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // Rotation runs on a new thread because it reads and writes image files. The copy goes
            // under the app's internal cache path joined with AppConfig.FACE_PHOTO_PATH.
            String showImage = QvImageUtils.amendRotatePhoto(photoPath, true, SDCardUtils.getInternalCachePath(getContext()) + AppConfig.FACE_PHOTO_PATH);
            // An empty result path is turned into an error, so onNext never receives an empty
            // path.
            if (TextUtils.isEmpty(showImage))
                EmitterUtils.onError(emitter, "image is null");
            else
                emitter.onNext(showImage);
        })
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String showImage) {
                        if (isViewAttached()) {
                            // The path is stored only while the view is attached, which keeps the
                            // saved photo in step with the one the view shows.
                            mFacePhotoPath = showImage;
                            getV().showAddFacePicture(showImage);
                        }
                    }

                    // A failed rotation lands here and does nothing, so any earlier photo path
                    // stays in place.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void queryFaceDatabasePicture(Device device, int picIndex) {
        getM().queryFacePicture(device.parseQvDevice(), picIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<QvResult<byte[]>>(this, false) {
                    @Override
                    public void onCustomNext(QvResult<byte[]> result) {
                        super.onCustomNext(result);
                        // Only a zero code shows the picture. Other codes and thrown errors leave
                        // the view as it is.
                        if(result.getCode() == 0){
							if(isViewAttached()){
								getV().showFaceDatabasePicture(result.getResult());
							}
						}
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                    }
                });
    }

    @Override
    public void saveFaceInfo(Device device, int databaseIndex) {
        // Without a photo, the save quietly does nothing, before any name check or loading
        // indicator.
        if(TextUtils.isEmpty(mFacePhotoPath)) return ;
        String name = getV().getName();
        if(TextUtils.isEmpty(name)){
            getV().showMessage(R.string.face_info_save_name_no_empty);
            return ;
        }
        // Loading starts only after validation passes, and each reply path below hides it again
        // while the view is attached.
        getV().showLoading();
        int gender = getV().getGender();
        QvFaceSystemTime birthday = getV().birthday();
        String province = getV().province();
        String city = getV().city();
        int IDType = getV().IDType();
        String IDNumber = getV().IDNumber();
        String contactWay = getV().contactWay();
        QvFaceInfo info = new QvFaceInfo();
        info.setName(name);
        info.setGender(gender);
        info.setBirthday(birthday);
        info.setProvince(province);
        info.setCity(city);
        info.setCertificateType(IDType);
        info.setLicenseNo(IDNumber);
        info.setContact(contactWay);
        // Reads the cached rotated photo back as a bitmap and compresses it to JPEG bytes for the
        // device.
        Bitmap facePhotoBitmap = QvImageUtils.getBitmap(mFacePhotoPath);
        image = ConvertUtils.bitmap2Bytes(facePhotoBitmap, Bitmap.CompressFormat.JPEG);
        // The add request goes straight to QvDeviceCore rather than through the model.
        QvDeviceCore.getInstance()
                .addFaceInfo(device.parseQvDevice(), databaseIndex, image, info)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if(isViewAttached()){
                            getV().hideLoading();
                            // Code 0 is a success and closes the screen. Any other code is shown
                            // after the add-failed text; for example, code 3 gives that text
                            // followed by " : 3".
                            if(integer == 0){
                                getV().showMessage(R.string.general_add_success);
                                getV().finish();
                            } else {
                                String failed = mContext.getString(R.string.add_failed) + " : " + integer;
                                getV().showMessage(failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(isViewAttached()){
                            getV().showMessage(R.string.add_failed);
                            getV().hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void modifyFaceInfo(Device device, int databaseIndex, QvFaceInfo faceInfo){
        // Only the name is validated; the rest of faceInfo is sent as the caller built it.
        if(TextUtils.isEmpty(faceInfo.getName())){
            getV().showMessage(R.string.face_info_save_name_no_empty);
            return ;
        }
        QvDeviceCore.getInstance().modifyFaceInfo(device.parseQvDevice(), databaseIndex, faceInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<Integer>(this) {
                    @Override
                    public void onCustomNext(Integer integer) {
                        super.onCustomNext(integer);
                        if(isViewAttached()){
                            if(integer == 0){
                                getV().showMessage(R.string.general_modify_success);
                                // After a successful change the view is set to edit mode 1. A
                                // non-zero code or an error shows the modify-failed message and
                                // leaves the mode unchanged.
                                getV().setEditMode(1);
                            } else {
                                getV().showMessage(R.string.modify_fail);
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                        if(isViewAttached()){
                            getV().showMessage(R.string.modify_fail);
                        }
                    }
                });
    }
}
