/*
 * Collects a problem report from the two text fields, an optional device and the log checkbox,
 * then passes it to the presenter's sendLog. processLogic asks the presenter to init, and the
 * device list comes back through showDeviceList. The chosen device is kept in mDevice and is tied
 * to the picker by its position in mDeviceList, both when the picker opens and when its result
 * returns. The presenter answers with a mail Intent through showSendEmail, which opens a chooser.
 */
package com.taltalia.eye.config.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.config.contract.AppReportContract;
import com.taltalia.eye.config.model.AppReportModel;
import com.taltalia.eye.config.presenter.AppReportPresenter;
import com.taltalia.eye.publico.activity.PublicChooseActivity;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Problem report ("sendLog" from the help page): a title, a description, optionally the device it
 * is about (picked in PublicChooseActivity) and optionally the app's log file; the presenter builds
 * the mail and this screen hands it to a mail app.
 */
public class AppReportActivity extends TitlebarBaseActivity<AppReportPresenter> implements AppReportContract.View {

    /**
     * Marks the device picker's result in onActivityResult; results with any other request code
     * are ignored there.
     */
    private static final int REQUEST_CODE_CHOOSE_DEVICE = 1;

    @BindView(R.id.config_et_report_title)
    EditText etTitle;
    @BindView(R.id.config_et_report_content)
    EditText etContent;
    @BindView(R.id.config_tv_report_device)
    TextView tvDevice;
    @BindView(R.id.config_cb_report_add_log)
    CheckBox cbAddLog;

    /**
     * Picker positions are resolved against this list when the result arrives, so its order
     * decides which device a returned index means.
     */
    private final List<Device> mDeviceList = new ArrayList<>();
    /**
     * The device the report is about; null for none.
     */
    private Device mDevice;

    @Override
    public AppReportPresenter createPresenter() {
        return new AppReportPresenter(new AppReportModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.config_activity_app_report;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.config_app_report));
        // Attaching the log starts switched on each time the view is built; no earlier choice is
        // restored.
        cbAddLog.setChecked(true);
        showDevice();
    }

    @Override
    public void processLogic() {
        getP().init();
    }

    @Override
    public void showDeviceList(List<Device> deviceList) {
        // The new list replaces the old one rather than merging with it; a null list leaves it
        // empty, so the picker then offers only "none".
        mDeviceList.clear();
        if (deviceList != null) {
            mDeviceList.addAll(deviceList);
        }
        // A device no longer listed is no longer offered.
        if (mDevice != null && !mDeviceList.contains(mDevice)) {
            mDevice = null;
        }
        showDevice();
    }

    private void showDevice() {
        tvDevice.setText(mDevice == null ? getString(R.string.config_report_no_device) : mDevice.getDeviceName());
    }

    @Override
    public void showSendEmail(Intent intent) {
        try {
            // The chooser lets the user pick the mail app; if no app can handle the Intent, a
            // failure message is shown instead of crashing.
            startActivity(Intent.createChooser(intent, getString(R.string.config_app_report)));
        } catch (ActivityNotFoundException e) {
            showMessage(R.string.operation_fail);
        }
    }

    @OnClick({R.id.config_ll_report_device, R.id.config_bt_report_send})
    public void onViewClicked(View view) {
        // A true result from ClickFilter.filter drops the click, so neither branch runs.
        if (ClickFilter.filter(view.getId())) return;
        switch (view.getId()) {
            case R.id.config_ll_report_device:
                chooseDevice();
                break;
            case R.id.config_bt_report_send:
                sendReport();
                break;
            default:
                break;
        }
    }

    /**
     * Item 0 is "none", item i the device at i - 1.
     */
    private void chooseDevice() {
        final String[] items = new String[mDeviceList.size() + 1];
        items[0] = getString(R.string.config_report_no_device);
        for (int i = 0; i < mDeviceList.size(); i++) {
            items[i + 1] = mDeviceList.get(i).getDeviceName();
        }
        // With devices [A, B] and mDevice B, items are [none, A, B] and current is indexOf(B) + 1
        // = 2; with no device, current is 0.
        final int current = mDevice == null ? 0 : mDeviceList.indexOf(mDevice) + 1;
        startActivityForResult(PublicChooseActivity.class, REQUEST_CODE_CHOOSE_DEVICE, intent -> {
            intent.putExtra(PublicChooseActivity.INTENT_TITLE, getString(R.string.config_report_device));
            intent.putExtra(PublicChooseActivity.INTENT_ITEMS, items);
            intent.putExtra(PublicChooseActivity.INTENT_CURRENT_CHOOSE, current);
        });
    }

    private void sendReport() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and nothing
        // is sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            showMessage(R.string.general_input_empty);
            return;
        }
        getP().sendLog(title, content, mDevice, cbAddLog.isChecked());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, keeps the current device.
        if (requestCode != REQUEST_CODE_CHOOSE_DEVICE || resultCode != RESULT_OK || data == null) {
            return;
        }
        int choose = data.getIntExtra(PublicChooseActivity.INTENT_RET_CHOOSE, 0);
        // Maps the picker position back to a device. With two devices, choose 2 picks list index
        // 1. A choice of 0, a missing extra (which reads as 0) or an out-of-range value such as 3
        // clears the device.
        mDevice = (choose > 0 && choose <= mDeviceList.size()) ? mDeviceList.get(choose - 1) : null;
        showDevice();
    }
}
