/*
 * Tests two rules that device handling rests on. The first puts two saved login devices in
 * DeviceManager's memory list and passes startUpdateDeviceListFromSdk a cloud list holding one of
 * them renamed plus a new one. It then checks the result both in memory and in AppDatabase. The
 * second feeds two QR texts to DeviceHelper.dealQrCodeInfo through one callback that records, in
 * order, whatever it is given.
 */
package com.taltalia.eye.publico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.share.entity.DeviceShareInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the device jobs rest on: merging the cloud's list, reading a device's QR code. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Builds an unsaved device of the login add type with one channel. Callers either save it or
     * pass it on as cloud data.
     */
    private static Device device(String cid, String name) {
        Device device = new Device();
        device.setCid(cid);
        device.setAddType(Device.DEVICE_ADD_TYPE_LOGIN);
        device.setDeviceName(name);
        device.setChannelNum(1);
        device.getChannelList().add(new Channel(device, 1));
        return device;
    }

    /**
     * After a login, the cloud's list wins: a stored device it lists is updated in place, one it
     * no longer lists is deleted, a new one is added and stored.
     */
    @Test
    public void theCloudListIsMergedIntoTheStoredOne() {
        StandIns.app();
        // The login auth mode matches the add type that device(...) gives every device in this
        // test.
        AppVariate.setAuthMode(Device.DEVICE_ADD_TYPE_LOGIN);
        Device kept = device(StandIns.unique("um"), "Old name");
        Device dropped = device(StandIns.unique("um"), "Gone");
        kept.save();
        dropped.save();
        // Clearing first leaves exactly these two objects in memory, so devices from other tests
        // can't change the count checked below.
        DeviceManager.clearDeviceList();
        DeviceManager.getDeviceList().addAll(Arrays.asList(kept, dropped));

        Device added = device(StandIns.unique("um"), "New");
        // The cloud's copy of kept is a new object with the same cid. The assertSame and the name
        // check below show that the merge renames the existing object in place rather than
        // swapping in the cloud's copy.
        List<Device> fromCloud =
                new ArrayList<>(Arrays.asList(device(kept.getCid(), "Renamed"), added));
        DeviceManager.startUpdateDeviceListFromSdk(fromCloud, true);

        // Two means kept plus added, with dropped removed from memory.
        assertEquals(2, DeviceManager.getDeviceList().size());
        assertSame(kept, DeviceManager.getDevice(kept.getCid()));
        assertEquals("Renamed", kept.getDeviceName());
        assertNull(DeviceManager.getDevice(dropped.getCid()));
        assertSame(added, DeviceManager.getDevice(added.getCid()));
        List<String> stored = new ArrayList<>();
        for (Device d : AppDatabase.getDeviceList()) {
            stored.add(d.getCid());
        }
        // Reading AppDatabase shows that the merge also wrote the insert and the delete to
        // storage, not just to the memory list.
        assertTrue(stored.contains(kept.getCid()) && stored.contains(added.getCid()));
        assertFalse(stored.contains(dropped.getCid()));
    }

    /**
     * The text form of a device's QR code is "AP-name uid auth-code type"; a recorder or camera
     * type is accepted, any other is refused as unsupported.
     */
    @Test
    public void theQrCodeTextGivesTheDeviceToBind() {
        StandIns.app();
        // The checks below index found by call order: index 0 for the first text, index 1 for the
        // second. They therefore rely on each callback having run before dealQrCodeInfo returns.
        final List<Object> found = new ArrayList<>();
        DeviceHelper.QrCodeInfoCallBack callBack = new DeviceHelper.QrCodeInfoCallBack() {
            @Override
            public void findDeviceShareInfo(DeviceShareInfo deviceShareInfo) {
                found.add(deviceShareInfo);
            }

            @Override
            public void findDeviceBindInfo(DeviceAddInfo deviceBindInfo) {
                found.add(deviceBindInfo);
            }

            @Override
            public void onFail(int resultCode) {
                found.add(resultCode);
            }
        };
        // Split on spaces, this text gives the name AP_1, the uid um42ab, the auth code code9 and
        // the type MY-NVR-8. The type is expected to be taken as a recorder, which shows as
        // isVsuDevice() being true.
        DeviceHelper.getInstance().dealQrCodeInfo("AP_1 um42ab code9 MY-NVR-8",
                DeviceHelper.SUPPORT_QR_TYPE_ALL, callBack);
        // The same fields with type GADGET, which is neither a recorder nor a camera, so onFail
        // gets QRCODE_ERR_NO_SUPPORT.
        DeviceHelper.getInstance().dealQrCodeInfo("AP_1 um42ab code9 GADGET",
                DeviceHelper.SUPPORT_QR_TYPE_ALL, callBack);

        DeviceAddInfo info = (DeviceAddInfo) found.get(0);
        assertEquals("um42ab", info.getUid());
        assertEquals("code9", info.getAuthCode());
        assertTrue(info.isVsuDevice());
        // The int constant is boxed to an Integer, so equals matches it against the Integer that
        // onFail added to the list.
        assertEquals(DeviceHelper.QRCODE_ERR_NO_SUPPORT, found.get(1));
    }
}
