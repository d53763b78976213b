/*
 * Process-wide singleton that forwards SDK log switching and SDK initialisation to the client-core
 * API. Every protocol lookup resolves to the QV implementation, and initialisation takes its
 * parameters from the QV processor singleton.
 */
package com.taltalia.eye.sdk.core.helper;

import com.taltalia.eye.sdk.base.api.IClientCoreApi;
import com.taltalia.eye.sdk.qv.api.QvClientCoreApi;
import com.taltalia.eye.sdk.qv.processor.QvClientCoreProcessor;
import com.taltalia.publico.common.SimpleLoadListener;

public class SdkClientCoreHelper {
    private SdkClientCoreHelper() {}

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely the first time getInstance
     * touches this class.
     */
    private static class SingletonInstance {
        private static final SdkClientCoreHelper INSTANCE = new SdkClientCoreHelper();
    }

    public static SdkClientCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void setSdkLogSwitch(boolean isOn) {
        getQvApi().setSdkLogSwitch(isOn);
    }

    public void initSdk(SimpleLoadListener loadListener) {
        getQvApi().initSdk(QvClientCoreProcessor.getInstance().getSdkInitParam(),
                loadListener);
    }

    /**
     * Makes the same call as the one-argument overload, with the init parameters taken from
     * QvClientCoreProcessor and the same listener.
     */
    public void initSdk(int protocolType, SimpleLoadListener loadListener) {
        getQvApi().initSdk(QvClientCoreProcessor.getInstance().getSdkInitParam(),
                loadListener);
    }

    private IClientCoreApi getQvApi() {
        return getApiByProtocol(0);
    }

    private IClientCoreApi getHsApi() {
        return getApiByProtocol(1);
    }

    // Only the QV implementation is available, whatever the protocol
    private IClientCoreApi getApiByProtocol(int protocolType) {
        return QvClientCoreApi.getInstance();
    }
}
