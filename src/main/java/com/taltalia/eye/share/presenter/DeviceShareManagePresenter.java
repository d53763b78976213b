/*
 * Presents the users a device is shared with and the actions on each: cancelling a share, editing
 * the user's remark and setting an alias. A successful cancel or remark change reloads the list
 * from the model, so the screen shows the server's state rather than a local edit.
 */
package com.taltalia.eye.share.presenter;

import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.contract.DeviceShareManageContract;

public class DeviceShareManagePresenter extends QvBasePresenter<DeviceShareManageContract.Model, DeviceShareManageContract.View> implements DeviceShareManageContract.Presenter {


    public DeviceShareManagePresenter(DeviceShareManageContract.Model model, DeviceShareManageContract.View view) {

        super(model, view);
    }

    @Override
    public void getShareList(String cid) {
        getV().showRefresh(true);
        getM().getShareList(cid, result -> {
            // Results that arrive after the view has detached are dropped, which also skips
            // turning the refresh indicator off.
            if (!isViewAttached()) return;
            if (result.retSuccess()) {
                getV().showShareList(result.getResult());
            }else {
                String msg = QvSdkErrorUtil.getMsgByErrorCode(result.getCode());
                getV().showMessage(msg);
            }
            getV().showRefresh(false);
        });
    }

    @Override
    public void removeShare(String cid, User data) {
        getV().showLoading();
        getM().removeShare(cid, data, getSimpleLoadListener(code -> {
            // The message is shown for every code, including success, and the list is reloaded
            // only on code 0.
            String msg = QvSdkErrorUtil.getMsgByErrorCode(code);
            getV().showMessage(msg);
            if (code == 0) {
                getShareList(cid);
            }
        }));
    }

    @Override
    public void modifyRemark(String cid, User user, String remark) {
        // Null or empty remarks are rejected before any request is made; setAlias has no such
        // check.
        if (TextUtils.isEmpty(remark)) {
            getV().showMessage(R.string.general_input_empty);
            return;
        }
        getV().showLoading();
        getM().modifyRemark(user, remark, getSimpleLoadListener(result -> {
            if (result == 0) {
                getV().showRemarkModifySuccess();
                getShareList(cid);
            }else {
                String msg = QvSdkErrorUtil.getMsgByErrorCode(result);
                getV().showMessage(msg);
            }
        }));
    }

    @Override
    public void setAlias(User user, String alias) {
        getV().showLoading();
        getM().modifyRemark(user, alias, getSimpleLoadListener(code -> {
            if (code == 0){
                // Unlike modifyRemark, success updates the passed user in place and redraws it
                // instead of reloading the list.
                user.setMemoName(alias);
                getV().showShareINfo(user);
                getV().showModifyAliasSuccess();
            }else {
                getV().showResult(code);
            }
        }));
    }

}
