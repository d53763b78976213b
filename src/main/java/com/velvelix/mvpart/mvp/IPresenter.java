package com.velvelix.mvpart.mvp;

/**
 * What every presenter offers its view: the view calls onDestroy when it goes away, so the
 * presenter can drop its work and its reference to the view.
 */
public interface IPresenter {

    void onDestroy();
}
