/*
 * Static JNI facade over the native V2 P2P library. Connection, device status, port mapping, LAN
 * search and service queries are native methods. Results coming back from the native side are
 * delivered through one static listener slot per event kind, and each slot is replaced by its
 * setter. Server types are bit positions, and getIntState, setIntState and generateMask build and
 * test the int masks passed to queryServiceAddress and setDefaultServiceMask.
 */
package com.taltalia.p2pv2;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;

public class QvP2PV2Api {
    static {
        System.loadLibrary("qv-p2p-v2");
        initLog();
    }
    /**
     * 未初始化
     */
    public static final int CONNECT_STATUS_UN_INIT = 0;

    /**
     * 已初始化（资源初始化，缓存初始化）
     */
    public static final int CONNECT_STATUS_INIT = 1;

    /**
     * 正在连接（正在连接ust）
     */
    public static final int CONNECT_STATUS_CONNECTING = 2;
    /**
     * 已连接（已经连接上ust）
     */
    public static final int CONNECT_STATUS_CONNECTED = 3;

    /**
     * P2P网络 在线mask
     */
    public static final int ONLINE_MASK_P2P = 0;
    /**
     * 休眠网络 在线mask
     */
    public static final int ONLINE_MASK_SLEEP = 1;

    /**
     * 用户APP服务器
     */
    public static final int kServerTypeUserApp = 0;
    /**
     * 用户设备服务器
     */
    public static final int kServerTypeUserDev = 1;

    public static final int kServerTypeUserNoLogin = 2;

    public static final int kServerTypeUserDel = 3;
    /**
     * 报警设备服务器
     */
    public static final int kServerTypeAlarmDev = 4;
    /**
     * 报警APP服务器
     */
    public static final int kServerTypeAlarmApp = 5;
    /**
     * ust服务器
     */
    public static final int kServerTypeP2PUst = 6;
    /**
     * P2P设备服务器
     */
    public static final int kServerTypeP2PDev = 7;
    /**
     * P2P APP服务器
     */
    public static final int kServerTypeP2PApp = 8;

    /**
     * NAT检测服务器
     */
    public static final int kServerTypeNatCheck = 9;

    /**
     * 升级服务器
     */
    public static final int kServerTypeUpgrade = 10;

    /**
     * APP升级信息服务器
     */
    public static final int kServerTypeAppInfo = 11;
    /**
     * 唤醒服务器
     */
    public static final int kServerTypeAwaken = 12;
    /**
     * OAuth2服务器
     */
    public static final int kServerTypeOAuth2 = 13;

    public static final int kServerTypeCsmsDev = 14;

    public static final int kServerTypeCsmsUser = 15;

    /**
     * 运营商服务器
     */
    public static final int kServerTypeOpsm = 16;

    public static final int kServerTypeDevShadow = 17;
    public static final int kServerTypeCspm = 18;

    /**
     * One listener per kind. Setting a new one replaces the old, and null unregisters it.
     */
    private static DeviceOnlineStatusListener deviceOnlineStatusListener;
    private static OnServiceQueryListener onServiceQueryListener;
    private static UstConnectStatusListener ustConnectStatusListener;
    private static DeviceConnectListener deviceConnectListener;
    public interface LogCallBack{
        void showLog(String msg);
    }

    public interface DeviceOnlineStatusListener {
        void onStatusChange(String id, int type);
    }

    public interface OnServiceQueryListener {
        void onQuery(QvP2PV2ServiceInfo[] servers);
    }

    public interface UstConnectStatusListener {
        void onChange(int status);
    }

    public interface DeviceConnectListener {
        void onDisconnect(String uid);
    }

    public static void setDeviceOnlineStatusListener(DeviceOnlineStatusListener listener){
        deviceOnlineStatusListener = listener;
    }

    public static void setOnServiceQueryListener(OnServiceQueryListener listener){
        onServiceQueryListener = listener;
    }

