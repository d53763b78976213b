package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.eye.StandIns;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.SdkStandIns;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.sim.SimCamera;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/**
 * The state the alarm, push and share jobs start from: accounts on the cloud stand-in logged in
 * with the app's own login, simulated cameras bound to them and listed by the device list's own
 * query, and the way one screen opens the next (the intent it built, taken from the shadow).
 */
public final class CameraAccount {

    public static final String PASSWORD = "pw";

    private CameraAccount() {
    }

    /** A new account on the cloud; returns its name. */
    public static String newAccount() {
        return StandIns.newAccount(PASSWORD);
    }

    /** Logs the account in through the app's login and returns its account id. */
    public static String login(String account) {
        StandIns.app();
        assertEquals(0, StandIns.code(l -> UserHelper.getInstance().userLogin(account, PASSWORD, false, l)));
        return AppVariate.getUser().getId();
    }

    /**
     * Binds a new simulated network camera (type "IPC") to the logged-in account and lists it as
     * the app does.
     */
    public static Device bindCamera(String name, int channels) {
        String uid = StandIns.unique("CAM");
        StandIns.cloud().addDevice(null, uid, "AUTH42", channels);
        StandIns.cloud().setDeviceType(uid, "IPC");
        SimCamera camera = StandIns.camera(uid, "", channels);
        QvResult<QvDevice> added = StandIns.result(l -> QvOpenSDK.getInstance()
                .addDevice(new QvDeviceAddParam.Cloud(uid, name, "AUTH42", ""), l));
        assertEquals(0, added.getCode());
        camera.setPassword(StandIns.cloud().getDevicePassword(uid));
        awaitOnLan(uid);
        reloadDevices();
        Device device = DeviceManager.getDevice(uid);
        assertNotNull(device);
        return device;
    }

    /**
     * A network camera that the user bound to the account before (on the cloud), simulated with
     * the password the cloud gave it; the app finds it in the account's device list.
     */
    public static SimCamera boundCamera(String accountId, int channels) {
        String uid = StandIns.unique("CAM");
        StandIns.cloud().addDevice(accountId, uid, "AUTH42", channels);
        StandIns.cloud().setDeviceType(uid, "IPC");
        return StandIns.camera(uid, StandIns.cloud().getDevicePassword(uid), channels);
    }

    /** Waits (bounded) until the app's LAN search finds the camera. */
    public static void awaitOnLan(String uid) {
        SdkStandIns.awaitOnLan(uid);
    }

    /** The device list's own query, as the list screen makes it. */
    public static void reloadDevices() {
        assertEquals(0, StandIns.code(l -> SdkDeviceCoreHelper.getInstance().initDeviceList(l)));
    }

    /** Starts the activity the given one started last, with the intent it built. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The intent the activity started last, checked to aim at the given class. */
    public static Intent started(Activity from, Class<?> type) {
        StandIns.idle(0);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the looper until the condition holds (bounded). */
    public static void until(String what, BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not within " + StandIns.TIMEOUT_MS + " ms: " + what);
            }
            StandIns.idle(20);
        }
    }
}
