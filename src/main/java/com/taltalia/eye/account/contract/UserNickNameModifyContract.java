/*
 * Groups the MVP roles for changing a nickname: the presenter takes the nickname and a DeviceCard,
 * the model sends only the nickname, and the view shows the new name.
 */
package com.taltalia.eye.account.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.publico.common.SimpleLoadListener;

public interface UserNickNameModifyContract {

    interface View extends IView{

        void showModifyNickNameSuccessView(String nickname);
    }

    interface Presenter extends IPresenter {

        void modifyNickName(String nickname, DeviceCard deviceCard);
    }

    interface Model extends IModel {

        void modifyNickName(String nickname, SimpleLoadListener listener);
    }
}
