package com.taltalia.qvweb.userauth;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.api.UserApi;

import java.io.IOException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The down side of the user-auth transport, and the owner of the service's base URL.
 *
 * How a request travels (for QvAuthManager, QvUserAuthCore and anyone else on top):
 * 1. Build the envelope with UserAuthRequestHelper (XML) or UserAuthJsonRequestHelper (JSON); it
 *    comes wrapped in a QvRequestBody.
 * 2. Give it a seq: UpChannelManager.createTask(...) takes a fresh id, and addTask(task) keeps
 *    the task until its reply arrives.
 * 3. Wait for this channel: checkConnect(needLogin, loginListener) emits once the down channel is
 *    open (and, when needLogin, once logged in or after a short grace time).
 * 4. POST it: RetrofitUtil.getUserApi() with UserAuthRequestHelper.getRequestBody(envelope, seq)
 *    (XML), or RetrofitUtil.getUserJsonApi() with UserAuthJsonRequestHelper.getRequestBody(
 *    envelope, seq) (JSON), on the endpoint that SDKConfig.getLoginMode() selects. The POST's own
 *    response is only an acknowledgement.
 * 5. The reply comes here: this class long-polls GET {base}userauth/downchannel and hands each
 *    message body to the OnDownChannelListener given to init; its header carries the request's
 *    seq and result. Messages the server sends on its own (e.g. command get-device-token) carry
 *    no seq.
 * The channel is tied to the up-channel requests by a cookie that the server sets on the first
 * down-channel call; CookieHelper keeps it for all requests made through RetrofitUtil.
 *
 * Base URL: the service URL for the current region (changeService, from QvLocationManager);
 * without one, the address the app configured (QvCore.initParams: SDKVariates.ADDRESS and PORT,
 * saved as SpUtil's local url), as http://host:port/.
 */
public class DownChannelManager {

    private static final long RETRY_DELAY_MS = 3000;
    private static final long NO_URL_WAIT_MS = 500;
    private static final long CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final long LOGIN_GRACE_MS = 3000;

    private Context context;
    private OnDownChannelListener onDownChannelListener;
    private onDownChannelInitListener downChannelInitListener;

    private volatile String serviceUrl;
    private volatile int groupId = -1;
    private volatile boolean isInit;
    private volatile boolean running;
    private volatile boolean connected;
    private final AtomicInteger generation = new AtomicInteger();
    private volatile Call<ResponseBody> currentCall;

    private DownChannelManager() {
    }

    private static class SingletonHolder {
        private static final DownChannelManager instance = new DownChannelManager();
    }

    public static DownChannelManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Keeps the listener that receives every down-channel message and starts the channel.
     */
    public void init(Context context, OnDownChannelListener listener) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.onDownChannelListener = listener;
        start();
    }

    public void setDownChannelInitListener(onDownChannelInitListener listener) {
        this.downChannelInitListener = listener;
    }

    /** True once the channel's first opening has been reported, on the main thread. */
    public boolean isInit() {
        return isInit;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * The base URL requests go to, ending in "/": the current region's service URL, else
     * http://ADDRESS:PORT/ from the saved settings, else "".
     */
    public String getRequestUrl() {
        String url = serviceUrl;
        if (TextUtils.isEmpty(url)) {
            String local = SpUtil.getInstance().getLocalUrl();
            if (TextUtils.isEmpty(local) || local.startsWith("null") || local.startsWith(":")) {
                return "";
            }
            url = local.contains("://") ? local : "http://" + local;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Points the channel at a region's service URL. The channel reopens when the URL changes, or
     * starts when it was stopped.
     */
    public void changeService(String url, int groupId) {
        LogUtil.i("changeService: " + url + " group: " + groupId);
        boolean changed = !TextUtils.equals(url, serviceUrl);
        this.serviceUrl = url;
        this.groupId = groupId;
        if (onDownChannelListener == null) return;
        if (changed || !running) {
            restart();
        }
    }

    public void clearService() {
        serviceUrl = null;
        groupId = -1;
    }

    public synchronized void start() {
        if (running) return;
        running = true;
        final int gen = generation.incrementAndGet();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(gen);
            }
        }, "qv-down-channel-" + gen);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        connected = false;
        generation.incrementAndGet();
        Call<ResponseBody> call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    public synchronized void restart() {
        stop();
        start();
    }

    /**
     * Emits once this channel is open, so a reply to a request sent now can come down. When
     * needLogin is set and the listener says not logged in, it waits up to 3 s more for a login in
     * progress and then emits anyway (the server then answers 100100001). Errors with a
     * TimeoutException when the channel does not open within 15 s.
     */
    public Observable<Long> checkConnect(final boolean needLogin, final OnCheckLoginListener checkLoginListener) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                long begin = System.currentTimeMillis();
                if (!running && onDownChannelListener != null) {
                    start();
                }
                while (!connected) {
                    if (emitter.isDisposed()) return;
                    if (System.currentTimeMillis() - begin > CONNECT_TIMEOUT_MS) {
                        emitter.tryOnError(new TimeoutException("down channel not connected"));
                        return;
                    }
                    Thread.sleep(50);
                }
                if (needLogin && checkLoginListener != null) {
                    long loginBegin = System.currentTimeMillis();
                    while (!checkLoginListener.isLogin() && System.currentTimeMillis() - loginBegin < LOGIN_GRACE_MS) {
                        if (emitter.isDisposed()) return;
                        Thread.sleep(50);
                    }
                }
                emitter.onNext(System.currentTimeMillis() - begin);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private void loop(int gen) {
        LogUtil.i("down channel start: " + gen);
        while (gen == generation.get()) {
            String base = getRequestUrl();
            if (TextUtils.isEmpty(base)) {
                connected = false;
                sleep(NO_URL_WAIT_MS);
                continue;
            }
            try {
                Call<ResponseBody> call = RetrofitUtil.createUserApi(base).downChannel();
                currentCall = call;
                Response<ResponseBody> response = call.execute();
                currentCall = null;
                if (gen != generation.get()) {
                    closeQuietly(response.body());
                    break;
                }
                if (response.code() == 401 || response.code() == 403) {
                    // The server no longer knows this channel: drop its cookie and open anew.
                    LogUtil.e("down channel refused: " + response.code());
                    closeQuietly(response.body());
                    connected = false;
                    CookieHelper.getInstance().clearAlarmCookie();
                    if (onDownChannelListener != null) {
                        onDownChannelListener.onCookieClear();
                    }
                    sleep(200);
                    continue;
                }
                if (!response.isSuccessful()) {
                    closeQuietly(response.body());
                    throw new IOException("down channel http " + response.code());
                }
                if (!connected) {
                    connected = true;
                    notifyInitComplete();
                }
                ResponseBody body = response.body();
                if (body != null && response.code() != 204 && body.contentLength() != 0) {
                    if (onDownChannelListener != null) {
                        onDownChannelListener.onReceiveMessage(body);
                    }
                }
                closeQuietly(body);
            } catch (Exception e) {
                currentCall = null;
                if (gen != generation.get()) break;
                LogUtil.e("down channel error: " + e);
                connected = false;
                sleep(RETRY_DELAY_MS);
            }
        }
        LogUtil.i("down channel end: " + gen);
    }

    /**
     * Marks the channel initialised and tells the init listener, both on the main thread, as a
     * real down channel reports itself: after the start that opened the channel (App.onCreate)
     * has finished. So the init listeners set during that start (QvCore's, QvOpenSDK's) are told
     * by this report rather than finding the channel initialised already, and the listener told
     * is the one set by then.
     */
    private void notifyInitComplete() {
        RxJavaUtils.RunOnMainThread(new RxJavaUtils.WaitCallBack() {
            @Override
            public void onWait() {
                isInit = true;
                onDownChannelInitListener listener = downChannelInitListener;
                if (listener != null) {
                    listener.initComplete();
                }
            }
        });
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    private static void closeQuietly(ResponseBody body) {
        if (body != null) {
            try {
                body.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Receives each message that comes down the channel. */
    public interface OnDownChannelListener {
        void onReceiveMessage(ResponseBody response);

        void onCookieClear();
    }

    /** Told, on the main thread, each time the channel opens (first start and every reopen). */
    public interface onDownChannelInitListener {
        void initComplete();
    }

    public interface OnCheckLoginListener {
        boolean isLogin();
    }
}
