/*
 * Checks the lookups the add flows rest on: the device table read through DeviceTypeUtil, QR text
 * parsed by DeviceHelper, and DeviceAddHelper's login and already-added checks. loadTable fills
 * the table before any model lookup, so the QR test calls it first. Callback APIs become direct
 * values through StandIns.result, or through a CountDownLatch in cloudAddAble.
 */
package com.taltalia.eye.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.add.common.DeviceAddHelper;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.entity.DeviceConfigListInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.DeviceTypeUtil;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.publico.entity.QvResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules the add jobs rest on: the device table, the JSON QR form, DeviceAddHelper's checks. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddRulesTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Gets the table through a callback that StandIns.result turns into a QvResult; any code other
     * than 0 fails the test before the table is used.
     */
    private static DeviceConfigListInfo loadTable() {
        QvResult<DeviceConfigListInfo> table = StandIns.result(
                l -> DeviceTypeUtil.getInstance().getDeviceConfigListInfo(true, l));
        assertEquals(0, table.getCode());
        return table.getResult();
    }

    /**
     * assets/config/device_list.json: each model's group gives its model code, its name the
     * category, config_default and config_support the Wi-Fi setup ways; an unknown model has none.
     */
    @Test
    public void theDeviceTableGivesEachModelItsSetupWays() {
        // The app is started first so the table can be read from the app's assets.
        StandIns.app();
        DeviceConfigListInfo table = loadTable();
        assertEquals(1, table.getVersionCode());
        DeviceTypeUtil types = DeviceTypeUtil.getInstance();

        // BOX resolves to model 1 and category 12, with default setup way 2; AP is supported and
        // voice is not.
        DeviceConfigInfo box = types.getDeviceConfigInfo("BOX");
        assertEquals(1, box.getModel());
        assertEquals(12, box.getCategory());
        assertEquals(2, box.getConfigDefault());
        assertTrue(box.getSupport(DeviceConfigInfo.ADD_TYPE_AP));
        assertFalse(box.getSupport(DeviceConfigInfo.ADD_TYPE_VOICE));

        DeviceConfigInfo ipc = types.getDeviceConfigInfo("IPC");
        assertEquals(3, ipc.getModel());
        assertEquals(6, ipc.getCategory());
        assertEquals(-1, ipc.getConfigDefault());

        // A model name missing from the table yields null, not an empty entry.
        assertNull(types.getDeviceConfigInfo("SIM-IPC"));
        assertTrue(types.containsCategory(13));
        assertFalse(types.containsCategory(99));
        // Lookup by category works too: category 11 gives an entry with model 3 and default -1,
        // like IPC's, though IPC's category is 6.
        assertEquals(3, types.getDeviceConfigInfo(11).getModel());
        assertEquals(-1, types.getDeviceConfigInfo(11).getConfigDefault());
    }

    /**
     * The JSON form of a device's QR code: a model in the table takes its entry there; another
     * one is described by the "d" flags; without "u" the text is no device code at all.
     */
    @Test
    public void theJsonQrCodeGivesTheDeviceAndItsSetupWays() {
        StandIns.app();
        loadTable();
        // All three callbacks append to this one list, so found.get(0..3) relies on each
        // dealQrCodeInfo call reporting once, in call order.
        final List<Object> found = new ArrayList<>();
        DeviceHelper.QrCodeInfoCallBack callBack = new DeviceHelper.QrCodeInfoCallBack() {
            @Override
            public void findDeviceShareInfo(DeviceShareInfo info) {
                found.add(info);
            }

            @Override
            public void findDeviceBindInfo(DeviceAddInfo info) {
                found.add(info);
            }

            @Override
            public void onFail(int resultCode) {
                found.add(resultCode);
            }
        };
        DeviceHelper qr = DeviceHelper.getInstance();
        // IPC is in the table, so this code's config entry is taken from there (default -1).
        qr.dealQrCodeInfo("{\"u\":\"um7\",\"c\":\"K1\",\"m\":\"IPC\",\"a\":\"AP7\",\"d\":\"d0\"}",
                DeviceHelper.SUPPORT_QR_TYPE_ALL, callBack);
        // X9 is not in the table, so its entry comes from the d flags; the asserts expect model 3,
        // category 5, default 1, with voice and AP both supported.
        qr.dealQrCodeInfo("{\"u\":\"um8\",\"c\":\"K2\",\"m\":\"X9\",\"d\":\"e1100\"}",
                DeviceHelper.SUPPORT_QR_TYPE_ALL, callBack);
        // This code goes to onFail with QRCODE_ERR_NO_SUPPORT rather than giving a bind info.
        qr.dealQrCodeInfo("{\"u\":\"um9\",\"m\":\"DOOR\",\"d\":\"b1\"}", DeviceHelper.SUPPORT_QR_TYPE_ALL, callBack);
        // With no u key the text is no device code: onFail with QRCODE_ERR_NO_FOUND, here under
        // the bind-only QR type.
        qr.dealQrCodeInfo("{\"c\":\"K3\"}", DeviceHelper.SUPPORT_QR_TYPE_DEVICE_BIND, callBack);

        DeviceAddInfo ipc = (DeviceAddInfo) found.get(0);
        assertEquals("um7", ipc.getUid());
        assertEquals("K1", ipc.getAuthCode());
        assertEquals("AP7", ipc.getApName());
        // The code gives no separate AP password, and the expected AP password is the uid itself.
        assertEquals("um7", ipc.getApPassword());
        assertEquals(-1, ipc.getDeviceConfigInfo().getConfigDefault());

        DeviceConfigInfo x9 = ((DeviceAddInfo) found.get(1)).getDeviceConfigInfo();
        assertEquals(3, x9.getModel());
        assertEquals(5, x9.getCategory());
        assertEquals(1, x9.getConfigDefault());
        assertTrue(x9.getSupport(DeviceConfigInfo.ADD_TYPE_VOICE) && x9.getSupport(DeviceConfigInfo.ADD_TYPE_AP));

        assertEquals(DeviceHelper.QRCODE_ERR_NO_SUPPORT, found.get(2));
        assertEquals(DeviceHelper.QRCODE_ERR_NO_FOUND, found.get(3));
    }

    /**
     * DeviceAddHelper: without a login the add is held back behind a dialog; a device already in
     * the list can't be added again (-1), a new one can (0).
     */
    @Test
    public void addingNeedsALoginAndANewDevice() {
        StandIns.app();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceAddHelper helper = DeviceAddHelper.getInstance();

        // Login status is a global flag in AppVariate; it is set back to true so the checks below
        // run as logged in.
        AppVariate.setIsLoginSuccess(false);
        // While logged out the check returns false and shows a dialog, which must be the latest
        // one and showing.
        assertFalse(helper.checkAccountLoginStatus(activity, 7));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppVariate.setIsLoginSuccess(true);
        assertTrue(helper.checkAccountLoginStatus(activity, 7));

        Device known = new Device();
        known.setCid(StandIns.unique("um"));
        known.setDeviceName("Known");
        known.setChannelNum(1);
        known.getChannelList().add(new Channel(known, 1));
        // The device is put straight into DeviceManager's list, with one channel, so the helper
        // finds it there.
        DeviceManager.getDeviceList().add(known);
        // A uid already in the list gives -1; a new unique uid gives 0.
        assertEquals(-1, cloudAddAble(activity, known.getCid()));
        assertEquals(0, cloudAddAble(activity, StandIns.unique("um")));
    }

    /**
     * Blocks until the helper's callback fires. The code starts at Integer.MIN_VALUE, so a value
     * the callback never set can't pass for 0 or -1.
     */
    private static int cloudAddAble(Activity activity, String uid) {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        DeviceAddHelper.getInstance().checkDeviceCloudAddAble(activity, uid, c -> {
            code.set(c);
            latch.countDown();
        });
        StandIns.await(latch);
        return code.get();
    }
}
