package com.taltalia.eye.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.CameraAccount;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.device.manage.view.SelectChannelActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.view.fragment.PlayWindowBaseFragmentQv;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.preview.widget.PTZView;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.widget.HorizontalListView;
import com.taltalia.eye.publico.widget.picker.PresetPicker;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimDevice;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** J16: live preview from the preview tab against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PreviewJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** Lets millis pass on the main looper's clock (delayed posts) and on the wall clock (players). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        StandIns.idle(millis);
    }

    /** Lets millis pass on the main looper's clock only (click filters, delayed posts). */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (bounded) until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            pass(20);
        }
    }

    private static final java.util.List<DeviceCard> ADDED = new java.util.ArrayList<>();

    /** Adds an IP device in no-login mode, as AddDeviceActivity builds its card. */
    public static void addIpDevice(String host, SimCamera camera, String name) {
        DeviceCard card = new DeviceCard(name, host, "admin", camera.getPassword(), 1, 1);
        card.setStreamPort(camera.getPort());
        card.setHttpPort(camera.getPort());
        card.setHttpsPort(camera.getPort());
        card.setAddType(5);
        card.setChannelNum(1);
        CountDownLatch added = new CountDownLatch(1);
        SdkDeviceCoreHelper.getInstance().addDevice(card).subscribe(ok -> added.countDown(), e -> { });
        StandIns.await(added);
        ADDED.add(card);
    }

    /**
     * Deletes the devices a test added, as the device list does: an IP device's address is its
     * id, and the SDK keeps its devices across the tests of a JVM.
     */
    @After
    public void removeDevices() {
        for (DeviceCard card : ADDED) {
            CountDownLatch deleted = new CountDownLatch(1);
            SdkDeviceCoreHelper.getInstance().deleteDevice(card).subscribe(r -> deleted.countDown(), e -> deleted.countDown());
            StandIns.await(deleted);
        }
        ADDED.clear();
    }

    /** Opens the preview tab and waits until its device strip lists the devices named. */
    public static PreviewFragmentQv previewTab(MainActivity main, String... names) {
        main.switchFragment(MainActivity.FRAGMENT_TAG_PREVIEW);
        pass(50);
        PreviewFragmentQv preview = (PreviewFragmentQv) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_TAG_PREVIEW);
        preview.getView().findViewById(R.id.iv_refresh_dev).performClick();
        until("device strip", () -> {
            for (String name : names) {
                if (stripIndex(preview, name) < 0) return false;
            }
            return true;
        });
        return preview;
    }

    public static int stripIndex(PreviewFragmentQv preview, String name) {
        HorizontalListView strip = preview.getView().findViewById(R.id.hlv_dev_list);
        for (int i = 0; i < strip.getAdapter().getCount(); i++) {
            if (name.equals(((Device) strip.getAdapter().getItem(i)).getDeviceName())) return i;
        }
        return -1;
    }

    /** Taps a device in the strip: its channels open in the windows. */
    public static void playDevice(PreviewFragmentQv preview, String name) {
        HorizontalListView strip = preview.getView().findViewById(R.id.hlv_dev_list);
        int index = stripIndex(preview, name);
        strip.performItemClick(strip.getChildAt(index - strip.getFirstVisiblePosition()), index, index);
    }

    /**
     * The title bar's "+" opens the channel picker over the main screen; the channels of the
     * camera are ticked there and "OK" hands them back to the main screen, which resumes.
     */
    private static void pickChannels(MainActivity main, PreviewFragmentQv preview, String uid, int... channelNos) {
        later(1000);
        preview.getTitlebar().getRightImageButton().performClick();
        SelectChannelActivity picker = Screens.openForResult(main, SelectChannelActivity.class);
        for (int channelNo : channelNos) {
            clickChannel(picker.findViewById(R.id.device_elv_channel_list), uid, channelNo);
        }
        picker.findViewById(R.id.device_bt_to_preview).performClick();
        Screens.finishTo(picker, main);
        pass(20);
    }

    /** The preview tab with the camera's channels picked (title bar "+") and the first playing. */
    public static PreviewFragmentQv liveView(MainActivity main, String uid, int... channelNos) {
        main.switchFragment(MainActivity.FRAGMENT_TAG_PREVIEW);
        pass(50);
        PreviewFragmentQv preview = (PreviewFragmentQv) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_TAG_PREVIEW);
        pickChannels(main, preview, uid, channelNos);
        until("channel " + channelNos[0] + " playing", () -> preview.getP().currentPcIsPlaying());
        return preview;
    }

    /** Taps the device's channel in a picker's list, its group opened first. */
    public static void clickChannel(ExpandableListView list, String uid, int channelNo) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        until("devices listed", () -> adapter.getGroupCount() > 0);
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            list.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Channel channel = ((Child) adapter.getChild(g, c)).getChannel();
                if (uid.equals(channel.getCid()) && channel.getChannelNo() == channelNo) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.measure(0, 0);
                    list.layout(0, 0, 1000, 4000);
                    list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, adapter.getChildId(g, c));
                    StandIns.idle(0);
                    return;
                }
            }
        }
        throw new AssertionError("channel " + channelNo + " of " + uid + " not listed");
    }

    @Test
    public void twoChannelsOfABoundCameraPlayAndTheMenusReachIt() {
        shadowOf(StandIns.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        String accountId = CameraAccount.login(CameraAccount.newAccount());
        SimCamera camera = CameraAccount.boundCamera(accountId, 4);
        SimCamera second = CameraAccount.boundCamera(accountId, 1);

        MainActivity main = Screens.launchMain(StandIns.app());
        main.switchFragment(MainActivity.FRAGMENT_TAG_PREVIEW);
        pass(50);
        PreviewFragmentQv preview = (PreviewFragmentQv) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_TAG_PREVIEW);

        // nothing plays yet: a snapshot is refused without a file
        View bottom = preview.getBottomMenu().getView();
        int pictures = count(AppVariate.getAlbumPath());
        bottom.findViewById(R.id.menu_capture).performClick();
        pass(50);
        assertEquals(pictures, count(AppVariate.getAlbumPath()));

        // channels 1 and 2, picked in the channel picker, play in two windows
        pickChannels(main, preview, camera.getUmid(), 1, 2);
        until("2 channels playing", () -> playing(preview) == 2);
        for (int pos = 0; pos < 2; pos++) {
            assertEquals(pos + 1, preview.getVideoPlayer().getQvPcMap().get(pos).getChannelNo());
        }

        // the window layouts: each playing channel's surface stays in its window's cell
        int[][] layouts = {{R.id.bt_nine, 9}, {R.id.bt_sixteen, 16}, {R.id.bt_four, 4}, {R.id.bt_one, 1}};
        for (int[] layout : layouts) {
            later(1000);
            bottom.findViewById(layout[0]).performClick();
            until(layout[1] + " windows", () -> preview.getPlayWindow().getWindowNum() == layout[1]);
            pass(100);
            assertSurfacesInTheirCells(preview);
        }
        until("first channel playing", () -> preview.getP().currentPcIsPlaying());
        QvPlayerCore pc = preview.getP().getCurrentPc();
        assertEquals(1, pc.getChannelNo());

        // PTZ: the panel lies over the playing window, and the wheel's top turns the camera up
        later(1000);
        preview.getView().findViewById(R.id.preview_iv_ptz).performClick();
        until("PTZ mode", () -> preview.getPlayWindow().isPtzMode());
        ViewGroup playing = (ViewGroup) preview.getPagedGrid().getChildAtPos(preview.getPlayWindow().getCurrentPosition());
        assertTrue(playing.findViewById(R.id.play_surface_view).getParent() == playing.getChildAt(0));
        assertTrue(holdsPtzPanel((ViewGroup) playing.getChildAt(0)));
        View wheel = preview.getView().findViewById(R.id.iv_wheel);
        int side = wheel.getLayoutParams().width;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, side / 2f, 1, 0));
        assertEquals("0", camera.getSetting("ptz.1"));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, side / 2f, 1, 0));
        assertEquals("4", camera.getSetting("ptz.1"));
        // PTZ: each of two swipes right over the playing window turns the camera right, and letting go stops it
        View surface = playing.findViewById(R.id.play_surface_view);
        int[] at = new int[2];
        surface.getLocationOnScreen(at);
        float x = at[0] + surface.getWidth() / 4f, y = at[1] + surface.getHeight() / 2f;
        for (int swipe = 0; swipe < 2; swipe++) {
            pass(300);
            long t = SystemClock.uptimeMillis();
            main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 3; step++) {
                main.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * step, MotionEvent.ACTION_MOVE, x + 30 * step, y + 3 * step, 0));
            }
            assertEquals("swipe " + (swipe + 1), "3", camera.getSetting("ptz.1"));
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + 90, y + 9, 0));
            assertEquals("4", camera.getSetting("ptz.1"));
        }
        later(1000);
        preview.getView().findViewById(R.id.preview_iv_ptz).performClick();
        until("PTZ mode left", () -> !preview.getPlayWindow().isPtzMode());
        // PTZ: the zoom button sends 12 while pressed and 4 when let go
        bottom.findViewById(R.id.bt_focal_length).performClick();
        View zoomIn = shadowOf(StandIns.app()).getLatestPopupWindow().getContentView().findViewById(R.id.add_focal_length);
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("12", camera.getSetting("ptz.1"));
        zoomIn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("4", camera.getSetting("ptz.1"));

        // a preset is saved at number 7 and recalled
        bottom.findViewById(R.id.bt_preset).performClick();
        PopupWindow presetPop = shadowOf(StandIns.app()).getLatestPopupWindow();
        ((PresetPicker) presetPop.getContentView().findViewById(R.id.presetPicker)).setNumber("007");
        preview.getBottomMenu().onScrollCompleted();
        presetPop.getContentView().findViewById(R.id.btn_presetSet).performClick();
        assertEquals(Collections.singleton(7), SimDevice.presets(camera, 1));
        presetPop.getContentView().findViewById(R.id.btn_presetGoto).performClick();
        assertEquals("7", camera.getSetting("presetAt.1"));
        // turned sideways, the side menu's preset popup deletes preset 7
        Screens.turn(main, "land");
        assertEquals(View.VISIBLE, preview.getVerticalMenu().getVisibility());
        preview.getVerticalMenu().findViewById(R.id.bt_preset).performClick();
        PopupWindow sidePop = shadowOf(StandIns.app()).getLatestPopupWindow();
        ((PresetPicker) sidePop.getContentView().findViewById(R.id.presetPicker)).setNumber("007");
        preview.getVerticalMenu().onScrollCompleted();
        sidePop.getContentView().findViewById(R.id.btn_presetDete).performClick();
        assertEquals(Collections.emptySet(), SimDevice.presets(camera, 1));
        Screens.turn(main, "port");

        // a snapshot and a recording leave their files where the file manager looks
        pictures = count(AppVariate.getAlbumPath());
        int clips = count(AppVariate.getVideoPath());
        bottom.findViewById(R.id.menu_capture).performClick();
        pass(50);
        assertEquals(pictures + 1, count(AppVariate.getAlbumPath()));
        bottom.findViewById(R.id.menu_record).performClick();
        until("recording", pc::isRecording);
        later(900);
        bottom.findViewById(R.id.menu_record).performClick();
        until("recording ended", () -> !pc.isRecording());
        assertEquals(clips + 1, count(AppVariate.getVideoPath()));

        // sound on and off, talk on and off
        bottom.findViewById(R.id.menu_sound).performClick();
        until("listening", pc::isListening);
        later(900);
        bottom.findViewById(R.id.menu_sound).performClick();
        until("not listening", () -> !pc.isListening());
        bottom.findViewById(R.id.menu_mic).performClick();
        until("talking", pc::isTalking);
        later(900);
        bottom.findViewById(R.id.menu_mic).performClick();
        until("talk ended", () -> !pc.isTalking());

        // the stream switches (from the channel's preview stream to the other one)
        int stream = preview.getVideoPlayer().getChannelMap().get(0).getPreviewStream();
        int other = stream == 1 ? 2 : 1;
        bottom.findViewById(other == 1 ? R.id.preview_rb_main_stream : R.id.preview_rb_sub_stream).performClick();
        until("stream switched", () -> preview.getVideoPlayer().getChannelMap().get(0).getPreviewStream() == other);
        until("playing again", () -> preview.getP().currentPcIsPlaying());

        // the camera goes offline: its channel reports the network error in its window (after one retry)
        camera.setOnline(false);
        pc.stopPlay();
        preview.getBottomMenu().getView().findViewById(R.id.bt_all_play).performClick();
        String failure = main.getString(R.string.networkerro);
        until("offline channel failed", () -> {
            View cell = preview.getPagedGrid().getChildAtPos(0);
            TextView state = cell == null ? null : cell.findViewById(R.id.device_name);
            return state != null && state.getText().toString().endsWith(failure);
        });

        // a second camera tapped in the device strip plays in its window's own surface
        previewTab(main, second.getUmid());
        playDevice(preview, second.getUmid());
        until("second camera playing", () -> {
            QvPlayerCore current = preview.getP().getCurrentPc();
            return current != null && second.getUmid().equals(current.getCid()) && preview.getP().currentPcIsPlaying();
        });
        assertSurfacesInTheirCells(preview);
    }

    /** Each playing channel's surface is in the cell of its window. */
    public static void assertSurfacesInTheirCells(PlayWindowBaseFragmentQv windows) {
        for (java.util.Map.Entry<Integer, QvPlayerCore> entry : windows.getVideoPlayer().getQvPcMap().entrySet()) {
            if (entry.getValue().getPlayerState() == QvPlayerCore.STATE_PLAYING) {
                View surface = PlayWindowHelper.getSvPlayView(entry.getKey(), windows.getPlayWindow());
                assertTrue("window " + entry.getKey() + " lost its surface",
                        surface != null && surface == entry.getValue().getPlayView());
            }
        }
    }

    private static boolean holdsPtzPanel(ViewGroup playContainer) {
        for (int i = 0; i < playContainer.getChildCount(); i++) {
            if (playContainer.getChildAt(i) instanceof PTZView) return true;
        }
        return false;
    }

    public static int playing(PreviewFragmentQv preview) {
        int n = 0;
        for (QvPlayerCore pc : preview.getVideoPlayer().getQvPcMap().values()) {
            if (pc.getPlayerState() == QvPlayerCore.STATE_PLAYING) n++;
        }
        return n;
    }

    private static int count(String dir) {
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }
}
