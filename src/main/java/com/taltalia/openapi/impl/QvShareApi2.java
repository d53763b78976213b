/*
 * Implements the friend and device-sharing calls of QvShareInterface by building request bodies
 * with UserAuthRequestHelper and sending them through the shared QvAuthManager. Calls that only
 * issue a command pass the caller's SimpleLoadListener straight to sendData. Calls that return
 * data also pass a response class and an anonymous listener that copies response fields into SDK
 * entities such as QvUser, QvDevice, QvDeviceShareInfo and QvShareInviteInfo, then hands the
 * result to the caller's listener. Devices are identified on the wire by getUmid(), usually paired
 * with getHsDeviceInfo(). The no-login invitation accept flow keeps state: it reads and writes
 * stored no-login credentials in SpUtil and may re-initialise the SDK's no-login session before it
 * returns the device.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.api.QvShareInterface;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsApplyListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetDefaultSharePermissionAndTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QvShareApi2 implements QvShareInterface {

    /**
     * Taken from QvAuthManager.getInstance() once in the constructor; every request in this class
     * is sent through it.
     */
    private QvAuthManager manager;

    /**
     * Private, so the only instance is the one created by SingletonHolder.
     */
    private QvShareApi2() {
        manager = QvAuthManager.getInstance();
    }

    public static QvShareApi2 getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder-class idiom: the JVM runs this class's static initialiser on first access, so the
     * instance is created lazily on the first getInstance() call and class initialisation makes
     * that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final QvShareApi2 instance = new QvShareApi2();
    }

    @Override
    public void friendsAdd(String sessionId, String accountAdd, String memoName, String message, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.FriendsAdd(sessionId, accountAdd, memoName, message), listener);
    }

    @Override
    public void friendsAuth(String sessionId, int apply_id, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.FriendsAuth(sessionId, apply_id), listener);
    }

    @Override
    public void friendsDelete(String sessionId, String accountNum, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.FriendsDel(sessionId, accountNum), listener);
    }

    @Override
    public void getFriendsList(LoadListener<QvFriendsInfo> listener) {
        // The mapping listener copies each friend's id, nick, memo name, status and account into a
        // QvUser, keeping server order, and wraps the list with the unread-apply count.
        manager.sendData(UserAuthRequestHelper.getFriendsList(), FriendsListResp.class, listener, new LoadListener<FriendsListResp>() {
            @Override
            public void onResult(QvResult<FriendsListResp> result) {
                List<QvUser> user = new ArrayList<>();
                for (FriendsListResp.Item item : result.getResult().getContent().getFriends().getFriendsList()) {
                    QvUser friend = new QvUser();
                    friend.setId(item.getAccountId());
                    friend.setNick(item.getNick());
                    friend.setMemoName(item.getMemoName());
                    friend.setStatus(item.getStatus());
                    friend.setAccount(item.getAccount());
                    user.add(friend);
                }
                // The unread-apply count comes from the same friends block as the list, so both
                // are delivered together in one QvFriendsInfo.
                QvFriendsInfo qvFriendsInfo = new QvFriendsInfo(result.getResult().getContent().getFriends().getUnreadApply(), user);
                listener.onResult(new QvResult<>(qvFriendsInfo));
            }
        });
    }

    @Override
    public void getNewFriendsList(LoadListener<List<QvUser>> listener) {
        // Maps pending friend applications the same way as getFriendsList, and also copies the
        // apply message and the read flag, so the caller can show each request's text and unread
        // state.
        manager.sendData(UserAuthRequestHelper.getNewFriendsList(), FriendsApplyListResp.class, listener, new LoadListener<FriendsApplyListResp>() {
            @Override
            public void onResult(QvResult<FriendsApplyListResp> result) {
                List<QvUser> user = new ArrayList<>();
                for (FriendsApplyListResp.Item item : result.getResult().getContent().getFriends().getFriendsList()) {
                    QvUser friend = new QvUser();
                    friend.setId(item.getAccountId());
                    friend.setNick(item.getNick());
                    friend.setMemoName(item.getMemoName());
                    friend.setStatus(item.getStatus());
                    friend.setAccount(item.getAccount());
                    friend.setMsg(item.getApplyMessage());
                    friend.setIsRead(item.getIsRead());

                    user.add(friend);
                }
                listener.onResult(new QvResult<>(user));
            }
        });
    }

    @Override
    public void friendsMemoNameEdit(String sessionId, String account_num, String apply_id, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.friendMemoEdit(sessionId, account_num, apply_id), listener);
    }

    @Override
    public void friendsSearch(String sessionId, LoadListener<QvUser> listener) {
        manager.sendData(UserAuthRequestHelper.friendSearch(sessionId), FriendsSearchResp.class, listener, new LoadListener<FriendsSearchResp>() {
            @Override
            public void onResult(QvResult<FriendsSearchResp> result) {
                FriendsSearchResp.Content fiend = result.getResult().getContent();
                // A result counts as a user only when content exists and the account id is neither
                // empty nor "0". For example, content with accountId "0" is treated like no
                // content at all, and the caller gets the fixed code -10009 instead of a QvUser.
                if (fiend != null && !TextUtils.isEmpty(fiend.getAccountId()) && !fiend.getAccountId().equals("0")){
                    QvUser user = new QvUser();
                    user.setNick(fiend.getNick());
                    user.setAccount(fiend.getAccount());
                    user.setAvatar(fiend.getAvatar());
                    user.setId(fiend.getAccountId());
                    user.setMemoName(fiend.getMemoName());
                    user.setStatus(fiend.getStatus());
                    listener.onResult(new QvResult<>(user));
                }else {
                    listener.onResult(new QvResult<>(-10009));
                }
            }
        });
    }

    @Override
    public void getDeviceShared(QvDevice qvDevice, LoadListener<List<QvUser>> listener) {
        // The device is identified by its umid plus HsDeviceInfo. Each returned friend becomes a
        // QvUser carrying that friend's share powers, weekdays and periods for this device.
        manager.sendData(UserAuthRequestHelper.friendDeviceShared(qvDevice.getUmid(), qvDevice.getHsDeviceInfo()), FriendsDeviceSharedListResp.class, listener, new LoadListener<FriendsDeviceSharedListResp>() {
            @Override
            public void onResult(QvResult<FriendsDeviceSharedListResp> result) {
                List<QvUser> friends = new ArrayList<>();
                for (FriendsDeviceSharedListResp.Item item : result.getResult().getContent().getFriends().getFriendsList()) {
                    QvUser user = new QvUser();
                    user.setId(item.getAccountId());
                    user.setMemoName(item.getMemoName());
                    user.setAccount(item.getAccount());
                    user.setPowers(item.getPowers());
                    user.setWeekdays(item.getWeekdays());
                    user.setPeriods(item.getPeriods());

                    // shareState is copied only when the response has one, so for items without it
                    // the QvUser keeps whatever value it starts with.
                    if (item.getShareState() != null) {
                        user.setShareState(item.getShareState());
                    }
                    friends.add(user);
                }
                listener.onResult(new QvResult<>(friends));
            }
        });
    }

    @Override
    public void deviceAddShare(QvDevice qvDevice, List<QvUser> user, SimpleLoadListener listener) {
        // One request item is built per QvUser, in list order, from the id, account, powers,
        // weekdays and periods already set on that user. The SDKConfig.DIRECT_SHARE_DEVICE
        // constant is passed through to the helper unchanged.
        List<FriendsDeviceAddShareReqContent.Item> items = new ArrayList<>();
        for (QvUser qvUser : user) {
            items.add(new FriendsDeviceAddShareReqContent.Item(qvUser.getId(), qvUser.getAccount(), qvUser.getPowers(), qvUser.getWeekdays(), qvUser.getPeriods()));
        }
        manager.sendData(UserAuthRequestHelper.friendDeviceAddShare(qvDevice.getUmid(), qvDevice.getHsDeviceInfo(), SDKConfig.DIRECT_SHARE_DEVICE, items), listener);
    }

    @Override
    public void deviceCancelShare(QvDevice qvDevice, List<QvUser> user, SimpleLoadListener listener) {
        // The count field is set from user.size() and the item list gets exactly one entry per
        // user, so the two always agree. For example, cancelling for three users sends a count of
        // 3 with three id/account items.
        FriendsCancelDeviceShareReqContent.FriendsContent item = new FriendsCancelDeviceShareReqContent.FriendsContent();
        List<FriendsCancelDeviceShareReqContent.Item> list = new ArrayList<>(user.size());
        for (QvUser qvUser : user) {
            list.add(new FriendsCancelDeviceShareReqContent.Item(qvUser.getId(),qvUser.getAccount()));
        }
        item.setCount(user.size());
        item.setItems(list);
        manager.sendData(UserAuthRequestHelper.friendsDeleteDevice(qvDevice.getUmid(), qvDevice.getHsDeviceInfo(), item), listener);
    }


    @Override
    public void deviceAuditShare(QvDevice qvDevice, String friendsAccountId, int shareState, SimpleLoadListener listener) {
        // friendsAccountId and shareState are forwarded unchanged together with the device's umid
        // and HsDeviceInfo.
        manager.sendData(UserAuthRequestHelper.friendDeviceAuditShare(qvDevice.getUmid(), qvDevice.getHsDeviceInfo(), friendsAccountId, shareState), listener);
    }

    @Override
    public void friendsShareTimeModify(String sessionId, String friendsID, QvDevice qvDevice, String weekdays, String periods, SimpleLoadListener listener) {
        // Replaces one friend's share schedule on the given device. weekdays and periods are
        // passed as strings, in the same form the getters elsewhere in this class return them.
        manager.sendData(UserAuthRequestHelper.FriendsShareTimeModify(sessionId, friendsID, qvDevice.getUmid(), qvDevice.getHsDeviceInfo(), weekdays, periods), listener);
    }

    @Override
    public void friendsSharePermissionModify(String sessionId, String device, QvDevice qvDevice, String powers, SimpleLoadListener listener) {
        // The helper receives HsDeviceInfo before the device string and the umid after it. This is
        // a different order from friendsShareTimeModify, so keep it when editing.
        manager.sendData(UserAuthRequestHelper.FriendsSharePermissionModify(sessionId, qvDevice.getHsDeviceInfo(), device, qvDevice.getUmid(), powers), listener);
    }

    @Override
    public void defaultShareTimeModify(QvDevice qvDevice, String weekdays, String periods, SimpleLoadListener listener) {
        // Sets the device's default share schedule, as opposed to a single friend's schedule.
        // getDefaultSharePermissionAndTime reads this value back.
        manager.sendData(UserAuthRequestHelper.FriendsDefaultShareTimeModify(qvDevice.getUmid(), qvDevice.getHsDeviceInfo(), weekdays, periods), listener);
    }

    @Override
    public void defaultSharePermissionModify(QvDevice qvDevice, String powers, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.FriendsDefaultSharePermissionModify(qvDevice.getUmid(), qvDevice.getHsDeviceInfo(), powers), listener);
    }

    @Override
    public void getDefaultSharePermissionAndTime(QvDevice qvDevice, LoadListener<QvDevice> listener) {
        // The defaults come back as a new QvDevice that holds only umid (taken from the response's
        // deviceId), weekdays, periods and powers. The caller's qvDevice is not modified.
        manager.sendData(UserAuthRequestHelper.FriendsGetDefaultSharePermissionAndTime(qvDevice.getUmid(), qvDevice.getHsDeviceInfo()), FriendsGetDefaultSharePermissionAndTimeResp.class, listener, new LoadListener<FriendsGetDefaultSharePermissionAndTimeResp>() {
            @Override
            public void onResult(QvResult<FriendsGetDefaultSharePermissionAndTimeResp> result) {
                FriendsGetDefaultSharePermissionAndTimeResp.FriendsRespContent contentBody = result.getResult().getContent();
                QvDevice device = new QvDevice();
                device.setWeekdays(contentBody.getWeekdays());
                device.setUmid(contentBody.getDeviceId());
                device.setPeriods(contentBody.getPeriods());
                device.setPowers(contentBody.getPowers());
                listener.onResult(new QvResult<>(device));
            }
        });
    }

    @Override
    public void friendsAddSharedDevices(String sessionId, String friendsID, List<QvDevice> deviceIds, int shareState, SimpleLoadListener listener) {
        // The count comes from deviceIds.size(), and each device adds one item with its own umid,
        // powers, weekdays and periods. Every device therefore carries its own permissions and
        // schedule, while shareState applies to the whole request.
        FriendsAddSharedDevicesReqContent.Devices dev = new FriendsAddSharedDevicesReqContent.Devices();
        dev.setCount(deviceIds.size());
        List<FriendsAddSharedDevicesReqContent.Item> list = new ArrayList<>(deviceIds.size());
        for (QvDevice deviceId : deviceIds) {
            list.add(new FriendsAddSharedDevicesReqContent.Item(deviceId.getUmid(), deviceId.getPowers(), deviceId.getWeekdays(), deviceId.getPeriods()));
        }
        dev.setItem(list);
        manager.sendData(UserAuthRequestHelper.FriendsAddSharedDevices(sessionId, friendsID, dev, shareState), listener);
    }

    @Override
    public void friendsCancelSharedDevices(String sessionId, String friendsID, List<String> deviceIds, SimpleLoadListener listener) {
        // The id strings are sent as given, with the count equal to the list size. No HsDeviceInfo
        // is included, unlike friendsCancelSharedDeviceList in compat mode.
        FriendsCancelSharedDevicesContent.Devices dev = new FriendsCancelSharedDevicesContent.Devices();
        dev.setCount(deviceIds.size());
        dev.setItem(deviceIds);
        manager.sendData(UserAuthRequestHelper.FriendsCancelSharedDevices(sessionId, friendsID, dev), listener);
    }

    @Override
    public void friendsCancelSharedDeviceList(String sessionId, String friendsID, List<QvDevice> deviceIds, SimpleLoadListener listener) {
        // In HsDevice-compat mode each device is sent as a umid plus HsDeviceInfo pair in the new
        // content type. Otherwise only umids are sent, in the older content type. Both branches
        // call the same helper name with a different argument type. Both add to the list returned
        // by the Devices getter, so that list must already exist when Devices is constructed.
        if(SDKVariates.isCompatHsDevice()) {
            FriendsCancelSharedDevicesNewContent.Devices dev = new FriendsCancelSharedDevicesNewContent.Devices();
            dev.setCount(deviceIds.size());
            for (QvDevice deviceId : deviceIds) {
                dev.getDeviceList().add(new FriendsCancelSharedDevicesNewContent.Device(deviceId.getUmid(), deviceId.getHsDeviceInfo()));
            }

            manager.sendData(UserAuthRequestHelper.FriendsCancelSharedDevices(sessionId, friendsID, dev), listener);
        }else {
            FriendsCancelSharedDevicesContent.Devices dev = new FriendsCancelSharedDevicesContent.Devices();
            dev.setCount(deviceIds.size());
            for (QvDevice deviceId : deviceIds) {
                dev.getItem().add(deviceId.getUmid());
            }
            manager.sendData(UserAuthRequestHelper.FriendsCancelSharedDevices(sessionId, friendsID, dev), listener);
        }
    }

    @Override
    public void friendsGetSharedDevices(String sessionId, String friendsID, LoadListener<List<QvDevice>> listener) {
        manager.sendData(UserAuthRequestHelper.FriendsGetSharedDevices(sessionId, friendsID), FriendsGetSharedDevicesResp.class, listener, new LoadListener<FriendsGetSharedDevicesResp>() {
            @Override
            public void onResult(QvResult<FriendsGetSharedDevicesResp> result) {
                // Each shared device becomes a QvDevice with umid, name, weekdays, periods and
                // powers, in server order. Other QvDevice fields stay at their defaults.
                List<FriendsGetSharedDevicesResp.Item> devices = result.getResult().getContent().getDevices().getDeviceList();
                List<QvDevice> list = new ArrayList<>();
                QvDevice device;
                for (FriendsGetSharedDevicesResp.Item item : devices) {
                    device = new QvDevice();
                    device.setUmid(item.getDeviceId());
                    device.setDevName(item.getDeviceName());
                    device.setWeekdays(item.getWeekdays());
                    device.setPeriods(item.getPeriods());
                    device.setPowers(item.getPowers());
                    list.add(device);
                }
                listener.onResult(new QvResult<>(list));
            }
        });
    }

    @Override
    public void shareDeviceGetInvitationCode(QvDevice qvDevice, LoadListener<QvShareInviteInfo> listener) {
        manager.sendData(UserAuthRequestHelper.shareDeviceGetCode(qvDevice.getUmid(), qvDevice.getHsDeviceInfo()), ShareDeviceGetInvitationCodeResp.class, listener, new LoadListener<ShareDeviceGetInvitationCodeResp>() {
            @Override
            public void onResult(QvResult<ShareDeviceGetInvitationCodeResp> result) {
                // The invite page, code, owner id and expiry minutes are passed to
                // QvShareInviteInfo exactly as received, with no conversion.
                ShareDeviceGetInvitationCodeResp.Content content = result.getResult().getContent();
                QvShareInviteInfo shareInviteInfo = new QvShareInviteInfo(
                        content.getInvitePage(),
                        content.getInviteCode(),
                        content.getOwnerId(),
                        content.getExpireMinutes());
                listener.onResult(new QvResult<>(shareInviteInfo));
            }
        });
    }

    @Override
    public void shareDeviceAcceptInvitationCode(QvDevice qvDevice, String sessionId, String inviteCode, String ownerId, SimpleLoadListener listener) {
        manager.sendData(UserAuthRequestHelper.shareDeviceAcceptInvitation(qvDevice.getUmid(), qvDevice.getHsDeviceInfo(), sessionId, inviteCode, ownerId), listener);
    }

    @Override
    public void noLoginShareCreateGroup(QvDevice qvDevice, String groupName, String limits, String powers, LoadListener<QvDeviceShareInfo> listener) {
        // The group is created from the umid alone, without HsDeviceInfo. groupName, limits and
        // powers are forwarded unchanged.
        QvRequestBody body = UserAuthRequestHelper.noLoginShareInvitationCreate(qvDevice.getUmid(), groupName, limits, powers);
        manager.sendData(body, NoLoginShareCreateResp.class, listener, new LoadListener<NoLoginShareCreateResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareCreateResp> result) {
                QvDeviceShareInfo info = new QvDeviceShareInfo();
                NoLoginShareCreateResp.Content resultContent = result.getResult().getContent();
                info.setUid(resultContent.getUid());
                info.setId(resultContent.getGroupId());
                info.setShareCode(resultContent.getCode());
                info.setUrl(resultContent.getInvitePage());

                // The owner id is the locally logged-in user's id, or an empty string when no user
                // is set. The response itself is not used for this field.
                info.setOwnerId(QvVariates.getUser() != null ? QvVariates.getUser().getId() : "");
                try {
                    // The expiry is turned from relative minutes into an absolute UTC string: the
                    // current time plus minutes × 60 × 1000 ms. For example, "30" gives now +
                    // 1,800,000 ms. If parsing fails, the exception is logged, expireTime is left
                    // unset and info is still delivered.
                    long expireTime =
                            System.currentTimeMillis() + (Long.parseLong(resultContent.getExpireMinutes()) * 60 * 1000);
                    String expireTimeStr = QvUtils.getUtcDateToString(expireTime);
                    info.setExpireTime(expireTimeStr);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                listener.onResult(new QvResult<>(info));
            }
        });
    }

    @Override
    public void noLoginShareInvitationAccept(String devId, Integer deviceChannel, String code, String ownerId, String memoName, LoadListener<QvDevice> listener) {
        // true when no no-login account is stored yet, so one gets created with a random password
        boolean hasLoginUserInfo = TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName());
        // When an account has to be created, a random UUID serves as its password. The request
        // carries the SHA-256 of that password and register flag 1, while an existing account
        // sends flag 0 and a null pwd.
        String newAccount = null;
        if (hasLoginUserInfo) {
            newAccount = UUID.randomUUID().toString();
        }
        String pwd = hasLoginUserInfo ? newAccount : null;
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareInvitationAccept(devId, code, ownerId, memoName, hasLoginUserInfo ? 1 : 0, QvEncrypt.sha256(pwd));

        // With a new account, the returned account name and the plain pwd are written to SpUtil
        // before noLoginInit runs, so they are already stored when the session starts. The device
        // is delivered only if init returns code 0; any other init code is forwarded to the caller
        // instead. With an existing account, the device is delivered at once.
        LoadListener<NoLoginShareAcceptResp> acceptListener = new LoadListener<NoLoginShareAcceptResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareAcceptResp> result) {
                if (hasLoginUserInfo) {
                    String name = result.getResult().getContent().getAccount();
                    SpUtil.getInstance().setNoLoginUserName(name);
                    SpUtil.getInstance().setNoLoginPassword(pwd);
                    QvOpenSDK.getInstance().noLoginInit(new SimpleLoadListener() {
                        @Override
                        public void onResult(int code) {
                            if (code == 0) {
                                noLoginShareInvitationAcceptResult(devId, result.getResult(), listener);
                            } else {
                                listener.onResult(new QvResult<>(code));
                            }
                        }
                    });
                } else {
                    noLoginShareInvitationAcceptResult(devId, result.getResult(), listener);
                }
            }
        };
        // The task is built explicitly rather than through the sendData overloads. Its first and
        // fourth flags flip with hasLoginUserInfo and the third is always true. Both the caller's
        // listener and acceptListener are handed to it.
        UpChannelManager.Task task = manager.createTask(requestBody, !hasLoginUserInfo, true, hasLoginUserInfo, NoLoginShareAcceptResp.class, listener, acceptListener);
        manager.sendData(task);
    }

    /**
     * Builds the shared device from the accept response: the umid comes from the caller's devId,
     * and the password with its expiry, data key, base data, model, type and channel count come
     * from the response content.
     */
    private void noLoginShareInvitationAcceptResult(String devId, NoLoginShareAcceptResp data, LoadListener<QvDevice> listener) {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUmid(devId);
        NoLoginShareAcceptResp.Content content = data.getContent();
        qvDevice.setPassword(content.getDynamicPassword());
        qvDevice.setPwdExpiredTime(content.getPasswordExpired());
        qvDevice.setDataEncodeKey(content.getDataEncodeKey());
        qvDevice.setTransparentBasedata(content.getTransparentBaseData());
        qvDevice.setModel(content.getModel());
        qvDevice.setType(content.getType());
        // The channel count defaults to 1. For example, "4" gives 4, while an empty or null value,
        // or one that fails to parse such as "abc", gives 1. A parse failure is also logged.
        int channelNum = 1;
        if (!TextUtils.isEmpty(content.getChannelNum())) {
            try {
                channelNum = Integer.parseInt(content.getChannelNum());
            } catch (Exception e) {
                channelNum = 1;
                LogUtil.e(e.toString());
            }
        }
        qvDevice.setChannelNum(channelNum);
        // setDeviceModelInfo is called only after model, type and channel count are set, so it
        // sees the filled-in device. setFromShare(1) then marks the device as obtained through
        // sharing.
        QvDeviceHelper.getInstance().setDeviceModelInfo(qvDevice);
        qvDevice.setFromShare(1);
        listener.onResult(new QvResult<>(qvDevice));
    }

    @Override
    public void noLoginShareInvitationUpdate(String id, String powers, String limits, SimpleLoadListener listener) {
        // id is the share-group id that noLoginShareCreateGroup and noLoginShareInvitationList
        // store with setId. powers and limits replace the group's current values.
        QvRequestBody body = UserAuthRequestHelper.noLoginShareInvitationUpdate(id, powers, limits);
        manager.sendData(body, listener);
    }

    @Override
    public void noLoginShareInvitationDelete(String id, SimpleLoadListener listener) {
        // Deletes the share group with this id. It is the same id used by
        // noLoginShareInvitationUpdate.
        QvRequestBody body = UserAuthRequestHelper.noLoginShareInvitationDelete(id);
        manager.sendData(body, listener);
    }

    @Override
    public void noLoginShareInvitationList(QvDevice qvDevice, LoadListener<List<QvDeviceShareInfo>> listener) {
        QvRequestBody body = UserAuthRequestHelper.noLoginShareInvitationList(qvDevice.getUmid());
        manager.sendData(body, NoLoginShareListResp.class, listener, new LoadListener<NoLoginShareListResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareListResp> result) {
                NoLoginShareListResp.Content resultContent = result.getResult().getContent();
                // getCount() only sets the list's initial capacity. The number of entries
                // delivered follows shareGroupList. Every entry gets the queried device's umid,
                // the local owner id and the single invite page shared by the whole response.
                List<QvDeviceShareInfo> shareGroupInfoList = new ArrayList<>(resultContent.getCount());
                QvDeviceShareInfo info;
                List<NoLoginShareListResp.ShareGroup> shareGroupList = resultContent.getShareGroupList();
                for (NoLoginShareListResp.ShareGroup shareGroup : shareGroupList) {
                    info = new QvDeviceShareInfo();
                    info.setUid(qvDevice.getUmid());
                    info.setOwnerId(QvVariates.getUser() != null ? QvVariates.getUser().getId() : "");
                    info.setShareCode(shareGroup.getShareCode());
                    info.setUrl(resultContent.getInvitePage());

                    info.setPowers(shareGroup.getPowers());
                    info.setName(shareGroup.getGroupName());
                    info.setExpireTime(shareGroup.getExpireTime());
                    info.setCount(shareGroup.getCount());
                    info.setLimits(shareGroup.getLimits());
                    info.setId(shareGroup.getId());
                    shareGroupInfoList.add(info);
                }

                listener.onResult(new QvResult<>(shareGroupInfoList));
            }
        });
    }

    @Override
    public void noLoginShareGetLink(LoadListener<String> listener) {
        QvRequestBody body = UserAuthRequestHelper.noLoginShareGetLink();
        // Only the link string from the response content is passed on.
        manager.sendData(body, NoLoginShareGetLinkResp.class, listener, new LoadListener<NoLoginShareGetLinkResp>() {
            @Override
            public void onResult(QvResult<NoLoginShareGetLinkResp> result) {
                NoLoginShareGetLinkResp.Content content = result.getResult().getContent();
                listener.onResult(new QvResult<>(content.getLink()));
            }
        });
    }

    @Override
    public void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener) {
        QvRequestBody body = UserAuthRequestHelper.getAllDeviceShareTo();
        manager.sendData(body, AllDeviceShareToResp.class, listener, new LoadListener<AllDeviceShareToResp>() {
            @Override
            public void onResult(QvResult<AllDeviceShareToResp> result) {
                // LinkedHashMap keeps devices in response order, keyed by device id. If a device
                // id appears twice, put replaces the earlier friend list with the later one. An
                // empty device list gives an empty map.
                Map<String, List<QvUser>> resultMap = new LinkedHashMap<>();
                QvUser user;
                List<QvUser> userList;
                AllDeviceShareToResp.Device resultDevice;
                List<AllDeviceShareToResp.Device> devices = result.getResult().getContent().getDevices();
                for (int i = 0; i < devices.size(); i++) {
                    resultDevice = devices.get(i);
                    // Each friend shared on the device becomes a QvUser with account, id, memo
                    // name, powers, schedule and share state. The list is pre-sized to the friend
                    // count.
                    userList = new ArrayList<>(resultDevice.getFriends().size());

                    List<AllDeviceShareToResp.Friend> friends = resultDevice.getFriends();
                    for (AllDeviceShareToResp.Friend friend : friends) {
                        user = new QvUser();
                        user.setAccount(friend.getAccount());
                        user.setId(friend.getAccountId());
                        user.setMemoName(friend.getMemoName());
                        user.setPowers(friend.getPowers());
                        user.setWeekdays(friend.getWeekdays());
                        user.setPeriods(friend.getPeriods());
                        user.setShareState(friend.getShareState());
                        userList.add(user);
                    }
                    resultMap.put(resultDevice.getDeviceId(), userList);
                }

                listener.onResult(new QvResult<>(resultMap));
            }
        });
    }
}
