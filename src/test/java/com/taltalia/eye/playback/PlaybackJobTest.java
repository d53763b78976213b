package com.taltalia.eye.playback;

import static com.taltalia.eye.preview.PreviewJobTest.pass;
import static com.taltalia.eye.preview.PreviewJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.CameraAccount;
import com.taltalia.eye.device.manage.view.SelectChannelActivity;
import com.taltalia.eye.file.FileManageJobTest;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.playback.entity.SpeedCtrl;
import com.taltalia.eye.playback.view.SelectPlaybackSearchParamActivity;
import com.taltalia.eye.playback.view.SelectPlaybackTimeActivity;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.preview.PreviewJobTest;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeScaleShaft;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.qvplayer.sim.SimCamera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.camera.CameraCgiServer;

/** J17: playback of a camera's recordings, picked by device, channel and day. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** The day before today at the given time. */
    private static Calendar yesterday(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private MainActivity main;
    /** The days with recordings, by channel. */
    private final Map<Integer, List<Calendar>> recordedDays = new HashMap<>();
    /** The camera's id. */
    private String uid;
    /** The channel picked last, 0 before the first. */
    private int picked;

    /**
     * The user's search: the title bar's add button, the camera's channel in the channel picker
     * in place of the one picked before (unless the search still has it picked), the day in the
     * day picker (checking the calendar marks exactly the channel's days with recordings), then
     * "play".
     */
    private void search(PlaybackFragmentQv playback, Calendar day, int channel) {
        playback.getTitlebar().getRightImageButton().performClick();
        pass(20);
        SelectPlaybackSearchParamActivity search = Screens.openForResult(main, SelectPlaybackSearchParamActivity.class);
        CharSequence shown = ((TextView) search.findViewById(R.id.device_tv_select_channels)).getText();
        if (!DeviceManager.getChannel(uid, channel).getChanName().contentEquals(shown)) {
            // the picker starts with the search's channel, the one picked last, ticked
            boolean untick = shown.length() != 0;
            click(search.findViewById(R.id.device_rl_select_channels));
            SelectChannelActivity channels = Screens.openForResult(search, SelectChannelActivity.class);
            if (untick) {
                PreviewJobTest.clickChannel(channels.findViewById(R.id.device_elv_channel_list), uid, picked);
            }
            PreviewJobTest.clickChannel(channels.findViewById(R.id.device_elv_channel_list), uid, channel);
            picked = channel;
            if (!channels.isFinishing()) {
                click(channels.findViewById(R.id.device_bt_to_preview));
            }
            Screens.finishTo(channels, search);
        }

        click(search.findViewById(R.id.playback_rl_search_date));
        SelectPlaybackTimeActivity days = Screens.openForResult(search, SelectPlaybackTimeActivity.class);
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            click(days.findViewById(R.id.playback_iv_pre_month));
        }
        // the channel's days with recordings are marked, other channels' are not (picture mode
        // marks none)
        boolean recorded = false;
        for (Calendar c : recordedDays.get(channel)) {
            if (c.get(Calendar.MONTH) == day.get(Calendar.MONTH) && !playback.getP().isPictureMode()) {
                until("recording day marked", () -> marked(dayCell(days, c.get(Calendar.DAY_OF_MONTH))));
                recorded |= c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
            }
        }
        for (Map.Entry<Integer, List<Calendar>> other : recordedDays.entrySet()) {
            for (Calendar c : other.getValue()) {
                if (other.getKey() != channel && c.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                    assertFalse("channel " + other.getKey() + "'s day marked",
                            marked(dayCell(days, c.get(Calendar.DAY_OF_MONTH))));
                }
            }
        }
        assertEquals(recorded, marked(dayCell(days, day.get(Calendar.DAY_OF_MONTH))));
        click(dayCell(days, day.get(Calendar.DAY_OF_MONTH)));
        click(days.findViewById(R.id.playback_iv_confirm));
        Screens.finishTo(days, search);
        click(search.findViewById(R.id.to_playback));
        Screens.finishTo(search, main);
    }

    /** A tap, then the main looper runs (the bindings' click listeners take one tap a frame). */
    private static void click(View view) {
        assertTrue(view.performClick());
        pass(20);
    }

    private static int count(String dir) {
        String[] names = new java.io.File(dir).list();
        return names == null ? 0 : names.length;
    }

    /** The first window plays, within five seconds of the given time. */
    private static boolean playsFrom(PlaybackFragmentQv playback, Calendar time) {
        QvPlayerCore pc = playback.getVideoPlayer().getQvPcMap().get(0);
        return pc != null && pc.getPlayerState() == QvPlayerCore.STATE_PLAYING
                && Math.abs(pc.getCurrentPlayTime().parseTime() - time.getTimeInMillis()) < 5000;
    }

    /** A day the calendar marks as having recordings (bold). */
    private static boolean marked(TextView cell) {
        return cell.getTypeface() != null && cell.getTypeface().getStyle() == Typeface.BOLD;
    }

    private static TextView dayCell(SelectPlaybackTimeActivity picker, int day) {
        List<View> found = new ArrayList<>();
        picker.findViewById(R.id.playback_calendar_view).findViewsWithText((ArrayList<View>) (ArrayList) found,
                String.valueOf(day), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(String.valueOf(day))) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    @Test
    public void aDaysRecordingsAreFoundShownOnTheTimeLineAndPlay() {
        shadowOf(StandIns.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SimCamera camera = CameraAccount.boundCamera(CameraAccount.login(CameraAccount.newAccount()), 4);
        uid = camera.getUmid();
        CameraCgiServer.state(camera).setAbilities(41); // playback speed
        Calendar start = yesterday(10, 0);
        Calendar dayBefore = yesterday(9, 0);
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        recordedDays.put(1, Arrays.asList(start, dayBefore));
        // channel 3: a recording four days ago
        Calendar channel3Day = yesterday(11, 0);
        channel3Day.add(Calendar.DAY_OF_MONTH, -3);
        recordedDays.put(3, Arrays.asList(channel3Day));
        camera.addRecording(3, 1, 1, channel3Day.getTimeInMillis(), channel3Day.getTimeInMillis() + 600_000);
        camera.addRecording(1, 1, 1, start.getTimeInMillis(), yesterday(10, 30).getTimeInMillis());
        camera.addRecording(1, 1, 1, yesterday(14, 0).getTimeInMillis(), yesterday(14, 20).getTimeInMillis());
        camera.addRecording(1, 1, 1, dayBefore.getTimeInMillis(), dayBefore.getTimeInMillis() + 600_000);
        // pictures: two the day before
        camera.addRecording(1, 2, 1, dayBefore.getTimeInMillis() + 60_000, dayBefore.getTimeInMillis() + 60_000);
        camera.addRecording(1, 2, 1, dayBefore.getTimeInMillis() + 120_000, dayBefore.getTimeInMillis() + 120_000);

        main = Screens.launchMain(StandIns.app());
        main.switchFragment(MainActivity.FRAGMENT_TAG_PLAYBACK);
        pass(50);
        PlaybackFragmentQv playback = (PlaybackFragmentQv) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_TAG_PLAYBACK);
        search(playback, start, 1);

        // the two recordings are searched, shown on the time line, and the first plays
        until("playing", () -> playback.getVideoPlayer().getQvPcMap().get(0) != null
                && playback.getVideoPlayer().getQvPcMap().get(0).getPlayerState() == QvPlayerCore.STATE_PLAYING);
        TimeScaleShaft timeLine = playback.getView().findViewById(R.id.scalePanel);
        until("recordings on the time line", () -> timeLine.getTimeShaftData() != null && !timeLine.getTimeShaftData().isEmpty());
        List<TimeShaftRegionItem> regions = timeLine.getTimeShaftData();
        assertEquals(2, regions.size());
        assertEquals(start.getTimeInMillis(), regions.get(0).getBeginCalendar().getTimeInMillis());
        assertEquals(yesterday(10, 30).getTimeInMillis(), regions.get(0).getEndCalendar().getTimeInMillis());
        assertEquals(yesterday(14, 0).getTimeInMillis(), regions.get(1).getBeginCalendar().getTimeInMillis());
        QvPlayerCore pc = playback.getVideoPlayer().getQvPcMap().get(0);
        assertEquals(start.getTimeInMillis(), pc.getCurrentPlayTime().parseTime(), 5000);

        // dropping the time line inside the second recording seeks there
        playback.onValueChangeEnd(yesterday(14, 5));
        until("seeked", () -> pc.getPlayerState() == QvPlayerCore.STATE_PLAYING
                && Math.abs(pc.getCurrentPlayTime().parseTime() - yesterday(14, 5).getTimeInMillis()) < 5000);

        // x2 from the forward speed list: the player takes it and the window keeps it
        click(playback.getView().findViewById(R.id.playback_iv_menu_forward_speed));
        android.widget.ListView speeds = shadowOf(StandIns.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_data);
        for (int i = 0; i < speeds.getAdapter().getCount(); i++) {
            if (((SpeedCtrl) speeds.getAdapter().getItem(i)).getSpeedTimes() == 2) {
                speeds.getAdapter().getView(i, null, speeds).findViewById(R.id.tv_item).performClick();
            }
        }
        until("x2", () -> playback.getVideoPlayer().getSpeedCtrl(0) != null
                && playback.getVideoPlayer().getSpeedCtrl(0).getSpeedTimes() == 2);

        // a snapshot of the playback lands in the album
        int pictures = count(AppVariate.getAlbumPath());
        click(playback.getView().findViewById(R.id.menu_capture));
        until("snapshot saved", () -> count(AppVariate.getAlbumPath()) == pictures + 1);

        // the day before: its recording plays in the window rebuilt after the search
        search(playback, dayBefore, 1);
        until("the day before playing", () -> playsFrom(playback, dayBefore));
        PreviewJobTest.assertSurfacesInTheirCells(playback);

        // two days before, without recordings: the day is not marked, and the search says so
        Calendar empty = yesterday(10, 0);
        empty.add(Calendar.DAY_OF_MONTH, -2);
        search(playback, empty, 1);
        String expected = main.getString(R.string.no_result, DeviceManager.getChannel(uid, 1).getChanName());
        until("told no recordings", () -> expected.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // channel 3: the day picker marks its day alone, and its recording plays
        search(playback, channel3Day, 3);
        until("channel 3 playing", () -> playsFrom(playback, channel3Day));

        // picture mode: the day before's pictures are drawn in the window, and the capture button
        // saves the one shown to the album, which the files tab lists
        playback.getView().findViewById(R.id.playback_rb_photo).performClick();
        pass(400);
        search(playback, dayBefore, 1);
        until("picture drawn", () -> {
            ImageView picture = PlayWindowHelper.getIvPlayView(0, playback.getPlayWindow());
            return picture != null && picture.getDrawable() instanceof BitmapDrawable;
        });
        String path = FileManageJobTest.newFile(AppVariate.getAlbumPath(),
                () -> click(playback.getView().findViewById(R.id.menu_capture))).getPath();
        main.switchFragment("FileManageFragment");
        pass(50);
        StickyGridHeadersGridView files = main.findViewById(R.id.sgv_file_file_grid);
        until("the saved picture listed", () -> {
            for (int i = 0; files.getAdapter() != null && i < files.getAdapter().getCount(); i++) {
                Object item = files.getAdapter().getItem(i);
                if (item instanceof MediaGridItem && path.equals(((MediaGridItem) item).getPath())) return true;
            }
            return false;
        });
    }
}
