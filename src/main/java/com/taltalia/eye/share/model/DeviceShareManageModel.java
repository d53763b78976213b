/*
 * Loads the users a device is shared with and acts on one of those shares: cancelling it or
 * editing the user's memo name. SDK users are converted to app User objects before the list
 * reaches the presenter.
 */
package com.taltalia.eye.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.contract.DeviceShareManageContract;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceShareManageModel extends BaseModel implements DeviceShareManageContract.Model {

    @Override
    public void getShareList(String cid, LoadListener<List<User>> listener) {
        QvShareSDK.getInstance().getDeviceShared(cid, result -> {
            // On success each SDK user is wrapped as an app User, keeping the SDK's order; on
            // failure only the SDK error code is forwarded, with no list.
            if (result.retSuccess()) {
                List<User> data = new ArrayList<>(result.getResult().size());
                for (QvUser item : result.getResult()) {
                    data.add(new User(item));
                }
                listener.onResult(new QvResult<>(data));
            }else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    @Override
    public void removeShare(String cid, User user, SimpleLoadListener listener) {
        QvShareSDK.getInstance().deviceCancelShare(cid, Collections.singletonList(user.toQvUser()), listener);
    }

    @Override
    public void modifyRemark(User user, String memoName, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsMemoNameEdit(user.toQvUser(), memoName, listener);
    }


}
