/*
 * Runs the import of an HS platform account's devices through DevImportLoginActivity,
 * SelectImportDeviceActivity and ImportDeviceResultActivity. It then checks the result in
 * MainActivity and the preview tab. The CloudServer is seeded with an HS account holding four
 * devices: one is already owned by another account, and one has no channels. Only Shop and Office
 * get cameras marked as HS devices, and only those two are later checked online and played.
 * Screens are chained with DeviceAddSteps.next, and the preview helpers are borrowed from
 * PreviewJobTest.
 */
package com.taltalia.eye.device.add;

import static com.taltalia.eye.device.add.DeviceAddSteps.login;
import static com.taltalia.eye.device.add.DeviceAddSteps.next;
import static com.taltalia.eye.device.add.DeviceAddSteps.pause;
import static com.taltalia.eye.device.add.DeviceAddSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.add.view.DevImportLoginActivity;
import com.taltalia.eye.device.add.view.ImportDeviceResultActivity;
import com.taltalia.eye.device.add.view.SelectImportDeviceActivity;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.preview.PreviewJobTest;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/** J13: importing the devices of an account of the compatible (HS) platform. */
@RunWith(RobolectricTestRunner.class)
public class ImportDevicesJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * A wrong password for the other account is refused; with the right one its devices are
     * listed and imported, one without channels among them: three are bound to this account, one
     * that another account holds fails,
     * and the result screen says so. The imported devices are listed online with their own
     * channels, and they play.
     */
    @Test
    public void theOtherAccountsDevicesAreImported() {
        // This account is the one the imports are bound to; its id is compared with the cloud's
        // owners below.
        String accountId = login();
        CloudServer cloud = StandIns.cloud();
        String hsUser = StandIns.unique("hs");
        String shop = StandIns.unique("CAM");
        String office = StandIns.unique("CAM");
        String taken = StandIns.unique("CAM");
        cloud.addHsAccount(hsUser, "hspw");
        // Shop is given 2 and Office 1, the channel counts asserted once the devices are listed.
        cloud.addHsDevice(hsUser, shop, "Shop", 2, "admin", "dev1");
        cloud.addHsDevice(hsUser, office, "Office", 1, "admin", "dev2");
        cloud.addHsDevice(hsUser, taken, "Stock", 1, "admin", "dev3");
        // a device with no channels on that platform is listed too
        cloud.addHsDevice(hsUser, StandIns.unique("CAM"), "Hall", 0, "admin", "dev4");
        // Only these two devices get cameras set as HS devices, so only they can come online and
        // play.
        StandIns.camera(shop, "dev1", 2).setHsDevice(true);
        StandIns.camera(office, "dev2", 1).setHsDevice(true);
        String otherId = cloud.addAccount(StandIns.unique("other"), "pw", "o", 1);
        // taken is bound to another account beforehand, so its import must fail and leave that
        // owner in place.
        cloud.addDevice(otherId, taken, "AUTH", 1);

        DevImportLoginActivity loginScreen = Robolectric.buildActivity(DevImportLoginActivity.class,
                new Intent(StandIns.app(), DevImportLoginActivity.class)).setup().get();
        ((EditText) loginScreen.findViewById(R.id.device_et_username)).setText(hsUser);
        ((EditText) loginScreen.findViewById(R.id.device_et_password)).setText("wrong");
        loginScreen.findViewById(R.id.device_bt_import).performClick();
        // The expected toast is the app's own message for this error code, taken from
        // QvSdkErrorUtil.
        String refused = QvSdkErrorUtil.getMsgByErrorCode(100100003);
        until("wrong password refused", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the queue alone; null shows the wrong password opened no screen.
        assertNull(Shadows.shadowOf(loginScreen).peekNextStartedActivity());

        ((EditText) loginScreen.findViewById(R.id.device_et_password)).setText("hspw");
        // Lets a second pass so the second tap on the import button isn't dropped as a repeat.
        pause();
        loginScreen.findViewById(R.id.device_bt_import).performClick();
        until("devices listed", () -> Shadows.shadowOf(loginScreen).peekNextStartedActivity() != null);
        SelectImportDeviceActivity select = next(loginScreen, SelectImportDeviceActivity.class);
        assertEquals(hsUser, ((TextView) select.findViewById(R.id.device_tv_account_name)).getText().toString());
        // All four HS devices are listed, including the one without channels and the one another
        // account holds.
        assertEquals(4, ((ListView) select.findViewById(R.id.device_lv_import_dev_list)).getAdapter().getCount());

        select.findViewById(R.id.device_bt_import).performClick();
        until("imported", () -> Shadows.shadowOf(select).peekNextStartedActivity() != null);
        ImportDeviceResultActivity result = next(select, ImportDeviceResultActivity.class);
        // The result line is formatted with "3" imported and "1" failed, as strings: Shop, Office
        // and Hall bind, and taken fails.
        assertEquals(result.getString(R.string.device_import_result, "3", "1"),
                ((TextView) result.findViewById(R.id.device_tv_import_result)).getText().toString());
        assertEquals(accountId, cloud.getDeviceOwner(shop));
        assertEquals(accountId, cloud.getDeviceOwner(office));
        // The failed import leaves the other account as owner.
        assertEquals(otherId, cloud.getDeviceOwner(taken));

        // MainActivity is built and switched to the device-manage tab; the imports are then
        // awaited in DeviceManager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchFragment(MainActivity.FRAGMENT_TAG_DEVICE_MANAGE);
        until("both listed", () -> DeviceManager.getDevice(shop) != null && DeviceManager.getDevice(office) != null);
        for (String uid : new String[]{shop, office}) {
            Device shown = DeviceManager.getDevice(uid);
            // Each device must reach online state 1; then Shop must hold 2 channels and Office 1.
            until(uid + " online", () -> shown.getDevOnlineState() == 1);
            assertEquals(uid.equals(shop) ? 2 : 1, shown.getChannelList().size());
        }
        PreviewFragmentQv preview = PreviewJobTest.previewTab(main, "Shop", "Office");
        PreviewJobTest.playDevice(preview, "Shop");
        // Both of Shop's channels must be playing, counted by PreviewJobTest.playing.
        PreviewJobTest.until("Shop's channels playing", () -> PreviewJobTest.playing(preview) == 2);
    }
}
