/*
 * Drives the device list in MainActivity end to end under Robolectric, against the cloud and
 * camera servers that StandIns provides. The single test adds two devices through the add screens
 * with add, opens the device management fragment and waits with until for rows and online states.
 * It then renames a device through DeviceInfoActivity and deletes it through the list's long-click
 * dialog, checking the cloud, DeviceManager and AppDatabase after each step. until and position
 * both rely on the main looper being advanced between UI actions, which until does by calling
 * StandIns.idle.
 */
package com.taltalia.eye.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.add.view.AddDeviceActivity;
import com.taltalia.eye.device.add.view.AddDeviceByUidActivity;
import com.taltalia.eye.device.manage.view.DeviceInfoActivity;
import com.taltalia.eye.device.manage.view.fragment.DeviceManageFragment;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.preview.PreviewJobTest;
import com.taltalia.eye.preview.view.fragment.PreviewFragmentQv;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

/** J10: the device list (DeviceManageFragment in MainActivity) against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobTest {

    /**
     * Runs once before any test in the class, so whatever StandIns.start sets up is shared by all
     * tests here.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Polls the condition and idles 20 ms between checks. Once StandIns.TIMEOUT_MS has passed, it
     * fails with the given label. The deadline is only checked after a false result, so a
     * condition that is already true returns at once without idling.
     */
    static void until(String what, BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            StandIns.idle(20);
        }
    }

    /**
     * In no-login mode the list shows a camera bound to the mode's account and an HS device added
     * by its id, user and password, each with its channels and online state, and the HS device's
     * channels play; a refresh picks up a device bound meanwhile; a rename from the row's details
     * and a delete change the cloud, the list and the database.
     */
    @Test
    public void theNoLoginListShowsRenamesAndDeletesItsDevices() {
        StandIns.app();
        CloudServer cloud = StandIns.cloud();
        // noLoginInit answers through a listener, and StandIns.code hands back its code. The test
        // requires 0 before adding anything, because the devices below are added in this mode.
        assertEquals(0, StandIns.code(l -> UserHelper.getInstance().noLoginInit(false, l)));
        String gate = StandIns.unique("CAM");
        String yard = StandIns.unique("CAM");
        String shop = StandIns.unique("um");
        // gate is put on the cloud with a null first argument, unlike yard later, which gets
        // accountId. Its camera uses the password the cloud assigned, read back with
        // getDevicePassword.
        cloud.addDevice(null, gate, "AUTH1", 2);
        StandIns.camera(gate, cloud.getDevicePassword(gate), 2);
        // shop exists only as a camera flagged as HS with password hspw. It is never put on the
        // cloud, so the add flow takes its password instead of an auth code.
        StandIns.camera(shop, "hspw", 2).setHsDevice(true);
        // The two adds differ only in which field gets the code: the auth-code field for gate, the
        // password field for shop.
        add(gate, "Gate", R.id.device_et_auth_code, "AUTH1");
        add(shop, "Shop", R.id.et_pwd, "hspw");
        // Once gate is added, the cloud records its owner. That id is reused below to bind yard
        // directly on the cloud.
        String accountId = cloud.getDeviceOwner(gate);

        // setup() takes MainActivity through create, start and resume. The fragment is then
        // switched in, and idle(0) lets its view be built before the list view is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchFragment(MainActivity.FRAGMENT_TAG_DEVICE_MANAGE);
        DeviceManageFragment fragment = main.getDeviceManageFragment();
        StandIns.idle(0);
        ListView list = fragment.getView().findViewById(R.id.devlist);
        // The adapter may not exist yet at the first check, so null is tested before the count.
        // The 2 rows are gate and shop.
        until("gate and Shop listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (String uid : new String[]{gate, shop}) {
            Device shown = DeviceManager.getDevice(uid);
            // Each device must carry the 2 channels its camera was given. The online state 1 is
            // polled because it arrives after the list is shown.
            assertEquals(2, shown.getChannelList().size());
            until(uid + " online", () -> shown.getDevOnlineState() == 1);
        }
        // Shop, added by password, is played from the preview tab until both its channels play.
        // The device tab is switched back in so the refresh below acts on it.
        PreviewFragmentQv preview = PreviewJobTest.previewTab(main, "Shop");
        PreviewJobTest.playDevice(preview, "Shop");
        PreviewJobTest.until("Shop's channels playing", () -> PreviewJobTest.playing(preview) == 2);
        main.switchFragment(MainActivity.FRAGMENT_TAG_DEVICE_MANAGE);

        // yard is bound to the same account on the cloud alone. Only the explicit refresh makes
        // the list grow from 2 to 3 rows.
        cloud.addDevice(accountId, yard, "AUTH2", 1);
        fragment.refresh();
        until("yard listed after refresh", () -> list.getAdapter().getCount() == 3);
        // Rows are found by cid, so the test does not depend on the order of the rows.
        int position = position(list, gate);

        // a row tap opens the device's details, where its name is changed
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // The item click starts DeviceInfoActivity through an intent, which Robolectric records.
        // The intent is therefore read from main's shadow and the activity is built from it by
        // hand.
        StandIns.idle(0);
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), detail.getComponent().getClassName());
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, detail).setup().get();
        info.findViewById(R.id.device_ll_dev_name).performClick();
        StandIns.idle(0);
        // Clicking the name row shows a MyDialog2; its edit field takes the new name and its yes
        // button submits it.
        MyDialog2 rename = (MyDialog2) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.my_dialog_edit)).setText("Front gate");
        rename.findViewById(R.id.yes).performClick();
        // The rename is checked first on the cloud, then in the DeviceManager entry the list reads
        // from.
        until("renamed on the cloud", () -> "Front gate".equals(cloud.getDeviceName(gate)));
        until("renamed in the list", () -> "Front gate".equals(DeviceManager.getDevice(gate).getDeviceName()));

        // The long-click listener is called directly with a null view. The position is looked up
        // again, so it does not depend on gate's row staying where it was.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, gate), 0);
        StandIns.idle(0);
        // The latest dialog is the delete confirmation, and its yes button starts the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Removal is checked in the list (3 rows back to 2), in DeviceManager, on the cloud (gate
        // has no owner) and in every stored device. yard keeps its owner, and yard and shop stay
        // in DeviceManager.
        until("gate removed", () -> list.getAdapter().getCount() == 2);
        assertNull(DeviceManager.getDevice(gate));
        assertNull(cloud.getDeviceOwner(gate));
        assertEquals(accountId, cloud.getDeviceOwner(yard));
        for (Device d : AppDatabase.getDeviceAllInfoList()) {
            if (d.getCid().equals(gate)) {
                fail("gate still stored");
            }
        }
        assertNotNull(DeviceManager.getDevice(yard));
        assertNotNull(DeviceManager.getDevice(shop));
    }

    /** Adds a device by its id on the add screens, with its auth code or (HS) its password. */
    private static void add(String uid, String name, int codeField, String code) {
        // Idling a full second before each add puts any earlier tap outside that window, so the
        // Next click below is not dropped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screens drop a tap within 0.8 s
        AddDeviceByUidActivity byUid = Robolectric.buildActivity(AddDeviceByUidActivity.class,
                new Intent(StandIns.app(), AddDeviceByUidActivity.class)).setup().get();
        ((EditText) byUid.findViewById(R.id.device_et_uid)).setText(uid);
        // Next starts AddDeviceActivity. Its intent is read from byUid's shadow, because
        // Robolectric records started activities rather than running them.
        byUid.findViewById(R.id.device_bt_next).performClick();
        StandIns.idle(0);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class,
                Shadows.shadowOf(byUid).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.device_et_dev_name)).setText(name);
        ((EditText) add.findViewById(codeField)).setText(code);
        ((CommonTitleBar) add.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        // The title bar's right button submits the add. Success is judged only by
        // DeviceManager.getDevice turning non-null for the uid, so a failed add shows up as a
        // timeout.
        until(name + " added", () -> DeviceManager.getDevice(uid) != null);
    }

    /**
     * Scans from row 0 and returns the first row whose cid equals uid. The uid is expected to be
     * listed.
     */
    private static int position(ListView list, String uid) {
        int position = 0;
        while (!((Device) list.getAdapter().getItem(position)).getCid().equals(uid)) {
            position++;
        }
        return position;
    }
}
