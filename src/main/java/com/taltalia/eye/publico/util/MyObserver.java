/*
 * RxJava Observer that ties a stream to an MVP presenter's view. It can refuse to start when the
 * device is offline, and it registers each subscription in a shared CompositeDisposable. Next,
 * error and complete events go to overridable onMy* hooks only while the presenter's view is
 * attached, or always when no presenter was given. The default hooks hide the loading indicator
 * that some constructors show and display success or failure text, so subclasses that override
 * them should call super to keep that behaviour.
 */
package com.taltalia.eye.publico.util;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.publico.utils.EmitterUtils.ExtError;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

public class MyObserver<T> implements Observer<T> {

    /**
     * Receives each subscription's Disposable in onSubscribe so the owner can cancel all its
     * streams at once; when null the subscription is not tracked here.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * When true, onSubscribe checks connectivity first and cancels the stream if there is no
     * network.
     */
    private boolean checkNet = false;
    /**
     * Fixed error text; when set it takes priority over any message derived from the throwable in
     * onMyError.
     */
    private String failInfo = null;
    /**
     * Shown on each onNext when non-null and the view is attached.
     */
    private String successInfo = null;
    private BasePresenter basePresenter;

    public MyObserver() {

    }

    public MyObserver(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet, String failInfo) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
        this.failInfo = failInfo;
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
    }

    /**
     * isShowLoadLayout shows the loading view at construction time, before subscription; the
     * default onMyNext, onMyError and onMyComplete hide it again.
     */
    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet, boolean isShowLoadLayout) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
        if (basePresenter != null && isShowLoadLayout) {
            basePresenter.getV().showLoading();
        }
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet, boolean isShowLoadLayout, String failInfo) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
        this.failInfo = failInfo;
        if (basePresenter != null && isShowLoadLayout) {
            basePresenter.getV().showLoading();
        }
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter, boolean checkNet, boolean isShowLoadLayout, String failInfo, String successInfo) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
        this.checkNet = checkNet;
        this.failInfo = failInfo;
        this.successInfo = successInfo;
        if (basePresenter != null && isShowLoadLayout) {
            basePresenter.getV().showLoading();
        }
    }

    public MyObserver(CompositeDisposable compositeDisposable, BasePresenter basePresenter) {
        this.compositeDisposable = compositeDisposable;
        this.basePresenter = basePresenter;
    }

    public MyObserver(CompositeDisposable compositeDisposable, boolean checkNet) {
        this.compositeDisposable = compositeDisposable;
        this.checkNet = checkNet;
    }

    public MyObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        LogUtil.d("MyObserver: onSubscribe");
        //检查网络
        if (checkNet && !QvNetUtil.isNetworkConnected(App.getInstance())) {//无网络
            QvToastUtil.showL(R.string.key_general_network_unavailable);
            onNetworkUnavailable();
            d.dispose();
            onComplete();
        } else {
            if (compositeDisposable != null) {
                compositeDisposable.add(d);
            }
        }
    }

    @Override
    public void onNext(T t) {
        LogUtil.i("MyObserver: onNext");
        // With a presenter, events are dropped once its view is detached so hooks never touch a
        // detached view; without a presenter, every event passes through.
        if (basePresenter != null) {
            if (basePresenter.isViewAttached()) {
                onMyNext(t);
            }
        } else {
            onMyNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("MyObserver: onError");
        LogUtil.printStackTrace(e);
        // ExtError gets its own overload, which takes its display text from BasePresenterUtil
        // instead of the failInfo chain.
        if (basePresenter == null || basePresenter.isViewAttached()) {
            if (e instanceof ExtError) {
                onMyError((ExtError) e);
            } else {
                onMyError(e);
            }
        }
    }

    @Override
    public void onComplete() {
        LogUtil.i("MyObserver: onComplete");
        if (basePresenter != null) {
            if (basePresenter.isViewAttached()) {
                onMyComplete();
            }
        } else {
            onMyComplete();
        }
    }

    /**
     * Hook called on the offline path of onSubscribe, before the stream is disposed; empty by
     * default.
     */
    public void onNetworkUnavailable() {

    }

    public void onMyNext(T t) {
        if (basePresenter != null && basePresenter.isViewAttached()) {
            basePresenter.getV().hideLoading();
            if (successInfo != null) {
                basePresenter.getV().showMessage(successInfo);
            }
        }
    }

    public void onMyError(Throwable e) {
        if (basePresenter != null && basePresenter.isViewAttached()) {
            basePresenter.getV().hideLoading();
            // A timeout without a message would otherwise show null, so the timeout string is
            // used; it is stored in the field, so later errors on this observer also show it.
            if (e.getMessage() == null && e instanceof TimeoutException) {
                failInfo = App.getInstance().getString(R.string.general_timeout);
            }

            // Text priority: failInfo first, then the SDK result DeviceHelper maps from the
            // throwable, then the throwable's own message.
            if (failInfo == null) {
                String str = DeviceHelper.getInstance().getSdkResult(e);
                if (str == null) {
                    basePresenter.getV().showMessage(e.getMessage());
                } else {
                    basePresenter.getV().showMessage(str);
                }
            } else {
                basePresenter.getV().showMessage(failInfo);
            }
        }
    }

    public void onMyError(ExtError e) {
        if (basePresenter != null && basePresenter.isViewAttached()) {
            basePresenter.getV().hideLoading();
            basePresenter.getV().showMessage(BasePresenterUtil.getShowMsg(basePresenter.getV().getActivity(), e));
        }
    }

    public void onMyComplete() {
        if (basePresenter != null && basePresenter.isViewAttached()) {
            basePresenter.getV().hideLoading();
        }
    }

}
