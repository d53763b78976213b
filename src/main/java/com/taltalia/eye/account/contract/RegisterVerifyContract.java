/*
 * Groups the MVP roles for the registration verification step: the presenter's requestRegister and
 * sendVerifyCode pair with the model's userRegisterByEmail and sendVerifyCode, taking a UserCard
 * plus code, and the view shows success or a resent code.
 */
package com.taltalia.eye.account.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.publico.common.SimpleLoadListener;

public interface RegisterVerifyContract {

    interface View extends IView {

        void showRegisterSucceed(String account, String password);

        void showSendVerifyCodeSucceedView();
    }

    interface Presenter extends IPresenter {

        void requestRegister(UserCard userCard, String code);

        void sendVerifyCode(String email);
    }

    interface Model extends IModel {

        void sendVerifyCode(String email, SimpleLoadListener listener);

        void userRegisterByEmail(UserCard userCard, String code, SimpleLoadListener listener);
    }
}
