/*
 * Exposes friend and device-sharing operations as a singleton. Each public method first calls the
 * inherited checkUser or checkUserAndDevice guard with the caller's listener, and only from the
 * guard's callback forwards the request to the QvShareInterface chosen at construction. The
 * backend is picked once, from SDKConfig.AUTH_MANAGER_V2, when the holder class first loads, so
 * changing that flag later does not affect the instance. The trailing int and boolean arguments to
 * the guards differ per method and are passed to QvBaseSDK unchanged.
 */
package com.taltalia.openapi;

import android.text.TextUtils;

import com.taltalia.openapi.api.QvShareInterface;
import com.taltalia.openapi.base.CheckUserCallBack;
import com.taltalia.openapi.base.CheckUserDeviceCallBack;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvShareApi;
import com.taltalia.openapi.impl.QvShareApi2;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QvShareSDK extends QvBaseSDK {

    /**
     * Comma-separated permission values; directAddSharedDevices writes this onto every device so
     * that each listed permission is granted.
     */
    public static final String ALL_POWERS = "0,1,2,3,4,5";
    /**
     * A time range covering the whole day, written as start-end in HH:mm:ss.
     */
    public static final String ALL_TIME = "00:00:00-23:59:59";
    /**
     * Seven comma-separated day indices, 0 through 6, so every weekday is covered.
     */
    public static final String ALL_DAY = "0,1,2,3,4,5,6";
    /**
     * Candidate values for the wayFrom argument of the invitation-accept methods, which forward
     * wayFrom without checking it.
     */
    public static final String INVITE_WAY_QR = "QRCodeInvite";
    public static final String INVITE_WAY_MSG = "MsgInvite";
    /**
     * Values for the audit argument of deviceAuditShare; this class does not validate audit.
     */
    public static final int SHARE_AUDIT_IGNORE = 0;
    public static final int SHARE_AUDIT_ACCEPT = 1;

    /**
     * Set once in the constructor and never reassigned, so all calls go to the same backend for
     * the life of the process.
     */
    private QvShareInterface qvApi;

    private QvShareSDK() {
        qvApi = SDKConfig.AUTH_MANAGER_V2 ? QvShareApi2.getInstance() : QvShareApi.getInstance();
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely when getInstance first
     * touches this class.
     */
    private static class SingletonHolder {
        private static final QvShareSDK instance = new QvShareSDK();
    }

    public static QvShareSDK getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * The account string is forwarded untouched; it is not checked for emptiness here.
     */
    public void friendsSearch(final String account, final LoadListener<QvUser> loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.friendsSearch(account, loadListener);
            }
        }, 0);
    }


    /**
     * account is dereferenced only inside the callback, so a null account throws there, after the
     * user check, rather than at call time.
     */
    public void friendsAdd(final QvUser account, final String memoName, final String applyMsg, final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.friendsAdd(account.getId(), account.getAccount(), memoName, applyMsg, loadListener);
            }
        }, 0);
    }


    public void getNewFriendsList(final LoadListener<List<QvUser>> loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.getNewFriendsList(loadListener);
            }
        }, 0);
    }


    public void friendsMemoNameEdit(final QvUser account, final String memoName, final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.friendsMemoNameEdit(account.getId(), account.getAccount(), memoName, loadListener);
            }
        }, 0);
    }

    /**
     * approve is passed through unchecked; its allowed values are up to the backend.
     */
    public void friendsAuth(final QvUser account, final int approve, final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.friendsAuth(account.getId(), approve, loadListener);
            }
        }, 0);
    }

    /**
     * Unlike the friend-edit calls above, this guard gets a second int argument of 2, as do
     * delete, cancel-share and shared-device listing.
     */
    public void getFriendsList(final LoadListener<QvFriendsInfo> loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.getFriendsList(loadListener);
            }
        }, 0, 2);
    }

    public void friendsDelete(final QvUser account, final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.friendsDelete(account.getId(), account.getAccount(), loadListener);
            }
        }, 0, 2);
    }

    /**
     * checkUserAndDevice turns the umid into a QvDevice, and the backend receives that device
     * object rather than the umid.
     */
    public void getDeviceShared(final String deviceUmid,
                                final LoadListener<List<QvUser>> loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.getDeviceShared(device, loadListener);
            }

        }, 0, 2);
    }


    /**
     * userList is forwarded as-is; an empty list is not rejected here.
     */
    public void deviceAddShare(final String deviceUmid, final List<QvUser> userList, final SimpleLoadListener loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.deviceAddShare(device, userList, loadListener);
            }
        }, 0);
    }


    public void deviceCancelShare(final String deviceUmid, final List<QvUser> accountList, final SimpleLoadListener loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.deviceCancelShare(device, accountList, loadListener);
            }
        }, 0, 2);
    }


    public void deviceAuditShare(final String deviceUmid, final String memo, final int audit, final SimpleLoadListener loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.deviceAuditShare(device, memo, audit, loadListener);
            }
        }, 0);
    }


    /**
     * Needs both checks at once: the device comes from the umid guard while the friend's id and
     * account come from the QvUser argument.
     */
    public void friendsShareTimeModify(final QvUser account, final String deviceUmid, final String weekdays, final String periods, final SimpleLoadListener loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.friendsShareTimeModify(account.getId(), account.getAccount(), device, weekdays, periods, loadListener);
            }
        }, 0);
    }


    public void friendsSharePermissionModify(final QvUser account, final String deviceUmid, final String powers, final SimpleLoadListener loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.friendsSharePermissionModify(account.getId(), account.getAccount(), device, powers, loadListener);
            }
        }, 0);
    }


    /**
     * Sets the device-wide default rather than one friend's setting; weekdays and periods take the
     * same string forms as ALL_DAY and ALL_TIME.
     */
    public void defaultShareTimeModify(final String deviceUmid, final String weekdays, final String periods, final SimpleLoadListener loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.defaultShareTimeModify(device, weekdays, periods, loadListener);
            }
        }, 0);
    }


    public void defaultSharePermissionModify(final String deviceUmid, final String powers, final SimpleLoadListener loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.defaultSharePermissionModify(device, powers, loadListener);
            }
        }, 0);
    }


    public void getDefaultSharePermissionAndTime(final String deviceUmid, final LoadListener<QvDevice> loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.getDefaultSharePermissionAndTime(device, loadListener);
            }
        }, 0);
    }


    /**
     * Sends 0 in the fourth position; directAddSharedDevices sends 1 together with an empty
     * account name.
     */
    public void friendsAddSharedDevices(final QvUser account, final List<QvDevice> deviceList, final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.friendsAddSharedDevices(account.getId(), account.getAccount(), deviceList, 0, loadListener);
            }
        }, 0);
    }

    /**
     * Guarded with 2 alone, unlike friendsAddSharedDevices, which uses 0.
     */
    public void directAddSharedDevices(final String accountId, final List<QvDevice> deviceList, final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                // Overwrites powers, periods and weekdays on the caller's own QvDevice objects
                // before sending, so after this call those devices carry full-access settings
                // whatever they held before.
                for (QvDevice device : deviceList) {
                    device.setPowers(QvShareSDK.ALL_POWERS);
                    device.setPeriods(QvShareSDK.ALL_TIME);
                    device.setWeekdays(QvShareSDK.ALL_DAY);
                }
                qvApi.friendsAddSharedDevices(accountId, "", deviceList, 1, loadListener);
            }
        }, 2);
    }


    public void friendsCancelSharedDevices(final QvUser account, final List<String> deviceUmidList, final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                // In compat mode each umid is looked up with QvVariates.getDirectDevice and the
                // device-list request is used instead.
                if (SDKVariates.getCompatManager().isCompat()) {
                    List<QvDevice> list = new ArrayList<>(deviceUmidList.size());
                    for (String deviceUmid : deviceUmidList) {
                        QvDevice device = QvVariates.getDirectDevice(deviceUmid);
                        // The first unknown umid aborts the whole request with -10004 before
                        // anything is sent, so no partial cancellation happens; given ["a","b"]
                        // with "b" unknown, neither device is cancelled.
                        if (device == null) {
                            LogUtil.i("device not exist: " + deviceUmid);
                            loadListener.onResult(-10004);
                            return;
                        }
                        list.add(device);
                    }
                    qvApi.friendsCancelSharedDeviceList(account.getId(), account.getAccount(), list, loadListener);
                } else {
                    // Outside compat mode the umids go to the backend directly without any local
                    // lookup.
                    qvApi.friendsCancelSharedDevices(account.getId(), account.getAccount(), deviceUmidList, loadListener);
                }

            }
        }, 0, 2);
    }

    public void friendsCancelSharedDeviceList(final QvUser account, final List<QvDevice> deviceList, final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.friendsCancelSharedDeviceList(account.getId(), account.getAccount(), deviceList, loadListener);
            }
        }, 0, 2);
    }

    public void friendsGetSharedDevices(QvUser account, LoadListener<List<QvDevice>> loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.friendsGetSharedDevices(account.getId(), account.getAccount(), loadListener);
            }
        }, 0, 2);
    }


    /**
     * The device comes from the umid guard; the invitation details reach the caller as a
     * QvShareInviteInfo.
     */
    public void shareDeviceGetInvitationCode(String deviceUmid, LoadListener<QvShareInviteInfo> loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.shareDeviceGetInvitationCode(device, loadListener);
            }

        }, 0, 2);
    }


    public void shareDeviceAcceptInvitationCode(final String deviceUmid,
                                                final String ownId,
                                                final String invDeviceCode,
                                                final String wayFrom,
                                                final SimpleLoadListener loadListener) {
        // The short overload fixes cloudType at 1.
        shareDeviceAcceptInvitationCode(deviceUmid, 1, ownId, invDeviceCode, wayFrom, loadListener);
    }

    public void shareDeviceAcceptInvitationCode(final String deviceUmid,
                                                final int cloudType,
                                                final String ownId,
                                                final String invDeviceCode,
                                                final String wayFrom,
                                                final SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                // Checked inside the callback, so the user check runs first; an empty umid, ownId
                // or invitation code is reported as -10004 and nothing is sent. wayFrom may be
                // empty.
                if (TextUtils.isEmpty(deviceUmid) || TextUtils.isEmpty(ownId) || TextUtils.isEmpty(invDeviceCode)) {
                    loadListener.onResult(-10004);
                    return;
                }
                // The device is built from the arguments rather than resolved through
                // checkUserAndDevice, so only its umid and cloud type are set.
                QvDevice device = new QvDevice();
                device.setUmid(deviceUmid);
                device.setCloudType(cloudType);
                qvApi.shareDeviceAcceptInvitationCode(device, ownId, invDeviceCode, wayFrom, loadListener);
            }
        }, 0);
    }

    /**
     * The guard uses 1 here, the value used by every noLoginShare method.
     */
    public void noLoginShareCreateGroup(String deviceUmid, String groupName, String groupId, String powers,
                                        LoadListener<QvDeviceShareInfo> loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.noLoginShareCreateGroup(device, groupName, groupId, powers, loadListener);
            }
        }, 1);
    }

    public void noLoginShareInvitationAccept(final String deviceUmid, final String code, final String name, final String wayFrom, LoadListener<QvDevice> loadListener) {
        // The short overload treats the device as not an Hs device.
        noLoginShareInvitationAccept(deviceUmid, false, code, name, wayFrom, loadListener);
    }

    public void noLoginShareInvitationAccept(final String deviceUmid, final boolean isHsDevice, final String code, final String name, final String wayFrom, final LoadListener<QvDevice> loadListener) {
        // Uses the checkUser overload with a boolean, passing false, as noLoginShareGetLink does.
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.noLoginShareInvitationAccept(deviceUmid,
                        isHsDevice ? Integer.valueOf(1) : null, code, name, wayFrom, loadListener);
            }
        }, false, 1);
    }

    /**
     * Works by group id alone, so no device check is made.
     */
    public void noLoginShareInvitationUpdate(String groupId, String powers, final String groupName, SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.noLoginShareInvitationUpdate(groupId, powers, groupName, loadListener);
            }
        }, 1);
    }

    public void noLoginShareInvitationDelete(String groupId, SimpleLoadListener loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.noLoginShareInvitationDelete(groupId, loadListener);
            }
        }, 1);
    }

    public void noLoginShareInvitationList(String deviceUmid, LoadListener<List<QvDeviceShareInfo>> loadListener) {
        checkUserAndDevice(deviceUmid, loadListener, new CheckUserDeviceCallBack() {
            @Override
            public void onCheck(QvDevice device, QvUser user) {
                qvApi.noLoginShareInvitationList(device, loadListener);
            }
        }, 1);
    }

    /**
     * Takes no input beyond the listener; the link reaches it as a String.
     */
    public void noLoginShareGetLink(LoadListener<String> loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.noLoginShareGetLink(loadListener);
            }
        }, false, 1);
    }

    /**
     * The result map is keyed by String, each key paired with the list of users for it.
     */
    public void getAllDeviceShareTo(LoadListener<Map<String, List<QvUser>>> loadListener) {
        checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser mainUser) {
                qvApi.getAllDeviceShareTo(loadListener);
            }
        }, 0);
    }

}
