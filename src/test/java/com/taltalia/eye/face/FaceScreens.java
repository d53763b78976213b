package com.taltalia.eye.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.CameraAccount;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.preview.PreviewJobTest;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.qvplayer.sim.SimCamera;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.camera.CameraCgiServer;

/** What the face job tests do on the face screens: the live view's face menu, taps, results. */
public final class FaceScreens {

    private FaceScreens() {
    }

    /**
     * A camera bound to the signed-in account that reports face compare (ability 32), with its
     * channel 1 picked and playing in the live view; returns the main screen.
     */
    public static MainActivity liveView(SimCamera camera) {
        MainActivity main = Screens.launchMain(StandIns.app());
        PreviewJobTest.liveView(main, camera.getUmid(), 1);
        return main;
    }

    /** A new account signed in, with a camera of the given channels that reports face compare, found and listed. */
    public static SimCamera faceCamera(int channels) {
        SimCamera camera = CameraAccount.boundCamera(CameraAccount.login(CameraAccount.newAccount()), channels);
        CameraCgiServer.state(camera).setAbilities(32);
        // the face functions reach the camera at the address the LAN search finds it on
        CameraAccount.awaitOnLan(camera.getUmid());
        CameraAccount.reloadDevices();
        return camera;
    }

    /** The live view's face button, then an item of its menu; returns the screen the item opens. */
    public static <T extends Activity> ActivityController<T> faceMenu(MainActivity main, int itemRes, Class<T> type) {
        PreviewJobTest.later(1000);
        preview(main).getBottomMenu().getView().findViewById(R.id.preview_iv_menu_face_recognition).performClick();
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertNotNull("no face menu", menu);
        clickText(menu.getContentView(), main.getString(itemRes));
        return next(main, type);
    }

    private static PreviewFragmentQv preview(MainActivity main) {
        return (PreviewFragmentQv) main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_PREVIEW);
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last message: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
            }
            StandIns.idle(10);
        }
    }

    /** Starts the activity the screen asked for, with the screen's own intent. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Finishes a child screen started for a result and hands its result to the parent. */
    /** A tap (touch down and up) on the child view of a list row, as a finger gives it. */
    public static void tap(RecyclerView list, int position, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        View child = row.findViewById(childId);
        int[] at = new int[2];
        int[] listAt = new int[2];
        child.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + child.getWidth() / 2f;
        float y = at[1] - listAt[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        StandIns.idle(0);
    }

    public static void returnResult(Activity parent, ActivityController<?> child) {
        ShadowActivity shadow = shadowOf(child.get());
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void clickDialogYes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
    }

    /** A long press on a row, as AbsListView reports it to its listener. */
    public static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    public static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

}
