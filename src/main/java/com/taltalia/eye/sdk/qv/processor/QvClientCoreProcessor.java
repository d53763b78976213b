/*
 * Assembles the SDK initialization parameters: server addresses, port, service IDs and local media
 * directories. Each address and the service ID prefer a value saved in SpUtil and fall back to an
 * AppConfig constant or a fixed default when the saved value is null or empty. Media paths come
 * from the package's QvSdkProcessor singleton; the album, video and thumbnail directories are
 * created before their paths are published to AppVariate and set on the param.
 */
package com.taltalia.eye.sdk.qv.processor;

import android.text.TextUtils;

import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;
import com.taltalia.eye.sdk.base.processor.IClientCoreProcessor;
import com.taltalia.qvlib.util.QvFileUtils;

public class QvClientCoreProcessor implements IClientCoreProcessor {

    private QvClientCoreProcessor(){}

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that one-time construction thread-safe.
     */
    private static class SingletonInstance {
        private static final QvClientCoreProcessor INSTANCE = new QvClientCoreProcessor();
    }

    public static QvClientCoreProcessor getInstance() {
        return SingletonInstance.INSTANCE;
    }

    @Override
    public SdkInitParam getSdkInitParam() {
        SdkInitParam param = new SdkInitParam();
        SpUtil spInstance = SpUtil.getInstance();

        String appServerIp = spInstance.getAppServiceIp();
        // TextUtils.isEmpty treats null and "" alike, so an unset preference selects the AppConfig
        // default.
        String qvServerAddress = TextUtils.isEmpty(appServerIp) ? AppConfig.QV_SERVER_ADDRESS : appServerIp;

        String hsAddress = spInstance.getHsServerAddress();
        String hsServerAddress = TextUtils.isEmpty(hsAddress) ? AppConfig.HS_SERVER_ADDRESS : hsAddress;

        param.setServerAddress(qvServerAddress);
        param.setiServerPort(AppConfig.QV_SERVER_PORT);
        param.setHsServerAddress(hsServerAddress);

        String serviceId = spInstance.getServiceId();
        serviceId = TextUtils.isEmpty(serviceId) ? "C0041,A0041" : serviceId;
        param.setOemIds(serviceId);

        String albumPath = QvSdkProcessor.getInstance().getAlbumPath();
        String videoPath = QvSdkProcessor.getInstance().getVideoPath();
        String thumbnailPath = QvSdkProcessor.getInstance().getThumbnailPath();
        String presetPath = QvSdkProcessor.getInstance().getPresetPath();

        QvFileUtils.createOrExistsDir(albumPath);
        QvFileUtils.createOrExistsDir(videoPath);
        QvFileUtils.createOrExistsDir(thumbnailPath);
        AppVariate.setAlbumPath(albumPath);
        AppVariate.setVideoPath(videoPath);
        // The preset path is only recorded in AppVariate; it is neither created here nor set on
        // the param.
        AppVariate.setPresetPath(presetPath);
        param.setAlbumPath(albumPath);
        param.setVideoPath(videoPath);
        param.setQv_thumbnailPath(thumbnailPath);

        return param;
    }
}
