/*
 * Takes one bound camera through its info screen and its settings screens. It covers rename,
 * detail, static IP, firmware check, device password, Wi-Fi, image flip and TF card format. Each
 * screen is reached by clicking its entry and building the recorded intent with
 * DeviceSettingsCameras.next, so earlier screens stay alive and are clicked again later (config,
 * detail, advance). Each change is checked against the camera's CGI state or what the SDK reads
 * back, with until polling the looper for results that arrive asynchronously.
 */
package com.taltalia.eye.device.manage;

import static com.taltalia.eye.device.manage.DeviceSettingsCameras.next;
import static com.taltalia.eye.device.manage.DeviceSettingsCameras.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.manage.view.DeviceAdvanceConfigActivity;
import com.taltalia.eye.device.manage.view.DeviceConfigActivity;
import com.taltalia.eye.device.manage.view.DeviceConfigWifiActivity;
import com.taltalia.eye.device.manage.view.DeviceControlActivity;
import com.taltalia.eye.device.manage.view.DeviceDetailActivity;
import com.taltalia.eye.device.manage.view.DeviceInfoActivity;
import com.taltalia.eye.device.manage.view.DeviceSetStaticIpActivity;
import com.taltalia.eye.device.manage.view.DeviceTfCardConfigActivity;
import com.taltalia.eye.device.manage.view.DeviceUpgradeActivity;
import com.taltalia.eye.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.preview.PreviewJobTest;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.camera.CameraCgiServer;
import standin.camera.CameraState;

