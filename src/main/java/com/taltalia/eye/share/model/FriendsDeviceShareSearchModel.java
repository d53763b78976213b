/*
 * Backs sharing a device with a friend. It looks up a user by name or mail, shares the device with
 * that user, or fetches an invitation code so the device can be shared another way. Lookups wrap
 * the SDK result in app types and otherwise forward only the error code.
 */
package com.taltalia.eye.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.contract.FriendsDeviceShareSearchContract;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;

import java.util.Collections;

public class FriendsDeviceShareSearchModel extends BaseModel implements FriendsDeviceShareSearchContract.Model {

    @Override
    public void queryUser(String nameOrMail, LoadListener<User> listener) {
        QvShareSDK.getInstance().friendsSearch(nameOrMail, result -> {
            if (result.retSuccess()) {
                // The single SDK user found is wrapped as an app User. A failure carries just the
                // code, which the presenter uses to tell a missing user from other errors.
                User user = new User(result.getResult());
                listener.onResult(new QvResult<>(user));
            }else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    @Override
    public void addShare(String cid, User user, SimpleLoadListener listener) {
        QvShareSDK.getInstance()
                .deviceAddShare(cid, Collections.singletonList(user.toQvUser()), listener);
    }

    @Override
    public void shareMore(String cid, LoadListener<DeviceShareInfo> listener) {
        QvShareSDK.getInstance().shareDeviceGetInvitationCode(cid, result -> {
            if (result.retSuccess()) {
                DeviceShareInfo deviceShareInfo = new DeviceShareInfo(cid, result.getResult());
                listener.onResult(new QvResult<>(deviceShareInfo));
            }else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

}
