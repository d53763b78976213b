/*
 * Checks the app's version check against releases placed on StandIns.cloud. It covers what
 * AppVersionManager offers after the start, whether LoginActivity shows the update dialog, and
 * what About's version row opens. checkAtStart starts the app and polls the manager until an offer
 * arrives, and updateDialogMessage scans the shown dialogs for the update title. openLogin and
 * versionRow walk to LoginActivity and VersionFeatureActivity. Each test sets the release on the
 * cloud first, runs the start check, and only then opens the login and About screens.
 */
package com.taltalia.eye.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.config.view.AboutActivity;
import com.taltalia.eye.config.view.VersionFeatureActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.version.AppVersionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** J5: the version check against the cloud stand-in's version service, and the update. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Starts the app (StartPresenter asks the version service) and waits until the answer is
     * kept; returns what the check then offers (null: nothing).
     */
    private static String[] checkAtStart(App app) {
        StandIns.idle(700);
        Screens.start(app);
        final AtomicReference<String[]> offer = new AtomicReference<>();
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        // Polls until StandIns.TIMEOUT_MS has passed; the callback runs only when there is an
        // offer, so null after the loop means nothing was offered.
        while (System.currentTimeMillis() < end) {
            StandIns.idle(50);
            AppVersionManager.getInstance().checkNewVersion((isForce, version, description, url) ->
                    offer.set(new String[]{String.valueOf(isForce), version, description}));
            if (offer.get() != null) {
                break;
            }
        }
        return offer.get();
    }

    /** The message of the update dialog showing (titled as LoginActivity titles it), or null. */
    private static String updateDialogMessage(App app) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.title);
            // contentEquals compares the title's CharSequence by its content; closed dialogs and
            // dialogs without a title view are skipped.
            if (d.isShowing() && title != null && app.getString(R.string.key_update_remind_title).contentEquals(title.getText())) {
                return ((TextView) d.findViewById(R.id.message)).getText().toString();
            }
        }
        return null;
    }

    private static LoginActivity openLogin(App app) {
        // Built directly with an explicit intent instead of through Screens.start; tapping the top
        // logo then opens LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        StandIns.idle(0);
        Screens.tap(main.findViewById(R.id.iv_menu_top_logo));
        return Screens.open(main, LoginActivity.class);
    }

    /**
     * Settings tab (the menu reads the version file at its start) → About → the version row;
     * returns the screen the row opens, or null.
     */
    private static Activity versionRow(App app, String versionName) {
        MainActivity main = Screens.openSettingsTab(app);
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        // The menu reads the version name from a file when it starts, so this waits until SpUtil
        // holds the expected name or the timeout passes.
        while (!versionName.equals(SpUtil.getInstance().getVersionName()) && System.currentTimeMillis() < end) {
            StandIns.idle(20);
        }
        StandIns.idle(100);
        Screens.tap(main.findViewById(R.id.tv_config_about));
        AboutActivity about = Screens.open(main, AboutActivity.class);
        // Forgetting the earlier started screens means the peek below sees only what the version
        // row starts.
        Screens.forgetStarted(about); // the screens the start opened before
        ListView rows = about.findViewById(R.id.lv_aboutFeature);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Returns null when the row starts nothing, which is what the up-to-date case expects.
        return shadowOf(about).peekNextStartedActivity() == null ? null : Screens.open(about, VersionFeatureActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aForcedNewerVersionIsOfferedAtLoginAndItsPackageInstalled() throws Exception {
        App app = StandIns.app();
        // The fourth argument 1 gives a forced release here, while 2 in the next test gives an
        // optional one; the call returns the package bytes that are served.
        byte[] apk = StandIns.cloud().setAppRelease(app.getString(R.string.app_name), 9, "5.4.42", 1, "Faster live view", 5000);

        String[] offer = checkAtStart(app);
        assertArrayEquals(new String[]{"true", "5.4.42", "Faster live view"}, offer);
        openLogin(app);
        assertEquals("Faster live view", updateDialogMessage(app));

        // The update screen, from About's version row: the release's details and features.
        VersionFeatureActivity feature = (VersionFeatureActivity) versionRow(app, "5.4.42");
        assertEquals(app.getString(R.string.app_name) + " V5.4.42", text(feature, R.id.tv_apk_name));
        assertEquals("[" + app.getString(R.string.release_time) + "] 2026-12-01", text(feature, R.id.version_time));
        // The 5000-byte package shows as 5000 / 1024 = 4.88 K, to two decimal places.
        assertEquals(app.getString(R.string.apk_file_size) + ":4.88K", text(feature, R.id.tv_version_message));
        TextView features = feature.findViewById(R.id.version_message_feature);
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        // The feature text is filled in later, so this polls until it appears or the timeout
        // passes.
        while (!"Faster live view".contentEquals(features.getText()) && System.currentTimeMillis() < end) {
            StandIns.idle(20);
        }
        assertEquals("Faster live view", features.getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The update is started with external storage reported as mounted and
        // Constants.isClickedContinue set.
        Constants.isClickedContinue = true;
        feature.findViewById(R.id.iv_begin_update).performClick();
        Intent install = Screens.nextStarted(feature, StandIns.TIMEOUT_MS);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the install intent must hold exactly the bytes the cloud served.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void anOptionalVersionIsNotPressedAndAnUpToDateAppIsOfferedNothing() {
        App app = StandIns.app();
        StandIns.cloud().setAppRelease(app.getString(R.string.app_name), 10, "5.5.0", 2, "Optional", 100);
        // Version code 10 is newer than the app's 8 but optional, so the check offers it with
        // isForce false while the login shows no update dialog.
        assertArrayEquals(new String[]{"false", "5.5.0", "Optional"}, checkAtStart(app));
        openLogin(app);
        assertNull(updateDialogMessage(app));

        // The service's newest is this app's own version code (8): nothing to offer.
        StandIns.cloud().setAppRelease(app.getString(R.string.app_name), 8, "5.4.41.4", 1, "Same", 100);
        // Code 8 equals the app's own version code, so nothing is offered and the version row
        // starts no screen.
        assertNull(checkAtStart(app));
        assertNull(versionRow(app, "5.4.41.4"));
    }
}
