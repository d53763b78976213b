/*
 * Shows an incoming device share so the user can accept or refuse it. processLogic takes the
 * pending ShareInfo from the shared AppVariate slot, clears that slot and fills in the account,
 * alias and device name; with no pending share the screen closes at once. Accepting calls the
 * share SDK's audit with a confirm flag of 1. On error code 0 it updates the device's share
 * status, raises AppVariate.isShareInfoChange and finishes. Refusing only finishes.
 */
package com.taltalia.eye.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.mvp.IPresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.openapi.QvShareSDK;

public class FriendAcceptShareActivity extends TitlebarBaseActivity {
    @BindView(R.id.v_header)
    View vHeader;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_memo_name)
    TextView tvMemoName;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.bt_accept)
    Button btAccept;
    @BindView(R.id.bt_refuse)
    Button btRefuse;
    /**
     * The screen's own copy of the pending share; the global slot is nulled once this is taken, so
     * each pending share is shown only once.
     */
    private ShareInfo shareInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_device_share));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        if (AppVariate.shareInfo == null) {
            finish();
            return;
        }
        shareInfo = AppVariate.shareInfo;
        // Because the slot is consumed here, opening this screen again without a new share
        // finishes it immediately.
        AppVariate.shareInfo = null;

        User user = shareInfo.getUser();
        tvAccount.setText(user.getAccount());
        tvMemoName.setText(String.format("%s %s",
                getString(R.string.key_alias1),
                user.getMemoName()));
        tvDevice.setText(shareInfo.getDevice().getDeviceName());
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.bt_accept, R.id.bt_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_accept:
                setShareStatus(true);
                break;
            // Refusal makes no SDK call and leaves the shared AppVariate state untouched.
            case R.id.bt_refuse:
                finish();
                break;
        }
    }

    private void setShareStatus(boolean confirm) {
        // The second argument is passed empty and the third maps confirm to 1 or 0; onViewClicked
        // only ever passes true, so this screen always sends 1.
        QvShareSDK.getInstance().deviceAuditShare(shareInfo.getDevice().getCid(), "",
                confirm ? 1 : 0, errorCode -> {
                    // The callback may arrive after unbind has nulled the views; a null tvAccount
                    // is taken to mean the screen is gone, so nothing is shown or changed.
                    if (tvAccount == null) {
                        return;
                    }
                    showMessage(QvSdkErrorUtil.getMsgByErrorCode(errorCode));

                    if (errorCode == 0) {
                        // Local status becomes 1 when confirmed and 2 otherwise, and it is set
                        // only after the SDK reports 0.
                        shareInfo.getDevice().setShareStatus(confirm ? 1 : 2);
                        AppVariate.isShareInfoChange = true;
                        finish();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_accept_share;
    }
}
