/*
 * Shows a device share screen with a QR code image, a link that can be sent to other apps, and an
 * optional validity line. processLogic reads the device id, share URL and DeviceShareInfo from the
 * launching Intent and passes them to setShareInfo on getP(). The contract's view methods then
 * draw the QR bitmap, store the link text and show or hide the validity line. The share button
 * sends whatever text showTextUrl last stored, so it depends on that call having run first.
 */
package com.taltalia.eye.share.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ImageUtil;
import com.taltalia.eye.share.contract.ShareMoreContract;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.presenter.ShareMorePresenter;
import com.taltalia.qvlib.util.QvTextUtil;

/**
 * 类描述：更多分享
 **/
public class ShareMoreActivity extends TitlebarBaseActivity<ShareMorePresenter> implements ShareMoreContract.View{
    @BindView(R.id.tv_share_hint) TextView tvShareHint;
    @BindView(R.id.iv_qr_code) ImageView ivQrCode;
    @BindView(R.id.tv_code_desc) TextView tvCodeDesc;

    /**
     * Link text from showTextUrl, used as the shared text; it is null until that method runs.
     */
    private String mUrl;
    private String cid;

    @Override
    public ShareMorePresenter createPresenter() {
        return new ShareMorePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_activity_share_more;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Defaults to false when the extra is absent, which selects the ordinary share title.
        boolean isInviteRegister = getIntent().getBooleanExtra("isInviteRegister", false);
        setTitlebar(isInviteRegister ? getString(R.string.share_invite_register) : getString(R.string.key_share_more));
        tvShareHint.setText(String.format(getString(R.string.key_share_scan_qr_code),getString(R.string.app_name)));
        // Click block covering the app name inside the hint, drawn with the public_link color,
        // with null as its last argument.
        QvTextUtil.ClickBlock setClickBlock1 = new QvTextUtil.ClickBlock(getString(R.string.app_name),false, R.color.public_link,null);
        // Sets the same formatted hint again, this time with the app-name block applied, so the
        // wording matches the plain text set just above.
        QvTextUtil.setClickText(tvShareHint,String.format(getString(R.string.key_share_scan_qr_code),getString(R.string.app_name)),setClickBlock1);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        cid = getIntent().getStringExtra("dev_uId");
        // Without a device id there is nothing to share, so the screen closes before reading the
        // other extras.
        if (TextUtils.isEmpty(cid)) {
            finish();
            return;
        }
        String shareUrl = getIntent().getStringExtra("intent_url");
        DeviceShareInfo deviceShareInfo = getIntent().getParcelableExtra("device_share_info");
        getP().setShareInfo(cid,shareUrl,deviceShareInfo);
    }

    @Override
    public void showQRCode(String qrCode) {
        // Width and height both use the same 180dp converted to pixels, which gives a square
        // bitmap for the encoded text.
        Bitmap qrImage = ImageUtil.createQRImage(qrCode, ConvertUtils.dp2px(getApplicationContext(), 180), ConvertUtils.dp2px(getApplicationContext(), 180));
        ivQrCode.setImageBitmap(qrImage);
    }

    @Override
    public void showTextUrl(String url) {
        mUrl = url;
    }

    @Override
    public void showTimeHint(boolean showTimeHint, String time) {
        // Both this method and showTimeoutHint write to tvCodeDesc, so the one called last decides
        // its text and visibility; passing false hides the line.
        if (showTimeHint){
            tvCodeDesc.setText(String.format(getString(R.string.key_available_before),time));
            tvCodeDesc.setVisibility(View.VISIBLE);
        } else {
            tvCodeDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTimeoutHint(boolean showTimeoutHint, String time) {
        if (showTimeoutHint){
            // Same view as in showTimeHint, but formatted with the link-validity string instead of
            // the available-before string.
            tvCodeDesc.setText(String.format(getString(R.string.share_link_validity_hint),time));
            tvCodeDesc.setVisibility(View.VISIBLE);
        } else {
            tvCodeDesc.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.bt_share_link})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.bt_share_link:
                // These literals equal Intent.ACTION_SEND and Intent.EXTRA_TEXT, so plain text
                // goes out through the system chooser titled with the device-share string.
                String action = "android.intent.action.SEND";
                String type = "text/plain";
                Intent mShareIntent = new Intent(action);
                mShareIntent.setType(type);
                String extraTextKey = "android.intent.extra.TEXT";
                mShareIntent.putExtra(extraTextKey, mUrl);
                startActivity(Intent.createChooser(mShareIntent, getString(R.string.key_device_share)));
                break;
        }
    }
}
