/*
 * Shows a received device share and lets the user accept it. processLogic reads a DeviceShareInfo
 * from the device_share_info extra and hands it to the presenter, closing the screen when the
 * extra is absent. The three-argument showBindInfo shows the code row and the device-name input
 * and hides the account-id row. The two-argument form does the opposite, so the two are mutually
 * exclusive layouts of the same views. Accepting sends the typed name to bindDevice.
 * showBindSuccess toasts and finishes, while showReAcceptInfo only opens a dialog and leaves the
 * screen open.
 */
package com.taltalia.eye.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.widget.dialog.TipDialog;
import com.taltalia.eye.share.contract.ShareAcceptContract;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.model.ShareAcceptModel;
import com.taltalia.eye.share.presenter.ShareAcceptPresenter;
import com.taltalia.qvlib.util.LogUtil;

public class ShareAcceptActivity extends TitlebarBaseActivity<ShareAcceptContract.Presenter> implements ShareAcceptContract.View {

    @BindView(R.id.tv_account_id)
    TextView tvAccountId;
    @BindView(R.id.tv_account_id_hint)
    TextView tvAccountIdHint;
    @BindView(R.id.tv_uid)
    TextView tvUid;
    @BindView(R.id.tv_code_hint)
    TextView tvCodeHint;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.et_name)
    EditText etName;

    @Override
    public ShareAcceptPresenter createPresenter() {
        return new ShareAcceptPresenter(new ShareAcceptModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_receive_sharing));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        DeviceShareInfo info = getIntent().getParcelableExtra("device_share_info");
        if (info == null) {
            LogUtil.e("info is null!");
            finish();
            return;
        }
        getP().setShareInfo(info);
    }

    @OnClick(R.id.bt_accept)
    public void onViewClicked() {
        // The name is read even when etName is hidden in the account-id layout, so the presenter
        // then gets the field's current text unchanged.
        getP().bindDevice(etName.getText().toString());
    }

    @Override
    public void showBindInfo(String uid, String code, String defaultDeviceName) {
        tvCodeHint.setVisibility(View.VISIBLE);
        tvCode.setVisibility(View.VISIBLE);
        tvAccountIdHint.setVisibility(View.GONE);
        tvAccountId.setVisibility(View.GONE);
        tvDeviceName.setVisibility(View.VISIBLE);
        etName.setVisibility(View.VISIBLE);

        tvUid.setText(uid);
        tvCode.setText(code);
    }

    @Override
    public void showBindInfo(String uid, String accountId) {
        tvCodeHint.setVisibility(View.GONE);
        tvCode.setVisibility(View.GONE);
        tvAccountIdHint.setVisibility(View.VISIBLE);
        tvAccountId.setVisibility(View.VISIBLE);
        tvDeviceName.setVisibility(View.GONE);
        etName.setVisibility(View.GONE);

        tvUid.setText(uid);
        tvAccountId.setText(accountId);
    }

    @Override
    public void showBindSuccess() {
        showMessage(R.string.key_share_accept_success);
        finish();
    }

    @Override
    public void showReAcceptInfo(int res) {
        // Joins the caller's message resource and the re-accept hint with a newline, so the reason
        // appears on the first line and the hint on the next.
        String content = getResources().getString(res) + "\n" + getString(R.string.key_share_re_accept_hint);
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(content);
        // Confirm only dismisses the dialog; the activity stays open so the user can try accepting
        // again.
        tipDialog.setPositiveClickListener(R.string.general_confirm, tipDialog::dismiss);
        tipDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_accept;
    }

}
