/*
 * Same contract as the activity one, for fragments: layout, setup hooks, EventBus use and
 * presenter creation.
 */
package com.velvelix.mvpart.base;

import android.os.Bundle;

import com.velvelix.mvpart.mvp.IPresenter;

public interface IFragment<P extends IPresenter> {

    boolean useEventBus();

    int getLayoutId();

    void initView(Bundle savedInstanceState);

    void setListener();

    void processLogic();

    P createPresenter();
}
