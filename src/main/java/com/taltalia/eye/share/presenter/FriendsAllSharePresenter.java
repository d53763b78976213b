/*
 * Presents all shares for the current account in one of two modes: as the manager sharing devices
 * out, or as the recipient of shared devices. The mode flag picks which model list is loaded and
 * what removing an entry means, and both modes reload the list after a successful removal. Remark
 * edits show the SDK message for any code and reload the list on success.
 */
package com.taltalia.eye.share.presenter;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.contract.FriendsAllShareContract;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.publico.common.LoadListener;

import java.util.List;

// 管理者或被分享者
public class FriendsAllSharePresenter extends QvBasePresenter<FriendsAllShareContract.Model, FriendsAllShareContract.View> implements FriendsAllShareContract.Presenter {
    /**
     * Defaults to false, so without setMode the list of devices shared to this account is loaded
     * and removal deletes the device.
     */
    private boolean isManager;

    public FriendsAllSharePresenter(FriendsAllShareContract.Model model, FriendsAllShareContract.View view) {
        super(model, view);
    }

    @Override
    public void setMode(boolean isManager) {
        this.isManager = isManager;
    }

    @Override
    public void getShareList() {
        getV().showRefresh(true);
        // One listener serves both list sources. It stops the refresh indicator before checking
        // for success, and it drops results once the view has detached.
        LoadListener<List<ShareInfo>> listener = result -> {
            if (!isViewAttached()) return;
            getV().showRefresh(false);
            if (!result.retSuccess()) {
                String msg = QvSdkErrorUtil.getMsgByErrorCode(result.getCode());
                getV().showMessage(msg);
                return;
            }
            getV().showShareList(result.getResult());
        };
        if (isManager) {
            getM().getShareToList(listener);
        }else {
            getM().getShareFormList(listener);
        }
    }

    @Override
    public void removeShare(ShareInfo shareInfo) {
        getV().showLoading();
        if (isManager) {
            getM().removeShare(shareInfo, getSimpleLoadListener(code -> {
                String msg = QvSdkErrorUtil.getMsgByErrorCode(code);
                getV().showMessage(msg);
                if (code == 0) {
                    getShareList();
                }
            }));
        }else {
            // As a recipient, removal deletes the shared device from this account through the
            // device helper. The returned message is shown whatever the outcome, and the list
            // reloads only when bRetSuccess is true.
            getM().deleteDevice(new DeviceCard(shareInfo.getDevice()))
                    .subscribe(new CustomObserver<AppComResult>(this) {
                        @Override
                        public void onCustomNext(AppComResult result) {
                            if (isViewAttached()) {
                                getV().showMessage(result.getRetMsg());
                                if (result.bRetSuccess()) {
                                    getShareList();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void acceptShare(ShareInfo shareInfo) {

    }

    @Override
    public void modifyRemark(User user, String remark) {
        getV().showLoading();
        getM().modifyRemark(user, remark, getSimpleLoadListener(code -> {
            String msg = QvSdkErrorUtil.getMsgByErrorCode(code);
            getV().showMessage(msg);
            if (code == 0) {
                getV().showRemarkModifySuccess();
                getShareList();
            }
        }));
    }

}
