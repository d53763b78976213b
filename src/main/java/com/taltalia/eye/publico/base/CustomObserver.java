/*
 * Adapts an RxJava Observer to a presenter's view. On subscribe it can check connectivity,
 * registers the subscription with the presenter's CompositeDisposable and shows a loading
 * indicator. Each item may show a message through the view, and completion or error hides the
 * loading indicator, with errors also showing a failure text. Every view call needs a non-null
 * presenter with an attached view, so with no presenter only logging, the network check and its
 * toast remain. All constructors lead to the five-argument one, which fills unset flags with true
 * and unset messages with empty strings.
 */
package com.taltalia.eye.publico.base;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

public class CustomObserver<T> implements Observer<T> {
    /**
     * Taken from the presenter, so subscriptions added here are disposed together with the
     * presenter's others; stays null when there is no presenter.
     */
    private CompositeDisposable mDisposables;
    private BasePresenter mPresenter;
    private boolean bCheckNet;//是否检查网络
    private boolean bNeedShowLoading;
    private String successMsg = null;
    private String failMsg = null;

    /**
     * With no presenter the observer still checks the network and toasts on failure, but it shows
     * no loading indicator or messages.
     */
    public CustomObserver() {
        this(null);
    }

    public CustomObserver(BasePresenter presenter) {
        this(presenter, true);
    }

    public CustomObserver(BasePresenter presenter, boolean needShowLoading) {
        this(presenter, true, needShowLoading);
    }

    public CustomObserver(BasePresenter presenter, boolean checkNet, boolean needShowLoading) {
        this(presenter, checkNet, needShowLoading, "");
    }

    public CustomObserver(BasePresenter presenter, String successMsg) {
        this(presenter, true, true, successMsg);
    }

    public CustomObserver(BasePresenter presenter, boolean checkNet, boolean needShowLoading, String successMsg) {
        this(presenter, checkNet, needShowLoading, successMsg , "");
    }

    public CustomObserver(BasePresenter presenter, boolean checkNet, boolean needShowLoading, String successMsg , String failMsg) {
        initDisposables(presenter);
        mPresenter = presenter;
        bCheckNet = checkNet;
        bNeedShowLoading = needShowLoading;
        this.successMsg = successMsg;
        this.failMsg = failMsg;
    }


    private void initDisposables(BasePresenter presenter) {
        if (presenter != null) {
            mDisposables = presenter.getDisposable();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        LogUtil.d("CustomObserver: onSubscribe");
        // Without a connection the subscription is disposed before any work and is never added to
        // mDisposables; onComplete is called directly so the usual end path still runs.
        if (bCheckNet && !NetworkUtils.isNetworkAvailable(App.getInstance())) {
            ToastUtils.showL(R.string.net_error);
            onNetworkUnavailable();
            disposable.dispose();
            onComplete();
            return;
        }
        if (mDisposables != null) {
            mDisposables.add(disposable);
        }
        showLoading();
    }

    private void showLoading() {
        if (bNeedShowLoading && mPresenter != null && mPresenter.isViewAttached()) {
            mPresenter.getV().showLoading();
        }
    }

    @Override
    public void onNext(T result) {
        LogUtil.i("CustomObserver: onNext");
        onCustomNext(result);
    }

    public void onCustomNext(T result) {
        if (mPresenter != null && mPresenter.isViewAttached() == true) {

            // Plain results show successMsg as it is; AppComResult results are handled below
            // instead, so they never show two messages.
            if (TextUtils.isEmpty(successMsg) == false && !(result instanceof AppComResult))
                mPresenter.getV().showMessage(successMsg);

            if (result instanceof AppComResult) {
                AppComResult comResult = (AppComResult) result;
                String sRetMsg = comResult.getRetMsg();
                // Configured texts override the server's retMsg: with successMsg "Saved", a
                // successful result whose retMsg is "ok" shows "Saved"; a failed result with an
                // empty failMsg shows its own retMsg.
                if (comResult.bRetSuccess()) {
                    if (TextUtils.isEmpty(successMsg) == false) {
                        sRetMsg = successMsg;
                    }
                } else {
                    if (TextUtils.isEmpty(failMsg) == false)
                        sRetMsg = failMsg;
                }

                if (TextUtils.isEmpty(sRetMsg) == false)
                    mPresenter.getV().showMessage(sRetMsg);
            }
        }
    }

    @Override
    public void onComplete() {
        LogUtil.i("CustomObserver: onComplete");
        hideLoading();
    }

    private void hideLoading() {
        if (bNeedShowLoading && mPresenter != null && mPresenter.isViewAttached() == true) {
            mPresenter.getV().hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("CustomObserver: onError");
        e.printStackTrace();
        onCustomError(e);
    }

    public void onCustomError(Throwable e) {
        if (mPresenter != null && mPresenter.isViewAttached()) {
            if (bNeedShowLoading) {
                mPresenter.getV().hideLoading();
            }

            // A TimeoutException with no message gets the general timeout text, which then takes
            // the place of an empty failMsg below.
            if (e.getMessage() == null && (e instanceof TimeoutException)) {
                failMsg = App.getInstance().getString(R.string.general_timeout);
            }

            // Assigns back to the field, so the chosen text stays in failMsg for any later call on
            // this observer.
            failMsg = TextUtils.isEmpty(failMsg)?e.getMessage() : failMsg;

            if (TextUtils.isEmpty(failMsg) == false) {
                mPresenter.getV().showMessage(failMsg);
            }
        }
    }

    /**
     * Empty hook, called from onSubscribe when the network check fails; subclasses override it to
     * react.
     */
    public void onNetworkUnavailable() {


    }

}
