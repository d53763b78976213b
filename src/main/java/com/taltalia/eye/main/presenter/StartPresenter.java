/*
 * Decides when the launch screen may leave and where it goes next. Three flags must all be true:
 * login has finished, the startup password has been accepted or is not required, and storage
 * permission has been granted. start, checkPwd and onLoginStateChange each check these flags again
 * and navigate once all of them hold. start also sets a 10-second timer that navigates whatever
 * the flags say, and the isStart flag lets only the first path to arrive open the next screen. On
 * the first launch that navigates, demo IP devices are read from an asset file and added.
 */
package com.taltalia.eye.main.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.entity.DemoDevices;
import com.taltalia.eye.main.contract.StartContract;
import com.taltalia.eye.main.view.HelloActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.AppUtils;
import com.taltalia.eye.publico.util.RxJavaUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.version.AppVersionManager;
import com.taltalia.eye.sdk.core.helper.SdkClientCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class StartPresenter extends BasePresenter<StartContract.Model, StartContract.View>
        implements StartContract.Presenter {

    private boolean isStart;
    private boolean isLogin;
    private boolean isCheckPassword;
    /**
     * Volatile so that a write from any thread is seen by the checks. Setting it does not navigate
     * by itself, so a later start, login change or the timeout must follow.
     */
    private volatile boolean isGetStoragePermission = false;
    /**
     * Seconds before the timer armed in setTimeOut navigates, even if not every start condition
     * holds.
     */
    private static final int TIME_OUT = 10;
    /**
     * Kept so onDestroy can cancel a timer that has not fired yet.
     */
    private Disposable timeoutDisposable;

    public StartPresenter(StartContract.Model model, StartContract.View rootView) {
        super(model, rootView);
        // Login state starts from the app-wide flag, so a session that is already logged in does
        // not wait for onLoginStateChange.
        isLogin = AppVariate.isLoginSuccess();
        // When no startup password is set, the password step counts as already passed.
        isCheckPassword = !getM().isPwdProtect();
        initAppParam();
        AppVersionManager.getInstance().getVersion();
    }

    private void setTimeOut() {
        Observable.timer(TIME_OUT, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timeoutDisposable = d;
                    }

                    @Override
                    public void onNext(Long along) {
                        // Skips navigation if the presenter's model or view has been released;
                        // startActivity also checks that the view is attached.
                        if (getM() != null && getV() != null) {
                            startActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the timer so it cannot navigate away from a destroyed screen.
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }
    }

    @Override
    public void start() {
        // With password protection on, start stops at the dialog. A correct checkPwd calls start
        // again with the password step passed, and only then is the timer armed.
        if (!isCheckPassword) {
            getV().showPwdProtectDialog();
            return;
        }
        setTimeOut();
        if (checkStartParam()) {
            startActivity();
        }
    }

    @Override
    public void onLoginStateChange(boolean isLoginSuccess) {
        // Login is recorded as finished and the start conditions are checked again.
        isLogin = true;
        if (checkStartParam()) {
            startActivity();
        }
    }

    private boolean checkStartParam() {
        return isLogin && isCheckPassword && isGetStoragePermission;
    }

    private void startActivity() {
        if (isViewAttached()) {
            // isStart makes navigation happen once, whether it comes from start, a login change,
            // the password check or the timeout.
            if (!isStart) {
                isStart = true;
                // Demo devices are added only on the first launch that reaches this point. The
                // flag is written right after the add is started in the background, and the screen
                // change is then put off through RxJavaUtils.Wait. In both branches the
                // destination is HelloActivity while the guide is not skipped, and MainActivity
                // otherwise.
                if (SpUtil.getInstance().isAddDemoDevice()) {
                    getV().showLoadingComplete(getM().isAppIsStarted() ? HelloActivity.class : MainActivity.class);
                } else {
                    addDemoDevice();
                    SpUtil.getInstance().setAddDemoDevice(true);
                    RxJavaUtils.Wait(1, () ->
                            getV().showLoadingComplete(getM().isAppIsStarted() ? HelloActivity.class :MainActivity.class));
                }
            }
        }
    }

    /**
     * Called once from the constructor: logs the app name and version, turns on SDK logging,
     * clears the stored login flag and cancels all of the app's notifications.
     */
    private void initAppParam() {
        LogUtil.i("qualvision", App.getInstance().getString(R.string.app_name)
                + "--version=" + AppUtils.getAppVersionName(App.getInstance()));
        openSdkLog();
        SpUtil.getInstance().setIsLogin(false);
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    private void openSdkLog() {
        // AppVariate.IS_OPEN_SDK_LOG is shared, so SDK logging is switched on only by the first
        // caller that gets here.
        if (!AppVariate.IS_OPEN_SDK_LOG) {
            AppVariate.IS_OPEN_SDK_LOG = true;
            LogUtil.i("qualvision", "open sdk log");
            SdkClientCoreHelper.getInstance().setSdkLogSwitch(true);
        }
    }

    private void addDemoDevice() {
        // Runs on an io thread: reads demo/demo_device.json from the assets, parses it with Gson,
        // then registers each listed device both in DeviceManager and with the open SDK.
        Observable.create((ObservableEmitter<Integer> e) -> {
            AssetManager assetManager = App.getInstance().getAssets();
            DemoDevices demoDevices = null;
            {
                try {
                    InputStream inputStream = assetManager.open("demo/demo_device.json");
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    demoDevices = new Gson().fromJson(inputStreamReader, DemoDevices.class);
                    inputStreamReader.close();
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // A missing or unreadable asset leaves demoDevices null, so the emitter finishes
            // without emitting and the success log is not written.
            if (demoDevices == null) {
                return;
            }
            for (DemoDevices.DeviceListBean deviceListBean : demoDevices.getDeviceList()) {
                DeviceManager.addIpDevice(deviceListBean.convertToDeviceCard());
                QvOpenSDK.getInstance().addDevice(new QvDeviceAddParam.Ip(deviceListBean.getUid(),
                        deviceListBean.getDeviceName(),
                        deviceListBean.getDevUserName(),
                        deviceListBean.getDevPassword(),
                        deviceListBean.getStreamPort(),
                        deviceListBean.getHttpPort(),
                        deviceListBean.getHttpsPort(),
                        deviceListBean.getChannelNum()),
                        result -> {
                            // Each SDK add reports back asynchronously and its result code is only
                            // logged, so a failed add stops neither the loop nor navigation.
                            LogUtil.i("add demo " + deviceListBean.getUid() + " ret: " + result.getCode());
                        });
            }
            e.onNext(0);
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("add demo devices success");
                    }
                });
    }

    @Override
    public boolean checkPwd(String pwd) {
        // Compares the stored code with the input. A match marks the password step as passed and
        // calls start again, which arms the timer and may navigate at once.
        if (SpUtil.getInstance().getPasswordProtectNumber().equals(pwd)) {
            isCheckPassword = true;
            start();
            return true;
        }
        return false;
    }

    @Override
    public void setGetStoragePermission(boolean getStoragePermission) {
        isGetStoragePermission = getStoragePermission;
    }
}
