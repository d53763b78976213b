/*
 * Turns device requests into callback calls. Most methods build an RxJava observable from
 * QvDeviceCore, HttpDeviceManager or HttpDeviceJsonManager and pass it with the caller's listener
 * to doRxJavaFunction. A few instead open a QvDeviceCgiCtrlCore for one call through
 * doDeviceControl, run one control action and close the core when the result arrives. Many methods
 * reshape data on the way: they Base64-encode names and Wi-Fi strings, encode passwords with
 * QvEncrypt when ability bit 24 is set, shift channel numbers for protocol type 0, build schedule
 * objects, decode preset names and remap certain error codes. Wi-Fi setup through an access point
 * first scans the LAN and then picks its login from the first device found.
 */
package com.taltalia.openapi.impl;

import com.taltalia.core.QvDeviceCgiCtrlCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.api.QvDeviceInterface;
import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own, so no call depends on an earlier one. All device details arrive
 * in the QvDevice argument or in objects built inside the call.
 */
public class QvDeviceApi extends QvBaseImpl implements QvDeviceInterface {

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private QvDeviceApi() {
    }

    /**
     * Uses the holder idiom. The JVM initializes SingletonHolder, and so creates the instance, on
     * the first call here, and class initialization runs only once even when several threads call
     * at the same moment.
     */
    public static QvDeviceApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Not touched until getInstance runs, which keeps creation of the instance lazy.
     */
    private static class SingletonHolder {
        private static final QvDeviceApi instance = new QvDeviceApi();
    }

    /**
     * Chooses the login for the access-point request from the scan result. It passes the caller's
     * listener, or a wrapper around it, to the private overload, which sends the SSID and password
     * to the device.
     */
    @Override
    public void configWifiByAp(final String ssid, final String authCode, final String ssid1, final String password, final LoadListener<QvSetWifiRetInfo> listener) {
        // Scans the LAN first and picks credentials from what the scan finds. The result list is
        // never null here, because scanDevices passes on the search list, or an empty one on error.
        scanDevices(new LoadListener<List<QvDevice>>() {
            @Override
            public void onResult(QvResult<List<QvDevice>> result) {
                // An empty list also arrives when the search failed (code -1), so a failed scan
                // takes this fallback path as well.
                if (result.getResult().size() == 0) {
                    // No device found on the LAN: try the default AP address, first with the encrypted login, then with the plain one
                    configWifiByAp(SDKConfig.DEVICE_AP_IP, SDKConfig.DEVICE_AP_PORT, ssid1, password, "adminapp2", QvEncrypt.EncodeDevicePassword(authCode), new LoadListener<QvSetWifiRetInfo>() {
                        @Override
                        public void onResult(QvResult<QvSetWifiRetInfo> result1) {
                            // Only a success from the encrypted login goes straight to the caller.
                            // On any failure the first result is dropped, and the caller receives
                            // only the outcome of the admin/admin attempt.
                            if (result1.retSuccess()) {
                                listener.onResult(result1);
                            } else {
                                configWifiByAp(SDKConfig.DEVICE_AP_IP, SDKConfig.DEVICE_AP_PORT, ssid1, password, "admin", "admin", listener);
                            }
                        }
                    });
                } else {
                    // Only the first scanned device is used, however many the search returns.
                    QvDevice device = result.getResult().get(0);
                    // A passwordSHA256 value of 1 selects the adminapp2 login with the encoded
                    // auth code. Any other value, including 0, falls back to admin/admin.
                    if (device.getPasswordSHA256() == 1) {
                        configWifiByAp(device.getIp(), device.getPort(), ssid1, password, "adminapp2", QvEncrypt.EncodeDevicePassword(authCode), listener);
                        // The credentials are written onto the scanned device object after the
                        // request has been started with the same values.
                        device.setUsername("adminapp2");
                        device.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
                    } else {
                        configWifiByAp(device.getIp(), device.getPort(), ssid1, password, "admin", "admin", listener);
                    }
                }
            }
        });
    }

    /**
     * Builds a QvDevice for this request from the given address and login, instead of using a
     * stored one, so the same code serves both the default AP address and a scanned device.
     */
    private void configWifiByAp(final String ip, int port, String ssid, String password, String userName, String pwd, final LoadListener<QvSetWifiRetInfo> listener) {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setIp(ip);
        // A port of 0 means none was known, so 443 is used. For example, a scanned device that
        // reports port 0 is contacted on 443, while one that reports 8443 keeps 8443.
        qvDevice.setPort(port == 0 ? 443 : port);
        qvDevice.setUsername(userName);
        qvDevice.setPassword(pwd);
        qvDevice.setTypeOfPwdEncrypted(1);

        // The SSID and password go to the device Base64-encoded. String.getBytes() with no
        // argument uses the platform's default charset. A null ssid or password throws here,
        // before any request starts.
        doRxJavaFunction(qvDevice, listener, HttpDeviceManager.getInstance().setWifiInfoEx(qvDevice, Base64.encode(ssid.getBytes()), Base64.encode(password.getBytes())));
    }

