/*
 * Guards SDK calls by checking the current login mode, the login state and, where asked, a device
 * before the real work runs in a callback. The SimpleLoadListener overloads wrap the listener in a
 * LoadListener that forwards only the result code. The overloads without needLogin pass true, so
 * every user check ends in the typed four-argument checkUser. checkUserAndDevice first resolves
 * the device through QvVariates.getDevice, and only on success runs checkUser, handing both device
 * and user to the callback. On any failure the listener gets an error code and the callback is not
 * called.
 */
package com.taltalia.openapi.base;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class QvBaseSDK {

    /**
     * @implNote 判断并获取设备信息
     */
    protected void checkDevice(String deviceId, LoadListener<QvDevice> listener) {
        QvVariates.getDevice(deviceId, listener);
    }

    /**
     * @implNote 判断并获取用户信息
     */
    protected void checkUser(SimpleLoadListener listener, CheckUserCallBack callBack, int... useModeList) {
        checkUser(listener, callBack, true, useModeList);
    }

    /**
     * @implNote 判断并获取用户信息
     */
    protected void checkUser(SimpleLoadListener listener, CheckUserCallBack callBack, boolean needLogin, int... useModeList) {
        checkUser(new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> qvResult) {
                // Only the code survives this adaptation; any payload in qvResult is dropped.
                listener.onResult(qvResult.getCode());
            }
        }, callBack, needLogin, useModeList);
    }

    /**
     * @implNote 判断并获取用户信息
     */
    protected <T> void checkUser(LoadListener<T> listener, CheckUserCallBack callBack, int... useModeList) {
        checkUser(listener, callBack, true, useModeList);
    }

    /**
     * @param useModeList 指定允许使用的模式
     * @implNote 判断并获取用户信息 (如果需要判断的这个接口是在所有的模式都能使用 那么可以不传递 useModeList 为登录模式)
     */
    protected <T> void checkUser(LoadListener<T> listener, CheckUserCallBack callBack, boolean needLogin, int... useModeList) {

        // An empty useModeList means no restriction; otherwise the current SDKConfig login mode
        // must equal one entry, e.g. modes {1, 2} with current mode 3 leaves is false and ends in
        // -10013.
        boolean is = useModeList.length == 0; //useModeList为空表示所有模式都能使用

        for (int mode : useModeList) {
            if (SDKConfig.getLoginMode() == mode) {
                is = true;
                break;
            }
        }

        if (is) {
            // A user is required only when needLogin is true and no user is held; AUTH_MANAGER_V2
            // picks which holder is asked, QvAuthManager or QvUserAuthCore, yet the callback is
            // always given QvVariates.getUser().
            boolean isNeed = needLogin && (SDKConfig.AUTH_MANAGER_V2 ? (QvAuthManager.getInstance().getQvUser() == null)
                : QvUserAuthCore.getInstance().getQvUser() == null);
            if (!isNeed) {
                callBack.onCheck(QvVariates.getUser());
            } else {//如果正常模式下 返回错误码-10005
                if (SDKConfig.isNoLoginMode()) {//如果非登录模式下返回错误码-10014
                    // In no-login mode a stored no-login user name turns the error into -1 instead
                    // of -10014; either way the callback is not run.
                    int retCode = !TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName()) ? -1 : -10014;
                    listener.onResult(new QvResult<>(retCode));
                } else {
                    listener.onResult(new QvResult<>(-10005));
                }
            }
        } else {
            listener.onResult(new QvResult<>(-10013));
        }
    }

    /**
     * @implNote 判断并获取用户和设备信息
     */
    protected void checkUserAndDevice(String deviceId, SimpleLoadListener listener, CheckUserDeviceCallBack callBack, int... useModeList) {
        checkUserAndDevice(deviceId, listener, callBack, true, useModeList);
    }

    /**
     * @implNote 判断并获取用户和设备信息
     */
    protected void checkUserAndDevice(String deviceId, SimpleLoadListener listener, CheckUserDeviceCallBack callBack, boolean needLogin, int... useModeList) {
        checkDevice(deviceId, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {

                // A failed device lookup ends here with its own code, so checkUser never runs and
                // a device error is reported ahead of any mode or login error.
                if (!result.retSuccess()) {
                    listener.onResult(result.getCode());
                } else {

                    checkUser(listener, new CheckUserCallBack() {
                        @Override
                        public void onCheck(QvUser qvUser) {
                            // result is the device lookup captured from the enclosing callback, so
                            // the user check runs only after the device has been resolved.
                            callBack.onCheck(result.getResult(), qvUser);
                        }
                    }, needLogin, useModeList);
                }
            }
        });
    }

    /**
     * @implNote 判断并获取用户和设备信息
     */
    protected <T> void checkUserAndDevice(String deviceId, LoadListener<T> listener, CheckUserDeviceCallBack callBack, int... useModeList) {
        checkUserAndDevice(deviceId, listener, callBack, true, useModeList);
    }

    /**
     * @implNote 判断并获取用户和设备信息
     */
    protected <T> void checkUserAndDevice(String deviceId, LoadListener<T> listener, CheckUserDeviceCallBack callBack, boolean needLogin, int... useModeList) {
        checkDevice(deviceId, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {

                if (!result.retSuccess()) {
                    // Only the code is re-wrapped in a new QvResult, because the listener's type T
                    // differs from QvDevice.
                    listener.onResult(new QvResult<>(result.getCode()));
                } else {

                    checkUser(listener, new CheckUserCallBack() {
                        @Override
                        public void onCheck(QvUser qvUser) {
                            callBack.onCheck(result.getResult(), qvUser);
                        }
                    }, needLogin, useModeList);
                }
            }
        });
    }

}
