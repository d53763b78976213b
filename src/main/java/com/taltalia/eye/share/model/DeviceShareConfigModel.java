/*
 * Wraps share SDK calls for configuring one friend's access to one device: adding the friend,
 * editing their permissions and schedule, cancelling the share and editing the friend's memo name.
 * Each method converts the app User to the SDK's user form and passes the caller's listener
 * through, so results arrive as the SDK's integer codes.
 */
package com.taltalia.eye.share.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.contract.DeviceShareConfigContract;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;

import java.util.Collections;

public class DeviceShareConfigModel extends BaseModel implements DeviceShareConfigContract.Model {

    @Override
    public void addShare(String cid, User user, SimpleLoadListener listener) {
        QvShareSDK.getInstance()
                .deviceAddShare(cid, Collections.singletonList(user.toQvUser()), listener);
    }

    @Override
    public void modifyInfo(User user, Device device, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsSharePermissionModify(user.toQvUser(),
                device.getCid(), user.getPowers(), code -> {
                    // Permissions are saved first. A nonzero code stops the chain and goes to the
                    // listener, so the schedule is sent only after permissions succeed, and its
                    // code becomes the final result.
                    if (code != 0) {
                        listener.onResult(code);
                        return;
                    }
                    QvShareSDK.getInstance().friendsShareTimeModify(user.toQvUser(),
                            device.getCid(), user.getWeekdays(), user.getPeriods(), listener);
                });
    }

    @Override
    public void removeShare(User user, String cid, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsCancelSharedDevices(user.toQvUser(),
                Collections.singletonList(cid), listener);
    }

    @Override
    public void modifyRemark(User user, String memoName, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsMemoNameEdit(user.toQvUser(), memoName, listener);
    }

}
