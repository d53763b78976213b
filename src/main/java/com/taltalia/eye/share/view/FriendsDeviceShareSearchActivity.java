/*
 * Lets the user look up an account by email and share the current device with it. initView
 * resolves the device from the dev_uId extra and finishes if none is found. The account field's
 * end button validates the input and asks the presenter to queryUser; showUserFind and
 * showUserNotFind each hide both result panels before showing their own. The share icon either
 * calls addShare directly when isHsCloudDevice is true or opens DeviceShareConfigActivity with
 * request code 1, whose OK result is passed up and closes this screen. The more-share link and the
 * invite button both call presenter.showMore, and showShareMode opens ShareMoreActivity.
 */
package com.taltalia.eye.share.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.MyCheckEditView;
import com.taltalia.eye.share.contract.FriendsDeviceShareSearchContract;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.model.FriendsDeviceShareSearchModel;
import com.taltalia.eye.share.presenter.FriendsDeviceShareSearchPresenter;
import com.taltalia.qvlib.util.QvTextUtil;

/**
 * 添加新分享
 */
public class FriendsDeviceShareSearchActivity extends TitlebarBaseActivity<FriendsDeviceShareSearchContract.Presenter>
        implements FriendsDeviceShareSearchContract.View {
    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.cl_user_info)
    ConstraintLayout clUserInfo;
    @BindView(R.id.tv_not_find_hint)
    TextView tvNotFindHint;
    @BindView(R.id.cl_user_not_find)
    ConstraintLayout clUserNotFind;
    @BindView(R.id.tv_more_share)
    TextView tvMoreShare;

    /**
     * Device uid from the launching intent; it is also passed to every presenter call and to each
     * screen opened from here.
     */
    private String uId;
    private DeviceCard mDeviceCard;
    /**
     * Account from the last successful search; it is null before any search and after a failed
     * one, and is passed as is to addShare or the config screen.
     */
    private User currentUser;

    @Override
    public FriendsDeviceShareSearchContract.Presenter createPresenter() {
        return new FriendsDeviceShareSearchPresenter(new FriendsDeviceShareSearchModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initDeviceData has already called finish when it returns false; returning here skips the
        // title setup that needs mDeviceCard.
        if (!initDeviceData()) {
            return;
        }
        setTitlebar(String.format(getString(R.string.share_device_x), mDeviceCard.getDevName()));
        // setFlags replaces all of the paint's flags with underline only, which is why
        // anti-aliasing is switched back on right after.
        tvMoreShare.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvMoreShare.getPaint().setAntiAlias(true);
    }

    @Override
    public void setListener() {
        cevAccount.setEndClickListener(view -> checkInput());
        // Installs the input filter and the not-empty hint; the email-format and self-share checks
        // run only when the end button is pressed.
        InputCheckHelper.setAccountInputFilter(cevAccount);
        InputCheckHelper.setNotEmptyCheck(cevAccount, R.string.input_email);
    }

    @Override
    public void processLogic() {
        cevAccount.getEtInput().requestFocus();
    }

    /**
     * Returns true only when the intent carries a non-empty dev_uId that DeviceManager resolves to
     * a device; in every other case it finishes the activity and returns false.
     */
    private boolean initDeviceData() {
        if (getIntent() != null) {
            uId = getIntent().getStringExtra("dev_uId");
            if (!TextUtils.isEmpty(uId)) {
                Device device = DeviceManager.getDevice(uId);
                if (device != null) {
                    mDeviceCard = new DeviceCard(device);
                }
            }
        }
        if (mDeviceCard == null) {
            finish();
            return false;
        }
        return true;
    }

    @OnClick({R.id.tv_more_share, R.id.share_iv_share, R.id.bt_invite, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_iv_share:
                // When isHsCloudDevice is true the share is added in one presenter call; other
                // devices first go through the config screen, and its result is handled in
                // onActivityResult.
                if (mDeviceCard.isHsCloudDevice()) {
                    getP().addShare(uId, currentUser);
                } else {
                    Intent configIntent = new Intent(this, DeviceShareConfigActivity.class);
                    configIntent.putExtra("dev_uId", uId);
                    configIntent.putExtra("user", currentUser);
                    startActivityForResult(configIntent, 1);
                }
                break;
            case R.id.tv_more_share:
                // The more-share link and the invite button use the same presenter call; only the
                // flag differs, false here and true for the invite button.
                getP().showMore(uId, false);
                break;
            case R.id.bt_invite:
                getP().showMore(uId, true);
                break;
            case R.id.cl_background:
                hideSoftInput();
                break;
        }
    }

    @Override
    public void showUserFind(User user) {
        hideSoftInput();
        currentUser = user;
        hideAllResult();
        clUserInfo.setVisibility(View.VISIBLE);
        tvAccount.setText(user.getAccount());
        tvRemark.setText(user.getMemoName());
    }

    @Override
    public void showUserNotFind(String account) {
        hideSoftInput();
        currentUser = null;
        hideAllResult();
        clUserNotFind.setVisibility(View.VISIBLE);
        // Formats the searched account into the not-found hint and has QvTextUtil style that
        // account in the link colour.
        QvTextUtil.setClickText(tvNotFindHint, String.format(getString(R.string.share_user_no_exist_hint), account),
                new QvTextUtil.ClickBlock(account, false, R.color.public_link, null));
    }

    @Override
    public void showShareMode(DeviceShareInfo shareInfo, boolean isDeviceSupportIntegration) {
        Intent intent = new Intent(this, ShareMoreActivity.class);
        intent.putExtra("dev_uId", uId);
        intent.putExtra("device_share_info", shareInfo);
        intent.putExtra("isInviteRegister", isDeviceSupportIntegration);
        startActivity(intent);
    }

    @Override
    public void showAddShareSuccess() {
        showMessage(R.string.share_succeed);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Both panels are hidden before one is shown, so a new search never leaves the previous result
     * visible.
     */
    private void hideAllResult() {
        clUserInfo.setVisibility(View.GONE);
        clUserNotFind.setVisibility(View.GONE);
    }

    private void checkInput() {
        // Stops when the email format check on the typed text fails.
        if (!InputCheckHelper.checkEmailFormat(cevAccount, cevAccount.getInputText())) {
            return;
        }
        // Sharing with one's own account is refused before any query: typing the logged-in account
        // shows key_share_device_failed_hint1 and makes no presenter call.
        if (cevAccount.getInputText().equals(AppVariate.getUser().getAccount())) {
            showMessage(R.string.key_share_device_failed_hint1);
            return;
        }

        getP().queryUser(cevAccount.getInputText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (the config screen) returning RESULT_OK passes success to this
        // screen's caller and closes it; a cancelled config leaves the search screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_activity_search_shared_user;
    }
}
