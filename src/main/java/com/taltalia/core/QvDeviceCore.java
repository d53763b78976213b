/*
 * Gives app code one entry point for device work: most methods pass the QvDevice straight to the
 * HTTP device manager or the network device helper and return their Observable unchanged, while
 * media search and status queries call the native QvJniApi layer directly. The record search path
 * runs getRecordEx, then searchMediaFileList, then getStreamUrl. The device's stream port is
 * queried and written back into the device, turned into a quii URL, and the native search result
 * is cleaned before it is wrapped in a QvResult and emitted. Status methods write the native state
 * back onto the devices passed in, and the class keeps no state of its own beyond its one
 * instance.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Singleton facade with a private constructor, so the only instance is the one held by
 * SingletonHolder.
 */
public class QvDeviceCore {
    private QvDeviceCore() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * then, once, by the JVM's class initialization and without any locking in this code.
     */
    private static class SingletonHolder {
        private static final QvDeviceCore instance = new QvDeviceCore();
    }

    public static QvDeviceCore getInstance() {
        return QvDeviceCore.SingletonHolder.instance;
    }

    public String getStreamUrl(QvDevice device) {
        return "quii://" + device.getUsername() + (TextUtils.isEmpty(device.getPassword()) ? "" : ":") + device.getPassword() + "@" + device.getIp() + ":" + device.getPort() + "/" + (device.isHsDevice() ? "&ap=1" : "&ap=3");
    }

    public Observable<QvSearchMedia> getRecord(QvDevice device, QvSearchParam searchParam) {
        // Record search over the HTTP manager; getRecordEx below is the native-search alternative.
        return HttpDeviceManager.getInstance().getRecordMessage(device, searchParam);
    }

    /**
     * Runs synchronously on the caller's thread and blocks for the whole native search. It mutates
     * both arguments: the device's port is overwritten and the search param's stream type may be
     * changed.
     */
    public QvResult<QvSearchMedia> searchMediaFileList(final QvDevice device, QvSearchParam searchParam) {
        // A zero or negative port ends the search early with code -10007, before the device or the
        // param is touched.
        int port = QvDeviceSDK.getInstance().queryDeviceStreamPort(device);
        if (port <= 0) return new QvResult<QvSearchMedia>(-10007);

        // The port is stored on the caller's device object, so it persists after this call and is
        // what getStreamUrl reads on the next line.
        device.setPort(port);
        String url = getStreamUrl(device);

        // Ability flag 40 is read from the device's ability object; the rewrite below applies only
        // when media type is 1, stream type is 2 and this flag is set, and it then searches stream
        // type 1 instead.
        boolean isSupportSubMedia = device.getQvDeviceAbility().getSupportStatus(40);
        if (searchParam.getMediaType() == 1 && searchParam.getStreamType() == 2 && isSupportSubMedia) {
            searchParam.setStreamType(1);
        }

        // the stream url carries the device password, so only the address is logged
        LogUtil.i("searchMediaFileList address = " + device.getIp() + ":" + device.getPort() + "\n" + searchParam.toString());
        QvSearchMedia qvSearchMedia = new QvSearchMedia();
        // The param is attached to the result object before the native call so callers can see
        // what was searched, including any stream type rewrite above.
        qvSearchMedia.setSearchParam(searchParam);

        // The native call fills qvSearchMedia in place and returns 0 on success; the fixed 512
        // argument and the device's data encode key are passed through as is. Any non-zero code is
        // returned unchanged in the QvResult.
        int ret = QvJniApi.searchRemoteMedia(url, searchParam, 512, device.getDataEncodeKey(), qvSearchMedia);
        LogUtil.i("searchMediaFileList ret = " + ret);
        if (ret == 0) {
            // An explicit iterator is used so entries can be removed while the list is being
            // walked.
            Iterator<QvMediaFile> iterator = qvSearchMedia.getFileList().iterator();
            while (iterator.hasNext()) {
                QvMediaFile qvMediaFile = iterator.next();
                // For Hs devices the returned URL has its newlines stripped and the same "&ap=1"
                // suffix that getStreamUrl used for these devices appended; other devices keep the
                // URL as returned.
                if (device.isHsDevice()) {
                    qvMediaFile.setUrl(qvMediaFile.getUrl().replace("\n", "") + (device.isHsDevice() ? "&ap=1" : "&ap=2"));
                }

                // drop videos whose end time is not after their start time
                if (qvMediaFile.getMediaType() == 1 && (qvMediaFile.getEndTime().parseTime() - qvMediaFile.getStartTime().parseTime()) <= 0) {
                    LogUtil.i("remove file: " + qvMediaFile.getUrl());
                    iterator.remove();
                } else {
                    // Only kept entries with a non-empty name get cleaned. Example: "rec01\n"
                    // becomes "rec01", and the save name becomes "rec01.mp4" for a video or
                    // "rec01.jpg" otherwise. Entries with an empty name keep no save name from
                    // this step.
                    if (!TextUtils.isEmpty(qvMediaFile.getFileName())) {
                        qvMediaFile.setFileName(qvMediaFile.getFileName().replace("\n", ""));
                        qvMediaFile.setSaveFileName(qvMediaFile.getFileName() + (qvMediaFile.isVideo() ? ".mp4" : ".jpg"));
                    }
                }
            }
            // Success carries code 0 together with the filtered list, which may be empty if every
            // entry was removed.
            QvResult<QvSearchMedia> result = new QvResult<>(0, qvSearchMedia);
            return result;
        } else {
            return new QvResult<>(ret);
        }
    }

