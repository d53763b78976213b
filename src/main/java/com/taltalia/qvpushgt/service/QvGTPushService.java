/*
 * Receives callbacks from the Getui push SDK, logs them, and turns pass-through message payloads
 * into app push objects. onReceiveClientId hands the new client id to QvPushHelper.
 * onReceiveMessageData first sends a receipt for the message. It then decodes the payload as JSON,
 * picks one of three shapes by key substrings, and forwards the result to onQvShareMessageReceived
 * or onQvMessageReceived. The class is abstract and does not define those two methods, so a
 * concrete subclass must supply them. Command results are routed by action code to private logging
 * helpers.
 */
package com.taltalia.qvpushgt.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.taltalia.publico.common.QvPushServiceInterface;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvpushgt.AlarmMessage;
import com.taltalia.qvpushgt.HsAlarmMessage;
import com.taltalia.qvweb.Alarm.QvPushHelper;

public abstract class QvGTPushService extends GTIntentService implements QvPushServiceInterface {
    /**
     * A single Gson instance is reused for every payload this service parses.
     */
    private Gson gson = new Gson();

    /**
     * 推送服务所在进程的pid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.i("onReceiveServicePid -> " + pid);
    }

    /**
     * cid 推送服务获取token接口
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.i("onReceiveClientId -> " + "clientId = " + clientId);
        // Passes the application context rather than the callback context, together with the fixed
        // mode argument 0 and the new client id.
        QvPushHelper.PushModeInit(getApplication(), 0, clientId);
    }

    /**
     * 接收cid发送的通知
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String clientId = msg.getClientId();

        //第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        LogUtil.i("call sendFeedbackMessage = " + (result ? "success" : "failed"));

        LogUtil.i("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName
                + "\ncid = " + clientId);

        if (payload == null) {
            LogUtil.i("receiver payload = null");
        } else {
            // Decoded with the platform default charset, which on Android is UTF-8.
            String data = new String(payload);
            if (TextUtils.isEmpty(data)) {
                LogUtil.i("receiver payload = null");
            } else {
                LogUtil.i("receiver payload = " + data);
                try {
                // The dispatch is a plain substring test on the raw JSON, not a parsed key check.
                // The order matters: a payload containing both "SrcAccountId" and "CameraId" takes
                // this share branch.
                if (data.contains("SrcAccountId")) {
                    QvSharePushInfo info = gson.fromJson(data, QvSharePushInfo.class);
                    // Gson returns null for a JSON literal null, so nothing is delivered in that
                    // case.
                    if (info == null) {
                        return;
                    }
                    onQvShareMessageReceived(info);
                } else if (data.contains("CameraId")) {
                    HsAlarmMessage msgBean = gson.fromJson(data, HsAlarmMessage.class);
                    if (msgBean == null) {
                        return;
                    }
                    // Channel numbers from this payload are shifted up by one, so getDevChNo() 0
                    // becomes channel 1. The alarm event is mapped through the compat manager. The
                    // title and body are read through getAps().getAlert(), so both nested objects
                    // must be present in the JSON.
                    QvPushInfo info = new QvPushInfo(
                            msgBean.getAlarmId(), msgBean.getDevUmid(), msgBean.getDevChNo() + 1, msgBean.getCameraName(), 0,
                            SDKVariates.getCompatManager().alarmTypeHsToQv(msgBean.getAlarmEvent()), msgBean.getAlarmTime(),
                            "", "", "", -1, 2, msgBean.getAps().getAlert().getTitle(), msgBean.getAps().getAlert().getBody());
                    onQvMessageReceived(info);
                } else {
                    // This is the fallback shape for any payload that has neither marker key. Its
                    // numeric fields arrive as strings and are parsed separately below.
                    AlarmMessage msgBean = gson.fromJson(data, AlarmMessage.class);
                    if (msgBean == null) {
                        return;
                    }

                    int alarmEvent;
                    try {
                        // Each of the three parses falls back to 0 independently, so "abc" or a
                        // missing field yields 0 without affecting the other values.
                        alarmEvent = Integer.parseInt(msgBean.AlarmEvent);
                    } catch (Exception ignored) {
                        LogUtil.printStackTrace(ignored);
                        alarmEvent = 0;
                    }
                    int notReadCount;
                    try {
                        notReadCount = Integer.parseInt(msgBean.NotReadCount);
                    } catch (Exception ignored) {
                        LogUtil.printStackTrace(ignored);
                        notReadCount = 0;
                    }
                    int alarmState;
                    try {
                        alarmState = Integer.parseInt(msgBean.AlarmState);
                    } catch (Exception ignored) {
                        LogUtil.printStackTrace(ignored);
                        alarmState = 0;
                    }

                    // The eleven-argument constructor is used here, unlike the fourteen-argument
                    // one in the CameraId branch, and SensorChNo is passed through without the +1
                    // shift.
                    QvPushInfo info = new QvPushInfo(
                            msgBean.AlarmId, msgBean.DevUmid, msgBean.SensorChNo, msgBean.CameraName,
                            notReadCount, alarmEvent, msgBean.AlarmTime, msgBean.AlarmSource, msgBean.AlarmSourceName,
                            msgBean.AlarmInfo, alarmState);
                    onQvMessageReceived(info);
                }
                } catch (JsonParseException e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
    }

    /**
     * cid online状态变化
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil.i("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtil.i("onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();
        // Each cast relies on the SDK sending the matching subclass for that action code. Other
        // action codes are only logged above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);//接收`setTag()`方法返回的设置标签结果。
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);//接收`sendFeedbackMessage(android.content.Context, String, String, int)`方法返回的反馈数据。
        }
    }

    /**
     * 通知到达（显示在通知栏之前）
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtil.i("onNotificationMessageArrived: " + msg.getTitle() + "\n" + msg.getContent());
    }

    /**
     * 通知被点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtil.i("onNotificationMessageClicked: " + msg.getTitle() + "\n" + msg.getContent());
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
        String text = "设置标签失败, 未知异常";
        // The string code is converted to an int to select a message. Codes not listed keep the
        // default "unknown error" text, and the result is only logged.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                //当前cid设置的tag数量已超过当前设置限制
                text = "已存 tag 超过限制";
                break;
        }
        LogUtil.i("settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only logs the fields of the feedback result produced by the sendFeedbackMessage call in
     * onReceiveMessageData. Nothing else acts on it.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtil.i("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
