/*
 * Backs a device info screen. Deletion and changes to name, IP, HTTP port and CGI port come back
 * as Observables from helper classes, while username and password changes use callbacks. Those two
 * look up both the app's Device and the SDK's QvDevice by cid, skip the call when nothing changed,
 * and put the new value on the QvDevice. They then send it with the IP update when the device was
 * added by IP, or with updateHsDevice otherwise, and the app's Device is updated only after a 0
 * response.
 */
package com.taltalia.eye.device.manage.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.manage.contract.DeviceInfoContract;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;

import io.reactivex.Observable;

public class DeviceInfoModel extends BaseModel implements DeviceInfoContract.Model {
    @Override
    public Observable<AppComResult> deleteDevice(Device device) {
        return DeviceHelper.deleteDevice(device);
    }

    @Override
    public void modifyHsDevUsername(String cid, String username, SimpleLoadListener loadListener) {
        Device tgtDevice = DeviceManager.getDevice(cid);
        QvDevice qvDevice = QvVariates.getDirectDevice(cid);
        // If either lookup fails, -10006 is reported without any SDK call.
        if (tgtDevice == null || qvDevice == null) {
            loadListener.onResult(-10006);
            return;
        }
        // An unchanged username counts as success (0) with no SDK call.
        if (username.equals(tgtDevice.getDevUserName())) {
            loadListener.onResult(0);
            return;
        }
        // The QvDevice gets the new name before the request and is not reverted on a non-zero
        // code; only the Device waits for success.
        qvDevice.setUsername(username);
        SimpleLoadListener simpleLoadListener = responseCode -> {
            if (responseCode == 0)
                tgtDevice.setDevUserName(username);
            loadListener.onResult(responseCode);
        };
        if (tgtDevice.isIpAdd()) {
            // The IP update returns a result object, so its code is unwrapped to feed the same
            // listener as the other path.
            QvOpenSDK.getInstance().updateIpDeviceInfo(qvDevice, qvResult -> simpleLoadListener.onResult(qvResult.getCode()));
        } else {
            QvOpenSDK.getInstance().updateHsDevice(qvDevice, simpleLoadListener);
        }
    }

    @Override
    public void modifyHsDevPassword(String cid, String password, SimpleLoadListener loadListener) {
        Device tgtDevice = DeviceManager.getDevice(cid);
        QvDevice qvDevice = QvVariates.getDirectDevice(cid);
        if (tgtDevice == null || qvDevice == null) {
            loadListener.onResult(-10006);
            return;
        }
        // Same flow as the username change: both lookups, the unchanged check, then the IP or HS
        // update chosen by add type, with the Device's password set only on code 0.
        if (password.equals(tgtDevice.getDevPassword())) {
            loadListener.onResult(0);
            return;
        }
        qvDevice.setPassword(password);
        SimpleLoadListener simpleLoadListener = responseCode -> {
            if (responseCode == 0)
                tgtDevice.setDevPassword(password);
            loadListener.onResult(responseCode);
        };
        if (tgtDevice.isIpAdd()) {
            QvOpenSDK.getInstance().updateIpDeviceInfo(qvDevice, qvResult -> simpleLoadListener.onResult(qvResult.getCode()));
        } else {
            QvOpenSDK.getInstance().updateHsDevice(qvDevice, simpleLoadListener);
        }
    }

    @Override
    public Observable<AppComResult> modifyDeviceName(Device device, String devName) {
        return SdkDeviceCoreHelper.getInstance().modifyDeviceName(device, devName);
    }

    @Override
    public Observable<AppComResult> modifyDeviceIP(Device device, String ip){
        return SdkDeviceCoreHelper.getInstance().modifyDeviceIp(device,ip);
    }
    @Override
    public Observable<AppComResult> modifyDevicePort(Device device, String httpPort){
        return SdkDeviceCoreHelper.getInstance().modifyDevicePort(device,httpPort);
    }
    @Override
    public Observable<AppComResult> modifyDeviceCgiPort(Device device, boolean enableCgi, String cgiPort){
        return SdkDeviceCoreHelper.getInstance().modifyDeviceCgiPort(device,enableCgi,cgiPort);
    }
}
