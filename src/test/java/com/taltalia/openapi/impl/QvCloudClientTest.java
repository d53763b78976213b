package com.taltalia.openapi.impl;

import static com.taltalia.openapi.SdkStandIns.code;
import static com.taltalia.openapi.SdkStandIns.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taltalia.openapi.SdkStandIns;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import standin.cloud.CloudServer;

/**
 * The cloud client (QvAuthManager with QvApi2, QvShareApi2, QvAlarmApi and QvAlarmCore) against
 * the cloud stand-in: one test per request family, with the error codes the client branches on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltalia.qvlib.base.QvBaseApp.class)
public class QvCloudClientTest {

    private static final int WRONG_PASSWORD = 100100003;
    private static final int WRONG_CODE = 100101112;
    private static final int BOUND_TO_ANOTHER = 100152002;

    private CloudServer cloud;
    private final QvApi2 api = QvApi2.getInstance();

    @Before
    public void setUp() throws Exception {
        cloud = SdkStandIns.start();
    }

    /**
     * Wraps userLogin so the callback's QvResult comes back as a return value; 0 is success in
     * every assertion here.
     */
    private QvResult<QvUser> login(final String account, final String password) {
        return result(l -> api.userLogin(account, password, l));
    }

    @Test
    public void loginGivesATokenThatLogsInAgain() {
        final String account = SdkStandIns.newAccount("secret1");
        QvResult<QvUser> login = login(account, "secret1");
        assertEquals(0, login.getCode());
        final QvUser user = login.getResult();
        assertNotNull(user.getToken());
        assertFalse(user.getToken().isEmpty());
        assertTrue(QvAuthManager.getInstance().isLogin());

        // The token from the first login must log the same account in again: the second result's
        // id equals the first user's id.
        QvResult<QvUser> byToken = result(l -> api.authorizeTokenLogin(account, user.getToken(), l));
        assertEquals(0, byToken.getCode());
        assertEquals(user.getId(), byToken.getResult().getId());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String account = SdkStandIns.newAccount("secret1");
        assertEquals(WRONG_PASSWORD, login(account, "secret2").getCode());
        assertFalse(QvAuthManager.getInstance().isLogin());
    }

    @Test
    public void registerTakesTheMailedCodeOnly() {
        final String email = SdkStandIns.unique("new") + "@example.com";
        assertEquals(0, code(l -> api.accountRegisterSend(email, "auth-email", l)));
        final String mailed = cloud.getLastMessage(email);
        assertNotNull(mailed);
        // Picks a code that cannot equal the mailed one: if the mailed code is 000000 the wrong
        // one is 111111, otherwise 000000.
        final String wrong = mailed.equals("000000") ? "111111" : "000000";

        // The mismatched code is rejected first, then the mailed code registers the account, and
        // the nick given at registration comes back on login.
        assertEquals(WRONG_CODE, code(l -> api.accountRegisterByEmail(2, email, "pw-new", "Nick", wrong, l)));
        assertEquals(0, code(l -> api.accountRegisterByEmail(2, email, "pw-new", "Nick", mailed, l)));
        QvResult<QvUser> login = login(email, "pw-new");
        assertEquals(0, login.getCode());
        assertEquals("Nick", login.getResult().getNick());
    }

    @Test
    public void passwordResetWithTheMailedCode() {
        final String account = SdkStandIns.newAccount("old-pw");
        assertEquals(0, code(l -> api.resetPasswordBySendCode(1, account, l)));
        final String mailed = cloud.getLastMessage(account);
        assertNotNull(mailed);
        assertEquals(0, code(l -> api.resetPasswordBySendCodeVerify(1, account, "new-pw", mailed, l)));

        assertEquals(WRONG_PASSWORD, login(account, "old-pw").getCode());
        assertEquals(0, login(account, "new-pw").getCode());
    }

    @Test
    public void passwordResetFollowsTheRegionRedirect() {
        final String account = SdkStandIns.unique("far") + "@example.com";
        cloud.addAccount(account, "pw", "far", 2);
        try {
            // The region-1 service answers 100101000 with the account's region; the client
            // switches there and asks again.
            assertEquals(0, code(l -> api.resetPasswordBySendCode(1, account, l)));
            assertNotNull(cloud.getLastMessage(account));
            // After the redirect the client's request URL is region 2's first service URL.
            assertEquals(cloud.getServiceUrl(2, 0), DownChannelManager.getInstance().getRequestUrl());
        } finally {
            // Puts the client back on the default region even when an assertion fails, as other
            // tests share this singleton.
            SdkStandIns.backToDefaultRegion();
        }
    }

    @Test
    public void boundDeviceIsListedAndNotBoundTwice() {
        String account = SdkStandIns.newAccount("pw");
        assertEquals(0, login(account, "pw").getCode());
        final String uid = SdkStandIns.unique("DEV");
        // The device starts with no owner; its last argument is the channel count the listed
        // device reports below.
        cloud.addDevice(null, uid, "CODE7", 2);

        QvResult<QvDevice> bound = result(l -> api.bindDevice(uid, "hall", "CODE7", "", l));
        assertEquals(0, bound.getCode());
        assertEquals(cloud.getDevicePassword(uid), bound.getResult().getPassword());
        QvResult<List<QvDevice>> list = result(l -> api.getDeviceList(l));
        assertEquals(0, list.getCode());
        assertEquals(1, list.getResult().size());
        assertEquals(uid, list.getResult().get(0).getUmid());
        assertEquals(2, list.getResult().get(0).getChannelNum());

        // Logging in as a second account replaces the session, so this bind is made for a
        // different user and is refused with BOUND_TO_ANOTHER.
        String other = SdkStandIns.newAccount("pw");
        assertEquals(0, login(other, "pw").getCode());
        QvResult<QvDevice> again = result(l -> api.bindDevice(uid, "mine", "CODE7", "", l));
        assertEquals(BOUND_TO_ANOTHER, again.getCode());
    }

    @Test
    public void shareToAFriendAndCancelIt() {
        String friend = SdkStandIns.newAccount("pw");
        String owner = SdkStandIns.newAccount("pw");
        assertEquals(0, login(owner, "pw").getCode());
        String ownerId = QvAuthManager.getInstance().getQvUser().getId();
        final String uid = SdkStandIns.unique("DEV");
        // The device is created already owned by the logged-in owner, so sharing can start without
        // a bind call.
        cloud.addDevice(ownerId, uid, "CODE7", 1);
        final QvDevice device = new QvDevice();
        device.setUmid(uid);
        final QvUser to = new QvUser();
        to.setAccount(friend);
        // The share grant: powers 0, 1 and 2, all seven weekdays 0 to 6, and the whole day from
        // 00:00:00 to 23:59:59.
        to.setPowers("0,1,2");
        to.setWeekdays("0,1,2,3,4,5,6");
        to.setPeriods("00:00:00-23:59:59");
        final QvShareApi2 share = QvShareApi2.getInstance();

        assertEquals(0, code(l -> share.deviceAddShare(device, Collections.singletonList(to), l)));
        QvResult<List<QvUser>> shared = result(l -> share.getDeviceShared(device, l));
        assertEquals(0, shared.getCode());
        assertEquals(1, shared.getResult().size());
        assertEquals(friend, shared.getResult().get(0).getAccount());

        // Cancelling takes the same user list as adding; afterwards the shared list is empty.
        assertEquals(0, code(l -> share.deviceCancelShare(device, Collections.singletonList(to), l)));
        shared = result(l -> share.getDeviceShared(device, l));
        assertTrue(shared.getResult().isEmpty());
    }

    @Test
    public void alarmListAndDelete() {
        String owner = SdkStandIns.newAccount("pw");
        assertEquals(0, login(owner, "pw").getCode());
        final String uid = SdkStandIns.unique("DEV");
        cloud.addDevice(QvAuthManager.getInstance().getQvUser().getId(), uid, "CODE7", 1);
        cloud.addAlarm(uid, 1, 1);
        cloud.addAlarm(uid, 1, 2);
        final QvAlarmApi alarms = QvAlarmApi.getInstance();

        QvResult<QvAlarmMsg> list = result(l -> alarms.getAlarmList("", 1, 20, uid, "", "", l));
        assertEquals(0, list.getCode());
        assertEquals(2, list.getResult().getList().size());

        final String first = list.getResult().getList().get(0).getId();
        // Deletes only the first listed alarm by its id; the one record left must carry a
        // different id.
        assertEquals(0, code(l -> alarms.deleteAlarmRecord(Collections.singletonList(first), l)));
        list = result(l -> alarms.getAlarmList("", 1, 20, uid, "", "", l));
        assertEquals(1, list.getResult().getList().size());
        assertFalse(first.equals(list.getResult().getList().get(0).getId()));
    }
}
