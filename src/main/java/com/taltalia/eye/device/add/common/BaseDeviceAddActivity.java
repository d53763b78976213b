/*
 * Base screen for the device-add flow. It reads the add info and add type from the launching
 * Intent and returns them through the IDeviceAddView getters, so its presenter can read them.
 * createIntent writes both values back into each Intent it builds, which lets the next screen, if
 * it also extends this class, pick up the same state. The class also offers a confirm dialog for
 * leaving the flow, a check for the Wi-Fi-only mode, and a jump to the reset screen.
 */
package com.taltalia.eye.device.add.common;

import android.content.Intent;
import android.os.Bundle;

import com.taltalia.eye.R;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.view.DeviceAddResetActivity;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

/**
 * 添加设备的基类，和设备添加流程相关的 Activity 继承该类
 * 实现 <{@link IDeviceAddView}> 接口,用于装载设备添加的信息
 *
 * @param <P> presenter
 */
public abstract class BaseDeviceAddActivity<P extends IDeviceAddPresenter> extends TitlebarBaseActivity<P> implements IDeviceAddView {
    protected DeviceAddInfo deviceAddInfo;
    protected int addType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate. The presenter's constructor reads them
        // through getDeviceAddInfo and getAddType, so they are already in place if the parent
        // builds the presenter during its own onCreate.
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
        // If the extra is missing, the add type defaults to 0. isOnlyConfigWifi treats the value 2
        // as the Wi-Fi-only configuration case.
        addType = getIntent().getIntExtra("intent_device_add_type", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    @Override
    public int getAddType() {
        return addType;
    }

    protected void showCancelAddDialog() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(getString(R.string.key_device_add_cancel));
        // Confirming closes the dialog before backToMain leaves the flow. The negative button only
        // closes the dialog, so the user stays on this screen.
        dialog.setPositiveClickListener(getString(R.string.general_confirm), () -> {
            dialog.dismiss();
            backToMain();
        });
        dialog.setNegativeClickListener(getString(R.string.cancel), dialog::dismiss);
        dialog.show();
    }

    protected boolean isOnlyConfigWifi() {
        return addType == 2;
    }

    @Override
    protected Intent createIntent(Class targetClass) {
        Intent intent = new Intent(this, targetClass);
        intent.putExtra("device_add_info", deviceAddInfo);
        intent.putExtra("intent_device_add_type", addType);
        if (deviceAddInfo != null) {
            intent.putExtra("intent_device_uid", deviceAddInfo.getUid());
        }
        return intent;
    }

    protected void reconfigure() {
        // The current screen is finished after the reset screen starts, so pressing back from the
        // reset screen does not return here.
        startActivity(DeviceAddResetActivity.class);
        finish();
    }

    /**
     * 设置 AddActivity 之间导航时的拦截器，在里面对 Intent 进行拦截数据的补充等处理
     */
    public interface Interceptor {
        /**
         * Controlling the jumping between AddActivity
         *
         * @param intent A new Intent
         * @return the new Intent that intercepted
         */
        Intent onInterceptor(Intent intent);
    }
}