    /**
     * Wraps the blocking native search in an Observable. There is no subscribeOn here, so the
     * search runs on whatever scheduler the caller subscribes on. The 30 second timeout makes the
     * stream fail with a timeout error if no event arrives in that time.
     */
    public Observable<QvSearchMedia> getRecordEx(final QvDevice device, final QvSearchParam searchParam) {
        return Observable.create(new ObservableOnSubscribe<QvSearchMedia>() {
            @Override
            public void subscribe(ObservableEmitter<QvSearchMedia> emitter) throws Exception {
                QvResult<QvSearchMedia> result = searchMediaFileList(device, searchParam);
                if (result.retSuccess()) {
                    emitter.onNext(result.getResult());
                } else {
                    // Code -18 is treated as a successful search with no results: an empty list is
                    // emitted so subscribers see onNext followed by onComplete instead of an
                    // error.
                    if (result.getCode() == -18) {
                        QvSearchMedia qvSearchMedia = new QvSearchMedia();
                        qvSearchMedia.setFileList(Collections.<QvMediaFile>emptyList());
                        emitter.onNext(qvSearchMedia);
                    } else {
                        // Every other failure code is turned into an error by EmitterUtils; the
                        // return skips onComplete, since a stream must not complete after it has
                        // errored.
                        EmitterUtils.onError(emitter, result.getCode());
                        return;
                    }
                }
                emitter.onComplete();
            }
        }).timeout(30, TimeUnit.SECONDS);
    }

