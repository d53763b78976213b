/*
 * TF card screen. processLogic asks the presenter for the card state, which answers with
 * showTfNormalState, giving used and total size, or showTfErrorState, giving a message. The normal
 * state shows a usage bar and the format button. The error state hides the bar and, for three
 * known messages, swaps the button for the format layout. Pressing format opens a yes/no dialog
 * whose yes asks the presenter to format the card, and a failed format is reported through
 * showTfFormatError.
 */
package com.taltalia.eye.device.manage.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDeviceActivity;
import com.taltalia.eye.device.manage.contract.DeviceTfCardConfigContract;
import com.taltalia.eye.device.manage.model.DeviceTfCardConfigModel;
import com.taltalia.eye.device.manage.presenter.DeviceTfCardConfigPresenter;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

/**
 * TF卡配置
 */

public class DeviceTfCardConfigActivity extends BaseDeviceActivity<DeviceTfCardConfigContract.Presenter> implements DeviceTfCardConfigContract.View {

    @BindView(R.id.pb_used_state)
    ProgressBar pbUsedState;
    @BindView(R.id.tv_used_state)
    TextView tvUsedState;
    @BindView(R.id.bt_format)
    Button btFormat;
    @BindView(R.id.iv_sd_error)
    ImageView ivSdError;
    @BindView(R.id.ll_format)
    LinearLayout llFormat;

    @OnClick({R.id.bt_format})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_format://格式化按钮
                showFormatDialog();
                break;
        }
    }

    @Override
    public DeviceTfCardConfigContract.Presenter createPresenter() {
        return new DeviceTfCardConfigPresenter(new DeviceTfCardConfigModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_tf_card_config;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_sd_card));
    }

    @Override
    public void processLogic() {
        getP().queryState();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void showTfNormalState(String used, String total) {
        // Sizes must be numbers followed by "GB", such as "3.7GB"; only that suffix is stripped,
        // so any other unit makes Double.valueOf throw NumberFormatException.
        double u = Double.valueOf(used.replace("GB", ""));
        double t = Double.valueOf(total.replace("GB", ""));
        pbUsedState.setVisibility(View.VISIBLE);
        // Both values are scaled to hundredths of a GB, e.g. "3.7GB" of "14.6GB" gives progress 370
        // of max 1460, so fractional and sub-1GB sizes still show.
        pbUsedState.setMax((int) Math.round(t * 100));
        pbUsedState.setProgress((int) Math.round(u * 100));

        tvUsedState.setGravity(Gravity.END);                        // 靠右显示
        tvUsedState.setText(used + "/" + total);                // 已用空间和总空间
        // A readable card always gets the format button, not the format layout.
        llFormat.setVisibility(View.GONE);
        btFormat.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTfErrorState(String error) {
        pbUsedState.setVisibility(View.GONE);
        tvUsedState.setGravity(Gravity.START);                        // 靠左显示
        tvUsedState.setText(error);                                    // 异常文本
        String noCard = getString(R.string.key_no_sd_card);        // 没有Tf卡
        String notFormat = getString(R.string.key_device_manager_format_sd_not_format);
        String formatErr = getString(R.string.key_device_manager_format_sd_card_error);    // 格式化错误
        // Matching is by exact text against these localized strings, so the presenter must pass
        // one of these same resource texts for the format layout to appear; any other message
        // keeps the format button.
        if (error.equals(noCard) || error.equals(notFormat) || error.equals(formatErr)) {
            llFormat.setVisibility(View.VISIBLE);                    //显示格式化图标
            btFormat.setVisibility(View.GONE);
        } else {
            llFormat.setVisibility(View.GONE);
            btFormat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTfFormatError() {
        // The dialog's callback is empty; it only reports the failure.
        MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_device_manager_format_sd_card_fail_reset, () -> {});
    }

    //Tf卡格式化对话框"Format TF card,yes/no"
    private void showFormatDialog() {
        MyDialog2 myDialog2 = new MyDialog2(mContext);
        myDialog2.setMessage(getString(R.string.key_device_manager_format_sd_card) + "?");
        // The dialog closes before the format request is sent.
        myDialog2.setPositiveClickListener(R.string.key_yes, () -> {            // "是"
            myDialog2.dismiss();
            getP().setTfCardFormat();
        });
        myDialog2.setNegativeClickListener(R.string.key_no, myDialog2::dismiss);
        myDialog2.show();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The base class's progress dialog is made non-cancelable, so back cannot dismiss it while
        // a request such as the format is running.
        mProgressDialog.setCancelable(false);
    }
}
