package com.taltalia.eye.publico.data.retrofit;

import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.data.httpData.HttpResult;
import com.taltalia.eye.publico.data.httpData.OnLoadDataListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the app's HTTP data access (HttpData): one Retrofit on OkHttpUtil's client, with Gson
 * and RxJava2, pointed at the cloud service that AppConfig names (the service address and port
 * from the settings). Answers come wrapped in HttpResult; toSubscribe unwraps them on an I/O
 * thread and reports on the main thread.
 */
public class RetrofitUtil {

    private volatile Retrofit mRetrofit;
    private String mBaseUrl;

    protected RetrofitUtil() {
    }

    /**
     * "http://address:port/" of the cloud service as configured now.
     */
    public static String getBaseUrl() {
        return "http://" + AppConfig.QV_SERVER_ADDRESS + ":" + AppConfig.QV_SERVER_PORT + "/";
    }

    /**
     * The Retrofit for the current base url; made again when the configured service changed.
     */
    public Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            synchronized (this) {
                if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
                    mRetrofit = new Retrofit.Builder()
                            .client(OkHttpUtil.getInstance())
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    mBaseUrl = baseUrl;
                }
            }
        }
        return mRetrofit;
    }

    /**
     * A Retrofit service of the given interface.
     */
    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Unwraps the answers of the observable and delivers them to the listener on the main thread;
     * tag comes back with every call.
     */
    public <T> Disposable toSubscribe(Observable<HttpResult<T>> observable, final int tag,
                                      final OnLoadDataListener<T> listener) {
        return observable.map(new HttpResultFunc<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        value -> listener.onSuccess(tag, value),
                        e -> {
                            listener.onFailure(tag, e);
                            listener.onCompleted(tag);
                        },
                        () -> listener.onCompleted(tag));
    }

    /**
     * Unwraps the answers of the observable for an observer, on the main thread.
     */
    public <T> void toSubscribe(Observable<HttpResult<T>> observable, Observer<T> observer) {
        observable.map(new HttpResultFunc<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The payload of an HttpResult; an answer flagged as an error becomes an ApiException.
     */
    public static class HttpResultFunc<T> implements Function<HttpResult<T>, T> {
        @Override
        public T apply(HttpResult<T> httpResult) {
            if (httpResult.error) {
                throw new ApiException(httpResult);
            }
            return httpResult.results;
        }
    }
}
