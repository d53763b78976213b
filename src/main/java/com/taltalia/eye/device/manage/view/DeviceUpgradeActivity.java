/*
 * Drives the device upgrade screen as the view half of a presenter pair. processLogic asks the
 * presenter for device info, and the presenter answers through showDeviceVersion, showStatus,
 * showUpgradeProcess and the success or failure dialogs. showStatus switches the layout among
 * three states: confirm, upgrading and already latest. In the confirm state the button opens a
 * yes/no dialog, and only "yes" calls the presenter's upgrade.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceUpgradeContract;
import com.taltalia.eye.device.manage.model.DeviceUpgradeModel;
import com.taltalia.eye.device.manage.presenter.DeviceUpgradePresenter;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTextUtil;

public class DeviceUpgradeActivity extends BaseDeviceActivity<DeviceUpgradeContract.Presenter>
        implements DeviceUpgradeContract.View {
    /**
     * Codes the presenter passes to showStatus; any other value hits the default branch and
     * changes nothing.
     */
    private static final int STATUS_UPGRADE_CONFIRM = 0;
    private static final int STATUS_UPGRADING = 1;
    private static final int STATUS_NEW_VERSION = 2;

    @BindView(R.id.bt_upgrade) Button btUpgrade;
    @BindView(R.id.tv_version_hint) TextView tvVersionHint;
    @BindView(R.id.pb_state) ProgressBar pbState;
    @BindView(R.id.tv_process) TextView tvProcess;
    @BindView(R.id.ll_process) LinearLayout llProcess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_upgrade;
    }

    @Override
    public DeviceUpgradeContract.Presenter createPresenter() {
        // The presenter gets the model and this view, and calls back into the show methods below.
        return new DeviceUpgradePresenter(new DeviceUpgradeModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void processLogic() {
        // Starts the flow; nothing on screen reflects the device until the presenter calls back.
        getP().queryDeviceInfo();
    }

    @Override
    public void showDeviceVersion(final String version) {
        LogUtil.i("showDeviceVersion: " + version);
        // A null version becomes empty text, so the hint never shows the word null.
        String v = version != null ? version : "";
        // key_new_version_hint is a format string whose placeholder receives v.
        String all = String.format(getString(R.string.key_new_version_hint), v);
        // Describes the version text inside all so setClickText can style it with the public_link
        // colour.
        QvTextUtil.ClickBlock clickBlock = new QvTextUtil.ClickBlock(v, false, R.color.public_link, null);
        QvTextUtil.setClickText(tvVersionHint, all, clickBlock);
    }

    @Override
    public void showUpgradeHint() {

        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getString(R.string.key_upgrade_hint));
        // The dialog is closed before upgrade starts, so it is not left over the screen while the
        // status changes.
        dialog.setPositiveClickListener(getString(R.string.key_yes), () -> {
            dialog.dismiss();
            getP().upgrade();
        });
        // "No" only closes the dialog; the button stays in the confirm state and can be tapped
        // again.
        dialog.setNegativeClickListener(getString(R.string.key_no), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showUpgradeSuccess() {
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getString(R.string.key_upgrade_success_1));
        // Tapping outside does not close this dialog; the positive button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveClickListener(getString(R.string.key_yes), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showUpgradeFail() {
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getString(R.string.key_upgrade_fail));
        // Same rule as the success dialog: the result must be acknowledged with the button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveClickListener(getString(R.string.key_yes), dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showUpgradeProcess(int percent) {
        // percent is shown as given, e.g. 42 gives "42%"; setProgress clamps it to the bar's
        // range, but the text is not clamped.
        tvProcess.setText(percent + "%");
        pbState.setProgress(percent);
    }

    @Override
    public void showStatus(int status) {
        switch (status) {
            case STATUS_UPGRADING:
                // The screen stays on only while upgrading; both other states clear the flag so it
                // does not outlive the upgrade.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
                pbState.setVisibility(View.VISIBLE);
                llProcess.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not jump
                // between states.
                btUpgrade.setVisibility(View.INVISIBLE);
                break;
            case STATUS_UPGRADE_CONFIRM:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 取消保持屏幕常亮
                pbState.setVisibility(View.INVISIBLE);
                llProcess.setVisibility(View.INVISIBLE);
                btUpgrade.setVisibility(View.VISIBLE);
                btUpgrade.setText(R.string.key_upgrade);
                // The click listener is replaced each time a state is shown, so the button's
                // action always follows the latest status.
                btUpgrade.setOnClickListener(v -> showUpgradeHint());
                break;
            case STATUS_NEW_VERSION:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 取消保持屏幕常亮
                // Replaces the version hint set by showDeviceVersion.
                tvVersionHint.setText(R.string.key_device_manager_be_latest_version);
                pbState.setVisibility(View.INVISIBLE);
                llProcess.setVisibility(View.INVISIBLE);
                btUpgrade.setVisibility(View.VISIBLE);
                btUpgrade.setText(R.string.ok);
                // Here the button only closes the screen.
                btUpgrade.setOnClickListener(v -> finish());
                break;
            default:
                break;
        }
    }
}
