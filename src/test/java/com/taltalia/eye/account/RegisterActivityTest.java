package com.taltalia.eye.account;

import static com.taltalia.eye.account.AccountScreens.awaitFinish;
import static com.taltalia.eye.account.AccountScreens.awaitNext;
import static com.taltalia.eye.account.AccountScreens.awaitToast;
import static com.taltalia.eye.account.AccountScreens.click;
import static com.taltalia.eye.account.AccountScreens.open;
import static com.taltalia.eye.account.AccountScreens.openLogin;
import static com.taltalia.eye.account.AccountScreens.openNext;
import static com.taltalia.eye.account.AccountScreens.returnResult;
import static com.taltalia.eye.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.account.view.RegisterActivity;
import com.taltalia.eye.account.view.RegisterVerifyActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** J7: registering with a mailed verification code (RegisterActivity, RegisterVerifyActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void registersWithTheMailedCodeAndTheNewAccountLogsIn() {
        // Called first in every test, so the SDK is bound to this test's App and the down channel
        // is open before any screen sends a request.
        StandIns.app();
        // The cloud keeps its accounts across tests in one JVM, so a unique address is one that
        // has never been registered.
        String email = StandIns.unique("new") + "@example.com";
        LoginActivity login = openLogin();
        click(login, R.id.bt_register);
        // openNext fails unless the login screen's last started intent targets RegisterActivity.
        RegisterActivity register = openNext(login, RegisterActivity.class);

        type(register, R.id.et_register_email, email);
        type(register, R.id.et_register_pwd, "newpass1");
        type(register, R.id.et_register_confirm_pwd, "newpass1");
        click(register, R.id.bt_register_register);
        // The verify screen starts only after the cloud answers the register request, so this
        // polls, up to TIMEOUT_MS, instead of opening it at once.
        RegisterVerifyActivity verify = awaitNext(register, RegisterVerifyActivity.class);
        String code = StandIns.cloud().getLastMessage(email);
        assertNotNull(code);

        // A wrong code is refused and the screen stays.
        type(verify, R.id.account_et_register_verify_code, "1" + code);
        click(verify, R.id.account_bt_register);
        awaitToast(R.string.sdk_auth_code_error);
        assertFalse(verify.isFinishing());

        type(verify, R.id.account_et_register_verify_code, code);
        click(verify, R.id.account_bt_register);
        awaitFinish(verify);
        // The result goes back through RegisterActivity to LoginActivity, which logs in with it.
        returnResult(verify, register);
        // returnResult asserts that the sender is finishing, so this passes only if
        // RegisterActivity finished on receiving the verify screen's result; the order of the two
        // calls matters.
        returnResult(register, login);
        awaitFinish(login);
        assertTrue(AppVariate.isLoginSuccess());
        assertEquals(email, AppInfo.getInstance().getAccount());
        // The stored password is the one typed at registration, which shows the login used the
        // returned credentials.
        assertEquals("newpass1", AppInfo.getInstance().getPassword());
    }

    /** RegisterPresenter's rules, in their order, and RegisterVerifyPresenter's empty code. */
    @Test
    public void theFirstBrokenRuleIsReportedAndNoCodeIsSent() {
        StandIns.app();
        // Opened on its own with a plain intent; no login screen is needed to check the rules.
        RegisterActivity register = open(RegisterActivity.class, null);
        String email = StandIns.unique("rule") + "@example.com";

        // Each case below breaks exactly one rule and keeps the other fields valid, so the
        // expected toast belongs to that rule alone.
        assertRefused(register, "", "abcdef1", "abcdef1", R.string.input_email);
        assertRefused(register, email, "", "abcdef1", R.string.input_pwd);
        assertRefused(register, email, "abcdef1", "", R.string.input_confirm_pass);
        assertRefused(register, email, "abcdef1", "abcdef2", R.string.different_password);
        // "abc12" has 5 characters, one below the 6 to 16 that the message names.
        assertRefused(register, email, "abc12", "abc12", R.string.account_register_password_6_16_character);
        assertRefused(register, "nobody", "abcdef1", "abcdef1", R.string.email_error);
        // The field lets a space through; the password rule does not.
        assertRefused(register, email, "abc 1234", "abc 1234", R.string.account_register_password_format_error);
        assertNull(StandIns.cloud().getLastMessage(email));

        // The verify screen is opened directly with a UserCard extra, skipping the register
        // request, so an empty code can be tried.
        Intent intent = new Intent(register, RegisterVerifyActivity.class);
        intent.putExtra("UserCard", new UserCard(email, "abcdef1"));
        RegisterVerifyActivity verify = open(RegisterVerifyActivity.class, intent);
        click(verify, R.id.account_bt_register);
        awaitToast(R.string.account_input_verify_code);
        assertFalse(verify.isFinishing());
    }

    /** RegisterVerifyActivity's resend: closed during the countdown, then it mails a new code. */
    @Test
    public void aCodeCanBeAskedForAgainOnceTheCountdownEnds() {
        StandIns.app();
        // With the TestScheduler, countdown ticks happen only when advanceTimeBy is called, never
        // with wall-clock time.
        TestScheduler clock = new TestScheduler();
        // Installed before the screen opens, so the countdown it starts is scheduled on the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            String email = StandIns.unique("again") + "@example.com";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterVerifyActivity.class);
            intent.putExtra("UserCard", new UserCard(email, "abcdef1"));
            RegisterVerifyActivity verify = open(RegisterVerifyActivity.class, intent);
            Button resend = verify.findViewById(R.id.account_bt_retry_send_verify_code);
            // Disabled at once, because the countdown runs from the moment the screen opens.
            assertFalse(resend.isEnabled());

            // After 59 of the 60 seconds the label reads "1s" (60 - 59 = 1), and the button stays
            // disabled.
            clock.advanceTimeBy(59, TimeUnit.SECONDS);
            // Runs the main-thread work that the scheduler's ticks posted, so the label and the
            // enabled state are updated before they are read.
            AccountScreens.idle();
            assertEquals("1s", resend.getText().toString());
            assertFalse(resend.isEnabled());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            AccountScreens.idle();
            assertTrue(resend.isEnabled());
            assertEquals(verify.getString(R.string.account_resend), resend.getText().toString());

            click(verify, R.id.account_bt_retry_send_verify_code);
            long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
            // Polls, bounded by TIMEOUT_MS, until the resend request disables the button again.
            while (resend.isEnabled() && System.currentTimeMillis() < end) {
                StandIns.idle(20);
            }
            assertFalse(resend.isEnabled());
            // A message now stored for the address shows that the resend reached the cloud.
            assertNotNull(StandIns.cloud().getLastMessage(email));
        } finally {
            // The scheduler handler is global to the JVM, so it is reset even when an assertion
            // fails, and later tests get real schedulers.
            RxJavaPlugins.reset();
        }
    }

    /**
     * All three fields are typed each time, so nothing is left over from the previous case;
     * awaitToast clears the toast, so the next case cannot match an old one.
     */
    private static void assertRefused(RegisterActivity register, String email, String pwd, String confirm, int message) {
        type(register, R.id.et_register_email, email);
        type(register, R.id.et_register_pwd, pwd);
        type(register, R.id.et_register_confirm_pwd, confirm);
        click(register, R.id.bt_register_register);
        awaitToast(message);
        assertFalse(register.isFinishing());
    }
}
