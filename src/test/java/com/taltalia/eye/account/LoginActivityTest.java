package com.taltalia.eye.account;

import static com.taltalia.eye.account.AccountScreens.awaitFinish;
import static com.taltalia.eye.account.AccountScreens.awaitToast;
import static com.taltalia.eye.account.AccountScreens.click;
import static com.taltalia.eye.account.AccountScreens.openLogin;
import static com.taltalia.eye.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.account.model.AccountConst;
import com.taltalia.eye.account.view.LoginActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.HelloActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.main.view.StartActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.publico.common.SDKConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J6: logging in on LoginActivity against the cloud stand-in, remembered credentials and the login
 * by itself at the next start, no-login mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String MASK = AccountConst.AUTO_LOGIN_MASK_PWD;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void logsInWithAccountAndPasswordThenByItselfAtTheNextStart() {
        App app = StandIns.app();
        String account = StandIns.newAccount("secret12");

        // A first run: the guide, the tabs, the login screen from the drawer's logo.
        MainActivity main = toTabs(Screens.startNewProcess(app));
        Screens.tap(main.findViewById(R.id.iv_menu_top_logo));
        LoginActivity login = Screens.open(main, LoginActivity.class);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, "secret12");
        click(login, R.id.bt_next);
        awaitFinish(login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AppVariate.isLoginSuccess());
        assertEquals(account, AppInfo.getInstance().getAccount());
        assertEquals("secret12", AppInfo.getInstance().getPassword());
        // The id and the nickname come from the cloud's answer.
        assertEquals("nick", AppVariate.getUser().getNickName());
        assertEquals(AppInfo.getInstance().getAccountId(), AppVariate.getUser().getId());

        // The next login screen offers the remembered account with a mask, and the mask logs in
        // with the stored password.
        LoginActivity again = openLogin();
        assertEquals(account, ((MyCheckEditView) again.findViewById(R.id.et_account)).getInputText());
        assertEquals(MASK, ((MyCheckEditView) again.findViewById(R.id.et_password)).getInputText());
        click(again, R.id.bt_next);
        awaitFinish(again);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        // The next start, every time: the app logs in by itself and no login screen shows.
        for (int i = 0; i < 2; i++) {
            main = toTabs(Screens.startNewProcess(app));
            assertTrue(AppVariate.isLoginSuccess());
            assertEquals(account, ((TextView) main.findViewById(R.id.tv_login_status)).getText().toString());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** From the start screen to the tabs, through the guide on a first run. */
    private static MainActivity toTabs(StartActivity start) {
        Intent next = Screens.nextStarted(start, 15000);
        if (HelloActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity hello = Robolectric.buildActivity(HelloActivity.class, next).setup().get();
            Screens.tap(hello.findViewById(R.id.ButtonStart));
            return Screens.open(hello, MainActivity.class);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandIns.idle(0);
        return main;
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreReportedAndNotRemembered() {
        StandIns.app();
        String account = StandIns.newAccount("right123");
        LoginActivity login = openLogin();

        type(login, R.id.et_account, "");
        type(login, R.id.et_password, "right123");
        click(login, R.id.bt_next);
        awaitToast(R.string.input_email);

        type(login, R.id.et_account, account);
        type(login, R.id.et_password, "");
        click(login, R.id.bt_next);
        awaitToast(R.string.input_pwd);

        type(login, R.id.et_password, "wrong123");
        click(login, R.id.bt_next);
        awaitToast(R.string.PASS_ERROR);
        assertFalse(login.isFinishing());
        assertNotEquals(account, AppInfo.getInstance().getAccount());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.et_password, "right123");
        click(login, R.id.bt_next);
        awaitToast(R.string.net_error);
        assertFalse(login.isFinishing());
    }

    @Test
    public void theNoLoginButtonEntersNoLoginModeAndTheNextStartKeepsIt() {
        App app = StandIns.app();
        LoginActivity login = openLogin();
        click(login, R.id.bt_visitor);
        awaitFinish(login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AppVariate.isNoLoginMode());
        assertTrue(AppVariate.isLoginSuccess());
        assertEquals("", AppVariate.getUser().getAccount());
        assertEquals("", AppInfo.getInstance().getPassword());

        // The next start comes back in no-login mode, as the visitor, without the login screen.
        MainActivity main = toTabs(Screens.startNewProcess(app));
        assertTrue(AppVariate.isNoLoginMode());
        assertTrue(SDKConfig.isNoLoginMode());
        assertEquals(app.getString(R.string.key_visitor), ((TextView) main.findViewById(R.id.tv_login_status)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** PwdEditChangedListener and LoginPresenter.init: an edit of the mask forgets the password. */
    @Test
    public void editingTheMaskForgetsTheSavedPasswordOnce() {
        StandIns.app();
        AppInfo.getInstance().updateAppInfo("7", "saved@example.com", "saved123");
        LoginActivity login = openLogin();
        EditText pwd = ((MyCheckEditView) login.findViewById(R.id.et_password)).getEtInput();
        assertEquals(MASK, pwd.getText().toString());

        // Text that no longer starts with the mask keeps the password.
        pwd.getText().insert(0, "a");
        assertEquals("a" + MASK, pwd.getText().toString());
        assertEquals("saved123", AppInfo.getInstance().getPassword());

        // Back to mask characters: the field and the saved password are cleared, the account kept.
        pwd.getText().delete(0, 1);
        assertEquals("", pwd.getText().toString());
        assertEquals("", AppInfo.getInstance().getPassword());
        assertEquals("saved@example.com", AppInfo.getInstance().getAccount());

        // The watcher is gone afterwards.
        pwd.setText(MASK);
        assertEquals(MASK, pwd.getText().toString());

        // Without a saved password the next screen offers the account only.
        LoginActivity again = openLogin();
        assertEquals("saved@example.com", ((MyCheckEditView) again.findViewById(R.id.et_account)).getInputText());
        assertEquals("", ((MyCheckEditView) again.findViewById(R.id.et_password)).getInputText());
    }
}
