/*
 * Supplies the main screen's data: a login User built from the stored account credentials, and the
 * share-audit call that accepts or refuses a device shared with this account through the share
 * SDK.
 */
package com.taltalia.eye.main.model;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.main.contract.MainContract;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class MainModel extends BaseModel implements MainContract.Model {
    @Override
    public User getUser() {
        String account = AppInfo.getInstance().getAccount();
        String password = AppInfo.getInstance().getPassword();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return null;
        }
        User user = new User();
        user.setAccount(account);
        user.setAuthCode("");
        user.setPwd(password);
        user.setType(0);
        return user;
    }

    @Override
    public void setDeviceShareStatus(String deviceId, boolean isAccept, SimpleLoadListener listener) {
        // audit status: 1 accept, 2 refuse
        QvShareSDK.getInstance().deviceAuditShare(deviceId, "", isAccept
                ? 1 : 2, listener);
    }
}
