/*
 * Chooses which alarm type codes the alarm-type picker shows for a device and hands the list to
 * the view. Devices with model 2 get only the types their DeviceAbility reports, and all others,
 * including a null device, get a fixed list.
 */
package com.taltalia.eye.alarm.presenter;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.alarm.contract.SelectAlarmTypeContract;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;

import java.util.ArrayList;
import java.util.List;

public class SelectAlarmTypePresenter extends BasePresenter<SelectAlarmTypeContract.Model, SelectAlarmTypeContract.View> implements SelectAlarmTypeContract.Presenter {
    public SelectAlarmTypePresenter(SelectAlarmTypeContract.Model m, SelectAlarmTypeContract.View v) {
        super(m, v);
    }

    @Override
    public void setDevice(Device device) {
        // Example: a model 2 device reporting only motion and PIR support yields [2, 6], and one
        // reporting none yields an empty list.
        List<Integer> alarmTypeList = new ArrayList<>();
        if (device != null && device.getDeviceModel() == 2) {
            DeviceAbility deviceAbility = device.getDeviceAbility();
            if (deviceAbility.isSupportMotion()) {
                alarmTypeList.add(2);
            }
            if (deviceAbility.isSupportHumanDetection()) {
                alarmTypeList.add(23);
            }
            if (deviceAbility.isSupportCryDetection()) {
                alarmTypeList.add(21);
            }
            if (deviceAbility.isSupportPir()) {
                alarmTypeList.add(6);
            }
        } else {
            // The fixed list holds 24 codes in this order, which is the order handed to the view.
            alarmTypeList.add(2);
            alarmTypeList.add(3);
            alarmTypeList.add(4);
            alarmTypeList.add(10);
            alarmTypeList.add(23);
            alarmTypeList.add(11);
            alarmTypeList.add(12);
            alarmTypeList.add(13);
            alarmTypeList.add(14);
            alarmTypeList.add(15);
            alarmTypeList.add(24);
            alarmTypeList.add(25);
            alarmTypeList.add(26);
            alarmTypeList.add(27);
            alarmTypeList.add(28);
            alarmTypeList.add(29);
            alarmTypeList.add(30);
            alarmTypeList.add(31);
            alarmTypeList.add(32);
            alarmTypeList.add(33);
            alarmTypeList.add(49);
            alarmTypeList.add(50);
            alarmTypeList.add(6);
            alarmTypeList.add(21);
        }


        // Called in every case, so the view is refreshed even when the list is empty.
        getV().showList(alarmTypeList);
    }
}
