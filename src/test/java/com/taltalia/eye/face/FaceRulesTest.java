/*
 * Checks FaceDatabaseManager's static database list directly, and drives AddFaceDatabaseActivity
 * and FaceInfoSaveActivity built by Robolectric from intent extras. On each screen the title bar's
 * right button is pressed, then the latest toast and the simulated camera's store are read. Tests
 * that read the manager's list set it first with setFaceDatabaseList, because it is static and
 * shared between tests. Refused input is checked to leave the camera's store unchanged.
 */
package com.taltalia.eye.face;

import static com.taltalia.eye.face.FaceScreens.faceCamera;
import static com.taltalia.eye.face.FaceScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.face.manager.FaceDatabaseManager;
import com.taltalia.eye.face.view.AddFaceDatabaseActivity;
import com.taltalia.eye.face.view.FaceInfoSaveActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSystemTime;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the face jobs rest on: how FaceDatabaseManager mirrors the camera's databases, and
 * the input checks of the add-database and face screens (nothing reaches the camera when they
 * refuse).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRulesTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * The threshold is fixed at 75 so that only the index and name differ; the rename test changes
     * it to tell the new copy apart.
     */
    private static QvFaceDatabase database(int index, String name) {
        QvFaceDatabase database = new QvFaceDatabase();
        database.setIndex(index);
        database.setDatabaseName(name);
        database.setThreshold(75);
        return database;
    }

    /**
     * Renders the list as "index:name" strings, so a single assertEquals checks order, indexes and
     * names.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (QvFaceDatabase database : FaceDatabaseManager.getFaceDatabaseList()) {
            names.add(database.getIndex() + ":" + database.getDatabaseName());
        }
        return names;
    }

    /** A new database takes the first free index; a fifth one is dropped. */
    @Test
    public void aNewDatabaseTakesTheFirstFreeIndexAndAtMostFourAreKept() {
        FaceDatabaseManager.setFaceDatabaseList(new ArrayList<>(Arrays.asList(
                database(0, "A"), database(1, "B"), database(3, "D"))));
        // Indexes 0, 1 and 3 are taken, so "C" gets 2, the first free one, and is appended at the
        // end; the list then holds four.
        FaceDatabaseManager.addFaceDatabase(database(-1, "C"));
        // With four databases already kept, "E" is dropped and does not appear in the result.
        FaceDatabaseManager.addFaceDatabase(database(-1, "E"));
        assertEquals(Arrays.asList("0:A", "1:B", "3:D", "2:C"), names());
    }

    /** Rename and delete find the database by its index; an unknown index changes nothing. */
    @Test
    public void renameAndDeleteFindTheDatabaseByIndex() {
        FaceDatabaseManager.setFaceDatabaseList(new ArrayList<>(Arrays.asList(database(0, "A"), database(2, "B"))));
        QvFaceDatabase renamed = database(2, "Bee");
        renamed.setThreshold(90);
        // Found by index 2, the database takes the new name and threshold 90, checked at the end.
        FaceDatabaseManager.modifyFaceDatabase(renamed);
        // Index 7 matches nothing, so neither this modify nor the delete of 7 below changes the
        // list; deleting 0 removes "A", which leaves ["2:Bee"].
        FaceDatabaseManager.modifyFaceDatabase(database(7, "X"));
        FaceDatabaseManager.deleteFaceDatabase(0);
        FaceDatabaseManager.deleteFaceDatabase(7);
        assertEquals(Arrays.asList("2:Bee"), names());
        assertEquals(90, FaceDatabaseManager.getFaceDatabaseList().get(0).getThreshold());
    }

    /**
     * The add screen refuses, in this order, a name in use, an empty or an out-of-range threshold
     * (the field takes digits only); the camera gets nothing until the input passes, and 100 is
     * still accepted.
     */
    @Test
    public void theAddScreenRefusesANameInUseAndABadThreshold() {
        App app = StandIns.app();
        SimCamera camera = faceCamera(1);
        QvFaceDatabase existing = database(0, "Family");
        SimDevice.addFaceDatabase(camera, existing);
        // "Family" is put both on the camera and in the manager's list before the screen opens.
        FaceDatabaseManager.setFaceDatabaseList(new ArrayList<>(Arrays.asList(existing)));
        Intent open = new Intent(app, AddFaceDatabaseActivity.class);
        open.putExtra("dev_uId", camera.getUmid());
        AddFaceDatabaseActivity add = Robolectric.buildActivity(AddFaceDatabaseActivity.class, open).setup().get();
        TextView name = add.findViewById(R.id.face_et_database_name);
        TextView threshold = add.findViewById(R.id.face_et_threshold);

        // Each row gives the name, the threshold and the expected toast. Only the first row uses
        // the taken name, and later rows use a new name so the threshold checks are reached.
        String[][] refused = {
                {"Family", "75", app.getString(R.string.face_database_name_exist)},
                {"Work", "", app.getString(R.string.face_input_threshold)},
                                {"Work", "101", app.getString(R.string.face_input_threshold_valid)},
        };
        for (String[] input : refused) {
            name.setText(input[0]);
            threshold.setText(input[1]);
            add.mTitlebar.getRightImageButton().performClick();
            // The input is part of the failure message, so a failing row can be told apart.
            assertEquals(input[0] + "/" + input[1], input[2], ShadowToast.getTextOfLatestToast());
        }
        // After all three refusals the camera still holds only "Family".
        assertEquals(1, SimDevice.faceDatabases(camera).size());

        // The name field still holds "Work" from the last row; 100 is accepted while 101 above was
        // refused.
        threshold.setText("100");
        add.mTitlebar.getRightImageButton().performClick();
        waitUntil("the add", add::isFinishing);
        // The new database is stored after "Family", at position 1.
        assertEquals(100, SimDevice.faceDatabases(camera).get(1).getThreshold());
    }

    /**
     * A new face is sent only with its photo and a name: without a photo the save does nothing,
     * without a name it says so; editing a stored face refuses an empty name too.
     */
    @Test
    public void aFaceNeedsItsPhotoAndAName() throws Exception {
        App app = StandIns.app();
        SimCamera camera = faceCamera(1);
        QvFaceDatabase database = database(0, "Staff");
        SimDevice.addFaceDatabase(camera, database);

        // In editMode 0 a new face is made, and this intent carries no photo path.
        Intent noPhoto = new Intent(app, FaceInfoSaveActivity.class);
        noPhoto.putExtra("editMode", 0);
        noPhoto.putExtra("dev_uId", camera.getUmid());
        noPhoto.putExtra("index", database.getIndex());
        FaceInfoSaveActivity blank = Robolectric.buildActivity(FaceInfoSaveActivity.class, noPhoto).setup().get();
        ((TextView) blank.findViewById(R.id.face_et_name)).setText("Ann");
        // The looper is idled before and after the click, so a late toast or a finish would show
        // up in the checks.
        StandIns.idle(100);
        blank.mTitlebar.getRightImageButton().performClick();
        StandIns.idle(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());

        File photo = new File(app.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Copies every extra of the no-photo intent and adds the path of a real JPEG.
        Intent withPhoto = new Intent(noPhoto).putExtra("facePhotoPath", photo.getAbsolutePath());
        FaceInfoSaveActivity add = Robolectric.buildActivity(FaceInfoSaveActivity.class, withPhoto).setup().get();
        waitUntil("the photo", () -> ((android.widget.ImageView) add.findViewById(R.id.iv_photo)).getDrawable() != null);
        add.mTitlebar.getRightImageButton().performClick();
        // With the photo shown and no name typed, the save is refused with a toast, and the camera
        // stores nothing.
        assertEquals(app.getString(R.string.face_info_save_name_no_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(SimDevice.faceInfos(camera, database.getIndex()).isEmpty());

        QvFaceInfo stored = new QvFaceInfo();
        stored.setName("Ann");
        stored.setBirthday(new QvFaceSystemTime(1990, 3, 7, 0, 0, 0));
        SimDevice.addFaceInfo(camera, database.getIndex(), new byte[]{1, 2}, stored);
        Intent view = new Intent(app, FaceInfoSaveActivity.class);
        view.putExtra("editMode", 1);
        view.putExtra("dev_uId", camera.getUmid());
        view.putExtra("index", database.getIndex());
        // editMode 1 opens the stored face read-only, with its fields filled in.
        view.putExtra("faceInfo", stored);
        FaceInfoSaveActivity edit = Robolectric.buildActivity(FaceInfoSaveActivity.class, view).setup().get();
        TextView name = edit.findViewById(R.id.face_et_name);
        // A birthday of 1990, 3, 7 is shown as "1990-03-07", with zero padding.
        assertEquals("1990-03-07", ((TextView) edit.findViewById(R.id.face_et_birthday)).getText().toString());
        assertFalse(name.isEnabled());
        // In this mode the first press switches the form to editing, and the later presses save.
        edit.mTitlebar.getRightImageButton().performClick(); // to editing
        name.setText("");
        edit.mTitlebar.getRightImageButton().performClick();
        assertEquals(app.getString(R.string.face_info_save_name_no_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Anne");
        edit.mTitlebar.getRightImageButton().performClick();
        // The success toast comes asynchronously, so the test polls for it before reading the
        // camera.
        waitUntil("the change", () -> app.getString(R.string.general_modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anne", SimDevice.faceInfos(camera, database.getIndex()).get(0).getName());
        // After a save the form is read-only again.
        assertFalse(name.isEnabled());
    }
}
