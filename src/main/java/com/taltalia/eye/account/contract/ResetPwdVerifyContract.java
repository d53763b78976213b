/*
 * Groups the MVP roles for finishing a password reset with a verification code. The presenter
 * receives both the new and the confirming password, but the model's resetPassword takes only one,
 * so any check that the two match belongs in the presenter.
 */
package com.taltalia.eye.account.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.publico.common.SimpleLoadListener;

public interface ResetPwdVerifyContract {

    interface View extends IView {

        void showResetPasswordSucceedView(String email, String password);

        void showSendVerifyCodeSucceedView();
    }

    interface Presenter extends IPresenter {

        void resetPassword(UserCard userCard, String verifyCode, String newPwd, String surePwd);

        void sendVerifyCode(String email);
    }

    interface Model extends IModel {

        void sendVerifyCode(String email, SimpleLoadListener listener);

        void resetPassword(String email, String verifyCode, String password,
                           SimpleLoadListener listener);
    }
}
