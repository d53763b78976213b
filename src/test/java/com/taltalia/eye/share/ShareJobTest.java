/*
 * Runs two sharing flows between two fresh accounts through the share screens. Each screen is
 * built with Robolectric.buildActivity from the intent its parent started. Because each activity
 * is built on its own, a child's result reaches its parent only through returnResult, and click
 * idles the looper after every tap. Each switch of account is a CameraAccount.login, usually
 * followed by reloadDevices so that DeviceManager holds that account's devices from the cloud.
 */
package com.taltalia.eye.share;

import static com.taltalia.eye.alarm.CameraAccount.until;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.CameraAccount;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.eye.publico.widget.dialog.TipDialog;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.view.DeviceShareConfigActivity;
import com.taltalia.eye.share.view.DeviceShareManageActivity;
import com.taltalia.eye.share.view.FriendsDeviceShareSearchActivity;
import com.taltalia.eye.share.view.ShareAcceptActivity;
import com.taltalia.eye.share.view.ShareMoreActivity;
import com.taltalia.eye.share.view.fragment.FriendAllShareFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24 and J25: sharing a camera between two accounts on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /** The intent the last tapped share row started. */
    private static Intent rowRequest;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void ownerSharesChangesAndCancelsAndTheFriendsListFollows() {
        // The friend account only needs to exist so that the owner's search can find it.
        String friend = CameraAccount.newAccount();
        String owner = CameraAccount.newAccount();
        CameraAccount.login(owner);
        String uid = CameraAccount.bindCamera("Gate", 1).getCid();

        // the device settings' share entry opens the device's shares
        Intent manageIntent = new Intent(StandIns.app(), DeviceShareManageActivity.class).putExtra("dev_uId", uid);
        DeviceShareManageActivity manage = Robolectric.buildActivity(DeviceShareManageActivity.class, manageIntent)
                .setup().get();
        RecyclerView users = manage.findViewById(R.id.share_rv_shared_user_list);
        until("the empty share list", () -> !((SwipeRefreshLayout) manage.findViewById(R.id.share_srl_main)).isRefreshing());
        // An empty list still counts one item, so the count is always the number of shared users
        // plus one.
        assertEquals(1, users.getAdapter().getItemCount()); // the hidden extra row alone

        click(manage.findViewById(R.id.share_bt_add));
        Intent searchRequest = CameraAccount.started(manage, FriendsDeviceShareSearchActivity.class);
        FriendsDeviceShareSearchActivity search = Robolectric.buildActivity(FriendsDeviceShareSearchActivity.class,
                searchRequest).setup().get();
        MyCheckEditView account = search.findViewById(R.id.cev_account);
        // The nobody prefix makes a name the search can't find, which brings up the not-found view
        // before the real account is searched.
        account.getEtInput().setText("nobody" + friend);
        click(account.findViewById(R.id.iv_icon_end));
        until("the not-found invite", () -> search.findViewById(R.id.cl_user_not_find).getVisibility() == View.VISIBLE);
        account.getEtInput().setText(friend);
        click(account.findViewById(R.id.iv_icon_end));
        TextView found = search.findViewById(R.id.tv_account);
        until("the friend found", () -> friend.equals(found.getText().toString()));

        // permissions and time: no alarms, not on Sundays
        click(search.findViewById(R.id.share_iv_share));
        Intent configRequest = CameraAccount.started(search, DeviceShareConfigActivity.class);
        DeviceShareConfigActivity config = Robolectric.buildActivity(DeviceShareConfigActivity.class, configRequest)
                .setup().get();
        // Each tap toggles its button: the alarm permission goes off and Sunday is deselected, as
        // the checks on the friend's device and on the reopened share confirm.
        click(config.findViewById(R.id.ov_alarm));
        click(config.findViewById(R.id.bt_sunday));
        click(config.findViewById(R.id.share_bt_confirm_share));
        until("shared", config::isFinishing);
        // Results go back the way the screens were stacked: the settings to the search screen
        // first, then the search screen to the share list.
        returnResult(config, search, configRequest);
        returnResult(search, manage, searchRequest);
        // Two rows means the friend plus the hidden row.
        until("the friend listed", () -> users.getAdapter().getItemCount() == 2);
        assertEquals(friend, text(users, 0, R.id.share_tv_account));

        // the friend's device list gains the device, without the alarm permission
        CameraAccount.login(friend);
        // Reloading after the login is what fills DeviceManager with the friend's devices,
        // including the shared camera.
        CameraAccount.reloadDevices();
        Device shared = DeviceManager.getDevice(uid);
        assertTrue(shared.isShareDevice());
        assertTrue(shared.getDevicePermissionInfo().allowPlayback());
        assertFalse(shared.getDevicePermissionInfo().allowAlarm());

        // the owner changes the share (alarms on) from its row, reads it back, then cancels it
        CameraAccount.login(owner);
        // Reloaded so that DeviceManager holds the owner's devices again before the share rows are
        // opened.
        CameraAccount.reloadDevices();
        DeviceShareConfigActivity change = openRow(manage, users);
        // The edit screen shows the stored share, so the alarm permission is still off from the
        // first share.
        assertFalse(change.findViewById(R.id.ov_alarm).isSelected());
        click(change.findViewById(R.id.ov_alarm));
        // Clearing old toasts means the wait below can only match the toast from this save.
        ShadowToast.reset();
        click(change.findViewById(R.id.bt_save));
        until("saved", () -> change.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));
        // returnResult requires the child to be finishing, and the wait above only watched for the
        // toast, so the screen is finished here by hand.
        change.finish();
        returnResult(change, manage, rowRequest);

        DeviceShareConfigActivity cancel = openRow(manage, users);
        // Reading the share again shows that the save stored the alarm permission as on and kept
        // the day choices from the first share.
        assertTrue(cancel.findViewById(R.id.ov_alarm).isSelected());
        assertFalse(cancel.findViewById(R.id.bt_sunday).isSelected());
        assertTrue(cancel.findViewById(R.id.bt_monday).isSelected());
        click(cancel.findViewById(R.id.share_bt_cancel_share));
        until("cancelled", cancel::isFinishing);
        returnResult(cancel, manage, rowRequest);
        // Back to the hidden row alone once the cancel has gone through.
        until("nobody listed", () -> users.getAdapter().getItemCount() == 1);

        // and the friend's device list loses it
        CameraAccount.login(friend);
        CameraAccount.reloadDevices();
        // After the cancel, the friend's reloaded list no longer has the device.
        assertNull(DeviceManager.getDevice(uid));
    }

    @Test
    public void aShareLinkIsAcceptedOnceByTheFriendAndListedThere() {
        String friend = CameraAccount.newAccount();
        CameraAccount.login(CameraAccount.newAccount());
        Device gate = CameraAccount.bindCamera("Gate", 1);

        // the share search screen's "more" entry makes the share's QR code and link
        FriendsDeviceShareSearchActivity search = Robolectric.buildActivity(FriendsDeviceShareSearchActivity.class,
                new Intent(StandIns.app(), FriendsDeviceShareSearchActivity.class).putExtra("dev_uId", gate.getCid()))
                .setup().get();
        click(search.findViewById(R.id.tv_more_share));
        // Waits until the screen has started its next activity, which it does only once the
        // invitation code has been made.
        until("the invitation code", () -> shadowOf(search).peekNextStartedActivity() != null);
        ShareMoreActivity more = CameraAccount.next(search, ShareMoreActivity.class);
        assertTrue(((ImageView) more.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        // The expected text is the English string, so this check depends on the default locale's
        // resources.
        assertEquals("The link is valid for 30 minutes", ((TextView) more.findViewById(R.id.tv_code_desc)).getText().toString());
        click(more.findViewById(R.id.bt_share_link));
        Intent chooser = shadowOf(more).getNextStartedActivity();
        // The share button starts a chooser. The link is the EXTRA_TEXT of the intent wrapped
        // inside the chooser's EXTRA_INTENT.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.contains("DeviceId=" + gate.getCid()) && link.contains("From=MsgInvite"));

        // the friend copies the link and opens the app: the main screen offers the share
        CameraAccount.login(friend);
        ClipboardManager clipboard = (ClipboardManager) StandIns.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link goes on the clipboard before MainActivity is built, so that its setup finds it
        // and starts ShareAcceptActivity.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, link));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent acceptIntent = CameraAccount.started(main, ShareAcceptActivity.class);
        ShareAcceptActivity accept = Robolectric.buildActivity(ShareAcceptActivity.class, acceptIntent).setup().get();
        assertEquals(gate.getCid(), ((TextView) accept.findViewById(R.id.tv_uid)).getText().toString());
        click(accept.findViewById(R.id.bt_accept));
        until("accepted", accept::isFinishing);
        assertEquals(accept.getString(R.string.key_share_accept_success), ShadowToast.getTextOfLatestToast());

        // the friend's "shared with me" tab lists the device
        main.switchFragment(MainActivity.FRAGMENT_TAG_DEVICE_SHARE_MANAGE);
        StandIns.idle(0);
        // The share tab holds FriendAllShareFragment children, and the one whose isManager
        // argument is false lists devices shared by others. If none matched, fromOthers would stay
        // null and refresh() would throw.
        FriendAllShareFragment fromOthers = null;
        for (Fragment f : main.getDeviceShareManageFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof FriendAllShareFragment && !f.getArguments().getBoolean("isManager")) {
                fromOthers = (FriendAllShareFragment) f;
            }
        }
        // Refreshed by hand so that the list is loaded after the accept.
        fromOthers.refresh();
        RecyclerView rows = fromOthers.getView().findViewById(R.id.rv_list);
        until("the shared device listed", () -> rows.getAdapter().getItemCount() == 1);
        // In this list the row's tv_account view shows the device name.
        assertEquals(DeviceManager.getDevice(gate.getCid()).getDeviceName(), text(rows, 0, R.id.tv_account));

        // the same link again is refused as used, a made-up code as unknown
        assertRefused(acceptIntent, R.string.key_share_accept_used_hint);
        // The regex replaces the InviteCode value, up to the next & or the end, with NOPE.
        // getShareInfo then parses the changed link into a share that has an unknown code.
        DeviceShareInfo unknown = DeviceHelper.getShareInfo(link.replaceAll("InviteCode=[^&]*", "InviteCode=NOPE"));
        assertRefused(new Intent(StandIns.app(), ShareAcceptActivity.class).putExtra(DeviceShareInfo.NAME, unknown),
                R.string.key_share_accept_fail_hint);
    }

    /**
     * Opens an accept screen for the intent, taps accept and waits for a TipDialog. It then checks
     * that the message begins with the given hint and that the screen stays open. The dialog is
     * dismissed before the caller goes on.
     */
    private static void assertRefused(Intent intent, int hint) {
        ShareAcceptActivity accept = Robolectric.buildActivity(ShareAcceptActivity.class, intent).setup().get();
        click(accept.findViewById(R.id.bt_accept));
        until("refused", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        // Only the start of the message is checked, so any text after the hint doesn't matter.
        assertTrue(message, message.startsWith(accept.getString(hint)));
        assertFalse(accept.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps the first shared user's row and opens the share settings it starts. */
    private static DeviceShareConfigActivity openRow(DeviceShareManageActivity manage, RecyclerView users) {
        SwipeRefreshLayout refresh = manage.findViewById(R.id.share_srl_main);
        // Waits for the refresh to end and for the single shared user to be listed next to the
        // hidden row.
        until("a shared user listed", () -> !refresh.isRefreshing() && users.getAdapter().getItemCount() == 2);
        // The row is created with view type 0 and bound at position 0 without any layout, so the
        // first shared user's row is assumed to be of type 0.
        RecyclerView.ViewHolder row = users.getAdapter().createViewHolder(users, 0);
        users.getAdapter().bindViewHolder(row, 0);
        click(row.itemView);
        StandIns.idle(0);
        // Kept in rowRequest so that the test can pass this same request to returnResult when the
        // settings screen closes.
        rowRequest = CameraAccount.started(manage, DeviceShareConfigActivity.class);
        // The extra falls back to 0 if it is missing, so a row that started the screen in any
        // other mode fails here.
        assertEquals(DeviceShareConfigActivity.MODE_EDIT, rowRequest.getIntExtra("mode", 0));
        return Robolectric.buildActivity(DeviceShareConfigActivity.class, rowRequest).setup().get();
    }

    /** A tap; the looper then runs, as ButterKnife's click handlers take one tap per frame. */
    static void click(View view) {
        // Runs the view's click listener at once, as a tap would.
        view.performClick();
        StandIns.idle(0);
    }

    /** The text of a view in the recycler's row at the position, as its adapter binds it. */
    private static String text(RecyclerView list, int position, int id) {
        // Creating a holder of the row's own type and binding it reads the adapter's data without
        // the RecyclerView having to lay out its children.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Hands the result the finished child set back to the parent that started it. */
    static void returnResult(Activity child, Activity parent, Intent request) {
        // Idling first lets the child's queued finish and result calls run before they are
        // checked.
        StandIns.idle(0);
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        // Passes the child's result code and data to the parent under the request that started the
        // child, as Android would.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Lets the parent's result handling run, including any reload it starts.
        StandIns.idle(0);
    }
}
