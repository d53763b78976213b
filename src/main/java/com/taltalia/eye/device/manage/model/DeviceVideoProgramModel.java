/*
 * Loads a device's full info and writes its video program by separate paths. The info query goes
 * through the device helper with the cached device, and the write goes to the device SDK by the
 * device's cid.
 */
package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceVideoProgramContract;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public class DeviceVideoProgramModel extends BaseDeviceModel implements DeviceVideoProgramContract.Model {

    @Override
    public void getAllInfo(SimpleLoadListener loadListener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), loadListener);
    }

    @Override
    public void setVideoProgramType(int programNumber, List<QvDeviceVideoProgramInfo> programList, SimpleLoadListener loadListener) {
        // programNumber travels separately from the list rather than being taken from its size.
        QvDeviceSDK.getInstance().setVideoProgram(getDevice().getCid(), programNumber, programList, loadListener);
    }
}
