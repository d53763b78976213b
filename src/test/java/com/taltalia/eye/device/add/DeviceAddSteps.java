package com.taltalia.eye.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.taltalia.eye.StandIns;
import com.taltalia.eye.publico.helper.UserHelper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the device-add tests share: a logged-in account, bounded waits, the next screen. */
final class DeviceAddSteps {

    private DeviceAddSteps() {
    }

    /** Logs a new account in (the login's own call); returns its id on the cloud. */
    static String login() {
        StandIns.app();
        String account = StandIns.unique("add") + "@example.com";
        String accountId = StandIns.cloud().addAccount(account, "pw", "nick", 1);
        assertEquals(0, StandIns.code(l -> UserHelper.getInstance().userLogin(account, "pw", false, l)));
        return accountId;
    }

    static void until(String what, BooleanSupplier condition) {
        until(what, StandIns.TIMEOUT_MS, condition);
    }

    /** Waits up to millis (running the main looper) until the condition holds. */
    static void until(String what, long millis, BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            StandIns.idle(20);
        }
    }

    /** The user's pause between two taps (the screens drop a second tap within 0.8 s). */
    static void pause() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the activity that {@code from} started last, with the intent it built. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        StandIns.idle(0);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        StandIns.idle(0);
        return next;
    }
}
