/*
 * Decides which step of device adding the view shows for the device in getDeviceAddInfo.
 * queryStatus takes one of three paths: a uid already known to DeviceManager ends at
 * showDeviceAdded, a config default of -1 asks the model only for the bind state, and otherwise
 * the model's device state code selects the online, offline, bound or failure view. A state of 4
 * switches the presenter into LAN mode and caches the direct device status, which bindDevice later
 * reads to bind over the local network instead of through the model. When the add type is not 0,
 * reaching the online state starts the bind without user input, and bind callbacks return early
 * once the view is detached.
 */
package com.taltalia.eye.device.add.presenter;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.contract.DeviceAddStatusQueryContract;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.MyObserver;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 状态查询
 *
 */
public class DeviceAddStatusQueryPresenter extends BaseDeviceAddPresenter<DeviceAddStatusQueryContract.Model, DeviceAddStatusQueryContract.View> implements DeviceAddStatusQueryContract.Presenter {
    /**
     * Assigned only when the state query returns 4. The LAN branch of bindDevice reads its local
     * IP, so that branch depends on this having been set first.
     */
    private QvDeviceOnlineStatus qvDeviceOnlineStatus;
    /**
     * Set from the latest online result: true for state 4 and false for state 1. It chooses
     * between the LAN check and the model bind in bindDevice.
     */
    private boolean isLanAddMode = false;
    private boolean isConfigNewDevice;

    public DeviceAddStatusQueryPresenter(DeviceAddStatusQueryContract.Model model, DeviceAddStatusQueryContract.View view) {
        super(model, view);
        // Add type 0 marks configuring a new device. Any other type makes queryOnlineAndBindStatus
        // call bindDevice(null) as soon as the device is online.
        isConfigNewDevice = getAddType() == 0;
    }

    @Override
    public void queryStatus() {
        getV().showQuerying();
        // A device already held by DeviceManager under this uid skips every query, so no model
        // call is made.
        if (DeviceManager.getDevice(getDeviceAddInfo().getUid()) != null) {
            getV().showDeviceAdded();
        } else if (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault() == -1) {
            queryBindStatus();//强制绑定
        } else {
            queryOnlineAndBindStatus();
        }
    }

    @Override
    public void bindDevice(String authCode) {
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        // A null or empty code keeps the auth code already stored on DeviceAddInfo, which is what
        // the automatic bindDevice(null) call relies on.
        if (!TextUtils.isEmpty(authCode)) {
            deviceAddInfo.setAuthCode(authCode);
        }
        getV().showLoading();
        if (isLanAddMode) {//局域网
            // The LAN check reports an integer: 0 binds locally and reports success, 401 means a
            // wrong password, and any other code goes to showResult unchanged.
            DeviceHelper.getInstance().checkLanConnectAble(qvDeviceOnlineStatus.getLocalIp(), deviceAddInfo.getAuthCode(), integer -> {
                if (!isViewAttached()) return;
                getV().hideLoading();
                switch (integer) {
                    case 0:
                        DeviceHelper.getInstance().bindDeviceOnLan(deviceAddInfo);
                        getV().showBindSuccess(isConfigNewDevice);
                        break;
                    case 401:
                        getV().showPasswordError();
                        break;
                    default:
                        getV().showResult(integer);
                        break;
                }
            });
        } else {
            getM().bindDevice(result -> {
                if (!isViewAttached()) return;
                getV().hideLoading();
                switch (result.getCode()) {
                    case 0:
                        // The follow-up configuration step is requested only when a new device is
                        // being configured and the server result also says it needs config.
                        getV().showBindSuccess(isConfigNewDevice && result.getResult().isNeedConfig());
                        break;
                    case 100152003:
                        getV().showPasswordError();
                        break;
                    case 100152005:
                        getV().showDeviceNeverOnline();
                        break;
                    default:
                        getV().showResult(result.getCode());
                        break;
                }
            });
        }
    }

    @Override
    public void setAddType() {
        checkDeviceAddType(isConfigNewDevice);
    }

    private void queryOnlineAndBindStatus() {
        // Every failure path, whether a thrown error, an ExtError or no network, falls back to
        // showQueryFail after the base observer has handled it.
        getM().queryDeviceState().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Integer>(mDisposable, this, true, false, getString(R.string.general_query_fail)) {
            @Override
            public void onMyNext(Integer integer) {
                super.onMyNext(integer);
                LogUtil.i("state = " + integer);
                switch (integer) {
                    case 0:
                        checkDeviceAddType(isConfigNewDevice);
                        break;
                    case 4:
                        // Case 4 caches the direct status and then falls through into case 1, so
                        // both share the online handling and only 4 sets LAN mode.
                        qvDeviceOnlineStatus = DeviceHelper.getInstance().getDirectDeviceStatus(getDeviceAddInfo().getUid());
                    case 1:
                        isLanAddMode = integer == 4;
                        getV().showDeviceOnline(isConfigNewDevice);
                        // For add types other than 0 the bind starts immediately, reusing the
                        // stored auth code because null is passed.
                        if (!isConfigNewDevice) {
                            bindDevice(null);
                        }
                        break;
                    // States 2, 3 and 6 all show the bound view; 5 shows query failure; any
                    // unlisted value leaves the querying view as it is.
                    case 2:
                    case 3:
                    case 6:
                        getV().showDeviceBound();
                        break;
                    case 5:
                        getV().showQueryFail();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMyError(Throwable e) {
                super.onMyError(e);
                getV().showQueryFail();
            }

            @Override
            public void onMyError(EmitterUtils.ExtError e) {
                super.onMyError(e);
                getV().showQueryFail();
            }

            @Override
            public void onNetworkUnavailable() {
                super.onNetworkUnavailable();
                getV().showQueryFail();
            }
        });
    }

    private void queryBindStatus() {
        getM().queryDeviceBindState().observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Boolean>(mDisposable, this, true, false, getString(R.string.general_query_fail)) {
            @Override
            public void onMyNext(Boolean bindState) {
                super.onMyNext(bindState);
                LogUtil.i("state = " + bindState);
                if (bindState) { //已绑定
                    getV().showDeviceBound();
                } else {
                    showAddAble();
                }
            }

            @Override
            public void onMyError(Throwable e) {
                super.onMyError(e);
                getV().showQueryFail();
            }

            @Override
            public void onMyError(EmitterUtils.ExtError e) {
                super.onMyError(e);
                getV().showQueryFail();
            }

            @Override
            public void onNetworkUnavailable() {
                super.onNetworkUnavailable();
                getV().showQueryFail();
            }
        });
    }

    @Override
    public void checkDeviceAddType(boolean isConfigNewDevice) {
        LogUtil.i("checkDeviceAddType: " + getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault());
        // Every value other than -1, including 1 and 2, leads to showDeviceOffline with the given
        // flag, while -1 leads to the add-able view.
        int configDefault = getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
        if (configDefault != -1) {
            if (configDefault != 1 && configDefault != 2) {
                getV().showDeviceOffline(isConfigNewDevice);
            } else {
                getV().showDeviceOffline(isConfigNewDevice);
            }
        } else {
            showAddAble();
        }
    }

    private void showAddAble() {
        // VSU devices get the direct-add view instead of the normal add-able view.
        if (getDeviceAddInfo().isVsuDevice()) {
            getV().showDirectAdd();
        } else {
            getV().showDeviceAddAble();
        }
    }
}
