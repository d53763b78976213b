/*
 * Starts the QV SDK from an SdkInitParam and reports the outcome once to a SimpleLoadListener: 0
 * when the SDK signals completion, or -10015 if the six-second timer fires first. A static
 * AtomicBoolean decides which of the two reports, and a CompositeDisposable lets the completion
 * cancel a timer that is already armed. initSdk resets the flag before calling the SDK and arms
 * the timer afterwards. The class also forwards the SDK log switch, picks a notification language
 * name from the default locale, and is a lazily created singleton.
 */
package com.taltalia.eye.sdk.qv.api;

import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.sdk.base.api.IClientCoreApi;
import com.taltalia.eye.sdk.base.entity.param.SdkInitParam;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class QvClientCoreApi implements IClientCoreApi {

    private QvSdkApi mSdkApi;

    /**
     * Holds the pending timeout subscription so a completion can cancel it; clear leaves the
     * container usable for later timers.
     */
    private CompositeDisposable mSdkInitTimeOutDisposable = new CompositeDisposable();
    
    /**
     * Reset at the start of each initSdk. Whichever of the timeout and the SDK completion sets it
     * first reports; the two can run on different threads.
     */
    private static final AtomicBoolean bSdkInitReported = new AtomicBoolean(false);

    private static final int QV_INIT_SDK_TIME_OUT = 6; // s

    private QvClientCoreApi() {
        getSdkApi();
    }

    public static QvClientCoreApi getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        private static final QvClientCoreApi INSTANCE = new QvClientCoreApi();
    }

    @Override
    public void setSdkLogSwitch(boolean bOpen) {
        getSdkApi().setSdkLogSwitch(bOpen);
    }

    @Override
    public void initSdk(SdkInitParam param, SimpleLoadListener listener) {
        // Resetting before the SDK call lets even a completion that fires inside that call claim
        // the report.
        bSdkInitReported.set(false);
        getSdkApi().initSdk(param.getServerAddress(), param.getiServerPort(), param.getHsServerAddress(), param.getAlbumPath(), 
                param.getVideoPath(), param.getQv_thumbnailPath(), param.getOemIds(), new LoadListenerImpl(){
            @Override
            public void onComplete(Object code) {
                LogUtil.i("onComplete");
                // Cancels a timer that is already armed; the flag below still guards against one
                // armed later.
                mSdkInitTimeOutDisposable.clear();
                // compareAndSet runs before the null check, so the flag is claimed even when no
                // listener was given.
                if(bSdkInitReported.compareAndSet(false, true) && listener != null) {
                    listener.onResult(0);
                }else {
                    LogUtil.e("time out, filter");
                }

            }
        });
        // The timeout only reports to the listener, so none is armed without one.
        if (listener != null){
            setInitSdkTimeOut(listener);
        }
    }

    /**
     * Maps the default locale's lowercased language code to a language name. The default label
     * shares the "en" case, so any unlisted code, such as "ja", gives "English".
     */
    public String getSupportNotifyLanguage() {
        String notifyLanguage;
        String language = Locale.getDefault().getLanguage().toLowerCase();
        LogUtil.i("language:" + language);

        switch (language) {
            default:
            case "en":
                notifyLanguage = "English";
                break;
            case "zh":
                notifyLanguage = "SimpChinese";
                break;
            case "de":
                notifyLanguage = "Deutsch";
                break;
            case "el":
                notifyLanguage = "Greek";
                break;
            case "es":
                notifyLanguage = "Spanish";
                break;
            case "fr":
                notifyLanguage = "French";
                break;
            case "in":
                notifyLanguage = "Indonesian";
                break;
            case "it":
                notifyLanguage = "Italian";
                break;
            case "nl":
                notifyLanguage = "Nederlands";
                break;
            case "pt":
                notifyLanguage = "Portuguese";
                break;
        }

        return notifyLanguage;
    }

    /**
     * After QV_INIT_SDK_TIME_OUT seconds, on the main thread, reports -10015 unless the completion
     * has reported. The disposable is kept so that a completion arriving first can cancel the
     * timer.
     */
    private void setInitSdkTimeOut(SimpleLoadListener listener) {
        Observable.timer(QV_INIT_SDK_TIME_OUT, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSdkInitTimeOutDisposable.add(d);
            }

            @Override
            public void onNext(Long aLong) {
                // A completion that came first, even before this timer was armed, wins.
                if (bSdkInitReported.compareAndSet(false, true)) {
                    listener.onResult(-10015);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Created on first use and reused afterwards.
     */
    private QvSdkApi getSdkApi() {
        if (mSdkApi == null) {
            mSdkApi = QvSdkApi.getInstance();
        }
        return mSdkApi;
    }

}
