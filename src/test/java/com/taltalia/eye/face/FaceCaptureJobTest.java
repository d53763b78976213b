package com.taltalia.eye.face;

import static com.taltalia.eye.face.FaceScreens.faceCamera;
import static com.taltalia.eye.face.FaceScreens.faceMenu;
import static com.taltalia.eye.face.FaceScreens.liveView;
import static com.taltalia.eye.face.FaceScreens.rows;
import static com.taltalia.eye.face.FaceScreens.next;
import static com.taltalia.eye.face.FaceScreens.returnResult;
import static com.taltalia.eye.face.FaceScreens.tap;
import static com.taltalia.eye.face.FaceScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.manage.view.SelectFaceChannelActivity;
import com.taltalia.eye.face.view.FaceCaptureListActivity;
import com.taltalia.eye.face.view.FaceCapturePlaybackActivity;
import com.taltalia.eye.face.view.SelectFaceCaptureParamActivity;
import com.taltalia.eye.face.view.SelectFaceDatabaseActivity;
import com.taltalia.eye.face.view.SelectFacePictureActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.preview.PreviewJobTest;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * J23: from the live view's "search by photo" of a bound camera that reports face compare, with a
 * face picked as the sample, the captures of two channels in the last three days are searched and
 * listed, and each plays back with the recording around it from its own channel, opened from the
 * list or reached by swiping the playback's strip.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCaptureJobTest {

    private static final long HOUR = 3600000L;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void theCapturesOfTwoChannelsAreListedAndEachPlaysItsOwnChannel() {
        SimCamera camera = faceCamera(2);
        QvFaceDatabase database = new QvFaceDatabase();
        database.setDatabaseName("Staff");
        SimDevice.addFaceDatabase(camera, database);
        QvFaceInfo face = new QvFaceInfo();
        face.setName("Alice");
        SimDevice.addFaceInfo(camera, database.getIndex(), new byte[]{1, 2, 3}, face);
        long now = System.currentTimeMillis();
        long seen = now - 2 * HOUR;
        camera.addRecording(2, 2, 2, seen, seen);                    // channel 2's capture
        camera.addRecording(2, 1, 2, seen - 60000, seen + 60000);   // its video
        camera.addRecording(1, 2, 2, now - HOUR, now - HOUR);        // channel 1's capture
        camera.addRecording(1, 1, 2, now - HOUR - 60000, now - HOUR + 60000); // its video
        camera.addRecording(2, 2, 2, now - 5 * 24 * HOUR, now - 5 * 24 * HOUR); // too old

        // the live view's "search by photo": the database, then the face as the sample
        MainActivity main = liveView(camera);
        SelectFaceDatabaseActivity select = faceMenu(main, R.string.face_search_by_photo, SelectFaceDatabaseActivity.class).get();
        ListView databases = select.findViewById(R.id.face_lv_face_database);
        waitUntil("the database to pick", () -> rows(databases) == 1);
        databases.performItemClick(null, 0, 0);
        SelectFacePictureActivity pick = next(select, SelectFacePictureActivity.class).get();
        RecyclerView faces = pick.findViewById(R.id.face_rv_face_info);
        waitUntil("the faces", () -> faces.getAdapter() != null && faces.getAdapter().getItemCount() == 1);
        tap(faces, 0, R.id.face_ll_info);
        StandIns.idle(50);
        pick.findViewById(R.id.face_btn_confirm).performClick();
        ActivityController<SelectFaceCaptureParamActivity> param = next(pick, SelectFaceCaptureParamActivity.class);

        param.get().findViewById(R.id.face_tv_select_channels).performClick();
        ActivityController<SelectFaceChannelActivity> channels = next(param.get(), SelectFaceChannelActivity.class);
        ExpandableListView channelList = channels.get().findViewById(R.id.device_elv_channel_list);
        channelList.performItemClick(null, 1, 1); // group header, channel 1, channel 2
        channelList.performItemClick(null, 2, 2);
        channels.get().findViewById(R.id.device_btn_confirm).performClick();
        returnResult(param.get(), channels);
        assertEquals(DeviceManager.getChannel(camera.getUmid(), 1).getChanName() + "...",
                ((TextView) param.get().findViewById(R.id.face_tv_select_channels)).getText().toString());
        StandIns.idle(0);
        param.get().findViewById(R.id.face_btn_search_capture).performClick();
        waitUntil("the search", () -> org.robolectric.Shadows.shadowOf(param.get()).peekNextStartedActivity() != null);

        // the captures of both channels in the last three days, channel 2's (the older) last
        ActivityController<FaceCaptureListActivity> list = next(param.get(), FaceCaptureListActivity.class);
        RecyclerView captures = list.get().findViewById(R.id.face_rv_face_capture_info);
        waitUntil("the captures", () -> captures.getAdapter() != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) captures.getAdapter();
        assertEquals(2, adapter.getData().size());
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);
        QvFaceSearchPictureInfoEx first = (QvFaceSearchPictureInfoEx) adapter.getData().get(0);
        assertEquals(1, first.getChNo());
        assertEquals(utc.format(new Date(now - HOUR)), first.getSzTime());
        QvFaceSearchPictureInfoEx capture = (QvFaceSearchPictureInfoEx) adapter.getData().get(1);
        assertEquals(2, capture.getChNo());
        assertEquals(utc.format(new Date(seen)), capture.getSzTime());

        // each capture opens playing its own channel at its video, and the strip swiped to the
        // other capture plays that one; then back to the list
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        String[] videoEnds = {clock.format(new Date(now - HOUR + 60000)), clock.format(new Date(seen + 60000))};
        for (int opened = 0; opened < 2; opened++) {
            tap(captures, opened, R.id.face_iv_capture_picture);
            list.pause().stop();
            // Not resumed: the play-state watch that onResume starts samples the player in a loop
            // paced by SystemClock.sleep, which Robolectric's clock doesn't pace, so it would flood
            // the main looper. Playing doesn't depend on it.
            Intent play = org.robolectric.Shadows.shadowOf(list.get()).getNextStartedActivity();
            assertEquals(FaceCapturePlaybackActivity.class.getName(), play.getComponent().getClassName());
            ActivityController<FaceCapturePlaybackActivity> playback =
                    Robolectric.buildActivity(FaceCapturePlaybackActivity.class, play).create().start().postCreate(null).visible();
            assertPlays(playback.get(), camera.getUmid(), opened + 1, videoEnds[opened]);
            assertEquals("Alice", ((TextView) playback.get().findViewById(R.id.face_tv_sample_name)).getText().toString());
            int other = 1 - opened;
            RecyclerView strip = playback.get().findViewById(R.id.face_rv_face_capture);
            swipe(strip, (opened - other) * strip.getChildAt(0).getWidth());
            assertPlays(playback.get(), camera.getUmid(), other + 1, videoEnds[other]);
            playback.get().onBackPressed();
            list.restart().start().resume();
            playback.stop().destroy();
        }
    }

    /**
     * Waits until the playback screen shows the video ending at videoEnd (two minutes long) with
     * its player playing, and checks that the player plays the camera's channel.
     */
    private static void assertPlays(FaceCapturePlaybackActivity playback, String uid, int channel, String videoEnd) {
        TextView total = playback.findViewById(R.id.face_tv_total_time);
        waitUntil("the video ending at " + videoEnd + " playing", () -> videoEnd.equals(total.getText().toString())
                && playback.getP().getCurrentPc().getPlayerState() == QvPlayerCore.STATE_PLAYING);
        assertEquals(120000, ((SeekBar) playback.findViewById(R.id.face_sb_time_seekbar)).getMax());
        QvPlayerCore player = playback.getP().getCurrentPc();
        assertEquals(uid, player.getCid());
        assertEquals(channel, player.getChannelNo());
    }

    /** A finger's slow drag along the strip by dx pixels, held still, lifted; the strip settles. */
    private static void swipe(RecyclerView strip, int dx) {
        float x = strip.getWidth() / 2f;
        float y = strip.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            strip.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + step * 50, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 1500, MotionEvent.ACTION_UP, x + dx, y, 0));
        PreviewJobTest.later(1000);
    }
}
