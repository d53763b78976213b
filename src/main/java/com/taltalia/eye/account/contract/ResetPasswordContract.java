/*
 * Groups the MVP roles for starting a password reset: the presenter takes a user name or email,
 * the model sends a verification code or resets by email, and the view shows the email and the
 * send results.
 */
package com.taltalia.eye.account.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

public interface ResetPasswordContract {

    interface View extends IView{
        void showSendVerifyCodeSucceedView(String userName);

        void showEmail(String email);

        void showSendEmailSucceed(String content);
    }

    interface Presenter extends IPresenter {

        void requestResetPassword(String name);

        void initEmail(String email);
    }

    interface Model extends IModel {

        void sendVerifyCode(String user ,SimpleLoadListener listener);

        void resetPassword(String email, LoadListener<String, String> listener);
    }
}
