/*
 * Presents the settings for one user's share of one device. setInfo stores the device and user
 * that later calls act on and shows that user. Add, remove, alias and info changes show loading
 * and call the model; on code 0 they update state and show success, otherwise they pass the code
 * to the view.
 */
package com.taltalia.eye.share.presenter;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.share.contract.DeviceShareConfigContract;

public class DeviceShareConfigPresenter extends QvBasePresenter<DeviceShareConfigContract.Model, DeviceShareConfigContract.View> implements DeviceShareConfigContract.Presenter {
    /**
     * Set only by setInfo. addShare, removeShare and modifyInfo read device.getCid() and the
     * others read user, so setInfo must run before them.
     */
    private Device device;
    private User user;

    public DeviceShareConfigPresenter(DeviceShareConfigContract.Model model, DeviceShareConfigContract.View view) {
        super(model, view);
    }

    @Override
    public void setInfo(Device device, User user) {
        this.device = device;
        this.user = user;
        getV().showShareINfo(user);
    }

    @Override
    public void addShare(User user) {
        getV().showLoading();
        getM().addShare(device.getCid(), user, getSimpleLoadListener(code -> {
            if (code == 0) {
                getV().showAddShareSuccess();
            } else {
                getV().showResult(code);
            }
        }));

    }

    @Override
    public void removeShare() {
        getV().showLoading();
        getM().removeShare(user, device.getCid(),
                getSimpleLoadListener(code -> {
                    if (code == 0) {
                        getV().showCancelSuccess();
                    } else {
                          getV().showResult(code);
                    }
                }));
    }

    @Override
    public void setAlias(String remark) {
        getV().showLoading();
        getM().modifyRemark(user, remark, getSimpleLoadListener(code -> {
            if (code == 0){
                // The stored user's memo name changes only after the server accepts it, and the
                // view is then redrawn from that user.
                user.setMemoName(remark);
                getV().showShareINfo(user);
                getV().showModifyAliasSuccess();
            }else {
                getV().showResult(code);
            }
        }));
    }

    @Override
    public void modifyInfo(User user) {
        getV().showLoading();
        getM().modifyInfo(user, device, getSimpleLoadListener(code -> {
            if (code == 0) {
                // The edited user replaces the stored one only on success, so a failed edit leaves
                // the earlier permissions and schedule in place.
                this.user = user;
                getV().showModifySuccess();
            } else {
                getV().showResult(code);
            }
        }));
    }

}