/**
 * J14: a bound camera's info (the list's row) and settings (the list's settings entry): detail,
 * static IP and firmware check, device password, Wi-Fi, and the TF card under control.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    /**
     * StandIns.start runs once for the class. The test builds its own account and camera through
     * boundCamera.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Returns the text of the view textId nested inside the row view rowId; the detail rows each
     * hold their value in such a sub view.
     */
    private static String text(android.app.Activity a, int rowId, int textId) {
        return ((TextView) a.findViewById(rowId).findViewById(textId)).getText().toString();
    }

    @Test
    public void settingsAreReadFromTheCameraAndWrittenBack() {
        // boundCamera(1) leaves a logged-in new account with one 1-channel camera named Gate,
        // bound and listed, with its abilities set.
        Device device = DeviceSettingsCameras.boundCamera(1);
        SimCamera camera = SimCameraRegistry.find(device.getCid());
        CameraState state = CameraCgiServer.state(camera);
        // The camera offers 1.1.0 from the start, so the upgrade screen later finds a newer
        // version than the 1.0.0 the detail screen shows.
        state.setLatestVersion("1.1.0", "2026-06-01", "fixes");
        // info, as a tap on the list's row opens it: renamed on the cloud
        Intent toInfo = new Intent(StandIns.app(), DeviceInfoActivity.class).putExtra("dev_uId", device.getCid());
        // The info screen gets the extra dev_uId, the key a list row uses, whereas open() puts
        // intent_device_uid for the settings screens.
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, toInfo).setup().get();
        assertEquals(device.getCid(), ((TextView) info.findViewById(R.id.device_tv_uid)).getText().toString());
        assertEquals("Gate", ((TextView) info.findViewById(R.id.device_tv_dev_name)).getText().toString());
        info.findViewById(R.id.device_ll_dev_name).performClick();
        // The rename is confirmed on the screen, then through the SDK's device list. Its first
        // entry is this camera, since it is the new account's only device.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.my_dialog_edit)).setText("Back door");
        rename.findViewById(R.id.yes).performClick();
        until("renamed", () -> "Back door".equals(((TextView) info.findViewById(R.id.device_tv_dev_name)).getText().toString()));
        QvDevice listed = StandIns.<List<QvDevice>>result(l -> QvOpenSDK.getInstance().getDeviceList(l)).getResult().get(0);
        assertEquals("Back door", listed.getDevName());

        // The settings root stays open for the rest of the test; detail, advanced settings and
        // control are each started from it.
        DeviceConfigActivity config = DeviceSettingsCameras.open(DeviceConfigActivity.class, device);

        // detail: what the camera reports; the IP row opens the static IP screen
        config.findViewById(R.id.tv_detail).performClick();
        DeviceDetailActivity detail = next(config, DeviceDetailActivity.class);
        until("detail read", () -> "127.0.0.1".equals(text(detail, R.id.ov_ip_address, R.id.tv_sub_name)));
        assertEquals("1.0.0", text(detail, R.id.ov_version, R.id.tv_sub_name));
        // The row must be clickable. Otherwise the click starts nothing, and next() fails on a
        // null intent.
        assertTrue(detail.findViewById(R.id.ov_ip_address).isClickable());
        detail.findViewById(R.id.ov_ip_address).performClick();
        DeviceSetStaticIpActivity staticIp = next(detail, DeviceSetStaticIpActivity.class);
        // Manual mode is chosen and only the IP is typed, so the gateway and mask must already be
        // filled for the save to go through.
        staticIp.findViewById(R.id.rb_manual_set).performClick();
        ((EditText) staticIp.findViewById(R.id.et_ip)).setText("127.0.0.9");
        staticIp.findViewById(R.id.bt_save).performClick();
        // the SDK holds a changed address's result back 5 s while the camera moves
        until("static IP saved", 8000, staticIp::isFinishing);
        QvNetworkConfigInfo net = StandIns.<QvNetworkConfigInfo>result(l -> QvDeviceSDK.getInstance().getNetworkConfig(device.getCid(), l)).getResult();
        assertEquals("127.0.0.9", net.getIp());
        assertFalse(net.isDHCPMode());

        // firmware: the newer version the camera offers
        assertTrue(detail.findViewById(R.id.ov_version).isClickable());
        // The detail screen is still alive after the static IP screen finished, so its version row
        // is clicked next.
        detail.findViewById(R.id.ov_version).performClick();
        DeviceUpgradeActivity upgrade = next(detail, DeviceUpgradeActivity.class);
        // The hint is polled until it names 1.1.0, the version set at the start.
        until("newer version shown", () -> ((TextView) upgrade.findViewById(R.id.tv_version_hint)).getText().toString().contains("1.1.0"));

        // device password, under the advanced settings
        config.findViewById(R.id.tv_advance_settings).performClick();
        DeviceAdvanceConfigActivity advance = next(config, DeviceAdvanceConfigActivity.class);
        advance.findViewById(R.id.ov_modify_password).performClick();
        DeviceVerificationCodeModifyActivity password = next(advance, DeviceVerificationCodeModifyActivity.class);
        // the label's code is still the device's, so the screen asks only for the new one
        assertEquals(View.GONE, password.findViewById(R.id.cev_old).getVisibility());
        // a code of 3 characters: the new code's field says how long a code is
        ((MyCheckEditView) password.findViewById(R.id.cev_new)).setEditText("Gat");
        // tv_hint is the message view inside the new-code field. For 3 characters it must be shown
        // with the length tip, and confirm must stay disabled.
        TextView newCodeMessage = password.findViewById(R.id.cev_new).findViewById(R.id.tv_hint);
        assertTrue(newCodeMessage.isShown());
        assertEquals(password.getString(R.string.key_check_code_len_tip), newCodeMessage.getText().toString());
        assertFalse(password.findViewById(R.id.bt_confirm).isEnabled());
        ((MyCheckEditView) password.findViewById(R.id.cev_new)).setEditText("Gate2026");
        ((MyCheckEditView) password.findViewById(R.id.cev_confirm)).setEditText("Gate2026");
        // Eight letters and digits, entered in both fields, enable confirm.
        password.findViewById(R.id.bt_confirm).performClick();
        // the camera tells the cloud, whose new dynamic password reaches the app on its down channel
        until("password changed", password::isFinishing);
        // Success is checked on every side: RESULT_OK and the success toast from the screen, the
        // new code on both the camera and the app's Device, and a camera password equal to the
        // cloud's current one.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(password).getResultCode());
        assertEquals(password.getString(R.string.general_modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Gate2026", camera.getAuthCode());
        assertEquals("Gate2026", device.getAuthCode());
        assertEquals(StandIns.cloud().getDevicePassword(device.getCid()), camera.getPassword());
        // the live view plays the camera with the new password
        PreviewJobTest.liveView(Screens.launchMain(StandIns.app()), device.getCid(), 1);

        // Wi-Fi: the networks the camera sees; joining another one
        state.addVisibleWifi("home-net", -50, true);
        assertEquals(View.VISIBLE, advance.findViewById(R.id.ov_wifi_switch).getVisibility());
        advance.findViewById(R.id.ov_wifi_switch).performClick();
        DeviceConfigWifiActivity wifi = next(advance, DeviceConfigWifiActivity.class);
        RecyclerView list = wifi.findViewById(R.id.rv_list);
        until("Wi-Fi listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("sim-wifi", ((TextView) wifi.findViewById(R.id.tv_current)).getText().toString());
        // RecyclerView creates no child views until it is measured and laid out, so the list is
        // laid out by hand before its first child is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        // Clicking the network opens a dialog whose edit field takes its password and whose yes
        // button sends the join.
        Dialog join = ShadowDialog.getLatestDialog();
        ((EditText) join.findViewById(R.id.my_dialog_edit)).setText("wifi-pass");
        join.findViewById(R.id.yes).performClick();
        // getWifi() holds the joined network's name at index 0 and its password at index 1.
        until("Wi-Fi joined", () -> "home-net".equals(state.getWifi()[0]));
        assertEquals("wifi-pass", state.getWifi()[1]);

        // control: the image flipped; an unformatted TF card formatted
        state.setTfCard(true, 1, 30720, 0);
        // The card state is set on the camera before the control screen opens, so the screen reads
        // it as it starts. The control entry must be visible to be clicked.
        assertEquals(View.VISIBLE, config.findViewById(R.id.tv_control).getVisibility());
        config.findViewById(R.id.tv_control).performClick();
        DeviceControlActivity control = next(config, DeviceControlActivity.class);
        control.findViewById(R.id.ov_video_flip).performClick();
        // The flip is polled through the device's full info until getScreenFilpState reads 1.
        until("image flipped", () -> StandIns.<QvDeviceAllInfo>result(l -> QvDeviceSDK.getInstance()
                .getDeviceAllInfo(device.getCid(), l)).getResult().getScreenFilpState() == 1);
        control.findViewById(R.id.ov_sd_card).performClick();
        DeviceTfCardConfigActivity card = next(control, DeviceTfCardConfigActivity.class);
        card.findViewById(R.id.bt_format).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        // Formatting gets up to 8000 ms. A slash in the used-state text shows that the card's
        // usage is displayed again.
        until("card formatted", 8000, () -> ((TextView) card.findViewById(R.id.tv_used_state)).getText().toString().contains("/"));
        // the camera gone offline: a second format fails and stops the loading
        camera.setOnline(false);
        card.findViewById(R.id.bt_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The latest dialog right after confirming is the loading dialog. Keeping that reference
        // lets the test wait up to 15 s for it to close, and then the toast must start with the
        // format-failure text.
        Dialog loading = ShadowDialog.getLatestDialog();
        until("format failed", 15000, () -> !loading.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(card.getString(R.string.key_device_manager_format_sd_card_fail)));
    }
}
