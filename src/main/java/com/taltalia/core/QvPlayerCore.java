package com.taltalia.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.jni.QvPlayerJni;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The player of one play window: it connects to a device channel (by P2P uid or, in IP connect
 * mode, by address), plays live video, remote playback or a local clip into its view, and offers
 * the device functions tied to a playing channel (PTZ, smart light, talk, listen, snapshot,
 * local recording).
 *
 * Player states as the callers read them: 0 ready, 2 connecting, 19 buffering, 4 playing,
 * 6 paused, 5 stopped (isStop() tells whether stopPlay ended it, or the stream itself ended),
 * a negative value is an error (-29 wrong password, -28 network, -41 no such channel, -2 the
 * device stopped answering, -47 a media file is gone).
 */
public class QvPlayerCore {

    public static final int STATE_READY = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOP = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_BUFFERING = 19;
    /** Play state after a hang-up of type 6 (the device stopped answering). */
    private static final int STATE_TIMEOUT = -2;
    private static final int HANG_UP_TIMEOUT = 6;

    private static final int MODE_LIVE = 1;
    private static final int MODE_PLAYBACK = 2;
    private static final int MODE_LOCAL = 3;

    private static final int FRAME_INTERVAL_MS = 40;
    private static final AtomicLong NEXT_ADDR = new AtomicLong(1);
    private static final ExecutorService CONNECT_EXECUTOR = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService FRAME_EXECUTOR = Executors.newScheduledThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final long addr = NEXT_ADDR.getAndIncrement();

    private volatile String cid;
    private volatile int channelNo = 1;
    private volatile int stream = 1;
    private volatile String userName = "admin";
    private volatile String password = "";
    private volatile String dataEncodeKey;
    private volatile String ip;
    private volatile int port;
    private volatile int cgiPort;
    private volatile boolean ipConnectMode;
    private volatile int ptzProtocol = 1;
    private volatile int cloudType;
    private volatile boolean encryptData;
    private volatile boolean preConnectTalkConnect;
    private volatile boolean watchPlayState;
    private volatile boolean waitToPlay;
    private volatile boolean cleanLastView;
    private volatile int windowShownMode;
    private volatile DeviceCallBackImp deviceCallBack;
    private volatile MyGLSurfaceView playView;
    private volatile int playType;

    private volatile int playerState = STATE_READY;
    private volatile boolean stop;
    private volatile int mode = MODE_LIVE;
    private volatile long session;
    private volatile long lastStopPlayTimestamp;
    private volatile ScheduledFuture<?> frameTask;
    private volatile long frameBytesPerSecond;

    private volatile QvSearchMedia playbackMedia;
    private volatile long positionMillis;
    private volatile long positionAt;
    private volatile int speed = 1;
    private volatile String localPath;
    private volatile long localStartMillis;
    private volatile long localDurationMillis;

    private volatile boolean listening;
    private volatile boolean talking;
    private volatile boolean talkConnected;
    private volatile long ctrlHandle;

    private volatile String recordPath;
    private volatile long recordStartMillis;
    private volatile long recordStartedAt;

    public QvPlayerCore() {
    }

    public QvPlayerCore(String cid) {
        this.cid = cid;
    }

    public QvPlayerCore(String cid, int channelNo) {
        this.cid = cid;
        this.channelNo = channelNo;
    }

    /** A player for a device reached by address with user name and password (IP connect mode). */
    public QvPlayerCore(String umid, String ip, String userName, String password, int port, int cgiPort, int channelNo) {
        initPlayParam(true, umid, ip, userName, password, port, cgiPort, channelNo, stream);
    }

    /** A player for a device reached by address with its auth code (IP connect mode). */
    public QvPlayerCore(String umid, String ip, String authCode, int port, int cgiPort, int channelNo) {
        initPlayParam(true, umid, ip, authCode, port, cgiPort, channelNo, stream);
    }

    public void initPlayParam(boolean isIpConnectMode, String umid, String ip, String userName, String password,
                              int port, int cgiPort, int channelNo, int stream) {
        this.ipConnectMode = isIpConnectMode;
        this.cid = umid;
        this.ip = ip;
        this.userName = TextUtils.isEmpty(userName) ? "admin" : userName;
        this.password = password == null ? "" : password;
        this.port = port;
        this.cgiPort = cgiPort;
        this.channelNo = channelNo;
        this.stream = stream;
    }

