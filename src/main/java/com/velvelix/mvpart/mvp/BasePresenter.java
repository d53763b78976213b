package com.velvelix.mvpart.mvp;

import android.app.Activity;
import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the model and the view it was built with. Work that is added to
 * mDisposable is cancelled in onDestroy, which also tears down the model and forgets the view, so
 * isViewAttached reports false from then on.
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {

    protected final String TAG = this.getClass().getSimpleName();

    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected M mModel;
    protected V mRootView;
    /**
     * The view's activity at construction time; null when the view has none yet.
     */
    protected Context mContext;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
        if (rootView != null) {
            this.mContext = rootView.getActivity();
        }
        onStart();
    }

    /**
     * Runs once at the end of construction, with the model and the view set: starts the model
     * (BaseModel.onStart). Subclasses set up what they need and call super; their own field
     * initialisers have not run yet at this point.
     */
    public void onStart() {
        if (mModel instanceof BaseModel) {
            ((BaseModel) mModel).onStart();
        }
    }

    public BasePresenter(V rootView) {
        this(null, rootView);
    }

    public M getM() {
        return mModel;
    }

    public V getV() {
        return mRootView;
    }

    /**
     * True from construction until onDestroy, while the view still has an activity that is not
     * destroyed (a fragment that was detached has none).
     */
    public boolean isViewAttached() {
        if (mRootView == null) {
            return false;
        }
        Activity activity = mRootView.getActivity();
        if (activity == null) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * The view's activity, or the context kept at construction when the view has none.
     */
    public Context getContext() {
        if (mRootView != null && mRootView.getActivity() != null) {
            return mRootView.getActivity();
        }
        return mContext;
    }

    protected String getString(int resId) {
        Context context = getContext();
        return context == null ? "" : context.getString(resId);
    }

    public CompositeDisposable getDisposable() {
        return mDisposable;
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable != null) {
            mDisposable.add(disposable);
        }
    }

    protected void cancelDisposable(Disposable disposable) {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            mDisposable.delete(disposable);
        }
    }

    @Override
    public void onDestroy() {
        mDisposable.clear();
        if (mModel != null) {
            mModel.onDestroy();
            mModel = null;
        }
        mRootView = null;
        mContext = null;
    }
}
