/*
 * Drives the SDK's public entry points end to end against the CloudServer and the simulated
 * cameras of SimCameraRegistry. setUp gets the one shared server from SdkStandIns.start. Each test
 * logs in an account of its own, and result or code blocks (bounded) until the listener's first
 * callback. addedCamera is the common path: it registers the device on the cloud, creates a
 * camera, binds it with addDevice and hands the camera its password. It then checks the device
 * list and waits until the LAN search finds the camera, so that later CGI calls have a port.
 * Because the SDK and the cloud keep state across tests, all accounts and uids come from unique
 * names.
 */
package com.taltalia.openapi;

import static com.taltalia.openapi.SdkStandIns.code;
import static com.taltalia.openapi.SdkStandIns.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvShareInviteInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import standin.cloud.CloudServer;

/** The SDK's entry points against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltalia.qvlib.base.QvBaseApp.class)
public class QvOpenSdkTest {

    /**
     * Reassigned before each test, but SdkStandIns.start returns the same server every time after
     * the first call.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = SdkStandIns.start();
    }

    @Test
    public void registeredAccountLogsIn() {
        // The cloud keeps the last message sent to an address, and that message is passed back as
        // the verification code.
        final String email = SdkStandIns.unique("reg") + "@example.com";
        assertEquals(0, code(l -> QvOpenSDK.getInstance().accountRegisterSendEmailVerifyCode(email, l)));
        final String mailed = cloud.getLastMessage(email);
        assertNotNull(mailed);
        assertEquals(0, code(l -> QvOpenSDK.getInstance().accountRegisterByEmail(email, "pass1234", mailed, l)));

        // SdkStandIns.login clears the previous user's devices first and fails the test on any
        // non-zero code.
        SdkStandIns.login(email, "pass1234");
        assertEquals(email, QvOpenSDK.getInstance().getUserInfo().getAccount());
        assertTrue(QvOpenSDK.getInstance().isLoginSuccess());
    }

    /** Binds a new camera to a new logged-in account; returns its uid. */
    private String addedCamera(String cameraPassword) {
        // A fresh account owns no other device, so index 0 of the device list can only be this
        // camera.
        String account = SdkStandIns.newAccount("pw");
        SdkStandIns.login(account, "pw");
        final String uid = SdkStandIns.unique("CAM");
        // The cloud knows the uid with auth code AUTH42, which the Cloud add parameter below must
        // repeat for binding to succeed.
        cloud.addDevice(null, uid, "AUTH42", 1);
        SimCamera camera = SimCameraRegistry.addCamera(uid, "", 1);
        QvResult<QvDevice> added = result(l -> QvOpenSDK.getInstance()
                .addDevice(new QvDeviceAddParam.Cloud(uid, "front door", "AUTH42", ""), l));
        assertEquals(0, added.getCode());
        // The camera takes the password the cloud gave it on binding.
        camera.setPassword(cameraPassword != null ? cameraPassword : cloud.getDevicePassword(uid));
        QvResult<List<QvDevice>> list = result(l -> QvOpenSDK.getInstance().getDeviceList(l));
        assertEquals(0, list.getCode());
        assertEquals(uid, list.getResult().get(0).getUmid());
        // CGI requests get their port from the LAN search, so setting or reading anything before
        // this wait would have nowhere to go.
        SdkStandIns.awaitOnLan(uid);
        return uid;
    }

    @Test
    public void addedDeviceKeepsASettingWritten() {
        final String uid = addedCamera(null);
        assertEquals(0, code(l -> QvDeviceSDK.getInstance().addPTZPreset(uid, "gate", l)));
        QvResult<List<QvPTZPresetInfo>> presets = result(l -> QvDeviceSDK.getInstance().getPTZPreset(uid, l));
        assertEquals(0, presets.getCode());
        assertEquals(1, presets.getResult().size());
        assertEquals("gate", presets.getResult().get(0).getName());
    }

    @Test
    public void recordSearchOfADayFindsTheRecordings() {
        final String uid = addedCamera(null);
        Calendar day = Calendar.getInstance();
        // Midnight of a fixed local day, with milliseconds cleared so the expected start time
        // compares exactly.
        day.set(2026, Calendar.DECEMBER, 1, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        // The recordings run 01:00–01:05, 02:00–02:05 and 02:00–03:00 of the next day, the last
        // being 26 to 27 hours after start.
        SimCameraRegistry.find(uid)
                .addRecording(1, 1, 1, start + 3600_000L, start + 3900_000L)
                .addRecording(1, 1, 1, start + 7200_000L, start + 7500_000L)
                .addRecording(1, 1, 1, start + 26 * 3600_000L, start + 27 * 3600_000L);
        // The window ends one second before the next midnight, so only the first two recordings
        // fall inside it: two files, the first starting at start + 3600000.
        final QvSearchParam param = new QvSearchParam(1, 0xff, 0, 1,
                new QvDateTime(start), new QvDateTime(start + 24 * 3600_000L - 1000));
        QvResult<QvSearchMedia> found = result(l -> QvDeviceSDK.getInstance().getRecord(uid, param, l));
        assertEquals(0, found.getCode());
        List<QvMediaFile> files = found.getResult().getFileList();
        assertEquals(2, files.size());
        assertEquals(start + 3600_000L, files.get(0).getStartTime().toCalendar().getTimeInMillis());
    }

    @Test
    public void shareCreatedByTheOwnerIsAcceptedByAFriend() {
        final String uid = addedCamera(null);
        // The owner, logged in by addedCamera, asks for an invitation carrying its owner id and
        // invite code.
        QvResult<QvShareInviteInfo> invite = result(l -> QvShareSDK.getInstance().shareDeviceGetInvitationCode(uid, l));
        assertEquals(0, invite.getCode());
        final QvShareInviteInfo info = invite.getResult();

        // Logging in as the friend clears the owner's devices, so the list below holds only what
        // the friend accepted.
        String friend = SdkStandIns.newAccount("pw2");
        SdkStandIns.login(friend, "pw2");
        assertEquals(0, code(l -> QvShareSDK.getInstance().shareDeviceAcceptInvitationCode(uid, info.getOwnerId(),
                info.getInviteCode(), "app", l)));
        QvResult<List<QvDevice>> list = result(l -> QvOpenSDK.getInstance().getDeviceList(l));
        assertEquals(0, list.getCode());
        assertEquals(1, list.getResult().size());
        assertEquals(uid, list.getResult().get(0).getUmid());
        assertTrue(list.getResult().get(0).isShareDevice());
        // The code was used up (the cloud's "invitation used").
        assertEquals(100152007, code(l -> QvShareSDK.getInstance().shareDeviceAcceptInvitationCode(uid, info.getOwnerId(),
                info.getInviteCode(), "app", l)));
    }

    @Test
    public void cameraWithAnotherPasswordRefusesTheLogin() {
        final String uid = addedCamera("not-the-cloud-password");
        // HTTP 401 from the camera comes back as the code 401.
        assertEquals(401, code(l -> QvDeviceSDK.getInstance().addPTZPreset(uid, "gate", l)));
    }

    @Test
    public void deviceWithAWrongAuthCodeIsNotAdded() {
        // The cloud has the device with AUTH42, but the add parameter sends AUTH43.
        SdkStandIns.login(SdkStandIns.newAccount("pw"), "pw");
        final String uid = SdkStandIns.unique("CAM");
        cloud.addDevice(null, uid, "AUTH42", 1);
        QvResult<QvDevice> added = result(l -> QvOpenSDK.getInstance()
                .addDevice(new QvDeviceAddParam.Cloud(uid, "front door", "AUTH43", ""), l));
        // The cloud answers with code 100152003, and getDevice returns null because the SDK kept
        // nothing for this uid.
        assertEquals(100152003, added.getCode());
        assertNull(QvOpenSDK.getInstance().getDevice(uid));
    }

    @Test
    public void unknownDeviceIsRefused() {
        SdkStandIns.login(SdkStandIns.newAccount("pw"), "pw");
        // A uid that was never bound is refused with code -10006 before any camera is contacted.
        assertEquals(-10006, code(l -> QvDeviceSDK.getInstance().addPTZPreset("NO-SUCH-CAM", "gate", l)));
    }
}
