package com.taltalia.eye.face;

import static com.taltalia.eye.face.FaceScreens.addedCamera;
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
import android.widget.PopupWindow;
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
import com.taltalia.eye.publico.App;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * J22: from the preview's face menu (FaceDatabaseManageActivity with the camera's uid) a face
 * database is added, renamed, opened, given a face with its picture and details, searched by name,
 * and the face and the database are removed again, all on the simulated camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDatabaseJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void aFaceDatabaseAndAFaceAreKeptOnTheCamera() throws Exception {
        App app = StandIns.app();
        SimCamera camera = addedCamera(1);
        Intent open = new Intent(app, FaceDatabaseManageActivity.class);
        open.putExtra("dev_uId", camera.getUmid());
        FaceDatabaseManageActivity manage = Robolectric.buildActivity(FaceDatabaseManageActivity.class, open).setup().get();
        ListView databases = manage.findViewById(R.id.face_lv_face_database);
        waitUntil("the empty list", () -> rows(databases) == 0);
        ShadowDialog.getLatestDialog().dismiss(); // "add a face database?"

        // Add: an empty name is refused before the camera is asked, then "Family" is added.
        manage.mTitlebar.getRightImageButton().performClick();
        ActivityController<AddFaceDatabaseActivity> add = next(manage, AddFaceDatabaseActivity.class);
        add.get().mTitlebar.getRightImageButton().performClick();
        assertEquals(app.getString(R.string.face_input_face_database_name), ShadowToast.getTextOfLatestToast());
        assertTrue(SimDevice.faceDatabases(camera).isEmpty());
        ((TextView) add.get().findViewById(R.id.face_et_database_name)).setText("Family");
        add.get().mTitlebar.getRightImageButton().performClick();
        waitUntil("the add screen to close", () -> add.get().isFinishing());
        returnResult(manage, add);
        assertEquals("Family", ((QvFaceDatabase) databases.getAdapter().getItem(0)).getDatabaseName());
        assertEquals("Family", SimDevice.faceDatabases(camera).get(0).getDatabaseName());

        // Rename from the long-press menu.
        longPress(databases, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_previewFrg).performClick();
        ActivityController<AddFaceDatabaseActivity> rename = next(manage, AddFaceDatabaseActivity.class);
        ((TextView) rename.get().findViewById(R.id.face_et_database_name)).setText("Home");
        rename.get().mTitlebar.getRightImageButton().performClick();
        waitUntil("the rename screen to close", () -> rename.get().isFinishing());
        returnResult(manage, rename);
        assertEquals("Home", SimDevice.faceDatabases(camera).get(0).getDatabaseName());
        assertEquals("Home", ((QvFaceDatabase) databases.getAdapter().getItem(0)).getDatabaseName());

        // Open it and add a face from a picture of the album.
        databases.performItemClick(null, 0, 0);
        ActivityController<FaceDatabaseDetailActivity> detail = next(manage, FaceDatabaseDetailActivity.class);
        assertEquals("Home", detail.get().getTitleName());
        detail.get().mTitlebar.getRightImageButton().performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        clickText(menu.getContentView(), app.getString(R.string.face_select_from_album));
        Intent pick = shadowOf(detail.get()).getNextStartedActivityForResult().intent;
        shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil("the face form", () -> shadowOf(detail.get()).peekNextStartedActivity() != null);
        ActivityController<FaceInfoSaveActivity> save = next(detail.get(), FaceInfoSaveActivity.class);
        waitUntil("the photo on the form", () -> ((android.widget.ImageView) save.get().findViewById(R.id.iv_photo)).getDrawable() != null);
        ((TextView) save.get().findViewById(R.id.face_et_name)).setText("Alice Smith");
        ((TextView) save.get().findViewById(R.id.face_et_city)).setText("Lyon");
        save.get().mTitlebar.getRightImageButton().performClick();
        waitUntil("the face form to close", () -> save.get().isFinishing());
        int databaseIndex = SimDevice.faceDatabases(camera).get(0).getIndex();
        List<QvFaceInfo> faces = SimDevice.faceInfos(camera, databaseIndex);
        assertEquals(1, faces.size());
        assertEquals("Lyon", faces.get(0).getCity());
        assertTrue(SimDevice.facePicture(camera, faces.get(0).getPicId()).length > 0);

        // Found again by name from the preview's "search by name".
        Intent byName = new Intent(app, SelectFaceDatabaseActivity.class);
        byName.putExtra("dev_uId", camera.getUmid());
        byName.putExtra("faceSearchStrategy", SelectFaceDatabaseActivity.FACE_SEARCH_BY_NAME);
        SelectFaceDatabaseActivity select = Robolectric.buildActivity(SelectFaceDatabaseActivity.class, byName).setup().get();
        ListView selectList = select.findViewById(R.id.face_lv_face_database);
        waitUntil("the databases to pick from", () -> rows(selectList) == 1);
        selectList.performItemClick(null, 0, 0);
        ActivityController<SearchFaceDatabasePictureActivity> search = next(select, SearchFaceDatabasePictureActivity.class);
        TextView query = search.get().mTitlebar.getCenterSearchEditText();
        query.setText("Bob");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("no match for Bob", () -> app.getString(R.string.face_search_no_result).equals(ShadowToast.getTextOfLatestToast()));
        query.setText("Alice");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.get().findViewById(R.id.face_rv_face_info);
        waitUntil("Alice in the results", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);

        // Removed from the database screen (long press on the face), then the database itself.
        detail.pause().resume();
        RecyclerView faceGrid = detail.get().findViewById(R.id.face_rv_face_info);
        waitUntil("the face in the database", () -> faceGrid.getAdapter() != null && faceGrid.getAdapter().getItemCount() == 1);
        faceGrid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        faceGrid.layout(0, 0, 1080, 1920);
        faceGrid.getChildAt(0).findViewById(R.id.face_ll_info).performLongClick();
        clickDialogYes();
        waitUntil("the face to go", () -> faceGrid.getAdapter().getItemCount() == 0);
        assertTrue(SimDevice.faceInfos(camera, databaseIndex).isEmpty());

        longPress(databases, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_playBackFrg).performClick();
        clickDialogYes();
        waitUntil("the database to go", () -> rows(databases) == 0);
        assertTrue(SimDevice.faceDatabases(camera).isEmpty());
    }
}
