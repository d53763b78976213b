package com.taltalia.eye.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.config.view.VersionFeatureActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.Constants;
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
            if (d.isShowing() && title != null && app.getString(R.string.key_update_remind_title).contentEquals(title.getText())) {
                return ((TextView) d.findViewById(R.id.message)).getText().toString();
            }
        }
        return null;
    }

    private static LoginActivity openLogin(App app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        StandIns.idle(0);
        Screens.tap(main.findViewById(R.id.iv_menu_top_logo));
        return Screens.open(main, LoginActivity.class);
    }

    @Test
    public void aForcedNewerVersionIsOfferedAtLoginAndItsPackageInstalled() throws Exception {
        App app = StandIns.app();
        byte[] apk = StandIns.cloud().setAppRelease(app.getString(R.string.app_name), 9, "5.4.42", 1, "Faster live view", 5000);

        String[] offer = checkAtStart(app);
        assertArrayEquals(new String[]{"true", "5.4.42", "Faster live view"}, offer);
        openLogin(app);
        assertEquals("Faster live view", updateDialogMessage(app));

        // The update screen: the release's features from the update folder, then its package.
        VersionFeatureActivity feature = Robolectric.buildActivity(VersionFeatureActivity.class).setup().get();
        TextView features = feature.findViewById(R.id.version_message_feature);
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        while (!"Faster live view".contentEquals(features.getText()) && System.currentTimeMillis() < end) {
            StandIns.idle(20);
        }
        assertEquals("Faster live view", features.getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Constants.isClickedContinue = true;
        feature.findViewById(R.id.iv_begin_update).performClick();
        Intent install = Screens.nextStarted(feature, StandIns.TIMEOUT_MS);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void anOptionalVersionIsNotPressedAndAnUpToDateAppIsOfferedNothing() {
        App app = StandIns.app();
        StandIns.cloud().setAppRelease(app.getString(R.string.app_name), 10, "5.5.0", 2, "Optional", 100);
        assertArrayEquals(new String[]{"false", "5.5.0", "Optional"}, checkAtStart(app));
        openLogin(app);
        assertNull(updateDialogMessage(app));

        // The service's newest is this app's own version code (8): nothing to offer.
        StandIns.cloud().setAppRelease(app.getString(R.string.app_name), 8, "5.4.41.4", 1, "Same", 100);
        assertNull(checkAtStart(app));
    }
}
