/*
 * Sends an alarm message and a share message through the FCM entry point, then the same two
 * through the GeTui one, with a logged-in account, a bound camera and MainActivity running. After
 * each delivery, runStartedPushServices creates the push services that the delivery started, and
 * until waits for the notification in the shadow NotificationManager. The test then checks the
 * notification's channel, title and text, and counts the events that reached EventBus through an
 * Events subscriber. The notifications' content intents are also handed back to MainActivity to
 * check which tab each one opens.
 */
package com.taltalia.eye.push;

import static com.taltalia.eye.alarm.CameraAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.CameraAccount;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.event.SharePushEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** J21: alarm and share messages handed to each push service. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** The events the push processor posts. */
    public static class Events {
        /**
         * Subscribers append each event in the order it arrives. The test reads the last element
         * to get the share message.
         */
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onAlarm(AlarmPushEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onShare(SharePushEvent event) {
            posted.add(event);
        }

        /** New-alarm events (the alarm tab posts others when it shows) or share events. */
        int count(boolean newAlarm, boolean share) {
            // && binds tighter than ||, so an event counts when it is (an alarm event showing the
            // new-alarm icon and newAlarm) or (a share event and share). For example, count(true,
            // false) skips every share event and any alarm event without the icon.
            int n = 0;
            for (Object e : posted) {
                if (newAlarm && e instanceof AlarmPushEvent && ((AlarmPushEvent) e).isShowNewAlarmIcon()
                        || share && e instanceof SharePushEvent) {
                    n++;
                }
            }
            return n;
        }
    }

    /**
     * Creates the app's push services that the push stand-ins started and hands each its start
     * intent, as Android would; a running service then gets later messages straight away.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedPushServices(App app) {
        Intent intent;
        // Each call takes one recorded start-service intent off the queue, so the loop drains the
        // queue and ends on null. Services started while the loop runs are picked up too.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // Only services in the app's push package are built. Any other started intent is just
            // taken off the queue.
            if (name.startsWith("com.taltalia.eye.push.")) {
                try {
                    // create() then startCommand runs onCreate and then onStartCommand with the
                    // delivered intent, using flags 0 and start id 1.
                    Robolectric.buildService((Class<Service>) Class.forName(name), intent).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Runs whatever the services posted to the main looper.
        StandIns.idle(0);
    }

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void messagesOfEachServiceBecomeEventsAndNotificationsThatOpenTheirTab() {
        App app = StandIns.app();
        // A fresh account with one bound camera gives the messages a real device cid to name.
        CameraAccount.login(CameraAccount.newAccount());
        Device gate = CameraAccount.bindCamera("Gate", 1);
        // Kept as a controller rather than the activity, so that newIntent can later deliver the
        // notifications' intents to it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Events events = new Events();
        // Registered before the first delivery so that no posted event is missed.
        EventBus.getDefault().register(events);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // FCM (the mode the app starts): a camera alarm, then a share
        assertTrue(FirebaseMessagingService.deliverMessage(app, new RemoteMessage.Builder("app")
                .addData("AlarmId", "a1").addData("DevUmid", gate.getCid()).addData("SensorChNo", "1")
                .addData("CameraName", "Gate").addData("NotReadCount", "1").addData("AlarmEvent", "2")
                .addData("AlarmTime", "2026-12-15 08:00:00").addData("AlarmSource", "").addData("AlarmSourceName", "")
                .addData("AlarmInfo", "").addData("AlarmState", "1").build()));
        // deliverMessage is asserted to have accepted the message. The message is then handled by
        // the services it started, which are run here.
        runStartedPushServices(app);
        // The alarm is always looked up under the fixed NOTIFY_ID_ALARM.
        until("the alarm notification", () -> shadowOf(notifications).getNotification(AlarmPushProcessor.NOTIFY_ID_ALARM) != null);
        Notification alarm = shadowOf(notifications).getNotification(AlarmPushProcessor.NOTIFY_ID_ALARM);
        assertEquals(AlarmPushProcessor.CHANNEL_ID_ALARM, alarm.getChannelId());
        assertEquals("Gate", alarm.extras.getString(Notification.EXTRA_TITLE));
        // AlarmEvent 2 is expected to read as the motion-detection string, followed by a space and
        // the alarm time in parentheses.
        assertEquals(app.getString(R.string.key_motion_detection) + " (2026-12-15 08:00:00)",
                alarm.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, events.count(true, false));

        // Read before the share arrives. The share is expected under the value notifyId holds now,
        // while the alarm keeps its fixed id.
        int shareId = AlarmPushProcessor.notifyId;
        assertTrue(FirebaseMessagingService.deliverMessage(app, new RemoteMessage.Builder("app")
                .addData("SrcAccountId", "10001").addData("SrcName", "owner@example.com").addData("DestName", "me")
                .addData("RequestType", "1").addData("DevInfo", gate.getCid()).addData("NotReadCount", "1")
                .addData("AdditionalInfo", "").addData("RequestTime", "2026-12-15 09:00:00").build()));
        until("the share notification", () -> shadowOf(notifications).getNotification(shareId) != null);
        Notification share = shadowOf(notifications).getNotification(shareId);
        // Two notifications means the share took a different id from the alarm.
        assertEquals(2, shadowOf(notifications).size()); // the share doesn't replace the alarm
        assertEquals(AlarmPushProcessor.CHANNEL_ID_SHARE, share.getChannelId());
        // Share text is the sender name, a space, the request-type string, then the time in
        // parentheses with no space before it. RequestType 1 gives the add wording.
        assertEquals("owner@example.com " + app.getString(R.string.key_share_device_add_notify) + "(2026-12-15 09:00:00)",
                share.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, events.count(false, true));
        // The last event posted is the share, and its message carries the camera's cid in DevInfo.
        assertEquals(gate.getCid(), ((SharePushEvent) events.posted.get(events.posted.size() - 1)).getMsg().DevInfo);

        // the share notification opens share management, the alarm one the alarm tab
        main.newIntent(shadowOf(share.contentIntent).getSavedIntent());
        // The line above hands MainActivity the intent saved in the share notification's
        // PendingIntent. Idling lets the fragment switch run before the tag and visibility checks.
        StandIns.idle(0);
        assertEquals(MainActivity.FRAGMENT_TAG_DEVICE_SHARE_MANAGE, main.get().getDeviceShareManageFragment().getTag());
        assertTrue(main.get().getDeviceShareManageFragment().isVisible());
        main.newIntent(shadowOf(alarm.contentIntent).getSavedIntent());
        StandIns.idle(0);
        assertTrue(main.get().getAlarmMsgListFragment().isVisible());

        // GeTui: the same two messages as pass-through payloads
        AlarmPushManager.getInstance().initialize(AlarmPushManager.PUSH_MODE_GT);
        // Runs any services started by switching to GeTui mode, so they are running before its
        // first message.
        runStartedPushServices(app);
        // Clearing the FCM notifications means the wait on NOTIFY_ID_ALARM below can only be met
        // by the GeTui alarm.
        notifications.cancelAll();
        assertTrue(GTIntentService.deliverMessageData(app, new GTTransmitMessage(null, null, ("{\"AlarmId\":\"a2\",\"DevUmid\":\""
                + gate.getCid() + "\",\"SensorChNo\":1,\"CameraName\":\"Gate\",\"NotReadCount\":\"2\",\"AlarmEvent\":\"3\","
                + "\"AlarmTime\":\"2026-12-15 10:00:00\",\"AlarmState\":\"1\"}").getBytes(StandardCharsets.UTF_8))));
        // The pass-through payload is UTF-8 JSON. Here SensorChNo is a number, whereas FCM data
        // passes every value as a string.
        runStartedPushServices(app);
        until("the GeTui alarm", () -> shadowOf(notifications).getNotification(AlarmPushProcessor.NOTIFY_ID_ALARM) != null);
        // AlarmEvent 3 is expected to read as the video-blind alarm string.
        assertEquals(app.getString(R.string.ALARM_TYPE_VIDEO_BLIND) + " (2026-12-15 10:00:00)", shadowOf(notifications)
                .getNotification(AlarmPushProcessor.NOTIFY_ID_ALARM).extras.getString(Notification.EXTRA_TEXT));
        // Captured before the GeTui share for the same reason as shareId above.
        int gtShareId = AlarmPushProcessor.notifyId;
        assertTrue(GTIntentService.deliverMessageData(app, new GTTransmitMessage(null, null, ("{\"SrcAccountId\":\"10001\","
                + "\"SrcName\":\"owner@example.com\",\"RequestType\":2,\"DevInfo\":\"" + gate.getCid() + "\","
                + "\"NotReadCount\":1,\"RequestTime\":\"2026-12-15 11:00:00\"}").getBytes(StandardCharsets.UTF_8))));
        until("the GeTui share", () -> shadowOf(notifications).getNotification(gtShareId) != null);
        // RequestType 2 gives the cancel wording in place of the add wording.
        assertEquals("owner@example.com " + app.getString(R.string.key_share_device_cancel_notify) + "(2026-12-15 11:00:00)",
                shadowOf(notifications).getNotification(gtShareId).extras.getString(Notification.EXTRA_TEXT));
        // Each total is two: one from FCM and one from GeTui.
        assertEquals(2, events.count(true, false));
        assertEquals(2, events.count(false, true));
        // EventBus.getDefault() is shared across the process, so the subscriber is removed before
        // the test ends.
        EventBus.getDefault().unregister(events);
    }
}
