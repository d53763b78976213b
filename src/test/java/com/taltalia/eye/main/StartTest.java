/*
 * Runs the launcher as Android would from the manifest and follows it to the main screen. On a
 * first run the launcher opens the guide, whose start button leads to the main screen. There the
 * test picks tabs through the drawer and checks that back closes the open drawer before it moves
 * the task to the back. With the guide marked as seen, the launcher opens the main screen at once.
 */
package com.taltalia.eye.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.config.view.fragment.ConfigFragment;
import com.taltalia.eye.main.view.HelloActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.util.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** J1: the launcher from the manifest, the guide on a first run, the tabs, the back key. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void aFirstRunShowsTheGuideThenTheTabsAndBackTwiceLeaves() {
        App app = StandIns.app();

        // The launcher gets up to 15 seconds of main-looper time to start its next screen.
        Intent next = Screens.nextStarted(Screens.start(app), 15000);
        assertEquals(HelloActivity.class.getName(), next.getComponent().getClassName());
        // The launcher stores a screen-size value before leaving, so a positive one shows its
        // start work ran.
        assertTrue(SpUtil.getInstance().getAppIsScreenSizeHigh() > 0);

        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class, next).setup().get();
        hello.findViewById(R.id.ButtonStart).performClick();
        MainActivity main = Screens.open(hello, MainActivity.class);
        assertTrue(hello.isFinishing());
        // The guide's start button marks the guide as seen, which is what a later run checks.
        assertTrue(SpUtil.getInstance().getSkipGuide());

        // Not signed in: every tab but sharing and alarms, the live view first.
        List<String> texts = Screens.menuTexts((ListView) main.findViewById(R.id.lv_menu_list));
        assertEquals(Arrays.asList(app.getString(R.string.real_preview_menu), app.getString(R.string.playback_menu),
                app.getString(R.string.devmmanager_menu), app.getString(R.string.filemanager_menu),
                app.getString(R.string.localesetting_menu)), texts);
        assertEquals("PreviewFragmentQv", Screens.shownTab(main).getClass().getSimpleName());

        Screens.pickTab(main, R.string.localesetting_menu);
        DrawerLayout drawer = main.findViewById(R.id.dl_main_drawer);
        // Picking a row also closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(Screens.shownTab(main) instanceof ConfigFragment);
        Screens.pickTab(main, R.string.filemanager_menu);
        assertEquals("FileManageFragment", Screens.shownTab(main).getClass().getSimpleName());

        // Back closes the open drawer first; the second back leaves the app.
        main.toggleDrawer(true);
        Screens.settle(main);
        main.onBackPressed();
        Screens.settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The first back only closes the drawer; the task must still be in front.
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void aLaterRunOpensTheTabsAtOnce() {
        App app = StandIns.app();
        // Both flags are set before the launcher runs, so it skips the guide and goes straight to
        // the main screen.
        SpUtil.getInstance().setSkipGuide(true);
        SpUtil.getInstance().setAddDemoDevice(true);

        Intent next = Screens.nextStarted(Screens.start(app), 15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
