/*
 * Checks how SDKConfig derives the login mode from its static fields, and that the P2P version
 * check answers false with no P2P manager.
 */
package com.taltalia.publico.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.p2p.QvP2PManager;

import org.junit.After;
import org.junit.Test;

public class SDKConfigTest {

    @After
    public void reset() {
        // Restores the static defaults after each test, since these fields outlive the test that
        // changed them.
        SDKConfig.loginMode = null;
        SDKConfig.isAccountLogin = true;
    }

    @Test
    public void loginModeFollowsAccountLoginUnlessSetExplicitly() {
        assertEquals(0, SDKConfig.getLoginMode());
        SDKConfig.isAccountLogin = false;
        assertTrue(SDKConfig.isNoLoginMode());

        // An explicit loginMode overrides isAccountLogin: 0 and 2 both give a mode other than
        // no-login even with isAccountLogin false.
        SDKConfig.loginMode = 0;
        assertFalse(SDKConfig.isNoLoginMode());
        SDKConfig.loginMode = 2;
        assertEquals(2, SDKConfig.getLoginMode());
        assertFalse(SDKConfig.isNoLoginMode());
    }

    @Test
    public void withoutAP2PManagerItIsNotV2() {
        QvP2PManager manager = SDKVariates.p2PManager;
        SDKVariates.setP2PManager(null);
        try {
            assertFalse(SDKConfig.isP2PV2());
        } finally {
            SDKVariates.setP2PManager(manager);
        }
    }
}
