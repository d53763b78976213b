/*
 * Runs sound-wave Wi-Fi setup for the device in getDeviceAddInfo. voiceConfigSwitch(true) plays
 * the sound through the model, starts a 150-second countdown and polls the device state every 2
 * seconds on an io thread, and voiceConfigSwitch(false) stops all three. The poll emits
 * SEND_VOICE_SUCCESS while the state is 1, 2 or 4 and the sound is still pending, and emits
 * ADD_ONLINE once checkP2POnline accepts a state after the device was seen in 0 or 2. These
 * emissions reach sendVoiceSuccess and dealWithDeviceOnline on the main thread, which either
 * finish add type 2 directly or bind the device. The flags needSendVoice, deviceIsOnline and
 * isAlwaysOnline are shared by the poll, the countdown and these callbacks, and they decide where
 * a restarted configuration resumes.
 */
package com.taltalia.eye.device.add.presenter;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.add.contract.DeviceAddVoiceWifiSetContract;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.view.DeviceAddConfigActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvCountDownUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 声波配置
 */
public class DeviceAddVoiceWifiSetPresenter extends BaseDeviceAddPresenter<DeviceAddVoiceWifiSetContract.Model, DeviceAddVoiceWifiSetContract.View> implements DeviceAddVoiceWifiSetContract.Presenter {
    private static final int SEND_VOICE_SUCCESS = 2; //发送成功
    private static final int ADD_LAN = 1;            //局域网
    private static final int ADD_ONLINE = 0;         //在线

    /**
     * Created lazily on the first start and reused on later starts; stopping calls release on it.
     */
    private QvCountDownUtil countDownUtil;
    /**
     * Holds only the polling subscription, so clearing it stops the poll without disposing the
     * bind timers kept in mDisposable.
     */
    private CompositeDisposable compositeDisposableQueryState = new CompositeDisposable();

    /**
     * The last status passed to showStatus. retry restarts only when this is -1, which the
     * countdown timeout and a failed bind both set.
     */
    private int configStatus = -1;
    private boolean needSendVoice = true;//需要发送声波
    private boolean deviceIsOnline = false;
    /**
     * Starts true and is cleared by the first poll that sees state 0 or 2. While it stays true the
     * poll never emits ADD_ONLINE, and only the countdown check at 61 can report the device
     * online.
     */
    private boolean isAlwaysOnline = true;
    /**
     * The latest raw poll state, written on the io thread and read by the countdown listener.
     */
    private int onlineStatus = -1;
    /**
     * Mirrors the last argument to voiceConfigSwitch. bindDevice does nothing while it is false,
     * which also ends the 5-second retry chain.
     */
    private boolean isConfig = false;

    public DeviceAddVoiceWifiSetPresenter(DeviceAddVoiceWifiSetContract.Model model, DeviceAddVoiceWifiSetContract.View view) {
        super(model, view);
    }

    @Override
    public void voiceConfigSwitch(boolean on) {
        LogUtil.i("voiceConfigSwitch: " + on);
        DeviceAddInfo deviceAddInfo = getDeviceAddInfo();
        isConfig = on;
        if (on) {
            // The LAN search time of 150 equals the countdown length; stopping sets it back to 0.
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(150);
            DeviceHelper.getInstance().addQuery(deviceAddInfo.getUid());
            // A restart resumes where the last run stopped: the first run plays the sound; after
            // the sound succeeded but before the device is online, only polling restarts under LAN
            // status; once the device is online, the code goes straight to binding.
            if (needSendVoice) {
                showStatus(ADD_ONLINE, true);
                String ssid = deviceAddInfo.getTargetName();
                // Built from the last four characters of the uid, so the uid must have at least
                // four characters or substring throws.
                String data = deviceAddInfo.getUid().substring(deviceAddInfo.getUid().length() - 4) + deviceAddInfo.getTargetPassword();
                LogUtil.i("send data : " + ssid);
                getM().voicePlay();
                queryDeviceStateSwitch(true);
            } else if (!deviceIsOnline) {
                showStatus(ADD_LAN, true);
                queryDeviceStateSwitch(true);
            } else {
                showStatus(SEND_VOICE_SUCCESS, true);
                bindDevice();
            }
        } else {
            QvOnlineDeviceHelper.getInstance().setLanSearchTime(0);
            getM().voiceStop();
            queryDeviceStateSwitch(false);
        }
        // The countdown follows the switch in every branch, so it starts and stops together with
        // polling.
        countDownSwitch(on);
    }

    @Override
    public void sendVoiceSuccess() {
        // Clearing needSendVoice stops the poll from emitting SEND_VOICE_SUCCESS again and makes
        // any later restart skip sound playback.
        needSendVoice = false;
        getM().voiceStop();
        if (!isViewAttached()) return;

        showStatus(ADD_LAN, false);

        // Add type 2 finishes here with a success message and returns to MainActivity without
        // waiting for the device to come online or binding it.
        if (getAddType() == 2) {
            getV().showMessage(R.string.sdk_ret_success);
            voiceConfigSwitch(false);
            getV().showConfigSuccess(MainActivity.class);
        }
    }

    @Override
    public void retry() {
        if (configStatus == -1) {
            voiceConfigSwitch(true);
        }
    }

