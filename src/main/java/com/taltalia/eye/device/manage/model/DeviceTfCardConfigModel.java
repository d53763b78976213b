package com.taltalia.eye.device.manage.model;

import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.device.manage.contract.DeviceTfCardConfigContract;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import java.util.List;

public class DeviceTfCardConfigModel extends BaseDeviceModel implements DeviceTfCardConfigContract.Model {
    @Override
    public void setTfCardFormat(QvProgressCallBack progressCallBack) {
        // Formatting needs the card id, so device info is fetched first. A non-zero code fails
        // with that code, and no card fails with -10017, as a card gone during the format does.
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid, allInfoResult -> {
            if (allInfoResult.getCode() != 0) {
                progressCallBack.onFail(allInfoResult.getCode());
                return;
            }
            List<QvDeviceAllInfo.Info> sdList = allInfoResult.getResult().getTfCardInfoList();
            if (sdList == null || sdList.size() == 0) {
                LogUtil.i("no storage");
                progressCallBack.onFail(-10017);
                return;
            }
            // Only the first card in the list is formatted.
            QvDeviceSDK.getInstance().formatDeviceStorage(uid, sdList.get(0).getId(), progressCallBack);
        });
    }

    @Override
    public void getSdCardState(DeviceTfCardConfigContract.OnAllInfoQueryListener onAllInfoQueryListener) {
        // If the code is non-zero the listener gets null.
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid, allInfoResult -> {
            if (allInfoResult.getCode() != 0) {
                onAllInfoQueryListener.onQuery(null);
                return;
            }

            onAllInfoQueryListener.onQuery(allInfoResult.getResult());
        });
    }
}
