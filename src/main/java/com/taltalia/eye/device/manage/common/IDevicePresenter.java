/*
 * Marker presenter type that device activities take as their type parameter.
 */
package com.taltalia.eye.device.manage.common;

import com.velvelix.mvpart.mvp.IPresenter;

public interface IDevicePresenter extends IPresenter {
}
