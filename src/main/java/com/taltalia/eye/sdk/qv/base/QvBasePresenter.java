/*
 * Wraps caller-supplied result callbacks so that each wrapper first checks that the view is still
 * attached, then hides the loading indicator, and only then forwards or interprets the result.
 * Subclasses hand these wrappers to asynchronous work, so a result that arrives after the view
 * detaches is dropped and never reaches the inner listener. Failures become user-facing messages
 * through the view. cancelDisposable lets subclasses stop pending Rx work.
 */
package com.taltalia.eye.sdk.qv.base;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.R;
import com.taltalia.eye.sdk.qv.listener.QvLoadListener;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.QvNetUtil;

import io.reactivex.disposables.Disposable;

public abstract class QvBasePresenter<M extends IModel, V extends IView> extends BasePresenter<M, V> {
    public QvBasePresenter(M model, V rootView) {
        super(model, rootView);
    }

    /**
     * Forwards the raw result code unchanged; a null inner listener is allowed, and then only the
     * loading indicator is hidden.
     */
    protected SimpleLoadListener getSimpleLoadListener(final SimpleLoadListener listener) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int resultCode) {
                if (!isViewAttached()) return;

                getV().hideLoading();
                if (listener == null) return;

                listener.onResult(resultCode);
            }
        };
    }

    /**
     * Code 0 becomes onSuccess(null). Any other code is first shown as the message QvSdkErrorUtil
     * gives for it, and then passed to onFail.
     */
    protected SimpleLoadListener getSimpleLoadListener(final QvLoadListener<Object> listener) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int resultCode) {
                if (!isViewAttached()) return;

                getV().hideLoading();
                if (listener == null) return;

                if (resultCode == 0) {
                    listener.onSuccess(null);
                } else {
                    String resultMsg = QvSdkErrorUtil.getMsgByErrorCode(resultCode);
                    getV().showMessage(resultMsg);
                    listener.onFail(resultCode);
                }

            }
        };
    }

    /**
     * Calls the inner listener only for code 0, with no null check there. Non-zero codes go to the
     * view instead, so the listener never sees a failure.
     */
    protected SimpleLoadListener getSuccessSimpleLoadListener(final SimpleLoadListener listener){
        return resultCode -> {
            if (!isViewAttached()) return;

            getV().hideLoading();
            if (resultCode == 0) {
                listener.onResult(resultCode);
            } else if (resultCode == -10008 && !QvNetUtil.isNetworkConnected(getContext())) {
                // -10008 with no connection: report a network error instead of the raw code
                getV().showMessage(R.string.networkerro);
            } else {
                getV().showResult(resultCode);
            }
        };
    }

    /**
     * Unlike the SimpleLoadListener wrappers, this forwards every result, success or failure, and
     * does not null-check listener.
     */
    protected <T> LoadListener<T> getLoadListener(final LoadListener<T> listener) {
        return result -> {
            if (!isViewAttached()) return;

            getV().hideLoading();

            listener.onResult(result);
        };
    }

    /**
     * A successful result is unwrapped into the callback's data. On failure the result code goes
     * to showResult and the callback is not called.
     */
    protected <T> LoadListener<T> getLoadListenerResult(final LoadCallback<T> callback) {
        return result -> {
            if (!isViewAttached()) return;

            getV().hideLoading();
            if (result.retSuccess()) {
                callback.onSuccess(result.getResult());
            } else {
                getV().showResult(result.getCode());
            }
        };
    }

    protected interface LoadCallback<T> {
        void onSuccess(T data);
    }

    /**
     * Null or already-disposed handles are ignored, so repeated calls are harmless.
     */
    protected void cancelDisposable(Disposable d) {
        if (d != null) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
    }

    /**
     * Does nothing when the view has detached.
     */
    protected void showInputEmpty(){
        if (isViewAttached()) {
            getV().showMessage(R.string.general_input_empty);
        }
    }
}