    /**
     * The LAN search blocks, so it runs on the io scheduler. The listener is always called on the
     * main thread, with code 0 and the found list (possibly empty), or with -1 and an empty list
     * if the search fails.
     */
    @Override
    public void scanDevices(final LoadListener<List<QvDevice>> listener) {
        // Observable.create catches anything thrown inside subscribe and routes it to onError. A
        // failing or null search result therefore ends in the -1 branch below instead of crashing
        // the caller.
        Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> e) throws Exception {
                List<QvDevice> qvDeviceList = QvDeviceCore.getInstance().getLanSearchDevices();
                // Only logs each found device. If the search returns null, this loop throws, and
                // the listener gets -1 with an empty list.
                for (QvDevice device : qvDeviceList) {
                    LogUtil.i("device: type" + device.getDevName() + " oemId = " + device.getOemid() + " port = " + device.getCgiPort() + " ip = " + device.getIp() + " passwordSHA256 = " + device.getPasswordSHA256() + " uid = " + device.getUmid());
                }
                // The whole list is emitted as one item, so onNext, and with it the listener, runs
                // once per scan.
                e.onNext(qvDeviceList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    // The Disposable is not kept, so a started scan cannot be cancelled and its
                    // listener fires even after the caller has moved on.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<QvDevice> devices) {
                        // Code 0 is reported even when the list is empty; callers tell "nothing
                        // found" apart from failure only by the code.
                        listener.onResult(new QvResult<>(0, devices));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        // A fresh empty list is sent instead of null, which lets callers such as
                        // configWifiByAp call size() without a null check.
                        listener.onResult(new QvResult<List<QvDevice>>(-1, new ArrayList<QvDevice>()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * From here on, most setters are single pass-throughs: the core builds the request as an
     * Observable<Integer> result code, and the SimpleLoadListener overload of doRxJavaFunction
     * delivers it.
     */
    @Override
    public void setVideoSwitchState(QvDevice qvDevice, int state, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setVideoSwitchState(qvDevice, state));
    }

    @Override
    public void setScreenFlipState(QvDevice qvDevice, int channelNo, int flipState, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setScreenFlipState(qvDevice, channelNo, flipState));
    }

    @Override
    public void setScreenFlipState(QvDevice qvDevice, int flipState, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setScreenFlipState(qvDevice, flipState));
    }

    @Override
    public void setTimeZone(QvDevice qvDevice, String timeZone, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setTimeZone(qvDevice, timeZone));
    }

