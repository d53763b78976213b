/*
 * Collects the router Wi-Fi name and password for the device being added, then starts either
 * voice-based setup or a connection to the device's own access point. The router password is saved
 * or removed per Wi-Fi name, according to the app setting, and both values are stored on the
 * shared DeviceAddInfo. When the default configuration way is 1, lookups of the current Wi-Fi are
 * switched off and the AP is found by scanning and matching against the device uid, with one
 * rescan. The AP is then joined. The view gets showApWifiSet(false) on success and
 * showApWifiSet(true) on any failure.
 */
package com.taltalia.eye.device.add.presenter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.contract.DeviceAddRouterInfoContract;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvWifiUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DeviceAddRouterInfoPresenter extends BaseDeviceAddPresenter<DeviceAddRouterInfoContract.Model, DeviceAddRouterInfoContract.View>
	implements DeviceAddRouterInfoContract.Presenter {

    /**
     * 是否需要查找当前正在使用的wifi，默认需要查找；开始连接设备AP后置为false，不再进行查找。
     * */
    private boolean isFindingWifi = true;

	public DeviceAddRouterInfoPresenter(DeviceAddRouterInfoContract.Model model, DeviceAddRouterInfoContract.View view) {
		super(model, view);
	}

	@Override
	public void getCurrentWifiInfo() {
		// Once the AP connection has started, the current-Wi-Fi display is no longer refreshed.
		if (!isFindingWifi) {
		    return;
        }

        getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault();
        String wifiName;
            wifiName = QvNetUtil.getCurrentWifiName();

        // 获取历史密码
        final String historyPwd = getM().getRouterPassword(wifiName);
        if (!isViewAttached())  return;
        getV().showCurrentWifiInfo(wifiName, historyPwd);
	}

	@Override
	public boolean isAppIsSavePassword() {
		return getM().isAppIsSavePassword();
	}

	@Override
	public void setAppIsSavePassword(boolean isSavePwd) {
		getM().setAppIsSavePassword(isSavePwd);
	}

	@Override
	public void setWifi(final String wifiName, String wifiPassword) {
		final DeviceAddInfo deviceAddInfo = getDeviceAddInfo();

		// 密码必须为空或者不少于8位，否则不能配网。
		if (wifiPassword.length() > 0 && wifiPassword.length() < 8) {
			getV().showPasswordTooShort();
			return;
		}

		// The phone must have a working network before anything is saved or connected.
		if (!QvNetUtil.isNetworkConnected(getV().getActivity())) {
			getV().showNetworkUnavailable();
			return;
		}

		// 保存或去掉历史wifi密码
		if (getM().isAppIsSavePassword()) {
			// 保存选中的wifi和密码
			getM().setRouterPassword(wifiName, wifiPassword);
		} else {
			// 将已经存在的wifi密码删除
			getM().removeRouterPassword(wifiName);
		}

		// 保存wifi和密码到配置信息中
		deviceAddInfo.setTargetName(wifiName);
		// Name and password are stored on the shared info before the view check, so they are kept
		// even if the screen has gone.
		deviceAddInfo.setTargetPassword(wifiPassword);

		if (!isViewAttached()) return;
        // Only default way 1 takes the AP path; any other value, not just 2, goes to voice Wi-Fi
        // setup.
        if (deviceAddInfo.getDeviceConfigInfo().getConfigDefault() != 1) {
            getV().showVoiceWifiSet();
        } else {
        	// 关闭查找wifi信息
            isFindingWifi = false;
            connectDeviceAp(deviceAddInfo);
        }
	}

    /**
     * 连接设备的AP。
     * 已知AP名称时直接连接；否则搜索wifi列表查找设备的AP，第一次没找到时再搜索一次。
     * */
    private void connectDeviceAp(DeviceAddInfo deviceAddInfo) {

        // With no known AP name, the scan is used to discover it; a known name skips straight to
        // connecting.
        if (TextUtils.isEmpty(deviceAddInfo.getApName())) {
            getV().showLoading();
            QvWifiUtil.getInstance()
                .getWifiList(true)
                .flatMap(scanResults -> {
                    // If the first scan already holds the device's AP, the same list is passed on;
                    // otherwise a second scan is started, and its list is what the observer
                    // receives. This makes at most two scans.
                    ScanResult targetResult = findTargetWifi(scanResults, deviceAddInfo.getUid());
                    if (targetResult != null) {
                        return Observable.create(emitter -> {
                            emitter.onNext(scanResults);
                            emitter.onComplete();
                        });
                    }
                    return QvWifiUtil.getInstance().getWifiList(true);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<List<ScanResult>>(mDisposable, this) {
                    @Override
                    public void onMyNext(List<ScanResult> scanResults) {
                        if (!isViewAttached()) return;

                        // The match is run again because a list from the second scan has not been
                        // searched yet.
                        ScanResult targetResult = findTargetWifi(scanResults, deviceAddInfo.getUid());
                        if (targetResult != null) {
                            // The SSID is normalised by GetRealSsid before it is stored as the AP
                            // name used for connecting.
                            deviceAddInfo.setApName(QvWifiUtil.GetRealSsid(targetResult.SSID));
                            connectTargetWifi(deviceAddInfo);
                        } else {
                            LogUtil.i("target is null");
                            showConfigFail();
                        }
                    }

                    @Override
                    public void onMyError(Throwable e) {
                        super.onMyError(e);
                        showConfigFail();
                    }

                    @Override
                    public void onMyComplete() {}
                });
        } else {
            connectTargetWifi(deviceAddInfo);
        }
    }

    private void connectTargetWifi(DeviceAddInfo deviceAddInfo) {

        // On Android Q the loading view is hidden during the connect; on other versions it is
        // shown.
        if (QvSystemUtil.IsAndroidQ()) {
            getV().hideLoading();
        } else {
            getV().showLoading();
        }

        QvWifiUtil.getInstance()
            .connectTargetWifi(getV().getActivity(), deviceAddInfo.getApName(), deviceAddInfo.getUid(), true,
                new QvWifiUtil.CallBack() {
                    @Override
                    public void onConnect() {
                        if (!isViewAttached()) return;
                        // 连接成功，跳转到联网配置界面
                        getV().hideLoading();
                        // false marks the success case of showApWifiSet; showConfigFail passes
                        // true.
                        getV().showApWifiSet(false);
                    }

                    @Override
                    public void onDisConnect(int code) {
                        LogUtil.i("onDisConnect: " + code);
                        // Any disconnect code is treated as a configuration failure after it is
                        // logged.
                        showConfigFail();
                    }
                });
    }

    private ScanResult findTargetWifi(List<ScanResult> scanResults, String uid) {
        for (ScanResult scanResult : scanResults) {
            // Returns the first scan result whose normalised SSID DeviceHelper accepts for this
            // uid, or null if there is none.
            if (DeviceHelper.getInstance().isMyDevice(uid, QvWifiUtil.GetRealSsid(scanResult.SSID))) {
                LogUtil.i("find target wifi");
                return scanResult;
            }
        }
        return null;
    }

    private void showConfigFail() {
        // Shared by every failure path; it does nothing once the view has gone.
        if (!isViewAttached()) return;
        getV().hideLoading();
        getV().showApWifiSet(true);
    }
}
