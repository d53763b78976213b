/*
 * Makes real files through the live view, then checks the file tab against them. Each test signs
 * in a new account with a one-channel camera playing, and takes snapshots and clips with the live
 * view's bottom menu. Each new file is found by comparing the folder's listing before and after
 * the action. The file tab's sticky-header grid is then walked position by position, telling file
 * items from header entries, to open files in the pager, count what is listed and read the day
 * grouping.
 */
package com.taltalia.eye.file;

import static com.taltalia.eye.preview.PreviewJobTest.later;
import static com.taltalia.eye.preview.PreviewJobTest.pass;
import static com.taltalia.eye.preview.PreviewJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.CameraAccount;
import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.eye.file.view.PhotoPagerActivity;
import com.taltalia.eye.file.view.PlayLocalVideoActivityQv;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.preview.PreviewJobTest;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.sim.SimCamera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** J18: the snapshots and clips taken in the live view, in the file tab, viewed, played and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileManageJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** Channel 1 of a camera bound to the signed-in account, picked and playing in the live view. */
    private static PreviewFragmentQv liveView(MainActivity main) {
        // Storage access is granted before the live view starts, because the snapshot and record
        // steps below wait for files to appear in the app's album and video folders.
        shadowOf(StandIns.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SimCamera camera = CameraAccount.boundCamera(CameraAccount.login(CameraAccount.newAccount()), 1);
        return PreviewJobTest.liveView(main, camera.getUmid(), 1);
    }

    /** What the live view's snapshot button leaves: a picture in the album folder. */
    private static File snapshot(PreviewFragmentQv preview) {
        return newFile(AppVariate.getAlbumPath(), () -> tap(preview, R.id.menu_capture));
    }

    /** What the record button, tapped twice, leaves: a clip of the given seconds in the video folder. */
    private static File record(PreviewFragmentQv preview, int seconds) {
        // The player core is fetched once, before any tap, so both waits below poll the same
        // player's recording state.
        QvPlayerCore pc = preview.getP().getCurrentPc();
        return newFile(AppVariate.getVideoPath(), () -> {
            tap(preview, R.id.menu_record);
            until("recording", pc::isRecording);
            // The second tap's own helper waits another 1000 ms, so the two taps are the requested
            // seconds apart: for 3 seconds this waits 2000 ms, then tap waits 1000 ms, 3000 ms in
            // all.
            later(seconds * 1000L - 1000);
            tap(preview, R.id.menu_record);
            until("recording ended", () -> !pc.isRecording());
        });
    }

    /** Taps a button of the live view's menu a second after the last tap (it drops quicker ones). */
    private static void tap(PreviewFragmentQv preview, int button) {
        later(1000);
        preview.getBottomMenu().getView().findViewById(button).performClick();
    }

    /** The one file that the action adds to the folder. */
    public static File newFile(String dir, Runnable action) {
        // The listing is taken before the action runs, so only names that the action adds survive
        // the removeAll below.
        java.util.List<String> before = names(dir);
        action.run();
        // The wait ends only when there is exactly one name more; an action that adds two files at
        // once never meets it.
        until("a new file in " + dir, () -> names(dir).size() == before.size() + 1);
        java.util.List<String> after = names(dir);
        after.removeAll(before);
        return new File(dir, after.get(0));
    }

    private static java.util.List<String> names(String dir) {
        // File.list gives null for a folder that does not exist yet; treating that as empty lets
        // the first file written into a new folder still be found.
        String[] names = new File(dir).list();
        return names == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(java.util.Arrays.asList(names));
    }

    private static StickyGridHeadersGridView fileTab(MainActivity main, int files) {
        // The fragment is reached by its tag name, and pass lets its loading start before the grid
        // is read.
        main.switchFragment("FileManageFragment");
        pass(50);
        StickyGridHeadersGridView grid = main.findViewById(R.id.sgv_file_file_grid);
        // At least, not exactly: the folders are shared by the whole process, so files from
        // earlier tests are listed too.
        until(files + " files listed", () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= files);
        return grid;
    }

    @Test
    public void aPictureOpensAClipPlaysAndDeletingRemovesTheFile() {
        MainActivity main = Screens.launchMain(StandIns.app());
        PreviewFragmentQv preview = liveView(main);
        File picture = snapshot(preview);
        File clip = record(preview, 3);

        StickyGridHeadersGridView grid = fileTab(main, 2);
        // Only file items are counted, not day headers, so the later check sees exactly the one
        // deleted file.
        int listed = items(grid);

        // the clip opens in the pager and plays for the length it was recorded
        PhotoPagerActivity pager = open(main, grid, clip);
        // The video mark on the pager's page starts the player, with the clip's path in the
        // filePath extra.
        pager.findViewById(R.id.pager_file_photo).findViewById(R.id.iv_file_video_sign).performClick();
        Intent play = shadowOf(pager).getNextStartedActivity();
        assertEquals(clip.getPath(), play.getStringExtra("filePath"));
        PlayLocalVideoActivityQv video = Robolectric.buildActivity(PlayLocalVideoActivityQv.class, play).setup().get();
        pass(100);
        // The player's total time must be the 3 seconds passed to record above, formatted the way
        // the app formats durations.
        assertEquals(QvTimeUtils.secondDuration2time(3),
                ((TextView) video.findViewById(R.id.tv_file_play_video_total_time)).getText().toString());

        // the picture opens in the pager; deleting it there removes the file and the list shrinks
        pager = open(main, grid, picture);
        pager.findViewById(R.id.iv_file_photo_pager_delete).performClick();
        // The delete asks for confirmation; the dialog's yes button does the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        pass(50);
        assertFalse(picture.exists());
        assertTrue(pager.isFinishing());
        // The pager's result is handed back to the main screen by hand, which is what makes the
        // file tab reload its list.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        until("one file less listed", () -> items(grid) == listed - 1);
        // Deleting the picture leaves the clip's file in place.
        assertTrue(clip.exists());
    }

    @Test
    public void filesAreGroupedByTheDayTheyWereMadeNewestFirst() {
        MainActivity main = Screens.launchMain(StandIns.app());
        PreviewFragmentQv preview = liveView(main);
        File older = snapshot(preview);
        File clip = record(preview, 1);
        File today = snapshot(preview);
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, so this snapshot falls two calendar days back.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        assertTrue(older.setLastModified(twoDaysAgo));
        // Pushed a second ahead so its time is strictly after the clip's, making the expected
        // newest-first order certain.
        assertTrue(today.setLastModified(System.currentTimeMillis() + 1000));

        // (the folders are the app's for the whole process: files of earlier tests stay listed)
        StickyGridHeadersGridView grid = fileTab(main, 3);
        java.util.List<String> mine = java.util.Arrays.asList(today.getPath(), clip.getPath(), older.getPath());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // two days, today's first; within a day the newest file first
        assertEquals(2, headers(grid));
        java.util.List<String> order = new java.util.ArrayList<>();
        java.util.List<String> days = new java.util.ArrayList<>();
        // Only this test's three files are collected, in grid order, and each day string is added
        // the first time it is seen, so days follows the order of the headers.
        for (int pos = 0; pos < grid.getAdapter().getCount(); pos++) {
            Object item = grid.getAdapter().getItem(pos);
            if (item instanceof MediaGridItem && mine.contains(((MediaGridItem) item).getPath())) {
                order.add(((MediaGridItem) item).getPath());
                if (!days.contains(((MediaGridItem) item).getTime())) days.add(((MediaGridItem) item).getTime());
            }
        }
        assertEquals(mine, order);
        assertEquals(java.util.Arrays.asList(day.format(new Date()), day.format(new Date(twoDaysAgo))), days);
    }

    /** Taps a file in the grid and opens the pager the fragment starts. */
    private static PhotoPagerActivity open(MainActivity main, StickyGridHeadersGridView grid, File file) {
        // Linear search of the grid; the position doubles as the item id passed to
        // performItemClick.
        for (int pos = 0; pos < grid.getAdapter().getCount(); pos++) {
            Object item = grid.getAdapter().getItem(pos);
            if (item instanceof MediaGridItem && file.getPath().equals(((MediaGridItem) item).getPath())) {
                grid.performItemClick(null, pos, pos);
                // Peek leaves the started request queued on the main screen, for the result handed
                // back after a deletion.
                Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
                return Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
            }
        }
        throw new AssertionError(file + " not listed");
    }

    private static int items(StickyGridHeadersGridView grid) {
        int n = 0;
        for (int pos = 0; pos < grid.getAdapter().getCount(); pos++) {
            // Header entries are not file items, so they are skipped.
            if (grid.getAdapter().getItem(pos) instanceof MediaGridItem) n++;
        }
        return n;
    }

    private static int headers(StickyGridHeadersGridView grid) {
        int n = 0;
        // The wrapper marks each header's slot in positionMap with HEADER, so counting those slots
        // counts the days shown.
        for (Integer at : grid.getAdapterWrapper().positionMap) {
            if (at == StickyGridHeadersBaseAdapterWrapper.HEADER) n++;
        }
        return n;
    }
}
