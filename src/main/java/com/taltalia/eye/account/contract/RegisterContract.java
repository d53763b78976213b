/*
 * Groups the MVP roles for email registration: the presenter takes email, password and name, the
 * model sends the email verification code and registers a UserCard, and the view shows the
 * code-sent and completed states.
 */
package com.taltalia.eye.account.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

public interface RegisterContract {
    interface Model extends IModel {
        void sendRegisterEmailVerifyCode(String email, SimpleLoadListener listener);

        /**
         * This call reports through a LoadListener with two String type arguments, not the
         * SimpleLoadListener used for sending the code.
         */
        void userRegisterByEmail(UserCard userCard, LoadListener<String, String> listener);
    }

    interface View extends IView{

        void showSendVerifyCodeSucceedView(UserCard userCard);

        void showRegisterCompleted(String account, String password);
    }

    interface Presenter extends IPresenter {
        void requestRegister(String email, String pwd, String name);
    }
}
