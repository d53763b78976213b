/*
 * Two Robolectric tests of the alarm features, run against the cloud, simulated cameras and the
 * app's main screen. The first binds two cameras, adds three alarms on the cloud and a recording
 * on one camera, then walks the alarm tab. It filters by device and type through the filter,
 * channel and type screens, opens the recording from an alarm's detail and checks that the read
 * state comes back from the cloud. It then deletes one alarm, adds an alarm from an HS device and
 * deletes all of them. The second test flips a channel's push switch and first event subscription,
 * then opens the settings screen again to read them back. Every wait goes through
 * CameraAccount.until, which idles the looper until a condition holds or fails the test at
 * StandIns.TIMEOUT_MS.
 */
package com.taltalia.eye.alarm;

import static com.taltalia.eye.alarm.CameraAccount.until;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.view.AlarmSettingDetailActivity;
import com.taltalia.eye.alarm.view.SelectAlarmMsgFilterActivity;
import com.taltalia.eye.alarm.view.SelectAlarmTypeActivity;
import com.taltalia.eye.alarm.view.fragment.AlarmMsgListFragment;
import com.taltalia.eye.device.manage.view.SelectAlarmMsgChannelActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.playback.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAddParam;

import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.sim.SimCameraRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.stream.IntStream;

/** J19 and J20: the alarm tab's messages and a channel's alarm settings. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobTest {

    /**
     * Runs once before the tests of this class.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void alarmTabListsFiltersReadsDeletesAndOpensTheRecording() {
        CameraAccount.login(CameraAccount.newAccount());
        Device gate = CameraAccount.bindCamera("Gate", 1);
        Device yard = CameraAccount.bindCamera("Yard", 1);
        // The last argument is the event type, read back later as getEvent: Gate gets types 2 and
        // 3 and Yard gets 2. A filter on Gate and type 2 should therefore leave exactly one alarm.
        StandIns.cloud().addAlarm(gate.getCid(), 0, 2);
        StandIns.cloud().addAlarm(gate.getCid(), 0, 3);
        StandIns.cloud().addAlarm(yard.getCid(), 0, 2);

        // the gate's camera recorded from 20 minutes before the alarms on
        long now = System.currentTimeMillis();
        // The recording runs from 20 minutes before now to 10 minutes after, that is from now -
        // 1,200,000 ms to now + 600,000 ms. The point one minute before the alarm lies inside it.
        SimCameraRegistry.find(gate.getCid()).addRecording(1, 1, 2, now - 20 * 60000, now + 10 * 60000);

        MainActivity main = Screens.launchMain(StandIns.app());
        main.switchFragment(MainActivity.FRAGMENT_TAG_ALARM);
        AlarmMsgListFragment tab = main.getAlarmMsgListFragment();
        // Lets the tab's pending work start before its list view is looked up.
        StandIns.idle(0);
        ListView list = tab.getView().findViewById(R.id.lv_alarm);
        // The list fills asynchronously, so the adapter may still be null at first.
        until("three alarms listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // filter: device Gate (channel picker), type motion (type screen), the default three days
        tab.getView().findViewById(R.id.iv_search).performClick();
        SelectAlarmMsgFilterActivity filter = Screens.openForResult(main, SelectAlarmMsgFilterActivity.class);
        filter.findViewById(R.id.rl_channel).performClick();
        SelectAlarmMsgChannelActivity channels = Screens.openForResult(filter, SelectAlarmMsgChannelActivity.class);
        ExpandableListView groups = channels.findViewById(R.id.device_elv_channel_list);
        until("devices to pick", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        // The picker's group order is not assumed: each of the two groups is checked for Gate's
        // cid, and the matching group row is clicked through its flat list position.
        for (int g = 0; g < 2; g++) {
            if (((Group) groups.getExpandableListAdapter().getGroup(g)).getDevice().getCid().equals(gate.getCid())) {
                groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            }
        }
        Screens.finishTo(channels, filter);
        assertEquals("Gate", ((TextView) filter.findViewById(R.id.tv_channel_name)).getText().toString());

        filter.findViewById(R.id.rl_channel_type).performClick();
        SelectAlarmTypeActivity types = Screens.openForResult(filter, SelectAlarmTypeActivity.class);
        // The type screen opens with all types selected; this header click clears them, so the
        // next click selects motion alone.
        types.findViewById(R.id.cl_background).performClick(); // all selected: the header clears all
        RecyclerView typeRows = types.findViewById(R.id.rv_list);
        // A holder for row 0 is created and bound directly on the adapter to get a clickable first
        // row.
        RecyclerView.ViewHolder first = typeRows.getAdapter().createViewHolder(typeRows, 0);
        typeRows.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.cl_background).performClick(); // the first type, motion (2)
        // The title bar's right button confirms the type choice.
        types.mTitlebar.getRightImageButton().performClick();
        Screens.finishTo(types, filter);

        filter.findViewById(R.id.alarm_bt_search).performClick();
        Screens.finishTo(filter, main);
        until("Gate's motion alarm alone", () -> list.getAdapter().getCount() == 1);
        AlarmInfo motion = (AlarmInfo) list.getAdapter().getItem(0);
        assertEquals(gate.getCid(), motion.getDevId());
        assertEquals(2, motion.getEvent());
        // A message state of 0 means unread; after the read below, the test waits for state 1.
        assertEquals(0, motion.getMsgState());

        // read: the row's select icon marks it read and opens its detail; playback opens there
        View row = list.getAdapter().getView(0, null, list);
        // Tapping the row's select icon marks the alarm read and opens its detail dialog, whose
        // playback entry switches to the playback fragment.
        row.findViewById(R.id.img_item_alarm_select).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.tv_dialog_alarm_playBackFrg).performClick();
        StandIns.idle(0);
        // Of the fragments, the last visible PlaybackFragmentQv found is taken as the one just
        // opened.
        PlaybackFragmentQv playback = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaybackFragmentQv && f.isVisible()) {
                playback = (PlaybackFragmentQv) f;
            }
        }
        // the recording is searched for from a minute before the alarm, on the alarm's channel
        String minuteBefore = QvTimeUtils.date2String(new Date(QvTimeUtils.string2Milliseconds(motion.getTime()) - 60000));
        assertEquals(minuteBefore, playback.getVideoPlayer().getSearchParamList().get(0).getStartTime());
        assertEquals(gate.getCid(), playback.getVideoPlayer().getChannelMap().get(0).getCid());
        // and it plays from there, not from the recording's start
        PlaybackFragmentQv shown = playback;
        until("the alarm's recording playing", () -> shown.getVideoPlayer().getQvPcMap().get(0) != null
                && shown.getVideoPlayer().getQvPcMap().get(0).getPlayerState() == QvPlayerCore.STATE_PLAYING);
        // The 5000 ms tolerance allows playback to have moved on a few seconds past the search
        // start.
        assertEquals(QvTimeUtils.string2Milliseconds(minuteBefore),
                playback.getVideoPlayer().getQvPcMap().get(0).getCurrentPlayTime().parseTime(), 5000);

        // a refresh reads the read state back from the cloud; a long press deletes there
        main.switchFragment(MainActivity.FRAGMENT_TAG_ALARM);
        // Switching back to the tab reloads the list; the motion alarm's state of 1 can only come
        // from the cloud's record of the read.
        until("all three again, the motion alarm read", () -> list.getAdapter().getCount() == 3
                && find(list.getAdapter(), motion.getId()).getMsgState() == 1);
        // After the reload the list order is not assumed, so the motion alarm's position is looked
        // up by id.
        int position = 0;
        while (!((AlarmInfo) list.getAdapter().getItem(position)).getId().equals(motion.getId())) {
            position++;
        }
        // The long-click listener is called directly with a null view; the delete is then
        // confirmed in the dialog it shows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until("the motion alarm gone", () -> list.getAdapter().getCount() == 2);
        // Switching away and back reloads the tab, so the count after idling reflects what the
        // cloud still holds rather than the local list.
        main.switchFragment(MainActivity.FRAGMENT_TAG_DEVICE_MANAGE);
        main.switchFragment(MainActivity.FRAGMENT_TAG_ALARM);
        StandIns.idle(300);
        until("still two after a refresh", () -> list.getAdapter().getCount() == 2
                && find(list.getAdapter(), motion.getId()) == null);

        // an HS device's alarm comes from the compatible (HS) platform
        String shop = StandIns.unique("um");
        // The simulated camera is flagged as an HS device before it is added with the CloudHs
        // parameters.
        StandIns.camera(shop, "hspw", 1).setHsDevice(true);
        assertEquals(0, StandIns.<QvDevice>result(l -> QvOpenSDK.getInstance().addDevice(
                new QvDeviceAddParam.CloudHs(shop, "Shop", "admin", "hspw", "", 1, ""), l)).getCode());
        // The device list is reloaded so the app knows the HS device before its alarm is listed.
        CameraAccount.reloadDevices();
        StandIns.cloud().addAlarm(shop, 1, 2);
        main.switchFragment(MainActivity.FRAGMENT_TAG_DEVICE_MANAGE);
        main.switchFragment(MainActivity.FRAGMENT_TAG_ALARM);
        // Among the three alarms, one must carry cloud type 2, which marks it as coming from the
        // HS platform.
        until("the HS alarm listed too", () -> list.getAdapter().getCount() == 3 && IntStream.range(0, 3)
                .anyMatch(k -> ((AlarmInfo) list.getAdapter().getItem(k)).getCloudType() == 2));

        // delete all: the cloud and the HS platform both delete, and the list stays empty
        ShadowToast.reset();
        // On the alarm tab, the title bar's right button deletes all alarms after a confirmation
        // dialog.
        tab.mTitlebar.getRightImageButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        until("all deleted", () -> main.getString(R.string.delete_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        main.switchFragment(MainActivity.FRAGMENT_TAG_DEVICE_MANAGE);
        main.switchFragment(MainActivity.FRAGMENT_TAG_ALARM);
        StandIns.idle(300);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void alarmSettingsAreReadChangedAndReadBack() {
        CameraAccount.login(CameraAccount.newAccount());
        Device gate = CameraAccount.bindCamera("Gate", 1);
        Intent intent = new Intent(StandIns.app(), AlarmSettingDetailActivity.class);
        // The gate's first channel is passed as a Parcelable channel card; both screens are built
        // from this same intent, so they show the same channel.
        intent.putExtra("channel_card", (Parcelable) gate.getChannelList().get(0).convertChannelCard());

        AlarmSettingDetailActivity first = Robolectric.buildActivity(AlarmSettingDetailActivity.class, intent).setup().get();
        ListView events = first.findViewById(R.id.alarm_lv_alarm_event);
        until("the camera's alarm events", () -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        CheckBox push = first.findViewById(R.id.cb_push);
        // The starting states are remembered so the checks hold whichever way the camera started.
        boolean wasOn = push.isChecked();
        AlarmEvent event = (AlarmEvent) events.getAdapter().getItem(0);
        int wasSubscribed = event.getSubscribeState();
        push.performClick();
        // Clicking the first event row toggles its subscription.
        events.performItemClick(null, 0, 0);
        // Cleared before saving, so the awaited success toast must come from this save.
        ShadowToast.reset();
        first.mTitlebar.getRightImageButton().performClick();
        until("saved", () -> first.getString(R.string.operation_success).equals(ShadowToast.getTextOfLatestToast()));

        // A second screen built from the same intent reads the settings again instead of reusing
        // the first screen's views.
        AlarmSettingDetailActivity second = Robolectric.buildActivity(AlarmSettingDetailActivity.class, intent).setup().get();
        ListView eventsAgain = second.findViewById(R.id.alarm_lv_alarm_event);
        CheckBox pushAgain = second.findViewById(R.id.cb_push);
        until("the saved switch read back", () -> eventsAgain.getAdapter() != null && eventsAgain.getAdapter().getCount() > 0
                && pushAgain.isChecked() != wasOn);
        AlarmEvent again = (AlarmEvent) eventsAgain.getAdapter().getItem(0);
        assertEquals(event.getEventType(), again.getEventType());
        // For a state of 0 or 1, subtracting it from 1 flips it: 0 becomes 1 and 1 becomes 0.
        assertEquals(1 - wasSubscribed, again.getSubscribeState());
    }

    /**
     * A linear search of the adapter by alarm id that returns null when no row matches; the tests
     * use the null result to prove a deletion.
     */
    private static AlarmInfo find(ListAdapter adapter, String id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            AlarmInfo info = (AlarmInfo) adapter.getItem(i);
            if (info.getId().equals(id)) {
                return info;
            }
        }
        return null;
    }
}
