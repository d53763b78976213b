/*
 * Carries out the preview screen's device and player actions: thumbnails, two-way talk, stream
 * switching, smart-light and channel-type queries, alarm-output config, PTZ moves and presets,
 * share status, window mode and the device list. Blocking player calls are wrapped in RxJava
 * Observables that run on the io scheduler, and most of them deliver on the Android main thread,
 * while SDK calls report through the listener passed in. Preset photos live under
 * AppVariate.presetPath with a name derived from the device cid and preset name, so
 * getPresetPhoto, getPresetList and addPreset agree on one file per preset.
 */
package com.taltalia.eye.preview.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.model.PlayWindowBaseModelQv;
import com.taltalia.eye.preview.contract.PreviewContractQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreviewModelQv extends PlayWindowBaseModelQv implements PreviewContractQv.Model {

    public static final byte NPC_UMSP_CHANNEL_TYPE_DIGITAL = (byte)0;
    public static final byte NPC_UMSP_CHANNEL_TYPE_ANALOG  = (byte)1;
    public static final byte NPC_UMSP_TALK_TYPE_IPC = (byte)0;
    public static final byte NPC_UMSP_TALK_TYPE_XVR = (byte)1;

    private PreviewFragmentQv mContext;

    public PreviewModelQv(PreviewFragmentQv context) {
        mContext = context;
    }

    @Override
    public void snapThumbnail(Channel channel, QvPlayerCore pc) {
        // Works only for a channel with a non-empty cid whose player is currently playing;
        // otherwise the call does nothing.
        if (channel != null && !TextUtils.isEmpty(channel.getCid()) && QvPlayerCoreApi.isPlaying(pc)) {
            String dir = QvPlayerCoreApi.getThumbnailPath(App.getInstance(), channel.getCid());
            String fileName = QvPlayerCoreApi.getThumbnailFileName(String.valueOf(channel.getChannelNo()));
            try {
                // Any old thumbnail is deleted first, so a failed snapshot leaves no stale image
                // under that name; exceptions from either step are printed and not passed on.
                QvFileUtils.deleteFile(dir + fileName);
                pc.snapShot(dir, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openTalkSwitch(QvPlayerCore pc, int sessionId, boolean isGwChn, SimpleLoadListener listener) {
        // Gateway channels start talk with startSendTalkData, which takes no session id; other
        // channels go through vsuTalkStart with sessionId.
        if (isGwChn) {
            pc.startSendTalkData(listener);
        } else {
            pc.vsuTalkStart(sessionId, true, false, listener);
        }
    }

    @Override
    public void closeTalkSwitch(QvPlayerCore pc) {
        pc.vsuTalkStop(false);
    }

    @Override
    public Observable<Integer> modifyStream(QvPlayerCore pc, int streamId) {
        // Result codes: -1 when pc is null; the setStream return when the player is in state 4
        // (PLAY_STATE_PLAYING in VideoConst); -7 in states 5 or 2 (stopped or connecting); and 0
        // after a full stop, stream change and restart in any other state. It runs on io because
        // of the sleeps and delivers on the main thread.
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            int ret = -1;
            if (pc != null) {
                int state = pc.getPlayerState();
                if (state == 4) {
                    //direct set stream
                    ret = pc.setStream(streamId);
                    if (ret == 0) {//set stream success
                        // Polls every 500 ms for i = 0, 500, ..., 2000, so there are at most five
                        // checks and 2.5 s of waiting; a negative state ends the wait early, but
                        // ret keeps the setStream value either way.
                        for (int i = 0; i < 2500; i += 500) {//wait for decode success
                            SystemClock.sleep(500);
                            state = pc.getPlayerState();
                            if (state < 0) {
                                break;
                            }
                        }
                    }
                } else if (state == 5 || state == 2) {
                    //playing stop, so don't allow set stream or replay for stopped state
                    ret = -7;
                } else {
                    //replay channel
                    pc.stop();
                    // In this branch the returns of setStream and startPlay are not checked; ret
                    // becomes 0 after a 500 ms pause.
                    pc.setStream(streamId);
                    pc.startPlay();
                    SystemClock.sleep(500);
                    ret = 0;
                }
            }

            LogUtil.i("modifyStream local ret = " + ret);

            e.onNext(ret);
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> querySmartLightEnable(QvPlayerCore pc, int sessionId, int abilityState) {
        // Emits the given abilityState as is; pc and sessionId are not read.
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            e.onNext(abilityState);
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> querySmartLightMode(QvPlayerCore pc, int channelNo) {
        // Subscribed on io with no observeOn, so the mode reaches observers on the io thread,
        // unlike modifySmartLightMode, which hands its result to the main thread.
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            e.onNext(pc.querySmartLightMode(channelNo));
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> modifySmartLightMode(QvPlayerCore pc, int channelNo, int mode) {
        return Observable.create((ObservableOnSubscribe<Integer>) e -> {
            e.onNext(pc.setSmartLightMode(channelNo, mode));
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> queryChannelType(QvPlayerCore pc, Channel channel) {
        // Cloud devices are asked through QvDeviceCoreApi by cid and channel number, and other
        // devices are queried on the player on the io thread. Both paths deliver on the main
        // thread. channel must not be null, since its method is called before either branch.
        if (channel.isHsCloudDevice()) {
            return QvDeviceCoreApi.getInstance().getChannelType(channel.getCid(), channel.getChannelNo())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Observable.create((ObservableOnSubscribe<Integer>) e -> {
                e.onNext(pc.queryChannelType(channel.getChannelNo()));
                e.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public void getAlarmOutConfig(String cid, LoadListener<List<QvAlarmOut>> listener) {
        QvDeviceSDK.getInstance().getAlarmOutConfig(cid, listener);
    }

    @Override
    public void setAlarmOutConfig(String cid, QvAlarmOut alarmOut, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setAlarmOutConfig(cid, alarmOut, listener);
    }

    @Override
    public void ptzControl(QvPlayerCore player, int studId) {
        // The step is read from SpUtil on every command, so a changed step setting takes effect on
        // the next move.
        int step = SpUtil.getInstance().getCloudStep();
        LogUtil.i("发送云台命令：" + studId + " ,step: " + step);
        player.ptzControl(studId, step);
    }

    @Override
    public File getPresetPhoto(QvPlayerCore pc, String setPresetName) {
        String cid = pc.getCid();

        String fileName = getPresetFileName(cid, setPresetName);
        String dir = AppVariate.presetPath;
        LogUtil.i("getPresetPhoto = " + dir + " : " + fileName);
        // Returns null when no file is found at the computed path right after the snapshot call,
        // so callers must handle a missing photo.
        pc.snapShot(dir, fileName);
        File file = new File(dir + fileName);
        if (!file.exists()) {
            LogUtil.i("file not exist");
            file = null;
        }

        return file;
    }

    @Override
    public void getPresetList(QvPlayerCore pc, LoadListener<List<PTZPresetBean>> listener) {
        String cid = pc.getCid();
        QvDeviceSDK.getInstance().getPTZPreset(cid, result -> {
            // A non-zero code is passed on with no list. On success each device preset becomes a
            // bean whose photo path is computed from cid and name, whether or not that file
            // exists.
            if (result.getCode() != 0) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<PTZPresetBean> beans = new ArrayList<>();
            for (QvPTZPresetInfo info : result.getResult()) {
                beans.add(new PTZPresetBean(
                        cid,
                        info.getName(),
                        info.getId(),
                        getPresetFilePath(cid, info.getName())
                ));
            }
            listener.onResult(new QvResult<>(beans));
        });
    }

    @Override
    public void addPreset(QvPlayerCore pc, PTZPresetBean bean, SimpleLoadListener listener) {
        String cid = pc.getCid();
        QvDeviceSDK.getInstance().addPTZPreset(cid, bean.getPresetName(), errorCode -> {
            // On success the photo at the bean's path is moved to the path keyed by cid and preset
            // name, where getPresetList looks for it; on failure the photo is deleted. The
            // listener gets errorCode in both cases.
            if (errorCode == 0) {
                QvFileUtils.renameFile(bean.getPhotoPath(), getPresetFilePath(cid, bean.getPresetName()));
            } else {
                QvFileUtils.deleteFile(bean.getPhotoPath());
            }
            listener.onResult(errorCode);
        });
    }

    @Override
    public void setPreset(QvPlayerCore pc, PTZPresetBean bean, SimpleLoadListener listener) {
        String cid = pc.getCid();
        QvDeviceSDK.getInstance().setPTZPreset(cid, bean.getPresetId(), listener);
    }

    @Override
    public void deletePreset(QvPlayerCore pc, List<PTZPresetBean> presets, SimpleLoadListener listener) {
        String cid = pc.getCid();
        // Collects the preset ids in list order and removes them with a single SDK call for the
        // device.
        List<String> presetIds = new ArrayList<>(presets.size());
        for (PTZPresetBean bean : presets) {
            presetIds.add(bean.getPresetId());
        }
        QvDeviceSDK.getInstance().deletePTZPreset(cid, presetIds, listener);
    }

    private String getPresetFilePath(String cid, String presetName) {
        return AppVariate.presetPath + getPresetFileName(cid, presetName);
    }

    private String getPresetFileName(String cid, String presetName) {
        // Hashes cid and name together with SHA-256, so the same preset name on two devices gives
        // two files; for example, cid "C1" and name "door" hash the string "C1_door".
        return "preset_" + QvEncrypt.sha256(cid + "_" + presetName) + ".jpg";
    }

    @Override
    public void setDeviceShareStatus(String cid, boolean isOpen, SimpleLoadListener listener) {
        int isAuto = isOpen ? 1 : 0;
        QvShareSDK.getInstance().deviceAuditShare(cid, "", isAuto, listener);
    }

    @Override
    public void updatePlayViewMode(ConcurrentHashMap<Integer, QvPlayerCore> coreMap, int viewMode) {
        // Applies the same view mode to every player in the map; iteration over a
        // ConcurrentHashMap is weakly consistent, so a player added during the loop may be missed.
        for (Map.Entry<Integer, QvPlayerCore> entry : coreMap.entrySet()) {
            QvPlayerCore pc = entry.getValue();
            pc.setWindowShownMode(viewMode);
        }
    }

    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList() {
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(true, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
