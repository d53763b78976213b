/*
 * Reads the remembered account and password from the AppInfo singleton. Login and no-login
 * start-up are handed to the UserHelper singleton, which reports back through a
 * SimpleLoadListener. getUserName returns AppInfo's account, not a separate user-name value.
 */
package com.taltalia.eye.account.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.contract.LoginContract;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.publico.common.SimpleLoadListener;

public class LoginModel extends BaseModel implements LoginContract.Model {
    @Override
    public String getUserName() {
        return AppInfo.getInstance().getAccount();
    }

    @Override
    public String getPwd() {
        return AppInfo.getInstance().getPassword();
    }

    @Override
    public void login(String account, String pwd, SimpleLoadListener listener) {
        UserHelper.getInstance().userLogin(account, pwd, false, listener);
    }

    @Override
    public void noLoginInit(SimpleLoadListener listener) {
        UserHelper.getInstance().noLoginInit(false, listener);
    }
}
