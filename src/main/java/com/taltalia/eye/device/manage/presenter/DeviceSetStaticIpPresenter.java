/*
 * Reads and writes a device's network settings, switching between DHCP and static addressing.
 * Writing packs the mode and the three addresses into a QvNetworkConfigInfo and hands it to the
 * model, then shows a success screen or the failing result code. Reading uses the config already
 * cached on the device when there is one, and asks the model only when the cache is empty; after a
 * successful request showInfo reads the device cache again, so nothing is drawn unless the config
 * has been set on the device by then.
 */
package com.taltalia.eye.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceSetStaticIpContract;
import com.taltalia.publico.entity.QvNetworkConfigInfo;

public class DeviceSetStaticIpPresenter extends BaseDevicePresenter<DeviceSetStaticIpContract.Model, DeviceSetStaticIpContract.View>
        implements DeviceSetStaticIpContract.Presenter {

    public DeviceSetStaticIpPresenter(DeviceSetStaticIpContract.Model model, DeviceSetStaticIpContract.View view) {
        super(model, view);
    }

    @Override
    public void setDeviceNetworkSetting(boolean isDHCPMode, String ip, String gateway, String mask) {
        // In static mode all three addresses are required, and an empty one makes the call return
        // silently before loading is shown. In DHCP mode the values are passed on even when they
        // are empty.
        if (!isDHCPMode) {
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(gateway) || TextUtils.isEmpty(mask)) return;
        }

        QvNetworkConfigInfo info = new QvNetworkConfigInfo();
        info.setDHCPMode(isDHCPMode);
        info.setIp(ip);
        info.setGatWay(gateway);
        info.setSubMask(mask);
        getV().showLoading();
        // Code 0 means the device accepted the settings; any other code goes to showResult as it
        // is.
        getM().setDeviceNetworkSetting(info, getSimpleLoadListener(code -> {
            if (code == 0) {
                getV().showConfigSuccess();
            } else {
                getV().showResult(code);
            }
        }));
    }

    @Override
    public void getDeviceNetWorkSetting() {
        // A cached config is shown at once, with no loading indicator and no request.
        if (getDevice().getNetworkConfigInfo() != null) {
            showInfo();
            return;
        }

        getV().showLoading();
        getM().getDeviceNetworkSetting(getLoadListener(result -> {
            if (!result.retSuccess()) {
                getV().showResult(result.getCode());
                return;
            }

            showInfo();
        }));
    }

    private void showInfo() {
        QvNetworkConfigInfo info = getDevice().getNetworkConfigInfo();
        // A successful request that left no config on the device draws nothing.
        if (info == null) {
            return;
        }
        getV().showNetworkSettingStatus(info.isDHCPMode(), info.getIp(), info.getGatWay(), info.getSubMask());
    }

}
