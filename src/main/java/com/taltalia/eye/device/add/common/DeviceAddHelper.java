/*
 * Singleton with checks shared across the add flow. One checks whether the account is logged in
 * and offers the login screen if not. The others check whether a UID is already in the local
 * device list, either synchronously or on a background thread. The asynchronous check reports 0
 * (can add) or -1 (already added) to a SimpleLoadListener. The public overloads wrap it with a
 * loading indicator and a blocking dialog that returns the user to MainActivity on failure.
 */
package com.taltalia.eye.device.add.common;

import android.app.Activity;
import android.content.Intent;

import com.velvelix.mvpart.base.QvActivity;
import com.taltalia.eye.R;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceAddHelper {
    private DeviceAddHelper() {}

    /**
     * The holder class is loaded only on the first getInstance call. Because the JVM initialises a
     * class once, exactly one instance is created, with no explicit locking.
     */
    public static DeviceAddHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final DeviceAddHelper instance = new DeviceAddHelper();
    }

    public boolean checkAccountLoginStatus(Activity activity, int requestCode) {
        return checkAccountLoginStatus(activity, requestCode, null);
    }

    public boolean checkAccountLoginStatus(Activity activity, int requestCode, MyDialog2.onNegativeClickListener listener) {
        return checkAccountLoginStatus(activity, true, requestCode, listener);
    }

    /**
     * Returns true at once if the user is logged in. Otherwise it shows a dialog that cannot be
     * cancelled and returns false, so the caller should stop here. Login results come back through
     * onActivityResult with requestCode. needLoginHint chooses between the two message strings,
     * and the optional listener runs only when the user taps cancel.
     */
    public boolean checkAccountLoginStatus(Activity activity, boolean needLoginHint, int requestCode, MyDialog2.onNegativeClickListener listener) {
        if (AppVariate.isLoginSuccess()) {
            return true;
        }
        MyDialog2 dialog = new MyDialog2(activity);
        dialog.setMessage(needLoginHint ? R.string.key_login_request_hint : R.string.key_login_request_hint2);
        dialog.setPositiveClickListener(R.string.login, () -> {
            dialog.dismiss();
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        });
        dialog.setNegativeClickListener(R.string.cancel, () -> {
            dialog.dismiss();
            if (listener != null) listener.onClick();
        });
        dialog.setCancelable(false);
        dialog.show();
        return false;
    }

    /**
     * Shows loading before the check and hides it when the result arrives. The caller's listener
     * is called only for code 0; other codes are handled by the dialog in the Activity overload.
     */
    public QvObservable checkDeviceCloudAddAble(QvActivity<?> qvActivity, String uid, SimpleLoadListener listener) {
        qvActivity.showLoading();
        return checkDeviceCloudAddAble((Activity) qvActivity, uid, (code) -> {
            qvActivity.hideLoading();
            if (code == 0) listener.onResult(code);
        });
    }

    public QvObservable checkDeviceCloudAddAble(Activity activity, String uid, SimpleLoadListener listener) {
        // The listener is called first for every code. After that, any non-zero code shows a
        // dialog that cannot be cancelled: -1 shows the already-added message and any other
        // non-zero code shows the generic error. Confirming opens MainActivity and finishes this
        // activity.
        return checkDeviceCloudAddAble(uid, code -> {
            listener.onResult(code);
            if (code != 0) {
                MyDialog2 dialog = new MyDialog2(activity);
                dialog.setMessage(code == -1 ? R.string.device_exist : R.string.key_add_device_error);
                dialog.setPositiveClickListener(R.string.general_confirm, () -> {
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * The lookup runs on the io scheduler and the result is delivered on the main thread. Only 0
     * (no local device with this UID) or -1 (a local device with this UID exists) reaches the
     * listener. The returned QvObservable holds the subscription's Disposable, so the caller can
     * cancel it.
     */
    private QvObservable checkDeviceCloudAddAble(String uid, SimpleLoadListener listener) {
        LogUtil.i("checkDeviceAddAble: " + uid);
        QvObservable observable = new QvObservable();
        Observable.<Boolean>create(e -> {
            // DeviceManager.getDevice returning null is taken to mean the UID is not yet in the
            // local list. For example, a new UID gives canAdd true, which becomes code 0.
            boolean canAdd = DeviceManager.getDevice(uid) == null;
            e.onNext(canAdd);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is stored as soon as the subscription starts, so the
                        // QvObservable already returned to the caller can cancel it before a
                        // result arrives.
                        observable.setDisposable(d);
                    }

                    @Override
                    public void onNext(Boolean canAdd) {
                        listener.onResult(canAdd ? 0 : -1);
                    }
                });
        return observable;
    }

    /**
     * Synchronous version of the check, run on the caller's thread. It shows a dismissable
     * already-added dialog when the UID is found, and returns canAdd so the caller decides whether
     * to continue.
     */
    public boolean checkDeviceAddAble(TitlebarBaseActivity<?> activity, String uid) {
        boolean canAdd = DeviceManager.getDevice(uid) == null;
        if (!canAdd) {
            MyDialog2 dialog = new MyDialog2(activity);
            dialog.setMessage(R.string.device_exist);
            dialog.setPositiveClickListener(R.string.general_confirm, dialog::dismiss);
            dialog.show();
        }
        return canAdd;
    }
}
