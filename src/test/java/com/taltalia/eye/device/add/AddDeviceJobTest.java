/*
 * Drives the add-by-id flow under Robolectric: a new account is logged in, and a device with no
 * owner is registered on the CloudServer from StandIns. The test then clicks through
 * AddDeviceByUidActivity and AddDeviceActivity. Each screen is opened with DeviceAddSteps.next
 * from the intent the previous screen built. Asynchronous results are awaited with until, which
 * idles the main looper until its condition holds or the timeout fails the test.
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

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.add.view.AddDeviceActivity;
import com.taltalia.eye.device.add.view.AddDeviceByUidActivity;
import com.taltalia.eye.main.view.MainActivity;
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

/** J11: adding a device by its id and password (AddDeviceByUidActivity, then AddDeviceActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * An empty id is refused on the first screen; the id goes on to the add screen, where a wrong
     * password is refused by the cloud and the right one binds the device to the account.
     */
    @Test
    public void aDeviceAddedByIdAndPasswordIsBoundAndListed() {
        String accountId = login();
        CloudServer cloud = StandIns.cloud();
        String uid = StandIns.unique("CAM");
        // The device has no owner and the auth code AUTH77, which the wrong and the right password
        // below are checked against.
        cloud.addDevice(null, uid, "AUTH77", 1);
        StandIns.camera(uid, "", 1);

        AddDeviceByUidActivity byUid = Robolectric.buildActivity(AddDeviceByUidActivity.class,
                new Intent(StandIns.app(), AddDeviceByUidActivity.class)).setup().get();
        // Next with the id field still empty must show the input prompt as a toast and start no
        // screen.
        byUid.findViewById(R.id.device_bt_next).performClick();
        assertEquals(byUid.getString(R.string.device_input_cloud_id), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(byUid).getNextStartedActivity());

        ((EditText) byUid.findViewById(R.id.device_et_uid)).setText(uid);
        // Idles the main looper for a second so the second tap on Next is not dropped as a repeat.
        pause();
        byUid.findViewById(R.id.device_bt_next).performClick();
        // next checks that the started intent names AddDeviceActivity and builds that screen from
        // it, which is how the uid reaches et_serial.
        AddDeviceActivity add = next(byUid, AddDeviceActivity.class);
        assertEquals(uid, ((EditText) add.findViewById(R.id.et_serial)).getText().toString());

        ((EditText) add.findViewById(R.id.device_et_dev_name)).setText("Porch");
        ((EditText) add.findViewById(R.id.device_et_auth_code)).setText("WRONG1");
        CommonTitleBar titleBar = add.findViewById(R.id.publico_titlebar);
        titleBar.getRightImageButton().performClick();
        // Any toast other than the earlier empty-id prompt counts as the refusal; its text isn't
        // compared.
        until("wrong password refused", () -> ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().equals(byUid.getString(R.string.device_input_cloud_id)));
        // A refused add leaves the device ownerless on the cloud and absent from DeviceManager.
        assertNull(cloud.getDeviceOwner(uid));
        assertNull(DeviceManager.getDevice(uid));

        ((EditText) add.findViewById(R.id.device_et_auth_code)).setText("AUTH77");
        pause();
        titleBar.getRightImageButton().performClick();
        // The binding is proved on both sides: the cloud's owner is this account and DeviceManager
        // holds the device.
        until("bound", () -> accountId.equals(cloud.getDeviceOwner(uid)) && DeviceManager.getDevice(uid) != null);
        // peek leaves the intent queued, so next can still take it.
        until("back to the list", () -> Shadows.shadowOf(add).peekNextStartedActivity() != null);
        next(add, MainActivity.class);
        // The name typed before the refused attempt is the one saved after the successful one.
        assertEquals("Porch", DeviceManager.getDevice(uid).getDeviceName());
    }
}
