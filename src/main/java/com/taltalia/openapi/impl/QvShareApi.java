/*
 * Provides friend management, sharing of devices with friends, and login-free share groups as one
 * singleton facade over QvUserAuthCore. Most methods split a QvDevice into its umid and
 * getHsDeviceInfo, build any request content object from the caller's lists, and pass a callback
 * to the core. Callback results reach the listener as a QvResult, built either by hand (data on
 * success, the error code on failure) or through dealWithCommonResult2 from the base class. The
 * no-login methods instead take an Observable from the core, convert the response with flatMap or
 * map, move to the Android main thread and subscribe with dealWithResult, or hand the Observable
 * to doRxJavaFunction. The stored no-login user name and password in SpUtil, and the current user
 * read from QvVariates, are the only state shared between calls.
 */
package com.taltalia.openapi.impl;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.openapi.api.QvShareInterface;
import com.taltalia.openapi.base.QvBaseImpl;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class QvShareApi extends QvBaseImpl implements QvShareInterface {

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getInstance call, and
     * class initialization runs once even under concurrent calls, so exactly one QvShareApi is
     * built lazily.
     */
    private static class SingletonHolder {
        private static final QvShareApi instance = new QvShareApi();
    }

    /**
     * Private so the holder's field is the only way to obtain an instance.
     */
    private QvShareApi() {
    }

    public static QvShareApi getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void friendsAdd(String id, String account, String memoName, String confirmInfo, final SimpleLoadListener listener) {
        // All four strings go to the core unchanged; turning the core's result into the listener
        // callback is left to dealWithCommonResult2, as in every SimpleLoadListener method here.
        QvUserAuthCore.getInstance().FriendsAdd(id, account, memoName, confirmInfo, dealWithCommonResult2(listener));
    }

    @Override
    public void friendsAuth(String id, int deal, SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsAuth(id, deal, dealWithCommonResult2(listener));
    }

    @Override
    public void friendsDelete(String id, String friendId, final SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsDelete(id, friendId, dealWithCommonResult2(listener));
    }

    @Override
    public void getFriendsList(final LoadListener<QvFriendsInfo> listener) {
        QvUserAuthCore.getInstance().getFriendsList(new QvUserAuthCore.GetFriendsCallBack() {
            @Override
            public void onResult(List<QvUser> users, int pendingCount) {
                // The user list and the pending-request count arrive as two callback arguments and
                // are combined into one QvFriendsInfo, so the listener gets both in a single
                // successful QvResult.
                QvFriendsInfo info = new QvFriendsInfo(pendingCount, users);
                listener.onResult(new QvResult<>(info));
            }

            @Override
            public void onFail(int errCode) {
                // On failure the QvResult is built from the error code instead of data; every
                // hand-written callback in this class follows this same success/failure split.
                listener.onResult(new QvResult<>(errCode));
            }
        });
    }

    @Override
    public void getNewFriendsList(final LoadListener<List<QvUser>> listener) {
        QvUserAuthCore.getInstance().getNewFriendsList(new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> users) {
                listener.onResult(new QvResult<>(users));
            }

            @Override
            public void onFail(int errCode) {
                listener.onResult(new QvResult<>(errCode));
            }
        });
    }

    @Override
    public void friendsMemoNameEdit(String id, String account, String memoName, SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsMemoNameEdit(id, account, memoName, dealWithCommonResult2(listener));
    }

    @Override
    public void friendsSearch(String account, final LoadListener<QvUser> listener) {
        QvUserAuthCore.getInstance().FriendsSearch(account, new QvUserAuthCore.FriendsSearchCallBack() {
            @Override
            public void onResult(QvUser user) {
                // A successful core call can still mean no match: a null user, an empty id or the
                // id "0" are all reported as the fixed error code -10009 rather than as a result.
                // For example, a user whose id is "0" never reaches the listener as data.
                if (user == null || TextUtils.isEmpty(user.getId()) || user.getId().equals("0")) {
                    listener.onResult(new QvResult<>(-10009));
                } else {
                    listener.onResult(new QvResult<>(user));
                }
            }

            @Override
            public void onFail(int errCode) {
                listener.onResult(new QvResult<>(errCode));
            }
        });
    }

    //获取设备已经共享的好友列表
    @Override
    public void getDeviceShared(QvDevice device, final LoadListener<List<QvUser>> listener) {
        // Only the device's umid and HS device info are sent; the listener receives the friend
        // list exactly as the core returns it, or the error code.
        QvUserAuthCore.getInstance().FriendsDeviceShared(device.getUmid(), device.getHsDeviceInfo(),
                new QvUserAuthCore.GetFriendsListCallBack() {
                    @Override
                    public void onResult(List<QvUser> users) {
                        listener.onResult(new QvResult<>(users));
                    }

                    @Override
                    public void onFail(int errCode) {
                        listener.onResult(new QvResult<>(errCode));
                    }
                });
    }

    //FRIENDS_DEVICE_ADDSHARE
    @Override
    public void deviceAddShare(QvDevice device, List<QvUser> qvUsers, SimpleLoadListener listener) {
        // Each friend becomes one Item carrying its id, account, powers, weekdays and periods, so
        // the per-friend permissions and schedule come from the QvUser objects themselves. An
        // empty qvUsers list still produces a call, with an empty item list.
        List<FriendsDeviceAddShareReqContent.Item> itemArr = new ArrayList<>();
        FriendsDeviceAddShareReqContent.Item item;
        for (QvUser user : qvUsers) {
            item = new FriendsDeviceAddShareReqContent.Item(user.getId(), user.getAccount(), user.getPowers(), user.getWeekdays(), user.getPeriods());
            itemArr.add(item);
        }
        // SDKConfig.DIRECT_SHARE_DEVICE is passed as the second argument between the umid and the
        // HS device info; the argument order must match the core method.
        QvUserAuthCore.getInstance().FriendsDeviceAddShare(device.getUmid(), SDKConfig.DIRECT_SHARE_DEVICE, device.getHsDeviceInfo(),
                itemArr, dealWithCommonResult2(listener));
    }

    //FRIENDS_CANCEL_DEVICE_SHARE
    @Override
    public void deviceCancelShare(QvDevice device, List<QvUser> qvUsers, SimpleLoadListener listener) {
        FriendsCancelDeviceShareReqContent.FriendsContent content = new FriendsCancelDeviceShareReqContent.FriendsContent();
        // The list is pre-sized to the number of users because exactly one item, holding only id
        // and account, is added per user.
        List<FriendsCancelDeviceShareReqContent.Item> itemArr = new ArrayList<>(qvUsers.size());
        FriendsCancelDeviceShareReqContent.Item item;
        for (QvUser user : qvUsers) {
            item = new FriendsCancelDeviceShareReqContent.Item(user.getId(), user.getAccount());
            itemArr.add(item);
        }
        // Count is taken from qvUsers.size(), which equals the item count since the loop adds one
        // item per user; for example three users give count 3 and three items.
        content.setCount(qvUsers.size());
        content.setItems(itemArr);
        QvUserAuthCore.getInstance().FriendsCancelDeviceShare(device.getUmid(), device.getHsDeviceInfo(), content, dealWithCommonResult2(listener));
    }

    @Override
    public void deviceAuditShare(QvDevice device, String yunId, int decide, SimpleLoadListener listener) {
        // The audit decision and yunId are forwarded unchanged, together with the device's umid
        // and HS info.
        QvUserAuthCore.getInstance().FriendsDeviceAuditShare(device.getUmid(), device.getHsDeviceInfo(), yunId, decide, dealWithCommonResult2(listener));
    }

    //FRIENDS_SHARETIME_MODIFY
    @Override
    public void friendsShareTimeModify(String id, String friendId, QvDevice device, String weekDays, String periods, SimpleLoadListener listener) {
        // Argument order here is id, friendId, umid, HS info, then weekdays and periods.
        QvUserAuthCore.getInstance().FriendsShareTimeModify(id, friendId, device.getUmid(), device.getHsDeviceInfo(),
                weekDays, periods, dealWithCommonResult2(listener));
    }

    @Override
    public void defaultShareTimeModify(QvDevice device, String weekDays, String periods, SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsDefaultShareTimeModify(device.getUmid(), device.getHsDeviceInfo(), weekDays, periods, dealWithCommonResult2(listener));
    }

    @Override
    public void defaultSharePermissionModify(QvDevice device, String nodeId, SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().FriendsDefaultSharePermissionModify(device.getUmid(), device.getHsDeviceInfo(), nodeId, dealWithCommonResult2(listener));
    }

    //FRIENDS_SHAREPERMISSION_MODIFY
    @Override
    public void friendsSharePermissionModify(String id, String friendId, QvDevice device, String nodes, SimpleLoadListener listener) {
        // Unlike the time-modify call, this core method takes the HS device info before friendId
        // and the umid after it, so reordering these arguments would send fields to the wrong
        // slots.
        QvUserAuthCore.getInstance().FriendsSharePermissionModify(id, device.getHsDeviceInfo(), friendId, device.getUmid(), nodes, dealWithCommonResult2(listener));
    }

    @Override
    public void getDefaultSharePermissionAndTime(QvDevice device, final LoadListener<QvDevice> listener) {
        // The inner callback parameter shadows the outer device: the device handed to the listener
        // is the one the core returns, not the argument passed in.
        QvUserAuthCore.getInstance().FriendsGetDefaultSharePermissionAndTime(device.getUmid(), device.getHsDeviceInfo(),
                new QvUserAuthCore.DeviceResponseCallBack() {
                    @Override
                    public void onResult(QvDevice device) {
                        listener.onResult(new QvResult<>(device));
                    }

                    @Override
                    public void onFail(int errCode) {
                        listener.onResult(new QvResult<>(errCode));
                    }
                });
    }

    //FRIENDS_ADD_SHARED_DEVICES
    @Override
    public void friendsAddSharedDevices(String id, String account, List<QvDevice> deviceList, int share,
                                        SimpleLoadListener listener) {
        FriendsAddSharedDevicesReqContent.Devices devices = new FriendsAddSharedDevicesReqContent.Devices();
        // Count is set from deviceList.size() before the loop; it matches the item list because
        // the loop adds one item per device.
        devices.setCount(deviceList.size());
        List<FriendsAddSharedDevicesReqContent.Item> itemArr = new ArrayList<>(deviceList.size());
        FriendsAddSharedDevicesReqContent.Item item;
        for (QvDevice dev : deviceList) {
            // Each device contributes its umid, powers, weekdays, periods and HS info, so the
            // share settings for each device are read from the QvDevice objects.
            item = new FriendsAddSharedDevicesReqContent.Item(dev.getUmid(), dev.getPowers(), dev.getWeekdays(), dev.getPeriods(), dev.getHsDeviceInfo());
            itemArr.add(item);
        }

        devices.setItem(itemArr);
        QvUserAuthCore.getInstance().FriendsAddSharedDevices(id, account, devices, share, dealWithCommonResult2(listener));
    }

    //* FRIENDS_CANCEL_SHARED_DEVICES
    @Override
    public void friendsCancelSharedDevices(String id, String account, List<String> devIds, SimpleLoadListener listener) {
        FriendsCancelSharedDevicesContent.Devices request = new FriendsCancelSharedDevicesContent.Devices();
        // The device id strings are used directly as the item list, with count equal to its size.
        request.setCount(devIds.size());
        request.setItem(devIds);
        QvUserAuthCore.getInstance().FriendsCancelSharedDevices(id, account, request, dealWithCommonResult2(listener));
    }

    @Override
    public void friendsCancelSharedDeviceList(String nodeId, String account, List<QvDevice> devIds, SimpleLoadListener listener) {
        // The request format depends on SDKVariates.isCompatHsDevice(): when true, each device is
        // sent as a umid plus HS info pair; otherwise only umids are sent. For example, two
        // devices with the flag off give count 2 and items [umidA, umidB].
        if (SDKVariates.isCompatHsDevice()) {
            FriendsCancelSharedDevicesNewContent.Devices newRequest = new FriendsCancelSharedDevicesNewContent.Devices();
            newRequest.setCount(devIds.size());
            for(QvDevice device: devIds) {
                FriendsCancelSharedDevicesNewContent.Device newDevice = new FriendsCancelSharedDevicesNewContent.Device(device.getUmid(), device.getHsDeviceInfo());
                // Devices are appended to the list exposed by getDeviceList rather than set as a
                // new list.
                newRequest.getDeviceList().add(newDevice);
            }
            // Both branches call FriendsCancelSharedDevices; the core overload is selected by the
            // type of the request object passed.
            QvUserAuthCore.getInstance().FriendsCancelSharedDevices(nodeId, account, newRequest, dealWithCommonResult2(listener));
        }else {
            FriendsCancelSharedDevicesContent.Devices request = new FriendsCancelSharedDevicesContent.Devices();
            request.setCount(devIds.size());
            for(QvDevice device: devIds) {
                // Only the umid is kept in this branch; the HS device info is not sent.
                request.getItem().add(device.getUmid());
            }
            QvUserAuthCore.getInstance().FriendsCancelSharedDevices(nodeId, account, request, dealWithCommonResult2(listener));
        }
    }

    //* FRIENDS_GET_SHARED_DEVICES
    @Override
    public void friendsGetSharedDevices(String id, String account, final LoadListener<List<QvDevice>> listener) {
        // Device list and error code are forwarded unchanged into a QvResult.
        QvUserAuthCore.getInstance().FriendsGetSharedDevices(id, account, new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> devList) {
                listener.onResult(new QvResult<>(devList));
            }

            @Override
            public void onFail(int errCode) {
                listener.onResult(new QvResult<>(errCode));
            }
        });
    }

    @Override
    public void shareDeviceGetInvitationCode(QvDevice device, final LoadListener<QvShareInviteInfo> listener) {
        QvUserAuthCore.getInstance().shareDeviceGetInvitationCode(device.getUmid(), device.getHsDeviceInfo(),
                new QvUserAuthCore.DeviceResponseCallBack() {
                    @Override
                    public void onResult(QvDevice device) {
                        // The invite page, code, account id and expiry minutes are copied from the
                        // device the core returns into a QvShareInviteInfo for the listener.
                        QvShareInviteInfo info = new QvShareInviteInfo(device.getInvitePage(), device.getInviteCode(),
                                device.getAccountId(), device.getExpireMinutes());
                        listener.onResult(new QvResult<>(info));
                    }

                    @Override
                    public void onFail(int errCode) {
                        listener.onResult(new QvResult<>(errCode));
                    }
                });
    }

    @Override
    public void noLoginShareCreateGroup(QvDevice device, String groupName, String powers, String limits,
                                        LoadListener<QvDeviceShareInfo> listener) {
        // The core returns an Observable of the create response; flatMap turns it into one
        // QvDeviceShareInfo, results are observed on the main thread, and dealWithResult adapts
        // the stream to the listener.
        QvUserAuthCore.getInstance().noLoginShareCreate(device.getUmid(), groupName, powers, limits).flatMap(new Function<NoLoginShareCreateResp, ObservableSource<QvDeviceShareInfo>>() {
            @Override
            public ObservableSource<QvDeviceShareInfo> apply(final NoLoginShareCreateResp resp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvDeviceShareInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceShareInfo> e) throws Exception {
                        QvDeviceShareInfo info = new QvDeviceShareInfo();
                        // Uid, group id, code and invite page are copied straight from the
                        // response content.
                        NoLoginShareCreateResp.Content content = resp.getContent();
                        info.setUid(content.getUid());
                        info.setId(content.getGroupId());
                        info.setShareCode(content.getCode());
                        info.setUrl(content.getInvitePage());
                        // Owner id is the current user's id, or an empty string when no user is
                        // set.
                        info.setOwnerId(QvVariates.getUser() != null ? QvVariates.getUser().getId() : "");
                        try {
                            // Expiry minutes come as a string and are turned into an absolute
                            // time: now plus minutes times 60,000 ms, for example "30" gives now
                            // plus 1,800,000 ms, formatted by QvUtils.getUtcDateToString. If
                            // parsing fails the exception is only logged and the expire time stays
                            // unset.
                            long expireMinutes = Long.parseLong(content.getExpireMinutes());
                            long expireTime = System.currentTimeMillis() + expireMinutes * 60 * 1000;
                            info.setExpireTime(QvUtils.getUtcDateToString(expireTime));
                        } catch (Exception ex) {
                            LogUtil.printStackTrace(ex);
                        }
                        // Emits one item and completes even when the expiry could not be computed.
                        e.onNext(info);
                        e.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(dealWithResult(listener));
    }

    @Override
    public void noLoginShareInvitationAccept(final String sn, Integer channel, String groupCode, String groupPassword, String verifyCode,
                                             final LoadListener<QvDevice> listener) {
        // With no stored no-login user name, accepting the invitation creates a login-free
        // account; only then is a random UUID generated as its password.
        final boolean isCreate = TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName());
        final String password;
        if (isCreate) {
            password = UUID.randomUUID().toString();
        } else {
            // An existing account sends no new password, so null is what gets passed through
            // QvEncrypt.sha256 in that case.
            password = null;
        }
        // The create flag is 1 when a new account is requested and 0 otherwise; the hashed
        // password goes to the server.
        QvUserAuthCore.getInstance().noLoginShareInvitationAccept(sn, groupCode, groupPassword, verifyCode,
                isCreate ? 1 : 0, QvEncrypt.sha256(password))
                .flatMap(new Function<NoLoginShareAcceptResp, ObservableSource<NoLoginShareAcceptResp>>() {
                    @Override
                    public ObservableSource<NoLoginShareAcceptResp> apply(final NoLoginShareAcceptResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<NoLoginShareAcceptResp>() {
                            @Override
                            public void subscribe(final ObservableEmitter<NoLoginShareAcceptResp> e) throws Exception {
                                // A header result of 0 means success; any other value is turned
                                // into an error with that same code through EmitterUtils.onError.
                                if (resp.getHeader().getResult() == 0) {
                                    if (isCreate) {
                                        // The account name from the response and the plain
                                        // password are saved before noLoginInit runs, so they are
                                        // already stored when initialization starts.
                                        String userName = resp.getContent().getAccount();
                                        SpUtil.getInstance().setNoLoginUserName(userName);
                                        SpUtil.getInstance().setNoLoginPassword(password);
                                        // The response is emitted only after noLoginInit reports
                                        // 0, so the listener never gets the device before
                                        // initialization finishes; a nonzero init code becomes the
                                        // stream's error.
                                        QvOpenSDK.getInstance().noLoginInit(new SimpleLoadListener(){
                                            @Override
                                            public void onResult(int errCode) {
                                                if (errCode == 0) {
                                                    e.onNext(resp);
                                                    e.onComplete();
                                                } else {
                                                    EmitterUtils.onError(e, errCode);
                                                }
                                            }
                                        });
                                    } else {
                                        // Existing accounts skip initialization and pass the
                                        // response on at once.
                                        e.onNext(resp);
                                        e.onComplete();
                                    }
                                } else {
                                    EmitterUtils.onError(e, resp.getHeader().getResult());
                                }
                            }
                        });
                    }
                }).map(new Function<NoLoginShareAcceptResp, QvDevice>() {
            @Override
            public QvDevice apply(NoLoginShareAcceptResp resp) throws Exception {
                // The device is built from the response: umid is the sn argument, and the dynamic
                // password, its expiry, data encode key, transparent base data, model and type
                // come from the content.
                QvDevice device = new QvDevice();
                device.setUmid(sn);
                NoLoginShareAcceptResp.Content content = resp.getContent();
                device.setPassword(content.getDynamicPassword());
                device.setPwdExpiredTime(content.getPasswordExpired());
                device.setDataEncodeKey(content.getDataEncodeKey());
                device.setTransparentBasedata(content.getTransparentBaseData());
                device.setModel(content.getModel());
                device.setType(content.getType());
                // Channel count defaults to 1 and is replaced only by a parsable non-empty value;
                // for example "4" gives 4, while "abc" is logged and leaves 1.
                int channelNum = 1;
                if (!TextUtils.isEmpty(content.getChannelNum())) {
                    try {
                        channelNum = Integer.parseInt(content.getChannelNum());
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }
                device.setChannelNum(channelNum);
                // Called after model, type and channel count are set on the device.
                QvDeviceHelper.getInstance().setDeviceModelInfo(device);
                // Marks the device as obtained through sharing.
                device.setFromShare(1);
                return device;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(dealWithResult(listener));
    }

    @Override
    public void noLoginShareInvitationUpdate(String groupId, String groupName, String limit,
                                             SimpleLoadListener listener) {
        // Update and delete hand the core's Observable and the listener to doRxJavaFunction
        // instead of subscribing here.
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().noLoginShareInvitationUpdate(
                groupId, groupName, limit));
    }

    @Override
    public void noLoginShareInvitationDelete(String groupId, SimpleLoadListener listener) {
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().noLoginShareInvitationDelete(groupId));
    }

    @Override
    public void shareDeviceAcceptInvitationCode(QvDevice device, String code, String nodId, String account,
                                                SimpleLoadListener listener) {
        QvUserAuthCore.getInstance().shareDeviceAcceptInvitationCode(device.getUmid(),
                device.getHsDeviceInfo(), code, nodId, account, dealWithCommonResult2(listener));
    }

    @Override
    public void noLoginShareInvitationList(final QvDevice device, LoadListener<List<QvDeviceShareInfo>> listener) {
        QvUserAuthCore.getInstance().noLoginShareInvitationList(device.getUmid())
                .map(new Function<NoLoginShareListResp, List<QvDeviceShareInfo>>() {
                    @Override
                    public List<QvDeviceShareInfo> apply(NoLoginShareListResp resp) throws Exception {
                        // The count from the response only sets the initial list capacity; the
                        // number of entries follows getShareGroupList, one QvDeviceShareInfo per
                        // group.
                        List<QvDeviceShareInfo> list = new ArrayList<>(resp.getContent().getCount());
                        for (NoLoginShareListResp.ShareGroup group : resp.getContent().getShareGroupList()) {
                            QvDeviceShareInfo info = new QvDeviceShareInfo();
                            // Uid comes from the device argument and the invite page from the
                            // shared content, so these two are the same on every entry; the
                            // remaining fields come from each group.
                            info.setUid(device.getUmid());
                            // Owner id is the current user's id, or an empty string when no user
                            // is set.
                            info.setOwnerId(QvVariates.getUser() != null ? QvVariates.getUser().getId() : "");
                            info.setShareCode(group.getShareCode());
                            info.setUrl(resp.getContent().getInvitePage());
                            info.setPowers(group.getPowers());
                            info.setName(group.getGroupName());
                            info.setExpireTime(group.getExpireTime());
                            info.setCount(group.getCount());
                            info.setLimits(group.getLimits());
                            info.setId(group.getId());
                            list.add(info);
                        }
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(dealWithResult(listener));
    }

    @Override
    public void noLoginShareGetLink(LoadListener<String> listener) {
        QvUserAuthCore.getInstance().noLoginShareGetLink().map(new Function<NoLoginShareGetLinkResp, String>() {
            @Override
            public String apply(NoLoginShareGetLinkResp resp) throws Exception {
                // Only the link string from the response content is passed on to the listener.
                return resp.getContent().getLink();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(dealWithResult(listener));
    }

    @Override
    public void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> listener) {
        // The core's Observable, keyed by String with a user list per key, is handed to
        // doRxJavaFunction together with the listener.
        doRxJavaFunction(listener, QvUserAuthCore.getInstance().getAllDeviceShareTo());
    }
}
