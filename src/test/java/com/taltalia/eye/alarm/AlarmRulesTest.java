/*
 * Tests AlarmMsgFilter and LocalReadAlarmHelper without any screen. The first test checks that
 * event types behave as a set and that updateDeviceInfo treats QV and HS device picks differently.
 * It also checks that a Parcel round trip keeps the fields and that reset clears the list the
 * filter handed out. The second test marks an HS alarm read and checks that the database keys its
 * read state by user id.
 */
package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.taltalia.eye.StandIns;
import com.taltalia.eye.alarm.entity.AlarmInfo;
import com.taltalia.eye.alarm.entity.AlarmMsgFilter;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.helper.LocalReadAlarmHelper;
import com.taltalia.eye.sdk.qv.api.QvAlarmCoreApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The alarm filter's rules and the local read state of HS cloud alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {

    /**
     * Runs once before the tests of this class.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void aDevicePickNarrowsByCloudTypeAndTheFilterResetsInPlaceAndSurvivesAParcel() {
        AlarmMsgFilter filter = new AlarmMsgFilter();
        filter.setQvDevIdList(new java.util.ArrayList<>(Arrays.asList("A", "B")));
        filter.setEventType(2, true);
        filter.setEventType(2, true);
        filter.setEventType(3, true);
        // Type 2 was added twice and then removed once, and only 3 remains, so the duplicate add
        // was not stored twice.
        filter.setEventType(2, false);
        assertEquals(Arrays.asList(3), filter.getEventType());

        AlarmMsgFilter qvPick = new AlarmMsgFilter();
        qvPick.setFilterCloudType(AlarmMsgFilter.FILTER_CLOUD_TYPE_QV);
        qvPick.setDeviceId("A");
        qvPick.setChannelNo(4);
        // The QV pick's channel of 4 is not taken over: the filter keeps only the picked device in
        // its QV list and sets the channel to 0.
        filter.updateDeviceInfo(qvPick);
        assertEquals(Arrays.asList("A"), filter.getQvDevIdList()); // a QV pick is the device alone
        assertEquals(0, filter.getChannelNo());

        AlarmMsgFilter hsPick = new AlarmMsgFilter();
        hsPick.setFilterCloudType(AlarmMsgFilter.FILTER_CLOUD_TYPE_HS);
        hsPick.setDeviceId("H");
        hsPick.setChannelNo(4);
        // The HS pick sets the device id and keeps its channel, leaving the QV list from the
        // previous pick as it was.
        filter.updateDeviceInfo(hsPick);
        assertEquals("H", filter.getDeviceId());
        assertEquals(4, filter.getChannelNo()); // an HS pick keeps its channel, the QV list stays
        assertEquals(Arrays.asList("A"), filter.getQvDevIdList());

        filter.setBeginTime("2026-12-12 10:00:00");
        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 after writing, because reading starts at the current
        // position.
        parcel.setDataPosition(0);
        AlarmMsgFilter back = AlarmMsgFilter.CREATOR.createFromParcel(parcel);
        assertEquals("H", back.getDeviceId());
        assertEquals(Arrays.asList(3), back.getEventType());
        assertEquals("2026-12-12 10:00:00", back.getBeginTime());
        assertEquals(AlarmMsgFilter.FILTER_CLOUD_TYPE_HS, back.getFilterCloudType());

        // A reference to the list is kept so the test can show that reset empties this same object
        // instead of swapping in a new one.
        List<String> handedOut = filter.getQvDevIdList();
        filter.reset();
        assertTrue(handedOut.isEmpty()); // cleared in place
        assertEquals(AlarmMsgFilter.FILTER_CLOUD_TYPE_ALL, filter.getFilterCloudType());
        assertEquals("", filter.getDeviceId());
    }

    @Test
    public void anHsAlarmReadOnThisPhoneIsKeptInTheDatabaseForItsAccount() {
        StandIns.app();
        String alarmId = StandIns.unique("hs");
        AlarmInfo hs = new AlarmInfo();
        // Cloud type 2 marks the alarm as an HS cloud alarm, whose read state this phone keeps
        // locally.
        hs.setCloudType(2);
        hs.setAlarmId(alarmId);
        LocalReadAlarmHelper helper = LocalReadAlarmHelper.getInstance();

        AppVariate.setUser(user("u1"));
        assertFalse(helper.isRead(alarmId));
        // blockingFirst waits for the first value from the call; 0 means success, and the row is
        // stored under the current user, u1.
        assertEquals(0, (int) QvAlarmCoreApi.getInstance().setAlarmRecordRead(hs).blockingFirst());
        assertNotNull(AppDatabase.getReadAlarmInfo("u1", alarmId));
        AppVariate.setUser(user("u2"));
        assertFalse(helper.isRead(alarmId)); // another account's read state is its own
        AppVariate.setUser(user("u1"));
        assertTrue(helper.isRead(alarmId));
        // Clearing removes the stored row, so u1 also sees the alarm as unread again.
        helper.clearAllReadInfo();
        assertNull(AppDatabase.getReadAlarmInfo("u1", alarmId));
        assertFalse(helper.isRead(alarmId));
    }

    /**
     * Only the id is set, because that is the only user field these checks depend on.
     */
    private static User user(String id) {
        User user = new User();
        user.setId(id);
        return user;
    }
}
