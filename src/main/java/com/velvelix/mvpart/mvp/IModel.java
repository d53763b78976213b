package com.velvelix.mvpart.mvp;

/**
 * A presenter's data source; onDestroy is called when the presenter is torn down.
 */
public interface IModel {

    void onDestroy();
}
