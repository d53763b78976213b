package com.taltalia.eye.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.main.view.StartActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.manager.AppManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Test helper for the app's screens: the launcher, started activities, the drawer's tabs. */
public final class Screens {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();
    private static final Map<Activity, Intent> REQUESTS = new WeakHashMap<>();

    private Screens() {
    }

    /** The launch intent of the manifest's launcher activity (StartActivity). */
    public static Intent launchIntent(App app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    /** Starts the launcher activity and lets its posted work run. */
    public static StartActivity start(App app) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launchIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return start;
    }

    /**
     * The launcher started in a new process that holds what the last one stored (settings,
     * database, the remembered account). A JVM runs the app's start once, so what a new process
     * starts without is dropped first: the once-per-process start guards, the SDK's down channel
     * with its "initialised" mark, cookies and login mode, the app's signed-in state and the start
     * screen's flag. Then App's start of the SDK (AppManager.initApp) runs again, and StartActivity
     * starts straight after it, as Android starts it, before the main looper runs anything.
     */
    public static StartActivity startNewProcess(App app) {
        DownChannelManager.getInstance().stop();
        setField(DownChannelManager.getInstance(), "isInit", false);
        CookieHelper.getInstance().clearAlarmCookie();
        SDKConfig.loginMode = null;
        setField(AppManager.getInstance(), "initState", false);
        setField(SdkManager.getInstance(), "initState", false);
        AppVariate.isInStart = false;
        AppVariate.setIsLoginSuccess(false);
        AppVariate.setUser(null);
        AppManager.getInstance().initApp();
        return start(app);
    }

    private static void setField(Object target, String name, boolean value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (bounded) for the activity to start another one, running the main looper. */
    public static Intent nextStarted(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            StandIns.idle(20);
        }
        assertNotNull(activity.getClass().getSimpleName() + " opened nothing", next);
        return next;
    }

    /** Forgets the screens started so far (the app keeps one queue of them, for a result or not). */
    public static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The next activity that the activity started, opened (created, started, resumed). */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        return open(from, expected, StandIns.TIMEOUT_MS);
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected, long millis) {
        Intent next = nextStarted(from, millis);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        CONTROLLERS.put(controller.get(), controller);
        StandIns.idle(0);
        return controller.get();
    }

    /**
     * The launcher's start for a user who has used the app before: StartActivity opens
     * MainActivity, which is opened with its lifecycle kept (openForResult, finishTo).
     */
    public static MainActivity launchMain(App app) {
        SpUtil.getInstance().setSkipGuide(true);
        SpUtil.getInstance().setAddDemoDevice(true);
        return open(start(app), MainActivity.class, 15000);
    }

    /**
     * The screen that the parent (opened with open() or launchMain()) started for a result,
     * opened over it as Android does: the parent is paused, the screen opens, the parent stops.
     */
    public static <T extends Activity> T openForResult(Activity parent, Class<T> expected) {
        StandIns.idle(0);
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), request.getComponent().getClassName());
        forgetStarted(parent);
        ActivityController<?> under = controller(parent);
        under.pause();
        ActivityController<T> controller = Robolectric.buildActivity(expected, request).setup();
        CONTROLLERS.put(controller.get(), controller);
        REQUESTS.put(controller.get(), request);
        under.stop();
        StandIns.idle(0);
        return controller.get();
    }

    /**
     * The screen opened with openForResult() has finished: the parent restarts, gets its result
     * and is resumed, as Android does.
     */
    public static void finishTo(Activity finished, Activity parent) {
        assertTrue(finished.getClass().getSimpleName() + " not finishing", finished.isFinishing());
        ActivityController<?> under = controller(parent);
        under.restart();
        shadowOf(parent).receiveResult(REQUESTS.get(finished), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        under.resume();
        controller(finished).pause().stop().destroy();
        StandIns.idle(0);
    }

    private static ActivityController<?> controller(Activity activity) {
        ActivityController<?> controller = CONTROLLERS.get(activity);
        assertNotNull(activity.getClass().getSimpleName() + " not opened with Screens", controller);
        return controller;
    }

    /** The user turns the phone ("land" or "port"); the activity, opened with open(), handles it. */
    public static void turn(Activity activity, String orientation) {
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller(activity).configurationChange();
        StandIns.idle(0);
    }

    /** The user comes back to an activity opened with open() (stopped meanwhile, then resumed). */
    public static void returnTo(Activity activity) {
        controller(activity).pause().stop().restart().resume();
        StandIns.idle(0);
    }

    /** Taps a view after a user's pause (the app drops a repeated tap within 800 ms). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        StandIns.idle(0);
    }

    /** Lets the drawer's slide finish: the clock moves on and the window is drawn, frame by frame. */
    public static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the drawer menu's rows. */
    public static List<String> menuTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.main_cb_menu_title)).getText().toString());
        }
        return texts;
    }

    /** The tab fragment shown in MainActivity's content frame. */
    public static Fragment shownTab(FragmentActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main_content && f.isAdded() && !f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }

    /** Picks a tab by its menu text from the opened drawer, as a user does. */
    public static void pickTab(MainActivity main, int menuTextRes) {
        main.toggleDrawer(true);
        settle(main);
        ListView menu = main.findViewById(R.id.lv_menu_list);
        int row = menuTexts(menu).indexOf(main.getString(menuTextRes));
        assertTrue("no menu row " + main.getString(menuTextRes), row >= 0);
        menu.performItemClick(menu.getChildAt(row), row, row);
        settle(main);
    }

    /**
     * A later run (guide seen): MainActivity opened with the intent that StartActivity builds for
     * it (the launcher's own wait for the sign-in is J1's), returned showing the settings tab.
     */
    public static MainActivity openSettingsTab(App app) {
        SpUtil.getInstance().setSkipGuide(true);
        SpUtil.getInstance().setAddDemoDevice(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        StandIns.idle(0);
        pickTab(main, R.string.localesetting_menu);
        return main;
    }
}
