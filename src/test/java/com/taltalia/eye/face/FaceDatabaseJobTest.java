/*
 * Drives the face-database screens reached from a simulated camera's live view under Robolectric,
 * and checks each step both on screen and in the camera's store read through SimDevice. The single
 * test is one ordered story: two databases are added, the first is renamed, two faces are added to
 * it, it is searched by photo and by name, then a face and the other database are removed. Later
 * steps rely on the names, order and counts that earlier steps leave behind. The helpers
 * addDatabase and addFace wait for their screen to finish before returning, so the test carries on
 * from the screen that opened them.
 */
package com.taltalia.eye.face;

import static com.taltalia.eye.face.FaceScreens.faceCamera;
import static com.taltalia.eye.face.FaceScreens.faceMenu;
import static com.taltalia.eye.face.FaceScreens.liveView;
import static com.taltalia.eye.face.FaceScreens.clickDialogYes;
import static com.taltalia.eye.face.FaceScreens.clickText;
import static com.taltalia.eye.face.FaceScreens.longPress;
import static com.taltalia.eye.face.FaceScreens.next;
import static com.taltalia.eye.face.FaceScreens.returnResult;
import static com.taltalia.eye.face.FaceScreens.rows;
import static com.taltalia.eye.face.FaceScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.face.view.AddFaceDatabaseActivity;
import com.taltalia.eye.face.view.FaceDatabaseDetailActivity;
import com.taltalia.eye.face.view.FaceDatabaseManageActivity;
import com.taltalia.eye.face.view.FaceInfoSaveActivity;
import com.taltalia.eye.face.view.SearchFaceDatabasePictureActivity;
import com.taltalia.eye.face.view.SelectFaceDatabaseActivity;
import com.taltalia.eye.face.view.SelectFacePictureActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * J22: from the live view's face menu of a bound camera that reports face compare, face databases
 * are added (an empty name refused), renamed and opened, faces are added with their pictures and
 * details, found by photo and by name, and a face and a database are removed again, all on the
 * simulated camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDatabaseJobTest {

    /**
     * Runs once for the class, before any screen here is built.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** The title bar's add button, the name typed, save; waits for the add screen to close. */
    private static void addDatabase(FaceDatabaseManageActivity manage, String name) {
        // The title bar's right button opens the add screen, and next hands it back as a
        // controller.
        manage.mTitlebar.getRightImageButton().performClick();
        ActivityController<AddFaceDatabaseActivity> add = next(manage, AddFaceDatabaseActivity.class);
        ((TextView) add.get().findViewById(R.id.face_et_database_name)).setText(name);
        // On the add screen the same right-hand title button is the save.
        add.get().mTitlebar.getRightImageButton().performClick();
        // The save closes the screen only later, so the test polls isFinishing instead of checking
        // at once.
        waitUntil("the add screen to close", () -> add.get().isFinishing());
        // Hands the add screen's result to the manage screen before the next add or the row count
        // that follows.
        returnResult(manage, add);
    }

    /** A face from a picture of the album, with its name, gender and city, saved to the database. */
    private static void addFace(FaceDatabaseDetailActivity detail, String name, int gender, String city) throws Exception {
        App app = StandIns.app();
        detail.mTitlebar.getRightImageButton().performClick();
        // The add button shows a popup, and its album entry is found by its text rather than by an
        // id.
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.face_select_from_album));
        // The album pick is started for a result; its intent is popped here and checked to be
        // ACTION_PICK.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The same start is also queued among plain started activities, so it is drained here;
        // otherwise the peek below would see the album pick instead of the face form.
        shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real JPEG named after the face is written so the returned file Uri decodes, and the
        // two faces' photos do not overwrite each other.
        File photo = new File(app.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file as the album's result, which leads the screen to open the face form.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil("the face form", () -> shadowOf(detail).peekNextStartedActivity() != null);
        ActivityController<FaceInfoSaveActivity> save = next(detail, FaceInfoSaveActivity.class);
        // The form loads the photo asynchronously, and a new face without a photo is not saved, so
        // the test waits for the drawable.
        waitUntil("the photo on the form", () -> ((android.widget.ImageView) save.get().findViewById(R.id.iv_photo)).getDrawable() != null);
        ((TextView) save.get().findViewById(R.id.face_et_name)).setText(name);
        save.get().findViewById(R.id.face_et_gender).performClick();
        // gender is a string resource id, and the matching popup entry is clicked by its text.
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(gender));
        ((TextView) save.get().findViewById(R.id.face_et_city)).setText(city);
        save.get().mTitlebar.getRightImageButton().performClick();
        waitUntil("the face form to close", () -> save.get().isFinishing());
    }

    /** The face menu's search item, then the database "Family" among the two. */
    private static <T extends Activity> ActivityController<T> searchIn(MainActivity main, int item, Class<T> type) {
        SelectFaceDatabaseActivity select = faceMenu(main, item, SelectFaceDatabaseActivity.class).get();
        ListView list = select.findViewById(R.id.face_lv_face_database);
        // Two rows are expected here because "Family" and "Work" exist by the time the searches
        // run.
        waitUntil("the databases to pick from", () -> rows(list) == 2);
        // Checks both rows by name and clicks the one called "Family", so its position in the list
        // does not matter.
        for (int i = 0; i < 2; i++) {
            if ("Family".equals(((QvFaceDatabase) list.getAdapter().getItem(i)).getDatabaseName())) {
                list.performItemClick(null, i, i);
            }
        }
        // The screen that the clicked database opens depends on the menu item, so the caller
        // passes its type.
        return next(select, type);
    }

    @Test
    public void faceDatabasesAndFacesFromTheLiveViewAreKeptOnTheCamera() throws Exception {
        App app = StandIns.app();
        SimCamera camera = faceCamera(1);
        MainActivity main = liveView(camera);
        FaceDatabaseManageActivity manage = faceMenu(main, R.string.face_database_manage, FaceDatabaseManageActivity.class).get();
        ListView databases = manage.findViewById(R.id.face_lv_face_database);
        // With no databases yet the list is empty, and a dialog asks to add one.
        waitUntil("the empty list", () -> rows(databases) == 0);
        ShadowDialog.getLatestDialog().dismiss(); // "add a face database?"

        // Add: an empty name is refused before the camera is asked, then "Home" and "Work" are added.
        manage.mTitlebar.getRightImageButton().performClick();
        ActivityController<AddFaceDatabaseActivity> add = next(manage, AddFaceDatabaseActivity.class);
        add.get().mTitlebar.getRightImageButton().performClick();
        // An empty name is refused with a toast, and the next line shows the camera still has no
        // database.
        assertEquals(app.getString(R.string.face_input_face_database_name), ShadowToast.getTextOfLatestToast());
        assertTrue(SimDevice.faceDatabases(camera).isEmpty());
        // The refused screen is closed by hand, and its start is cleared from the for-result queue
        // so the next add opens a fresh screen.
        add.get().finish();
        shadowOf(manage).getNextStartedActivityForResult();
        addDatabase(manage, "Home");
        addDatabase(manage, "Work");
        waitUntil("two databases listed", () -> rows(databases) == 2);
        // Databases are listed in the order they were added, so "Home" is row 0.
        assertEquals("Home", ((QvFaceDatabase) databases.getAdapter().getItem(0)).getDatabaseName());
        assertEquals(2, SimDevice.faceDatabases(camera).size());

        // Rename "Home" from the long-press menu.
        longPress(databases, 0);
        // In the long-press dialog, the entry with id tv_dialog_alarm_previewFrg is the rename
        // item.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_previewFrg).performClick();
        ActivityController<AddFaceDatabaseActivity> rename = next(manage, AddFaceDatabaseActivity.class);
        ((TextView) rename.get().findViewById(R.id.face_et_database_name)).setText("Family");
        rename.get().mTitlebar.getRightImageButton().performClick();
        waitUntil("the rename screen to close", () -> rename.get().isFinishing());
        returnResult(manage, rename);
        // Checked on the camera and in the list: the same database, at position 0, now carries the
        // new name.
        assertEquals("Family", SimDevice.faceDatabases(camera).get(0).getDatabaseName());
        assertEquals("Family", ((QvFaceDatabase) databases.getAdapter().getItem(0)).getDatabaseName());

        // Open it and add two faces, a woman and a man, from pictures of the album.
        databases.performItemClick(null, 0, 0);
        ActivityController<FaceDatabaseDetailActivity> detail = next(manage, FaceDatabaseDetailActivity.class);
        // The detail screen takes its title from the opened database.
        assertEquals("Family", detail.get().getTitleName());
        addFace(detail.get(), "Alice Smith", R.string.face_info_save_sex_female, "Lyon");
        addFace(detail.get(), "Bob Smith", R.string.face_info_save_sex_male, "Nice");
        // Faces are stored under the database's index, which is read back from the camera.
        int databaseIndex = SimDevice.faceDatabases(camera).get(0).getIndex();
        List<QvFaceInfo> faces = SimDevice.faceInfos(camera, databaseIndex);
        assertEquals(2, faces.size());
        assertEquals("Alice Smith", faces.get(0).getName());
        // As stored on the camera, the female choice is 2 and the male choice below is 1.
        assertEquals(2, faces.get(0).getGender());
        assertEquals("Lyon", faces.get(0).getCity());
        assertEquals(1, faces.get(1).getGender());
        // The face's picture is stored separately under its picId and is not empty.
        assertTrue(SimDevice.facePicture(camera, faces.get(1).getPicId()).length > 0);

        // Found by photo: the database's faces to pick the sample from.
        RecyclerView samples = searchIn(main, R.string.face_search_by_photo, SelectFacePictureActivity.class)
                .get().findViewById(R.id.face_rv_face_info);
        // The photo search offers every face of "Family" as a sample, here both of them.
        waitUntil("both faces to pick", () -> samples.getAdapter() != null && samples.getAdapter().getItemCount() == 2);

        // Found by name.
        ActivityController<SearchFaceDatabasePictureActivity> search = searchIn(main, R.string.face_search_by_name,
                SearchFaceDatabasePictureActivity.class);
        TextView query = search.get().mTitlebar.getCenterSearchEditText();
        query.setText("Carol");
        // The search runs from the title bar's search field on the IME search action, not on each
        // change of the text.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "Carol" matches neither face, so the no-result toast appears.
        waitUntil("no match for Carol", () -> app.getString(R.string.face_search_no_result).equals(ShadowToast.getTextOfLatestToast()));
        query.setText("Bob");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.get().findViewById(R.id.face_rv_face_info);
        // "Bob" matches only "Bob Smith", so one result is listed.
        waitUntil("Bob in the results", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);

        // Removed from the database screen (long press on a face), then the database "Work".
        detail.pause().resume();
        RecyclerView faceGrid = detail.get().findViewById(R.id.face_rv_face_info);
        waitUntil("the faces in the database", () -> faceGrid.getAdapter() != null && faceGrid.getAdapter().getItemCount() == 2);
        // The grid has no child views until it is measured and laid out, so without this
        // getChildAt(0) would return null.
        faceGrid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        faceGrid.layout(0, 0, 1080, 1920);
        // A long press on a face's info row asks whether to remove it, and clickDialogYes
        // confirms.
        faceGrid.getChildAt(0).findViewById(R.id.face_ll_info).performLongClick();
        clickDialogYes();
        waitUntil("a face to go", () -> faceGrid.getAdapter().getItemCount() == 1);
        assertEquals(1, SimDevice.faceInfos(camera, databaseIndex).size());

        longPress(databases, 1);
        // In the same long-press dialog, the entry with id tv_dialog_alarm_playBackFrg deletes row
        // 1, "Work", after a confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_playBackFrg).performClick();
        clickDialogYes();
        waitUntil("the database to go", () -> rows(databases) == 1);
        assertEquals(1, SimDevice.faceDatabases(camera).size());
        // Only the renamed "Family" is left on the camera.
        assertEquals("Family", SimDevice.faceDatabases(camera).get(0).getDatabaseName());
    }
}
