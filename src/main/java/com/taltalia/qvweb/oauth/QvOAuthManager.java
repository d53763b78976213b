/*
 * Provides OAuth access tokens for the logged-in user as an RxJava Observable, fetching or
 * refreshing them from a service whose base URL comes from QvLocationManager. init registers a
 * login listener that stores the current QvUser, and getAccessToken uses that user or explicit
 * credentials. startGetAccessToken looks at the cached tokens in QvOAuthSpUtil and picks one of
 * three paths: reuse the cached access token, call the refresh endpoint, or request a new token
 * with the password. Fetched tokens are saved by dealWithTokenResp. The Retrofit API object is
 * kept in oAuthApi and rebuilt whenever the service URL in currentUrl changes.
 */
package com.taltalia.qvweb.oauth;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.oauth.api.OAuthApi;
import com.taltalia.qvweb.oauth.bean.QvTokenTimeInfo;
import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.HttpException;

public class QvOAuthManager {

    /**
     * Marker values sent from the decision step to the next flatMap; any other string passed along
     * there is a cached access token.
     */
    private final static String ORDER_GET_TOKEN = "order_get_token";
    private final static String ORDER_REFRESH_TOKEN = "order_refresh_token";

    /**
     * Set by the login listener registered in init and cleared on logout, so the no-argument
     * getAccessToken works only between login and logout.
     */
    private QvUser user;
    private boolean isInit;

    private OAuthApi oAuthApi;
    /**
     * Shared between startGetAccessToken and getApi: a URL change sets oAuthApi to null, and
     * getApi then builds a new one for the new URL.
     */
    private String currentUrl;

    private Gson gson = new Gson();

    private QvOAuthManager() {
    }

    /**
     * The holder class is initialized on the first call, which creates the single instance once.
     */
    public static QvOAuthManager getInstance() {
        return QvOAuthManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final QvOAuthManager instance = new QvOAuthManager();
    }

    public void init() {
        // Makes init idempotent; unInit does not reset this flag, so the listener stays registered
        // and a later init does nothing.
        if (isInit) return;
        isInit = true;
        // Registers service type 4 with the location manager, the same type later passed to
        // getCurrentService and researchCurrentService.
        QvLocationManager.getInstance().addQueryServiceType(4);
        QvOpenSDK.getInstance().addUserLoginInterface(new QvOpenSDK.QvUserLoginListener() {
            @Override
            public void onLogin(QvUser user) {
                QvOAuthManager.this.user = user;
            }

            @Override
            public void onLogout() {
                unInit();
            }
        });
    }

    public void unInit() {
        user = null;
        LogUtil.i("unInit");
    }

