/*
 * Turns cry detection on or off with a sensitivity for the base model's device by passing both to
 * the device SDK by uid; the outcome arrives through the listener.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceCryDetectionContract;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceCryDetectionModel extends BaseDeviceModel implements DeviceCryDetectionContract.Model {
    @Override
    public void setCryDetection(boolean enable, int sensitivity, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setCryDetection(uid, enable, sensitivity, loadListener);
    }
}
