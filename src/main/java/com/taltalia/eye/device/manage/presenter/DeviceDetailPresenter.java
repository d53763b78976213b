/*
 * Shows a device's identifier, model, IP and firmware version, and waits out an upgrade that is
 * already in progress. queryCurrentState fetches all device info from the model, renders it
 * through showDeviceInfo and, if the shared device reports upgrade status 1, hands off to
 * queryUpgradeStatus, which polls the model with a wait before each poll. Every path ends by
 * hiding loading, either after a re-render or after showing a failed query's code.
 */
package com.taltalia.eye.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceDetailContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

public class DeviceDetailPresenter
        extends BaseDevicePresenter<DeviceDetailContract.Model, DeviceDetailContract.View>
        implements DeviceDetailContract.Presenter {

    /**
     * queryCurrentState starts at times 1, so with a value of 2 the status is polled on times 1
     * and 2, and the call with times 3 stops, re-renders and hides loading.
     */
    private static final int VERSION_QUERY_COUNTS = 2;

    public DeviceDetailPresenter(DeviceDetailContract.Model model, DeviceDetailContract.View view) {
        super(model, view);
    }

    @Override
    public void queryCurrentState() {
        getV().showLoading();
        getM().getDeviceAllInfo(result -> {
            // Returning when detached skips every view call, hideLoading included.
            if (!isViewAttached()) {
                return;
            }

            // update device info
            showDeviceInfo();

            // upgrade status 1: upgrading
            if (getDevice().getUpgradeStatus() != 1) {
                getV().hideLoading();
            } else {
                queryUpgradeStatus(1);
            }
        });
    }

    /**
     * Checks the count before waiting, then re-checks attachment, queries the model and recurses
     * with times + 1 while getDevice() still reports status 1.
     */
    private void queryUpgradeStatus(int times) {
        if (times > VERSION_QUERY_COUNTS) {
            // update device info
            showDeviceInfo();

            getV().hideLoading();
            return;
        }

        RxJavaUtils.Wait(1, () -> {
            if (!isViewAttached()) {
                return;
            }

            // get upgrade status
            getM().getUpgradeStatus(result -> {
                if (!isViewAttached()) {
                    return;
                }

                // A failed status query ends polling at once and shows the result code instead of
                // re-rendering.
                if (!result.retSuccess()) {
                    // query error
                    getV().hideLoading();
                    getV().showResult(result.getCode());
                    return;
                }

                // query success, check status
                if (getDevice().getUpgradeStatus() != 1) {
                    // status change from upgrading to other status, success.
                    // update device info
                    showDeviceInfo();

                    // refresh app ui
                    getV().hideLoading();
                } else {
                    // upgrading, query again
                    queryUpgradeStatus(times + 1);
                }
            });
        });
    }

    @Override
    public void showDeviceInfo() {
        Device device = getDevice();

        String uid;
        // Local-mode devices are identified by their LAN-mode id, all others by their cid.
        if (device.isLocalMode()) {
            uid = device.getLanModeId();
        } else {
            uid = device.getCid();
        }
        getV().showUid(uid);
        if (TextUtils.isEmpty(device.getDeviceType())) {
            getV().showOrHideView(0, false);
        } else {
            getV().showOrHideView(0, true);
            getV().showModelInfo(device.getDeviceType());
        }

        QvNetworkConfigInfo configInfo = device.getNetworkConfigInfo();
        // A missing config object and an empty or null IP both hide the row at slot 1.
        if (configInfo == null || TextUtils.isEmpty(configInfo.getIp())) {
            getV().showOrHideView(1, false);
        } else {
            getV().showOrHideView(1, true);
            // The IP is shown as editable only when static IP is supported and the device is not
            // shared; the address itself is shown either way.
            getV().showIpAddressInfo(device.getDeviceAbility().isSupportStaticIp() && !device.isShareDevice(), configInfo.getIp());
        }

        // show version info.
        if (device.isShareDevice() || !device.isBindDevice()) {
            getV().showOrHideView(2, false);
        } else {
            getV().showOrHideView(2, true);
            // Only statuses 4, 2 and 7 allow an upgrade, so status 1 gives false and status 4
            // gives true, and the raw status is passed to the view as well.
            boolean canUpgrade = (device.getUpgradeStatus() == 4
                    || device.getUpgradeStatus() == 2
                    || device.getUpgradeStatus() == 7);
            getV().showVersionInfo(device.getUpgradeStatus(), canUpgrade, device.getCurrentVersion());
        }
    }
}
