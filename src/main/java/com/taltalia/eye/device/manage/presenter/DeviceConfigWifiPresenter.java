/*
 * Loads the Wi-Fi networks the device can see and lets the user switch the device to one of them.
 * When the device has no stored SSID, the model's full info is fetched first; then the list is
 * fetched, entries matching the current SSID are pulled out with their encryption flag kept in
 * currentEncrypt, and the view gets the current status and the remaining networks separately.
 */
package com.taltalia.eye.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceConfigWifiContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.Iterator;

public class DeviceConfigWifiPresenter extends BaseDevicePresenter<DeviceConfigWifiContract.Model, DeviceConfigWifiContract.View> implements DeviceConfigWifiContract.Presenter {
    /**
     * Boxed, so it stays null until a scanned network matches the device SSID; a refresh with no
     * match keeps the earlier value.
     */
    private Boolean currentEncrypt;

    public DeviceConfigWifiPresenter(DeviceConfigWifiContract.Model model, DeviceConfigWifiContract.View view) {
        super(model, view);
    }

    @Override
    public void getWifiList() {
        getV().showRefresh(true);
        if (TextUtils.isEmpty(getDevice().getSsid())) {
            // On a non-zero code the refresh indicator is stopped and the code shown; on zero the
            // list fetch starts.
            getM().getAllInfo(errorCode -> {
                if(!isViewAttached()) return;
                if (errorCode != 0) {
                    getV().showResult(errorCode);
                    getV().showRefresh(false);
                    return;
                }
                startGetWifiList();
            });
        } else {
            startGetWifiList();
        }
    }

    @Override
    public void setWifi(String ssid, String password) {
        getV().showLoading();
        getM().setWifi(ssid, password,getSimpleLoadListener(errorCode -> {
            if (errorCode == 0) {
                getV().showSetWifiSuccess();
            } else {
                getV().showResult(errorCode);
            }
        }));
    }

    private void startGetWifiList() {
        getM().getWifiList(listResult -> {
            if (!isViewAttached()) {
                return;
            }
            getV().showRefresh(false);
            if (!listResult.retSuccess()) {
                getV().showResult(listResult.getCode());
                return;
            }
            //获取当前连接上的wifi
            Device device = getDevice();
            Iterator<QvDeviceWifiInfo> iterator = listResult.getResult().iterator();
            // Every entry equal to the current SSID is removed, so the shown list never contains
            // it; with duplicates the last match sets currentEncrypt. Each entry's SSID must be
            // non-null, since equals is called on it.
            while (iterator.hasNext()) {
                QvDeviceWifiInfo info = iterator.next();
                if (info.getSsid().equals(device.getSsid())) {
                    currentEncrypt = info.isEncrypt();
                    iterator.remove();
                }
            }
            // The current SSID and RSSI come from the device, not from the scan.
            getV().showCurrentStatus(device.getSsid(), device.getRssi(), currentEncrypt);
            getV().showWifiList(listResult.getResult());
        });
    }
}
