/*
 * Lazily creates one shared OkHttpClient and builds two kinds of Retrofit from it: a JSON-only
 * one, and one whose converter picks simple-xml or gson for each type. Both builders add the
 * RxJava2 call adapter. createUserApi and createUserJsonApi cache each service in a concurrent map
 * keyed by the base URL after a trailing slash is ensured. getUserApi and getUserJsonApi look the
 * URL up only when subscribed, so a URL that changes between calls is picked up each time. Device
 * APIs are handed on to HttpDeviceManager.
 */
package com.taltalia.qvweb.publico.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the cloud and device HTTP APIs. All share one OkHttpClient with
 * CookieHelper's jar and a 60 s read timeout (the down channel is a long poll). Base URLs always
 * come from the caller or from DownChannelManager.getRequestUrl(), never from here.
 */
public class RetrofitUtil {

    /**
     * The String request converter picks between these two: a body whose trimmed text starts with
     * '<' is sent as XML, and any other body as JSON.
     */
    private static final MediaType MEDIA_XML = MediaType.parse("application/xml;charset=utf-8");
    private static final MediaType MEDIA_JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * volatile so that the double-checked lock in getOkHttpClient hands other threads a fully
     * built client.
     */
    private static volatile OkHttpClient okHttpClient;
    private static final Map<String, UserApi> userApis = new ConcurrentHashMap<>();
    private static final Map<String, UserJsonApi> userJsonApis = new ConcurrentHashMap<>();

