/*
 * Builds share lists from either side: devices this account shares out, paired with each
 * recipient, or devices shared to this account, paired with their owner. Both paths emit ShareInfo
 * pairs of Device and User through a LoadListener, or the SDK error code on failure. The incoming
 * path refreshes the device list, reads shared and pending devices from DeviceManager, and matches
 * owners against the friends list. Share cancellation, memo edits and device deletion are also
 * routed here.
 */
package com.taltalia.eye.share.model;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.share.contract.FriendsAllShareContract;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsAllShareModel extends BaseModel implements FriendsAllShareContract.Model {

    @Override
    public void getShareToList(LoadListener<List<ShareInfo>> listener) {
        // The SDK result maps each device cid to the users it is shared with; each cid and user
        // pair becomes one ShareInfo, and a cid with a null user list adds nothing.
        QvShareSDK.getInstance().getAllDeviceShareTo(result -> {
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<ShareInfo> shareInfos = new ArrayList<>();
            for (String cid : result.getResult().keySet()) {
                List<QvUser> qvUsers = result.getResult().get(cid);
                if (qvUsers == null) {
                    continue;
                }
                for (QvUser qvUser : qvUsers) {
                    // Devices come from the local DeviceManager cache. A cid missing there ends
                    // the inner loop and logs the cid, so none of its users are listed; for
                    // example {cidA:[u1,u2], cidB:[u3]} with only cidB cached yields the single
                    // entry (cidB, u3).
                    Device device = DeviceManager.getDevice(cid);
                    if (device == null) {
                        LogUtil.e("device is null: "+cid);
                        break;
                    }
                    shareInfos.add(new ShareInfo(device, new User(qvUser)));
                }
            }
            listener.onResult(new QvResult<>(shareInfos));
        });
    }

    @Override
    public void getShareFormList(LoadListener<List<ShareInfo>> listener) {
        //先更新设备列表
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppComResult<List<Device>>>() {
                    @Override
                    public void accept(AppComResult<List<Device>> result) throws Exception {
                        // The AppComResult handed to accept is not inspected; the query only has
                        // to emit, and the shared devices are then read from DeviceManager on the
                        // main thread.
                        List<Device> shareDevices = new ArrayList<>();
                        for (Device device : DeviceManager.getDeviceList()) {
                            if (device.isShareDevice()) {
                                shareDevices.add(device);
                            }
                        }
                        // Shares still awaiting acceptance are appended after the accepted ones,
                        // so they come last in the resulting list.
                        shareDevices.addAll(DeviceManager.getWaitAcceptShareDevList());
                        // With no shared devices the friends list is never fetched, and an empty
                        // list is reported as a success.
                        if (shareDevices.size() == 0) {
                            listener.onResult(new QvResult<>(Collections.emptyList()));
                            return;
                        }
                        QvShareSDK.getInstance().getFriendsList(friendsRet -> {
                            if (!friendsRet.retSuccess()) {
                                listener.onResult(new QvResult<>(friendsRet.getCode()));
                                return;
                            }
                            List<ShareInfo> shareInfos = new ArrayList<>(shareDevices.size());
                            for (Device device : shareDevices) {
                                // The owner is looked up by the device's account id. When no
                                // friend matches, a User is built from that id and the device's
                                // memo name with an empty account, so every shared device still
                                // gets one entry.
                                User user = findUser(friendsRet.getResult(), device.getAccountId());
                                if (user == null){
                                    user = new User();
                                    user.setId(device.getAccountId());
                                    user.setAccount("");
                                    user.setMemoName(device.getMemoName());
                                }
                                shareInfos.add(new ShareInfo(device, user));
                            }
                            listener.onResult(new QvResult<>(shareInfos));
                        });
                    }
                });
    }

    /**
     * Returns a new User for the first friend whose id equals userId, or null for a null or empty
     * id or when nothing matches.
     */
    private User findUser(QvFriendsInfo friendsInfo, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        for (QvUser qvUser : friendsInfo.getUserList()) {
            if (userId.equals(qvUser.getId())) {
                return new User(qvUser);
            }
        }
        return null;
    }

    @Override
    public void modifyRemark(User user, String memoName, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsMemoNameEdit(user.toQvUser(), memoName, listener);
    }

    @Override
    public void acceptShare(ShareInfo shareInfo, SimpleLoadListener listener) {
    }

    @Override
    public void removeShare(ShareInfo shareInfo, SimpleLoadListener listener) {
        QvShareSDK.getInstance()
                .friendsCancelSharedDevices(shareInfo.getUser().toQvUser(),
                        Collections.singletonList(shareInfo.getDevice().getCid()), listener);
    }

    @Override
    public Observable<AppComResult> deleteDevice(DeviceCard card) {
        // Deletion goes through the SDK device helper, and results are delivered on the Android
        // main thread, so subscribers can update views directly.
        return SdkDeviceCoreHelper.getInstance().deleteDevice(card)
                .observeOn(AndroidSchedulers.mainThread());
    }

}
