/*
 * Checks four paths reached from the settings tab: the PTZ step chooser, the alarm notification
 * switches, the help and privacy web pages, and the generic PublicChooseActivity. Each test either
 * taps through from MainActivity's settings tab via Screens or builds the screen directly with
 * Robolectric. It then reads back a result code, the title bar text, a WebView's loaded address or
 * the value SpUtil stores. To check persistence, a freshly built instance of the same screen reads
 * back values that an earlier instance stored.
 */
package com.taltalia.eye.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.config.view.AboutActivity;
import com.taltalia.eye.config.view.AlarmNotificationSettingActivity;
import com.taltalia.eye.config.view.PtzStepActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.activity.PublicChooseActivity;
import com.taltalia.eye.publico.activity.WebCommonActivity;
import com.taltalia.eye.publico.util.SpUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: settings tab: PTZ step, alarm notification settings, help and privacy pages, the chooser. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Reads the centre text of the CommonTitleBar, which both web pages and the chooser use as
     * their title.
     */
    private static String title(Activity activity) {
        return ((CommonTitleBar) activity.findViewById(R.id.publico_titlebar)).getCenterTextView().getText().toString();
    }

    @Test
    public void aPtzStepPickedFromTheSettingsTabIsStoredAndShown() {
        App app = StandIns.app();
        MainActivity main = Screens.openSettingsTab(app);
        TextView step = main.findViewById(R.id.tv_config_ptz_step);
        // The settings row shows whatever step SpUtil holds, so the test compares against that
        // instead of a fixed number.
        assertEquals(String.valueOf(SpUtil.getInstance().getCloudStep()), step.getText().toString());

        Screens.tap(main.findViewById(R.id.ll_config_ptz_step));
        // The request is peeked before Screens.open, so it can be handed back to MainActivity with
        // receiveResult below.
        Intent request = shadowOf(main).peekNextStartedActivity();
        PtzStepActivity ptz = Screens.open(main, PtzStepActivity.class);
        RecyclerView rows = ptz.findViewById(R.id.config_rv_ptz_step);
        assertEquals(8, rows.getAdapter().getItemCount());
        // Rows count from 1: position 6 stores step 7, and picking a row finishes the screen with
        // RESULT_OK.
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertTrue(ptz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ptz).getResultCode());
        assertEquals(7, SpUtil.getInstance().getCloudStep());

        // Delivering the result to MainActivity is what makes the settings row show the new step
        // "7".
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("7", step.getText().toString());
        // The next visit checks the stored step's row.
        PtzStepActivity again = Robolectric.buildActivity(PtzStepActivity.class).setup().get();
        RecyclerView againRows = again.findViewById(R.id.config_rv_ptz_step);
        assertEquals(View.VISIBLE, againRows.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.config_iv_check).getVisibility());
        assertEquals(View.INVISIBLE, againRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.config_iv_check).getVisibility());
    }

    @Test
    public void alarmNotificationSwitchesAreStoredAndReadBack() {
        StandIns.app();
        // Checkbox changes here are stored as they happen; no save button is pressed before the
        // second instance reads them back.
        AlarmNotificationSettingActivity first = Robolectric.buildActivity(AlarmNotificationSettingActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.cb_config_alarm_sound)).setChecked(false);
        ((CheckBox) first.findViewById(R.id.cb_config_alarm_no_disturb)).setChecked(true);
        // Do-not-disturb drops alarms, so their vibration and sound rows go.
        assertEquals(View.GONE, first.findViewById(R.id.ll_config_alarm_remind).getVisibility());

        AlarmNotificationSettingActivity again = Robolectric.buildActivity(AlarmNotificationSettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_config_alarm_no_disturb)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_config_alarm_sound)).isChecked());
        // Vibration is never touched, so its box only has to agree with whatever value is stored.
        assertEquals(SpUtil.getInstance().getVibration(), ((CheckBox) again.findViewById(R.id.cb_config_alarm_vibration)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.ll_config_alarm_remind).getVisibility());
        ((CheckBox) again.findViewById(R.id.cb_config_alarm_no_disturb)).setChecked(false);
        assertFalse(SpUtil.getInstance().getNoDisturb());
        // Clearing do-not-disturb stores false at once and brings the vibration and sound rows
        // back.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_config_alarm_remind).getVisibility());
    }

    @Test
    public void helpAndPrivacyPagesOpenInTheWebScreen() {
        App app = StandIns.app();
        MainActivity main = Screens.openSettingsTab(app);
        Screens.tap(main.findViewById(R.id.tv_config_help));
        WebCommonActivity help = Screens.open(main, WebCommonActivity.class);
        assertEquals(app.getString(R.string.key_help), title(help));
        String helpUrl = shadowOf((WebView) help.findViewById(R.id.public_webview)).getLastLoadedUrl();
        // The loaded address is passed as the assertion message, so a failure shows it; only the
        // ending of the path is checked.
        assertTrue(helpUrl, helpUrl.endsWith("/Help/vEyePro.html"));

        Screens.tap(main.findViewById(R.id.tv_config_about));
        AboutActivity about = Screens.open(main, AboutActivity.class);
        Screens.tap(about.findViewById(R.id.config_tv_policy));
        WebCommonActivity policy = Screens.open(about, WebCommonActivity.class);
        assertEquals(app.getString(R.string.ST_Privacy_Policy), title(policy));
        String policyUrl = shadowOf((WebView) policy.findViewById(R.id.public_webview)).getLastLoadedUrl();
        assertTrue(policyUrl, policyUrl.endsWith("/PrivacyPolicy.html"));

        // Without an address there is nothing to show.
        assertTrue(Robolectric.buildActivity(WebCommonActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theChooserReturnsThePickedPositionAndNothingWithoutItems() {
        // Three items are offered, with the second one (index 1) marked as the current choice.
        Intent intent = new Intent(StandIns.app(), PublicChooseActivity.class)
                .putExtra(PublicChooseActivity.INTENT_TITLE, "Light")
                .putExtra(PublicChooseActivity.INTENT_ITEMS, new String[]{"Auto", "On", "Off"})
                .putExtra(PublicChooseActivity.INTENT_CURRENT_CHOOSE, 1);
        PublicChooseActivity choose = Robolectric.buildActivity(PublicChooseActivity.class, intent).setup().get();
        assertEquals("Light", title(choose));
        RecyclerView list = choose.findViewById(R.id.rv_list);
        assertEquals(3, list.getAdapter().getItemCount());
        // The click goes to the ov_item view inside the row; picking index 2 returns 2 in
        // INTENT_RET_CHOOSE, and the default -1 tells a missing extra apart from a real pick.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ov_item).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(2, shadowOf(choose).getResultIntent().getIntExtra(PublicChooseActivity.INTENT_RET_CHOOSE, -1));

        // Built with no intent extras there are no items, so the chooser finishes with
        // RESULT_CANCELED.
        PublicChooseActivity empty = Robolectric.buildActivity(PublicChooseActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
    }
}