    /** The auth code form: the device's admin logs in with the auth code as password. */
    public void initPlayParam(boolean isIpConnectMode, String umid, String ip, String authCode,
                              int port, int cgiPort, int channelNo, int stream) {
        initPlayParam(isIpConnectMode, umid, ip, "admin", authCode, port, cgiPort, channelNo, stream);
    }

    /* ------------------------------ parameters ------------------------------ */

    public long getAddr() {
        return addr;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setUserName(String userName) {
        this.userName = TextUtils.isEmpty(userName) ? "admin" : userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setIsIpConnectMode(boolean ipConnectMode) {
        this.ipConnectMode = ipConnectMode;
    }

    public int getPtzProtocol() {
        return ptzProtocol;
    }

    public void setPtzProtocol(int ptzProtocol) {
        this.ptzProtocol = ptzProtocol;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setIsEncryptData(boolean encryptData) {
        this.encryptData = encryptData;
    }

    /** Whether starting a live stream also opens the talk connection. */
    public void setPreConnectTalkConnect(boolean preConnectTalkConnect) {
        this.preConnectTalkConnect = preConnectTalkConnect;
    }

    /** Whether the player itself watches the device and reports hang-ups. */
    public void setIsWatchPlayState(boolean watchPlayState) {
        this.watchPlayState = watchPlayState;
    }

    public void setWaitToPlay(boolean waitToPlay) {
        this.waitToPlay = waitToPlay;
    }

    public boolean isCleanLastView() {
        return cleanLastView;
    }

    /** Whether the view is cleared when the player stops (otherwise the last frame stays). */
    public void setIsCleanLastView(boolean cleanLastView) {
        this.cleanLastView = cleanLastView;
    }

    public void setWindowShownMode(int windowShownMode) {
        this.windowShownMode = windowShownMode;
    }

    public void setDeviceCallBack(DeviceCallBackImp deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    public View getPlayView() {
        return playView;
    }

    public void setPlayView(MyGLSurfaceView playView, int playType) {
        this.playView = playView;
        this.playType = playType;
    }

    /**
     * Switches the stream (1 main, 2 sub). While playing live the stream is switched on the fly;
     * returns 0.
     */
    public int setStream(int stream) {
        this.stream = stream;
        if (mode == MODE_LIVE && playerState == STATE_PLAYING) {
            int[] size = QvPlayerJni.frameSize(stream);
            frameBytesPerSecond = (long) QvPlayerJni.frameBytes(size[0], size[1]) * (1000 / FRAME_INTERVAL_MS);
        }
        return 0;
    }

    /* ------------------------------ state ------------------------------ */

    public int getPlayerState() {
        return playerState;
    }

    /** True once stopPlay (or stop) ended the play; false while playing or after the stream ended by itself. */
    public boolean isStop() {
        return stop;
    }

    public boolean isPausing() {
        return playerState == STATE_PAUSE;
    }

    /** Bits per second of the stream being received. */
    public long getPlayerStreamBitRate() {
        return playerState == STATE_PLAYING ? frameBytesPerSecond * 8 : 0;
    }

    /** SystemClock.currentThreadTimeMillis() of the last stop, as the callers compare it. */
    public long getLastStopPlayTimestamp() {
        return lastStopPlayTimestamp;
    }

    /**
     * The time being played: the recording time in playback, the offset into the clip (as a time
     * of day) for a local clip, the current time live; null when nothing plays.
     */
    public QvDateTime getCurrentPlayTime() {
        if (playerState != STATE_PLAYING && playerState != STATE_PAUSE && playerState != STATE_BUFFERING) {
            return null;
        }
        if (mode == MODE_LIVE) {
            return new QvDateTime(System.currentTimeMillis());
        }
        long position = currentPosition();
        if (mode == MODE_LOCAL) {
            long offset = Math.max(0, position - localStartMillis);
            QvDateTime time = new QvDateTime(String.format(java.util.Locale.ENGLISH, "0-0-0 %d:%d:%d:%d",
                    offset / 3600000, offset / 60000 % 60, offset / 1000 % 60, offset % 1000));
            return time;
        }
        return new QvDateTime(position);
    }

    /** Length of the local clip in seconds. */
    public int getLocalVideoTotalTime() {
        return (int) (localDurationMillis / 1000);
    }

    /** Start of the local clip in seconds since the epoch. */
    public long getLocalVideoStartTime() {
        return localStartMillis / 1000;
    }

    /* ------------------------------ live ------------------------------ */

    public void startPreviewPlay() {
        mode = MODE_LIVE;
        startPlay();
    }

    /** (Re)starts the last kind of play with the current parameters. */
    public void startPlay() {
        if (mode == MODE_PLAYBACK) {
            startPlaybackVideo(playbackMedia);
        } else if (mode == MODE_LOCAL) {
            startPlayLocalVideo(localPath);
        } else {
            startLive();
        }
    }

    private void startLive() {
        final long mySession = beginSession(MODE_LIVE);
        CONNECT_EXECUTOR.execute(() -> {
            int streamPort = getDevStreamPort();
            if (mySession != session) return;
            if (streamPort <= 0) {
                failSession(mySession, QvPlayerJni.STATE_NETWORK_ERROR);
                return;
            }
            int ret = QvPlayerJni.openLive(streamUrl(streamPort), channelNo);
            if (ret != 0) {
                failSession(mySession, ret);
                return;
            }
            if (preConnectTalkConnect) {
                talkConnected = true;
            }
            startFrames(mySession, streamPort);
        });
    }

    /** Stops the stream; the player can be started again with startPlay. */
    public void stop() {
        stopPlay();
    }

    /**
     * Stops whatever plays, ends recording and closes the control login; the state becomes 5 and
     * isStop() true.
     */
    public void stopPlay() {
        if (recordPath != null) {
            stopRecordVideo();
        }
        session++;
        cancelFrames();
        listening = false;
        stop = true;
        playerState = STATE_STOP;
        lastStopPlayTimestamp = SystemClock.uptimeMillis();
        QvDeviceHelper.getInstance().removeDeviceInfoChangeListener(this);
        closeControl();
        MyGLSurfaceView view = playView;
        if (cleanLastView && view != null) {
            view.clearFrame();
        }
    }

    /* ------------------------------ playback ------------------------------ */

    /** The device's stream port: the given one in IP connect mode, else the one the SDK reaches it on. */
    public int getDevStreamPort() {
        if (ipConnectMode) {
            return port;
        }
        Integer known = NetworkPortUtil.getDevicePort(cid, true);
        if (known != null && known > 0) {
            return known;
        }
        int forwarded = SDKVariates.getP2PManager().addPort(cid, 0, 0);
        if (forwarded > 0) {
            NetworkPortUtil.setDevicePort(cid, forwarded);
        }
        return forwarded;
    }

    /** Plays the files of a search from the start of the first one. */
    public void startPlaybackVideo(final QvSearchMedia media) {
        playbackMedia = media;
        final long mySession = beginSession(MODE_PLAYBACK);
        speed = 1;
        List<QvMediaFile> files = media == null ? null : media.getFileList();
        if (files != null && !files.isEmpty() && files.get(0).getStartTime() != null) {
            // A file that began before the searched time plays from the searched time.
            long start = files.get(0).getStartTime().parseTime();
            if (media.getSearchParam() != null && media.getSearchParam().getStartTime() != null) {
                start = Math.max(start, media.getSearchParam().getStartTime().parseTime());
            }
            setPosition(start);
        }
        CONNECT_EXECUTOR.execute(() -> {
            int streamPort = files != null && !files.isEmpty() && files.get(0).getPort() > 0
                    ? files.get(0).getPort() : getDevStreamPort();
            if (mySession != session) return;
            int ret = streamPort > 0 ? QvPlayerJni.openPlayback(streamUrl(streamPort), media) : QvPlayerJni.STATE_NETWORK_ERROR;
            if (ret != 0) {
                failSession(mySession, ret);
                return;
            }
            startFrames(mySession, streamPort);
        });
    }

    public void pausePlaybackVideo() {
        if (playerState == STATE_PLAYING && mode != MODE_LIVE) {
            setPosition(currentPosition());
            playerState = STATE_PAUSE;
        }
    }

    public void resumePlaybackVideo() {
        if (playerState == STATE_PAUSE) {
            setPosition(positionMillis);
            playerState = STATE_PLAYING;
        }
    }

    /** Moves a playback or local clip to a time (for a clip: start of the clip plus the offset). */
    public void seekPlayTime(QvDateTime time) {
        if (time == null || mode == MODE_LIVE) return;
        setPosition(time.parseTime());
    }

    /**
     * Sets the playback speed: ctrlType 1 forward or -1 backward, speedTimes the factor. Returns
     * 0, or -1 when nothing is played back.
     */
    public int setPlaybackSpeed(int ctrlType, int speedTimes) {
        if (mode != MODE_PLAYBACK || (playerState != STATE_PLAYING && playerState != STATE_PAUSE)) {
            return -1;
        }
        setPosition(currentPosition());
        speed = (ctrlType < 0 ? -1 : 1) * Math.max(1, speedTimes);
        return 0;
    }

    /* ------------------------------ local clip ------------------------------ */

    public void startPlayLocalVideo(String path) {
        localPath = path;
        final long mySession = beginSession(MODE_LOCAL);
        speed = 1;
        long[] clip = path == null ? null : QvPlayerJni.openLocalClip(path);
        if (clip == null) {
            failSession(mySession, QvPlayerJni.STATE_MEDIA_ERROR);
            return;
        }
        localStartMillis = clip[0];
        localDurationMillis = clip[1];
        setPosition(localStartMillis);
        startFrames(mySession, 0);
    }

    /* ------------------------------ audio and talk ------------------------------ */

    public boolean isListening() {
        return listening;
    }

    public void startListen() {
        listening = true;
    }

    public void stopListen() {
        listening = false;
    }

    public boolean isTalking() {
        return talking;
    }

    public boolean isTalkConnected() {
        return talkConnected;
    }

    /** Starts sending talk audio over the play connection; the listener gets 0 or the error. */
    public void startSendTalkData(SimpleLoadListener listener) {
        talkStart(listener);
    }

    /** Opens a talk session and starts sending; the listener gets 0 or the error. */
    public void vsuTalkStart(int sessionId, boolean isSendData, boolean isListen, SimpleLoadListener listener) {
        talkStart(listener);
    }

    private void talkStart(final SimpleLoadListener listener) {
        CONNECT_EXECUTOR.execute(() -> {
            int ret = openControl();
            if (ret == 0) {
                talkConnected = true;
                talking = true;
            }
            post(listener, ret);
        });
    }

    public void stopSendTalkData(boolean isNeedCallback) {
        talking = false;
    }

    public void vsuTalkStop(boolean isNeedCallback) {
        talking = false;
    }

    public void breakTalkConnection() {
        talking = false;
        talkConnected = false;
    }

    /* ------------------------------ device functions ------------------------------ */

    /** Logs in to the device for control (PTZ, smart light); the listener gets 0 or the error. */
    public void deviceOpen(final SimpleLoadListener listener) {
        CONNECT_EXECUTOR.execute(() -> post(listener, openControl()));
    }

    /** Sends a PTZ command (or a preset command with its position) to the playing channel. */
    public int ptzControl(int cmd, int speedOrPreset) {
        int ret = openControl();
        return ret != 0 ? ret : QvJniFunc.devicePtzControl(ctrlHandle, channelNo, cmd, speedOrPreset);
    }

    public int querySmartLightMode(int channelNo) {
        int ret = openControl();
        return ret != 0 ? ret : QvJniFunc.deviceQuerySmartLightCfg(ctrlHandle, channelNo);
    }

    public int setSmartLightMode(int channelNo, int mode) {
        int ret = openControl();
        return ret != 0 ? ret : QvJniFunc.deviceSetSmartLightCfg(ctrlHandle, channelNo, mode);
    }

    /** The type of a channel (1 the camera's own, 2 a connected device's) or a negative error. */
    public int queryChannelType(int channelNo) {
        int streamPort = getDevStreamPort();
        if (streamPort <= 0) return QvPlayerJni.STATE_NETWORK_ERROR;
        long handle = QvJniFunc.deviceCgiCtrlCreat(cgiUrl(streamPort));
        if (handle == 0) return QvPlayerJni.STATE_NETWORK_ERROR;
        try {
            List<QvDevice.Channel> channels = new ArrayList<>();
            int ret = QvJniFunc.queryAllChannelTypeByCgi(handle, channels);
            if (ret != 0) return ret;
            for (QvDevice.Channel channel : channels) {
                if (channel.getChannel() == channelNo) return channel.getChannelType();
            }
            return QvPlayerJni.STATE_CHANNEL_ERROR;
        } finally {
            QvJniFunc.deviceCgiCtrlDelete(handle);
        }
    }

    /** Reads the device's password and key again after the device information changed. */
    public void updateDeviceInfo() {
        readDeviceInfo();
        closeControl();
    }

    /**
     * The SDK's own record of the device: a cloud device's dynamic password and key, which the
     * cloud gave the device and the app, and with which a cloud session logs in.
     */
    private void readDeviceInfo() {
        QvDevice device = cid == null ? null : QvOpenSDK.getInstance().getDevice(cid);
        if (device == null) return;
        if (!TextUtils.isEmpty(device.getPassword())) {
            password = device.getPassword();
        }
        if (!TextUtils.isEmpty(device.getDataEncodeKey())) {
            dataEncodeKey = device.getDataEncodeKey();
        }
    }

    /* ------------------------------ snapshot and recording ------------------------------ */

    /** Saves the frame shown as dir/fileName (JPEG): 0, or -1 when nothing plays or it cannot be written. */
    public int snapShot(String dir, String fileName) {
        if (playerState != STATE_PLAYING && playerState != STATE_PAUSE) return -1;
        int[] size = QvPlayerJni.frameSize(mode == MODE_LIVE ? stream : 1);
        return QvPlayerJni.snapshot(new File(dir, fileName).getPath(), size[0], size[1]);
    }

    public boolean isRecording() {
        return recordPath != null;
    }

    /** Starts recording what plays to dir/fileName: 0, or -1 when nothing plays. */
    public int startRecordVideo(String dir, String fileName) {
        if (playerState != STATE_PLAYING && playerState != STATE_PAUSE) return -1;
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs()) return -1;
        recordStartMillis = mode == MODE_LIVE ? System.currentTimeMillis() : currentPosition();
        recordStartedAt = SystemClock.elapsedRealtime();
        recordPath = new File(dirFile, fileName).getPath();
        return 0;
    }

    /** Ends recording and writes the clip: 0, -1 when not recording or the file cannot be written. */
    public int stopRecordVideo() {
        String path = recordPath;
        if (path == null) return -1;
        recordPath = null;
        long duration = SystemClock.elapsedRealtime() - recordStartedAt;
        return QvPlayerJni.writeClip(path, recordStartMillis, duration);
    }

    /* ------------------------------ internals ------------------------------ */

    private long beginSession(int newMode) {
        cancelFrames();
        mode = newMode;
        stop = false;
        playerState = STATE_CONNECTING;
        if (!ipConnectMode) {
            readDeviceInfo();
        }
        QvDeviceHelper.getInstance().addDeviceInfoChangeListener(this);
        return ++session;
    }

    private void failSession(long mySession, int state) {
        if (mySession != session) return;
        cancelFrames();
        playerState = state;
    }

    private void startFrames(final long mySession, final int streamPort) {
        if (mySession != session) return;
        final int[] size = QvPlayerJni.frameSize(mode == MODE_LIVE ? stream : 1);
        frameBytesPerSecond = (long) QvPlayerJni.frameBytes(size[0], size[1]) * (1000 / FRAME_INTERVAL_MS);
        playerState = STATE_BUFFERING;
        final String url = streamPort > 0 ? streamUrl(streamPort) : null;
        frameTask = FRAME_EXECUTOR.scheduleAtFixedRate(() -> frame(mySession, url, size),
                FRAME_INTERVAL_MS, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private void frame(long mySession, String url, int[] size) {
        if (mySession != session) return;
        if (url != null && !QvPlayerJni.isReachable(url)) {
            failSession(mySession, STATE_TIMEOUT);
            final DeviceCallBackImp callBack = deviceCallBack;
            if (callBack != null) {
                MAIN.post(() -> callBack.onDeviceHangUp(HANG_UP_TIMEOUT));
            }
            return;
        }
        if (playerState == STATE_BUFFERING) {
            // the first frame: the play time runs from here
            setPosition(positionMillis);
            playerState = STATE_PLAYING;
        }
        if (playerState != STATE_PLAYING) return;
        if (mode != MODE_LIVE && isPastEnd(currentPosition())) {
            // the stream ended by itself: stopped, but not by stopPlay
            cancelFrames();
            playerState = STATE_STOP;
            return;
        }
        int[] current = mode == MODE_LIVE ? QvPlayerJni.frameSize(stream) : size;
        MyGLSurfaceView view = playView;
        if (view != null) {
            view.renderFrame(current[0], current[1]);
        }
    }

    private boolean isPastEnd(long position) {
        if (mode == MODE_LOCAL) {
            return position >= localStartMillis + localDurationMillis || position < localStartMillis;
        }
        QvSearchMedia media = playbackMedia;
        if (media == null || media.getFileList() == null || media.getFileList().isEmpty()) return true;
        List<QvMediaFile> files = media.getFileList();
        QvMediaFile first = files.get(0);
        QvMediaFile last = files.get(files.size() - 1);
        long start = first.getStartTime() == null ? 0 : first.getStartTime().parseTime();
        long end = last.getEndTime() == null ? Long.MAX_VALUE : last.getEndTime().parseTime();
        return position > end || position < start;
    }

    private void cancelFrames() {
        ScheduledFuture<?> task = frameTask;
        frameTask = null;
        if (task != null) {
            task.cancel(false);
        }
    }

    private void setPosition(long millis) {
        positionMillis = millis;
        positionAt = SystemClock.elapsedRealtime();
    }

    private long currentPosition() {
        if (playerState != STATE_PLAYING) {
            return positionMillis;
        }
        return positionMillis + (SystemClock.elapsedRealtime() - positionAt) * speed;
    }

    /** Logs in to the device's control and keeps the handle until the play stops: 0 or the error. */
    private synchronized int openControl() {
        if (ctrlHandle != 0) return 0;
        int streamPort = getDevStreamPort();
        if (streamPort <= 0) return QvPlayerJni.STATE_NETWORK_ERROR;
        long handle = QvJniFunc.deviceCtrlOpen(streamUrl(streamPort));
        if (handle == 0) {
            return QvPlayerJni.openLive(streamUrl(streamPort), 1) == QvPlayerJni.STATE_PASSWORD_ERROR
                    ? QvPlayerJni.STATE_PASSWORD_ERROR : QvPlayerJni.STATE_NETWORK_ERROR;
        }
        ctrlHandle = handle;
        return 0;
    }

    /** Closes the control login, if one is open; the next control command logs in again. */
    private void closeControl() {
        if (ctrlHandle != 0) {
            QvJniFunc.deviceCtrlClose(ctrlHandle);
            ctrlHandle = 0;
        }
    }

    /** "quii://user:password@host:port/" of the device (host 127.0.0.1 unless in IP connect mode). */
    private String streamUrl(int streamPort) {
        String host = ipConnectMode && !TextUtils.isEmpty(ip) ? ip : "127.0.0.1";
        return "quii://" + userName + (TextUtils.isEmpty(password) ? "" : ":") + password + "@" + host + ":" + streamPort + "/&ap=3";
    }

    private String cgiUrl(int streamPort) {
        String host = ipConnectMode && !TextUtils.isEmpty(ip) ? ip : "127.0.0.1";
        int p = ipConnectMode && cgiPort > 0 ? cgiPort : streamPort;
        return "http://" + userName + ":" + password + "@" + host + ":" + p + "/tdkcgi";
    }

    private static void post(final SimpleLoadListener listener, final int ret) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(ret));
        }
    }

    /**
     * What the player reports about its device while playing; override the calls of interest.
     */
    public static class DeviceCallBackImp {

        /** The device's recording state. */
        public void onGetRecordInfo(QvDeviceRecordInfo info) {
        }

        /** The device hung up; the type says why (6: it stopped answering). */
        public void onDeviceHangUp(int hangUpType) {
        }

        /** The abilities of the playing channel. */
        public void onGetChannelAbility(QvChannelAbility ability) {
        }
    }
}
