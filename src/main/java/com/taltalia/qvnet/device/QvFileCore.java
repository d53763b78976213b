/*
 * Downloads one or more device media files to a local path through a native download session whose
 * handle is kept in address. Constructors and init only record the device uid, file list, key,
 * port and path. Either download path fills in the key and port, tags every file with that port,
 * builds a local filew URL from the first file's type, then creates and starts the session. The
 * asynchronous path polls on an IO thread and reports one final code on the main thread. The
 * synchronous path returns right after starting, and the caller then polls getDownloadProgress or
 * isDownloadCompleted.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.base.CheckCallBack;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QvFileCore {
    private QvSearchMedia qvSearchMedia; //需要查询下载的文件
    /**
     * Written by the polling thread and cleared by stop() from any thread; volatile so the poll
     * loop sees the change and exits.
     */
    private volatile boolean isDownloading = false;
    private String encodeKey; //数据加密key
    private int port;  //端口
    /**
     * -1 means no session was created, so progress reads as 0 and completion as false. stop() does
     * not reset it, so it keeps the last handle.
     */
    private long address = -1;
    private String path; //本地存储路径
    private String uid;
    /**
     * Set only by the listener variant of startDownload; stop() disposes it to end the polling.
     */
    private Disposable disposable = null;

    public QvFileCore() {

    }

    /**
     * Each single-file constructor wraps the file in a new one-element QvSearchMedia.
     */
    public QvFileCore(QvMediaFile qvMediaFile, QvDevice device, String path) {
        QvSearchMedia qvSearchMedia = new QvSearchMedia();
        List<QvMediaFile> fileList = new ArrayList<>();
        fileList.add(qvMediaFile);
        qvSearchMedia.setFileList(fileList);
        init(device.getUmid(), qvSearchMedia, device.getDataEncodeKey(), device.getPort(), path);
    }

    /**
     * A null key and port -1 make startDownload() look up the port from the uid when it runs.
     */
    public QvFileCore(String uid, QvMediaFile qvMediaFile, String path) {
        QvSearchMedia qvSearchMedia = new QvSearchMedia();
        List<QvMediaFile> fileList = new ArrayList<>();
        fileList.add(qvMediaFile);
        qvSearchMedia.setFileList(fileList);
        init(uid, qvSearchMedia, null, -1, path);
    }

    public QvFileCore(String uid, QvMediaFile qvMediaFile, String encodeKey, int port, String path) {
        QvSearchMedia qvSearchMedia = new QvSearchMedia();
        List<QvMediaFile> fileList = new ArrayList<>();
        fileList.add(qvMediaFile);
        qvSearchMedia.setFileList(fileList);
        init(uid, qvSearchMedia, encodeKey, port, path);
    }

    public QvFileCore(QvSearchMedia qvSearchMedia, QvDevice device, String path) {
        init(device.getUmid(), qvSearchMedia, device.getDataEncodeKey(), device.getPort(), path);
    }

    public QvFileCore(String uid, QvSearchMedia qvSearchMedia, String path) {
        init(uid, qvSearchMedia, null, -1, path);
    }

    public QvFileCore(String uid, QvSearchMedia qvSearchMedia, String encodeKey, int port, String path) {
        init(uid, qvSearchMedia, encodeKey, port, path);
    }

    private void init(String uid, QvSearchMedia qvSearchMedia, String encodeKey, int port, String path) {
        this.qvSearchMedia = qvSearchMedia;
        this.encodeKey = encodeKey;
        this.port = port;
        this.path = path;
        this.uid = uid;
    }

    public QvSearchMedia getQvSearchMedia() {
        return qvSearchMedia;
    }

    public void setQvSearchMedia(QvSearchMedia qvSearchMedia) {
        this.qvSearchMedia = qvSearchMedia;
    }

    public String getEncodeKey() {
        return encodeKey;
    }

    public void setEncodeKey(String encodeKey) {
        this.encodeKey = encodeKey;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void startDownload(SimpleLoadListener listener) {
        // The device's port and key replace any values given at construction before the download
        // observable is built.
        QvDeviceSDK.getInstance().checkDevice(uid, true, listener, new CheckCallBack() {
            @Override
            public void onCheck(QvDevice device, OnRetryCallBack onRetryCallBack) {
                port = device.getPort();
                encodeKey = device.getDataEncodeKey();
                // The observable emits one final code, so the listener is called once, on the main
                // thread.
                startDownload().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        listener.onResult(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the chain is reported as -1.
                        listener.onResult(-1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    /**
     * Cold observable: nothing runs until it is subscribed, and then the work runs on an IO
     * thread. It emits one result code and completes, or emits nothing if it is disposed first.
     */
    public Observable<Integer> startDownload() {
        return Observable.<Integer>create(emitter -> {
            if (qvSearchMedia == null || qvSearchMedia.getFileList() == null || qvSearchMedia.getFileList().size() == 0) {
                emitter.onNext(-10004);
                emitter.onComplete();
                return;
            }
            // Only the first file decides the URL type: mediaType 1 selects rec/mp4, and any other
            // value selects pic/jpg.
            boolean isVideo = qvSearchMedia.getFileList().get(0).getMediaType() == 1;
            String type = isVideo ? "filew://local/type=rec&format=mp4&pathname=" : "filew://local/type=pic&format=jpg&pathname=";
            String url = type + path;
            // Retries the port lookup every 300 ms until it returns non-null or the subscriber
            // disposes. An interrupted sleep returns without emitting anything.
            if (port <= 0 && !TextUtils.isEmpty(uid)) {
                Integer tempPort = null;
                while (tempPort == null && !emitter.isDisposed()) {
                    tempPort = NetworkPortUtil.getDevicePort(uid, true);
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                        return;
                    }
                }
                if (emitter.isDisposed() || tempPort == null) {
                    LogUtil.i("end");
                    return;
                }
                port = tempPort;
            }
            // Every file carries the port into the native create call.
            for (QvMediaFile qvMediaFile : qvSearchMedia.getFileList()) {
                qvMediaFile.setPort(port);
            }
            LogUtil.i("start download: path = " + path);
            address = QvJniFunc.fileDownloadCreate(encodeKey, url, qvSearchMedia);
            // -1 from the create call means no session exists, so there is nothing to stop.
            if (address == -1) {
                emitter.onNext(-10004);
                emitter.onComplete();
                return;
            }
            int ret = QvJniFunc.fileDownloadStart(address);
            // A failed start is stopped here directly, because isDownloading is still false and
            // stop() would skip the native call.
            if (ret != 0) {
                QvJniFunc.fileDownloadStop(address);
                emitter.onNext(-10004);
                emitter.onComplete();
                return;
            }
            // Set only after a successful start, so stop() ends only a running session.
            isDownloading = true;
            int getRet;
            int count = 0;
            int lastProgress = 0;
            // The loop ends when progress goes negative or reaches 100, when stop() clears the
            // flag, or when the subscriber disposes. count tracks how many reads in a row showed
            // no change. For example, if progress sticks at 40, the 91st unchanged read comes
            // after about 91 × 333 ms ≈ 30 s and gives -2.
            do {
                int progressRet = QvJniFunc.fileDownloadGetProgress(address);
                if (progressRet == lastProgress) {
                    count++;
                } else {
                    count = 0;
                }
                if (count > 90) { // 超过30秒还未下载下来则自动停止下载
                    LogUtil.e("time out");
                    getRet = -2;
                    break;
                }
                try {
                    Thread.sleep(333);
                } catch (Exception e) {
                    stop(false);
                    return;
                }
                // getRet is set only after the sleep, so a timeout break leaves -2 in place.
                getRet = progressRet;
                lastProgress = progressRet;
            } while (isDownloading && !emitter.isDisposed() && getRet >= 0 && getRet < 100);
            LogUtil.i("ret = " + getRet);
            // Uses false because the emitter must stay live to deliver the result below.
            stop(false);
            if (!emitter.isDisposed()) {
                // 100 is reported as 0 for success, and any other value passes through; for
                // example, -2 stays -2 and 100 becomes 0.
                emitter.onNext(getRet < 100 ? getRet : 0);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Also cancels the listener subscription, so that path reports no final code.
     */
    public void stop() {
        stop(true);
    }

    /**
     * The native download is stopped only while it is running, so repeated calls stop it once.
     * With isNeedDispose set, the subscription is cancelled as well, and the listener gets no
     * final result.
     */
    private void stop(boolean isNeedDispose) {
        if (isDownloading) {
            isDownloading = false;
            QvJniFunc.fileDownloadStop(address);
        }
        if (isNeedDispose && disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Returns -10004 for an empty file list, an empty uid, no direct device or a failed create. It
     * returns -10007 for a non-positive port, or else the native start code, which is 0 when the
     * download is running.
     */
    public int syncStartDownloadFile() {
        if (qvSearchMedia == null || qvSearchMedia.getFileList() == null || qvSearchMedia.getFileList().size() == 0 || TextUtils.isEmpty(uid))
            return -10004;

        QvDevice qvDevice = QvVariates.getDirectDevice(uid);
        if (qvDevice == null) return -10004;

        encodeKey = qvDevice.getDataEncodeKey();

        // The port is always queried again here, replacing any value given at construction.
        port = QvDeviceSDK.getInstance().queryDeviceStreamPort(qvDevice);
        if(port <= 0){
            return -10007;
        }

        // Here the type comes from isVideo() on the first file rather than from mediaType.
        boolean isVideo = qvSearchMedia.getFileList().get(0).isVideo();
        String type = isVideo ? "filew://local/type=rec&format=mp4&pathname=" : "filew://local/type=pic&format=jpg&pathname=";
        String url = type + path;
        for (QvMediaFile qvMediaFile : qvSearchMedia.getFileList()) {
            qvMediaFile.setPort(port);
        }

        LogUtil.i("start download : path = " + path);
        address = QvJniFunc.fileDownloadCreate(encodeKey, url, qvSearchMedia);
        if (address == -1) {
            return -10004;
        }
        int ret = QvJniFunc.fileDownloadStart(address);
        // On success the flag is set so a later stop() can end the session. Progress is then read
        // with getDownloadProgress.
        if (ret != 0) {
            QvJniFunc.fileDownloadStop(address);
        } else {
            isDownloading = true;
        }
        return ret;
    }

    /**
     * Reads the native progress for the current handle, where 100 means complete, as
     * isDownloadCompleted checks.
     */
    public int getDownloadProgress() {
        if (address == -1) {
            return 0;
        }
        return QvJniFunc.fileDownloadGetProgress(address);
    }

    public boolean isDownloadCompleted() {
        if (address == -1) {
            return false;
        }
        return QvJniFunc.fileDownloadGetProgress(address) == 100;
    }

}
