/*
 * Turns incoming push messages into system notifications. handleAlarmMessage drops a message when
 * the user is not logged in or do-not-disturb is on. Otherwise alarm builds a PushInfo and posts a
 * SharePushEvent or AlarmPushEvent on EventBus, and notifyMessage shows the notification that
 * createNotification builds. Alarms reuse one fixed id, so a newer alarm replaces the shown one,
 * while share messages draw ids from the static counter notifyId. Whichever of alarm or
 * createNotificationChannel runs first fetches and caches the NotificationManager, and a stored
 * flag limits channel creation to a single pass.
 */
package com.taltalia.eye.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.taltalia.eye.R;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.main.view.StartActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.event.SharePushEvent;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.eye.publico.manager.AppStatusManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.eye.push.entity.PushInfo;
import com.taltalia.eye.push.entity.ShareMessage;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.qvlib.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class AlarmPushProcessor {
    /**
     * Every alarm notification is posted under this one id, so each new alarm replaces the one
     * already shown instead of stacking.
     */
    public static final int NOTIFY_ID_ALARM = 1;
    public static final String CHANNEL_ID_ALARM = "channel_alarm";
    public static final String CHANNEL_ID_SHARE = "channel_share";
    private static final String CHANNEL_NAME_ALARM = "Alarm Notification";
    private static final String CHANNEL_NAME_SHARE = "Share Notification";

    public static final int REQUEST_ALARM = 0;//跳转打开应用的请求码
    public static final int ALARM_TYPE_MOTION = 2;//报警类型--移动报警
    public static final int ALARM_TYPE_BLIND = 3;//报警类型--视频遮挡
    public static final int ALARM_TYPE_LOSS = 4;//视频丢失
    public static final int ALARM_TYPE_PROBE = 5;//探头报警
    public static final int ALARM_TYPE_RING = 7;//铃声报警
    public static final int ALARM_TYPE_CROSS = 10;//警戒线报警
    public static final int ALARM_TYPE_AREA = 11;//区域入侵报警
    public static final int ALARM_TYPE_IN = 12;//进入区域报警
    public static final int ALARM_TYPE_OUT = 13;//离开区域报警
    public static final int ALARM_TYPE_FORGET = 14;//物品遗忘报警
    public static final int ALARM_TYPE_PICKUP = 15;//物品拾取报警
    public static final int ALARM_TYPE_MOVE = 16;//移动侦测报警
    public static final int ALARM_TYPE_FACE = 17;//人脸识别报警
    public static final int ALARM_TYPE_ALREADY_ACCEPTED = 18;//布控已接受
    public static final int ALARM_TYPE_LOITERING = 19;//徘徊检测
    public static final int ALARM_TYPE_PARKING = 20;//停车检测
    public static final int ALARM_TYPE_GATHERING = 21;//人员聚集
    public static final int ALARM_TYPE_ALARM_IN = 33;//开关量报警输入
    public static final int ALARM_TYPE_HUMANOID = 34;//人型检测

    /**
     * Being static, the counter lives for the process and starts again at 2 in a new process.
     * notifyMessage logs this value even for alarms, which post under NOTIFY_ID_ALARM.
     */
    public static int notifyId = NOTIFY_ID_ALARM + 1;
    private static class SingletonHolder {
        private static final AlarmPushProcessor instance = new AlarmPushProcessor();
    }

    /**
     * Null until first needed; alarm and createNotificationChannel each fill it from the system
     * service if it is still null.
     */
    private NotificationManager notificationManager;//消息推送通知管理器

    public static synchronized AlarmPushProcessor getInstance() {
        return SingletonHolder.instance;
    }

    private AlarmPushProcessor() {
    }

    /**
     * The login check runs before the do-not-disturb check. Either one returns with only a log
     * line, so no event is posted and no notification is shown. The application context from App
     * is used for everything that follows.
     */
    public void handleAlarmMessage(AlarmMessageInfo info) {
        if (!SpUtil.getInstance().hasLogin()) {
            LogUtil.i("not login in");
            return;
        }

        if (SpUtil.getInstance().getNoDisturb()) {
            LogUtil.i("no disturb");
            return;
        }

        alarm(App.getInstance(), info);
    }

    /**
     * Share messages are recognised only by alarmEvent equal to ALARM_TYPE_SHARE; every other
     * event code goes through AlarmHelper for a display name.
     */
    private void alarm(Context context, AlarmMessageInfo alarmMessageInfo) {
        PushInfo pushInfo;

        // Fetched here because notifyMessage uses the field with no null check of its own.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (alarmMessageInfo.alarmEvent == AlarmMessageInfo.ALARM_TYPE_SHARE) {
            ShareMessage msg = alarmMessageInfo.getShareMessage();
            // A share event with no ShareMessage is dropped before an id is taken or any event is
            // posted.
            if (msg == null) return;
            String title, body;
            title = context.getString(R.string.key_share_device);
            // Any RequestType other than REQUEST_TYPE_NEW_SHARE gets the cancel text, not just
            // REQUEST_TYPE_CANCEL_SHARE. The body is SrcName, a space, the localized text, then
            // RequestTime in parentheses.
            if (msg.RequestType == ShareMessage.REQUEST_TYPE_NEW_SHARE)
                body = msg.SrcName + " " + context.getString(R.string.key_share_device_add_notify) + "(" + msg.RequestTime + ")";
            else
                body = msg.SrcName + " " + context.getString(R.string.key_share_device_cancel_notify) + "(" + msg.RequestTime + ")";
            // Shares take the running notifyId and then advance it, so they stack. It starts just
            // above NOTIFY_ID_ALARM, giving ids 2, 3 and so on, so a share never replaces an alarm.
            pushInfo = new PushInfo(notifyId, CHANNEL_ID_SHARE, title, body);
            ++notifyId;
            // The event carries the ShareMessage itself and is posted before the notification is
            // shown.
            EventBus.getDefault().post(new SharePushEvent(msg));
        } else {
            String modeName = AlarmHelper.getInstance().getAlarmEventName(context, alarmMessageInfo.alarmEvent);

            // Event codes that AlarmHelper has no name for produce neither a notification nor an
            // AlarmPushEvent.
            if (TextUtils.isEmpty(modeName)) {
                LogUtil.i("no support alarm type type = " + alarmMessageInfo.alarmEvent);
                return;
            }
            // By default the content is the event name followed by the alarm time in parentheses,
            // and the title is the camera name, which getCameraName turns into an empty string
            // when null.
            String desc = modeName + " (" + alarmMessageInfo.alarmTime + ")";
            String devName = alarmMessageInfo.getCameraName();
            // 云类型为2且标题和内容都不为空时，直接使用推送下发的标题和内容
            if (alarmMessageInfo.getCloudType() == 2
                    && !TextUtils.isEmpty(alarmMessageInfo.getTitle())
                    && !TextUtils.isEmpty(alarmMessageInfo.getBody())) {
                desc = alarmMessageInfo.getBody();
                devName = alarmMessageInfo.getTitle();
            }
            pushInfo = new PushInfo(NOTIFY_ID_ALARM, CHANNEL_ID_ALARM, devName, desc);
            EventBus.getDefault().post(new AlarmPushEvent(true));
        }

        notifyMessage(context, pushInfo);
    }

    private void notifyMessage(Context context, PushInfo pushInfo) {
        LogUtil.d("notifyId :" + notifyId);
        // Posting with an id that is already shown updates that notification in place, which is
        // how one alarm replaces another.
        notificationManager.notify(pushInfo.getNotifyId(), createNotification(context, pushInfo));
    }

    private Notification createNotification(Context context, PushInfo pushInfo) {
        LogUtil.d("appState = " + AppStatusManager.getInstance().isNormalStart()
                + ", sdkState = " + SdkManager.getInstance().isInitState());
        Class clazz;
        // The tap target is chosen when the notification is built: MainActivity if SdkManager
        // reports its init state, otherwise StartActivity.
        if (SdkManager.getInstance().isInitState()) {
            clazz = MainActivity.class;
        } else {
            clazz = StartActivity.class;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra("push_channel_id", pushInfo.getChannelId());
        // The request code is the notification's id, so each notification keeps its own
        // PendingIntent and push_channel_id extra under FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pushInfo.getNotifyId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        int defaults = 0;
        // From API 26 on, sound and vibration follow the channel's settings, so the stored
        // vibration and sound preferences are not read. The channels are ensured again here so the
        // channel id given to the builder exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaults = NotificationCompat.DEFAULT_ALL;
            initNotificationChannel();
        } else {
            // Below API 26 the flags start at 0 and each enabled preference adds one bit.
            // Vibration alone gives DEFAULT_VIBRATE, both give DEFAULT_VIBRATE | DEFAULT_SOUND,
            // and neither leaves 0, meaning no default sound or vibration.
            if (SpUtil.getInstance(context).getVibration()) {
                defaults |= NotificationCompat.DEFAULT_VIBRATE;
            }

            if (SpUtil.getInstance(context).getNotificationSound()) {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            }
        }
        // The expanded view shows the full content; the collapsed text set below shows one
        // truncated line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(pushInfo.getContent());
        // The channel id is ignored below API 26. Auto-cancel removes the notification once it is
        // tapped.
        return new NotificationCompat.Builder(context, pushInfo.getChannelId())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(pushInfo.getTitle())
                .setContentText(pushInfo.getContent())
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setStyle(style)
                .build();
    }

    /**
     * Creates a channel only when the system has none with this id. Importance, lights, badge and
     * vibration therefore apply only the first time, and an existing channel's settings are left
     * as they are.
     */
    private void createNotificationChannel(String id, String name, int importance) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) App.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationChannel channel = notificationManager.getNotificationChannel(id);
        if (channel == null) {
            channel = new NotificationChannel(id, name, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            // VISIBILITY_PRIVATE hides the notification content on a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Must run on API 26 or later because it builds NotificationChannel objects; both callers in
     * this code check the version first. The flag is stored before the channels are created. Once
     * it is true, this method returns without asking the system whether the channels exist, which
     * keeps the call that runs for every notification cheap.
     */
    public void initNotificationChannel(){
        if (!SpUtil.getInstance().getHasInitNotificationChannel()) {
            SpUtil.getInstance().setHasInitNotificationChannel(true);
            //开辟独立的消息通道，便于设置通道的消息管理
            createNotificationChannel(CHANNEL_ID_ALARM, CHANNEL_NAME_ALARM, NotificationManager.IMPORTANCE_DEFAULT);
            // IMPORTANCE_HIGH lets share notifications appear as heads-up, while alarms use
            // IMPORTANCE_DEFAULT.
            createNotificationChannel(CHANNEL_ID_SHARE, CHANNEL_NAME_SHARE, NotificationManager.IMPORTANCE_HIGH);
        }
    }
}
