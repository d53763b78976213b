package com.velvelix.mvpart.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the models: keeps the subscriptions a model starts so onDestroy can cancel them.
 */
public class BaseModel implements IModel {

    protected CompositeDisposable mDisposable = new CompositeDisposable();

    public BaseModel() {
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable != null) {
            mDisposable.add(disposable);
        }
    }

    /**
     * Called once by the presenter that was built with this model, when that presenter starts.
     */
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        mDisposable.clear();
    }
}
