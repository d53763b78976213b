/*
 * Receives messages from one push service, turns alarm pushes and share pushes into
 * AlarmMessageInfo objects marked with push mode 1, and passes each one to the shared
 * AlarmPushProcessor singleton. An alarm push is dropped when it carries a device id that is not
 * in DeviceManager's list. A push that has no id still goes through. When the token refreshes, the
 * service first makes sure SDKVariates holds an application context and then lets the parent class
 * handle the token.
 */
package com.taltalia.eye.push.fcm;

import android.text.TextUtils;

import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.push.AlarmPushProcessor;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.eye.push.entity.ShareMessage;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvpushf.service.QvFcmPushService;

public class FcmPushMessageService extends QvFcmPushService {
    private static final String TAG = "Push_Fcm";

    @Override
    public void onNewToken(String s) {
        // The context is taken from App before super.onNewToken runs, so the parent call sees a
        // non-null context even when the service starts before anything else has set it.
        if (SDKVariates.applicationContext == null) {
            SDKVariates.applicationContext = App.getInstance();
        }
        super.onNewToken(s);
        LogUtil.i(TAG, "onNewToken: " + s);
    }

    @Override
    public void onQvMessageReceived(QvPushInfo info) {
        if (info == null) {
            LogUtil.e("onQvMessageReceived info = null");
            return;
        }
        LogUtil.i("onQvMessageReceived: " + info.toString());
        // The 1 marks this push channel, and the share path below sets the same value through
        // setPushMode(1).
        AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo(info, 1);
        String uId = info.getCid();
        // An empty cid skips this filter, so a push without a device id is still processed. Only a
        // cid that is present but missing from DeviceManager's list ends handling here; for
        // example, an unknown cid "X" is logged and the method returns.
        if (!TextUtils.isEmpty(uId) && !DeviceManager.isContainsDevice(uId)) {
            LogUtil.i("onQvMessageReceived filter no vsu device uId = " + uId);
            return;
        }

        AlarmPushProcessor.getInstance().handleAlarmMessage(alarmMessageInfo);
    }

    @Override
    public void onQvShareMessageReceived(QvSharePushInfo info) {
        LogUtil.i("onQvShareMessageReceived: " + info.toString());
        // A share push has no QvPushInfo to build from, so the message starts empty and is filled
        // with a ShareMessage copied field by field from the share info.
        AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo();
        alarmMessageInfo.setShareMessage(
                new ShareMessage(info.getDestName(),
                        info.getSrcAccountId(),
                        info.getSrcName(),
                        info.getRequestType(),
                        info.getDevInfo(),
                        info.getNotReadCount(),
                        info.getAdditionalInfo(),
                        info.getRequestTime()));
        // The event code and push mode are set by hand here, because the share path does not get
        // them from the constructor the way the alarm path does.
        alarmMessageInfo.setAlarmEvent(100002);
        alarmMessageInfo.setPushMode(1);
        AlarmPushProcessor.getInstance().handleAlarmMessage(alarmMessageInfo);
    }
}