    @Override
    public void setTimeZone(QvDevice qvDevice, String timeZone, String timeZoneName, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setTimeZone(qvDevice, timeZone, timeZoneName));
    }

    /**
     * Goes through HttpDeviceManager rather than QvDeviceCore, passing the whole alarm config
     * unchanged.
     */
    @Override
    public void setMotionDetection(QvDevice qvDevice, QvAlarmConfig config, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, HttpDeviceManager.getInstance().setMotionDetectionSensitivity(qvDevice, config));
    }

    @Override
    public void setSummerTime(QvDevice qvDevice, boolean enable, SimpleLoadListener listener) {
        // The device takes summer time as an integer flag, so true becomes 1 and false becomes 0.
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setSummerTime(qvDevice, enable ? 1 : 0));
    }

    @Override
    public void getDeviceAllInfo(QvDevice qvDevice, LoadListener<QvDeviceAllInfo> listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getDeviceAllInfo(qvDevice));
    }

    /**
     * Issues the same core request as getDeviceTimeTitle, so both methods return the same list for
     * the same device.
     */
    @Override
    public void getFishEyeDeviceOsdInfo(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceTimeTitle(device));
    }

    @Override
    public void getAlarmProgram(QvDevice qvDevice, LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        // The alarm program is read through the motion-detection schedule request of the core.
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getAlarmMotiondetectionSchedule(qvDevice));
    }

    @Override
    public void setAlarmProgram(QvDevice qvDevice, List<QvDeviceAlarmProgramInfo> info, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setAlarmProgram(qvDevice, info));
    }

    @Override
    public void setCryingDetection(QvDevice qvDevice, boolean enable, int sensitivity, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setCryingDetection(qvDevice, enable, sensitivity));
    }

    /**
     * Builds a new QvSearchParam instead of changing the caller's one, so the caller's channel
     * number stays as given.
     */
    @Override
    public void getRecord(QvDevice qvDevice, QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        QvSearchParam searchParam = new QvSearchParam(param.getMediaType(), param.getRecordType(), param.getStreamType(),
                (qvDevice.getProtocolType() == 0) ? param.getChNo() - 1 : param.getChNo(),
                param.getStartTime(), param.getEndTime());
        // Protocol type 0 uses getRecord with the shifted channel. For example, chNo 3 is sent as
        // 2. Every other protocol type uses getRecordEx with chNo 3 unchanged.
        if (qvDevice.getProtocolType() == 0) {
            doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getRecord(qvDevice, searchParam));
        } else {
            doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getRecordEx(qvDevice, searchParam));
        }
    }

    @Override
    public void getAlarmRecord(QvDevice qvDevice, QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        // Unlike getRecord, the caller's param is passed through as is, with no channel shift for
        // either protocol.
        if (qvDevice.getProtocolType() == 0) {
            doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getDeviceRecordAlarm(qvDevice, param));
        } else {
            doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getAlarmRecordEx(qvDevice, param));
        }
    }

    @Override
    public void getDeviceTimeTitle(QvDevice qvDevice, LoadListener<List<QvDeviceTimeTitleInfo>> listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getDeviceTimeTitle(qvDevice));
    }

    /**
     * Builds a VideoProgramContent tree (channel, recordconfig, optional schedule) from the state
     * and day list, then sends it in one request.
     */
    @Override
    public void setVideoProgram(QvDevice qvDevice, int state, List<QvDeviceVideoProgramInfo> list, SimpleLoadListener listener) {
        VideoProgramContent videoProgramContent = new VideoProgramContent();
        VideoProgramContent.Channel channel = new VideoProgramContent.Channel();
        videoProgramContent.setChannel(channel);
        VideoProgramContent.Recordconfig recordconfig = new VideoProgramContent.Recordconfig();
        channel.setRecordconfig(recordconfig);
        if (state == 0) {//常关录像
            // With state 0 no schedule is attached and the list is never read, so it may then be
            // null or empty.
            recordconfig.setRecordcontrol("manual");
        } else {//常开录像或报警录像
            // Any nonzero state takes this branch, and the list must then be non-null, because
            // size() is called on it.
            recordconfig.setRecordcontrol("schedule");
            VideoProgramContent.Schedule schedule = new VideoProgramContent.Schedule();
            recordconfig.setSchedule(schedule);

            // Null entries are skipped. An entry whose day is outside 1 to 7 builds a VideoTime
            // that is never attached, so it is dropped without notice.
            for (int i = 0; i < list.size(); i++) {
                QvDeviceVideoProgramInfo videoProgramInfo = list.get(i);
                if (videoProgramInfo != null) {
                    VideoProgramContent.VideoTime videoTime = new VideoProgramContent.VideoTime();
                    // Only states 1 and 2 set a recording type. Any other nonzero state still
                    // sends a schedule, but its entries carry no type.
                    if (state == 1) {
                        videoTime.setType("md,alarm");
                    } else if (state == 2) {
                        videoTime.setType("standard");
                    }
                    // Times arrive as hours and minutes and the device takes seconds too. For
                    // example, start "08:30" becomes "08:30:00".
                    videoTime.setStart(videoProgramInfo.getStartTime() + ":00");
                    String endTime = videoProgramInfo.getEndTime();
                    // The end of day is padded to the last second: "23:59" becomes "23:59:59",
                    // while "18:00" becomes "18:00:00". getEndTime must not return null, since
                    // equals is called on it.
                    endTime = endTime.equals("23:59") ? endTime + ":59" : endTime + ":00";
                    videoTime.setEnd(endTime);
                    // Each weekday slot holds a single VideoTime. A later list entry for the same
                    // day replaces the earlier one, so only one time range per day reaches the
                    // device.
                    int day = videoProgramInfo.getDay();
                    if (day == 1) {
                        VideoProgramContent.Monday monday = new VideoProgramContent.Monday();
                        monday.setTime(videoTime);
                        schedule.setMonday(monday);
                    } else if (day == 2) {
                        VideoProgramContent.Tuesday tuesday = new VideoProgramContent.Tuesday();
                        tuesday.setTime(videoTime);
                        schedule.setTuesday(tuesday);
                    } else if (day == 3) {
                        VideoProgramContent.Wednesday wednesday = new VideoProgramContent.Wednesday();
                        wednesday.setTime(videoTime);
                        schedule.setWednesday(wednesday);
                    } else if (day == 4) {
                        VideoProgramContent.Thursday thursday = new VideoProgramContent.Thursday();
                        thursday.setTime(videoTime);
                        schedule.setThursday(thursday);
                    } else if (day == 5) {
                        VideoProgramContent.Friday friday = new VideoProgramContent.Friday();
                        friday.setTime(videoTime);
                        schedule.setFriday(friday);
                    } else if (day == 6) {
                        VideoProgramContent.Saturday saturday = new VideoProgramContent.Saturday();
                        saturday.setTime(videoTime);
                        schedule.setSaturday(saturday);
                    } else if (day == 7) {
                        VideoProgramContent.Sunday sunday = new VideoProgramContent.Sunday();
                        sunday.setTime(videoTime);
                        schedule.setSunday(sunday);
                    }
                }
            }
        }
        // The content object is sent even when a schedule ended up with no day set at all.
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setDeviceVideoProgram(qvDevice, videoProgramContent));
    }

    @Override
    public void formatDeviceStorage(QvDevice qvDevice, int recordType, SimpleLoadListener listener) {
        // Starts formatting the storage for the given record type. Progress is read separately
        // through getStorageFormatProcess.
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setDeviceTfCardFormat(qvDevice, recordType));
    }

    /**
     * Unlike the listener-based methods, this returns its value directly on the calling thread and
     * passes on IOException from the core.
     */
    @Override
    public int getStorageFormatProcess(QvDevice qvDevice, int recordType) throws IOException {
        return QvDeviceCore.getInstance().getTfCardFormatProcess(qvDevice, recordType);
    }

    @Override
    public void startUpgrade(QvDevice qvDevice, SimpleLoadListener listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setDeviceUpgrade(qvDevice));
    }

    /**
     * The synchronous form of the upgrade progress query: it uses a direct request of the core and
     * runs on the calling thread.
     */
    @Override
    public int getUpgradeProcess(QvDevice qvDevice) throws IOException {
        return QvDeviceCore.getInstance().getDeviceUpgradeDirectProcess(qvDevice);
    }

    /**
     * The listener form of the upgrade progress, built from a separate observable of the core.
     */
    @Override
    public void getUpgradeProcess(QvDevice qvDevice, LoadListener<Integer> listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getDeviceUpgradeProcess(qvDevice));
    }

    @Override
    public void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceUpgradeStatus(device));
    }

    @Override
    public void setFps(QvDevice device, QvDeviceFpsInfo qvDeviceInfo, int fps, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setFps(device, qvDeviceInfo, fps));
    }

    /**
     * Whether passwords go to the device encoded depends on ability bit 24. When no ability is
     * known (null), both passwords are sent as given.
     */
    @Override
    public void modifyAuthCode(QvDevice device, String userName, String oldPassword, String newPassword, SimpleLoadListener listener) {
        QvDeviceAbility ability = QvOpenSDK.getInstance().getDeviceAbility(device);
        // The same bit-24 rule is repeated in modifyUnlockPassword, setAlarmStatus and
        // deviceUnlock.
        boolean isLoginEncrypt = ability != null && ability.getSupportStatus(24);
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance()
                .modifyDevOuterAuthCode(device,
                        userName,
                        isLoginEncrypt ? QvEncrypt.EncodeDevicePassword(oldPassword) : oldPassword,
                        isLoginEncrypt ? QvEncrypt.EncodeDevicePassword(newPassword) : newPassword,
                        isLoginEncrypt)
                .map(new Function<QvDevice, Integer>() {
                    @Override
                    public Integer apply(QvDevice device) throws Exception {
                        return 0;
                    }
                }));
    }

    @Override
    public void setSmartLightMode(QvDevice device, int lightId, int lightNum, int lightMode, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setSmartLightMode(device, lightId, lightNum, lightMode));
    }

    @Override
    public void setSmartLightInfo(QvDevice device, String type, int lightId, int lightNumber, long mask, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setSmartLightInfo(device, type, lightId, lightNumber, mask));
    }

    @Override
    public void getSmartLightInfo(QvDevice device, int lightId, LoadListener<QvDeviceSmartLightInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getSmartLightInfo(device, lightId));
    }

    @Override
    public void addPTZPreset(QvDevice device, String name, SimpleLoadListener listener) {
        // The preset name is stored on the device Base64-encoded. getPTZPreset decodes it on the
        // way back.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setPTZPreset(device, Base64.encode(name.getBytes())));
    }

    /**
     * Wraps the caller's listener to turn the raw preset entries into QvPTZPresetInfo objects
     * before passing them on.
     */
    @Override
    public void getPTZPreset(QvDevice device, final LoadListener<List<QvPTZPresetInfo>> listener) {
        doRxJavaFunction(device, new LoadListener<List<GetPTZPresetResp.Preset>>() {
            @Override
            public void onResult(QvResult<List<GetPTZPresetResp.Preset>> result) {
                // Any nonzero code is forwarded with no result list, so callers must check the
                // code before reading the list.
                if (result.getCode() != 0) {
                    listener.onResult(new QvResult<List<QvPTZPresetInfo>>(result.getCode()));
                    return;
                }
                List<QvPTZPresetInfo> list = new ArrayList<>();
                for (GetPTZPresetResp.Preset preset : result.getResult()) {
                    QvPTZPresetInfo info = new QvPTZPresetInfo();
                    info.setId(preset.getPresetId());
                    // A name that fails to decode is only logged. The preset is still added with
                    // its id and no name, so one bad name does not lose the rest of the list.
                    try {
                        // new String(byte[]) uses the platform's default charset, matching the
                        // getBytes() used when the preset was added.
                        info.setName(new String(Base64.decode(preset.getPresetName())));
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    list.add(info);
                }
                listener.onResult(new QvResult<>(list));
            }
        }, QvDeviceCore.getInstance().getPTZPreset(device));
    }

    @Override
    public void deletePTZPreset(QvDevice device, List<String> presetIds, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().deletePTZPreset(device, presetIds));
    }

    @Override
    public void setPTZPreset(QvDevice device, String presetId, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setPTZPresetPosition(device, presetId));
    }

    @Override
    public void modifyUnlockPassword(QvDevice device, String oldPassword, String newPassword, SimpleLoadListener listener) {
        QvDeviceAbility ability = QvOpenSDK.getInstance().getDeviceAbility(device);
        boolean isLoginEncrypt = ability != null && ability.getSupportStatus(24);
        // Both old and new unlock passwords follow the same encode-or-not choice, so the device
        // sees them in one format.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance()
                .setUnlockPassword(device,
                        isLoginEncrypt ? QvEncrypt.EncodeDevicePassword(oldPassword) : oldPassword,
                        isLoginEncrypt ? QvEncrypt.EncodeDevicePassword(newPassword) : newPassword));
    }

    /**
     * Checks whether an auth code opens the device. It builds a device with the adminapp2 login
     * and the encoded code, then asks for the device secret.
     */
    @Override
    public void checkDeviceConnectable(String device, int cgiPort, final String authCode, final SimpleLoadListener listener) {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setIp(device);
        qvDevice.setUsername("adminapp2");
        qvDevice.setPassword(QvEncrypt.EncodeDevicePassword(authCode));
        qvDevice.setCgiPort(cgiPort);
        // No subscribeOn is set here, so the request runs on whatever scheduler getDeviceSecret
        // sets up. Only the callbacks are moved to the main thread.
        QvDeviceCore.getInstance().getDeviceSecret(qvDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvDevice>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QvDevice qvDeviceAllInfoQvResult) {
                        // Any emitted device counts as success (0). If the stream completes
                        // without emitting, the listener is never called.
                        listener.onResult(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The core signals a rejected auth code by an error whose message is
                        // exactly "401", which becomes result 401. Comparing from the literal side
                        // also copes with a null message, which falls through to -1.
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            listener.onResult(401);
                        } else {
                            LogUtil.printStackTrace(e);
                            listener.onResult(-1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getNetworkConfig(QvDevice device, LoadListener<QvNetworkConfigInfo> listener) {
        // Wraps the listener to convert the QvDevice the core returns into the public
        // QvNetworkConfigInfo shape.
        doRxJavaFunction(device, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                // Failure is judged by retSuccess here, unlike getPTZPreset, which compares the
                // code with 0. Only the code is forwarded.
                if (!result.retSuccess()) {
                    listener.onResult(new QvResult<QvNetworkConfigInfo>(result.getCode()));
                    return;
                }
                QvNetworkConfigInfo networkConfigInfo = new QvNetworkConfigInfo();
                QvDevice tempQvDevice = result.getResult();
                // Copies just the DHCP flag, IP, gateway and subnet mask. Other fields of the
                // returned device are not passed on.
                networkConfigInfo.setDHCPMode(tempQvDevice.isDhcp());
                networkConfigInfo.setIp(tempQvDevice.getIp());
                networkConfigInfo.setGatWay(tempQvDevice.getGateway());
                networkConfigInfo.setSubMask(tempQvDevice.getSubmask());
                listener.onResult(new QvResult<>(networkConfigInfo));
            }
        }, QvDeviceCore.getInstance().getDeviceNetworkConfig(device));
    }

    @Override
    public void setNetworkConfig(QvDevice qvDevice, QvNetworkConfigInfo qvNetworkConfigInfo, SimpleLoadListener listener) {
        // The new settings are written onto the instance returned by getNewInstance, and that
        // instance, not qvDevice, is what the request carries.
        QvDevice newQvDevice = qvDevice.getNewInstance();
        newQvDevice.setDhcp(qvNetworkConfigInfo.isDHCPMode());
        // The IP goes in through setIpAddress, while getNetworkConfig reads it back through getIp.
        newQvDevice.setIpAddress(qvNetworkConfigInfo.getIp());
        newQvDevice.setGateway(qvNetworkConfigInfo.getGatWay());
        newQvDevice.setSubmask(qvNetworkConfigInfo.getSubMask());
        doRxJavaFunction(newQvDevice, listener, QvDeviceCore.getInstance().setDeviceNetworkConfig(newQvDevice));
    }

    @Override
    public void deviceReboot(QvDevice qvDevice, SimpleLoadListener listener) {
        // Control-core actions such as this one go through doDeviceControl, which connects first
        // and closes the core after the result.
        doDeviceControl(qvDevice, listener, new SimpleDeviceControlCallBack() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, SimpleLoadListener listener) {
                qvDeviceCgiCtrlCore.deviceReboot(listener);
            }
        });
    }

    @Override
    public void deviceSetLedState(QvDevice qvDevice, final boolean open, SimpleLoadListener listener) {
        doDeviceControl(qvDevice, listener, new SimpleDeviceControlCallBack() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, SimpleLoadListener listener) {
                qvDeviceCgiCtrlCore.deviceSetLedState(open, listener);
            }
        });
    }

    @Override
    public void getRecordSearch(final QvDevice qvDevice, final long channelMask, final int stream, final int year, final int month, LoadListener<String> listener) {
        doDeviceControl(qvDevice, listener, new DeviceControlCallBack<String>() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, LoadListener<String> listener) {
                // The redundant-record flag comes from ability bit 40 of the device's own ability
                // object. Unlike the bit-24 checks, this reads it from qvDevice without a null
                // check, so the device must carry an ability here.
                boolean isRedundancyRecord = qvDevice.getQvDeviceAbility().getSupportStatus(40);
                qvDeviceCgiCtrlCore.getRecordSearch(channelMask, stream, isRedundancyRecord, year, month, listener);
            }
        });
    }

    @Override
    public void addPreset(final QvDevice qvDevice, final int channelNo, final int presetId, SimpleLoadListener listener) {
        doDeviceControl(qvDevice, listener, new SimpleDeviceControlCallBack() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, SimpleLoadListener listener) {
                qvDeviceCgiCtrlCore.addPreset(channelNo, presetId, listener);
            }
        });
    }

    @Override
    public void deletePreset(final QvDevice qvDevice, final int channelNo, final int presetId, SimpleLoadListener listener) {
        doDeviceControl(qvDevice, listener, new SimpleDeviceControlCallBack() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, SimpleLoadListener listener) {
                qvDeviceCgiCtrlCore.deletePreset(channelNo, presetId, listener);
            }
        });
    }

    @Override
    public void getChannelNum(QvDevice qvDevice, LoadListener<Integer> listener) {
        doDeviceControl(qvDevice, listener, new DeviceControlCallBack<Integer>() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, LoadListener<Integer> listener) {
                qvDeviceCgiCtrlCore.getChannelNum(listener);
            }
        });
    }

    @Override
    public void getAlarmOutConfig(QvDevice qvDevice, LoadListener<List<QvAlarmOut>> listener) {
        doDeviceControl(qvDevice, listener, new DeviceControlCallBack<List<QvAlarmOut>>() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, LoadListener<List<QvAlarmOut>> listener) {
                qvDeviceCgiCtrlCore.getAlarmOutConfig(listener);
            }
        });
    }

    @Override
    public void setAlarmOutConfig(QvDevice qvDevice, final QvAlarmOut qvAlarmOut, SimpleLoadListener listener) {
        doDeviceControl(qvDevice, listener, new SimpleDeviceControlCallBack() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, SimpleLoadListener listener) {
                qvDeviceCgiCtrlCore.setAlarmOutConfig(qvAlarmOut, listener);
            }
        });
    }

    @Override
    public void getAllChannelType(QvDevice qvDevice, LoadListener<List<QvDevice.Channel>> listener) {
        doDeviceControl(qvDevice, listener, new DeviceControlCallBack<List<QvDevice.Channel>>() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, LoadListener<List<QvDevice.Channel>> listener) {
                qvDeviceCgiCtrlCore.getAllChannelType(listener);
            }
        });
    }

    @Override
    public void getAlarmEventList(QvDevice qvDevice, final int channelNo, LoadListener<List<QvAlarmEvent>> listener) {
        // Defaults isGetEnable to true.
        getAlarmEventList(qvDevice, channelNo, true, listener);
    }

    @Override
    public void getAlarmEventList(QvDevice qvDevice, final int channelNo, final boolean isGetEnable, LoadListener<List<QvAlarmEvent>> listener) {
        doDeviceControl(qvDevice, listener, new DeviceControlCallBack<List<QvAlarmEvent>>() {
            @Override
            public void onControl(QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore, LoadListener<List<QvAlarmEvent>> listener) {
                qvDeviceCgiCtrlCore.getAlarmEventList(channelNo, isGetEnable, listener);
            }
        });
    }

    @Override
    public void setAlarmEventList(QvDevice qvDevice, int channelNo, List<QvAlarmEvent> alarmInfos, SimpleLoadListener listener) {
        // Reading alarm events uses the control core, but writing them goes through QvDeviceCore
        // with a normal observable.
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setQvAlarmEventList(qvDevice, channelNo, alarmInfos));
    }

    @Override
    public void checkUnlockPassword(QvDevice qvDevice, String password, SimpleLoadListener listener) {
        // The password is passed as given, without the bit-24 encoding used for modifying the
        // unlock password.
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().checkUnlockPassword(qvDevice, password));
    }

    @Override
    public void setWifiInfo(QvDevice qvDevice, String ssid, String password, SimpleLoadListener listener) {
        // Like the access-point setup, the SSID and password are Base64-encoded from getBytes()
        // before sending.
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().setDeviceWifiInfo(qvDevice, Base64.encode(ssid.getBytes()), Base64.encode(password.getBytes())));
    }

    @Override
    public void getWifiList(QvDevice qvDevice, LoadListener<List<QvDeviceWifiInfo>> listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getWifiList(qvDevice));
    }

    @Override
    public void getAttachmentInfo(QvDevice qvDevice, LoadListener<QvDeviceAttachmentInfo> listener) {
        doRxJavaFunction(qvDevice, listener, QvDeviceCore.getInstance().getAttachmentInfo(qvDevice));
    }

    @Override
    public void getHardwareInfo(QvDevice device, LoadListener<QvDeviceHardwareInfo> listener) {
        // From here, most calls go through HttpDeviceJsonManager. The results still reach the
        // caller through the same doRxJavaFunction path.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getHardwareInfo(device));
    }

    @Override
    public void getPIRConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getPIRConfig(device));
    }

    @Override
    public void setPIRConfig(QvDevice device, QvDevicePIRConfigInfo info, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setPIRConfig(device, info));
    }

    @Override
    public void getUnlockQrCodeInfo(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getUnlockQrCodeInfo(device));
    }

    @Override
    public void createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().createUnlockQrCodeInfo(device, info));
    }

    @Override
    public void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName name, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifyUnlockQrCodeName(device, name));
    }

    @Override
    public void deleteUnlockQrCodes(QvDevice device, List<String> ids, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().deleteUnlockQrCodes(device, ids));
    }

    @Override
    public void callElevator(QvDevice device, int floor, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().callElevator(device, floor));
    }

    @Override
    public void setLightStatus(QvDevice device, int status, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setLightStatus(device, status));
    }

    @Override
    public void setAlarmStatus(QvDevice device, int status, String password, SimpleLoadListener listener) {
        QvDeviceAbility ability = QvOpenSDK.getInstance().getDeviceAbility(device);
        boolean isLoginEncrypt = ability != null && ability.getSupportStatus(24);
        // The alarm password is encoded only when ability bit 24 is reported, the same rule as
        // modifyAuthCode.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setAlarmStatus(device, status, isLoginEncrypt ? QvEncrypt.EncodeDevicePassword(password) : password));
    }

    @Override
    public void deviceUnlock(QvDevice device, int index, int status, String password, SimpleLoadListener listener) {
        QvDeviceAbility ability = QvOpenSDK.getInstance().getDeviceAbility(device);
        boolean isLoginEncrypt = ability != null && ability.getSupportStatus(24);
        // The unlock password follows the bit-24 rule. index and status pass through to the core
        // unchanged.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().deviceUnlock(device, index, status, isLoginEncrypt ? QvEncrypt.EncodeDevicePassword(password) : password));
    }

    @Override
    public void setMoveDetectionInfo(QvDevice device, boolean enable, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setMoveDetectionInfo(device, enable));
    }

    @Override
    public void setCryDetection(QvDevice device, boolean enable, int sensitivity, SimpleLoadListener listener) {
        // Sends the same core request as setCryingDetection, so both methods behave the same.
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setCryingDetection(device, enable, sensitivity));
    }

    @Override
    public void setHumanDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener) {
        // Like setMotionDetection, this takes a full QvAlarmConfig and uses HttpDeviceManager.
        doRxJavaFunction(device, listener, HttpDeviceManager.getInstance().setHumanDetection(device, config));
    }

    @Override
    public void setHumanTrace(QvDevice device, boolean enable, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().setHumanTraceInfo(device, enable));
    }

    @Override
    public void getDeviceLightInfo(QvDevice device, LoadListener<QvDeviceLightInfo> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getDeviceLightInfo(device));
    }

    @Override
    public void modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> list, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifyDeviceRoomName(device, list));
    }

    @Override
    public void modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> list, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifyDeviceRoomLightName(device, list));
    }

    @Override
    public void setInfraredLight(QvDevice device, int light, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setInfraredLight(device, light));
    }

    @Override
    public void getDeviceSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getDeviceSmartSwitchInfo(device));
    }

    @Override
    public void modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName name, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().modifySmartSwitchName(device, name));
    }

    @Override
    public void smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control, SimpleLoadListener listener) {
        // Wraps the caller's listener so that one device code can be remapped before it is
        // delivered.
        doRxJavaFunction(device, new SimpleLoadListener() {
            @Override
            public void onResult(int errorCode) {
                // Map the device's error code to the SDK's own code
                if (errorCode == -104) {
                    // For example, a device result of -104 reaches the caller as -10024. Results
                    // such as 0 or -1 pass through unchanged.
                    listener.onResult(-10024);
                } else {
                    listener.onResult(errorCode);
                }
            }
        }, HttpDeviceJsonManager.getInstance().smartSwitchControl(device, control));
    }

    @Override
    public void addSmartSwitch(QvDevice device, int num, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().addSmartSwitch(device, num));
    }

    @Override
    public void deleteSmartSwitch(QvDevice device, int id, int num, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().deleteSmartSwitch(device, id, num));
    }

    @Override
    public void addOrDeleteRoom(QvDevice device, boolean isAdd, String name, int id, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().addOrDeleteRoom(device, isAdd, name, id));
    }

    @Override
    public void getDeviceAbilityInfo(QvDevice device, LoadListener<QvDeviceAbilityInfo> listener) {
        doRxJavaFunction(device, listener, QvDeviceCore.getInstance().getDeviceAbilityInfo(device));
    }

    @Override
    public void setSubDeviceName(QvDevice device, String id, String name, SimpleLoadListener listener) {
        // Same wrapping as smartSwitchControl, but for the name-setting code.
        doRxJavaFunction(device, new SimpleLoadListener() {
            @Override
            public void onResult(int errorCode) {
                // Map the device's error code to the SDK's own code
                if (errorCode == -103) {
                    // For example, -103 from the device becomes -10023. Every other code is
                    // forwarded as received.
                    listener.onResult(-10023);
                } else {
                    listener.onResult(errorCode);
                }
            }
        }, HttpDeviceJsonManager.getInstance().setSubDeviceName(device, id, name));
    }

    @Override
    public void getSmartLightInfo(QvDevice device, LoadListener<List<QvSmartLightInfo>> listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getSmartLightInfo(device));
    }

    @Override
    public void setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> list, SimpleLoadListener listener) {
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().setSmartLightInfo(device, list));
    }

    @Override
    public void getChannelType(QvDevice device, int channelNo, LoadListener<Integer> listener) {

    }

    @Override
    public void getResetInfo(QvDevice device, LoadListener<QvResetInfo> listener) {
        // The reset info is read through the reset-code request of HttpDeviceJsonManager.
        doRxJavaFunction(device, listener, HttpDeviceJsonManager.getInstance().getResetCode(device));
    }

    /**
     * Forwards the listener and observable to the base class's two-argument doRxJavaFunction. This
     * overload is chosen for Observable<Integer> with a SimpleLoadListener, which delivers a bare
     * int code.
     */
    private void doRxJavaFunction(QvDevice device, final SimpleLoadListener listener, Observable<Integer> observable) {
        doRxJavaFunction(listener, observable);
    }

    /**
     * The generic counterpart, which delivers a QvResult<T> to a LoadListener<T>.
     */
    private <T> void doRxJavaFunction(QvDevice device, final LoadListener<T> listener, Observable<T> observable) {
        doRxJavaFunction(listener, observable);
    }

    /**
     * The action receives a core that is already connected and a listener that closes the core.
     * The action must call that listener exactly once, since only that call releases the core.
     */
    interface SimpleDeviceControlCallBack {
        void onControl(QvDeviceCgiCtrlCore QvDeviceCgiCtrlCore, SimpleLoadListener listener);
    }

    /**
     * Generic form of the same rule: the action has to report through the given LoadListener for
     * the core to be released.
     */
    interface DeviceControlCallBack<T> {
        void onControl(QvDeviceCgiCtrlCore QvDeviceCgiCtrlCore, LoadListener<T> listener);
    }

    /**
     * Opens a new control core for each call, so no connection is shared between calls.
     * createCgiCtrl runs on the calling thread before the action starts.
     */
    private void doDeviceControl(QvDevice qvDevice, final SimpleLoadListener listener, SimpleDeviceControlCallBack callBack) {
        final QvDeviceCgiCtrlCore QvDeviceCgiCtrlCore = new QvDeviceCgiCtrlCore(qvDevice);
        int connectState = QvDeviceCgiCtrlCore.createCgiCtrl();

        // Any nonzero connect state is taken as failure. The core is released and that state is
        // handed to the caller as the result code, and the action is never run.
        if (connectState != 0) {
            QvDeviceCgiCtrlCore.deleteDeviceCtrlCore();
            listener.onResult(connectState);
            return;
        }
        // The caller's listener is wrapped so the release happens on the same path as the result.
        callBack.onControl(QvDeviceCgiCtrlCore, new SimpleLoadListener() {
            @Override
            public void onResult(int errorCode) {
                // The core is deleted before the caller hears the result, so a caller that starts
                // a new control call from its listener does not overlap with this connection.
                QvDeviceCgiCtrlCore.deleteDeviceCtrlCore();
                listener.onResult(errorCode);
            }
        });
    }

    /**
     * Same connect, act and release sequence for actions that return data.
     */
    private <T> void doDeviceControl(QvDevice qvDevice, final LoadListener<T> listener, final DeviceControlCallBack<T> callBack) {
        final QvDeviceCgiCtrlCore qvDeviceCgiCtrlCore = new QvDeviceCgiCtrlCore(qvDevice);
        int connectState = qvDeviceCgiCtrlCore.createCgiCtrl();

        if (connectState != 0) {
            qvDeviceCgiCtrlCore.deleteDeviceCtrlCore();
            // On a failed connect the caller gets a QvResult that carries only the connect state
            // as its code and no data.
            listener.onResult(new QvResult<T>(connectState));
            return;
        }
        callBack.onControl(qvDeviceCgiCtrlCore, new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                // Released before the result is passed on, whatever code the action reported.
                qvDeviceCgiCtrlCore.deleteDeviceCtrlCore();
                listener.onResult(result);
            }
        });
    }
}
