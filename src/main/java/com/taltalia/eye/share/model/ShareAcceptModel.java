/*
 * Accepts a device share by invitation, passing the share's uid, owner id, share code and source
 * to the share SDK.
 */
package com.taltalia.eye.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.share.contract.ShareAcceptContract;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class ShareAcceptModel extends BaseModel implements ShareAcceptContract.Model {

    @Override
    public void bindDevice(DeviceShareInfo deviceShareInfo, SimpleLoadListener listener) {
        // uids starting with "um" are account ids, others are device uids
        int type = deviceShareInfo.getUid().startsWith("um") ? 2 : 1;
        // For example, uid "um42" is sent with type 2 and any other uid with type 1; the listener
        // receives the SDK's result code.
        QvShareSDK.getInstance().shareDeviceAcceptInvitationCode(deviceShareInfo.getUid(),
                type, deviceShareInfo.getOwnerId(), deviceShareInfo.getShareCode(),
                deviceShareInfo.getFrom(), listener);
    }

}
