package com.taltalia.eye.account;

import static com.taltalia.eye.account.AccountScreens.awaitFinish;
import static com.taltalia.eye.account.AccountScreens.awaitNext;
import static com.taltalia.eye.account.AccountScreens.awaitToast;
import static com.taltalia.eye.account.AccountScreens.click;
import static com.taltalia.eye.account.AccountScreens.login;
import static com.taltalia.eye.account.AccountScreens.open;
import static com.taltalia.eye.account.AccountScreens.openLogin;
import static com.taltalia.eye.account.AccountScreens.openNext;
import static com.taltalia.eye.account.AccountScreens.returnResult;
import static com.taltalia.eye.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.account.view.ResetPasswordActivity;
import com.taltalia.eye.account.view.ResetPwdVerifyActivity;
import com.taltalia.eye.publico.entity.AppInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: resetting a forgotten password with a mailed code (ResetPasswordActivity, ResetPwdVerifyActivity). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /** The cloud's answer to a wrong password. */
    private static final int BAD_PASSWORD = 100100003;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void resetsThePasswordWithTheMailedCodeSoOnlyTheNewOneWorks() {
        StandIns.app();
        // An active account with a known old password, which is later checked to be refused.
        String account = StandIns.newAccount("oldpass1");
        LoginActivity login = openLogin();
        click(login, R.id.bt_loss_password);
        ResetPasswordActivity reset = openNext(login, ResetPasswordActivity.class);

        type(reset, R.id.account_et_email, account);
        click(reset, R.id.bt_reset_pwd_send_email);
        // The verify screen starts only after the cloud accepts the reset request, so this waits,
        // bounded, instead of opening it directly.
        ResetPwdVerifyActivity verify = awaitNext(reset, ResetPwdVerifyActivity.class);
        String code = StandIns.cloud().getLastMessage(account);
        assertNotNull(code);

        type(verify, R.id.account_et_reset_pwd_verify_code, code);
        type(verify, R.id.account_et_reset_pwd, "newpass1");
        type(verify, R.id.account_et_reset_pwd_confirm, "newpass1");
        click(verify, R.id.account_bt_reset_pwd);
        awaitFinish(verify);
        // The result goes back through ResetPasswordActivity to LoginActivity, which logs in with it.
        returnResult(verify, reset);
        // returnResult asserts that the sender is finishing, so ResetPasswordActivity must have
        // finished on receiving the verify screen's result.
        returnResult(reset, login);
        awaitFinish(login);
        assertEquals(account, AppInfo.getInstance().getAccount());
        assertEquals("newpass1", AppInfo.getInstance().getPassword());

        // login() calls the SDK helper directly, without any screen, and returns its first result
        // code; the old password now gets the cloud's wrong-password code.
        assertEquals(BAD_PASSWORD, login(account, "oldpass1"));
        // A code of 0 means the new password was accepted.
        assertEquals(0, login(account, "newpass1"));
    }

    /** ResetPasswordPresenter's and ResetPwdVerifyPresenter's rules and the cloud's refusals. */
    @Test
    public void brokenRulesAndRefusedRequestsAreReported() {
        StandIns.app();
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, null);
        assertRequestRefused(reset, "", R.string.input_email);
        assertRequestRefused(reset, "nobody", R.string.email_error);
        // A unique address that no account was made for, so the cloud answers that the account
        // does not exist.
        assertRequestRefused(reset, StandIns.unique("none") + "@example.com", R.string.sdk_account_no_exist);

        String account = StandIns.newAccount("oldpass1");
        Intent intent = new Intent(reset, ResetPwdVerifyActivity.class);
        // The single-argument UserCard carries the account only, as a reset has no password yet.
        intent.putExtra("UserCard", new UserCard(account));
        ResetPwdVerifyActivity verify = open(ResetPwdVerifyActivity.class, intent);
        // Every later case has a non-empty code, so each case breaks only the rule that its
        // message names.
        assertResetRefused(verify, "", "newpass1", "newpass1", R.string.account_input_verify_code);
        assertResetRefused(verify, "123456", "", "newpass1", R.string.input_pwd);
        assertResetRefused(verify, "123456", "newpass1", "", R.string.input_confirm_pass);
        assertResetRefused(verify, "123456", "newpass1", "newpass2", R.string.different_password);
        // "new12" has 5 characters, below the 6 to 16 allowed.
        assertResetRefused(verify, "123456", "new12", "new12", R.string.account_register_password_6_16_character);
        assertResetRefused(verify, "123456", "new pass1", "new pass1", R.string.account_register_password_format_error);
        // No code was sent to this account: the cloud refuses any.
        assertResetRefused(verify, "123456", "newpass1", "newpass1", R.string.sdk_auth_code_error);
        // The refused resets left the old password working, which the result code 0 shows.
        assertEquals(0, login(account, "oldpass1"));
    }

    /**
     * Each call overwrites the email field and clears the toast through awaitToast, so no case
     * sees an earlier one's input or message.
     */
    private static void assertRequestRefused(ResetPasswordActivity reset, String email, int message) {
        type(reset, R.id.account_et_email, email);
        click(reset, R.id.bt_reset_pwd_send_email);
        awaitToast(message);
        assertFalse(reset.isFinishing());
    }

    private static void assertResetRefused(ResetPwdVerifyActivity verify, String code, String pwd, String confirm, int message) {
        type(verify, R.id.account_et_reset_pwd_verify_code, code);
        type(verify, R.id.account_et_reset_pwd, pwd);
        type(verify, R.id.account_et_reset_pwd_confirm, confirm);
        click(verify, R.id.account_bt_reset_pwd);
        awaitToast(message);
        assertFalse(verify.isFinishing());
    }
}