    /**
     * Alarm records use the same native search; only the contents of searchParam differ.
     */
    public Observable<QvSearchMedia> getAlarmRecordEx(final QvDevice device, final QvSearchParam searchParam) {
        return getRecordEx(device, searchParam);
    }

    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice device) {
        return HttpDeviceManager.getInstance().getScreenFlipState(device);
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int angle) {
        return HttpDeviceManager.getInstance().setScreenFlipState(device, angle);
    }

    /**
     * Overload that also names a path id; the single-angle form above leaves the path choice to
     * the manager.
     */
    public Observable<Integer> setScreenFlipState(QvDevice device, int pathId, int angle) {
        return HttpDeviceManager.getInstance().setScreenFlipState(device, pathId, angle);
    }

    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice device) {
        return HttpDeviceManager.getInstance().getVideoSwitchState(device);
    }

    public Observable<Integer> setVideoSwitchState(QvDevice device, int status) {
        return HttpDeviceManager.getInstance().setVideoSwitchState(device, status);
    }

    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device) {
        return HttpDeviceManager.getInstance().getPTZState(device);
    }

    /**
     * Returns nothing. Progress or results are reported through the listener rather than an
     * Observable.
     */
    public void setPTZ(QvDevice device, int action, boolean flag, OnPTZRunningListener listener) {
        HttpDeviceManager.getInstance().setPTZ(device, action, flag, listener);
    }

    /**
     * Takes no device, so it stops whatever PTZ movement the manager is currently tracking.
     */
    @Deprecated
    public void stopPanTiltControl() {
        HttpDeviceManager.getInstance().stopPTZ();
    }

    public Observable<Integer> setDeviceWifiInfo(QvDevice device, String ssid, String password) {
        return HttpDeviceManager.getInstance().setWifiInfo(device, ssid, password);
    }

    public Observable<Integer> setDeviceWifiInfos(QvDevice device, String ssid, String password) {
        return HttpDeviceManager.getInstance().setWifiInfos(device, ssid, password);
    }

    public Observable<QvDeviceTfCardInfo> getDeviceTfCardInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getTfCardInfo(device);
    }

    /**
     * Synchronous and may throw IOException, so unlike the Observable methods it blocks the
     * calling thread until the manager answers.
     */
    public int getTfCardFormatProcess(QvDevice device, int partitionNumber) throws IOException {
        return HttpDeviceManager.getInstance().getTfCardFormatProcess(device, partitionNumber);
    }

    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int partitionNumber) {
        return HttpDeviceManager.getInstance().setDeviceTfCardFormat(device, partitionNumber);
    }

    public Observable<QvDeviceAbilityInfo> getDeviceAbilityInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getSystemAbilityInfo(device);
    }

    public Observable<QvSearchMedia> getDeviceRecordAlarm(QvDevice device, QvSearchParam searchParam) {
        return HttpDeviceManager.getInstance().getRecordAlarmMessage(device, searchParam);
    }

    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceInfo(device);
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceUpgradeStatus(device);
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceLatestVersion(device);
    }

    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceUpgradeProcess(device);
    }

    /**
     * Synchronous counterpart of getDeviceUpgradeProcess; it blocks the caller and reports failure
     * by throwing IOException.
     */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        return HttpDeviceManager.getInstance().getDeviceUpgradeDirectProcess(device);
    }

    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return HttpDeviceManager.getInstance().setDeviceUpgrade(device);
    }

    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        return HttpDeviceManager.getInstance().getMotionDetectionState(device);
    }

    public Observable<Integer> setMotionDetectionState(QvDevice device, int channel, boolean isMoveFlag) {
        // Routes to the manager's three-argument getMotionDetectionState overload, which takes the
        // channel and flag, rather than to a method named set.
        return HttpDeviceManager.getInstance().getMotionDetectionState(device, channel, isMoveFlag);
    }

    public Observable<Integer> setSummerTime(QvDevice device, int timeOffset) {
        // Routes to the manager's getSummerTimeState with the offset.
        return HttpDeviceManager.getInstance().getSummerTimeState(device, timeOffset);
    }

    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int channel, boolean isPan, int sensitivity) {
        return HttpDeviceManager.getInstance().setMotionDetectionSensitivity(device, channel, isPan, sensitivity);
    }

    public Observable<String> getTimeZone(QvDevice device) {
        return HttpDeviceManager.getInstance().getTimeZone(device);
    }

    public Observable<Integer> setTimeZone(QvDevice device, String timeZone) {
        // Passes an empty DST string, so only the zone is sent; use the three-argument overload to
        // send DST settings too.
        return HttpDeviceManager.getInstance().setTimeZone(device, timeZone, "");
    }

    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstSet) {
        // Sends structured DST settings through the manager's Dstset overload instead of a string.
        return HttpDeviceManager.getInstance().setTimeZone(device, dstSet);
    }

    public Observable<Integer> setTimeZone(QvDevice device, String timeZone, String dstSet) {
        return HttpDeviceManager.getInstance().setTimeZone(device, timeZone, dstSet);
    }

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceAllInfo(device);
    }

    public Observable<Integer> modifyDevOuterAuthCode(QvDevice device, String mailCode, String outerAuthCode, String mailAddress) {
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(device, mailCode, outerAuthCode, mailAddress);
    }

    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String mailCode, String outerAuthCode, String mailAddress, boolean flag) {
        // Same request as the four-argument form, but with the extra flag the manager returns a
        // QvDevice instead of an Integer code.
        return HttpDeviceManager.getInstance().modifyDevOuterAuthCode(device, mailCode, outerAuthCode, mailAddress, flag);
    }

    public Observable<Integer> setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        return HttpDeviceManager.getInstance().setVideoProgram(device, content);
    }

    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        return HttpDeviceManager.getInstance().getVideoProgram(device);
    }

    public Observable<String> getDeviceQrCode(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceQrCode(device);
    }

    public Observable<Integer> openLock(QvDevice device, int channel, String password) {
        return HttpDeviceManager.getInstance().openLock(device, channel, password);
    }

    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo fpsInfo, int fpsType) {
        return HttpDeviceManager.getInstance().setFps(device, fpsInfo, fpsType);
    }

    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int channel, int fpsType) {
        return HttpDeviceManager.getInstance().getFps(device, channel, fpsType);
    }

    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceSecret(device);
    }

    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return HttpDeviceManager.getInstance().getAlarmMotiondetectionSchedule(device);
    }

    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> alarmList) {
        return HttpDeviceManager.getInstance().setAlarmProgram(device, alarmList);
    }

    public Observable<Integer> setDeviceConnectMode(QvDevice device, int isP2P) {
        return HttpDeviceManager.getInstance().setDeviceConnectMode(device, isP2P);
    }

    public Observable<Integer> setDeviceNetworkConfig(QvDevice device) {
        return HttpDeviceManager.getInstance().setDeviceNetworkConfig(device);
    }

    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceNetworkConfig(device);
    }

    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceTimeTitle(device);
    }

    public Observable<Integer> setUnlockPassword(QvDevice device, String oldPass, String newPass) {
        return HttpDeviceManager.getInstance().setUnlockPassword(device, oldPass, newPass);
    }

    public Observable<Integer> checkUnlockPassword(QvDevice device, String password) {
        return HttpDeviceManager.getInstance().checkUnlockPassword(device, password);
    }

    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean isOpen) {
        return HttpDeviceManager.getInstance().setMoveDetectionInfo(device, isOpen);
    }

    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getMoveDetectionInfo(device);
    }

    public Observable<Integer> setPTZPreset(QvDevice device, String pointName) {
        return HttpDeviceManager.getInstance().setPTZPreset(device, pointName);
    }

    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device) {
        return HttpDeviceManager.getInstance().getPTZPreset(device);
    }

    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> pointName) {
        return HttpDeviceManager.getInstance().deletePTZPreset(device, pointName);
    }

    public Observable<Integer> setPTZPresetPosition(QvDevice device, String pointName) {
        return HttpDeviceManager.getInstance().setPTZPresetPosition(device, pointName);
    }

    public Observable<Integer> setCryingDetection(QvDevice device, boolean enable, int sensitive) {
        return HttpDeviceManager.getInstance().setCryingDetection(device, enable, sensitive);
    }

    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device) {
        return HttpDeviceManager.getInstance().getCryingDetection(device);
    }

    public Observable<Integer> setHumanDetection(QvDevice device, boolean enable) {
        return HttpDeviceManager.getInstance().setHumanDetection(device, enable);
    }

    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean enable) {
        return HttpDeviceManager.getInstance().setHumanTraceInfo(device, enable);
    }

    public Observable<Boolean> getHumanTraceInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getHumanTraceInfo(device);
    }

    public Observable<Boolean> getHumanDetection(QvDevice device) {
        return HttpDeviceManager.getInstance().getHumanDetection(device);
    }

    public Observable<Integer> setDebugSyncTime(QvDevice device) {
        return HttpDeviceManager.getInstance().setDebugSyncTime(device);
    }

    public Observable<Integer> setSmartLightMode(QvDevice device, int mode, int delayTime, int channel) {
        return HttpDeviceManager.getInstance().setSmartLightMode(device, mode, delayTime, channel);
    }

    public Observable<Integer> setSmartLightInfo(QvDevice device, String cmd, int mode, int delay, long lightValue) {
        return HttpDeviceManager.getInstance().setSmartLightInfo(device, cmd, mode, delay, lightValue);
    }

    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int channel) {
        return HttpDeviceManager.getInstance().getSmartLightInfo(device, channel);
    }

    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        return HttpDeviceManager.getInstance().getWifiList(device);
    }

    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device) {
        return HttpDeviceManager.getInstance().getAttachmentInfo(device);
    }

    public Observable<Integer> deviceUnlock(QvDevice device, int channel, int lockNo, String password) {
        return HttpDeviceManager.getInstance().deviceUnlock(device, channel, lockNo, password);
    }

    /**
     * Queries each device's state by umid one after another on the io scheduler and writes it onto
     * that same device object. The list passed in is the one emitted, so callers see their own
     * objects updated; an empty list is emitted unchanged.
     */
    public Observable<List<QvDevice>> getDeviceStatus(final List<QvDevice> deviceList) {
        return Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                for (int i = 0; i < deviceList.size(); i++) {
                    QvDevice device = deviceList.get(i);
                    int state = QvJniApi.getDevState(device.getUmid());
                    device.setState(state);
                }
                emitter.onNext(deviceList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Single-device form; the passed device is updated in place and then emitted.
     */
    public Observable<QvDevice> getDeviceStatus(final QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
            @Override
            public void subscribe(ObservableEmitter<QvDevice> emitter) throws Exception {
                int state = QvJniApi.getDevState(device.getUmid());
                device.setState(state);
                emitter.onNext(device);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns only the raw native state for the umid, without a device object to update.
     */
    public Observable<Integer> getDeviceStatus(final String umid) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int state = QvJniApi.getDevState(umid);
                emitter.onNext(state);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public List<QvDevice> getLanSearchDevices() {
        // Synchronous native call on the caller's thread; it returns whatever devices the native
        // layer has found on the local network.
        return QvJniApi.getLanSearchDevices();
    }

    @Deprecated
    public Observable<QvResult<List<QvAlarmEvent>>> queryQvAlarmEventList(QvDevice device, int channel, boolean flag) {
        // Delegates to the network helper, which wraps its list in a QvResult; getAlarmEventList
        // below returns the plain list instead.
        return QvNetDeviceCoreHelper.getInstance().queryQvAlarmEventList(device, channel, flag);
    }

    public Observable<Integer> setQvAlarmEventList(QvDevice device, int channel, List<QvAlarmEvent> qvAlarmEvents) {
        return QvNetDeviceCoreHelper.getInstance().setQvAlarmEventList(device, channel, qvAlarmEvents);
    }

    public Observable<List<QvAlarmEvent>> getAlarmEventList(QvDevice device, int alarmEvent) {
        return QvNetDeviceCoreHelper.getInstance().getAlarmEventList(device, alarmEvent);
    }

    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(QvDevice device) {
        return QvNetDeviceCoreHelper.getInstance().queryFaceDatabaseList(device);
    }

    public Observable<Integer> addFaceDatabase(QvDevice device, QvFaceDatabase faceDatabase) {
        return QvNetDeviceCoreHelper.getInstance().addFaceDatabase(device, faceDatabase);
    }

    public Observable<Integer> modifyFaceDatabase(QvDevice device, QvFaceDatabase faceDatabase) {
        return QvNetDeviceCoreHelper.getInstance().modifyFaceDatabase(device, faceDatabase);
    }

    public Observable<Integer> deleteFaceDatabase(QvDevice device, int faceDatabaseId) {
        return QvNetDeviceCoreHelper.getInstance().deleteFaceDatabase(device, faceDatabaseId);
    }

    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(QvDevice device, int faceDatabaseId) {
        // Uses a newly constructed default QvFaceDatabaseParam; pass one explicitly through the
        // overload below to set the query options.
        return QvNetDeviceCoreHelper.getInstance().queryFaceInfoList(device, faceDatabaseId, new QvFaceDatabaseParam());
    }

    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(QvDevice device, int faceDatabaseId, QvFaceDatabaseParam params) {
        return QvNetDeviceCoreHelper.getInstance().queryFaceInfoList(device, faceDatabaseId, params);
    }

    public Observable<QvResult<byte[]>> queryFaceDatabasePicture(QvDevice device, int faceID) {
        // The picture arrives as raw bytes inside a QvResult, so callers check the result code
        // before decoding the bytes.
        return QvNetDeviceCoreHelper.getInstance().queryFaceDatabasePicture(device, faceID);
    }

    public Observable<Integer> addFaceInfo(QvDevice device, int faceDatabaseID, byte[] faceImg, QvFaceInfo faceInfo) {
        // The face image bytes and the face metadata are sent together in one call to the helper.
        return QvNetDeviceCoreHelper.getInstance().addFaceInfo(device, faceDatabaseID, faceImg, faceInfo);
    }

    public Observable<Integer> deleteFaceInfo(QvDevice device, int faceID) {
        return QvNetDeviceCoreHelper.getInstance().deleteFaceInfo(device, faceID);
    }

    public Observable<Integer> modifyFaceInfo(QvDevice device, int faceID, QvFaceInfo faceInfo) {
        return QvNetDeviceCoreHelper.getInstance().modifyFaceInfo(device, faceID, faceInfo);
    }

    public Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> searchFaceCaptureBySample(QvDevice device, QvFaceSearchPictureParam pictureParam) {
        // Searches captures that match a sample; each returned entry can then be passed to
        // queryFaceCapturePicture to fetch its image.
        return QvNetDeviceCoreHelper.getInstance().searchFaceCaptureBySample(device, pictureParam);
    }

    public Observable<QvResult<byte[]>> queryFaceCapturePicture(QvDevice device,QvFaceSearchPictureInfoEx capture) {
        return QvNetDeviceCoreHelper.getInstance().queryFaceCapturePicture(device,capture);
    }
}
