/*
 * Binds a camera to the logged-in account by two routes: a decoded QR text handed to
 * QrCodeScanActivity, and a row picked from SearchOnlineDevActivity's LAN search. Each test
 * registers an unbound device with StandIns.cloud and sets up the camera with StandIns.camera. It
 * then follows the screens each step starts using DeviceAddSteps.next, and polls with until
 * wherever the next screen or the binding arrives later. A binding counts only once the cloud
 * names the account as owner and DeviceManager holds the device.
 */
package com.taltalia.eye.device.add;

import static com.taltalia.eye.device.add.DeviceAddSteps.login;
import static com.taltalia.eye.device.add.DeviceAddSteps.next;
import static com.taltalia.eye.device.add.DeviceAddSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.add.view.AddDeviceActivity;
import com.taltalia.eye.device.add.view.DeviceAddStatusQueryActivity;
import com.taltalia.eye.device.add.view.QrCodeScanActivity;
import com.taltalia.eye.device.add.view.SearchOnlineDevActivity;
import com.taltalia.eye.device.add.view.SearchOnlineDeviceDetailActivity;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/** J11, the other two ways in: a scanned QR code (QrCodeScanActivity) and a LAN search. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceByScanOrSearchTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * A scanned QR text (its text form: AP name, id, auth code, model) leads through the status
     * query, which finds the device unbound, to the add screen filled from the code; saving binds
     * it to the account.
     */
    @Test
    public void aScannedQrCodeBindsTheDevice() {
        // login returns the account id that the cloud must later report as the device's owner.
        String accountId = login();
        CloudServer cloud = StandIns.cloud();
        String uid = StandIns.unique("CAM");
        // A null owner leaves the device unbound; it gets auth code "AUTH55" and 2 channels.
        cloud.addDevice(null, uid, "AUTH55", 2);
        StandIns.camera(uid, "", 2);

        Intent scan = new Intent(StandIns.app(), QrCodeScanActivity.class).putExtra("support_qr_type", 65535);
        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, scan).setup().get();
        // handleDecode returns true when it accepts the text; its space-separated fields are the
        // AP name, id, auth code and model.
        assertTrue(scanner.handleDecode("AP_" + uid + " " + uid + " AUTH55 IPC"));
        // a logged-in scan first asks the cloud whether the device can be added
        until("add check done", () -> Shadows.shadowOf(scanner).peekNextStartedActivity() != null);
        DeviceAddStatusQueryActivity query = next(scanner, DeviceAddStatusQueryActivity.class);
        until("status query done", () -> Shadows.shadowOf(query).peekNextStartedActivity() != null);
        AddDeviceActivity add = next(query, AddDeviceActivity.class);
        // The add screen is filled in from the scanned id and auth code, so only a name has to be
        // typed.
        assertEquals(uid, ((EditText) add.findViewById(R.id.et_serial)).getText().toString());
        assertEquals("AUTH55", ((EditText) add.findViewById(R.id.device_et_auth_code)).getText().toString());

        ((EditText) add.findViewById(R.id.device_et_dev_name)).setText("Garage");
        ((CommonTitleBar) add.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        until("bound", () -> accountId.equals(cloud.getDeviceOwner(uid)) && DeviceManager.getDevice(uid) != null);
        // The channel count of 2 comes from the value passed to addDevice above.
        assertEquals(2, DeviceManager.getDevice(uid).getChannelNum());
    }

    /**
     * A LAN search lists the simulated camera; picked, its details lead to the add screen with its
     * id, and saving with its auth code binds it.
     */
    @Test
    public void aCameraPickedFromTheLanSearchIsBound() {
        String accountId = login();
        CloudServer cloud = StandIns.cloud();
        String uid = StandIns.unique("CAM");
        cloud.addDevice(null, uid, "AUTH33", 1);
        StandIns.camera(uid, "", 1);

        SearchOnlineDevActivity search = Robolectric.buildActivity(SearchOnlineDevActivity.class,
                new Intent(StandIns.app(), SearchOnlineDevActivity.class)).setup().get();
        ListView list = search.findViewById(R.id.devlist_online_search);
        // The search answers later, so this polls until the camera's row appears.
        until("camera found", () -> position(list, uid) >= 0);
        // getView with no recycled view builds the row, so its inner rl_main view can be clicked.
        View row = list.getAdapter().getView(position(list, uid), null, list);
        row.findViewById(R.id.rl_main).performClick();
        SearchOnlineDeviceDetailActivity detail = next(search, SearchOnlineDeviceDetailActivity.class);
        assertEquals(uid, ((TextView) detail.findViewById(R.id.tv_uid)).getText().toString());

        // added by its IP, the login needs a password
        detail.findViewById(R.id.tv_ip_add).performClick();
        AddDeviceActivity byIp = next(detail, AddDeviceActivity.class);
        ((EditText) byIp.findViewById(R.id.device_et_dev_name)).setText("Hall");
        ((EditText) byIp.findViewById(R.id.et_pwd)).setText("");
        ((CommonTitleBar) byIp.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        StandIns.idle(0);
        // With the password left empty, saving is refused with the input_pwd toast; that screen is
        // then finished and the id route is taken instead.
        assertEquals(byIp.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());
        byIp.finish();

        detail.findViewById(R.id.bt_id_add).performClick();
        AddDeviceActivity add = next(detail, AddDeviceActivity.class);
        assertEquals(uid, ((EditText) add.findViewById(R.id.et_serial)).getText().toString());
        ((EditText) add.findViewById(R.id.device_et_dev_name)).setText("Hall");
        ((EditText) add.findViewById(R.id.device_et_auth_code)).setText("AUTH33");
        ((CommonTitleBar) add.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        until("bound", () -> accountId.equals(cloud.getDeviceOwner(uid)) && DeviceManager.getDevice(uid) != null);
    }

    private static int position(ListView list, String uid) {
        // Checks for a missing adapter on every pass; returns the first index whose device cid
        // equals uid, or -1 when no row matches.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            DeviceLanSearchInfo info = (DeviceLanSearchInfo) list.getAdapter().getItem(i);
            if (uid.equals(info.getDevice().getCid())) {
                return i;
            }
        }
        return -1;
    }
}
