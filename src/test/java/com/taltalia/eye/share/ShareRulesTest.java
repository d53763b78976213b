/*
 * Checks three share rules under Robolectric. The first is how DeviceShareInfo parses, orders and
 * parcels its comma-separated permission codes. The second is how ShareHelper turns share state
 * codes into strings and colours and refuses LAN devices. The third is how
 * DeviceShareManager.checkShareInfo treats a share link found on the clipboard: it starts nothing,
 * shows a toast and overwrites the clip, or starts ShareAcceptActivity carrying a parcelled
 * DeviceShareInfo.
 */
package com.taltalia.eye.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.CameraAccount;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.helper.ShareHelper;
import com.taltalia.eye.share.manager.DeviceShareManager;
import com.taltalia.eye.share.view.ShareAcceptActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share rules: permission bits, share states, and which copied share codes are offered. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    /**
     * BeforeClass runs once for the whole class, so every test shares the app and login state that
     * StandIns.start sets up.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void permissionBitsMatchWholeCodesInAFixedOrderAndSurviveAParcel() {
        DeviceShareInfo info = new DeviceShareInfo();
        // Entries are trimmed and matched only as whole codes, so one of these two entries grants
        // unlock while neither equals preview's code.
        info.setPowers(" 1001 , 10");
        assertTrue(info.getPermissionUnlock());
        assertFalse(info.getPermissionPreview()); // "1001" and "10" are not "1"
        // getPowers lists the set bits in ascending order, whatever order setPowers received them
        // in.
        info.setPowers("4,3,1");
        assertEquals("1,3,4", info.getPowers());
        // Setting the full list does not raise the all-permission flag: getPowers still reports
        // only the individual bits it knows.
        info.setPowers("0,1,2,3,4,5,9999");
        assertEquals("1,3,4", info.getPowers()); // "all" grants only the known bits here
        // Clearing playback drops "3" from "1,3,4", so playback is bit 3.
        info.setPermissionPlayback(false);
        assertEquals("1,4", info.getPowers());
        // With the flag raised, getPowers returns the full list in place of the individual bits.
        info.setAllPermission(true);
        assertEquals("0,1,2,3,4,5,9999", info.getPowers());

        // Lowering the flag falls back to the individual bits, still 1 and 4, which the parcel
        // round trip below confirms.
        info.setAllPermission(false);
        info.setShareCode("CODE");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0, or createFromParcel would start reading at the
        // end of the written data.
        parcel.setDataPosition(0);
        DeviceShareInfo back = DeviceShareInfo.CREATOR.createFromParcel(parcel);
        assertEquals("1,4", back.getPowers());
        assertEquals("CODE", back.getShareCode());
    }

    @Test
    public void shareStatesReadAsWaitingAcceptedOrIgnoredAndLanDevicesCannotBeShared() {
        // getShareStatusStr and getSharedStatusStr map the same code differently: 2 reads as
        // waiting in the first and ignored in the second.
        App app = StandIns.app();
        String waiting = app.getString(R.string.share_wait_accept);
        assertEquals(waiting, ShareHelper.getShareStatusStr(0));
        assertEquals(waiting, ShareHelper.getShareStatusStr(2));
        assertEquals(app.getString(R.string.share_accepted), ShareHelper.getShareStatusStr(1));
        assertEquals(app.getString(R.string.share_ignored), ShareHelper.getSharedStatusStr(2));
        assertEquals(R.color.white, ShareHelper.getShareStatusColor(2));
        assertEquals(R.color.green_select, ShareHelper.getSharedStatusColor(1));

        // A device whose add type is LAN is refused by isCanShare, whatever else it holds.
        Device lan = new Device();
        lan.setAddType(Device.DEVICE_ADD_TYPE_LAN);
        assertFalse(ShareHelper.isCanShare(lan));
    }

    @Test
    public void aCopiedShareCodeIsOfferedOnlyForAnotherAccountsDeviceInTheSameLoginMode() {
        App app = StandIns.app();
        String me = CameraAccount.login(CameraAccount.newAccount());
        // The activity is driven through its lifecycle so that checkShareInfo can start activities
        // from it, which shadowOf then records.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get(); // the screen that checks on resume
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The template takes the owner id and the device id. InviteCode becomes the share code and
        // DeviceId becomes the uid of the DeviceShareInfo that is offered.
        String link = "http://127.0.0.1/share/invite?InviteCode=C1&OwnerId=%s&OemId=C0041&DeviceId=%s&From=MsgInvite";

        // The owner is the logged-in account itself, so nothing is started.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, String.format(link, me, "CAMX")));
        DeviceShareManager.getInstance().checkShareInfo(main); // my own code: not offered, left alone
        assertNull(shadowOf(main).getNextStartedActivity());

        // The trailing invite_nologin marks a link for the other login mode. While logged in, it
        // gives a toast and the clip is replaced by a single space, so the same link is not
        // checked again.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, String.format(link, "someone", "CAMX") + "&invite_nologin"));
        DeviceShareManager.getInstance().checkShareInfo(main); // a no-login share while logged in
        assertEquals(app.getString(R.string.key_share_not_support_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(" ", clipboard.getPrimaryClip().getItemAt(0).getText().toString()); // used up

        // Another owner in the same mode: ShareAcceptActivity starts with a DeviceShareInfo under
        // DeviceShareInfo.NAME.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, String.format(link, "someone", "CAMX")));
        DeviceShareManager.getInstance().checkShareInfo(main);
        Intent offered = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareAcceptActivity.class.getName(), offered.getComponent().getClassName());
        DeviceShareInfo info = offered.getParcelableExtra(DeviceShareInfo.NAME);
        assertEquals("CAMX", info.getUid());
        assertEquals("C1", info.getShareCode());
    }
}
