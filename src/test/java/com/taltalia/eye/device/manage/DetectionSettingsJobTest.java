/*
 * Walks a bound camera's alarm settings from DeviceConfigActivity through
 * DeviceAlarmConfigActivity, opening the motion, human, crying and PIR screens in turn. Each
 * change is made by clicking the UI and confirmed by reading the camera's value back through
 * QvDeviceSDK, inside an until loop because the writes finish asynchronously. The camera and the
 * first screen come from DeviceSettingsCameras. A last step opens
 * SelectAlarmSettingChannelActivity directly and checks that picking channel 2 hands a matching
 * ChannelCard to AlarmSettingDetailActivity.
 */
package com.taltalia.eye.device.manage;

import static com.taltalia.eye.device.manage.DeviceSettingsCameras.next;
import static com.taltalia.eye.device.manage.DeviceSettingsCameras.until;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.preview.PreviewJobTest;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.manage.view.DeviceAlarmConfigActivity;
import com.taltalia.eye.device.manage.view.DeviceConfigActivity;
import com.taltalia.eye.device.manage.view.DeviceCryDetectionActivity;
import com.taltalia.eye.device.manage.view.DeviceHumanDetectionActivity;
import com.taltalia.eye.device.manage.view.DeviceMotionAlarmConfigActivity;
import com.taltalia.eye.device.manage.view.DevicePIRAlarmConfigActivity;
import com.taltalia.eye.device.manage.view.SelectAlarmSettingChannelActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.alarm.view.AlarmSettingDetailActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J15: a bound camera's detection settings and schedule, read, changed and read back. */
@RunWith(RobolectricTestRunner.class)
public class DetectionSettingsJobTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Reads all the camera's settings in one SDK call, made blocking by StandIns.result. It is
     * called afresh on every poll, so each check sees current values rather than a cached
     * snapshot.
     */
    private static QvDeviceAllInfo allInfo(String uid) {
        return StandIns.<QvDeviceAllInfo>result(l -> QvDeviceSDK.getInstance().getDeviceAllInfo(uid, l)).getResult();
    }

    @Test
    public void detectionSettingsAreReadChangedAndReadBack() {
        Device device = DeviceSettingsCameras.boundCamera(2);
        String uid = device.getCid();
        DeviceConfigActivity config = DeviceSettingsCameras.open(DeviceConfigActivity.class, device);
        config.findViewById(R.id.tv_alarm_settings).performClick();
        DeviceAlarmConfigActivity alarms = next(config, DeviceAlarmConfigActivity.class);
        // the rows follow the abilities the cloud lists; the screen then reads the camera's values
        until("alarm settings read", () -> !ShadowDialog.getLatestDialog().isShowing());
        // All four detection rows must be visible for this camera's abilities.
        for (int row : new int[]{R.id.tv_alarm_motion, R.id.tv_alarm_cry, R.id.tv_alarm_human, R.id.tv_alarm_pir}) {
            assertEquals(View.VISIBLE, alarms.findViewById(row).getVisibility());
        }

        // motion detection: off on the camera; switched on, then its Monday schedule changed
        alarms.findViewById(R.id.tv_alarm_motion).performClick();
        DeviceMotionAlarmConfigActivity motion = next(alarms, DeviceMotionAlarmConfigActivity.class);
        // One tap turns motion detection from off to on; the sensitivity read right after is
        // expected to be 2.
        motion.findViewById(R.id.iv_motion_detection).performClick();
        until("motion on", () -> allInfo(uid).isMotionDetectionEnabled());
        assertEquals(2, allInfo(uid).getMotionDetectionSensitivity());
        RecyclerView schedule = motion.findViewById(R.id.rv_list);
        // Seven entries, one per day, must be read before the schedule rows can be tapped.
        until("schedule read", () -> device.getAlarmProgramInfo() != null && device.getAlarmProgramInfo().size() == 7);
        motion.findViewById(R.id.ll_motion_detection_alarm_program).performClick();
        // Robolectric gives a RecyclerView no child views until it is measured and laid out, so
        // without these two calls getChildAt would return null; 1000 by 3000 leaves room for every
        // row.
        schedule.measure(0, 0);
        schedule.layout(0, 0, 1000, 3000);
        // The second row is tapped; the check below reads the schedule entry at index 2 and
        // expects day 2.
        schedule.getChildAt(1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.TimePicker) picker.findViewById(R.id.tp_start)).setCurrentHour(8);
        ((android.widget.TimePicker) picker.findViewById(R.id.tp_end)).setCurrentHour(18);
        picker.findViewById(R.id.tv_confirm).performClick();
        // Only the hour prefixes are compared, so the minutes the pickers hold don't matter.
        until("schedule written", () -> {
            List<QvDeviceAlarmProgramInfo> read = StandIns.<List<QvDeviceAlarmProgramInfo>>result(
                    l -> QvDeviceSDK.getInstance().getAlarmProgram(uid, l)).getResult();
            QvDeviceAlarmProgramInfo tuesday = read.get(2);
            return tuesday.getDay() == 2 && tuesday.getStartTime().startsWith("08:") && tuesday.getEndTime().startsWith("18:");
        });

        // the sensitivity bar's lowest stop tapped, then motion detection off and on: the camera keeps 1
        View sensitivityBar = motion.findViewById(R.id.sensitivitySeekbar);
        // A down and an up at x 0 on the bar tap its lowest stop; sharing downTime makes the two
        // events one gesture.
        long downTime = SystemClock.uptimeMillis();
        sensitivityBar.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 0, 10, 0));
        sensitivityBar.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_UP, 0, 10, 0));
        // Sensitivity 1 must survive switching detection off and on again, checked after each
        // switch.
        until("sensitivity 1", () -> allInfo(uid).getMotionDetectionSensitivity() == 1);
        motion.findViewById(R.id.iv_motion_detection).performClick();
        until("motion off", () -> !allInfo(uid).isMotionDetectionEnabled());
        assertEquals(1, allInfo(uid).getMotionDetectionSensitivity());
        motion.findViewById(R.id.iv_motion_detection).performClick();
        until("motion on again", () -> allInfo(uid).isMotionDetectionEnabled());
        assertEquals(1, allInfo(uid).getMotionDetectionSensitivity());

        // human and crying detection: each switch written to the camera
        alarms.findViewById(R.id.tv_alarm_human).performClick();
        DeviceHumanDetectionActivity human = next(alarms, DeviceHumanDetectionActivity.class);
        human.findViewById(R.id.tv_human_detection).performClick();
        until("human on", () -> allInfo(uid).isHumanDetection());
        // Turning human detection on also makes the trace option visible.
        assertEquals(View.VISIBLE, human.findViewById(R.id.tv_human_trace).getVisibility());
        alarms.findViewById(R.id.tv_alarm_cry).performClick();
        DeviceCryDetectionActivity cry = next(alarms, DeviceCryDetectionActivity.class);
        cry.findViewById(R.id.tv_cry_detection).performClick();
        until("crying on", () -> allInfo(uid).isCryingDetection());
        // Crying detection switched on reads back with sensitivity 2.
        assertEquals(2, allInfo(uid).getCryDetectionSensitivity());

        // PIR: read from the camera, switched on
        alarms.findViewById(R.id.tv_alarm_pir).performClick();
        DevicePIRAlarmConfigActivity pir = next(alarms, DevicePIRAlarmConfigActivity.class);
        // The PIR list gets its adapter only once the camera's PIR config has been read, so the
        // switch is tapped after that.
        until("PIR read", () -> ((RecyclerView) pir.findViewById(R.id.rv_list)).getAdapter() != null);
        pir.findViewById(R.id.iv_motion_detection).performClick();
        until("PIR on", () -> StandIns.<QvDevicePIRConfigInfo>result(l -> QvDeviceSDK.getInstance().getPIRConfig(uid, l))
                .getResult().isEnable());
        QvDevicePIRConfigInfo pirRead = StandIns.<QvDevicePIRConfigInfo>result(l -> QvDeviceSDK.getInstance().getPIRConfig(uid, l)).getResult();
        assertEquals(2, pirRead.getSensitivity());
        // The PIR schedule read back has seven entries.
        assertEquals(7, pirRead.getScheduleList().size());

        // the alarm settings' channel picker (the preview's is J16's)
        SelectAlarmSettingChannelActivity alarmChannels = Robolectric.buildActivity(SelectAlarmSettingChannelActivity.class,
                new Intent(StandIns.app(), SelectAlarmSettingChannelActivity.class)).setup().get();
        // PreviewJobTest.clickChannel taps channel 2 of this camera in the expandable list.
        PreviewJobTest.clickChannel(alarmChannels.findViewById(R.id.device_elv_channel_list), uid, 2);
        Intent detail = Shadows.shadowOf(alarmChannels).getNextStartedActivity();
        assertEquals(AlarmSettingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The picked channel travels as a ChannelCard under the channel_card extra, carrying the
        // camera's uid and channel 2.
        ChannelCard card = detail.getParcelableExtra("channel_card");
        assertEquals(uid, card.getCid());
        assertEquals(2, card.getChannelNo());
    }
}