    public static OkHttpClient getOkHttpClient() {
        // Double-checked locking: the outer test skips the lock once the client exists, and the
        // inner test keeps two threads that both saw null from building two clients.
        if (okHttpClient == null) {
            synchronized (RetrofitUtil.class) {
                if (okHttpClient == null) {
                    // The cookie jar is read from CookieHelper only here, when the client is first
                    // built; every later request reuses that same jar.
                    okHttpClient = new OkHttpClient.Builder()
                            .cookieJar(CookieHelper.getInstance().getCookieJar())
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /** Bodies as raw ResponseBody/RequestBody, Observables; beans as JSON through gson. */
    public static Retrofit getJsonRetrofit(String baseUrl) {
        // Builds a new Retrofit on every call; only the service helpers below cache anything.
        return new Retrofit.Builder()
                .baseUrl(withSlash(baseUrl))
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Like getJsonRetrofit, but beans annotated with simple-xml's @Root are read and written as
     * XML (with an XML declaration); other beans go as JSON.
     */
    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(withSlash(baseUrl))
                .client(getOkHttpClient())
                .addConverterFactory(new XmlOrJsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** The user-auth API at the given base URL (built once per URL). */
    public static UserApi createUserApi(String baseUrl) {
        String url = withSlash(baseUrl);
        UserApi api = userApis.get(url);
        // On a miss, a service is created from a fresh Retrofit and stored under the normalised
        // URL, so later calls with the same URL skip building a Retrofit.
        if (api == null) {
            api = getRetrofit(url).create(UserApi.class);
            userApis.put(url, api);
        }
        return api;
    }

    public static UserJsonApi createUserJsonApi(String baseUrl) {
        String url = withSlash(baseUrl);
        UserJsonApi api = userJsonApis.get(url);
        // Same caching as createUserApi, but in its own map and over the JSON-only Retrofit, so
        // one URL can have both an XML-capable service and a JSON service.
        if (api == null) {
            api = getJsonRetrofit(url).create(UserJsonApi.class);
            userJsonApis.put(url, api);
        }
        return api;
    }

    /** The user-auth API at the current service URL; errors with "-10016" when none is known. */
    public static Observable<UserApi> getUserApi() {
        return Observable.create(new ObservableOnSubscribe<UserApi>() {
            @Override
            public void subscribe(ObservableEmitter<UserApi> emitter) throws Exception {
                // The URL is read inside subscribe rather than when the Observable is created, so
                // each subscription uses the URL that is current at that moment.
                String url = DownChannelManager.getInstance().getRequestUrl();
                if (TextUtils.isEmpty(url)) {
                    // tryOnError drops the error if the subscriber has already disposed, so it
                    // does not reach RxJava's global error handler. The return that follows stops
                    // onNext from running after the error.
                    emitter.tryOnError(new Throwable(String.valueOf(-10016)));
                    return;
                }
                emitter.onNext(createUserApi(url));
                emitter.onComplete();
            }
        });
    }

    public static Observable<UserJsonApi> getUserJsonApi() {
        return Observable.create(new ObservableOnSubscribe<UserJsonApi>() {
            @Override
            public void subscribe(ObservableEmitter<UserJsonApi> emitter) throws Exception {
                // Same deferred lookup and error path as getUserApi, but it yields the JSON-only
                // service.
                String url = DownChannelManager.getInstance().getRequestUrl();
                if (TextUtils.isEmpty(url)) {
                    emitter.tryOnError(new Throwable(String.valueOf(-10016)));
                    return;
                }
                emitter.onNext(createUserJsonApi(url));
                emitter.onComplete();
            }
        });
    }

    /**
     * The device's own HTTP (CGI) API, with the scheme, port and certificate handling that
     * HttpDeviceManager chooses for the device.
     */
    public static Observable<DeviceApi> getDeviceApi(final QvDevice device) {
        return HttpDeviceManager.getInstance().getDeviceApi(device);
    }

    private static String withSlash(String url) {
        if (url == null) return null;
        return url.endsWith("/") ? url : url + "/";
    }

    /** simple-xml for @Root beans, gson for the rest. */
    private static class XmlOrJsonConverterFactory extends Converter.Factory {
        private final GsonConverterFactory gsonFactory = GsonConverterFactory.create(new Gson());

        private static boolean isXml(Type type) {
            return type instanceof Class && ((Class<?>) type).isAnnotationPresent(Root.class);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            // Checked before the XML and JSON cases, so a String return type gets the whole body
            // as raw text and is never parsed.
            if (type == String.class) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws java.io.IOException {
                        return value.string();
                    }
                };
            }
            if (isXml(type)) {
                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody value) throws java.io.IOException {
                        try {
                            // strict set to false lets a reply carry elements the bean does not
                            // declare without failing the read.
                            return new Persister().read((Class<?>) type, value.charStream(), false);
                        } catch (java.io.IOException e) {
                            // An IOException is rethrown as it is, and any other parse error is
                            // wrapped, so Retrofit always receives an IOException and passes it to
                            // the call's error path.
                            throw e;
                        } catch (Exception e) {
                            throw new java.io.IOException(e);
                        } finally {
                            // The body is closed whether the read succeeds or fails.
                            value.close();
                        }
                    }
                };
            }
            // Everything else, including beans without @Root and generic types, is decoded by
            // gson.
            return gsonFactory.responseBodyConverter(type, annotations, retrofit);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type == String.class) {
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) {
                        // A null String becomes an empty body. Since "" does not start with '<',
                        // it is sent as JSON.
                        String v = value == null ? "" : value;
                        // The media type is guessed from the first non-blank character, so "
                        // <req/>" goes as XML while "{...}" goes as JSON; the text itself is sent
                        // untrimmed.
                        return RequestBody.create(v.trim().startsWith("<") ? MEDIA_XML : MEDIA_JSON, v);
                    }
                };
            }
            if (isXml(type)) {
                return new Converter<Object, RequestBody>() {
                    @Override
                    public RequestBody convert(Object value) throws java.io.IOException {
                        try {
                            StringWriter writer = new StringWriter();
                            new Persister().write(value, writer);
                            // Persister.write produces only the element, so the XML declaration is
                            // added in front of it here.
                            return RequestBody.create(MEDIA_XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + writer);
                        } catch (Exception e) {
                            throw new java.io.IOException(e);
                        }
                    }
                };
            }
            // Every type other than String and @Root beans is serialised by gson as JSON.
            return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