    //设备状态查询
    private void queryDeviceStateSwitch(boolean on) {
        LogUtil.i("queryDeviceStateSwitch: " + on);
        // Clearing first guarantees that repeated starts never leave two poll loops running at
        // once.
        compositeDisposableQueryState.clear();
        if (on) {
            QvJniApi.lanSearchClear();
            QvOnlineDeviceHelper.getInstance().clearLocalDevice();
            Observable.create((ObservableOnSubscribe<Integer>) e -> {
                int state;
                // The loop runs until its subscription is disposed; an exception thrown from sleep
                // returns without completing the stream.
                while (!e.isDisposed()) {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e1) {
                        return;
                    }
                    state = getM().getDeviceState().getStatus();
                    LogUtil.i("state = " + state);
                    onlineStatus = state;
                    // Example: with polls returning 4, then 0, then a state that checkP2POnline
                    // accepts, the 4 emits SEND_VOICE_SUCCESS, the 0 clears isAlwaysOnline, and
                    // the last poll emits ADD_ONLINE and completes.
                    if (state == 0 ||
                            state == 2) {
                        isAlwaysOnline = false;
                    }

                    if (!e.isDisposed() && needSendVoice) {
                        if ((state == 2 ||
                                state == 1 ||
                                state == 4)) {
                            e.onNext(SEND_VOICE_SUCCESS);
                        }
                    }
                    // Requiring isAlwaysOnline to be false stops a device that was online from the
                    // start from ending the poll at once; that case is instead checked by the
                    // countdown at 61.
                    if (DeviceHelper.getInstance().checkP2POnline(state) && !isAlwaysOnline && !e.isDisposed()) {
                        e.onNext(ADD_ONLINE);
                        e.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Integer>(compositeDisposableQueryState) {
                @Override
                public void onNext(Integer value) {
                    super.onNext(value);
                    // The poll emits only SEND_VOICE_SUCCESS or ADD_ONLINE, so the else branch
                    // always handles ADD_ONLINE.
                    if (value == SEND_VOICE_SUCCESS) {
                        sendVoiceSuccess();
                    } else {
                        dealWithDeviceOnline(value);
                    }
                }
            });
        }
    }

    private void countDownSwitch(boolean isStart) {
        LogUtil.i("countDownSwitch: " + isStart);
        if (isStart) {
            if (countDownUtil == null) {
                countDownUtil = new QvCountDownUtil();
            }
            getV().showCountdownInfo(150);
            countDownUtil.setTimeOut(150);
            countDownUtil.setListener(new QvCountDownUtil.Listener() {
                @Override
                public void onCount(int time) {
                    // At 0 the whole configuration is switched off before the view check. Showing
                    // status -1 afterwards lets retry start again.
                    if (time == 0) {
                        voiceConfigSwitch(false);
                    }
                    if (!isViewAttached()) {
                        countDownSwitch(false);
                        return;
                    }
                    // A device never seen in state 0 or 2 but accepted by checkP2POnline is
                    // treated as online when the countdown reaches 61.
                    if (time == 61 && isAlwaysOnline && DeviceHelper.getInstance().checkP2POnline(onlineStatus)) {
                        dealWithDeviceOnline(ADD_ONLINE);
                    }
                    if (time > 0) {
                        getV().showCountdownInfo(time);
                    } else {
                        showStatus(-1, false);
                    }
                }

                @Override
                public void onComplete() {
                }
            });
            countDownUtil.start();
        } else {
            if (countDownUtil != null) {
                countDownUtil.release();
            }
        }
    }

    private void dealWithDeviceOnline(int status) {
        LogUtil.i("dealWithDeviceOnline: " + status);
        // Marks the device online and stops polling before the view check, so a later
        // voiceConfigSwitch(true) goes straight to binding.
        deviceIsOnline = true;
        queryDeviceStateSwitch(false);
        if (!isViewAttached()) return;
        //设置WIFI不用绑定操作
        if (getAddType() == 2) {
            getV().showMessage(R.string.sdk_ret_success);
            voiceConfigSwitch(false);
            getV().showConfigSuccess(MainActivity.class);
        } else if (status == ADD_LAN) {
            DeviceHelper.getInstance().bindDeviceOnLan(getDeviceAddInfo());
            DeviceHelper.getInstance().initTimeSync(getDeviceAddInfo().getUid());
            voiceConfigSwitch(false);
            getV().showConfigSuccess(DeviceAddConfigActivity.class);
        } else {
            showStatus(SEND_VOICE_SUCCESS, false);
            bindDevice();
        }
    }

    final void bindDevice() {
        LogUtil.i("bindDevice");
        // Returns when the view is gone or configuration was switched off; this is also what ends
        // the retry timers scheduled below.
        if (!isViewAttached() || !isConfig) return;
        QvOnlineDeviceHelper.getInstance().setLanSearchTime(0);
        DeviceHelper.getInstance().bindDevice(getDeviceAddInfo(), 0, result -> {
            if (!isViewAttached()) return;
            switch (result.getCode()) {
                case 0:
                    voiceConfigSwitch(false);
                    DeviceHelper.getInstance().initTimeSync(getDeviceAddInfo().getUid());
                    getV().showConfigSuccess(result.getResult().isNeedConfig() ? DeviceAddConfigActivity.class : MainActivity.class);
                    break;
                // Both codes retry the whole bind after 5 seconds, repeating for as long as
                // isConfig stays true; each timer is added to mDisposable.
                case 100152003:
                case 100152005:
                    Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable.add(d);
                        }

                        @Override
                        public void onNext(Long aLong) {
                            bindDevice();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    break;
                default:
                    // Other codes stop configuration after RxJavaUtils.Wait(1), show the code and
                    // set status -1, so retry can restart.
                    RxJavaUtils.Wait(1, () -> {
                        if (!isViewAttached()) return;
                        voiceConfigSwitch(false);
                        getV().showResult(result.getCode());
                        showStatus(-1, false);
                    });
                    break;
            }
        });
    }

    private void showStatus(int status, boolean isStart) {
        LogUtil.i("showStatus: " + status + " " + isStart);
        // The status is stored even when the view is detached, so retry still sees the last value.
        configStatus = status;
        if (isViewAttached()) {
            getV().showConfigStatus(isStart, status);
        }
    }
}
