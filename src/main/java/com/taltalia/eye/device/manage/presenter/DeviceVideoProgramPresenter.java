/*
 * Shows and saves a device's recording schedule. The view is filled from the Device cache, once
 * before a reload of all device info from the model and again after it. showInfo fills any gaps,
 * so the view always receives a list. Saving sends the type and list to the model; on success it
 * stores the type on the device and closes the activity.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceVideoProgramContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceVideoProgramPresenter extends BaseDevicePresenter<DeviceVideoProgramContract.Model, DeviceVideoProgramContract.View>
        implements DeviceVideoProgramContract.Presenter {
    public DeviceVideoProgramPresenter(DeviceVideoProgramContract.Model model, DeviceVideoProgramContract.View view) {
        super(model, view);
    }

    @Override
    public void getVideoProgram() {
        // Cached data is drawn at once, so the screen is filled while the reload runs.
        showInfo();//先显示已缓存的数据

        getV().showLoading();
        // The view is redrawn from the device for any result code, including a failure.
        getM().getAllInfo(getSimpleLoadListener(code -> showInfo()));
    }

    @Override
    public void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> list) {
        final Device device = getDevice();
        getV().showLoading();
        getM().setVideoProgramType(type, list, getSimpleLoadListener(code -> {
            if (code == 0) {
                // Only the type is written to the device here, not the list.
                device.setVideoProgram(type);
                getV().showMessage(R.string.operation_success);
                getV().getActivity().finish();
            } else {
                // The failing code is appended to the text, as in "...:-1".
                getV().showMessage(getV().getActivity().getString(R.string.modify_fail) + ":" + code);
            }
        }));
    }

    private void showInfo() {
        Device device = getDevice();
        int videoType = device.getVideoProgram();
        getV().showVideoType(videoType);
        List<QvDeviceVideoProgramInfo> list = device.getVideoProgramInfo();
        // With no list on the device, seven entries for days 1 to 7 are made, each of type 2
        // running from 00:00:00 to 00:00:00. They are stored on the device, so later calls reuse
        // them.
        if (list == null) {
            list = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo();
                info.setType(2);
                info.setStartTime("00:00:00");
                info.setEndTime("00:00:00");
                info.setDay(i + 1);
                list.add(info);
            }
            device.setVideoProgramInfo(list);
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Null entries are replaced in place and the list length is kept; the day is index
                // + 1, so index 3 becomes day 4.
                if (list.get(i) == null) {
                    QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo();
                    info.setType(2);
                    info.setStartTime("00:00:00");
                    info.setEndTime("00:00:00");
                    info.setDay(i + 1);
                    list.set(i, info);
                }
            }
        }
        getV().showTimeSelectView(list);
    }

}
