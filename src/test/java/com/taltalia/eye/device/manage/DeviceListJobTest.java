package com.taltalia.eye.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.manage.view.DeviceInfoActivity;
import com.taltalia.eye.device.manage.view.fragment.DeviceManageFragment;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

/** J10: the device list (DeviceManageFragment in MainActivity) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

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
     * The list shows the account's devices from the cloud with their channels and online state;
     * a refresh picks up a device bound meanwhile; a rename from the row's details and a delete
     * change the cloud, the list and the database.
     */
    @Test
    public void theListShowsRenamesAndDeletesTheAccountsDevices() {
        StandIns.app();
        CloudServer cloud = StandIns.cloud();
        String account = StandIns.unique("list") + "@example.com";
        String accountId = cloud.addAccount(account, "pw", "nick", 1);
        String gate = StandIns.unique("um");
        String yard = StandIns.unique("um");
        cloud.addDevice(accountId, gate, "AUTH1", 2);
        StandIns.camera(gate, cloud.getDevicePassword(gate), 2);
        assertEquals(0, StandIns.code(l -> UserHelper.getInstance().userLogin(account, "pw", false, l)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchFragment(MainActivity.FRAGMENT_TAG_DEVICE_MANAGE);
        DeviceManageFragment fragment = main.getDeviceManageFragment();
        StandIns.idle(0);
        ListView list = fragment.getView().findViewById(R.id.devlist);
        until("gate listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Device shown = (Device) list.getAdapter().getItem(0);
        assertEquals(gate, shown.getCid());
        assertEquals(2, shown.getChannelList().size());
        until("gate online", () -> shown.getDevOnlineState() == 1);

        cloud.addDevice(accountId, yard, "AUTH2", 1);
        fragment.refresh();
        until("yard listed after refresh", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(yard, ((TextView) row.findViewById(R.id.tv_dev_uid)).getText().toString());

        // a row tap opens the device's details, where its name is changed
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StandIns.idle(0);
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), detail.getComponent().getClassName());
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, detail).setup().get();
        info.findViewById(R.id.device_ll_dev_name).performClick();
        StandIns.idle(0);
        MyDialog2 rename = (MyDialog2) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.my_dialog_edit)).setText("Front gate");
        rename.findViewById(R.id.yes).performClick();
        until("renamed on the cloud", () -> "Front gate".equals(cloud.getDeviceName(gate)));
        until("renamed in the list", () -> "Front gate".equals(DeviceManager.getDevice(gate).getDeviceName()));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        StandIns.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until("gate removed", () -> list.getAdapter().getCount() == 1);
        assertNull(DeviceManager.getDevice(gate));
        assertNull(cloud.getDeviceOwner(gate));
        assertEquals(accountId, cloud.getDeviceOwner(yard));
        for (Device d : AppDatabase.getDeviceAllInfoList()) {
            if (d.getCid().equals(gate)) {
                fail("gate still stored");
            }
        }
        assertNotNull(DeviceManager.getDevice(yard));
    }
}
