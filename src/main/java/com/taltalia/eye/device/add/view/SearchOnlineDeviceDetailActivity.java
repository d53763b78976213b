/*
 * Shows the details of one device found by an online search and offers two ways to add it.
 * processLogic takes the device from the shared DeviceAddVariate holder, closes the screen if
 * there is none, and fills the detail rows. Tapping the add button first checks the account login
 * with request code 4. If the user is logged in, jumpToAddDevicePage runs at once; otherwise a
 * successful login returns to onActivityResult, which runs a cloud check whose callback calls
 * jumpToAddDevicePage. The IP-add link appears only when the caller flagged the device as VSU, and
 * it always opens AddDeviceActivity in IP mode.
 */
package com.taltalia.eye.device.add.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.common.DeviceAddHelper;
import com.taltalia.eye.device.add.contract.SearchOnlineDeviceDetailContract;
import com.taltalia.eye.device.add.model.DeviceAddVariate;
import com.taltalia.eye.device.add.model.SearchOnlineDeviceDetailModel;
import com.taltalia.eye.device.add.presenter.SearchOnlineDeviceDetailPresenter;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvlib.util.QvTextUtil;

public class SearchOnlineDeviceDetailActivity extends TitlebarBaseActivity<SearchOnlineDeviceDetailContract.Presenter>
        implements SearchOnlineDeviceDetailContract.View {

    @BindView(R.id.ll_uid)
    LinearLayout llUid;
    @BindView(R.id.tv_uid)
    TextView tvUid;
    @BindView(R.id.ll_model)
    LinearLayout llModel;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.ll_firmware)
    LinearLayout llFirmware;
    @BindView(R.id.tv_firmware)
    TextView tvFirmware;
    @BindView(R.id.ll_ip)
    LinearLayout llIp;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.ll_mask)
    LinearLayout llMask;
    @BindView(R.id.tv_mask)
    TextView tvMask;
    @BindView(R.id.ll_gateway)
    LinearLayout llGateway;
    @BindView(R.id.tv_gateway)
    TextView tvGateway;
    @BindView(R.id.tv_ip_add)
    TextView tvIpAdd;
    /**
     * Read from DeviceAddVariate in processLogic; every click handler dereferences it, so it must
     * be non-null once the screen is shown.
     */
    private Device device;
    /**
     * Handle of the cloud check started after a login; kept so a new add attempt or onDestroy can
     * stop it.
     */
    private QvObservable qvObservable;
    private static final int REQUEST_CODE_LOGIN = 4;
    /**
     * Chooses both the visibility of the IP-add link and the target screen in jumpToAddDevicePage.
     */
    private boolean isVSUDevice;

    @Override
    public SearchOnlineDeviceDetailContract.Presenter createPresenter() {
        return new SearchOnlineDeviceDetailPresenter(new SearchOnlineDeviceDetailModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.device_device_detail));

        QvTextUtil.ClickBlock clickBlock = new QvTextUtil.ClickBlock(getString(R.string.key_add_ip_device), true,
                R.color.textcolor, null);

        QvTextUtil.setClickText(tvIpAdd, getString(R.string.key_add_ip_device), clickBlock);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        device = DeviceAddVariate.getDevice();
        // With no device in the shared holder there is nothing to show, and the click handlers
        // would fail on a null device.
        if (device == null) {
            finish();
            return;
        }

        isVSUDevice = getIntent().getBooleanExtra("device_type", false);
        // INVISIBLE rather than GONE keeps the link's space in the layout, so the layout does not
        // shift between device types.
        tvIpAdd.setVisibility(isVSUDevice ? View.VISIBLE : View.INVISIBLE);

        showDeviceInfo();
    }

    private void showDeviceInfo() {
        // The UID row is never hidden, unlike the rows filled through checkAndSet.
        tvUid.setText(device.getCid());
        checkAndSet(llModel, tvModel, device.getDeviceType());
        checkAndSet(llFirmware, tvFirmware, device.getCurrentVersion());
        checkAndSet(llIp, tvIp, device.getIp());
        checkAndSet(llMask, tvMask, device.getMask());
        checkAndSet(llGateway, tvGateway, device.getGateWay());
    }

    // Hides the row when the value is empty or the placeholder address
    private void checkAndSet(LinearLayout linearLayout, TextView tvContent, String content) {
        if (TextUtils.isEmpty(content) || "0.0.0.0".equals(content)) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    @OnClick({R.id.bt_id_add, R.id.tv_ip_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_id_add:
                // Stops a cloud check left over from an earlier login return before a new add
                // attempt starts.
                if (qvObservable != null) {
                    qvObservable.stop();
                }
                // When this returns false, the flow continues later in onActivityResult under
                // REQUEST_CODE_LOGIN.
                if (DeviceAddHelper.getInstance().checkAccountLoginStatus(mContext, REQUEST_CODE_LOGIN)) {
                    jumpToAddDevicePage();
                }
                break;
            case R.id.tv_ip_add:
                jumpToIpAddDevice();
                break;
        }
    }

    private void jumpToAddDevicePage() {
        // The check uses the device UID here, whereas the IP path checks the IP address.
        boolean addAble = DeviceAddHelper.getInstance().checkDeviceAddAble(this, device.getCid());
        if (!addAble) {
            return;
        }

        if (isVSUDevice) {
            // VSU devices go through AddDeviceActivity, which receives the device through the
            // shared holder rather than through the intent.
            Intent intent = new Intent(this, AddDeviceActivity.class);
            DeviceAddVariate.setDevice(device);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceInfoInputActivity.class);
            intent.putExtra("intent_device_uid", device.getCid());
            DeviceConfigInfo entity = getIntent().getParcelableExtra("device_config_info");
            // The config info from the incoming intent is forwarded only when the caller supplied
            // one.
            if (entity != null) intent.putExtra("device_config_info", entity);
            startActivity(intent);
        }
    }

    private void jumpToIpAddDevice() {
        boolean addAble = DeviceAddHelper.getInstance().checkDeviceAddAble(this, device.getIp());
        if (!addAble) {
            return;
        }

        Intent intent = new Intent(this, AddDeviceActivity.class);
        intent.putExtra("device_add_type_ip", true);
        intent.putExtra("device_type", getIntent().getIntExtra("device_type", 6));
        DeviceAddVariate.setDevice(device);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            showLoading();
            // Shows a loading state, then adds the device through the callback once the cloud
            // check reports back; the returned handle is kept so it can be stopped.
            qvObservable = DeviceAddHelper.getInstance().checkDeviceCloudAddAble(this, device.getCid(), result -> jumpToAddDevicePage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending cloud check so its callback does not start a new screen after this one
        // is gone.
        if (qvObservable != null) {
            qvObservable.stop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_online_device_detail;
    }
}
