/*
 * Adapts a native device SDK, its push web client and a P2P manager to the QvCompatManager
 * contract. initSDK hands pushFlag to the web client, starts a background log pump, configures P2P
 * (reusing a cached relay address when the server is unchanged) and then sets up the SDK host.
 * Device status and port calls go straight to p2PManager. getDeviceList logs in through clientCore
 * and turns the flat node list into devices with channels. LAN search polls playerClient into a
 * shared UID-unique list that callers drain by IP. getClientInfo caches push registration per
 * account, and resolving it also starts P2P.
 */
package com.taltalia.compaths;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.Player.Core.PlayerClient;
import com.Player.Source.LogOut;
import com.Player.Source.TSearchDev;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCore;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.compaths.web.HsWebClient;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.stream.NewAllStreamParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class QvCompatHsManager extends QvCompatManager {

    /**
     * Shared by status, port, relay and log-pump code; a relay address from the cache or from
     * getClientInfo starts it through initP2P.
     */
    private QvCompatHsP2PManager p2PManager;
    /**
     * Subscription of the log pump started by startLog; kept so both a restart and release can
     * dispose the running loop.
     */
    private Disposable disposableLog;
    /**
     * Guards lanSearchDeviceStart and lanSearchDeviceStop so a second start adds no second polling
     * timer and a stop without a start does nothing.
     */
    private boolean isStartLanSearch;
    /**
     * True while one playerClient search is in flight; it is set inside the synchronized block and
     * reset on the main thread when the search reports.
     */
    private volatile boolean isSearching;
    /**
     * Read by initSDK (web client params and setupHost) and by each new PushClientInfo, so it must
     * be set before initSDK runs.
     */
    private String pushFlag;
    /**
     * Computed once in the constructor from the application context, then passed to setupHost and
     * stamped on every new PushClientInfo.
     */
    private int lang;               // 国家
    /**
     * Sent to HsWebClient.initParam and set as the type of every PushClientInfo built here.
     */
    private final int clientType = 3; // 设备类型
    private PlayerClient playerClient;
    private ClientCore clientCore;

    /**
     * Keyed by account + "_" + ALARM_CLIENT_ID; an entry is stored only when an address lookup in
     * dealWithGetClientInfo succeeds.
     */
    private final Map<String, PushClientInfo> clientInfoMap = new HashMap<>();
    /**
     * LAN devices gathered across searches, at most one per UID, until lanSearchDeviceClear;
     * copy-on-write because the io thread appends while callers iterate.
     */
    private final List<QvDevice> localDeviceList = new CopyOnWriteArrayList<>();
    /**
     * IP addresses already handed out by lanSearchDeviceGet, so each device IP is returned only
     * once per clear.
     */
    private final Set<String> localDeviceOutSet = new HashSet<>();
    /**
     * Holds the 2-second polling subscription; clear() both disposes it and leaves the container
     * reusable for the next start.
     */
    private final CompositeDisposable disposableLocalDevice = new CompositeDisposable();
    /**
     * Listeners waiting for the search in flight; every one is answered with the same result and
     * the list is then emptied.
     */
    private final List<LoadListener<List<QvDevice>>> lanSearchCallback = new CopyOnWriteArrayList<>();
    /**
     * Also gates the log-driven status re-query in startLog.
     */
    private QvFilter filter = new QvFilter(2000);

    private Context context;

    /**
     * Ports are set here because initSDK reads them: 8888 for the service host and 8300 for P2P.
     */
    public QvCompatHsManager(Application context) {
        setServicePort(8888);
        setP2pPort(8300);
        p2PManager = new QvCompatHsP2PManager();
        clientCore = ClientCore.getInstance();
        playerClient = new PlayerClient();
        this.context = context;
        filter.setInfo("Hs Device status");
        lang = HsCompatHelper.getHSPushSupportLocale(this.context);

    }

    public String getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    /**
     * Order matters: the web client and log pump start first, P2P defaults are set before any
     * initP2P call, and initHsSDK runs last.
     */
    @Override
    public void initSDK() {
        HsWebClient.getInstance().initParam(pushFlag,clientType);
        startLog();
        p2PManager.setDefaultParam(getAddress(), getP2pPort());
        // If the cached server matches the current address, the cached relay address starts P2P at
        // once; an empty cached relay IP means waiting for getClientInfo.
        if (Objects.equals(HsCacheUtil.getInstance().getService(), getAddress())) {
            String ustIp = HsCacheUtil.getInstance().getUstIp();
            if (!TextUtils.isEmpty(ustIp)) {
                p2PManager.initP2P(ustIp, HsCacheUtil.getInstance().getUstPort());
            }
        } else {
            // A new server address makes the cached relay address stale, so it is wiped and the
            // new address recorded. A first run against address A takes this branch, and P2P waits
            // for getClientInfo.
            HsCacheUtil.getInstance().setUstInfo("", 0);
            HsCacheUtil.getInstance().setService(getAddress());
        }
        initHsSDK();
    }

    /**
     * Stops P2P, then disposes the log pump, which ends its polling loop on the next isDisposed
     * check.
     */
    @Override
    public void release() {
        p2PManager.unInitP2P();
        if (disposableLog != null && !disposableLog.isDisposed()) {
            disposableLog.dispose();
            disposableLog = null;
        }
    }

    @Override
    public int getConnectStatus() {
        return p2PManager.getConnectStatus();
    }

    /**
     * Only connect status 2 counts as connected; every other value reported by p2PManager is
     * treated as not connected.
     */
    @Override
    public boolean isConnectService() {
        return p2PManager.getConnectStatus() == 2;
    }

    @Override
    public void addDeviceStatusQuery(String UID) {
        p2PManager.addDeviceStatusQuery(UID);
    }

    @Override
    public void startDeviceStatusQuery() {
        // The filter is called with its result ignored; this is the same instance that startLog
        // consults before re-querying.
        filter.filter();
        p2PManager.startDeviceStatusQuery();
    }

    @Override
    public int getDeviceStatus(String UID) {
        return p2PManager.getDeviceState(UID);
    }

    /**
     * Queues the UID, starts a query, then reads whatever state p2PManager holds right after
     * starting it.
     */
    @Override
    public int getDirectDeviceStatus(String UID) {
        addDeviceStatusQuery(UID);
        startDeviceStatusQuery();
        return getDeviceStatus(UID);
    }

    /**
     * Maps the caller's connect type to the P2P manager's: 0 becomes 1 and 1 becomes 2. For
     * example, connectType 1 calls addPort(UID, 2). Any other value returns -1 without touching
     * p2PManager.
     */
    @Override
    public int addPort(String UID, int connectType) {
        int result;
        switch (connectType) {
            case 0:
                result = p2PManager.addPort(UID, 1);
                break;

            case 1:
                result = p2PManager.addPort(UID, 2);
                break;

            default:
                result = -1;
                break;
        }
        return result;
    }

    @Override
    public void deletePort(int port) {
        p2PManager.deletePort(port);
    }

    /**
     * Two chained asynchronous steps: a user login, then a node list request issued from the login
     * success callback. Every outcome reaches l exactly once, either as a device list or as an
     * error code.
     */
    @Override
    public void getDeviceList(String account, String password, boolean isFilter, LoadListener<List<QvDevice>> l) {
        clientCore.loginServerAtUserId(context, account, password, new HsSdkResponseHandler(new HsSdkResponseHandler.Callback() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("login success");
                clientCore.getNodeList(0, 0, 0, new HsSdkResponseHandler(new HsSdkResponseHandler.Callback() {
                    @Override
                    public void onSuccess(Object res) {
                        ResponseDevList resp = (ResponseDevList) res;
                        // A response without a body is reported as -1 rather than as an empty
                        // list.
                        if (resp.b == null) {
                            l.onResult(new QvResult<List<QvDevice>>(-1));
                            return;
                        }
                        List<DevItemInfo> devList = resp.b.nodes;
                        LogUtil.i("node count = " + devList.size());
                        List<QvDevice> deviceList = new ArrayList<>();
                        Set<String> deviceUIDSet = new HashSet<>();
                        Map<Long, QvDevice> nodeMap = new HashMap<>();
                        // Nodes with parent id 0 become devices and all other nodes become
                        // channels. A channel whose parent has not appeared earlier in the list is
                        // skipped at the nodeMap lookup.
                        for (DevItemInfo item : devList) {
                            if (item.parent_node_id == 0) {
                                // Mode 0 nodes are IP-addressed devices; they are kept only when
                                // isFilter is false, so filtering removes every direct-IP entry.
                                if (item.conn_mode == 0) {
                                    if (!isFilter) {
                                        QvDevice device = new QvDevice();
                                        device.setDevName(item.node_name);
                                        device.setIp(item.ip);
                                        device.setPort(item.port);
                                        device.setUsername(item.dev_user);
                                        device.setPassword(item.dev_passaword);
                                        device.setLanConnect(true);

                                        deviceList.add(device);
                                        nodeMap.put(item.node_id, device);
                                    }
                                } else if (item.conn_mode == 2) {
                                    // The first node for a UID is always kept; later nodes with
                                    // the same UID are kept only when isFilter is false. For
                                    // example, two nodes sharing a umid give one device when
                                    // filtering and two devices otherwise.
                                    if (deviceUIDSet.contains(item.umid)) {
                                        LogUtil.i("repeat device: " + item.umid);
                                        if (!isFilter) {
                                            QvDevice device = new QvDevice();
                                            device.setDevName(item.node_name);
                                            device.setUmid(item.umid);
                                            device.setUsername(item.dev_user);
                                            device.setPassword(item.dev_passaword);
                                            device.setLanConnect(false);

                                            deviceList.add(device);
                                            nodeMap.put(item.node_id, device);
                                        }
                                    } else {
                                        deviceUIDSet.add(item.umid);
                                        LogUtil.i("find new device: uid = " + item.umid + " , node id = " + item.node_id);
                                        QvDevice device = new QvDevice();
                                        device.setDevName(item.node_name);
                                        device.setUmid(item.umid);
                                        device.setUsername(item.dev_user);
                                        device.setPassword(item.dev_passaword);
                                        device.setLanConnect(false);

                                        deviceList.add(device);
                                        nodeMap.put(item.node_id, device);
                                    }
                                }
                            } else {
                                // Channels attach to the device of their parent node, including
                                // duplicates that were kept; parents removed by the filter leave
                                // their channels out too.
                                QvDevice device = nodeMap.get(item.parent_node_id);
                                if (device == null) continue;
                                if (device.getChannelList() == null) device.setChannelList(new ArrayList<QvDevice.Channel>());
                                QvDevice.Channel channel = new QvDevice.Channel(item.dev_ch_no, item.node_name);
                                device.getChannelList().add(channel);
                                // The channel count always mirrors the list size, so after the
                                // third channel of a device channelNum is 3.
                                device.setChannelNum(device.getChannelList().size());
                            }
                        }

                        LogUtil.i("find device count: " + deviceList.size());
                        // Logging only; the list is delivered unchanged afterwards.
                        for (QvDevice device : deviceList) {
                            LogUtil.i("device: uid = " + device.getUmid() + " , channel count = " + device.getChannelNum());
                            if (device.getChannelList() == null) continue;
                            for (QvDevice.Channel channel : device.getChannelList()) {
                                LogUtil.i("channel: name = " + channel.getName() + " ch = " + channel.getChannel());
                            }
                        }

                        l.onResult(new QvResult<>(deviceList));
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtil.i("get device fail: " + i);
                        l.onResult(new QvResult<List<QvDevice>>(-1));
                    }
                }));
            }

            // Login failures map to SDK result codes: 508 becomes 100101001, 406 and 512 become
            // 100100003, and every other code becomes -1.
            @Override
            public void onFail(int i) {
                LogUtil.i("onFail: " + i);
                if (i == 508) {
                    l.onResult(new QvResult<List<QvDevice>>(100101001));
                    return;
                }
                switch (i) {
                    case 406:
                    case 512:
                        l.onResult(new QvResult<List<QvDevice>>(100100003));
                        break;

                    default:
                        l.onResult(new QvResult<List<QvDevice>>(-1));
                        break;
                }
            }
        }));
    }

    @Override
    public void getAlarmList(int pageNo, int pageSize, String deviceIds, int type,
                             List<Integer> alarmTypes, String startTime, String endTime, LoadListener<QvAlarmMsg> l) {

        // With no account there is nothing to fetch, so an empty message with code 0 is returned
        // locally.
        if (SDKConfig.isNoLoginMode()) {  //无账号模式
            QvAlarmMsg msg = new QvAlarmMsg(0, "", "0", Collections.emptyList());
            l.onResult(new QvResult<QvAlarmMsg>(msg));
            return;
        }
        HsWebClient.getInstance().getAlarmList(pageNo, pageSize, deviceIds, type, alarmTypes, startTime, endTime, l);
    }

    @Override
    public void deleteAlarmRecord(List<String> alarmId, SimpleLoadListener listener) {
        // An empty id list is answered with -10004 and no request is made.
        if(!(alarmId.size() > 0)){
            listener.onResult(-10004);
            return;
        }
        HsWebClient.getInstance().deleteAlarmRecord(alarmId, listener);
    }

    @Override
    public void deleteAllAlarmRecord(SimpleLoadListener listener) {
        // Deleting the whole history reuses deleteAlarmRecord with a null id list.
        HsWebClient.getInstance().deleteAlarmRecord(null, listener);
    }

    @Override
    public int alarmTypeHsToQv(int alarmType) {
        return HsCompatHelper.AlarmTypeHsToQv(alarmType);
    }

    @Override
    public int alarmTypeQvToHs(int alarmType) {
        return HsCompatHelper.AlarmTypeQvToHs(alarmType);
    }

    /**
     * The timer fires at once and then every 2 seconds on the io scheduler. Each tick calls
     * getLanOnlineDeviceList(null), which returns early while a search is still running, so ticks
     * never stack searches. It always returns 0.
     */
    @Override
    public int lanSearchDeviceStart() {
        if (isStartLanSearch) return 0;
        isStartLanSearch = true;
        disposableLocalDevice.clear();
        Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableLocalDevice.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        getLanOnlineDeviceList(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        return 0;
    }

    /**
     * Hands out only devices whose IP has not been returned since the last clear. For example, if
     * the first call returns A and B and a later search adds C, the next call returns only C. Two
     * devices sharing one IP yield only the first.
     */
    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        List<QvDevice> listLocalDevInfo = new ArrayList<>();
        for (QvDevice device : localDeviceList) {
            if (!localDeviceOutSet.contains(device.getIp())) {
                localDeviceOutSet.add(device.getIp());
                listLocalDevInfo.add(device);
            }
        }

        QvLanSearchInfo[] ret = new QvLanSearchInfo[listLocalDevInfo.size()];
        for (int i = 0; i < listLocalDevInfo.size(); i++) {
            QvLanSearchInfo bcData = new QvLanSearchInfo();
            QvDevice dev = listLocalDevInfo.get(i);
            bcData.setUid(dev.getUmid());
            bcData.setIpInfo(dev.getIp());
            bcData.setChannel(dev.getChannelNum());
            bcData.setOemId(dev.getOemid());
            bcData.setType(dev.getModel());
            bcData.setMaskInfo(dev.getSubmask());
            bcData.setGateWayInfo(dev.getGateway());
            // Cloud type 2 is written for every entry, matching what getLanOnlineDeviceList sets
            // on each device.
            bcData.setCloudType(2);
            bcData.setStreamPort(dev.getPort());
            bcData.setCgiPort(dev.getCgiPort());
            ret[i] = bcData;
        }
        return ret;
    }

    /**
     * Emptying both collections lets the next lanSearchDeviceGet return every device found after
     * this point.
     */
    @Override
    public void lanSearchDeviceClear() {
        localDeviceList.clear();
        localDeviceOutSet.clear();
    }

    /**
     * Only the polling timer is disposed; a search already running still finishes, notifies its
     * listeners and merges into localDeviceList.
     */
    @Override
    public int lanSearchDeviceStop() {
        int result = 0;
        if (!isStartLanSearch) {
            return result;
        }
        isStartLanSearch = false;
        disposableLocalDevice.clear();
        return result;
    }

    /**
     * Returns at once in three cases: no-login mode, an empty account, or a cached entry for the
     * account. Otherwise it returns a deferred lookup that resolves the auth and relay addresses.
     */
    @Override
    public Observable<PushClientInfo> getClientInfo(AlarmApi alarmApi, int pushType, String account) {

        if (SDKConfig.isNoLoginMode()) {  //无账号模式 直接返回数据
            PushClientInfo info = new PushClientInfo();
            info.setAlarmApi(alarmApi);
            return  Observable.just(info);
        }

        if (TextUtils.isEmpty(account)) { // 非无账号模式 手机平台账号为空
            LogUtil.e("account is null");
            PushClientInfo info = new PushClientInfo();
            info.setAlarmApi(alarmApi);
            return  Observable.just(info);
        }

        // Per-account cache key; for account "user1" it is "user1_" followed by ALARM_CLIENT_ID.
        final String currentClientId =  account  + "_" + SDKVariates.ALARM_CLIENT_ID;
        PushClientInfo info = clientInfoMap.get(currentClientId);

        // A cache hit updates the shared cached object in place, so earlier holders of the same
        // instance see the new push type, platform and alarmApi.
        if (info != null) {
            if (info.getPushType() != pushType) {
                info.setPushType(pushType);
                 // Push types other than 0 and 1 keep the previously stored platform string.
                 if (pushType == 0) {
                    info.setPlatform("getui");
                 } else if (pushType == 1) {
                    info.setPlatform("fcm");
                }
            }
            info.setAlarmApi(alarmApi);
            return Observable.just(info);
        }

        // The lookup runs on each subscription. Until one succeeds and fills clientInfoMap, every
        // subscriber triggers a fresh network lookup.
        return Observable.create(new ObservableOnSubscribe<PushClientInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<PushClientInfo> emitter) throws Exception {

                final PushClientInfo info = new PushClientInfo();
                info.setAlarmApi(alarmApi);
                info.setPushType(pushType);
                if (pushType == 0) {
                    info.setPlatform("getui");
                } else if (pushType == 1) {
                    info.setPlatform("fcm");
                }
                info.setId(currentClientId);
                info.setType(clientType);
                info.setCustom(pushFlag);
                info.setLang(lang);


                // With no auth IP cached for the account, checkHsConnect runs and then runs again
                // from flatMap; only the second result reaches dealWithGetClientInfo.
                if (TextUtils.isEmpty(HsCacheUtil.getInstance().getAuthIp(account))) {
                    HsWebClient.getInstance().checkHsConnect(currentClientId)
                            .flatMap(new Function<PushClientInfo, ObservableSource<PushClientInfo>>() {
                                @Override
                                public ObservableSource<PushClientInfo> apply(PushClientInfo info) throws Exception {
                                    return HsWebClient.getInstance().checkHsConnect(currentClientId);
                                }
                            })
                            .subscribe(dealWithGetClientInfo(info, account, emitter));
                } else {
                    HsWebClient.getInstance().checkHsConnect(currentClientId)
                            .subscribe(dealWithGetClientInfo(info, account, emitter));
                }

            }
        });
    }

    /**
     * The builder's observer finishes the emitter on success and on error alike, so subscribers to
     * getClientInfo never receive onError. On error they get info without addresses and nothing is
     * cached, so the next call looks up again.
     */
    private Observer<PushClientInfo> dealWithGetClientInfo(final PushClientInfo info, final String account,
                                                           final ObservableEmitter<PushClientInfo> emitter) {
        return new Observer<PushClientInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PushClientInfo value) {
                info.setAuthIp(value.getAuthIp());
                info.setAuthPort(value.getAuthPort());
                info.setUstIp(value.getUstIp());
                info.setUstPort(value.getUstPort());
                // The auth address is cached per account; a non-empty cached value makes later
                // lookups take the single-call branch in getClientInfo.
                HsCacheUtil.getInstance().setAuthInfo(account, value.getAuthIp(), value.getAuthPort());

                clientInfoMap.put(info.getId(), info);
                // A non-empty relay address is both cached for the next initSDK and used to start
                // P2P right away.
                if (!TextUtils.isEmpty(value.getUstIp())) {
                    HsCacheUtil.getInstance().setUstInfo(value.getUstIp(), value.getUstPort());
                    p2PManager.initP2P(value.getUstIp(), value.getUstPort());
                }
                emitter.onNext(info);
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.printStackTrace(e);
                emitter.onNext(info);
                emitter.onComplete();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void setAlarmInfo(String id, String url, String token, int deviceNum, int basePort) {

        String ip = "http://" + url + ":" + basePort + "/umeye_api";
        HsWebClient.getInstance().setRecordInfo(ip, id, token, deviceNum);
    }

    @Override
    public void getChannelNum(String devUid, LoadListener<Integer> l) {
        QvDeviceSDK.getInstance().getChannelNum(devUid, l);
    }

    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> l) {
        QvDeviceSDK.getInstance().getChannelNum(device, l);
    }

    /**
     * Old channel count and transparent data are captured before the query. The device is read
     * again afterwards, so any value the query wrote into it shows up as a change.
     */
    @Override
    public void correctDeviceParam(final QvDevice device, final LoadListener<QvDevice> l) {
        final int oldChannelNum = device.getChannelNum();
        final String oldAbilityTransparent = device.getTransparentBasedata();
        getChannelNum(device, new LoadListener<Integer>() {
            @Override
            public void onResult(QvResult<Integer> result) {
                int ret = result.getCode();
                if (ret == 0) {
                    int channelNum = result.getResult();
                    String transparentBasedata = device.getTransparentBasedata();
                    LogUtil.d("correctDeviceParam success " + " uid = " + device.getUmid()
                            + ", cgiScheme = " + device.getCgiScheme()
                            + ", cgiType = " + device.getCgiType()
                            + ", oldChannelNum = " + oldChannelNum
                            + ", newChannelNum = " + channelNum
                            + ", oldTransParentData = " + oldAbilityTransparent
                            + ", newTransparentData = " + transparentBasedata);
                    // Nothing is updated when both values are unchanged; the listener still
                    // receives the device.
                    if (oldChannelNum != channelNum || !oldAbilityTransparent.equals(transparentBasedata)) {
                        device.setChannelNum(channelNum);
                        // Local direct devices update their IP-device cache and notify pages
                        // immediately; other devices are re-reported with updateHsDevice, and
                        // pages are notified only if that succeeds.
                        if (device.isLocalMode()) {
                            // 本地直连模式下

                            // 需要更新缓存
                            QvOpenSDK.getInstance().updateIpDeviceInfo(device, false, null);

                            // 通知页面通道号改变
                            QvOpenSDK.getInstance().notifyDeviceInfoChange(device);
                        } else {
                            // 其它情况需要重新上报

                            // 更新缓存
                            QvOpenSDK.getInstance().updateHsDevice(device, new SimpleLoadListener() {
                                @Override
                                public void onResult(int ret) {
                                    if (ret == 0) {
                                        // 通知页面通道号改变
                                        QvOpenSDK.getInstance().notifyDeviceInfoChange(device);
                                    } else {
                                        // 检查不通过 从已检测列表移除
                                        SDKVariates.getCheckedDevUidList().remove(device.getUmid());
                                    }
                                }
                            });
                        }
                    }
                    // Called without waiting for updateHsDevice, so the caller may get the device
                    // before the re-report finishes.
                    l.onResult(new QvResult<>(device));
                } else {
                    // 检查未通过 从已检测列表移除
                    LogUtil.e("correctDeviceParam fail " + " uid = " + device.getUmid() + ", ret = " + ret);
                    // A failed query takes the UID out of the checked list, so the device no
                    // longer counts as checked.
                    SDKVariates.getCheckedDevUidList().remove(device.getUmid());
                    l.onResult(new QvResult<QvDevice>(ret));
                }
            }
        });
    }

    /**
     * Coalesces concurrent calls. The listener is queued first, and if a search is already running
     * the call returns; that running search then answers every queued listener. A null listener
     * (the polling timer) only triggers a search.
     */
    @Override
    public void getLanOnlineDeviceList(final LoadListener<List<QvDevice>> l) {
        if (l != null) {
            lanSearchCallback.add(l);
        }
        synchronized (this) {
            if (isSearching) {
                LogUtil.i("searching...");
                return;
            }
            isSearching = true;
        }
        Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
            @Override
            public void subscribe(ObservableEmitter<List<QvDevice>> e) throws Exception {
                List<QvDevice> list = new ArrayList<>();
                // Up to count results are read by index, and StopSearchDev runs after every
                // completed pass, including passes that find zero devices.
                int count = playerClient.StartSearchDev(10);
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        TSearchDev dev = playerClient.SearchDevByIndex(i);
                        QvDevice d = new QvDevice();
                        d.setCloudType(2);
                        d.setUmid(dev.sDevId);
                        d.setIp(dev.sIpaddr_1);
                        d.setUsername(dev.sDevUserName);
                        d.setChannelNum(dev.usChNum);
                        d.setOemid(dev.sCustomFlag);
                        d.setModel(dev.sDevModel);
                        d.setSubmask(dev.sNetmask_1);
                        d.setGateway(dev.sGateway_1);
                        // Ports are fixed at 34567 and 80 for every found device rather than read
                        // from the search result.
                        d.setPort(34567);
                        d.setCgiPort(80);
                        list.add(d);
                    }
                }
                playerClient.StopSearchDev();
                // Results are merged into localDeviceList before listeners are called, so
                // lanSearchDeviceGet can already see them when callbacks run.
                setLocal(list);
                e.onNext(list);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<QvDevice> value) {
                        // Listeners run on the main thread, and the queue is cleared before
                        // isSearching is reset so the next search starts with an empty queue.
                        QvResult<List<QvDevice>> result = new QvResult<>(value);
                        for (LoadListener<List<QvDevice>> ll : lanSearchCallback) {
                            ll.onResult(result);
                        }
                        lanSearchCallback.clear();
                        isSearching = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        // A failed search answers every waiting listener with -1 and frees the
                        // search slot, just as the success path does.
                        QvResult<List<QvDevice>> result = new QvResult<>(-1);
                        for (LoadListener<List<QvDevice>> ll : lanSearchCallback) {
                            ll.onResult(result);
                        }
                        lanSearchCallback.clear();
                        isSearching = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deduplicates by UID with a linear scan of the stored list. A UID already stored keeps its
     * first-recorded entry, so a later IP for that UID is not picked up.
     */
    private void setLocal(List<QvDevice> list) {
        LogUtil.i("get lan device ret " + list.size());

        for (QvDevice device : list) {
            boolean hasExist = false;
            for (QvDevice dev : localDeviceList) {
                if (dev.getUmid().equals(device.getUmid())) {
                    hasExist = true;
                    break;
                }
            }

            if (!hasExist) {
                localDeviceList.add(device);
            }
        }
    }

    private void initHsSDK() {
        LogOut.isShow = true;
        NewAllStreamParser.SetVendorClientFlag("tdks", "tiandikuanshi");
        // The second argument counts the comma-separated parts of OEM_ID; for example, "a,b" gives
        // 2.
        ClientCore.setClientCustomFlag(SDKVariates.OEM_ID, SDKVariates.OEM_ID.split(",").length);
        // The stream parser is created only once, so repeated initSDK calls keep the existing
        // parser.
        if (playerClient.Newstreamparser == null) {
            playerClient.Newstreamparser = new NewAllStreamParser();
        }
        ClientCore.isSuportLocalAlarmPush = true;
        NewAllStreamParser.in_usLocalDevUdp = false;
        // Registers the service host with address, service port, client id, lang and pushFlag,
        // which is why pushFlag must already be set.
        clientCore.setupHost(context, getAddress(), getServicePort(), SDKVariates.ALARM_CLIENT_ID, lang, pushFlag, "1", "");

        // For every address other than this one literal host, the vendor flag is applied a second
        // time after setupHost.
        if (!"api.service.example".equals(getAddress())) {
            LogUtil.i("sDevVendorFlag", "sDevVendorFlag: tdks");
            NewAllStreamParser.SetVendorClientFlag("tdks", "tiandikuanshi");
        }
        HsWebClient.getInstance().setHost(getAddress());
    }

    /**
     * Any previous pump is disposed first, so repeated initSDK calls never leave two polling loops
     * running.
     */
    private void startLog() {
        if (disposableLog != null && !disposableLog.isDisposed()) {
            disposableLog.dispose();
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                ClientCore clientCore = ClientCore.getInstance();
                // A blocking loop on its own thread; it exits only once the subscription is
                // disposed by release or by a later startLog.
                while (!emitter.isDisposed()) {
                    String log = clientCore.CLTLogData(1000);
                    if (!TextUtils.isEmpty(log)) {
                        LogUtil.i("Compat_HS_P2P", log);
                        // Lines carrying this status-reply marker restart the P2P status query,
                        // but only when filter.filter() returns false.
                        if (log.contains("接收到服务器查询设备状态应答消息")) {
                            if(!filter.filter()){
                                p2PManager.startDeviceStatusQuery();
                            }
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is stored as soon as the loop subscribes, so release can
                        // stop it even before any log line arrives.
                        disposableLog = d;
                    }

                    @Override
                    public void onNext(Integer value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean isCompat() {
        return true;
    }

}
