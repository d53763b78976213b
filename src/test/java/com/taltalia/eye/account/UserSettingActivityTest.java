/*
 * Drives the account settings screen and the password change screen in Robolectric against the
 * cloud that StandIns starts, using the AccountScreens helpers to log in, open screens, type,
 * click and wait for toasts. The first test changes the nickname through a dialog and the password
 * through the modify screen. It then proves both changes reached the cloud by logging in again,
 * and finally logs out. The second test walks each local password rule, a refusal from the cloud
 * and an empty nickname. The third checks the no-login mode. The first two tests each create their
 * own account, so they do not share cloud state.
 */
package com.taltalia.eye.account;

import static com.taltalia.eye.account.AccountScreens.awaitFinish;
import static com.taltalia.eye.account.AccountScreens.awaitToast;
import static com.taltalia.eye.account.AccountScreens.click;
import static com.taltalia.eye.account.AccountScreens.login;
import static com.taltalia.eye.account.AccountScreens.open;
import static com.taltalia.eye.account.AccountScreens.openNext;
import static com.taltalia.eye.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.account.view.UserPwdModifyActivity;
import com.taltalia.eye.account.view.UserSettingActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.helper.UserHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J9: the user settings change the nickname and the password on the cloud, and log out. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    /**
     * The code that login returns when the password does not match, as this test asserts after the
     * password change; it also appears inside the modify-fail toast text.
     */
    private static final int BAD_PASSWORD = 100100003;

    /**
     * Runs once before any test of the class, so whatever StandIns.start() sets up is shared by
     * all three tests.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void changesNicknameAndPasswordOnTheCloudThenLogsOut() {
        StandIns.app();
        String account = StandIns.newAccount("first123");
        // Login reports a result code, and 0 means success here and throughout the file.
        assertEquals(0, login(account, "first123"));
        UserSettingActivity settings = open(UserSettingActivity.class, null);
        assertEquals(account, text(settings, R.id.config_tv_account));
        // A new account starts with the nickname "nick", which the refused change in the second
        // test also expects to stay unchanged.
        assertEquals("nick", text(settings, R.id.config_tv_nick_name));

        // Tapping the nickname row opens a dialog with a text field; confirmDialog fills it and
        // presses its confirm button.
        click(settings, R.id.account_ll_nick_name);
        confirmDialog("Alice");
        awaitToast(R.string.account_modify_nick_name_success);
        // The label is read only after the success toast, so it reflects the finished change.
        assertEquals("Alice", text(settings, R.id.config_tv_nick_name));

        click(settings, R.id.tv_account_modify_user_pwd);
        // openNext starts the activity that the settings screen launched with its own intent, so
        // the modify screen gets exactly what the app would pass it.
        UserPwdModifyActivity modify = openNext(settings, UserPwdModifyActivity.class);
        type(modify, R.id.et_config_protect_pwd_old, "first123");
        type(modify, R.id.et_config_protect_pwd_new, "second12");
        type(modify, R.id.et_config_protect_pwd_confirm, "second12");
        click(modify, R.id.config_bt_confirm);
        // The modify screen closes only on success, after which the new password is stored locally
        // in AppInfo.
        awaitFinish(modify);
        assertEquals("second12", AppInfo.getInstance().getPassword());

        // The cloud holds both changes: the old password fails, the new one logs in with the new
        // nickname.
        assertEquals(BAD_PASSWORD, login(account, "first123"));
        assertEquals(0, login(account, "second12"));
        assertEquals("Alice", AppVariate.getUser().getNickName());

        // A new settings screen is opened after the second login, so it reflects the user who is
        // logged in now.
        UserSettingActivity again = open(UserSettingActivity.class, null);
        click(again, R.id.bt_config_logout);
        // The logout confirmation has no text field, so null skips the typing and only presses
        // confirm.
        confirmDialog(null);
        awaitFinish(again);
        assertFalse(AppVariate.isLoginSuccess());
        // Logout clears the stored password to an empty string but keeps the account name.
        assertEquals("", AppInfo.getInstance().getPassword());
        assertEquals(account, AppInfo.getInstance().getAccount());
    }

    /** UserPwdModifyActivity's checks and the cloud's refusal; an empty nickname is refused. */
    @Test
    public void brokenRulesAndRefusedChangesAreReported() {
        StandIns.app();
        String account = StandIns.newAccount("first123");
        assertEquals(0, login(account, "first123"));
        // One modify screen serves all the refusals because each refusal leaves it open, and
        // assertRefused retypes all three fields every time, so no earlier value carries over.
        UserPwdModifyActivity modify = open(UserPwdModifyActivity.class, null);
        // The old password differs from the saved "first123", so the PASS_ERROR message is
        // expected.
        assertRefused(modify, "other123", "second12", "second12", R.string.PASS_ERROR);
        assertRefused(modify, "first123", "", "second12", R.string.input_pwd);
        assertRefused(modify, "first123", "second12", "", R.string.input_confirm_pass);
        assertRefused(modify, "first123", "second12", "second13", R.string.different_password);
        // "sec12" is five characters, one short of the six-character minimum that the message
        // names.
        assertRefused(modify, "first123", "sec12", "sec12", R.string.account_register_password_6_16_character);
        // "sec ond12" is nine characters, which is long enough, but it is refused for its format;
        // it differs from the valid "second12" only by the space.
        assertRefused(modify, "first123", "sec ond12", "sec ond12", R.string.account_register_password_format_error);
        // The saved password no longer matches the cloud's: the cloud refuses with its code.
        AppInfo.getInstance().updatePassword("stale123");
        type(modify, R.id.et_config_protect_pwd_old, "stale123");
        type(modify, R.id.et_config_protect_pwd_new, "second12");
        type(modify, R.id.et_config_protect_pwd_confirm, "second12");
        click(modify, R.id.config_bt_confirm);
        // The expected text is the modify_fail string, a space, then the cloud's code in
        // parentheses.
        awaitToast(modify.getString(R.string.modify_fail) + " (" + BAD_PASSWORD + ")");
        assertFalse(modify.isFinishing());
        // The refused change left the cloud untouched, so the original password still logs in.
        assertEquals(0, login(account, "first123"));

        UserSettingActivity settings = open(UserSettingActivity.class, null);
        click(settings, R.id.account_ll_nick_name);
        // A nickname of a single space is refused in the same way as an empty one.
        Dialog dialog = confirmDialog(" ");
        awaitToast(R.string.account_input_nick_name);
        // The dialog stays open after the refusal, and the label keeps the old nickname.
        assertTrue(dialog.isShowing());
        assertEquals("nick", text(settings, R.id.config_tv_nick_name));
    }

    /** In no-login mode the screen shows a visitor and offers no password change. */
    @Test
    public void noLoginModeShowsAVisitorWithoutPasswordChange() {
        StandIns.app();
        // A code of 0 from noLoginInit means the app entered no-login mode without an account.
        assertEquals(0, StandIns.code(l -> UserHelper.getInstance().noLoginInit(false, l)));
        UserSettingActivity settings = open(UserSettingActivity.class, null);
        // The account label shows the visitor string in place of an account name.
        assertEquals(settings.getString(R.string.key_visitor), text(settings, R.id.config_tv_account));
        assertEquals(View.GONE, settings.findViewById(R.id.tv_account_modify_user_pwd).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bt_config_logout).getVisibility());
    }

    /**
     * Fills the old, new and confirm fields, taps confirm, waits for the toast with the given
     * message resource, and checks that the screen did not close.
     */
    private static void assertRefused(UserPwdModifyActivity modify, String old, String pwd, String confirm, int message) {
        type(modify, R.id.et_config_protect_pwd_old, old);
        type(modify, R.id.et_config_protect_pwd_new, pwd);
        type(modify, R.id.et_config_protect_pwd_confirm, confirm);
        click(modify, R.id.config_bt_confirm);
        awaitToast(message);
        assertFalse(modify.isFinishing());
    }

    /** Types into the dialog showing (when text is given) and presses its confirm button. */
    private static Dialog confirmDialog(String text) {
        // The latest dialog is the one the last click opened; asserting that it is showing guards
        // against picking up an older dialog that was already dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(text);
        }
        dialog.findViewById(R.id.yes).performClick();
        AccountScreens.idle();
        // The dialog is returned so a caller can check whether it is still showing, as the
        // empty-nickname case does.
        return dialog;
    }

    private static String text(UserSettingActivity settings, int id) {
        // The view with the given id must be a TextView, since it is cast before its text is read.
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
