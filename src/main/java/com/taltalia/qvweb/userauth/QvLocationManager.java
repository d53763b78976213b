/*
 * Tracks the region the client is connected to and the region its IP belongs to, and resolves
 * per-region service URLs cached in SpUtil. init loads the stored IP region and registers a query
 * listener on the P2P manager. Each query result then updates the IP region, the re-search delay
 * bounds and the cached URL, and notifies listeners when that URL changed. For type 0 in the
 * connected region it also repoints DownChannelManager. switchToTargetGroup chooses a region,
 * persists it, and either hands DownChannelManager the cached URL or asks the P2P manager for an
 * address. Until init runs, currentIpRegionId stays 0 and no query result is handled here.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.taltalia.p2p.QvP2PManager;
import com.taltalia.p2p.QvQueryServiceCallback;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class QvLocationManager {

    /**
     * Listeners are called in registration order, and only when a query result changes the cached
     * URL. A listener added twice is called twice.
     */
    private List<OnServiceInfoChangeListener> onServiceInfoChangeListenerList = new ArrayList<>();
    /**
     * -1 means no region chosen yet. While it stays negative, the first query result switches to
     * that result's group.
     */
    private int currentConnectRegionId = -1;
    /**
     * Read from SpUtil in init. switchToTargetGroup(0) uses it when positive, keeps the connected
     * region when 0, and triggers a service query when negative.
     */
    private int currentIpRegionId; // local region id
    /**
     * Built through DataUtil.setIntState; init adds types 0 and 1. It is ignored unless
     * SDKConfig.isP2PV2() is true.
     */
    private int typeMask; // mask for query service
    /**
     * Non-null and not disposed while a delayed re-search is scheduled. Further
     * researchCurrentService calls then only merge their type bit.
     */
    private Disposable reDisposable;
    /**
     * Types requested since the last re-search was sent; cleared to 0 once the query goes out.
     */
    private int reSearchTypeMask;
    /**
     * Time in ms when the last re-search was scheduled; 0 means none yet, so the first one runs
     * without delay.
     */
    private long reSearchLastTime;
    /**
     * Bounds for the random re-search delay, in ms. Query results replace them only with values of
     * at least 10 000 and 5 000.
     */
    private long reSearchMaxTime = 10 * 1000;
    private long reSearchMinTime = 5 * 1000;

    private QvLocationManager() {
    }

    /**
     * The holder class is initialised on first access, so the single instance is created lazily by
     * the JVM.
     */
    public static QvLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    public void addOnServiceInfoChangeListener(OnServiceInfoChangeListener onServiceInfoChangeListener) {
        onServiceInfoChangeListenerList.add(onServiceInfoChangeListener);
    }

    public void removeOnServiceInfoChangeListener(OnServiceInfoChangeListener onServiceInfoChangeListener) {
        onServiceInfoChangeListenerList.remove(onServiceInfoChangeListener);
    }

    public void addQueryServiceType(int type) {
        typeMask = DataUtil.setIntState(typeMask, type, true);
    }

    public void removeQueryServiceType(int type) {
        typeMask = DataUtil.setIntState(typeMask, type, false);
    }

    public int getTypeMask() {
        // Outside P2P v2 the fixed mask 7 is returned, whatever types were added.
        return SDKConfig.isP2PV2() ? typeMask : 7;
    }

    public int getCurrentIpRegionId() {
        return currentIpRegionId;
    }

    public int getLastRegionId() {
        return SpUtil.getInstance().getLastConnectRegionId();
    }

    public void switchToCurrent() {
        LogUtil.i("switchToCurrent: " + currentConnectRegionId + " " + currentIpRegionId);
        // With currentIpRegionId 0, switchToTargetGroup(0) would fall back to the connected region
        // and change nothing, so the check only skips a redundant call.
        if (currentConnectRegionId != currentIpRegionId) {
            switchToTargetGroup(currentIpRegionId);
        }
    }

    public String getServiceUrl(int serviceType, int regionId) {
        return SpUtil.getInstance().getServiceUrl(regionId, serviceType);
    }

    public String getCurrentUrl(int serviceType) {
        return getServiceUrl(serviceType, currentConnectRegionId);
    }

    /**
     * Target 0 means "the IP region". For example, with currentIpRegionId 3 and connected -1,
     * regionId becomes 3, is persisted, and the type-0 URL for region 3 is looked up. Any non-zero
     * target is used as given.
     */
    public void switchToTargetGroup(int target) {
        LogUtil.i("switchToTargetGroup: " + target, " ,current: " + currentConnectRegionId);
        int regionId = 0;
        if (target == 0) {
            LogUtil.i("currentIpRegionId: " + currentIpRegionId);
            regionId = currentIpRegionId;
            if (regionId > 0) {
                LogUtil.i("target group change: " + regionId);
            } else if (regionId == 0) {
                // Falling back to the connected region makes the equality check below return
                // early.
                regionId = currentConnectRegionId;
                LogUtil.i("target group change current: " + regionId);
            } else {
                // IP region not known yet: query the service and wait for the result.
                researchService(0);
                return;
            }
        } else {
            regionId = target;
        }

        // Returning here keeps DownChannelManager from being restarted for the region it already
        // uses.
        if (currentConnectRegionId == regionId) return;

        currentConnectRegionId = regionId;
        // Persisted before the URL lookup, so getLastRegionId reflects the switch even when no URL
        // is cached.
        SpUtil.getInstance().setLastConnectRegionId(regionId);
        String url = getServiceUrl(0, currentConnectRegionId);
        if (!TextUtils.isEmpty(url)) {
            DownChannelManager.getInstance().changeService(url, currentConnectRegionId);
        } else {
            // With no cached type-0 URL, the down channel is cleared and stopped, and an account
            // address query is issued. Its return code is only logged.
            DownChannelManager.getInstance().clearService();
            DownChannelManager.getInstance().stop();
            int ret = SDKVariates.getP2PManager().queryAccountServiceAddress(regionId);
            LogUtil.i("query ret: " + ret);
        }
    }

    public int getCurrentRegionId() {
        return currentConnectRegionId;
    }

    /**
     * The type bit is merged first, so a request made while UST is not connected, or while a timer
     * is pending, is still included in the next re-search. The delay is a random value between the
     * bounds. It is skipped if more than that value has passed since the last scheduling. For
     * example, with bounds 5000–10000 and a random 7000, a call 3000 ms after the previous one
     * waits 7000 ms.
     */
    public void researchCurrentService(int type) {
        LogUtil.i("researchCurrentService type: " + type);
        reSearchTypeMask = DataUtil.setIntState(reSearchTypeMask, type, true);
        if (!SDKVariates.getP2PManager().isConnectUst()) {
            LogUtil.i("wait connect ust...");
            return;
        }
        if (reDisposable != null && !reDisposable.isDisposed()) return;

        // Captured before the timestamp update. The very first re-search sends the full
        // getTypeMask instead of the accumulated types.
        boolean isReSearched = reSearchLastTime > 0;
        long minTime = getRandomValue(reSearchMinTime, reSearchMaxTime);
        long delayTime = System.currentTimeMillis() - reSearchLastTime > minTime ? 0 : minTime;
        reSearchLastTime = System.currentTimeMillis();
        LogUtil.i("reSearch wait time: " + delayTime);
        Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so the pending check above can see that a timer is still running.
                        reDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Cleared before querying so a request arriving after this point can
                        // schedule a new timer.
                        reDisposable = null;
                        if (isReSearched) {
                            researchService(currentConnectRegionId, reSearchTypeMask);
                        } else {
                            researchService(currentConnectRegionId, getTypeMask());
                        }
                        reSearchTypeMask = 0;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the accumulated types are kept for the next attempt.
                        reDisposable = null;
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void researchService(int target) {
        researchService(target, getTypeMask());
    }

    private void researchService(int target, int mask) {
        LogUtil.i("researchService: " + target + " ,mask: " + mask);
        SDKVariates.getP2PManager().queryServiceAddress(mask, target);
    }

    private long getRandomValue(long min, long max) {
        // Yields a value in [min, max]. For example, min 5000, max 10000 and Math.random() 0.4
        // give 7000. If max were below min, the clamps return max.
        return Math.min(Math.max(min, (long) (Math.random() * (max - min) + min)), max);
    }

    public void queryTargetService(int target, int mask, final QvQueryServiceCallback callback) {
        // Passes an explicit type mask and a raw callback straight to the P2P manager, without
        // consulting the URL cache.
        SDKVariates.getP2PManager().queryServiceAddress(mask, target, callback);
    }

    /**
     * The overload taking a LoadListener treats its second argument as a single service type, not
     * a mask.
     */
    public void getCurrentIpService(int type, final LoadListener<String> callback) {
        int target = currentIpRegionId;
        queryTargetService(target, type, callback);
    }

    public void getCurrentService(int type, final LoadListener<String> callback) {
        int target = currentConnectRegionId;
        queryTargetService(target, type, callback);
    }

    public Observable<String> getCurrentService(int type) {
        int target = currentConnectRegionId;
        return queryTargetService(target, type);
    }

    public void queryTargetService(final int target, final int type, final LoadListener<String> callback) {
        // The cache is checked first; on a hit the callback runs synchronously with the stored
        // URL.
        final String url = getServiceUrl(type, target);
        if (!TextUtils.isEmpty(url)) {
            callback.onResult(new QvResult<>(url));
        } else {
            // Builds a mask with only this type's bit, so the query asks for just one service.
            int mask = DataUtil.setIntState(0, type, true);
            queryTargetService(target, mask, new QvQueryServiceCallback() {
                @Override
                public void onQuery(QvServerInfo[] qvServerInfos) {
                    // The reply is accepted only if its first entry is for the requested type and
                    // has an address. Otherwise the callback gets error code -10022 and nothing is
                    // cached.
                    if (qvServerInfos == null || qvServerInfos.length < 1 || qvServerInfos[0].getType() != type || !qvServerInfos[0].haveAddress()) {
                        callback.onResult(new QvResult<>(-10022));
                    } else {
                        String address = qvServerInfos[0].getHttpsAddress();
                        // Cached so later lookups for this region and type skip the query.
                        SpUtil.getInstance().setServiceUrl(target, type, address);
                        callback.onResult(new QvResult<>(address));
                    }
                }
            });
        }
    }

    public Observable<String> queryTargetService(final int target, final int type) {
        // Wraps the callback lookup: it emits one URL then completes, or errors with the result
        // code. It subscribes on the io scheduler.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                queryTargetService(target, type, new LoadListener<String>() {
                    @Override
                    public void onResult(QvResult<String> result) {
                        if (result.retSuccess()) {
                            e.onNext(result.getResult());
                            e.onComplete();
                        } else {
                            EmitterUtils.onError(e, result.getCode());
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    public void clearCache() {
        // Only the stored value is reset. The in-memory currentIpRegionId is untouched until the
        // next init reads storage.
        SpUtil.getInstance().setAddressGroupId(0);
    }

    public void init() {
        currentIpRegionId = SpUtil.getInstance().getAddressGroupId();
        addQueryServiceType(0);
        addQueryServiceType(1);
        SDKVariates.getP2PManager().setOnServiceQueryListener(new QvP2PManager.OnServiceQueryListener() {
            @Override
            public void onQuery(final QvServerInfo info) {
                if (info == null) return;

                // A positive reported IP group always replaces the current one. A non-positive one
                // is taken only while no positive region is known. For example, a current value of
                // 4 stays 4 when a result reports 0.
                if (info.getCurrentIpGroupId() > 0 || currentIpRegionId <= 0) {
                    if (currentIpRegionId != info.getCurrentIpGroupId()) {
                        currentIpRegionId = info.getCurrentIpGroupId();
                        SpUtil.getInstance().setAddressGroupId(info.getCurrentIpGroupId());
                    }
                }

                if (info.getReSearchMaxTime() >= 10 * 1000) {
                    reSearchMaxTime = info.getReSearchMaxTime();
                }

                if (info.getReSearchMinTime() >= 5 * 1000) {
                    reSearchMinTime = info.getReSearchMinTime();
                }

                RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
                    @Override
                    public void onWait() {
                        LogUtil.i("ADDRESS_CURRENT_IP_GROUP_ID=======> " + info.getCurrentIpGroupId());
                        String httpsUrl;
                        if (!TextUtils.isEmpty(info.getHttpsAddress()))
                            httpsUrl = info.getHttpsAddress();
                        else
                            httpsUrl = "https://" + info.getHttpsUrl() + ":" + info.getHttpsPort() + "/";

                        // A type-0 result for the connected region repoints the down channel even
                        // when the URL is unchanged.
                        if (info.getType() == 0 && info.getGroupId() == currentConnectRegionId) {
                            DownChannelManager.getInstance().changeService(httpsUrl, info.getGroupId());
                        }

                        String oldUrl = SpUtil.getInstance().getServiceUrl(info.getGroupId(), info.getType());
                        // Objects.equals tolerates a missing cached URL, so the first URL for a
                        // region and type counts as a change and notifies listeners.
                        if (!Objects.equals(httpsUrl, oldUrl)) {
                            SpUtil.getInstance().setServiceUrl(info.getGroupId(), info.getType(), httpsUrl);
                            for (OnServiceInfoChangeListener onServiceInfoChangeListener : onServiceInfoChangeListenerList) {
                                onServiceInfoChangeListener.onChange(info.getType(), info.getGroupId(), httpsUrl);
                            }
                        }
                        // While no region is connected yet, the first result's group becomes the
                        // connected region.
                        if (currentConnectRegionId < 0) {
                            switchToTargetGroup(info.getGroupId());
                        }
                    }
                });
            }
        });
    }

    private static class SingletonHolder {
        private static final QvLocationManager instance = new QvLocationManager();
    }

    /**
     * Called with the service type, the region group and the new URL after a query result changes
     * the cached address.
     */
    public interface OnServiceInfoChangeListener {
        void onChange(int type, int groupId, String newUrl);
    }
}
