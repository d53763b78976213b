package com.taltalia.openapi.impl;

import static com.taltalia.openapi.SdkStandIns.code;
import static com.taltalia.openapi.SdkStandIns.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.taltalia.openapi.SdkStandIns;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltalia.qvlib.base.QvBaseApp.class)
public class QvCloudClientTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = SdkStandIns.start();
    }

    @Test
    public void loginGivesATokenThatLogsInAgain() {
        final String account = SdkStandIns.newAccount("secret1");
        QvResult<QvUser> login = result(l -> QvApi2.getInstance().userLogin(account, "secret1", l));
        assertEquals(0, login.getCode());
        final QvUser user = login.getResult();
        assertNotNull(user.getToken());
        assertFalse(user.getToken().isEmpty());

        QvResult<QvUser> byToken = result(l -> QvApi2.getInstance().authorizeTokenLogin(account, user.getToken(), l));
        assertEquals(0, byToken.getCode());
        assertEquals(user.getId(), byToken.getResult().getId());
    }
}
