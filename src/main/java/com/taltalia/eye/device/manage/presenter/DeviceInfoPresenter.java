/*
 * Handles edits to a single device that the caller passes in: deletion, renaming, and changes to
 * username, password, IP, port and CGI port. Deletion and the name, IP, port and CGI port changes
 * subscribe to model observables through CustomObserver, show the returned message whatever the
 * outcome and call the matching success view only when bRetSuccess holds. Username and password
 * changes use SimpleLoadListener callbacks that receive a numeric code, where 0 means success. It
 * extends BasePresenter directly, so it keeps no device of its own.
 */
package com.taltalia.eye.device.manage.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.contract.DeviceInfoContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.SimpleLoadListener;

public class DeviceInfoPresenter extends BasePresenter<DeviceInfoContract.Model, DeviceInfoContract.View>
        implements DeviceInfoContract.Presenter {

    public DeviceInfoPresenter(DeviceInfoContract.Model model, DeviceInfoContract.View view) {
        super(model, view);
    }

    @Override
    public void deleteDevice(Device device) {
        getM().deleteDevice(device).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult appComResult) {
                // The message is shown only while the view is attached, and it is shown for
                // failures as well as for success.
                if (isViewAttached()) {
                    getV().showMessage(appComResult.getRetMsg());
                    if (appComResult.bRetSuccess()) {
                        getV().showDeleteDeviceSuccessView();
                    }
                }
            }
        });
    }

    @Override
    public void modifyDevUsername(final String cid, final String newUsername) {
        // An empty or null username stops here with a prompt, before any loading indicator is
        // shown.
        if (TextUtils.isEmpty(newUsername)) {
            getV().showMessage(R.string.input_username);
            return;
        }
        getV().showLoading();
        getM().modifyHsDevUsername(cid, newUsername, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                // Returning when detached skips every view call, hideLoading included.
                if(!isViewAttached())return;

                getV().hideLoading();
                if (ret == 0) {
                    getV().showMessage(R.string.general_modify_success);
                    // The submitted username is passed to the view on success.
                    getV().showModifyDevUsernameSucceed(newUsername);
                } else {
                    // Failure text is the modify_fail string followed by the code in parentheses;
                    // for example, a code of -3 gives that string plus "(-3)".
                    String message = getContext().getString(R.string.modify_fail)+"("+ret+")";
                    getV().showMessage(message);
                }
            }
        });
    }

    /**
     * Follows the same loading, result and message steps as modifyDevUsername, and passes the new
     * password to the view on success.
     */
    @Override
    public void modifyDevPassword(final String cid, final String newPw) {
        getV().showLoading();
        getM().modifyHsDevPassword(cid, newPw, new SimpleLoadListener() {
            @Override
            public void onResult(int ret) {
                if(!isViewAttached())return;

                getV().hideLoading();
                if (ret == 0) {
                    getV().showMessage(R.string.general_modify_success);
                    getV().showModifyHsDevPasswordSucceed(newPw);
                } else {
                    String message = getContext().getString(R.string.modify_fail)+"("+ret+")";
                    getV().showMessage(message);
                }
            }
        });
    }

    /**
     * Validates the name first; an empty name shows a prompt and nothing is sent.
     */
    public void modifyDeviceName(String newName, Device device) {
        if (!checkDevNameInput(newName)) {
            return;
        }
        getM().modifyDeviceName(device, newName).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult appComResult) {
                // This observer runs the base onCustomNext before its own handling, which the
                // other observers in this class do not do.
                super.onCustomNext(appComResult);
                if (isViewAttached()) {
                    getV().showMessage(appComResult.getRetMsg());
                    if (appComResult.bRetSuccess()) {
                        getV().showModifyDeviceNameSucceed();
                    }
                }

            }
        });
    }

    /**
     * Returns false and shows the input prompt for an empty or null name, and returns true
     * otherwise; no other format rule is checked.
     */
    private boolean checkDevNameInput(String newName) {
        if (TextUtils.isEmpty(newName)) {
            getV().showMessage(R.string.input_device_name);
            return false;
        }
        return true;
    }

    /**
     * The IP string goes to the model as given, because this presenter does no format check on it.
     */
    @Override
    public void modifyDeviceIP(Device device, String newIP) {
        getM().modifyDeviceIP(device, newIP).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult appComResult) {
                if (isViewAttached()) {
                    getV().showMessage(appComResult.getRetMsg());
                    if (appComResult.bRetSuccess()) {
                        getV().showModifyDeviceIpSucceed();
                    }
                }
            }
        });

    }

    @Override
    public void modifyDevicePort(Device device, String port) {
        getM().modifyDevicePort(device, port).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult appComResult) {
                if (isViewAttached()) {
                    getV().showMessage(appComResult.getRetMsg());
                    if (appComResult.bRetSuccess()) {
                        getV().showModifyDevicePortSucceed();
                    }
                }
            }
        });
    }

    /**
     * The enable flag and the new CGI port are forwarded together in one model call.
     */
    @Override
    public void modifyDeviceCgiPort(Device device, boolean enable, String newCgiPort) {
        getM().modifyDeviceCgiPort(device, enable, newCgiPort).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult appComResult) {
                if (isViewAttached()) {
                    getV().showMessage(appComResult.getRetMsg());
                    if (appComResult.bRetSuccess()) {
                        getV().showModifyDeviceCgiPortSucceed();
                    }
                }
            }
        });
    }

}
