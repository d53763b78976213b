/*
 * Abstract contract for a compatibility backend. Subclasses supply device listing, channel counts,
 * LAN search, device status queries, port mapping, alarm record listing and deletion, push client
 * info and alarm type conversion. This base class itself keeps only the service address and two
 * ports as plain mutable fields. Results come back by three routes: LoadListener or
 * SimpleLoadListener callbacks, direct return values, and an RxJava Observable for getClientInfo.
 * PushClientInfo is the bean that getClientInfo emits.
 */
package com.taltalia.compat;

import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

import java.util.List;

public abstract class QvCompatManager extends QvBaseImpl {
    /**
     * Address and ports start as null and 0 and are stored exactly as given, with no validation or
     * range check.
     */
    private String address;
    private int servicePort;
    private int p2pPort;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getServicePort() {
        return servicePort;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    public void setP2pPort(int p2pPort) {
        this.p2pPort = p2pPort;
    }

    /**
     * The default subclass reports false here.
     */
    public abstract boolean isCompat();

    public abstract int getDeviceStatus(String id);

    public abstract int getDirectDeviceStatus(String id);

    /**
     * Returns an int. The default subclass answers -1, and its deletePort accepts any handle
     * without effect.
     */
    public abstract int addPort(String ip, int port);

    public abstract void deletePort(int handle);

    public abstract void startDeviceStatusQuery();

    public abstract int getConnectStatus();

    public abstract void addDeviceStatusQuery(String id);

    public abstract boolean isConnectService();

    /**
     * Listener-style methods hand their outcome to the listener instead of returning it. In the
     * default subclass the listener runs before the call returns, so implementations may call back
     * synchronously.
     */
    public abstract void getDeviceList(String user, String pwd, boolean isAdmin, LoadListener<List<QvDevice>> listener);

    public abstract void getChannelNum(String deviceId, LoadListener<Integer> listener);

    public abstract void getChannelNum(QvDevice device, LoadListener<Integer> listener);

    public abstract void correctDeviceParam(QvDevice device, LoadListener<QvDevice> listener);

    public abstract void getLanOnlineDeviceList(LoadListener<List<QvDevice>> listener);

    public abstract void lanSearchDeviceClear();

    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    public abstract int lanSearchDeviceStart();

    public abstract int lanSearchDeviceStop();

    public abstract void getAlarmList(int fSeq, int lSeq, String devId, int channel, List<Integer> alarmTypes, String startTime, String endTime, LoadListener<QvAlarmMsg> listener);

    public abstract void deleteAlarmRecord(List<String> ids, SimpleLoadListener listener);

    public abstract void deleteAllAlarmRecord(SimpleLoadListener listener);

    /**
     * Unlike its neighbours, this method returns an Observable rather than taking a listener. The
     * default subclass emits one object and completes.
     */
    public abstract Observable<PushClientInfo> getClientInfo(AlarmApi api, int lang, String custom);

    public abstract void setAlarmInfo(String authIp, String deviceId, String ustIp, int port, int clientType);

    public abstract void initSDK();

    public abstract void release();

    /**
     * The two directions use different numbering spaces. In HsCompatHelper's tables, for instance,
     * Qv 24 corresponds to HS 16, so a value must go through the method matching its origin.
     */
    public abstract int alarmTypeQvToHs(int type);

    public abstract int alarmTypeHsToQv(int type);

    /**
     * Mutable bean with no validation. type starts at -1, the other ints at 0 and the references
     * at null until a setter runs. The default subclass's getClientInfo fills in only alarmApi.
     */
    public static class PushClientInfo {
        private String id;
        private int type = -1;          //客户端类型
        private String custom;          //自定义信息
        private int lang;               //语言
        private String platform;        //三方平台

        private int pushType;           //推送类型
        private AlarmApi alarmApi;

        private String authIp;
        private int authPort;

        private String ustIp;
        private int ustPort;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLang() {
            return lang;
        }

        public void setLang(int lang) {
            this.lang = lang;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getPushType() {
            return pushType;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public String getAuthIp() {
            return authIp;
        }

        public void setAuthIp(String authIp) {
            this.authIp = authIp;
        }

        public int getAuthPort() {
            return authPort;
        }

        public void setAuthPort(int authPort) {
            this.authPort = authPort;
        }

        public String getUstIp() {
            return ustIp;
        }

        public void setUstIp(String ustIp) {
            this.ustIp = ustIp;
        }

        public int getUstPort() {
            return ustPort;
        }

        public void setUstPort(int ustPort) {
            this.ustPort = ustPort;
        }

        public AlarmApi getAlarmApi() {
            return alarmApi;
        }

        public void setAlarmApi(AlarmApi alarmApi) {
            this.alarmApi = alarmApi;
        }
    }
}
