/*
 * Bridges the app's generic P2P manager to the native V2 client in QvP2PV2Api, forwarding most
 * calls one to one. Service queries flow in two directions: caller masks are converted to native
 * server-type bit masks by getQueryMask or getAllMask, and native server records are converted
 * back to QvServerInfo by getQvServiceInfo. Query results for the P2P app and NAT-check servers
 * are not forwarded; they are stored through SpUtil as the ust and ust test addresses. initSDK
 * then passes those stored values to createP2PClient, so it only sees addresses that an earlier
 * query callback has saved.
 */
package com.taltalia.p2pv2;

import android.text.TextUtils;

import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class QvP2PClientV2 extends QvP2PManager {
    /**
     * Written by the service query listener and read by initSDK and getAddress, so the stored
     * value outlives a single query.
     */
    private static final String SP_KEY_UST_ADDRESS = "p2p_v2_ust";
    private static final String SP_KEY_UST_TEST_ADDRESS = "p2p_v2_test_ust";
    /**
     * The holder class is initialised only when getInstance first reads it, and JVM class
     * initialisation creates exactly one instance even under concurrent first calls.
     */
    private static final class SingletonHolder {
        static final QvP2PClientV2 instance = new QvP2PClientV2();
    }

    private QvP2PClientV2() {
    }

    public static QvP2PClientV2 getInstance() {
        return QvP2PClientV2.SingletonHolder.instance;
    }

    /**
     * Converts one native server record into the caller-facing form by copying the group ids,
     * normalising the address and remapping the type. Both query paths use it.
     */
    private QvServerInfo getQvServiceInfo(QvP2PV2ServiceInfo info) {
        QvServerInfo result = new QvServerInfo();
        result.setCurrentIpGroupId(info.getCurrentGroup());
        result.setGroupId(info.getGroup());
        // A non-empty address gets a trailing slash, so "host" becomes "host/". A null or empty
        // address becomes "", never null.
        result.setHttpsAddress((!TextUtils.isEmpty(info.getAddress()) ? info.getAddress() + "/" : ""));
        // map P2P service types to QvServerInfo types
        switch (info.getType()) {
            case QvP2PV2Api.kServerTypeUserApp:
            case QvP2PV2Api.kServerTypeUserNoLogin:
            case QvP2PV2Api.kServerTypeUserDel:
                result.setType(0);
                break;
            case QvP2PV2Api.kServerTypeAlarmApp:
                result.setType(1);
                break;
            case QvP2PV2Api.kServerTypeOAuth2:
                result.setType(4);
                break;
            case QvP2PV2Api.kServerTypeCsmsUser:
                result.setType(5);
                break;
            case QvP2PV2Api.kServerTypeCspm:
                result.setType(6);
                break;
            default:
                result.setType(info.getType());
                break;
        }
        return result;
    }
    @Override
    public void setOnServiceQueryListener(QvP2PManager.OnServiceQueryListener onServiceQueryListener) {
        // The native side holds one static listener, so this replaces any earlier registration.
        QvP2PV2Api.setOnServiceQueryListener(new QvP2PV2Api.OnServiceQueryListener() {
            @Override
            public void onQuery(QvP2PV2ServiceInfo[] servers) {
                for (QvP2PV2ServiceInfo info : servers) {
                    // Records with an empty address are dropped here and reach neither the
                    // preferences nor the caller.
                    if (!TextUtils.isEmpty(info.getAddress())) {
                        switch (info.getType()) {
                            case QvP2PV2Api.kServerTypeP2PApp:
                                // The param is appended as a query string, so address "a" with
                                // param "p" is stored as "a/?p".
                                setUstAddress(info.getAddress() + "/?" + info.getParam());
                                break;
                            case QvP2PV2Api.kServerTypeNatCheck:
                                setUstTestAddress(info.getAddress());
                                break;
                            default:
                                // Each remaining record is delivered in its own callback rather
                                // than as one array.
                                onServiceQueryListener.onQuery(getQvServiceInfo(info));
                                break;
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void initSDK() {
        // The default mask is set before the client is created so the mask is already in place
        // when the client starts.
        QvP2PV2Api.setDefaultServiceMask(getAllMask());
        QvP2PV2Api.createP2PClient(
                createServiceUrl(),
                getUstAddress(),
                getUstTestAddress(),
                getCaPath(),
                getKeyPath(),
                getCertPath(),
                getOem(),
                getClientId(),
                getAppType(),
                getAppId(),
                isForceTrans() ? 1 : 0
        );
    }

    @Override
    public void release() {
        QvP2PV2Api.release();
    }

    @Override
    public int getConnectStatus() {
        return QvP2PV2Api.getP2PConnectStatus();
    }

    @Override
    public void clearDeviceStatusQuery() {
    }

    @Override
    public int setDeviceForceTrans(boolean isForceTrans) {
        return 0;
    }

    @Override
    public boolean isConnectUst() {
        // Only CONNECT_STATUS_CONNECTED (3) counts; the uninitialised, initialised and connecting
        // states all return false.
        return getConnectStatus() == QvP2PV2Api.CONNECT_STATUS_CONNECTED;
    }

    @Override
    public void reconnect() {
        QvP2PV2Api.reconnect();
    }

    @Override
    public void addDeviceStatusQuery(String serial) {
        QvP2PV2Api.addDeviceStatusQuery(serial);
    }

    @Override
    public void addDeviceListStatusQuery(String[] devices) {
        QvP2PV2Api.addDeviceListStatusQuery(devices);
    }

    @Override
    public int getDeviceStatus(String serial) {
        return QvP2PV2Api.getDeviceStatus(serial);
    }

    @Override
    public int getDirectDeviceStatus(String serial) {
        return QvP2PV2Api.getDirectDeviceStatus(serial);
    }

    @Override
    public int addPort(String host, int port, int httpsPort) {
        // The native call always receives the manager's configured timeout; callers cannot pass
        // their own.
        return QvP2PV2Api.addPortByP2P(host, port, httpsPort, getTimeout());
    }

    @Override
    public void deletePort(int port) {
        QvP2PV2Api.deletePortByP2P(port);
    }

    @Override
    public boolean checkPort(int port) {
        return QvP2PV2Api.checkPort(port);
    }

    @Override
    public int getDeviceConnectType(String serial) {
        return QvP2PV2Api.getDeviceConnectType(serial);
    }

    @Override
    public int lanSearchDeviceStart() {
        return QvP2PV2Api.lanSearchDeviceStart();
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        return QvP2PV2Api.lanSearchDeviceGet();
    }

    @Override
    public void lanSearchDeviceClear() {
        QvP2PV2Api.lanSearchDeviceClear();
    }

    @Override
    public int lanSearchDeviceStop() {
        return QvP2PV2Api.lanSearchDeviceStop();
    }

    @Override
    public int queryServiceAddress(int type, int connectTimeout) {
        // Here type is the caller's bit mask (bit 0 user, 1 alarm, 2 P2P, and so on), not a native
        // server type, so it goes through getQueryMask first.
        return QvP2PV2Api.queryServiceAddress(getQueryMask(type), connectTimeout);
    }

    @Override
    public int queryServiceAddress(int type, int connectTimeout, final com.taltalia.p2p.QvQueryServiceCallback callback) {
        return QvP2PV2Api.queryServiceAddressEx(getQueryMask(type), connectTimeout, new QvQueryServiceCallback() {
            @Override
            public void onQuery(QvP2PV2ServiceInfo[] servers) {
                // A null result passes through as null. Otherwise the output array has the same
                // length and order as the native records, with no address filtering, unlike the
                // listener path.
                if (null != servers) {
                    QvServerInfo[] qvServerInfos = new QvServerInfo[servers.length];
                    for (int i = 0; i < servers.length; i++) {
                        qvServerInfos[i] = getQvServiceInfo(servers[i]);
                    }
                    callback.onQuery(qvServerInfos);
                } else {
                    callback.onQuery(null);
                }
            }
        });
    }

    @Override
    public int queryAccountServiceAddress(int connectTimeout) {
        // Starts from the full default mask and clears the P2P app, NAT check and app info bits,
        // leaving only the user, alarm, OAuth2, CSMS user and CSPM servers to query.
        return QvP2PV2Api.queryServiceAddress(
                QvP2PV2Api.setIntState(QvP2PV2Api.setIntState(QvP2PV2Api.setIntState(getAllMask(), QvP2PV2Api.kServerTypeP2PApp, false),
                                        QvP2PV2Api.kServerTypeNatCheck, false),
                                QvP2PV2Api.kServerTypeAppInfo, false),
                connectTimeout);
    }

    @Override
    public String getAddress() {
        return getUstAddress();
    }

    @Override
    public void setOnUstConnectListener(QvP2PManager.OnUstConnectListener onUstConnectListener) {
        QvP2PV2Api.setUstConnectStatusListener(new QvP2PV2Api.UstConnectStatusListener() {
            @Override
            public void onChange(int status) {
                // The status is reduced to a boolean, so callers cannot tell the connecting state
                // from the initialised state.
                onUstConnectListener.onStatusChange(status == QvP2PV2Api.CONNECT_STATUS_CONNECTED);
            }
        });
    }

    @Override
    public void setDeviceConnectListener(OnDeviceConnectListener deviceConnectListener) {
        QvP2PV2Api.setDeviceConnectListener(new QvP2PV2Api.DeviceConnectListener() {
            @Override
            public void onDisconnect(final String uid) {
                // The native callback's thread is not used directly; the disconnect is reposted
                // through RxJavaUtils.RunOnMainThread before reaching the listener.
                RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        deviceConnectListener.onDisConnect(uid);
                    }
                });
            }
        });
    }

    public void setUstAddress(String address) {
        SpUtil.getInstance().setValue(SP_KEY_UST_ADDRESS, address);
    }

    public String getUstAddress() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_ADDRESS);
    }

    public void setUstTestAddress(String address) {
        SpUtil.getInstance().setValue(SP_KEY_UST_TEST_ADDRESS, address);
    }

    public String getUstTestAddress() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_TEST_ADDRESS);
    }

    private String createServiceUrl() {
        if (getServiceUrl() == null) {
            return "";
        } else {
            // indexOf(...) == 0 means the URL starts with "http", which also covers URLs starting
            // with "https".
            if (getServiceUrl().indexOf("http") == 0) {
                return getServiceUrl() + ":" + getServicePort();
            } else {
                return "https://" + getServiceUrl() + ":" + getServicePort();
            }
        }
    }
    /**
     * Produces the default native mask for initSDK and queryAccountServiceAddress. The P2P app,
     * NAT check and app info bits are always set in both branches.
     */
    private int getAllMask() {
        int all = 0;
        // When a custom caller mask is configured, it is converted through getQueryMask and then
        // has the three always-on bits added.
        if (getQueryServiceTypeMask() != 0) {
            all = getQueryMask(getQueryServiceTypeMask());
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeP2PApp, true);
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeNatCheck, true);
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeAppInfo, true);
        } else {
            // Login mode picks exactly one user server type: 1 gives the no-login server, 3 gives
            // the delete server, and any other mode gives the regular user app server.
            int loginMode = SDKConfig.getLoginMode();
            if (loginMode == 1) {
                all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeUserNoLogin, true);
            } else if (loginMode == 3) {
                all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeUserDel, true);
            } else {
                all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeUserApp, true);
            }
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeAlarmApp, true);
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeP2PApp, true);
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeNatCheck, true);
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeAppInfo, true);
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeOAuth2, true);
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeCsmsUser, true);
            all = QvP2PV2Api.setIntState(all, QvP2PV2Api.kServerTypeCspm, true);
        }
        return all;
    }

    /**
     * Translates caller bit positions into native type bits. For example, mask 5 (bits 0 and 2)
     * with login mode 0 sets native bits 0, 8 and 9, giving 769.
     */
    private int getQueryMask(int mask) {
        int result = 0;
        if (QvP2PV2Api.getIntState(mask, 0)) {
            int loginMode = SDKConfig.getLoginMode();
            if (loginMode == 1) {
                result = QvP2PV2Api.setIntState(result, QvP2PV2Api.kServerTypeUserNoLogin, true);
            } else if (loginMode == 3) {
                result = QvP2PV2Api.setIntState(result, QvP2PV2Api.kServerTypeUserDel, true);
            } else {
                result = QvP2PV2Api.setIntState(result, QvP2PV2Api.kServerTypeUserApp, true);
            }
        }
        // Caller bit 2 expands to two native servers, P2P app and NAT check, because both are
        // needed to fill the stored ust addresses.
        if (QvP2PV2Api.getIntState(mask, 2)) {
            result = QvP2PV2Api.setIntState(result, QvP2PV2Api.kServerTypeP2PApp, true);
            result = QvP2PV2Api.setIntState(result, QvP2PV2Api.kServerTypeNatCheck, true);
        }
        result = checkMask(result, mask, 1, QvP2PV2Api.kServerTypeAlarmApp);
        result = checkMask(result, mask, 3, QvP2PV2Api.kServerTypeAppInfo);
        result = checkMask(result, mask, 4, QvP2PV2Api.kServerTypeOAuth2);
        result = checkMask(result, mask, 5, QvP2PV2Api.kServerTypeCsmsUser);
        result = checkMask(result, mask, 6, QvP2PV2Api.kServerTypeCspm);

        LogUtil.i("query mask: " + result);
        return result;
    }

    /**
     * Sets the native type bit only when the caller's bit at position is set. Otherwise result is
     * returned unchanged, so bits set earlier are never cleared.
     */
    private int checkMask(int result, int mask, int position, int type) {
        if (QvP2PV2Api.getIntState(mask, position)) {
            result = QvP2PV2Api.setIntState(result, type, true);
        }
        return result;
    }

}
