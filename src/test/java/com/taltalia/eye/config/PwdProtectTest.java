/*
 * Drives the password-protection screens from the settings tab with Robolectric, then checks the
 * values stored in SpUtil and what the next app start does with them. openPwdProtect reaches
 * PwdProtectActivity from the settings tab. type fills a field by its id, and answer fills and
 * confirms whichever dialog was shown last. Each test walks from screen to screen in the order a
 * user would. StandIns.start runs once for the class, and each test begins from StandIns.app.
 */
package com.taltalia.eye.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.config.view.PwdProtectActivity;
import com.taltalia.eye.config.view.PwdProtectModifyActivity;
import com.taltalia.eye.config.view.PwdProtectSettingActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.main.view.StartActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.util.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: password protection from the settings tab, and the start asking for it. */
@RunWith(RobolectricTestRunner.class)
public class PwdProtectTest {

    /**
     * Runs once, before the first test, so both tests share whatever StandIns.start sets up.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Taps the protection row on the settings tab and returns the screen that tap started, typed
     * as PwdProtectActivity.
     */
    private static PwdProtectActivity openPwdProtect(App app) {
        MainActivity main = Screens.openSettingsTab(app);
        Screens.tap(main.findViewById(R.id.tv_config_pwd_protect));
        return Screens.open(main, PwdProtectActivity.class);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Enters text in the latest dialog's field and confirms it; returns the dialog. */
    private static Dialog answer(String text) {
        // Idles first, so the dialog created by the caller's preceding tap is the one
        // getLatestDialog returns.
        StandIns.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(text);
        Screens.tap(dialog.findViewById(R.id.yes));
        // Idles again after the confirm, so the caller's toast and visibility checks see the state
        // after the answer was handled.
        StandIns.idle(0);
        return dialog;
    }

    @Test
    public void aPasswordSetInSettingsIsAskedForAtTheStartAndAWrongOneRefused() {
        App app = StandIns.app();
        PwdProtectActivity protect = openPwdProtect(app);
        // Protection starts off in a fresh app, so tapping the row below opens the setting screen
        // instead of asking for a password.
        assertFalse(((CheckBox) protect.findViewById(R.id.cb_config_pwd_protect)).isChecked());

        Screens.tap(protect.findViewById(R.id.ll_config_pwd_protect));
        PwdProtectSettingActivity setting = Screens.open(protect, PwdProtectSettingActivity.class);
        type(setting.getWindow().getDecorView(), R.id.et_config_pwd, "4321");
        type(setting.getWindow().getDecorView(), R.id.et_config_pwd_confirm, "4321");
        // Matching entries close the setting screen and store both the on flag and the digits
        // "4321".
        Screens.tap(setting.findViewById(R.id.config_bt_confirm));
        assertTrue(setting.isFinishing());
        assertTrue(SpUtil.getInstance().getPasswordProtect());
        assertEquals("4321", SpUtil.getInstance().getPasswordProtectNumber());

        // The next start asks for it: a wrong one is refused and the dialog stays.
        StartActivity start = Screens.start(app);
        // "1111" differs from the stored "4321": the PASS_ERROR toast shows, the dialog stays open
        // and StartActivity starts nothing.
        Dialog dialog = answer("1111");
        assertEquals(app.getString(R.string.PASS_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // The test expects the spaces around the right password to be ignored, so this answer
        // closes the dialog.
        answer(" 4321 ");
        assertFalse(dialog.isShowing());
        // Allows 15000 ms for the start screen to hand over to MainActivity.
        Intent next = Screens.nextStarted(start, 15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bothFieldsMustMatchTheOldPasswordMustBeRightAndTurningOffNeedsIt() {
        App app = StandIns.app();
        PwdProtectActivity protect = openPwdProtect(app);
        Screens.tap(protect.findViewById(R.id.ll_config_pwd_protect));
        PwdProtectSettingActivity setting = Screens.open(protect, PwdProtectSettingActivity.class);
        View root = setting.getWindow().getDecorView();
        type(root, R.id.et_config_pwd, "1234");
        type(root, R.id.et_config_pwd_confirm, "1243");
        // "1234" and "1243" differ, so the different_password toast shows and protection stays
        // off.
        Screens.tap(setting.findViewById(R.id.config_bt_confirm));
        assertEquals(app.getString(R.string.different_password), ShadowToast.getTextOfLatestToast());
        assertFalse(SpUtil.getInstance().getPasswordProtect());
        // The fields take at most 6 characters, and no '<' or '>'.
        type(root, R.id.et_config_pwd, "12<3>4567");
        assertEquals("123456", ((EditText) root.findViewById(R.id.et_config_pwd)).getText().toString());
        type(root, R.id.et_config_pwd_confirm, "123456");
        Screens.tap(setting.findViewById(R.id.config_bt_confirm));
        assertTrue(SpUtil.getInstance().getPasswordProtect());

        // Back on the protection screen: on, with the change row.
        Screens.returnTo(protect);
        // This is the same instance as protect, named for the visit after the setting screen has
        // closed.
        PwdProtectActivity again = protect;
        assertTrue(((CheckBox) again.findViewById(R.id.cb_config_pwd_protect)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_config_pwd_protect_modify).getVisibility());

        Screens.tap(again.findViewById(R.id.tv_config_pwd_protect_modify));
        PwdProtectModifyActivity modify = Screens.open(again, PwdProtectModifyActivity.class);
        root = modify.getWindow().getDecorView();
        // The stored password is "123456", so "654321" fails the old-password check and the stored
        // value stays unchanged.
        type(root, R.id.et_config_protect_pwd_old, "654321");
        type(root, R.id.et_config_protect_pwd_new, "777");
        type(root, R.id.et_config_protect_pwd_confirm, "777");
        Screens.tap(modify.findViewById(R.id.config_bt_confirm));
        assertEquals(app.getString(R.string.key_old_pwd_err), ShadowToast.getTextOfLatestToast());
        assertEquals("123456", SpUtil.getInstance().getPasswordProtectNumber());
        // Only the old-password field is retyped; the new and confirm fields still hold "777" from
        // the failed try.
        type(root, R.id.et_config_protect_pwd_old, "123456");
        Screens.tap(modify.findViewById(R.id.config_bt_confirm));
        assertTrue(modify.isFinishing());
        assertEquals("777", SpUtil.getInstance().getPasswordProtectNumber());

        // Turning it off asks for the current password.
        Screens.tap(again.findViewById(R.id.ll_config_pwd_protect));
        // The password is now "777", so the old "123456" is refused and protection stays on; the
        // second answer goes to this same dialog.
        Dialog dialog = answer("123456");
        assertEquals(app.getString(R.string.PASS_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtil.getInstance().getPasswordProtect());
        answer("777");
        assertFalse(dialog.isShowing());
        assertFalse(SpUtil.getInstance().getPasswordProtect());
        // Turning protection off unchecks the box and hides the change row again.
        assertFalse(((CheckBox) again.findViewById(R.id.cb_config_pwd_protect)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.tv_config_pwd_protect_modify).getVisibility());
    }
}
