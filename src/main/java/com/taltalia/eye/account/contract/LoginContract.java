/*
 * Groups the MVP roles for login: the presenter drives the flow, the model supplies the stored
 * user name and password and performs login or no-login setup, reporting through
 * SimpleLoadListener, and the view shows results.
 */
package com.taltalia.eye.account.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;

public interface LoginContract {

    interface Presenter extends IPresenter {
        void init();

        void requestLogin(String name, String pwd);

        void noLogin();
    }

    interface Model extends IModel {
        String getUserName();
        String getPwd();
        void login(String user, String pwd, SimpleLoadListener listener);

        void noLoginInit(SimpleLoadListener listener);
    }

    interface View extends IView{
        void showUserName(String userName);
        void showMaskPwd();
        void showLoginSuc();
        void watchPwdEditChanged();
    }
}
