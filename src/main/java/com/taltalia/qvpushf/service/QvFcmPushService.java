/*
 * Receives FCM messages and sorts each one by the keys in its data map, turning it into an SDK
 * object passed to QvPushServiceInterface callbacks. A non-empty "CameraId" marks a camera alarm
 * and a non-empty "SrcAccountId" a share message for onQvShareMessageReceived. Anything else is an
 * accessory alarm, and both alarm kinds end in onQvMessageReceived. Messages whose required
 * numbers fail to parse are logged and dropped. Token refreshes re-register the token with
 * QvPushHelper in mode 1, as QvFcmPushManager does at startup.
 */
package com.taltalia.qvpushf.service;

import android.app.Application;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.taltalia.publico.common.QvPushServiceInterface;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvpushf.HsAlarmMessage;
import com.taltalia.qvweb.Alarm.QvPushHelper;

import java.util.Map;

/**
 * FCM推送服务，SDK推送处理，收到推送消息后进行分发
 */

public abstract class QvFcmPushService extends FirebaseMessagingService implements QvPushServiceInterface {
    /**
     * One Gson instance per service, reused to parse the aps JSON of every camera alarm.
     */
    private Gson gson;


    public QvFcmPushService() {
        super();
        gson = new Gson();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        LogUtil.i("Receive message ID: " + message.getMessageId());

        if (message.getData().size() > 0) {
            LogUtil.i("Receive data Message data payload: " + message.getData());
        }

        if (message.getNotification() != null) {
            LogUtil.i("Receive Message Notification Body: " + message.getNotification().getBody());
        }

        QvPushInfo info = null;
        Map<String, String> data = message.getData();
        // The checks run in order, so a message holding both CameraId and SrcAccountId is handled
        // as a camera alarm.
        if (!TextUtils.isEmpty(data.get("CameraId"))) {//如果有云视通信息，说明是报警推送
            try {
                // A missing or non-numeric AlarmEvent or DevChNo throws before info is assigned,
                // leaving it null so the message is dropped at the end.
                int type = Integer.parseInt(data.get("AlarmEvent"));
                // The received channel number is shifted by one, e.g. DevChNo "0" becomes 1, and
                // the event code goes through alarmTypeHsToQv; the remaining arguments are fixed
                // values rather than data entries.
                info = new QvPushInfo(
                        data.get("AlarmId"),
                        data.get("DevUmid"),
                        Integer.parseInt(data.get("DevChNo")) + 1,
                        data.get("CameraName"),
                        0,
                        SDKVariates.getCompatManager().alarmTypeHsToQv(type),
                        data.get("AlarmTime"),
                        "",
                        "",
                        "",
                        -1,
                        2
                );
                // aps is optional; without it, title and body stay as the constructor left them.
                String apsJson = data.get("aps");
                if (!TextUtils.isEmpty(apsJson)) {
                    // Malformed JSON throws and is caught below, but info is already built by
                    // then, so the alarm is still delivered, only without title and body.
                    HsAlarmMessage.ApsBean apsBean = gson.fromJson(apsJson, HsAlarmMessage.ApsBean.class);
                    // getAlert creates an empty alert when none was parsed, so an aps without an
                    // alert sets title and body to "".
                    if (apsBean != null && apsBean.getAlert() != null) {
                        info.setTitle(apsBean.getAlert().getTitle());
                        info.setBody(apsBean.getAlert().getBody());
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        } else if(!TextUtils.isEmpty(data.get("SrcAccountId"))){//如果有源账号ID，说明是QvShare的推送消息
            // A missing or non-numeric RequestType or NotReadCount throws here. It is caught below,
            // and the message is skipped.
            QvSharePushInfo shareInfo;
            try {
                shareInfo = new QvSharePushInfo(
                        data.get("DestName"),
                        data.get("SrcAccountId"),
                        data.get("SrcName"),
                        Integer.parseInt(data.get("RequestType")),
                        data.get("DevInfo"),
                        Integer.parseInt(data.get("NotReadCount")),
                        data.get("AdditionalInfo"),
                        data.get("RequestTime"));
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                return;
            }
            // Share messages return here and never reach onQvMessageReceived.
            onQvShareMessageReceived(shareInfo);
            //QvShare推送，处理完就直接返回了
            return;
        } else {
            //配件报警没有CameraId的
            String chNoStr = data.get("SensorChNo");
            // -1 stands for no sensor channel and is kept when SensorChNo is absent or not a
            // number; unlike the other fields, a bad value here only logs and does not drop the
            // message.
            int chNo = -1;
            if (!TextUtils.isEmpty(chNoStr)) {
                try {
                    chNo = Integer.parseInt(chNoStr);
                } catch (Exception e) {
                    LogUtil.i("Integer.parseInt fail: " + chNoStr);  //通道号获取失败
                }
            }
            try {
                // Unlike the camera branch, the channel goes in unshifted and AlarmEvent without
                // alarmTypeHsToQv; NotReadCount, AlarmEvent and AlarmState must all parse as ints
                // or the message is dropped.
                info = new QvPushInfo(
                        data.get("AlarmId"),
                        data.get("DevUmid"),
                        chNo,
                        data.get("CameraName"),
                        Integer.parseInt(data.get("NotReadCount")),
                        Integer.parseInt(data.get("AlarmEvent")),
                        data.get("AlarmTime"),
                        data.get("AlarmSource"),
                        data.get("AlarmSourceName"),
                        data.get("AlarmInfo"),
                        Integer.parseInt(data.get("AlarmState"))
                );
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        // info is null only when a camera or accessory alarm failed to parse its required numbers.
        if (info == null)
            return;

        onQvMessageReceived(info);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        LogUtil.i("onNewToken: " + s);
        Application application = getApplication();
        // Registers each refreshed token in mode 1, the same call QvFcmPushManager.initPush makes
        // with the token it reads at startup.
        QvPushHelper.PushModeInit(application, 1, s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        // Send errors are only logged; nothing is retried.
        LogUtil.i("onSendError: " + s);
        LogUtil.printStackTrace(e);
    }
}
