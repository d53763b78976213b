/*
 * Marker type for presenters of the add flow; it declares no methods of its own.
 */
package com.taltalia.eye.device.add.common;

import com.velvelix.mvpart.mvp.IPresenter;

public interface IDeviceAddPresenter extends IPresenter {

}
