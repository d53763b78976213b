package com.taltalia.eye.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.taltalia.eye.StandIns;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.qvlib.util.ClickFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the account screen tests share: opening screens, typing, clicking and waiting. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** Opens a screen with the intent the program built (null: a plain one to the class). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = intent == null
                ? Robolectric.buildActivity(screen).setup().get()
                : Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The login screen, as MainActivity and MenuFragment open it, with its fields enabled. */
    static LoginActivity openLogin() {
        return open(LoginActivity.class, null);
    }

    /** The screen the given one started last (the intent it built), opened. */
    static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            fail(screen.getSimpleName() + " was not started by " + from.getClass().getSimpleName());
        }
        return open(screen, intent);
    }

    /** Waits (bounded) until the screen starts the given one, as it does after a cloud answer. */
    static <T extends Activity> T awaitNext(Activity from, Class<T> screen) {
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            StandIns.idle(20);
        }
        if (shadowOf(from).peekNextStartedActivity() == null) {
            fail(screen.getSimpleName() + " not started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return openNext(from, screen);
    }

    /** Hands the screen's result to the screen that started it for the request. */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.getClass().getSimpleName() + " did not finish", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        idle();
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        if (view instanceof MyCheckEditView) {
            ((MyCheckEditView) view).setEditText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    /**
     * Clicks the view as a user would, after the click filters' intervals have passed. Robolectric
     * starts each test's clock afresh while ClickFilter keeps the last test's last click, so that
     * click is forgotten first (a click on no view).
     */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClickFilter.filter(View.NO_ID);
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /** Waits (bounded) until the screen finishes, as it does on success. */
    static void awaitFinish(Activity activity) {
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            StandIns.idle(20);
        }
        assertTrue(activity.getClass().getSimpleName() + " did not finish; last toast: "
                + ShadowToast.getTextOfLatestToast(), activity.isFinishing());
    }

    /** Waits (bounded) until a toast with the string's text shows. */
    static void awaitToast(int resId) {
        awaitToast(RuntimeEnvironment.getApplication().getString(resId));
    }

    static void awaitToast(String text) {
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            StandIns.idle(20);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /** Signs in through the helper that LoginModel calls; returns its result code. */
    static int login(String account, String password) {
        return StandIns.code(l -> UserHelper.getInstance().userLogin(account, password, false, l));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
