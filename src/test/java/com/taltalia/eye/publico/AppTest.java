/*
 * Checks under Robolectric that the app started through StandIns is fully set up, and that its
 * database keeps a device together with its channels. The first test checks the App singleton, the
 * cloud address and port, the open DBFlow database, the SDK's init state and the request URL. The
 * second test saves a device with two channels and finds it again by its cid among every stored
 * device. It then checks that the channels read back point to that same stored object.
 */
package com.taltalia.eye.publico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.SdkManager;
import com.taltalia.qvweb.userauth.DownChannelManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J1: the manifest's App starts with the stand-ins; its database keeps devices with channels. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs once before the class's tests. Each test still calls StandIns.app() to get the running
     * App.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void onCreateOpensTheDatabaseAndStartsTheSdkAgainstTheCloudStandIn() {
        App app = StandIns.app();

        assertSame(app, App.getInstance());
        // The cloud settings point at the local address and at the port StandIns opened, so SDK
        // and HTTP calls from the app reach that local server.
        assertEquals("127.0.0.1", AppConfig.QV_SERVER_ADDRESS);
        assertEquals(StandIns.cloudPort(), AppConfig.QV_SERVER_PORT);
        assertEquals(AppDatabase.NAME, FlowManager.getDatabase().getDatabaseName());
        assertNotNull(FlowManager.getDatabase().getWritableDatabase());
        assertTrue(SdkManager.getInstance().isInitState());
        assertEquals(StandIns.cloud().getBaseUrl(),
                DownChannelManager.getInstance().getRequestUrl());
    }

    @Test
    public void aSavedDeviceIsReadBackWithItsChannels() {
        StandIns.app();
        Device device = new Device();
        // A unique cid keeps this row apart from devices that other tests saved in the same
        // database.
        device.setCid(StandIns.unique("um"));
        device.setAddType(AppVariate.getAuthMode());
        device.setDeviceName("Gate");
        device.setChannelNum(2);
        device.getChannelList().add(new Channel(device, 1));
        device.getChannelList().add(new Channel(device, 2));
        assertTrue(device.save());

        Device stored = null;
        // The scan does not stop at a match, so if several rows shared the cid the last one would
        // win; the unique cid keeps it to one.
        for (Device d : AppDatabase.getDeviceAllInfoList()) {
            if (d.getCid().equals(device.getCid())) {
                stored = d;
            }
        }
        assertNotNull(stored);
        assertEquals("Gate", stored.getDeviceName());
        List<Channel> channels = stored.getChannelList();
        assertEquals(2, channels.size());
        // The second channel's name is expected to be the device name, a colon and its channel
        // number, here "Gate:2".
        assertEquals("Gate:2", channels.get(1).getChanName());
        // assertSame shows that each channel read back refers to the very Device object in the
        // list, not to an equal copy.
        assertSame(stored, channels.get(0).getDevice());
    }
}
