/*
 * Robolectric tests of the about and help screens, reached from the settings tab through the
 * Screens helpers. The first test checks the version text and update row, unlocks the debug screen
 * with a tap sequence, exports the log zip and reads its first entry. It then saves a server port,
 * first out of range and then valid. The second test follows the help page's sendLog link and
 * picks a device in the chooser, passing the result back by hand. It then checks the mail intent
 * built from the title, content, device and log. Toasts are read through ShadowToast. The device
 * the second test adds to DeviceManager's list is removed again in a finally block.
 */
package com.taltalia.eye.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.eye.R;
import com.taltalia.eye.StandIns;
import com.taltalia.eye.config.view.AboutActivity;
import com.taltalia.eye.config.view.AppReportActivity;
import com.taltalia.eye.debug.view.DebugActivity;
import com.taltalia.eye.main.Screens;
import com.taltalia.eye.main.view.MainActivity;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.activity.PublicChooseActivity;
import com.taltalia.eye.publico.activity.WebCommonActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** J4: about: version, the hidden debug screen and its log export, the problem report. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Runs once before the tests of this class.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * The path is the settings tab, then its about row, then the AboutActivity that the main
     * screen started.
     */
    private static AboutActivity openAbout(App app) {
        MainActivity main = Screens.openSettingsTab(app);
        Screens.tap(main.findViewById(R.id.tv_config_about));
        return Screens.open(main, AboutActivity.class);
    }

    /** Waits (bounded) for a toast that starts with the text; returns it. */
    private static String toast(String prefix) {
        // Polls the latest toast every 20 ms of idling until it starts with the prefix or the
        // timeout passes; the final assert reports the last text seen.
        long end = System.currentTimeMillis() + StandIns.TIMEOUT_MS;
        String text;
        while (((text = ShadowToast.getTextOfLatestToast()) == null || !text.startsWith(prefix))
                && System.currentTimeMillis() < end) {
            StandIns.idle(20);
        }
        assertTrue(text, text != null && text.startsWith(prefix));
        return text;
    }

    @Test
    public void aboutShowsTheVersionAndItsHiddenDebugScreenExportsTheLogZip() throws Exception {
        App app = StandIns.app();
        AboutActivity about = openAbout(app);
        assertTrue(((TextView) about.findViewById(R.id.tv_config_app_version)).getText().toString().startsWith("5.4.41.4 ("));
        ListView rows = about.findViewById(R.id.lv_aboutFeature);
        View row = rows.getAdapter().getView(0, null, rows);
        // The first feature row's label tells that the installed version is the latest.
        assertEquals(app.getString(R.string.latest_version_now), ((TextView) row.findViewById(R.id.textView2)).getText().toString());

        // A wrong sequence opens nothing; logo twice, version twice, then the app name opens it.
        Screens.tap(about.findViewById(R.id.tv_config_app_version));
        Screens.tap(about.findViewById(R.id.account_tv_app_name));
        assertNull(shadowOf(about).getNextStartedActivity());
        Screens.tap(about.findViewById(R.id.iv_config_logo));
        Screens.tap(about.findViewById(R.id.iv_config_logo));
        Screens.tap(about.findViewById(R.id.tv_config_app_version));
        Screens.tap(about.findViewById(R.id.tv_config_app_version));
        Screens.tap(about.findViewById(R.id.account_tv_app_name));
        DebugActivity debug = Screens.open(about, DebugActivity.class);
        String info = ((TextView) debug.findViewById(R.id.debug_tv_info)).getText().toString();
        // The debug info names the cloud service with the port from StandIns.cloudPort().
        assertTrue(info, info.contains("Cloud service: 127.0.0.1 : " + StandIns.cloudPort()));

        Screens.tap(debug.findViewById(R.id.debug_bt_export_log));
        // Formatting debug_log_exported with an empty argument gives the fixed start of the toast;
        // the file path follows it.
        String saved = toast(app.getString(R.string.debug_log_exported, ""));
        // The path is the toast text with the prefix cut off; with a 20-character prefix, for
        // example, substring(20) keeps only the path.
        File zip = new File(saved.substring(app.getString(R.string.debug_log_exported, "").length()));
        assertTrue(zip.getName(), zip.getName().endsWith(".zip"));
        // Only the first zip entry is read, and its report must carry the version code line.
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry = in.getNextEntry();
            assertNotNull(entry);
            String report = new String(readAll(in), StandardCharsets.UTF_8);
            assertTrue(report, report.contains("App Version Code: 8"));
        }

        // Settings are checked, stored, and apply at the next start.
        ((EditText) debug.findViewById(R.id.debug_et_server_port)).setText("70000");
        Screens.tap(debug.findViewById(R.id.debug_bt_save));
        assertEquals(app.getString(R.string.general_param_error), ShadowToast.getTextOfLatestToast());
        ((EditText) debug.findViewById(R.id.debug_et_server_port)).setText("8443");
        Screens.tap(debug.findViewById(R.id.debug_bt_save));
        // A valid port is stored in SpUtil, and the hint says it applies only after a restart.
        assertEquals(app.getString(R.string.debug_restart_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(8443, SpUtil.getInstance().getAppServicePort());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // ZipInputStream returns -1 at the end of the current entry, so this loop reads just that
        // entry.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void theHelpPagesReportLinkBuildsTheMailWithTheChosenDeviceAndTheLog() {
        App app = StandIns.app();
        Device gate = new Device();
        gate.setCid(StandIns.unique("um"));
        gate.setDeviceName("Gate");
        // The device is placed straight into the app's device list, not on the cloud, so the
        // chooser can offer it.
        DeviceManager.getDeviceList().add(gate);
        try {
            MainActivity main = Screens.openSettingsTab(app);
            Screens.tap(main.findViewById(R.id.tv_config_help));
            WebCommonActivity help = Screens.open(main, WebCommonActivity.class);
            WebView web = help.findViewById(R.id.public_webview);
            final Uri link = Uri.parse("js://webview?function=sendLog");
            // The help page's sendLog link is fed to the web view client; returning true means the
            // app handled it by opening the report screen.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
                public Uri getUrl() { return link; }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
            }));
            AppReportActivity report = Screens.open(help, AppReportActivity.class);
            TextView device = report.findViewById(R.id.config_tv_report_device);
            // No device is chosen at first, so the placeholder text shows.
            assertEquals(app.getString(R.string.config_report_no_device), device.getText().toString());

            // The device is picked in the chooser, which returns its position.
            Screens.tap(report.findViewById(R.id.config_ll_report_device));
            // peek leaves the intent queued for Screens.open while keeping it as the request that
            // receiveResult answers later.
            Intent request = shadowOf(report).peekNextStartedActivity();
            PublicChooseActivity choose = Screens.open(report, PublicChooseActivity.class);
            RecyclerView items = choose.findViewById(R.id.rv_list);
            // Chooser rows are one ahead of device list indexes, so a device at index 0 is row 1.
            int gateRow = DeviceManager.getDeviceList().indexOf(gate) + 1;
            items.findViewHolderForAdapterPosition(gateRow).itemView.findViewById(R.id.ov_item).performClick();
            // The chooser's result code and intent are handed back to the report screen by hand.
            shadowOf(report).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            assertEquals("Gate", device.getText().toString());

            Screens.tap(report.findViewById(R.id.config_bt_report_send));
            // Sending with an empty title and content is refused.
            assertEquals(app.getString(R.string.general_input_empty), ShadowToast.getTextOfLatestToast());
            ((EditText) report.findViewById(R.id.config_et_report_title)).setText("No picture");
            ((EditText) report.findViewById(R.id.config_et_report_content)).setText("The live view stays black.");
            Screens.tap(report.findViewById(R.id.config_bt_report_send));
            // The started intent is a chooser that wraps the mail intent in EXTRA_INTENT.
            Intent chooser = Screens.nextStarted(report, StandIns.TIMEOUT_MS);
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Feedback:No picture", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            // The body is the content, a blank line, a Device line with the chosen name, then the
            // app name and version.
            assertTrue(body, body.startsWith("The live view stays black.\n\nDevice: Gate\nApp version: "
                    + app.getString(R.string.app_name) + "_5.4.41.4\n"));
            Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            assertNotNull(log);
            // The log is attached as a content URI from the app's file provider.
            assertTrue(log.toString(), log.toString().startsWith("content://com.taba.tabacctv.file_provider/"));
        } finally {
            // Removing the device in finally restores the shared device list even when an
            // assertion fails.
            DeviceManager.getDeviceList().remove(gate);
        }
    }
}
