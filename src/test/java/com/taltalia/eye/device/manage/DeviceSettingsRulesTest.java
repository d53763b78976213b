/*
 * Checks the rules the settings screens apply themselves: input refused before any request, and
 * the conversion of schedule times and sensitivity stops into the values the camera stores. Most
 * tests start from DeviceSettingsCameras.boundCamera, open a screen with open(), drive its widgets
 * and read the result back through QvDeviceSDK. The address test instead puts a hand-built Device
 * straight into DeviceManager's list. touchLastStop lays out and taps a seek bar, allInfo reads
 * the device's full info and day reads one entry of the alarm program.
 */
package com.taltalia.eye.device.manage;

import static com.taltalia.eye.device.manage.DeviceSettingsCameras.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.device.manage.view.DeviceCryDetectionActivity;
import com.taltalia.eye.device.manage.view.DeviceInfoActivity;
import com.taltalia.eye.device.manage.view.DeviceMotionAlarmConfigActivity;
import com.taltalia.eye.device.manage.view.DevicePIRAlarmConfigActivity;
import com.taltalia.eye.device.manage.view.DeviceSetStaticIpActivity;
import com.taltalia.eye.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules the settings screens hold: input refused before a request, schedule conversions. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsRulesTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * A new device password must be 4 to 16 letters and digits and match its confirmation; a
     * static address needs ip, gateway and mask, else nothing is sent.
     */
    @Test
    public void wrongInputIsRefusedBeforeAnythingIsSent() {
        Device device = DeviceSettingsCameras.boundCamera(1);
        DeviceVerificationCodeModifyActivity password = DeviceSettingsCameras.open(DeviceVerificationCodeModifyActivity.class, device);
        MyCheckEditView code = password.findViewById(R.id.cev_new);
        MyCheckEditView confirm = password.findViewById(R.id.cev_confirm);
        // Each pair breaks one rule: empty, 3 characters (too short), a character that is neither
        // letter nor digit, and a confirmation that differs. Confirm must be disabled after each.
        String[][] refused = {{"", ""}, {"abc", "abc"}, {"abc!123", "abc!123"}, {"Gate2026", "Gate2027"}};
        for (String[] input : refused) {
            code.setEditText(input[0]);
            confirm.setEditText(input[1]);
            assertFalse(input[0] + "/" + input[1], password.findViewById(R.id.bt_confirm).isEnabled());
        }
        // A valid matching pair in the same fields then enables confirm, which shows the refusals
        // above come from the input.
        code.setEditText("Gate2026");
        confirm.setEditText("Gate2026");
        assertTrue(password.findViewById(R.id.bt_confirm).isEnabled());

        DeviceSetStaticIpActivity staticIp = DeviceSettingsCameras.open(DeviceSetStaticIpActivity.class, device);
        staticIp.findViewById(R.id.rb_manual_set).performClick();
        ((EditText) staticIp.findViewById(R.id.et_ip)).setText("");
        // With the IP emptied in manual mode, save must leave the screen open. After 200 ms the
        // camera's config shows nothing was sent: DHCP is still on and the address is still
        // 127.0.0.1.
        staticIp.findViewById(R.id.bt_save).performClick();
        StandIns.idle(200);
        assertFalse(staticIp.isFinishing());
        QvNetworkConfigInfo net = StandIns.<QvNetworkConfigInfo>result(
                l -> QvDeviceSDK.getInstance().getNetworkConfig(device.getCid(), l)).getResult();
        assertTrue(net.isDHCPMode());
        assertEquals("127.0.0.1", net.getIp());
    }

    /**
     * An IP-added device's address must be given, be four numbers 0..255, and be no known
     * device's (its own included); a refused one keeps the dialog open and changes nothing.
     */
    @Test
    public void badDeviceAddressesAreRefused() {
        StandIns.app();
        // The device is built by hand rather than bound: its cid is the address itself, its add
        // type is 5 and it has one channel. It goes straight into DeviceManager's list so
        // DeviceInfoActivity can find it by dev_uId.
        Device ipDevice = new Device();
        ipDevice.setCid("127.0.0.7");
        ipDevice.setAddType(5);
        ipDevice.setDeviceName("Shed");
        ipDevice.setChannelNum(1);
        ipDevice.getChannelList().add(new Channel(ipDevice, 1));
        ipDevice.setPreviewStream(1);
        ipDevice.setPlaybackStream(1);
        DeviceManager.getDeviceList().add(ipDevice);
        Intent toInfo = new Intent(StandIns.app(), DeviceInfoActivity.class).putExtra("dev_uId", ipDevice.getCid());
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, toInfo).setup().get();
        info.findViewById(R.id.ll_device_ip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each entry pairs an input with the toast it must raise: empty, a part above 255, only
        // three parts, and the device's own address, which counts as a known device.
        String[][] refused = {{"", info.getString(R.string.key_ip_cannot_empty)},
                {"256.1.1.1", info.getString(R.string.key_ip_format_error)},
                {"10.0.0", info.getString(R.string.key_ip_format_error)},
                {"127.0.0.7", info.getString(R.string.device_exist)}};
        for (String[] input : refused) {
            ((EditText) dialog.findViewById(R.id.my_dialog_edit)).setText(input[0]);
            dialog.findViewById(R.id.yes).performClick();
            StandIns.idle(0);
            // The input serves as the assertion message, so a failure names the address that was
            // not refused. The dialog must stay open after each try.
            assertEquals(input[0], input[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // After all four refusals the cid, which is the address, is unchanged.
        assertEquals("127.0.0.7", ipDevice.getCid());
    }

    /**
     * The schedule picker writes "HH:mm:00", its last minute 23:59 as "23:59:59" (the whole
     * day), and clearing a day writes 00:00:00 to 00:00:00.
     */
    @Test
    public void schedulePickerTimesAreConvertedForTheCamera() {
        Device device = DeviceSettingsCameras.boundCamera(1);
        String uid = device.getCid();
        DeviceMotionAlarmConfigActivity motion = DeviceSettingsCameras.open(DeviceMotionAlarmConfigActivity.class, device);
        RecyclerView schedule = motion.findViewById(R.id.rv_list);
        // The seven-day program must be read before any row is clicked. The list is then made
        // visible and laid out by hand, because RecyclerView has no children until laid out.
        until("schedule read", () -> device.getAlarmProgramInfo() != null && device.getAlarmProgramInfo().size() == 7);
        schedule.setVisibility(View.VISIBLE);
        schedule.measure(0, 0);
        schedule.layout(0, 0, 1000, 3000);

        // Monday (row 0, day 1): 07:05 to 23:59
        schedule.getChildAt(0).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.tp_start)).setCurrentHour(7);
        ((TimePicker) picker.findViewById(R.id.tp_start)).setCurrentMinute(5);
        ((TimePicker) picker.findViewById(R.id.tp_end)).setCurrentHour(23);
        ((TimePicker) picker.findViewById(R.id.tp_end)).setCurrentMinute(59);
        picker.findViewById(R.id.tv_confirm).performClick();
        // Row 0 is day 1 and row 6 is day 0, so day() finds entries by their day field rather than
        // by list position.
        until("Monday written", () -> "07:05:00".equals(day(uid, 1).getStartTime()));
        assertEquals("23:59:59", day(uid, 1).getEndTime());

        // Sunday (row 6, day 0) cleared
        schedule.getChildAt(6).performClick();
        // tv_clear on the picker clears the row's day instead of confirming times.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear).performClick();
        until("Sunday cleared", () -> "00:00:00".equals(day(uid, 0).getEndTime()));
        assertEquals("00:00:00", day(uid, 0).getStartTime());
        // After Sunday's clear, Monday's row still shows 07:05 (the picker's format, without
        // seconds), so clearing one row leaves the others as they were.
        assertEquals("07:05", ((TextView) schedule.getChildAt(0).findViewById(R.id.tv_start_time)).getText().toString());
    }

    /**
     * The sensitivity bars have six stops: motion and crying detection write stop + 1 (1..6),
     * PIR writes 20 per stop (0..100).
     */
    @Test
    public void sensitivityStopsAreConvertedForTheCamera() {
        Device device = DeviceSettingsCameras.boundCamera(1);
        String uid = device.getCid();
        DeviceMotionAlarmConfigActivity motion = DeviceSettingsCameras.open(DeviceMotionAlarmConfigActivity.class, device);
        // Six stops are 0..5, and the last one is touched on each screen. Motion and crying write
        // 5 + 1 = 6, and PIR writes 5 × 20 = 100.
        touchLastStop(motion.findViewById(R.id.sensitivitySeekbar));
        until("motion sensitivity", () -> device.getMotionDetectionSensitivity() == 6);
        assertEquals(6, allInfo(uid).getMotionDetectionSensitivity());

        DeviceCryDetectionActivity cry = DeviceSettingsCameras.open(DeviceCryDetectionActivity.class, device);
        touchLastStop(cry.findViewById(R.id.sb_sensitivity));
        until("crying sensitivity", () -> device.getCrySensitivity() == 6);
        assertEquals(6, allInfo(uid).getCryDetectionSensitivity());

        DevicePIRAlarmConfigActivity pir = DeviceSettingsCameras.open(DevicePIRAlarmConfigActivity.class, device);
        // The PIR bar is touched only once the screen's list has an adapter, so the touch comes
        // after the screen has loaded its config.
        until("PIR read", () -> ((RecyclerView) pir.findViewById(R.id.rv_list)).getAdapter() != null);
        touchLastStop(pir.findViewById(R.id.sensitivitySeekbar));
        until("PIR sensitivity", () -> StandIns.<QvDevicePIRConfigInfo>result(
                l -> QvDeviceSDK.getInstance().getPIRConfig(uid, l)).getResult().getSensitivity() == 100);
    }

    private static void touchLastStop(View bar) {
        // The bar is measured exactly 600 px wide and laid out so that x = 599, its last pixel,
        // falls on the last stop; y = 5 only has to lie inside the bar.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 600, bar.getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        // Both events share the down time now, and the up follows 10 ms later, making a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 599, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 599, 5, 0));
    }

    private static QvDeviceAllInfo allInfo(String uid) {
        // Reads the camera's full info through the SDK; StandIns.result hands back the listener's
        // result.
        return StandIns.<QvDeviceAllInfo>result(l -> QvDeviceSDK.getInstance().getDeviceAllInfo(uid, l)).getResult();
    }

    /**
     * Reads the whole alarm program on each call, so polling sees fresh values, and returns the
     * entry whose day field equals day. A missing day fails the test with an AssertionError.
     */
    private static QvDeviceAlarmProgramInfo day(String uid, int day) {
        List<QvDeviceAlarmProgramInfo> read = StandIns.<List<QvDeviceAlarmProgramInfo>>result(
                l -> QvDeviceSDK.getInstance().getAlarmProgram(uid, l)).getResult();
        for (QvDeviceAlarmProgramInfo info : read) {
            if (info.getDay() == day) {
                return info;
            }
        }
        throw new AssertionError("no day " + day);
    }
}
