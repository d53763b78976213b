package com.taltalia.eye.face;

import static com.taltalia.eye.face.FaceScreens.addedCamera;
import static com.taltalia.eye.face.FaceScreens.next;
import static com.taltalia.eye.face.FaceScreens.returnResult;
import static com.taltalia.eye.face.FaceScreens.tap;
import static com.taltalia.eye.face.FaceScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.manage.view.SelectFaceChannelActivity;
import com.taltalia.eye.face.view.FaceCaptureListActivity;
import com.taltalia.eye.face.view.FaceCapturePlaybackActivity;
import com.taltalia.eye.face.view.SelectFaceCaptureParamActivity;
import com.taltalia.eye.face.view.SelectFacePictureActivity;
import com.taltalia.eye.publico.App;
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
 * J23: with a face picked as the sample (SelectFacePictureActivity, as the preview's "search by
 * photo" opens it), the captures of one channel in the last three days are searched, listed, and
 * one plays back with the recording around it.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCaptureJobTest {

    private static final long HOUR = 3600000L;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void theCapturesOfAChannelAndTimeRangeAreListedAndOnePlaysBack() {
        App app = StandIns.app();
        SimCamera camera = addedCamera(2);
        QvFaceDatabase database = new QvFaceDatabase();
        database.setDatabaseName("Staff");
        SimDevice.addFaceDatabase(camera, database);
        QvFaceInfo face = new QvFaceInfo();
        face.setName("Alice");
        SimDevice.addFaceInfo(camera, database.getIndex(), new byte[]{1, 2, 3}, face);
        long now = System.currentTimeMillis();
        long seen = now - 2 * HOUR;
        camera.addRecording(2, 2, 2, seen, seen);                    // listed
        camera.addRecording(2, 1, 2, seen - 60000, seen + 60000);   // its video
        camera.addRecording(1, 2, 2, now - HOUR, now - HOUR);        // other channel
        camera.addRecording(2, 2, 2, now - 5 * 24 * HOUR, now - 5 * 24 * HOUR); // too old

        Intent open = new Intent(app, SelectFacePictureActivity.class);
        open.putExtra("dev_uId", camera.getUmid());
        open.putExtra("faceDatabase", database);
        SelectFacePictureActivity pick = Robolectric.buildActivity(SelectFacePictureActivity.class, open).setup().get();
        RecyclerView faces = pick.findViewById(R.id.face_rv_face_info);
        waitUntil("the faces", () -> faces.getAdapter() != null && faces.getAdapter().getItemCount() == 1);
        tap(faces, 0, R.id.face_ll_info);
        StandIns.idle(50);
        pick.findViewById(R.id.face_btn_confirm).performClick();
        ActivityController<SelectFaceCaptureParamActivity> param = next(pick, SelectFaceCaptureParamActivity.class);

        param.get().findViewById(R.id.face_tv_select_channels).performClick();
        ActivityController<SelectFaceChannelActivity> channels = next(param.get(), SelectFaceChannelActivity.class);
        ExpandableListView channelList = channels.get().findViewById(R.id.device_elv_channel_list);
        channelList.performItemClick(null, 2, 2); // group header, channel 1, channel 2
        channels.get().findViewById(R.id.device_btn_confirm).performClick();
        returnResult(param.get(), channels);
        assertEquals("Hall:2", ((TextView) param.get().findViewById(R.id.face_tv_select_channels)).getText().toString());
        StandIns.idle(0);
        param.get().findViewById(R.id.face_btn_search_capture).performClick();
        waitUntil("the search", () -> org.robolectric.Shadows.shadowOf(param.get()).peekNextStartedActivity() != null);

        ActivityController<FaceCaptureListActivity> list = next(param.get(), FaceCaptureListActivity.class);
        RecyclerView captures = list.get().findViewById(R.id.face_rv_face_capture_info);
        waitUntil("the captures", () -> captures.getAdapter() != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) captures.getAdapter();
        assertEquals(1, adapter.getData().size());
        QvFaceSearchPictureInfoEx capture = (QvFaceSearchPictureInfoEx) adapter.getData().get(0);
        assertEquals(2, capture.getChNo());
        assertEquals(new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH).format(new Date(seen)), capture.getSzTime());

        tap(captures, 0, R.id.face_iv_capture_picture);
        // Not resumed: the play-state watch that onResume starts samples the player in a loop
        // paced by SystemClock.sleep, which Robolectric's clock doesn't pace, so it would flood
        // the main looper. Playing doesn't depend on it.
        Intent play = org.robolectric.Shadows.shadowOf(list.get()).getNextStartedActivity();
        assertEquals(FaceCapturePlaybackActivity.class.getName(), play.getComponent().getClassName());
        ActivityController<FaceCapturePlaybackActivity> playback =
                Robolectric.buildActivity(FaceCapturePlaybackActivity.class, play).create().start().postCreate(null).visible();
        TextView total = playback.get().findViewById(R.id.face_tv_total_time);
        String videoEnd = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date(seen + 60000));
        waitUntil("the capture's video", () -> videoEnd.equals(total.getText().toString()));
        assertEquals(120000, ((SeekBar) playback.get().findViewById(R.id.face_sb_time_seekbar)).getMax());
        assertEquals("Alice", ((TextView) playback.get().findViewById(R.id.face_tv_sample_name)).getText().toString());
    }
}
