package com.taltalia.eye.device.add;

import static com.taltalia.eye.device.add.DeviceAddSteps.login;
import static com.taltalia.eye.device.add.DeviceAddSteps.next;
import static com.taltalia.eye.device.add.DeviceAddSteps.pause;
import static com.taltalia.eye.device.add.DeviceAddSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.add.view.DeviceAddConfigActivity;
import com.taltalia.eye.device.add.view.DeviceAddResetActivity;
import com.taltalia.eye.device.add.view.DeviceAddResetHintActivity;
import com.taltalia.eye.device.add.view.DeviceAddRouterInfoActivity;
import com.taltalia.eye.device.add.view.DeviceAddStatusQueryActivity;
import com.taltalia.eye.device.add.view.DeviceAddTypeSelectActivity;
import com.taltalia.eye.device.add.view.DeviceAddVoiceWifiSetActivity;
import com.taltalia.eye.device.add.view.DeviceInfoInputActivity;
import com.taltalia.eye.device.add.view.QrCodeScanActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.qvplayer.sim.SimCamera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.camera.SoundConfigListener;
import standin.cloud.CloudServer;

/** J12: adding a camera that is not on the network yet, through the Wi-Fi setup screens. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * The camera is offline: the status query sends the flow to the reset screen, then the
     * router's name and password are taken and sent to the camera by sound; once it has joined
     * the network it is bound to the account and named.
     */
    @Test
    public void anOfflineCameraIsSetUpByWifiAndBound() {
        String accountId = login();
        CloudServer cloud = StandIns.cloud();
        String uid = StandIns.unique("CAM");
        cloud.addDevice(null, uid, "AUTH99", 1);
        SimCamera camera = StandIns.camera(uid, "", 1).setOnline(false);
        // the phone: on the home network, location on and allowed
        App app = StandIns.app();
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeNet5");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the air between the phone's speaker and the camera's microphone
        SoundConfigListener microphone = new SoundConfigListener();
        ShadowAudioTrack.OnAudioDataWrittenListener air = (track, data, format) -> microphone.hear(data);
        ShadowAudioTrack.addAudioDataListener(air);

        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class,
                new Intent(app, QrCodeScanActivity.class)).setup().get();
        scanner.findViewById(R.id.tv_manual).performClick();
        DeviceAddTypeSelectActivity types = next(scanner, DeviceAddTypeSelectActivity.class);
        ListView rows = types.findViewById(R.id.lv_main);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        DeviceInfoInputActivity input = next(types, DeviceInfoInputActivity.class);
        ((MyCheckEditView) input.findViewById(R.id.et_uid)).setEditText(uid);
        ((MyCheckEditView) input.findViewById(R.id.et_password)).setEditText("AUTH99");
        input.findViewById(R.id.bt_confirm).performClick();

        DeviceAddStatusQueryActivity query = next(input, DeviceAddStatusQueryActivity.class);
        // an offline camera takes the status query six tries a second apart
        until("offline camera sent to reset", 12000, () -> shadowOf(query).peekNextStartedActivity() != null);
        DeviceAddResetActivity reset = next(query, DeviceAddResetActivity.class);
        // "not reset yet?" shows how; confirming the reset there goes on as Next would
        reset.findViewById(R.id.tv_not_reset).performClick();
        Intent toHint = shadowOf(reset).peekNextStartedActivityForResult().intent;
        DeviceAddResetHintActivity hint = next(reset, DeviceAddResetHintActivity.class);
        hint.findViewById(R.id.bt_reset_success).performClick();
        StandIns.idle(0);
        shadowOf(reset).receiveResult(toHint, shadowOf(hint).getResultCode(), shadowOf(hint).getResultIntent());
        DeviceAddRouterInfoActivity router = next(reset, DeviceAddRouterInfoActivity.class);
        assertEquals("HomeNet5", ((MyCheckEditView) router.findViewById(R.id.et_ssid)).getInputText());
        // off Wi-Fi now (SSID unknown), the user types the password, pulls the notification shade down and up: it stays
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
        MyCheckEditView password = router.findViewById(R.id.et_password);
        password.setEditText("homepass1");
        pause();
        router.onWindowFocusChanged(false);
        router.onWindowFocusChanged(true);
        assertEquals("homepass1", password.getInputText());
        router.findViewById(R.id.bt_next).performClick();

        DeviceAddVoiceWifiSetActivity voice = next(router, DeviceAddVoiceWifiSetActivity.class);
        until("camera joined the network", 10000, camera::isOnline);
        ShadowAudioTrack.removeAudioDataListener(air);
        assertArrayEquals(new String[]{"HomeNet5", "homepass1"}, SoundConfigListener.joinedNetwork(uid));
        // the setup screen polls the camera every 2 s until it has seen it go online
        until("bound", 15000, () -> accountId.equals(cloud.getDeviceOwner(uid)));
        until("setup done", () -> shadowOf(voice).peekNextStartedActivity() != null);
        DeviceAddConfigActivity naming = next(voice, DeviceAddConfigActivity.class);
        naming.findViewById(R.id.bt_garden).performClick();
        StandIns.idle(0);
        naming.findViewById(R.id.bt_save).performClick();
        String garden = naming.getString(R.string.device_add_name_garden);
        until("named on the cloud", () -> garden.equals(cloud.getDeviceName(uid)));
    }
}
