/*
 * Runs a minimal QvActivity through Robolectric to check that a started activity joins QvBaseApp's
 * activity list, shows and hides the library's loading dialog, and on destroy leaves the list and
 * detaches its view, while an activity whose onPreStart returns false finishes without joining the
 * list.
 */
package com.velvelix.mvpart.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.taltalia.qvlib.base.QvBaseApp;
import com.velvelix.mvpart.R;
import com.velvelix.mvpart.mvp.IPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = QvBaseApp.class)
public class QvActivityTest {

    /**
     * The smallest concrete QvActivity: no presenter, empty view setup, and onPreStart answering
     * from allowStart.
     */
    public static class Screen extends QvActivity<IPresenter> {
        /**
         * Static because Robolectric constructs the activity itself; each test sets it first, as
         * the value outlives a test.
         */
        static boolean allowStart = true;

        @Override
        protected boolean onPreStart() {
            return allowStart;
        }

        @Override
        protected boolean isDarkFont() {
            return false;
        }

        @Override
        protected int getStatusBarColor() {
            return android.R.color.black;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
        }

        @Override
        public void setListener() {
        }

        @Override
        public void processLogic() {
        }

        @Override
        public IPresenter createPresenter() {
            return null;
        }

        @Override
        public void showError(int errorCode, String message) {
        }

        @Override
        public void showResult(int resultCode) {
        }
    }

    @Test
    public void loadingDialogShowsTheLibrarysLayoutAndActivityLeavesTheListOnDestroy() {
        Screen.allowStart = true;
        // setup() drives create, start and resume, after which the activity is in the list.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertTrue(QvBaseApp.getActivityList().contains(screen));

        screen.showLoading(true);
        // The latest dialog is the one showLoading opened; the progress id shows it uses the
        // library's layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.publico_progress));

        screen.hideLoading();
        assertFalse(dialog.isShowing());

        // Taking the lifecycle to destroy removes the activity from the list and detaches the
        // view.
        controller.pause().stop().destroy();
        assertFalse(QvBaseApp.getActivityList().contains(screen));
        assertFalse(screen.isViewAttached());
    }

    @Test
    public void refusedPreStartFinishesWithoutJoiningTheList() {
        Screen.allowStart = false;
        int before = QvBaseApp.getActivityList().size();
        // Only create runs; the refused pre-start finishes the activity and the list size stays as
        // it was.
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(before, QvBaseApp.getActivityList().size());
    }
}
