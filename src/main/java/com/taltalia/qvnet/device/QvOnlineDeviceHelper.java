/*
 * Keeps a polled online status for every registered device id or IP address and pushes each change
 * to registered listeners. Callers register ids with addQuery or addQueryList, which split them
 * between the native p2p query and the compat manager's HS query, and register IPs with
 * addIpQueryList; start then runs a once-per-second tick off the main thread. Each tick may run a
 * LAN search window, ages out old LAN sightings, reads p2p and HS states, and merges them into one
 * status code per key in onlineBeanMap. It emits only keys whose code changed or whose LAN record
 * changed, and observers receive them on the Android main thread. Connection flags kept between
 * ticks make the tick re-add every query when the p2p or HS link comes back, and stop disposes the
 * tick and halts LAN search.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * One process-wide instance; every field below is shared between the tick thread and whatever
 * threads call the public methods.
 */
public class QvOnlineDeviceHelper {
    /**
     * Serialises starting, stopping and reading the native LAN search, so lanSearchGet on the tick
     * thread never overlaps a start or stop from lanSearchReset or stop.
     */
    private static final Object LOCK_LAN_SEARCH = new Object();
    private static final int QUERY_COUNT = 5;
    /**
     * Ids polled through the native p2p query. Copy-on-write lets the tick iterate while callers
     * add or remove ids.
     */
    private final List<String> queryList = new CopyOnWriteArrayList<>();
    /**
     * Ids polled through the compat manager's device status query instead of the native p2p query.
     */
    private final List<String> queryHsList = new CopyOnWriteArrayList<>();
    private final List<DeviceOnlineStatusListener> deviceOnlineStatusListenerList = new CopyOnWriteArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays null until the first addIpQueryList call, which is why the tick checks it for null
     * before iterating.
     */
    private List<String> queryIpList;
    /**
     * Whether the HS service was connected on the last tick. A change from false to true makes the
     * tick re-add every HS id.
     */
    private boolean isConnectHs = false;
    /**
     * Whether UST was connected on the last tick. The tick re-adds all p2p ids whenever this is
     * false while UST is connected.
     */
    private boolean isConnectP2p = false;
    /**
     * One status object per device id and per IP, both kept in the same map. Listeners receive
     * these same objects, which the tick then changes in place.
     */
    private final Map<String, QvDeviceOnlineStatus> onlineBeanMap = Collections.synchronizedMap(new HashMap<String, QvDeviceOnlineStatus>());
    /**
     * LAN sightings keyed by device id, used to merge LAN presence into the p2p status.
     */
    private final Map<String, QvLanSearchInfo> localDevicesMap = Collections.synchronizedMap(new HashMap<String, QvLanSearchInfo>());
    /**
     * The same LAN sightings keyed by IP address, used for the entries added through
     * addIpQueryList.
     */
    private final Map<String, QvLanSearchInfo> localDevicesMap2 = Collections.synchronizedMap(new HashMap<String, QvLanSearchInfo>());
    /**
     * Counts ticks so that every third tick clears the LAN search results.
     */
    private int queryCount = 0;
    /**
     * Set by clearLocalDevice and consumed by the next tick, which empties both LAN maps.
     */
    private boolean needClearLocalRecord = false;
    /**
     * Number of remaining ticks that run a LAN search. Each tick lowers it by one until it reaches
     * zero.
     */
    private int lanSearchTime = 0;
    /**
     * Keys whose LAN record changed during this tick. They are emitted even if their status code
     * stays the same, and the set is emptied at the end of the tick.
     */
    private final Set<String> needCallbackList = new HashSet<>();
    /**
     * Ensures start registers the UST connection listener only once, however many times it is
     * called.
     */
    private boolean isSetUstConnectCallback = false;

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final QvOnlineDeviceHelper instance = new QvOnlineDeviceHelper();
    }

    private QvOnlineDeviceHelper() {
    }

    public static QvOnlineDeviceHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void addOnlineListener(DeviceOnlineStatusListener listener) {
        deviceOnlineStatusListenerList.add(listener);
    }

    public void removeOnlineListener(DeviceOnlineStatusListener listener) {
        deviceOnlineStatusListenerList.remove(listener);
    }

    /**
     * Registers one id for polling. A repeated id is ignored for the query lists, but its known
     * status is still delivered again.
     */
    public void addQuery(final String uid, boolean isHS) {
        if (isHS) {
            if (!queryHsList.contains(uid)) {
                queryHsList.add(uid);

                if (isConnectHs) {
                    LogUtil.i("add query hs: " + uid);
                    SDKVariates.getCompatManager().addDeviceStatusQuery(uid);
                }

                // Called for every newly added HS id, whether or not the service is connected yet.
                SDKVariates.getCompatManager().startDeviceStatusQuery();
            }
        } else {
            if (!queryList.contains(uid)) {
                queryList.add(uid);
                // When p2p is down, the id waits in queryList. The tick adds the whole list in one
                // call once UST reports connected.
                if (isConnectP2p) {
                    LogUtil.i("add query: " + uid);
                    QvJniApi.addDevStateQuery(uid);
                }
            }
        }

        // Re-deliver a known status to the listeners
        final QvDeviceOnlineStatus onlineBean = onlineBeanMap.get(uid);
        // Listeners get the current object for an id they start watching, without waiting for the
        // next change. The call goes through RxJavaUtils.Wait with a zero delay.
        if (onlineBean != null) {
            RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                @Override
                public void onWait() {
                    for (DeviceOnlineStatusListener listener : deviceOnlineStatusListenerList) {
                        listener.onChange(onlineBean);
                    }
                }
            });
        }

        // A first-time id gets a placeholder with status -1. The tick then emits it only when its
        // computed code differs from -1.
        if (onlineBeanMap.get(uid) == null) {
            onlineBeanMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
        }
    }

    /**
     * Batch form of addQuery. New p2p ids are sent to the native query in a single array call
     * instead of one call per id.
     */
    public void addQueryList(List<QvDevice> beans) {
        if (beans == null) {
            return;
        }

        List<String> lanQueryList = new ArrayList<>();
        List<String> hsQueryList = new ArrayList<>();
        for (QvDevice bean : beans) {
            final String uid = bean.getUmid();
            if (bean.isHsDevice()) {
                if (!queryHsList.contains(uid)) {
                    queryHsList.add(uid);
                    // HS ids are only collected while the service is connected. Otherwise the tick
                    // adds the whole HS list once it connects.
                    if (isConnectHs) {
                        hsQueryList.add(uid);
                    }
                }
            } else {
                if (!queryList.contains(uid)) {
                    queryList.add(uid);
                    // Every new p2p id is collected, but the batch is sent only if p2p is
                    // connected at this moment.
                    lanQueryList.add(uid);
                }
            }

            // Re-deliver a known status to the listeners
            final QvDeviceOnlineStatus onlineBean = onlineBeanMap.get(uid);
            if (onlineBean != null) {
                RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        for (DeviceOnlineStatusListener listener : deviceOnlineStatusListenerList) {
                            listener.onChange(onlineBean);
                        }
                    }
                });
            }

            if (onlineBeanMap.get(uid) == null) {
                onlineBeanMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
            }
        }

        int lanQueryCount = lanQueryList.size();
        if (isConnectP2p && lanQueryCount > 0) {
            String[] lanQueryArray = new String[lanQueryCount];
            lanQueryList.toArray(lanQueryArray);
            QvJniApi.addDevStateQuery(lanQueryArray);
        }

        int hsQueryCount = hsQueryList.size();
        if (isConnectHs && hsQueryCount > 0) {
            for (String uid : hsQueryList) {
                SDKVariates.getCompatManager().addDeviceStatusQuery(uid);
            }

            SDKVariates.getCompatManager().startDeviceStatusQuery();
        }
    }

    /**
     * Registers IP addresses whose status comes only from LAN sightings: 1 when the IP was seen
     * and -1 when it was not. Their status entries share onlineBeanMap with the device ids.
     */
    public void addIpQueryList(List<String> ipList) {
        if (queryIpList == null) {
            queryIpList = new CopyOnWriteArrayList<>();
        }

        for (String ip : ipList) {
            if (!queryIpList.contains(ip)) {
                queryIpList.add(ip);
            }

            // Re-deliver a known status to the listeners
            final QvDeviceOnlineStatus onlineBean = onlineBeanMap.get(ip);
            if (onlineBean != null) {
                RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        for (DeviceOnlineStatusListener listener : deviceOnlineStatusListenerList) {
                            listener.onChange(onlineBean);
                        }
                    }
                });
            }

            if (onlineBeanMap.get(ip) == null) {
                onlineBeanMap.put(ip, new QvDeviceOnlineStatus(ip, -1));
            }
        }
    }

    /**
     * Opens a three-tick LAN window. Ticks start at 3, 2 and 1 and search; the fourth tick sees 0
     * and stops the search.
     */
    public void setLanSearchTime() {
        setLanSearchTime(3);
    }

    public void setLanSearchTime(int lanSearchTime) {
        LogUtil.i("setLanSearchTime: " + lanSearchTime);
        this.lanSearchTime = lanSearchTime;
    }

    /**
     * Only drops the id from the polling list. Its entry in onlineBeanMap stays, so
     * getOnlineStatus still returns the last value.
     */
    public void removeQuery(String uid, boolean isHS) {
        if (isHS) {
            queryHsList.remove(uid);
        } else {
            queryList.remove(uid);
        }
    }

    /**
     * Empties the id lists, statuses and LAN maps, and clears the native p2p query. queryIpList is
     * kept, so its IPs get fresh -1 entries on the next tick.
     */
    public void clearDevStateQuery() {
        queryList.clear();
        queryHsList.clear();
        onlineBeanMap.clear();
        localDevicesMap.clear();
        localDevicesMap2.clear();
        QvJniApi.clearDevStateQuery();
    }

    /**
     * Returns the live object that the tick changes, not a snapshot, or null for a key that was
     * never registered.
     */
    public QvDeviceOnlineStatus getOnlineStatus(String uid) {
        return onlineBeanMap.get(uid);
    }

    /**
     * When a clear is pending, polls every 200 ms, up to 20 times (about four seconds), for the
     * tick to empty the maps. An interrupt ends the wait early.
     */
    public Map<String, QvLanSearchInfo> getLocalDevices() {
        if (needClearLocalRecord) {
            for (int i = 0; i < 20; i++) {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    break;
                }
                if (!needClearLocalRecord) {
                    break;
                }
            }
        }

        // The copy is taken while holding the synchronized map's own lock, so the tick cannot
        // change the map in the middle of the copy.
        synchronized (localDevicesMap) {
            return new HashMap<>(localDevicesMap);
        }
    }

    /**
     * Starts the polling tick. The UST listener only resets isConnectP2p, so actual re-querying
     * always happens inside the tick.
     */
    public void start() {
        LogUtil.i("start");

        if (!isSetUstConnectCallback) {
            isSetUstConnectCallback = true;
            //Ust连接状态回调
            SDKVariates.getP2PManager().setOnUstConnectListener(new QvP2PManager.OnUstConnectListener() {
                @Override
                public void onStatusChange(boolean connected) {
                    if (connected) {
                        LogUtil.i("ust connected");
                        // Forces the p2p queries to be re-added on the next tick
                        isConnectP2p = false;
                    } else {
                        LogUtil.i("ust disconnect");
                    }
                }
            });
        }


        // The tick fires every 1000 ms. Each tick's work runs as an inner Observable inside
        // flatMap and emits changed statuses with onNext.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<QvDeviceOnlineStatus>>() {
                    @Override
                    public ObservableSource<QvDeviceOnlineStatus> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceOnlineStatus>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceOnlineStatus> subscriber) throws Exception {
                                // Counted before any work, so the clear on every third tick
                                // follows ticks rather than LAN windows.
                                queryCount++;
                                boolean needLan = lanSearchTime > 0;

                                // While the window is open, start is called again on every tick.
                                // Once it closes, stop is called on every tick.
                                if (needLan) {
                                    lanSearchStart();
                                } else {
                                    lanSearchStop();
                                }

                                // Runs before the LAN results are read, so sightings gathered in
                                // this same tick survive the clear.
                                if (needClearLocalRecord) {
                                    needClearLocalRecord = false;
                                    localDevicesMap.clear();
                                    localDevicesMap2.clear();
                                    LogUtil.i("clear local cache");
                                }

                                if (needLan) {
                                    //局域网搜索
                                    QvLanSearchInfo[] deviceList;
                                    // Reads native batches until one comes back empty, so a burst
                                    // of replies is fully drained within one tick.
                                    while (true) {
                                        synchronized (LOCK_LAN_SEARCH) {
                                            deviceList = QvJniApi.lanSearchGet();
                                        }

                                        dealWithLocalDevice(deviceList);

                                        if (deviceList.length > 0) {
                                            continue;
                                        }

                                        break;
                                    }

                                    // The compat manager's results are read once per tick, not
                                    // drained in a loop.
                                    deviceList = SDKVariates.getCompatManager().lanSearchDeviceGet();
                                    dealWithLocalDevice(deviceList);
                                }

                                //更新搜到局域网的设备记录列表
                                if (needLan) {
                                    List<String> removeList = null;
                                    QvLanSearchInfo info;
                                    synchronized (localDevicesMap) {
                                        for (String key : localDevicesMap.keySet()) {
                                            info = localDevicesMap.get(key);
                                            if (info == null) {
                                                continue;
                                            }
                                            // A sighting is set to 10 and lowered to 9 in the same
                                            // tick. If it is never seen again, it reaches 0 and is
                                            // dropped on its tenth LAN tick. Ticks without a LAN
                                            // window do not age it.
                                            info.setCount(info.getCount() - 1);
                                            if (info.getCount() <= 0) {
                                                if (removeList == null) {
                                                    removeList = new ArrayList<>();
                                                }

                                                removeList.add(key);
                                                if (localDevicesMap2.size() > 0) {
                                                    // Keeps the IP-keyed map in step with the id-keyed
                                                    // one, so an IP query also loses the device once it
                                                    // ages out.
                                                    localDevicesMap2.remove(info.getIpInfo());
                                                }
                                            }
                                        }
                                    }

                                    // Keys are removed after the loop so the keySet being iterated
                                    // is not changed during iteration.
                                    if (removeList != null) {
                                        for (String key : removeList) {
                                            localDevicesMap.remove(key);
                                        }
                                    }
                                }


                                //各个设备的p2p状态监测
                                boolean isConnectUst = SDKVariates.getP2PManager().isConnectUst();
                                // Runs on the first tick after UST connects, and again after the
                                // listener resets isConnectP2p.
                                if (isConnectUst && !isConnectP2p && queryList.size() > 0) {
                                    LogUtil.i("add query");
                                    String[] queryArray = new String[queryList.size()];
                                    queryList.toArray(queryArray);
                                    QvJniApi.addDevStateQuery(queryArray);
                                }
                                isConnectP2p = isConnectUst;

                                // IP entries take status 1 and the LAN info when the IP is in
                                // localDevicesMap2; otherwise they take -1 and cleared fields.
                                if (queryIpList != null && queryIpList.size() > 0) {
                                    for (String key : queryIpList) {
                                        if (onlineBeanMap.get(key) == null) {
                                            onlineBeanMap.put(key, new QvDeviceOnlineStatus(key, -1));
                                        }
                                        QvLanSearchInfo info = localDevicesMap2.get(key);
                                        boolean isFindLocal = info != null;
                                        int newStatus = isFindLocal ? 1 : -1;
                                        QvDeviceOnlineStatus onlineBean = onlineBeanMap.get(key);
                                        if (onlineBean == null) {
                                            continue;
                                        }
                                        // Emits on a code change, or when dealWithLocalDevice
                                        // marked the key because its LAN info differed from the
                                        // stored one.
                                        if (onlineBean.getStatus() != newStatus || needCallbackList.contains(key)) {
                                            onlineBean.setStatus(newStatus);
                                            onlineBean.setLocalIp(isFindLocal ? info.getIpInfo() : "");
                                            onlineBean.setLocalPort(isFindLocal ? info.getCgiPort() : 0);
                                            onlineBean.setAdminPasswordSHA256(isFindLocal ? info.getAdminPasswordSHA256() : -1);
                                            onlineBean.setDirectMode(isFindLocal ? info.getDirectMode() : -1);
                                            onlineBean.setType(isFindLocal ? info.getType() : "");
                                            subscriber.onNext(onlineBean);
                                        }
                                    }
                                }

                                //海外版p2p和云海外版器状态查询
                                if (queryHsList.size() > 0) {

                                    // Checked only while at least one HS id is registered, so
                                    // isConnectHs is not updated while the HS list is empty.
                                    boolean isConnectService = SDKVariates.getCompatManager().isConnectService();
                                    if (isConnectService && !isConnectHs) {
                                        LogUtil.i("add query hs");
                                        for (String uid : queryHsList) {
                                            SDKVariates.getCompatManager().addDeviceStatusQuery(uid);
                                        }

                                        SDKVariates.getCompatManager().startDeviceStatusQuery();
                                    }
                                    isConnectHs = isConnectService;


                                    // The compat status maps to 0 when it is 0, 3 when it is
                                    // positive, and -1 when it is negative or the service is down.
                                    for (String uid : queryHsList) {
                                        int newStatus;
                                        if (isConnectHs) {
                                            int status = SDKVariates.getCompatManager().getDeviceStatus(uid);
                                            if (status == 0) {
                                                newStatus = 0;
                                            } else if (status > 0) {
                                                newStatus = 3;
                                            } else {
                                                newStatus = -1;
                                            }
                                        } else {
                                            newStatus = -1;
                                        }

                                        if (onlineBeanMap.get(uid) == null) {
                                            onlineBeanMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
                                        }

                                        QvDeviceOnlineStatus onlineBean = onlineBeanMap.get(uid);
                                        if (onlineBean == null) {
                                            continue;
                                        }
                                        if (onlineBean.getStatus() != newStatus || needCallbackList.contains(uid)) {
                                            onlineBean.setStatus(newStatus);
                                            subscriber.onNext(onlineBean);
                                        }
                                    }
                                }

                                for (String uid : queryList) {
                                    // Reads -1 without calling native code while p2p is
                                    // disconnected, so the status then depends only on LAN
                                    // presence.
                                    int p2pStatus = isConnectP2p ? QvJniApi.devStateQuery(uid) : -1;
                                    // A disposed tick returns at once, skipping the rest of the
                                    // ids, the clearing of needCallbackList and the counter
                                    // updates.
                                    if (subscriber.isDisposed()) {
                                        LogUtil.i("end");
                                        return;
                                    }

                                    QvLanSearchInfo info = localDevicesMap.get(uid);
                                    boolean isFindLocal = info != null;
                                    int newStatus;
                                    // Combine the p2p state with whether the device was found on the LAN
                                    if (p2pStatus >= 0) {
                                        // For example, if devStateQuery returns 1 and the id is in
                                        // localDevicesMap, the code is 4. A return of 0 with no
                                        // LAN sighting gives 0, and -1 with a sighting gives 1.
                                        if (p2pStatus > 0) {
                                            newStatus = isFindLocal ? 4 : 3;
                                        } else {
                                            newStatus = isFindLocal ? 2 : 0;
                                        }
                                    } else {
                                        newStatus = isFindLocal ? 1 : -1;
                                    }

                                    // Creates a -1 placeholder for an id added since the last
                                    // tick, then reads it back before comparing.
                                    QvDeviceOnlineStatus onlineBean = onlineBeanMap.get(uid);
                                    if (onlineBean == null) {
                                        onlineBeanMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
                                    }

                                    onlineBean = onlineBeanMap.get(uid);
                                    if (onlineBean == null) {
                                        continue;
                                    }
                                    if (onlineBean.getStatus() != newStatus || needCallbackList.contains(uid)) {
                                        onlineBean.setStatus(newStatus);
                                        onlineBean.setLocalIp(isFindLocal ? info.getIpInfo() : "");
                                        onlineBean.setLocalPort(isFindLocal ? info.getCgiPort() : 0);
                                        onlineBean.setAdminPasswordSHA256(isFindLocal ? info.getAdminPasswordSHA256() : -1);
                                        onlineBean.setDirectMode(isFindLocal ? info.getDirectMode() : -1);
                                        onlineBean.setType(isFindLocal ? info.getType() : "");
                                        subscriber.onNext(onlineBean);
                                    }
                                }

                                // Cleared only after all three loops have used it, so a changed
                                // record forces exactly one emission per key.
                                needCallbackList.clear();

                                // Every third tick empties both LAN result buffers, so drained
                                // sightings do not pile up between windows.
                                if (queryCount >= 3) {
                                    queryCount = 0;
                                    QvJniApi.lanSearchClear();
                                    SDKVariates.getCompatManager().lanSearchDeviceClear();
                                }

                                // Lowered at the end of the tick, so setLanSearchTime(n) gives
                                // exactly n searching ticks.
                                if (lanSearchTime > 0) {
                                    lanSearchTime--;
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .retry(new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        LogUtil.printStackTrace(throwable);
                        LogUtil.i("retry");
                        return true;
                    }
                })
                .subscribe(new Observer<QvDeviceOnlineStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that stop can dispose the tick through
                        // compositeDisposable.clear.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(QvDeviceOnlineStatus bean) {
                        LogUtil.i("online status uid = " + bean.getUid() + "  status = " + bean.getStatus() + (TextUtils.isEmpty(bean.getLocalIp()) ? "" : (" local ip = " + bean.getLocalIp() + "  local port = " + bean.getLocalPort())));
                        for (DeviceOnlineStatusListener listener : deviceOnlineStatusListenerList) {
                            listener.onChange(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stops LAN search and disposes the tick. Lists, maps and listeners are kept, so a later start
     * resumes with them.
     */
    public void stop() {
        lanSearchStop();
        compositeDisposable.clear();
    }

    /**
     * Starts both the native and the compat manager LAN search under the shared lock.
     */
    public void lanSearchStart() {
        synchronized (LOCK_LAN_SEARCH) {
            QvJniApi.lanSearchStart();
            SDKVariates.getCompatManager().lanSearchDeviceStart();
        }
    }

    public void lanSearchStop() {
        synchronized (LOCK_LAN_SEARCH) {
            QvJniApi.lanSearchStop();
            SDKVariates.getCompatManager().lanSearchDeviceStop();
        }
    }

    /**
     * Restarts both searches only while a window is open. The nested lock is the same monitor,
     * which Java allows to be re-entered.
     */
    public void lanSearchReset() {
        LogUtil.i("lanSearchReset");
        synchronized (LOCK_LAN_SEARCH) {
            if (lanSearchTime > 0) {
                lanSearchStop();
                lanSearchStart();
            }
        }
    }

    /**
     * True for codes 3 and 4, which the tick assigns only when the p2p query or HS query reported
     * a positive state. Unknown keys give false.
     */
    public boolean isP2pOnline(String uid) {
        QvDeviceOnlineStatus onlineStatus = getOnlineStatus(uid);
        if (onlineStatus == null) {
            return false;
        }
        return onlineStatus.getStatus() == 4 ||
                onlineStatus.getStatus() == 3;
    }

    /**
     * Called on the main thread from the tick, and through RxJavaUtils.Wait when an id is added.
     */
    public interface DeviceOnlineStatusListener {
        void onChange(QvDeviceOnlineStatus bean);
    }

    /**
     * Only sets a flag. The maps are emptied on the next tick, and getLocalDevices waits for that.
     */
    public void clearLocalDevice() {
        needClearLocalRecord = true;
    }

    /**
     * Records each valid LAN reply in both maps, keyed by device id and by IP. A null array or
     * null entry is skipped.
     */
    private void dealWithLocalDevice(QvLanSearchInfo[] deviceList) {
        if (deviceList == null) {
            return;
        }

        for (QvLanSearchInfo info : deviceList) {
            if (info == null) {
                LogUtil.i("null");
                continue;
            }

            if (SDKConfig.DEV_MODE) {
                LogUtil.i("find local device", "uid: " + info.getUid() + " ," +
                        "id: " + info.getOemId() + " ," +
                        "ct: " + info.getCloudType() + " ," +
                        "dc: " + info.getDirectMode() + " ," +
                        "ip: " + info.getIpInfo());
            }

            // Replies whose oemId QvDeviceHelper filters out are dropped before they reach either
            // map.
            if (QvDeviceHelper.getInstance().isFilterDevice(info.oemId)) {
                continue;
            }

            // Each sighting restarts its lifetime at 10 LAN ticks; the tick lowers it and drops
            // the entry at zero.
            info.setCount(10);
            String uid = info.getUid();
            QvLanSearchInfo search = localDevicesMap.get(uid);
            // A record that differs from the stored one by equals marks its id, so the tick emits
            // it even if the status code is unchanged.
            if (search != null && !search.equals(info)) {
                needCallbackList.add(uid);
            }
            localDevicesMap.put(uid, info);
            // A later reply from the same IP replaces the earlier entry, so localDevicesMap2 keeps
            // only the latest device seen at each address.
            localDevicesMap2.put(info.getIpInfo(), info);
        }
    }
}
