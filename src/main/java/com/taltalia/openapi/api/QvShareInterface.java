/*
 * Declares friend and device-sharing operations: the friend list, search and requests, sharing
 * devices with users or friends, invitation codes, and the noLoginShare group, link and invitation
 * calls. Every method returns void and reports through a SimpleLoadListener or a typed
 * LoadListener. Some calls take a QvDevice, while the friend calls name both parties by userId and
 * friendId strings.
 */
package com.taltalia.openapi.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;
import java.util.Map;

public interface QvShareInterface {
    void getFriendsList(LoadListener<QvFriendsInfo> l);

    void defaultSharePermissionModify(QvDevice device, String userId, SimpleLoadListener l);

    /**
     * Times are passed as Strings, so the signature fixes no format for them.
     */
    void defaultShareTimeModify(QvDevice device, String startTime, String endTime, SimpleLoadListener l);

    void friendsSearch(String method, LoadListener<QvUser> l);

    /**
     * Answers with a QvDevice, the same type as the device passed in.
     */
    void getDefaultSharePermissionAndTime(QvDevice device, LoadListener<QvDevice> l);

    void shareDeviceGetInvitationCode(QvDevice device, LoadListener<QvShareInviteInfo> l);

    /**
     * Takes the invitation code plus a memoName and memo, and reports only success or failure.
     */
    void shareDeviceAcceptInvitationCode(QvDevice device, String code, String memoName, String memo, SimpleLoadListener l);

    //添加设备简单分享
    void deviceAddShare(QvDevice device, List<QvUser> list, SimpleLoadListener l);

    /**
     * Takes the same List<QvUser> shape as deviceAddShare.
     */
    void deviceCancelShare(QvDevice device, List<QvUser> list, SimpleLoadListener l);

    /**
     * Here the permission is an int auth, whereas friendsSharePermissionModify takes auth as a
     * String.
     */
    void deviceAuditShare(QvDevice device, String memberId, int auth, SimpleLoadListener l);

    /**
     * The group is described by start and end times plus a role string, and the result is one
     * QvDeviceShareInfo.
     */
    void noLoginShareCreateGroup(QvDevice device, String startTime, String endTime, String role, LoadListener<QvDeviceShareInfo> l);

    /**
     * Needs no device or id, and the link arrives as a String.
     */
    void noLoginShareGetLink(LoadListener<String> l);

    void noLoginShareInvitationList(QvDevice device, LoadListener<List<QvDeviceShareInfo>> l);

    /**
     * Delete and update find the invitation by its String id.
     */
    void noLoginShareInvitationDelete(String id, SimpleLoadListener l);

    void noLoginShareInvitationUpdate(String id, String startTime, String endTime, SimpleLoadListener l);

    /**
     * equipmentNum is a boxed Integer, so the signature accepts null.
     */
    void noLoginShareInvitationAccept(String id, Integer equipmentNum, String username, String password, String phoneNum, LoadListener<QvDevice> l);

    void friendsAdd(String userId, String friendId, String memoName, String Message, SimpleLoadListener l);

    void friendsAuth(String userId, int status, SimpleLoadListener l);

    void getNewFriendsList(LoadListener<List<QvUser>> l);

    void friendsMemoNameEdit(String userId, String friendId, String memoName, SimpleLoadListener l);

    void friendsDelete(String userId, String friendId, SimpleLoadListener l);

    /**
     * Shares a list of QvDevice with the chosen friend under one int ShareMode.
     */
    void friendsAddSharedDevices(String userId, String friendId, List<QvDevice> QvDeviceList, int ShareMode, SimpleLoadListener l);

    void friendsGetSharedDevices(String userId, String friendId, LoadListener<List<QvDevice>> l);

    /**
     * Cancels by device code strings, while friendsCancelSharedDeviceList cancels by QvDevice
     * objects.
     */
    void friendsCancelSharedDevices(String userId, String friendId, List<String> deviceCodeList, SimpleLoadListener l);

    void friendsCancelSharedDeviceList(String userId, String friendId, List<QvDevice> list, SimpleLoadListener l);
    void friendsSharePermissionModify(String userId, String friendId, QvDevice sharedDevice, String auth, SimpleLoadListener l);

    /**
     * Changes the share window for one shared device, with the times passed as Strings.
     */
    void friendsShareTimeModify(String userId, String friendId, QvDevice sharedDevice, String startTime, String endTime, SimpleLoadListener l);

    /**
     * The result maps String keys to lists of QvUser.
     */
    void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> l);

    void getDeviceShared(QvDevice device, LoadListener<List<QvUser>> l);
}
