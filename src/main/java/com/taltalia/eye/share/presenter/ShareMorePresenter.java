/*
 * Builds the content of a device share page. setShareInfo takes the code path when shareCode is
 * non-empty and otherwise uses the given DeviceShareInfo. Either path ends in one routine that
 * asks DeviceHelper for two share URLs, one shown as a QR code and one as text, and then picks an
 * expiry hint for the view. A separate copy action puts text on the clipboard.
 */
package com.taltalia.eye.share.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.share.contract.ShareMoreContract;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.model.ShareMoreModel;
import com.taltalia.eye.share.view.ShareMoreActivity;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;

public class ShareMorePresenter extends BasePresenter<ShareMoreModel, ShareMoreActivity>
        implements ShareMoreContract.Presenter {
    public ShareMorePresenter(ShareMoreActivity v) {
        super(new ShareMoreModel(), v);
    }

    @Override
    public void setShareInfo(String cmsStr, String shareCode, DeviceShareInfo info) {
        if (!TextUtils.isEmpty(shareCode)) {
            getShareInfo(cmsStr, shareCode);
        } else {
            getShareInfo(info);
        }
    }

    /**
     * The first parameter receives cmsStr and is stored as the uid, the code is stored as the url,
     * and the owner is the current user.
     */
    private void getShareInfo(String uid, String code) {
        DeviceShareInfo info = new DeviceShareInfo();
        info.setUid(uid);
        info.setFrom("MsgInvite");
        info.setAppVersion("5.4.41.4");
        info.setOwnerId(AppVariate.getUser().getId());
        info.setUrl(code);
        getShareInfo(info);
    }

    /**
     * The fixed id is written onto the passed object, so a caller's info is changed as well.
     */
    private void getShareInfo(DeviceShareInfo info) {
        info.setOemId("C0041");
        getV().showQRCode(DeviceHelper.getInstance().generateShareUrl(info, "QrInvite"));
        getV().showTextUrl(DeviceHelper.getInstance().generateShareUrl(info, "MsgInvite"));
        // An expiry time wins over expiry minutes, so info with both set shows only the formatted
        // date. With neither set, the time hint is hidden and given an empty string.
        if (!TextUtils.isEmpty(info.getExpireTime())) {
            String time = QvDateUtil.getDateToString(QvDateUtil.getStringToUtcDate(info.getExpireTime()));
            getV().showTimeHint(true, time);
        } else if (!TextUtils.isEmpty(info.getExpireMinutes())){
            getV().showTimeoutHint(true, info.getExpireMinutes());
        } else {
            getV().showTimeHint(false, "");
        }
    }
    @Override
    public void copy(String content) {
        ClipboardManager cm = (ClipboardManager) getV().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; in that case nothing is copied and no success message
        // is shown.
        if (cm == null) {
            LogUtil.e("clipboard manager is null!");
            return;
        }
        ClipData data = ClipData.newPlainText(null, content);
        cm.setPrimaryClip(data);
        getV().showMessage(R.string.key_share_copy_success);
    }
}
