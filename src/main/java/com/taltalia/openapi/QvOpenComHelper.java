/*
 * Turns asynchronous results into listener callbacks that carry an integer code or a QvResult
 * wrapper. doRxJavaFunction subscribes an Observable on the IO scheduler and delivers its events
 * on the Android main thread through one of the Observer factories below. Those observers report
 * success as code 0, or as the emitted Integer for dealWithSimpleResult, and send every failure to
 * dealWithError. dealWithError maps a Throwable to an integer code, and its SimpleLoadListener
 * overload wraps the listener so both listener kinds share one mapping. The dealWithCommonResult
 * factories adapt QvUserAuthCore callbacks to the same integer-code listener.
 */
package com.taltalia.openapi;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeoutException;

/**
 * 处理rxJava回调结果
 *
 */
public class QvOpenComHelper {

    /**
     * Work runs on the IO scheduler and the listener is called on the main thread; each emitted
     * Integer is handed over unchanged as the result code. onSubscribe ignores its Disposable, so
     * nothing here can cancel the stream.
     */
    public static void doRxJavaFunction(SimpleLoadListener loadListener, Observable<Integer> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithSimpleResult(loadListener));
    }

    /**
     * Same threading as the Integer overload, but each emitted value reaches the listener wrapped
     * in a QvResult with code 0.
     */
    public static <T> void doRxJavaFunction(LoadListener<T> loadListener, Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithResult(loadListener));
    }

    public static QvUserAuthCore.CallBack dealWithCommonResult(SimpleLoadListener loadListener) {
        return new QvUserAuthCore.CallBack() {
            @Override
            public void onSuccess(QvRespHeader header) {
                // A null header is reported as -1; otherwise the header's own result value passes
                // through.
                loadListener.onResult(header != null ? header.getResult() : -1);
            }

            @Override
            public void onFail(int code) {
                loadListener.onResult(code);
            }
        };
    }

    public static QvUserAuthCore.ResponseCallBack dealWithCommonResult2(SimpleLoadListener loadListener) {
        return new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int code) {
                // Both paths forward their code unchanged, so the listener cannot tell a response
                // code from a failure code.
                loadListener.onResult(code);
            }

            @Override
            public void onFail(int errorCode) {
                loadListener.onResult(errorCode);
            }
        };
    }

    /**
     * The emitted value is ignored: each onNext reports 0, so a stream emitting three items calls
     * the listener three times. onComplete does nothing, so a stream that completes without
     * emitting never calls the listener.
     */
    public static <T> Observer<T> dealWithResult(final SimpleLoadListener loadListener) {
        return new Observer<T>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                loadListener.onResult(0);
            }

            @Override
            public void onError(Throwable e) {
                dealWithError(e, loadListener);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public static <T> Observer<T> dealWithResult(final LoadListener<T> loadListener) {
        return new Observer<T>() {
            // One QvResult per Observer is reused across onNext calls, so a listener that keeps it
            // from an earlier emission sees its result replaced by later ones.
            QvResult<T> qvResult = new QvResult<>();

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                qvResult.setCode(0);
                qvResult.setResult(t);
                loadListener.onResult(qvResult);
            }

            @Override
            public void onError(Throwable e) {
                dealWithError(e, loadListener);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Unlike dealWithResult(SimpleLoadListener), the emitted Integer is itself the code, so a
     * stream can report a nonzero error without going through onError.
     */
    public static Observer<Integer> dealWithSimpleResult(final SimpleLoadListener loadListener) {
        return new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer errorCode) {
                loadListener.onResult(errorCode);
            }

            @Override
            public void onError(Throwable e) {
                dealWithError(e, loadListener);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 发生错误的时候回调
     */
    public static void dealWithError(Throwable e, final SimpleLoadListener loadListener) {
        // The mapping is done once in the generic overload; this adapter only forwards the code of
        // the QvResult it builds.
        dealWithError(e, new LoadListener<Object>() {
            @Override
            public void onResult(QvResult<Object> objectQvResult) {
                loadListener.onResult(objectQvResult.getCode());
            }
        });
    }


    /**
     * 发生错误的时候回调
     */
    public static <T> void dealWithError(Throwable e, final LoadListener<T> loadListener) {
        LogUtil.printStackTrace(e);
        int errCode;
        // Checks run in order: a TimeoutException gives -10012, then a message containing "timed
        // out" gives -10011, then the message is parsed as the code. For example, a message of
        // "-3" yields -3, while "Connection reset" or a null message makes parseInt throw and
        // yields -1.
        if (e instanceof TimeoutException) {
            errCode = -10012;
        } else {
            try {
                String message = e.getMessage();
                if(!TextUtils.isEmpty(message) && message.contains("timed out")){
                    errCode = -10011;
                }else{
                    errCode = Integer.parseInt(e.getMessage());
                }
            } catch (Exception e1) {
                LogUtil.e(e1.getMessage());
                errCode = -1;
            }
        }
        // The listener always receives exactly one call here, even when the code could not be
        // parsed.
        loadListener.onResult(new QvResult<T>(errCode));
    }

    /**
     * Behaves like dealWithResult(SimpleLoadListener): any emission reports 0 and errors go
     * through dealWithError.
     */
    public static <T> Observer<T> checkResult(final SimpleLoadListener loadListener) {
        return new Observer<T>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                loadListener.onResult(0);
            }

            @Override
            public void onError(Throwable e) {
                dealWithError(e, loadListener);
            }

            @Override
            public void onComplete() {

            }
        };
    }


}
