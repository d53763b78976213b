/*
 * Declares the MVP interfaces for the launch screen. The model reports the password and guide
 * settings, and the view either navigates or asks for the password. The presenter holds startup
 * until login, storage permission and the password check are done.
 */
package com.taltalia.eye.main.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;

public interface StartContract {

    interface View extends IView {
        void showLoadingComplete(Class<?> cls);
        void showPwdProtectDialog();
    }

    interface Model extends IModel {
        boolean isPwdProtect();
        boolean isAppIsStarted();
    }

    interface Presenter extends IPresenter {
        void start();
        void setGetStoragePermission(boolean getStoragePermission);
        void onLoginStateChange(boolean isLoginSuccess);
        boolean checkPwd(String pwd);
    }
}
