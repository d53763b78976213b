package com.taltalia.eye.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.CameraAccount;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.sim.SimCamera;

import org.robolectric.Robolectric;

import standin.camera.CameraCgiServer;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The state the settings jobs start from: a logged-in account with one simulated camera bound to
 * it, listed by the device list's own query (as the list screen shows it), and the way the
 * settings screens open one another (the intent each builds, taken from the shadow).
 */
final class DeviceSettingsCameras {

    private DeviceSettingsCameras() {
    }

    /** Logs a new account in (the app's login), binds a new camera to it and lists it. */
    static Device boundCamera(int channels) {
        StandIns.app();
        String account = StandIns.newAccount("pw");
        assertEquals(0, StandIns.code(l -> UserHelper.getInstance().userLogin(account, "pw", false, l)));
        String uid = StandIns.unique("CAM");
        StandIns.cloud().addDevice(null, uid, "AUTH42", channels);
        SimCamera camera = StandIns.camera(uid, "", channels).setAuthCode("AUTH42");
        QvResult<QvDevice> added = StandIns.result(l -> QvOpenSDK.getInstance()
                .addDevice(new QvDeviceAddParam.Cloud(uid, "Gate", "AUTH42", ""), l));
        assertEquals(0, added.getCode());
        // the camera takes the password the cloud gave it on binding
        camera.setPassword(StandIns.cloud().getDevicePassword(uid));
        CameraAccount.awaitOnLan(uid);
        // a camera with a TF card, Wi-Fi, static IP and the four detections
        CameraCgiServer.state(camera).setAbilities(5, 6, 8, 14, 22, 30, 31, 35, 45, 65);
        assertEquals(0, StandIns.code(l -> SdkDeviceCoreHelper.getInstance().initDeviceList(l)));
        Device device = DeviceManager.getDevice(uid);
        assertNotNull(device);
        return device;
    }

    /** Starts the activity the given one started last, with the intent it built. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        StandIns.idle(0);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        StandIns.idle(0);
        return controller.get();
    }

    /** Opens a settings screen with the intent the device list and settings screens build. */
    static <T extends Activity> T open(Class<T> type, Device device) {
        Intent intent = new Intent(StandIns.app(), type);
        intent.putExtra("intent_device_uid", device.getCid());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        StandIns.idle(0);
        return controller.get();
    }

    /** Runs the looper until the condition holds (bounded). */
    static void until(String what, java.util.function.BooleanSupplier condition) {
        until(what, StandIns.TIMEOUT_MS, condition);
    }

    static void until(String what, long timeoutMs, java.util.function.BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not within " + timeoutMs + " ms: " + what);
            }
            StandIns.idle(20);
        }
    }
}
