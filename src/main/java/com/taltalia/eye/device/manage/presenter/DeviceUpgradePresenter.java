/*
 * Drives a device firmware upgrade screen. Both entry points ask the model for the upgrade status:
 * 2 or 7 start progress polling, any status other than 2, 4 or 7 shows view status 2, and 4 is
 * ignored by queryDeviceInfo but starts the upgrade in upgrade. The presenter is itself the
 * progress callback for the upgrade and for the polling. It holds at most one QvObservable,
 * stopping the previous one before starting another and again on destroy.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceUpgradeContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.LogUtil;

public class DeviceUpgradePresenter extends BaseDevicePresenter<DeviceUpgradeContract.Model, DeviceUpgradeContract.View>
        implements DeviceUpgradeContract.Presenter, QvProgressCallBack {
    /**
     * The current upgrade or polling subscription; it is replaced each time one of them starts.
     */
    private QvObservable qvObservable;
    /**
     * The last reported progress. It is kept across restarts so the view first shows that value
     * instead of 0, and nothing here resets it.
     */
    private int currentProcess = 0;//当前进度

    public DeviceUpgradePresenter(DeviceUpgradeContract.Model model, DeviceUpgradeContract.View view) {
        super(model, view);
    }

    @Override
    public void queryDeviceInfo() {
        getV().showStatus(0);//未知设备状态，此时若涉及到属性的判断，则结果可能不准确
        final Device device = getDevice();
        getV().showDeviceVersion(device.getLatestVersion());
        //首先判断缓存的升级状态
        if (device.getUpgradeStatus() == 4) {
            return;
        }


        getV().showLoading();
        getM().getUpgradeStatus(result -> {//升级状态
            if (!isViewAttached()) return;

            getV().hideLoading();

            if (result.retSuccess()) {
                getV().showDeviceVersion(device.getLatestVersion());
                switch (result.getResult().getStatus()) {
                    case 2:
                    case 7:
                        startQueryUpgrade();
                        return;
                    case 4:
                        return;//前端不做展示
                    default:
                        getV().showStatus(2);
                        return;
                }
            } else {
                getV().showResult(result.getCode());
            }
        });

    }

    @Override
    public void upgrade() {
        getV().showLoading();
        getM().getUpgradeStatus(result -> {//升级状态
            if (!isViewAttached()) return;

            getV().hideLoading();
            if (result.retSuccess()) {
                getV().showDeviceVersion(getDevice().getLatestVersion());
                switch (result.getResult().getStatus()) {
                    case 2:
                    case 7:
                        startQueryUpgrade();
                        return;
                    case 4:
                        startUpgrade();
                        return;
                    default:
                        getV().showStatus(2);
                        return;
                }
            } else {
                getV().showResult(result.getCode());
            }
        });
    }


    private void startUpgrade() {
        LogUtil.i("startUpgrade");
        getV().showStatus(1);
        getV().showUpgradeProcess(currentProcess);
        // The earlier subscription is stopped first, so two progress streams never call back into
        // this presenter at the same time.
        stop();
        qvObservable = getM().setDeviceUpgrade(this);
    }

    private void startQueryUpgrade() {
        LogUtil.i("startQueryUpgrade");
        getV().showStatus(1);
        getV().showUpgradeProcess(currentProcess);
        stop();
        qvObservable = getM().getUpgradeProcess(this);
    }

    @Override
    public void onProgress(int process) {
        // Progress is stored before the view check, so a later restart can show it even when the
        // view was detached.
        currentProcess = process;
        if (!isViewAttached()) return;
        getV().hideLoading();
        getV().showUpgradeProcess(process);
        // The device's cached upgrade status is set to 2 on every progress report, not just the
        // first.
        getDevice().setUpgradeStatus(2);
    }

    @Override
    public void onSuccess() {
        final Device device = getDevice();

        // On success the device takes the latest version and its release time as current, and its
        // upgrade status becomes 5.
        device.setCurrentVersionReleaseTime(device.getLatestVersionReleaseTime());
        device.setCurrentVersion(device.getLatestVersion());
        device.setUpgradeStatus(5);
        getV().showStatus(2);
        getV().showUpgradeSuccess();
    }

    @Override
    public void onFail(int error) {
        getV().showUpgradeFail();
        getV().showStatus(0);
    }

    private void stop() {
        // The field is cleared only when a running observable was stopped here; an observable that
        // has already stopped stays referenced until it is replaced.
        if (qvObservable != null && !qvObservable.isStop()) {
            qvObservable.stop();
            qvObservable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any running upgrade or polling subscription is stopped along with the presenter.
        stop();
    }

}
