/*
 * Presents searching for a user to share a device with, sharing the device with the user found,
 * and fetching a share invitation for other sharing modes. Search and invitation results are
 * dropped if the view has detached; otherwise loading is hidden and the outcome is shown.
 */
package com.taltalia.eye.share.presenter;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.contract.FriendsDeviceShareSearchContract;

public class FriendsDeviceShareSearchPresenter extends QvBasePresenter<FriendsDeviceShareSearchContract.Model, FriendsDeviceShareSearchContract.View> implements FriendsDeviceShareSearchContract.Presenter {

    public FriendsDeviceShareSearchPresenter(FriendsDeviceShareSearchContract.Model model, FriendsDeviceShareSearchContract.View view) {
        super(model, view);
    }

    @Override
    public void queryUser(String nameOrMail) {
        getV().showLoading();
        getM().queryUser(nameOrMail, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            // Result codes split three ways: the not-found code shows the searched text, 0 shows
            // the user found, and any other code shows its SDK message.
            switch (result.getCode()) {
                // user not found
                case -10009:
                    getV().showUserNotFind(nameOrMail);
                    break;
                case 0:
                    getV().showUserFind(result.getResult());
                    break;
                default:
                    String msg = QvSdkErrorUtil.getMsgByErrorCode(result.getCode());
                    getV().showMessage(msg);
                    break;
            }
        });
    }

    @Override
    public void addShare(String cid, User user) {
        // Permissions, days and time window are overwritten with fixed strings before sharing, so
        // any values already on the user are discarded. The schedule covers every day index from 0
        // to 6 and the whole day from 00:00:00 to 23:59:59.
        user.setPowers("0,1,2,3,4,5,9999");
        user.setWeekdays("0,1,2,3,4,5,6");
        user.setPeriods("00:00:00-23:59:59");
        getV().showLoading();
        getM().addShare(cid, user, getSimpleLoadListener(code -> {
            if (code == 0) {
                getV().showAddShareSuccess();
            }else {
                // The failure text joins the localized share-failed prefix and the SDK message
                // with a colon.
                String msg = getContext().getString(R.string.share_fail) +":"+ QvSdkErrorUtil.getMsgByErrorCode(code);
                getV().showMessage(msg);
            }
        }));
    }

    @Override
    public void showMore(String cid, boolean isManager) {
        getV().showLoading();
        getM().shareMore(cid, result -> {
            if (!isViewAttached()) return;;
            getV().hideLoading();
            if (result.retSuccess()){
                getV().showShareMode(result.getResult(), isManager);
            }else {
                String msg = QvSdkErrorUtil.getMsgByErrorCode(result.getCode());
                getV().showMessage(msg);
            }
        });
    }

}