    public static void setUstConnectStatusListener(UstConnectStatusListener listener){
        ustConnectStatusListener = listener;
    }

    public static void setDeviceConnectListener(DeviceConnectListener listener){
        deviceConnectListener = listener;
    }

    /**
     * Each dispatcher copies the field to a local before the null check, so a listener cleared
     * between the check and the call cannot cause a NullPointerException. With no listener set,
     * the event is dropped.
     */
    public static void getServerData(QvP2PV2ServiceInfo[] servers){
        OnServiceQueryListener listener = onServiceQueryListener;
        if (null != listener){
            listener.onQuery(servers);
        }
    }

    public static void getUstStatus(int status){
        UstConnectStatusListener listener = ustConnectStatusListener;
        if (null != listener){
            listener.onChange(status);
        }
    }

    public static void getDeviceDisConnect(String uid){
        DeviceConnectListener listener = deviceConnectListener;
        if (null != listener){
            listener.onDisconnect(uid);
        }
    }

    public static void setDeviceOnlineStatus(String id, int type){
        DeviceOnlineStatusListener listener = deviceOnlineStatusListener;
        if (null != listener){
            listener.onStatusChange(id, type);
        }
    }

    /**
     * 获取状态
     */
    public static boolean getIntState(int state, int position) {
        // Tests one bit. For example, getIntState(256, 8) is true because 256 equals 1 << 8.
        return (state & (1 << position)) > 0;
    }

    /**
     * 设置状态
     */
    public static int setIntState(int state, int position, boolean isTrue) {
        // Sets or clears one bit and leaves the others untouched. For example, setIntState(768, 9,
        // false) gives 256.
        return isTrue ? (state | (1 << position)) : (state & ~(1 << position));
    }
    /**
     * 生成掩码
     */
    public static int generateMask(int... types) {
        // Sets the bit for each given type. For example, generateMask(8, 9) gives 256 | 512 = 768,
        // and no arguments give 0.
        int mask = 0;
        for (int type : types) {
            mask = setIntState(mask, type, true);
        }
        return mask;
    }
    static native void initLog();

    static native void release();

    /**
     * 创建p2p客户端
     *
     * @param serverUrl 服务地址
     * @param ustUrl    Ust地址
     * @param testUrl   Ust测试地址
     * @param caPath    CA路径
     * @param keyPath   密钥路径
     * @param certPath  证书路径
     * @param companyId 公司id
     * @param clientId  客户端id
     * @param appType   应用类型
     * @param appId     应用id
     * @return 创建结果
     */
    public static native int createP2PClient(
            String serverUrl,
            String ustUrl,
            String testUrl,
            String caPath,
            String keyPath,
            String certPath,
            String companyId,
            String clientId,
            String appType,
            String appId,
            int isMeansOfForceTrans
    );

    static native int getP2PConnectStatus();

    static native void setDefaultServiceMask(int mask);

    static native void reconnect();

    static native int addDeviceStatusQuery(String id);

    static native int addDeviceListStatusQuery(String[] id);

    static native int getDeviceStatus(String deviceId);

    static native int getDirectDeviceStatus(String id);

    static native int deviceAwaken(String id);

    static native int addPortByP2P(String deviceId, int port, int httpsPort, int timeout);

    static native int deletePortByP2P(int port);

    static native boolean checkPort(int port);

    static native int getDeviceConnectType(String id);

    static native int lanSearchDeviceStart();

    static native QvLanSearchInfo[] lanSearchDeviceGet();

    static native void lanSearchDeviceClear();

    static native int lanSearchDeviceStop();

    static native int queryServiceAddress(int mask, int timeout);

    static native int queryServiceAddressEx(int mask, int timeOut, QvQueryServiceCallback callback);

    /**
     * Routes native log text to LogUtil.jniLog under the fixed tag "QvP2P_V2".
     */
    public static void jniLog(String content) {
        LogUtil.jniLog("QvP2P_V2", content);
    }
}
