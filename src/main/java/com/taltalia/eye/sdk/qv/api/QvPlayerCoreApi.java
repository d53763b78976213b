/*
 * Static helpers around QvPlayerCore. They build capture file names and thumbnail directories,
 * classify a player by its numeric getPlayerState() value, and stop a player by ending recording,
 * listening and talk sessions before stopPlay. Every state check returns false for a null player.
 * stopPlayerCore puts the player being stopped in AppVariate.currStopQvPc while it runs and clears
 * it afterwards. A cached thread pool is created on first use and shared through
 * getDefaultExecutor.
 */
package com.taltalia.eye.sdk.qv.api;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QvPlayerCoreApi {
    /**
     * Created on the first getDefaultExecutor call and reused afterwards; nothing in this class
     * shuts it down.
     */
    private static ExecutorService DEFAULT_EXECUTOR;

    public static ExecutorService getDefaultExecutor() {
        if (DEFAULT_EXECUTOR == null) {
            DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
        }
        return DEFAULT_EXECUTOR;
    }

    public static String getImageFileName() {
        // Names use the current time down to the millisecond, so two captures in the same
        // millisecond get the same name.
        return QvTimeUtils.date2String(new Date(), "yyyyMMddHHmmssSSS") + ".jpg";
    }

    public static String getVideoFileName() {
        return QvTimeUtils.date2String(new Date(), "yyyyMMddHHmmssSSS") + ".mp4";
    }

    //截图缩略图保存的位置
    public static String getThumbnailPath(Context context, String deviceId) {
        // The directory uses the AES-encoded device id from QvEncryptKeyStoreUtil instead of the
        // raw id. API level 29 uses the app-specific external Pictures directory; every other
        // level uses the internal file path. The path ends with a separator so a
        // getThumbnailFileName result can be appended directly.
        String encodeDeviceId = QvEncryptKeyStoreUtil.encodeWithAes(deviceId);
        if (Build.VERSION.SDK_INT == 29) {
            return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/.thumbnail/" + encodeDeviceId + File.separator;
        } else {
            return QvSystemUtil.getInternalFilePath(context) + ".thumbnail/" + encodeDeviceId + File.separator;
        }
    }

    //截图缩略图保存的文件名
    public static String getThumbnailFileName(String fileName) {
        return fileName + ".jpg";
    }
    /******************************** 静态方法 ******************************/
    public static boolean isReady(QvPlayerCore qvPc) {
        // Each state check compares getPlayerState() with one fixed code (0 here; 2, 19, 4 and 6
        // in the checks below) and treats a null player as not in that state.
        boolean qvPcReady = false;
        if (qvPc != null) {
            qvPcReady = qvPc.getPlayerState() == 0;
        }
        return qvPcReady;
    }

    public static boolean isConnecting(QvPlayerCore qvPc) {
        boolean isConnecting = false;
        if (qvPc != null) {
            isConnecting = qvPc.getPlayerState() == 2;
        }
        return isConnecting;
    }

    public static boolean isBuffering(QvPlayerCore qvPc) {
        boolean isBuffering = false;
        if (qvPc != null) {
            isBuffering = qvPc.getPlayerState() == 19;
        }
        return isBuffering;
    }

    public static boolean isPlaying(QvPlayerCore qvPc) {
        boolean isPlaying = false;
        if (qvPc != null) {
            isPlaying = qvPc.getPlayerState() == 4;
        }
        return isPlaying;
    }

    public static boolean isPause(QvPlayerCore qvPc) {
        boolean isPause;
        if (qvPc != null) {
            isPause = qvPc.getPlayerState() == 6;
        } else {
            isPause = false;
        }
        return isPause;
    }

    public static boolean isStop(QvPlayerCore qvPc) {
        boolean isStop = false;
        if (qvPc != null) {
            // Requires both state 5 and the player's own isStop flag, so a player in state 5 whose
            // isStop is false counts as not stopped and will be closed by stopPlayerCore.
            isStop = qvPc.getPlayerState() == 5 && qvPc.isStop();
        }
        return isStop;
    }

    public static boolean isIdle(QvPlayerCore qvPc) {
        // Idle means stopped; stopPlayerCore relies on this to skip closing a player that is
        // already stopped.
        return isStop(qvPc);
    }

    public static boolean isRecording(QvPlayerCore qvPc) {
        boolean isRecording = false;
        if (qvPc != null) {
            isRecording = qvPc.isRecording();
        }
        return isRecording;
    }

    public static void stopPlayerCore(QvPlayerCore currStopQvPc) {
        stopPlayerCore(currStopQvPc, false);
    }

    public static void stopPlayerCore(QvPlayerCore currStopQvPc, boolean isCleanLastView) {
        if (currStopQvPc != null) {
            // Exposes the player through AppVariate.currStopQvPc for the duration of the close,
            // then resets it to null; this also happens when the player is already idle.
            AppVariate.currStopQvPc = currStopQvPc;
            // Set before the idle check, so the clean-last-view flag is applied even to players
            // that are not closed.
            currStopQvPc.setIsCleanLastView(isCleanLastView);
            boolean isStop = isIdle(currStopQvPc);
            if (!isStop) {
                closePlayerCore(currStopQvPc);
            }
            AppVariate.currStopQvPc = null;
        }
    }

    private static void closePlayerCore(QvPlayerCore qvPc) {
        if (qvPc == null) {
            return;
        }
        // Ends the extra sessions in a fixed order before stopPlay, each only if active:
        // recording, listening, sending talk data, then the talk connection.
        if (qvPc.isRecording()) {
            qvPc.stopRecordVideo();
        }
        if (qvPc.isListening()) {
            qvPc.stopListen();
        }
        if (qvPc.isTalking()) {
            qvPc.stopSendTalkData(false);
        }
        if (qvPc.isTalkConnected()) {
            qvPc.breakTalkConnection();
        }
        qvPc.stopPlay();
    }

    public static boolean isEnableStreamSwitch(QvPlayerCore qvPc) {
        boolean enable = false;
        if (qvPc != null) {
            int state = qvPc.getPlayerState();
            // Switching is refused only in states 5, 2 and 19, the codes tested by isStop,
            // isConnecting and isBuffering. For example, state 4 or 6 returns true, while state 2
            // returns false.
            enable = state != 5
                    && state != 2
                    && state != 19;
        }
        return enable;
    }
}
