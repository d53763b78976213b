package com.taltalia.eye.preview;

import static com.taltalia.eye.preview.PreviewJobTest.later;
import static com.taltalia.eye.preview.PreviewJobTest.pass;
import static com.taltalia.eye.preview.PreviewJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.qvplayer.sim.SimCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the play windows rest on: window paging and selection, the PTZ wheel's commands. */
@RunWith(RobolectricTestRunner.class)
public class PlayWindowRulesTest {

    /**
     * Set anew before each test; its "ptz.1" setting holds the last PTZ command sent to channel 1.
     */
    private SimCamera camera;
    private PreviewFragmentQv preview;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** A 4-channel camera's channels playing in the preview's four windows. */
    @Before
    public void fourChannelsPlaying() {
        StandIns.app();
        // noLoginInit must report code 0 before a device can be added without an account.
        assertEquals(0, StandIns.code(l -> UserHelper.getInstance().noLoginInit(false, l)));
        camera = StandIns.camera(StandIns.unique("um"), "pw", 4);
        PreviewJobTest.addIpDevice("127.0.0.1", camera, "Yard");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        preview = PreviewJobTest.previewTab(main, "Yard");
        PreviewJobTest.playDevice(preview, "Yard");
        until("4 channels playing", () -> PreviewJobTest.playing(preview) == 4);
    }

    @After
    public void removeDevices() {
        // The list of added cards is static in PreviewJobTest, so a fresh instance still deletes
        // the device added here.
        new PreviewJobTest().removeDevices();
    }

    @Test
    public void windowsPageAndTheSelectionFollows() {
        // a tap on the third window selects it: the menus act on channel 3
        View cell = preview.getPagedGrid().getChildAtPos(2);
        // Window positions start at zero, so the centre of position 2 is the third window, which
        // plays channel 3.
        tap(preview.getPagedGrid().getGrid(), cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
        assertEquals(2, preview.getPlayWindow().getCurrentPosition());
        assertEquals(3, preview.getP().getCurrentPc().getChannelNo());

        // one window: four pages, the selected channel's page is shown and only it plays
        preview.getBottomMenu().getView().findViewById(R.id.bt_one).performClick();
        until("one window", () -> preview.getPlayWindow().getWindowNum() == 1);
        // With one window to a page, the page index equals the window position, so channel 3's
        // page is page 2.
        assertEquals(2, preview.getPlayWindow().getCurrentPage());
        assertEquals(2, preview.getPlayWindow().getCurrentPosition());
        until("the others released", () -> PreviewJobTest.playing(preview) == 1);
        assertEquals(QvPlayerCore.STATE_PLAYING, preview.getVideoPlayer().getQvPcMap().get(2).getPlayerState());

        // the next page: window 3 plays, the page left is released
        preview.getPagedGrid().scrollToPage(3, false);
        // Only the main looper's clock moves, so the delayed posts that follow the page change can
        // run.
        later(600);
        until("page 4 playing", () -> preview.getVideoPlayer().getQvPcMap().get(3) != null
                && preview.getVideoPlayer().getQvPcMap().get(3).getPlayerState() == QvPlayerCore.STATE_PLAYING);
        assertEquals(3, preview.getPlayWindow().getCurrentPosition());
        until("page 3 released", () -> PreviewJobTest.playing(preview) == 1);

        // back to four windows: one page with every channel playing again
        later(900);
        preview.getBottomMenu().getView().findViewById(R.id.bt_four).performClick();
        until("4 channels playing again", () -> PreviewJobTest.playing(preview) == 4);
        assertEquals(0, preview.getPlayWindow().getCurrentPage());
    }

    @Test
    public void theWheelSendsOneCommandADirectionAndStopsOnRelease() {
        View wheel = preview.getView().findViewById(R.id.iv_wheel);
        // For example, at density 1 the wheel is 160 px, edge is 10 and mid is 80, giving points
        // at the top, left, bottom and right.
        float size = 160 * wheel.getResources().getDisplayMetrics().density;
        float edge = size / 16;
        float mid = size / 2;
        float[][] points = {{mid, edge}, {edge, mid}, {mid, size - edge}, {size - edge, mid}};
        // Matched in order with points: top sends "0", left "2", bottom "1" and right "3". Each
        // release sends "4".
        String[] commands = {"0", "2", "1", "3"};
        for (int i = 0; i < points.length; i++) {
            press(wheel, points[i][0], points[i][1], MotionEvent.ACTION_DOWN);
            assertEquals(commands[i], camera.getSetting("ptz.1"));
            press(wheel, points[i][0], points[i][1], MotionEvent.ACTION_UP);
            assertEquals("4", camera.getSetting("ptz.1"));
        }
        // the centre and the corners are no direction: nothing is sent on press
        press(wheel, mid, mid, MotionEvent.ACTION_DOWN);
        // The corner (edge, edge) is off every direction, so "ptz.1" keeps the "4" from the last
        // release.
        press(wheel, edge, edge, MotionEvent.ACTION_DOWN);
        assertEquals("4", camera.getSetting("ptz.1"));
        assertNull(camera.getSetting("ptz.2"));
    }

    private static void press(View view, float x, float y, int action) {
        // The down time and the event time are the same, so each event is dispatched as if no time
        // had passed.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        press(view, x, y, MotionEvent.ACTION_DOWN);
        press(view, x, y, MotionEvent.ACTION_UP);
        // Lets the looper and the players run, so the selection takes effect before the test reads
        // it.
        pass(20);
    }
}
