package com.taltalia.eye.publico.base;

import android.view.View;
import android.view.ViewStub;

/**
 * Controls one part of a screen that may sit in a ViewStub until first needed. Setters of a
 * subclass keep their values while the stub is not inflated; on inflation onInflate finds the
 * views and initData replays the kept values into them. A controller made without a stub wraps
 * views that already exist.
 */
public abstract class BaseViewStubController {

    protected ViewStub mViewStub;
    protected View mInflatedView;

    /**
     * For views that already exist: nothing is inflated.
     */
    protected BaseViewStubController() {
    }

    /**
     * Lazy form: the stub is inflated on the first inflate() or on the first
     * setVisibility(VISIBLE) that a subclass passes on to showStub().
     */
    protected BaseViewStubController(ViewStub viewStub) {
        this.mViewStub = viewStub;
        if (viewStub != null) {
            viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    mInflatedView = inflated;
                    BaseViewStubController.this.onInflate(inflated);
                    initData();
                }
            });
        }
    }

    /**
     * Inflates the stub if it has not been inflated yet and returns its view; null for a
     * controller without a stub.
     */
    public View inflate() {
        if (mInflatedView == null && mViewStub != null && mViewStub.getParent() != null) {
            mViewStub.inflate();
        }
        return mInflatedView;
    }

    public boolean isInflated() {
        return mViewStub == null || mInflatedView != null;
    }

    /**
     * Inflates the stub and shows its view.
     */
    protected void showStub() {
        View view = inflate();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the views in the inflated layout.
     */
    public abstract void onInflate(View inflatedView);

    /**
     * Pushes the values kept before inflation into the views.
     */
    public abstract void initData();

    /**
     * The view with that id inside the part, for click handling; null when the part has none.
     */
    public abstract View getClickView(int id);

    public abstract void setVisibility(int visibility);
}
