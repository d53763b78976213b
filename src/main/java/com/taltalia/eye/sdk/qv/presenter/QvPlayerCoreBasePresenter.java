/*
 * Base presenter that holds one current player core and acts on it. Stop calls go through
 * QvPlayerCoreApi, while pause, resume and record-stop go straight to the given core. Snapshots
 * and PTZ commands use the current core only while it is playing, or for snapshots also paused.
 * Until setCurrentPc is called, every state query returns false.
 */
package com.taltalia.eye.sdk.qv.presenter;

import static com.taltalia.eye.sdk.qv.common.QvSdkStatus.PLAYER_STATE_PAUSE;
import static com.taltalia.eye.sdk.qv.common.QvSdkStatus.PLAYER_STATE_PLAYING;
import static com.taltalia.eye.sdk.qv.common.QvSdkStatus.PLAYER_STATE_STOP;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

public class QvPlayerCoreBasePresenter<M extends QvPlayerCoreBaseContract.Model, V extends QvPlayerCoreBaseContract.View>
        extends QvBasePresenter<M, V> implements QvPlayerCoreBaseContract.Presenter {

    /**
     * Null until setCurrentPc; each state query treats null as false, so the actions gated on
     * those queries do nothing.
     */
    protected QvPlayerCore mCurrentPc;

    public QvPlayerCoreBasePresenter(M model, V rootView) {
        super(model, rootView);
    }

    @Override
    public QvPlayerCore getCurrentPc() {
        return mCurrentPc;
    }

    @Override
    public void setCurrentPc(QvPlayerCore playerCore) {
        this.mCurrentPc = playerCore;
    }

    /**
     * 停止预览取流
     */
    @Override
    public void stopPlayerCore(QvPlayerCore pc) {
        QvPlayerCoreApi.stopPlayerCore(pc);
    }

    @Override
    public void stopPlayerCore(QvPlayerCore pc, boolean calledFromServer) {
        QvPlayerCoreApi.stopPlayerCore(pc, calledFromServer);
    }

    @Override
    public void pausePlayerCore(QvPlayerCore pc) {
        // A null core is ignored here and in resumePlayerCore, whereas the stop methods pass the
        // core straight to QvPlayerCoreApi.
        if (pc != null) pc.pausePlaybackVideo();
    }

    @Override
    public void resumePlayerCore(QvPlayerCore pc) {
        if (pc != null) pc.resumePlaybackVideo();
    }

    @Override
    public boolean currentPcIsPlaying() {
        if (mCurrentPc == null) return false;
        return mCurrentPc.getPlayerState() == PLAYER_STATE_PLAYING;
    }

    @Override
    public boolean currentPcIsStop() {
        if (mCurrentPc == null) return false;
        return mCurrentPc.getPlayerState() == PLAYER_STATE_STOP;
    }

    @Override
    public boolean currentPcIsPause() {
        if (mCurrentPc == null) return false;
        return mCurrentPc.getPlayerState() == PLAYER_STATE_PAUSE;
    }

    @Override
    public void snapshotSwitch() {
        // Any state other than playing or paused does nothing and shows no message.
        if (currentPcIsPlaying() || currentPcIsPause()) {
            // The capture runs inside the storage-permission callback, and getCurrentPc() is read
            // at that point, so it reflects any change made while waiting.
            QvPermissionUtils.externalStorage(getV().getActivity(), () -> {
                String saveImgPath = AppVariate.getAlbumPath();
                String imgName = QvPlayerCoreApi.getImageFileName();
                int ret = getCurrentPc().snapShot(saveImgPath, imgName);
                // If the view detached while waiting for permission, the message is skipped but
                // the snapshot is still taken.
                if (isViewAttached()) {
                    if (ret == 0) {
                        getV().showMessage(R.string.pic_saved);
                    } else {
                        String failString = getString(R.string.operation_fail);
                        // A failure shows the code in brackets; for example, a return of -1 gives
                        // the operation_fail text followed by " (-1)".
                        getV().showMessage(failString + " (" + ret + ")");
                    }
                }
            });
        }
    }

    @Override
    public void stopPcRecord(QvPlayerCore pc) {
        if (pc != null && pc.isRecording()) {
            pc.stopRecordVideo();
        }
    }

    /**
     * 执行云台操作
     */
    public void executeCloudCommand(byte cmd) {
        // Commands sent while the core is not playing are dropped silently. The step comes from
        // the stored cloud-step setting.
        if (currentPcIsPlaying()) {
            int speed = SpUtil.getInstance().getCloudStep();
            LogUtil.i("发送云台命令：" + cmd + " ,step: " + speed);
            getCurrentPc().ptzControl(cmd, speed);
        }
    }

    /**
     * 控制云台预置位
     */
    public void execPtzPresetCmd(byte cmd, int presetPos) {
        if (currentPcIsPlaying()) {
            LogUtil.i("发送云台命令：" + cmd + ",presetPos = " + presetPos);
            // The preset position goes in the same argument slot that executeCloudCommand uses for
            // the step.
            getCurrentPc().ptzControl(cmd, presetPos);
        }
    }
}
