/*
 * Handles a second push service in the same way as the receiver above, but marks messages with
 * push mode 0. Alarm pushes and share pushes become AlarmMessageInfo objects and go to
 * AlarmPushProcessor. An alarm push is dropped when it names a device id that is not in
 * DeviceManager's list. This class overrides no token callback.
 */
package com.taltalia.eye.push.getui;

import android.text.TextUtils;

import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.push.AlarmPushProcessor;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.eye.push.entity.ShareMessage;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvpushgt.service.QvGTPushService;

public class GTPushMessageService extends QvGTPushService {

    @Override
    public void onQvMessageReceived(QvPushInfo info) {
        if (info == null) {
            LogUtil.e("onQvMessageReceived info = null");
            return;
        }
        LogUtil.i("onQvMessageReceived: " + info.toString());
        // The second argument, 0, is the push mode for this channel, and it matches the
        // setPushMode(0) call in the share path.
        AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo(info, 0);
        String uId = info.getCid();
        // A blank cid is not filtered. Only a non-empty cid that is absent from the device list
        // stops the push before it reaches the processor.
        if (!TextUtils.isEmpty(uId) && !DeviceManager.isContainsDevice(uId)) {
            LogUtil.i("onQvMessageReceived filter no vsu device uId = " + uId);
            return;
        }
        AlarmPushProcessor.getInstance().handleAlarmMessage(alarmMessageInfo);
    }

    @Override
    public void onQvShareMessageReceived(QvSharePushInfo info) {
        LogUtil.i("onQvShareMessageReceived: " + info.toString());
        // A share push starts from an empty AlarmMessageInfo, because it has no QvPushInfo to pass
        // to the constructor.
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
        // This uses the same event code as the share path of the other receiver, so both channels
        // give the processor the same event, differing only in push mode.
        alarmMessageInfo.setAlarmEvent(100002);
        alarmMessageInfo.setPushMode(0);

        AlarmPushProcessor.getInstance().handleAlarmMessage(alarmMessageInfo);
    }
}
