/*
 * Contract for activities built on the MVP base: the layout id, the ordered setup hooks, EventBus
 * use and presenter creation.
 */
package com.velvelix.mvpart.base;

import android.os.Bundle;

import com.velvelix.mvpart.mvp.IPresenter;

public interface IActivity<P extends IPresenter> {

    boolean useEventBus();

    int getLayoutId();

    void initView(Bundle savedInstanceState);

    void setListener();

    void processLogic();

    P createPresenter();
}
