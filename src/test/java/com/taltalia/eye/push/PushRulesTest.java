/*
 * Checks the filters AlarmPushProcessor applies before it notifies, by calling handleAlarmMessage
 * directly and by passing messages to an FcmPushMessageService built with Robolectric. After each
 * call it looks in the shadow NotificationManager for a notification and its text. The steps
 * depend on their order, because the login and do-not-disturb flags set through SpUtil stay in
 * effect for every call after them.
 */
package com.taltalia.eye.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.push.entity.AlarmMessageInfo;
import com.taltalia.eye.push.fcm.FcmPushMessageService;
import com.taltalia.publico.entity.QvPushInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the push processor applies to a message before it notifies. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void quietHoursDropAnAlarmUnknownTypesAreNamedByNumberAndHsPushesKeepTheirOwnTitle() {
        App app = StandIns.app();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The only positional field that the unknown-type message below changes, besides the alarm
        // id, is the sixth one: 2 here, 999 there.
        QvPushInfo motion = new QvPushInfo("a1", "", 1, "Gate", 0, 2, "2026-12-15 08:00:00", "", "", "", 1);

        // nothing is notified before a login, nor in do-not-disturb
        AlarmPushProcessor.getInstance().handleAlarmMessage(new AlarmMessageInfo(motion, 1));
        // Not logged in yet, so nothing is notified.
        assertEquals(0, shadowOf(notifications).size());
        SpUtil.getInstance().setIsLogin(true);
        SpUtil.getInstance().setNoDisturb(true);
        // Logged in, but do-not-disturb is on, so the count is still zero.
        AlarmPushProcessor.getInstance().handleAlarmMessage(new AlarmMessageInfo(motion, 1));
        assertEquals(0, shadowOf(notifications).size());
        // a type the app has no name for is still notified, as an unknown alarm with its number
        SpUtil.getInstance().setNoDisturb(false);
        AlarmPushProcessor.getInstance().handleAlarmMessage(new AlarmMessageInfo(
                new QvPushInfo("a2", "", 1, "Gate", 0, 999, "2026-12-15 08:00:00", "", "", "", 1), 1));
        // An unknown type reads as the unknown-alarm string, a space, the type number 999, then
        // the time in parentheses.
        assertEquals(app.getString(R.string.key_unknown_alarm) + " 999 (2026-12-15 08:00:00)", shadowOf(notifications)
                .getNotification(AlarmPushProcessor.NOTIFY_ID_ALARM).extras.getString(Notification.EXTRA_TEXT));

        // an HS camera push (CameraId) over FCM: channel counted from 1, the aps title and body
        FcmPushMessageService fcm = Robolectric.buildService(FcmPushMessageService.class).create().get();
        // A message with CameraId is expected to take its title and text from the alert object in
        // the aps JSON, not from CameraName and the event type.
        fcm.onMessageReceived(new RemoteMessage.Builder("app").addData("CameraId", "c1").addData("AlarmId", "a3")
                .addData("DevUmid", "").addData("DevChNo", "0").addData("CameraName", "Gate").addData("AlarmEvent", "2")
                .addData("AlarmTime", "2026-12-15 09:00:00")
                .addData("aps", "{\"alert\":{\"title\":\"Front door\",\"body\":\"Someone is there\"}}").build());
        Notification hs = shadowOf(notifications).getNotification(AlarmPushProcessor.NOTIFY_ID_ALARM);
        assertEquals("Front door", hs.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Someone is there", hs.extras.getString(Notification.EXTRA_TEXT));

        // a malformed camera push (no event number) is dropped
        notifications.cancelAll();
        // Cancelling everything first means the assertNull can pass only if this message, which
        // has no AlarmEvent or AlarmTime, posted nothing.
        fcm.onMessageReceived(new RemoteMessage.Builder("app").addData("CameraId", "c1").addData("DevChNo", "0").build());
        assertNull(shadowOf(notifications).getNotification(AlarmPushProcessor.NOTIFY_ID_ALARM));
    }
}
