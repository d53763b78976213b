/*
 * Runs the screen for accepting a shared device. setShareInfo stores the incoming DeviceShareInfo
 * and shows its uid and owner. bindDevice then adds the user's chosen name and sends a bind
 * request through the model. The result code is turned into a success, retry or error display, so
 * setShareInfo must be called before bindDevice.
 */
package com.taltalia.eye.share.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.contract.ShareAcceptContract;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.qvlib.util.LogUtil;

public class ShareAcceptPresenter extends BasePresenter<ShareAcceptContract.Model, ShareAcceptContract.View>
        implements ShareAcceptContract.Presenter {
    /**
     * Written by setShareInfo and read by bindDevice, which also writes the device name into this
     * same object.
     */
    private DeviceShareInfo deviceShareInfo;
    public ShareAcceptPresenter(ShareAcceptContract.Model model, ShareAcceptContract.View view){
        super(model, view);
    }

    @Override
    public void setShareInfo(DeviceShareInfo info) {
        deviceShareInfo = info;
        getV().showBindInfo(info.getUid(), info.getOwnerId());
    }

    @Override
    public void bindDevice(String deviceName) {
        // If any of these four fields is empty, the method only logs and returns: no loading
        // indicator appears and the model is never called.
        if (TextUtils.isEmpty(deviceShareInfo.getUid())
                || TextUtils.isEmpty(deviceShareInfo.getOwnerId())
                || TextUtils.isEmpty(deviceShareInfo.getShareCode())
                || TextUtils.isEmpty(deviceShareInfo.getFrom())) {
            LogUtil.e("data error");
            return;
        }
        deviceShareInfo.setName(deviceName);
        getV().showLoading();
        getM().bindDevice(deviceShareInfo, errorCode -> {
            // The result can arrive after the view has gone, so nothing is touched on a detached
            // view.
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            if (errorCode == 0) {
                getV().showBindSuccess();
            } else {
                // The first two codes share one retry hint and the third has its own, while every
                // other code is turned into a message by QvSdkErrorUtil.
                switch (errorCode){
                    case 100151001:
                    case 100151007:
                        getV().showReAcceptInfo(R.string.key_share_accept_fail_hint);
                        break;

                    case 100152007:
                        getV().showReAcceptInfo(R.string.key_share_accept_used_hint);
                        break;

                    default:
                        String errorMsg = QvSdkErrorUtil.getMsgByErrorCode(errorCode);
                        getV().showMessage(errorMsg);
                        break;
                }
            }
        });
    }
}
