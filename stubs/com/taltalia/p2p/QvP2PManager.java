/*
 * Stand-in for the P2P SDK's manager base class (com.taltalia.p2p, no registry serves it): the
 * settings a client is built with (service address, certificates, ids) and the operations every
 * P2P client version offers: UST connection, device state queries, port forwarding, LAN search
 * and service address queries.
 */
package com.taltalia.p2p;

import android.content.Context;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

public abstract class QvP2PManager {

    private String serviceUrl;
    private int servicePort;
    private int queryServiceTypeMask;
    private String caPath;
    private String keyPath;
    private String certPath;
    private String oem;
    private String appId;
    private String appType;
    private String clientId;
    private int p2pTestTimeout;
    private boolean forceTrans;
    private int timeout = 10;
    protected Context context;

    public QvP2PManager setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
        return this;
    }

    public QvP2PManager setServicePort(int servicePort) {
        this.servicePort = servicePort;
        return this;
    }

    public QvP2PManager setQueryServiceTypeMask(int queryServiceTypeMask) {
        this.queryServiceTypeMask = queryServiceTypeMask;
        return this;
    }

    public QvP2PManager setCaPath(String caPath) {
        this.caPath = caPath;
        return this;
    }

    public QvP2PManager setKeyPath(String keyPath) {
        this.keyPath = keyPath;
        return this;
    }

    public QvP2PManager setCertPath(String certPath) {
        this.certPath = certPath;
        return this;
    }

    public QvP2PManager setOem(String oem) {
        this.oem = oem;
        return this;
    }

    public QvP2PManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public QvP2PManager setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public QvP2PManager setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public QvP2PManager setP2pTestTimeout(int p2pTestTimeout) {
        this.p2pTestTimeout = p2pTestTimeout;
        return this;
    }

    /** Keeps the context and starts the client with the settings given so far. */
    public void init(Context context) {
        this.context = context;
        initSDK();
    }

    /**
     * The P2P protocol generation of this client, counted from 0: the version 2 client (which
     * keeps this default) answers 1, so SDKConfig.isP2PV2() holds for it alone.
     */
    public int getVersion() {
        return 1;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public int getServicePort() {
        return servicePort;
    }

    public int getQueryServiceTypeMask() {
        return queryServiceTypeMask;
    }

    public String getCaPath() {
        return caPath;
    }

    public String getKeyPath() {
        return keyPath;
    }

    public String getCertPath() {
        return certPath;
    }

    public String getOem() {
        return oem;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public String getClientId() {
        return clientId;
    }

    public int getP2pTestTimeout() {
        return p2pTestTimeout;
    }

    public boolean isForceTrans() {
        return forceTrans;
    }

    /** Connect timeout in seconds for port forwarding. */
    public int getTimeout() {
        return timeout;
    }

    protected abstract void initSDK();

    public abstract void release();

    public abstract int getConnectStatus();

    public abstract void clearDeviceStatusQuery();

    public abstract int setDeviceForceTrans(boolean isForceTrans);

    public abstract boolean isConnectUst();

    public abstract void reconnect();

    public abstract void addDeviceStatusQuery(String serial);

    public abstract void addDeviceListStatusQuery(String[] devices);

    public abstract int getDeviceStatus(String serial);

    public abstract int getDirectDeviceStatus(String serial);

    /** Forwards a local port to a device (host is its uid); returns the local port or a negative error. */
    public abstract int addPort(String host, int port, int httpsPort);

    public abstract void deletePort(int port);

    public abstract boolean checkPort(int port);

    public abstract int getDeviceConnectType(String serial);

    public abstract int lanSearchDeviceStart();

    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    public abstract void lanSearchDeviceClear();

    public abstract int lanSearchDeviceStop();

    public abstract int queryServiceAddress(int type, int connectTimeout);

    public abstract int queryServiceAddress(int type, int connectTimeout, QvQueryServiceCallback callback);

    public abstract int queryAccountServiceAddress(int connectTimeout);

    public abstract String getAddress();

    public abstract void setOnUstConnectListener(OnUstConnectListener onUstConnectListener);

    public abstract void setDeviceConnectListener(OnDeviceConnectListener deviceConnectListener);

    public abstract void setOnServiceQueryListener(OnServiceQueryListener onServiceQueryListener);

    public interface OnUstConnectListener {
        void onStatusChange(boolean connected);
    }

    public interface OnDeviceConnectListener {
        void onDisConnect(String deviceUid);
    }

    public interface OnServiceQueryListener {
        void onQuery(QvServerInfo info);
    }
}
