/*
 * Shows app information: the title, the installed version name with a formatted build date, a
 * one-row list and an underlined privacy-policy link. The row opens VersionFeatureActivity only
 * when the stored update flag is set. Clicks on the logo and the version text change a counter,
 * and a click on the app name opens DebugActivity when that counter equals -18. The activity also
 * has a path that dumps logcat to a file and zips it on a background thread. A handler then
 * returns to the main thread to open an ACTION_SEND intent, and the folder under path is deleted
 * when the mail activity returns.
 */
package com.taltalia.eye.config.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.config.adapter.AboutFeatureAdapter;
import com.taltalia.eye.debug.view.DebugActivity;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.helper.WebHelper;
import com.taltalia.eye.publico.util.FileUtil;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.ZipUtil;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AboutActivity extends TitlebarBaseActivity {

    @BindView(R.id.iv_config_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_config_app_version)
    TextView tvAppVersion;
    @BindView(R.id.lv_aboutFeature)
    ListView lvAboutFeature;
    @BindView(R.id.config_tv_policy)
    TextView tvPolicy;
    @BindView(R.id.config_about_iv_bottom_logo)
    ImageView ivBottomLogo;

    /**
     * name, icon and version are the parallel arrays given to AboutFeatureAdapter; setListener
     * uses them, so initView must have created them first.
     */
    private String name[];
    private String version[];
    private int icon[];
    private AboutFeatureAdapter tfAdapter;
    private String logName;
    private String zipName;
    private String path;
    /**
     * Request code that lets onActivityResult recognise the return from the intent started in
     * sendLog.
     */
    public static final int REQUEST_MAIL = 4;
    private long doubleClick = 0;
    private AlertDialog loadingDialog;
    /**
     * Counter for the hidden debug entry; onViewClicked changes it and resets it.
     */
    private int debugFlag = 0;
    /**
     * Created without a Looper argument, so it uses the looper of the thread building the
     * activity, and handleMessage can touch the dialog after the log thread posts what 0.
     */
    private Handler sendLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadingDialog.dismiss();
                sendLog();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_about;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter; all logic here runs in the activity itself.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.ABOUT));
        ivBottomLogo.setVisibility(View.GONE);
        // A single row at index 0: icon 0, the update label and the "latest version" text.
        icon = new int[]{0};
        name = new String[]{getString(R.string.version_update)};
        version = new String[]{getString(R.string.latest_version_now)};
        // Not cancelable, so the user cannot dismiss it; only the handler's what 0 message does.
        loadingDialog = new AlertDialog.Builder(this).setMessage("Is running,please wait...").setCancelable(false).create();
        setVersionName();
        tvPolicy.getPaint().setFlags(8);
        tvPolicy.getPaint().setAntiAlias(true);
    }

    @Override
    public void setListener() {
        tfAdapter = new AboutFeatureAdapter(this, name, icon, version);
        lvAboutFeature.setAdapter(tfAdapter);

        lvAboutFeature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing unless the stored flag says an update is needed; position 0 is
                // the only row.
                if (!SpUtil.getInstance().getIsNeedVersionUpdate()) {
                    return;
                }
                if (position == 0) {
                    startActivity(VersionFeatureActivity.class);
                }
            }
        });
    }

    @Override
    public void processLogic() {

    }

    @OnClick({R.id.iv_config_logo, R.id.tv_config_app_version, R.id.config_tv_policy, R.id.account_tv_app_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_config_logo:
                // Example: from 0, two logo clicks give -2 and two version clicks give -6 then
                // -18, so the next app-name click opens DebugActivity; version clicks at 0 leave
                // it at 0.
                debugFlag--;
                break;
            case R.id.tv_config_app_version:
                debugFlag *= 3;
                break;
            case R.id.account_tv_app_name:
                // Hidden debug entry: reached only after a specific click sequence on logo and version
                if (debugFlag == -18) {
                    startActivity(DebugActivity.class);
                }
                // Any app-name click resets the counter, whether or not the debug screen opened.
                debugFlag = 0;
                break;
            case R.id.config_tv_policy:
                // When ClickFilter.filter reports a repeat for this view id, the policy page is
                // not opened again.
                if (ClickFilter.filter(view.getId())) return;
                showWebPolicyView();
                break;
        }
    }

    private void showWebPolicyView() {
        WebHelper.showPrivacyPolicy(mContext);
    }

    /**
     * Sets row 0 to the arrow icon and the stored version name when an update is needed; it only
     * edits the shared arrays, so a visible list changes once the adapter redraws.
     */
    @Deprecated
    private void showNeedVersionUpdate() {
        if (!SpUtil.getInstance().getIsNeedVersionUpdate()) {
            return;
        }
        icon[0] = R.drawable.icon_arrowlistright_new;
        version[0] = SpUtil.getInstance().getVersionName();
    }

    private void setVersionName() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 requests basic package info; a failure here is caught and leaves the version
            // text unchanged.
            info = manager.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            // The build date is a fixed epoch-millisecond value formatted as yyyy-MM-dd; it is not
            // read from the package.
            Date buildDate = new Date(1612611539877L);
            String buildDateString = QvTimeUtils.getSimpleDateFormat("yyyy-MM-dd").format(buildDate);
            tvAppVersion.setText(versionName + " (" + buildDateString + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createLog() {
        // Reading the whole logcat dump blocks, so it runs on its own thread rather than the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> cmdLine = new ArrayList<>();
                    cmdLine.add("logcat");
                    // -d dumps the buffer and exits, so readLine reaches end of stream; -v time
                    // prefixes each line with a timestamp.
                    cmdLine.add("-d");
                    cmdLine.add("-v");
                    cmdLine.add("time");
                    Process pLogcatProc = Runtime.getRuntime().exec((String[]) cmdLine.toArray(new String[cmdLine.size()]));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(pLogcatProc.getInputStream()));
                    StringBuilder log = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        log.append(line).append('\n');
                    }
                    File logFile = new File(path + logName);
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    // Append mode: a second run adds its dump after an existing file's content
                    // instead of replacing it.
                    FileOutputStream fos = new FileOutputStream(logFile, true);
                    fos.write(log.toString().getBytes());
                    fos.close();
                    reader.close();
                    // Zipping runs after fos.close, so the archive holds the fully written text.
                    ZipUtil.zipFolder(path + logName, path + zipName);
                    // Only what 0 is handled, which moves the dialog dismissal and sendLog onto
                    // the handler's thread.
                    sendLogHandler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.getStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void sendLog() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("application/octet-stream");
        // Drops the last four characters, e.g. "log_1.zip" becomes "log_1"; a name shorter than
        // four characters makes substring throw.
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "-" + zipName.substring(0, zipName.length() - 4));
        email.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "-" + zipName.substring(0, zipName.length() - 4));
        startActivityForResult(email, REQUEST_MAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MAIL) {//删除发送的文件
            try {
                // Runs whatever the result code is, so a cancelled mail also deletes the files
                // under path.
                FileUtil.delAllFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