    public Observable<String> getAccessToken() {
        // With no user or an empty user id, it fails at once with a Throwable whose message is
        // "-10016" instead of contacting the service.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            LogUtil.e("user info is null");
            return Observable.error(new Throwable(String.valueOf(-10016)));
        }
        return getAccessToken(user.getId(), user.getAccount(), user.getPwd());
    }

    /**
     * Adds a single conditional retry to the token flow, which runs on the io scheduler.
     */
    public Observable<String> getAccessToken(final String id, final String account, final String pwd) {
        return startGetAccessToken(id, account, pwd)
                .subscribeOn(Schedulers.io())
                .retry(1L, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        // No cached token means the failure came from a fresh password login, so a
                        // retry would repeat the same request.
                        if (TextUtils.isEmpty(QvOAuthSpUtil.getInstance().getAuthAccessToken(id))) {
                            if (throwable instanceof HttpException) {
                                // An HTTP 403 fails at once without searching the service again.
                                if (((HttpException) throwable).code() == 403) {
                                    return false;
                                }
                            }
                            // For any other error with no cached token, asks the location manager
                            // to search again for service type 4 and does not retry.
                            QvLocationManager.getInstance().researchCurrentService(4);
                            return false;
                        }
                        // A cached token existed, so it may be stale: clearing it makes the one
                        // retry skip the cache and take the password-login path.
                        clearToken(id);
                        LogUtil.i("clear cache, retry");
                        return true;
                    }
                });
    }

    public void clearToken(String id) {
        LogUtil.i("clearToken: " + id);
        QvOAuthSpUtil.getInstance().clearAccountInfo(id);
    }

    public void clearCurrentToken() {
        if (user != null) {
            clearToken(user.getId());
        }
    }

    /**
     * Gets the current type 4 service URL, decides which token path to take and then runs that
     * path, all within one subscription.
     */
    private Observable<String> startGetAccessToken(final String id, final String account, final String pwd) {
        return QvLocationManager.getInstance().getCurrentService(4)
                .flatMap(new Function<String, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(final String url) throws Exception {
                                return Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                        // 判断 url 是否改变, 改变则必须重新获取
                                        if (!Objects.equals(currentUrl, url)) {
                                            currentUrl = url;
                                            oAuthApi = null;
                                        }
                                        // 判断登录参数
                                        if (TextUtils.isEmpty(currentUrl)
                                                || TextUtils.isEmpty(id)
                                                || TextUtils.isEmpty(account)) {
                                            // Fails when the URL, id or account is empty; pwd is
                                            // not checked here.
                                            EmitterUtils.onError(emitter, -10016);
                                            return;
                                        }
                                        // 根据 sp 缓存的 token 决定使用 access token/refresh token/gen token
                                        String accessToken = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);
                                        if (!TextUtils.isEmpty(accessToken)) {
                                            long currentTime = System.currentTimeMillis();
                                            long timeout1 = getTimeout(accessToken);
                                            // Reuses the cached token only if it expires more than
                                            // 300000 ms (5 minutes) from now. For example, an
                                            // expiry 10 minutes away takes this branch, while one
                                            // 3 minutes away falls through to the refresh check.
                                            if (timeout1 - currentTime > 1000 * 60 * 5) {
                                                LogUtil.i("use cache token");
                                                emitter.onNext(accessToken);
                                                emitter.onComplete();
                                                return;
                                            }
                                            String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                                            // getTimeout returns 0 for a missing or unparsable
                                            // token, so the difference is negative and the flow
                                            // falls through to a full login.
                                            long timeout2 = getTimeout(refreshToken);
                                            if (timeout2 - currentTime > 1000 * 60 * 5) {
                                                emitter.onNext(ORDER_REFRESH_TOKEN); // refresh order
                                                emitter.onComplete();
                                                return;
                                            }
                                        }
                                        // Reached when no access token is cached, or when neither
                                        // token has more than 5 minutes left.
                                        emitter.onNext(ORDER_GET_TOKEN);// normal process
                                        emitter.onComplete();
                                    }
                                }).flatMap(new Function<String, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(String order) throws Exception {
                                        switch (order) {
                                            case ORDER_GET_TOKEN:
                                                // Both network paths pass through dealWithTokenResp,
                                                // so every fetched token pair is saved before it is
                                                // emitted.
                                                return getToken(account, pwd).map(dealWithTokenResp(id, account, pwd));
                                            case ORDER_REFRESH_TOKEN:
                                                // Reads the refresh token from the cache again
                                                // instead of reusing the one that was checked.
                                                return refreshToken(QvOAuthSpUtil.getInstance().getAuthRefreshToken(id))
                                                        .map(dealWithTokenResp(id, account, pwd));
                                            default:
                                                // Default branch: the value is the cached access
                                                // token, passed along as the result.
                                                return Observable.just(order);
                                        }
                                    }
                                });
                            }
                        }
                );
    }

    private Function<GetTokenResp, String> dealWithTokenResp(final String id, final String account, final String pwd) {
        return new Function<GetTokenResp, String>() {
            @Override
            public String apply(GetTokenResp respInfo) throws Exception {
                String accessToken = respInfo.getAccess_token();
                String refreshToken = respInfo.getRefresh_token();
                long time = System.currentTimeMillis();
                // The expiry values are computed only for the log line below and do not affect
                // what is saved or returned.
                long timeout1 = getTimeout(accessToken);
                long timeout2 = getTimeout(refreshToken);
                LogUtil.i("current: " + time
                        + " ,access: " + timeout1 + " ,time: " + (timeout1 - time)
                        + " ,refresh: " + timeout2 + " ,time: " + (timeout2 - time));
                // Saves the credentials together with both tokens under the id, which is how the
                // next call finds them in its cache check.
                QvOAuthSpUtil.getInstance().setAccountInfo(id, account, pwd, accessToken, refreshToken);
                return accessToken;
            }
        };
    }


    private Observable<GetTokenResp> getToken(final String account, final String pwd) {
        // A LinkedHashMap keeps the form parameters in the order they are inserted.
        Map<String, String> parameter = new LinkedHashMap<>();
        parameter.put("grant_type", "password");
        parameter.put("client_id", SDKVariates.ALARM_CLIENT_ID);
        parameter.put("client_type", String.valueOf(SDKVariates.CLIENT_TYPE));
        parameter.put("oemid", SDKVariates.OEM_ID);
        parameter.put("appid", String.valueOf(SDKVariates.APP_ID));
        parameter.put("usr", account);
        parameter.put("pwd", pwd);
        // The region id is read when the request is built, not when it is subscribed.
        parameter.put("region_id", String.valueOf(QvLocationManager.getInstance().getCurrentRegionId()));

        return getApi().flatMap(new Function<OAuthApi, ObservableSource<GetTokenResp>>() {
            @Override
            public ObservableSource<GetTokenResp> apply(OAuthApi oAuthApi) throws Exception {
                return oAuthApi.getToken(parameter);
            }
        });
    }

    private Observable<GetTokenResp> refreshToken(final String refreshToken) {
        Map<String, String> parameter = new LinkedHashMap<>();
        parameter.put("grant_type", "refresh_token");
        parameter.put("refresh_token", refreshToken);
        return getApi().flatMap(new Function<OAuthApi, ObservableSource<GetTokenResp>>() {
            @Override
            public ObservableSource<GetTokenResp> apply(OAuthApi oAuthApi) throws Exception {
                return oAuthApi.refreshToken(parameter);
            }
        });
    }

    /**
     * Checks currentUrl when this method is called, so an empty URL fails at once with "-10016"
     * before any subscription.
     */
    private Observable<OAuthApi> getApi() {
        if (TextUtils.isEmpty(currentUrl)) {
            return Observable.error(new Throwable(String.valueOf(-10016)));
        }
        return Observable.create(new ObservableOnSubscribe<OAuthApi>() {
            @Override
            public void subscribe(ObservableEmitter<OAuthApi> emitter) throws Exception {
                // Builds the Retrofit API lazily, only after startGetAccessToken has set oAuthApi
                // to null or on first use; a build exception is logged and leaves it null.
                if (oAuthApi == null) {
                    try {
                        oAuthApi = RetrofitUtil.getJsonRetrofit(currentUrl)
                                .create(OAuthApi.class);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                if (oAuthApi != null) {
                    emitter.onNext(oAuthApi);
                    emitter.onComplete();
                } else {
                    // Emits error -1 when the API object could not be built, so the token request
                    // never starts.
                    EmitterUtils.onError(emitter, -1);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the expiry from a dot-separated token: the second segment is URL-safe Base64 decoded,
     * parsed as JSON into QvTokenTimeInfo and its exp taken.
     */
    private long getTimeout(String token) {
        if (null != token) {
            try {
                String[] s = token.split("\\.");
                String result = new String(Base64.decode(s[1], Base64.URL_SAFE));
                QvTokenTimeInfo timeInfo = gson.fromJson(result, QvTokenTimeInfo.class);
                // exp is in seconds and is multiplied by 1000 to compare with
                // System.currentTimeMillis; for example, an exp of 1000 becomes 1000000 ms.
                return timeInfo.getExp() * 1000L;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        // A null token, or any failure in splitting, decoding or parsing, gives 0, which callers
        // treat as already expired.
        return 0;
    }

}
