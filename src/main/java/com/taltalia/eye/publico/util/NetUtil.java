package com.taltalia.eye.publico.util;

import android.text.TextUtils;

import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述: App层的HTTP辅助(版本检查、配置文件下载)
 * <p>
 * One shared OkHttpClient for the app's own requests to the version service.
 */
public class NetUtil {
    private static final int CONNECT_TIMEOUT_S = 15;
    private static final int READ_TIMEOUT_S = 30;

    private final OkHttpClient okHttpClient;

    private NetUtil() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_S, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT_S, TimeUnit.SECONDS)
                .build();
    }

    private static class SingletonHolder {
        private static final NetUtil INSTANCE = new NetUtil();
    }

    public static NetUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * The locale as a BCP 47 tag for Accept-Language, e.g. "zh-CN", "en-US", "pt-BR"; a locale
     * without a country gives the language alone, e.g. "ru".
     */
    public String localeToBcp47Language(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String tag = locale.toLanguageTag();
        if (TextUtils.isEmpty(tag) || "und".equals(tag)) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            return TextUtils.isEmpty(country) ? language : language + "-" + country;
        }
        return tag;
    }

    /**
     * Downloads url into the file at path (its folder is created), on the io scheduler, writing
     * to a temporary file first so an interrupted download never replaces a good file. Emits the
     * number of bytes written once, on the main thread, then completes; an HTTP status other
     * than 2xx or an I/O failure ends with onError.
     */
    public Observable<Integer> downLoadFile(final String url, final String path) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Accept-Language", localeToBcp47Language(Locale.getDefault()))
                        .build();
                File target = new File(path);
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent.getAbsolutePath());
                }
                File temp = new File(path + ".tmp");
                int total = 0;
                Response response = okHttpClient.newCall(request).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("download failed, http " + response.code());
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IOException("download failed, empty body");
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            total += len;
                        }
                        out.flush();
                    } finally {
                        out.close();
                        in.close();
                    }
                } finally {
                    response.close();
                }
                if (target.exists() && !target.delete()) {
                    throw new IOException("cannot replace " + path);
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("cannot move download to " + path);
                }
                LogUtil.i("downLoadFile " + url + " -> " + path + " (" + total + " bytes)");
                if (!emitter.isDisposed()) {
                    emitter.onNext(total);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
