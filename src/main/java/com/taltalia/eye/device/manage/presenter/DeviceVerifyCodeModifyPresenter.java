/*
 * Changes either a device's unlock password (type 1) or its auth code (any other type). setDevice
 * must run first: it records the type and, for auth codes on a device that still has its default
 * code, stores that default as the old password and hides the old-password field. modify then uses
 * the stored value instead of what was typed. After the model accepts a new auth code, the code is
 * saved on the device. For a device that is neither LAN-added nor in local mode, the final result
 * waits for either a device state change or a 30-second timer, whichever comes first.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceVerificationCodeModifyContract;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.util.SpLanCacheUtil;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeviceVerifyCodeModifyPresenter extends BaseDevicePresenter<DeviceVerificationCodeModifyContract.Model, DeviceVerificationCodeModifyContract.View>
        implements DeviceVerificationCodeModifyContract.Presenter {
    /**
     * Set only for auth codes on a device that still has its default code; it stays null
     * otherwise.
     */
    private String oldPassword;
    private int modifyType;
    /**
     * The pending 30-second wait, kept so that a newer wait or a state change can cancel it.
     */
    Disposable disposableWait;

    public DeviceVerifyCodeModifyPresenter(DeviceVerificationCodeModifyContract.Model model, DeviceVerificationCodeModifyContract.View view) {
        super(model, view);
    }

    @Override
    public void modify(String oldPassword, String newPassword) {
        getV().showLoading(true);
        // A stored default code overrides the old password passed in.
        if (this.oldPassword != null) oldPassword = this.oldPassword;

        // One listener ends every path: it hides loading and reports either success or the failing
        // code.
        SimpleLoadListener listener = code -> {
            if (!isViewAttached()) return;

            getV().hideLoading();
            if (code == 0) {
                getV().showModifySuccess();
            } else {
                getV().showResult(code);
            }
        };

        if (modifyType == 1) {
            modifyUnlockPassword(oldPassword, newPassword, listener);
        } else {// 修改
            modifyAuthCode(oldPassword, newPassword, listener);
        }
    }

    @Override
    public void setDevice(int type) {
        modifyType = type;
        final Device device = getDevice();
        // Type 1 never fills in an old password, so the field stays visible.
        if (modifyType != 1 && device.isDefaultAuthCode()) {
            oldPassword = device.getDefaultOutAuthCode();
        }
        LogUtil.i("old is default: " + (oldPassword != null));

        // The old-password field is shown only when the old value is unknown.
        getV().showOrHideOldPassword(oldPassword == null);
    }

    private void modifyAuthCode(final String oldPassword, final String newPassword, final SimpleLoadListener listener) {
        LogUtil.i("modifyAuthCode");
        final Device device = getDevice();
        getM().modify(oldPassword, newPassword, code -> {
            // A failed change goes straight to the listener, and the device is left untouched.
            if (code != 0) {
                listener.onResult(code);
                return;
            }

            // The new code is saved and persisted before the result, including on the remote path
            // that waits.
            device.setAuthCode(newPassword);
            device.update();

            if (!device.isLanAddType() && !device.isLocalMode()) {
                //WAN: case1结果不明确，设备刷新时作0处理
                if (disposableWait != null && !disposableWait.isDisposed()) {
                    disposableWait.dispose();
                }
                Observable.timer(30, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposableWait = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // A timeout removes the state listener and reports -1.
                                if (isViewAttached()) {
                                    getV().setDeviceStateChangeListener(null);
                                }
                                listener.onResult(-1);
                            }
                        });

                if (isViewAttached()) {
                    // A state change before the timeout cancels the timer and reports 0.
                    getV().setDeviceStateChangeListener(() -> {//返回结果 0
                        LogUtil.i("setDeviceStateChangeListener");
                        if (disposableWait != null && !disposableWait.isDisposed()) {
                            disposableWait.dispose();
                        }
                        listener.onResult(0);
                    });
                }
                return;
            }

            if (device.isLocalMode()) {
                // In local mode the LAN cache is updated with the device's new auth code.
                SpLanCacheUtil.getInstance().setLanAuthInfo(device.getLanModeId(), device.getIp(), device.getAuthCode());
            }
            listener.onResult(0);
        });

    }

    private void modifyUnlockPassword(final String oldCode, String newPassword, final SimpleLoadListener listener) {
        LogUtil.i("modifyUnlockPassword");
        // The unlock path passes the model's code straight to the listener, and nothing is saved
        // on the device.
        getM().modifyUnlock(oldCode, newPassword, listener::onResult);
    }
}
