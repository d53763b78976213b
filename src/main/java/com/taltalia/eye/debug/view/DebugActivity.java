/*
 * Shows a debug screen that fills its fields from SpUtil in processLogic, saves them back on the
 * save button and exports a log report as a zip on the export button. Fields left empty are stored
 * empty, and an empty port is stored as 0; the built-in AppConfig defaults appear as hints. The
 * info text shows the values AppConfig and BuildConfig hold at this moment, which a save does not
 * change. The export is a single RxJava chain kept in mExportDisposable, which blocks a second
 * export while one runs and is disposed in onDestroy.
 */
package com.taltalia.eye.debug.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.BuildConfig;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.ZipUtil;
import com.taltalia.qvlib.helper.QvAppReportHelper;
import com.taltalia.qvlib.util.ClickFilter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Hidden debug screen, opened from AboutActivity after its click sequence. It edits the stored
 * service settings (cloud address and port, compatible platform address, service ids) and the
 * debug log switch, which App, AppConfig and SdkManager read at start-up, so a change applies on
 * the next launch; it also exports the log: a report file, packed into a zip.
 */
public class DebugActivity extends TitlebarBaseActivity {

    @BindView(R.id.debug_cb_debug_mode)
    CheckBox cbDebugMode;
    @BindView(R.id.debug_et_server_address)
    EditText etServerAddress;
    @BindView(R.id.debug_et_server_port)
    EditText etServerPort;
    @BindView(R.id.debug_et_hs_address)
    EditText etHsAddress;
    @BindView(R.id.debug_et_service_id)
    EditText etServiceId;
    @BindView(R.id.debug_tv_info)
    TextView tvInfo;

    /**
     * While non-null and not yet disposed, an export is running. The lambda subscriber marks
     * itself disposed once the chain ends, so a later tap may export again.
     */
    private Disposable mExportDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.debug_activity_debug;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.config_debug));
    }

    @Override
    public void processLogic() {
        SpUtil sp = SpUtil.getInstance();
        // Each field shows the stored value as it is, with no default filled in, so saving
        // unchanged fields stores the same values back.
        cbDebugMode.setChecked(sp.isDebugMode());
        // Empty fields mean "use the built-in default", which the hints show.
        etServerAddress.setText(sp.getAppServiceIp());
        etServerAddress.setHint(AppConfig.DEFAULT_QV_SERVER_ADDRESS);
        int port = sp.getAppServicePort();
        // A stored port of 0 or below shows as empty so the default port hint appears: a stored 0
        // gives "" and a stored 8080 gives "8080".
        etServerPort.setText(port > 0 ? String.valueOf(port) : "");
        etServerPort.setHint(String.valueOf(AppConfig.DEFAULT_QV_SERVER_PORT));
        etHsAddress.setText(sp.getHsServerAddress());
        etHsAddress.setHint(AppConfig.DEFAULT_HS_SERVER_ADDRESS);
        // The service id field gets no hint, so an empty stored id shows a blank field.
        etServiceId.setText(sp.getServiceId());
        showInfo();
    }

    /**
     * What the running app uses now, which may differ from the fields until the next launch.
     */
    private void showInfo() {
        // Built from fields read now, so after a save the cloud and compatible-platform lines
        // still show the old values until those fields change.
        String info = "Version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")\n"
                + "Application id: " + BuildConfig.APPLICATION_ID + "\n"
                + "Cloud service: " + AppConfig.QV_SERVER_ADDRESS + " : " + AppConfig.QV_SERVER_PORT + "\n"
                + "Compatible platform: " + AppConfig.HS_SERVER_ADDRESS + "\n"
                + "Unique id: " + SpUtil.getInstance().getUniqueId();
        tvInfo.setText(info);
    }

    @OnClick({R.id.debug_bt_save, R.id.debug_bt_export_log})
    public void onViewClicked(View view) {
        // The tap is dropped when ClickFilter.filter returns true for this view's id.
        if (ClickFilter.filter(view.getId())) return;
        switch (view.getId()) {
            case R.id.debug_bt_save:
                save();
                break;
            case R.id.debug_bt_export_log:
                exportLog();
                break;
            default:
                break;
        }
    }

    private void save() {
        // An empty port means "use the default" and is saved as 0. Any other text must parse to
        // 1..65535: "abc" becomes -1, "70000" is above the range and "0" is rejected, so all three
        // show the error.
        String portText = etServerPort.getText().toString().trim();
        int port = 0;
        if (!TextUtils.isEmpty(portText)) {
            try {
                port = Integer.parseInt(portText);
            } catch (NumberFormatException e) {
                port = -1;
            }
            // The check runs before any write, so a bad port saves nothing, not even the other
            // fields.
            if (port <= 0 || port > 65535) {
                showMessage(R.string.general_param_error);
                return;
            }
        }
        SpUtil sp = SpUtil.getInstance();
        // Only the port is checked; the addresses and the service id are stored as trimmed text,
        // including empty text.
        sp.setDebugMode(cbDebugMode.isChecked());
        sp.setAppServiceIp(etServerAddress.getText().toString().trim());
        sp.setAppServicePort(port);
        sp.setHsServerAddress(etHsAddress.getText().toString().trim());
        sp.setServiceId(etServiceId.getText().toString().trim());
        // The stored values take effect only on the next launch, so the user is told to restart.
        showMessage(R.string.debug_restart_hint);
    }

    private void exportLog() {
        // A second tap during a running export does nothing and does not show a second loading
        // view.
        if (mExportDisposable != null && !mExportDisposable.isDisposed()) {
            return;
        }
        // Each outcome below calls hideLoading, so the loading view ends whether the export
        // succeeds or fails.
        showLoading();
        // The folder is read once, before the chain. The report name is taken as relative to it,
        // and the zip goes beside the report: "report.txt" gives "report.zip", and a name without
        // ".txt" simply gets ".zip" appended.
        final String folder = QvAppReportHelper.getInstance().getOutPath() + File.separator;
        // The report is packed into a zip beside it (on the report's IO thread), ready to mail.
        mExportDisposable = QvAppReportHelper.getInstance().generateReportFile()
                .map(fileName -> ZipUtil.zipFolder(folder + fileName, folder + fileName.replaceAll("\\.txt$", "") + ".zip"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    hideLoading();
                    // Shows whatever zipFolder returned, passed on through map, in the
                    // exported-log message.
                    showMessage(getString(R.string.debug_log_exported, path));
                }, throwable -> {
                    hideLoading();
                    // The error's own message is appended in brackets; it prints "null" when the
                    // throwable has no message.
                    showMessage(getString(R.string.operation_fail) + " (" + throwable.getMessage() + ")");
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a running export, so neither callback touches the views of a destroyed
        // activity.
        if (mExportDisposable != null) {
            mExportDisposable.dispose();
            mExportDisposable = null;
        }
        super.onDestroy();
    }
}
