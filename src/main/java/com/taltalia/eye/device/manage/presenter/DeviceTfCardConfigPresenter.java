/*
 * Shows a device's storage card state and formats the card. The state is kept on the Device as one
 * string: either "used/total" such as "20GB/30GB", or a single message such as the no-card text.
 * queryState splits that string on "/" to choose the normal or the error view. After a successful
 * format, the card info is fetched again, the string is rebuilt and stored on the device, and
 * queryState then redraws from it, so the stored string is the only thing passed between the two
 * steps.
 */
package com.taltalia.eye.device.manage.presenter;

import com.taltalia.eye.R;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.contract.DeviceTfCardConfigContract;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import java.text.DecimalFormat;

public class DeviceTfCardConfigPresenter extends BaseDevicePresenter<DeviceTfCardConfigContract.Model, DeviceTfCardConfigContract.View>
        implements DeviceTfCardConfigContract.Presenter {

    public DeviceTfCardConfigPresenter(DeviceTfCardConfigContract.Model model, DeviceTfCardConfigContract.View view) {
        super(model, view);
    }

    @Override
    public void queryState() {
        Device device = getDevice();
        String sdCardState = device.getSdCardState();
        // The device's card state must be set before this runs, because split is called on it
        // directly. A string without "/" gives a one-element array, and the whole text goes to the
        // error view.
        String[] strings = sdCardState.split("/");
        if (strings.length == 2) {
            getV().showTfNormalState(strings[0], strings[1]);
        } else {
            getV().showTfErrorState(strings[0]);
        }
    }

    @Override
    public void setTfCardFormat() {
        final Device device = getDevice();
        getV().showLoading();
        getM().setTfCardFormat(new QvProgressCallBack() {
            @Override
            public void onProgress(int process) {
                // Format progress is only logged; the view keeps its loading state until success
                // or failure.
                LogUtil.i("onProgress: " +  process);
            }

            @Override
            public void onSuccess() {
                getM().getSdCardState(qvDeviceAllInfo -> {
                    // The reply can arrive after the view is gone, and then nothing is updated,
                    // not even the stored state.
                    if (!isViewAttached()) return;

                    String sdcard;
                    // Only the first card in the list is looked at. A failed query keeps the old
                    // state.
                    if (qvDeviceAllInfo == null) {
                        sdcard = device.getSdCardState();
                    } else if (qvDeviceAllInfo.getTfCardInfoList() == null || qvDeviceAllInfo.getTfCardInfoList().size() == 0) {
                        LogUtil.i("no storage");
                        sdcard = App.getInstance().getString(R.string.key_no_sd_card);
                    } else {
                        QvDeviceAllInfo.Info info = qvDeviceAllInfo.getTfCardInfoList().get(0);
                        if (info.isExist()) {
                            // Status 1 means an unformatted card and status 4 a usable one; any
                            // other status gets the card error text.
                            if (info.getStatus() == 1) {
                                sdcard = App.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
                            } else if (info.getStatus() == 4) {
                                // The card id is stored only for a usable card.
                                device.setTfCardId(info.getId());
                                DecimalFormat format = new DecimalFormat("#.##");
                                // Both values are divided by 1024 before "GB" is added. For
                                // example, total 30720 and free 10240 give use 20 and total 30,
                                // which "#.##" formats as "20GB/30GB".
                                double total = info.getTotal() / 1024d;
                                double use = (info.getTotal() - info.getFree()) / 1024d;
                                sdcard = format.format(use) + "GB" + "/" + format.format(total) + "GB";
                            } else {
                                //未加载成功或其他状态
                                sdcard = App.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
                            }
                        } else {
                            sdcard = App.getInstance().getString(R.string.key_no_sd_card);
                        }
                    }
                    // This has to be stored before queryState, which reads the string back from
                    // the device.
                    device.setSdCardState(sdcard);
                    getV().hideLoading();

                    // The success message is shown even when the follow-up query returned nothing
                    // and the old state was kept.
                    getV().showMessage(R.string.key_device_manager_format_sd_card_success);
                    queryState();
                });
            }

            @Override
            public void onFail(int error) {
                LogUtil.i("onFail: " +  error);
                if (!isViewAttached()) return;
                getV().hideLoading();

                // Error -10017 has its own view. Any other code is appended to the failure text,
                // as in "... (-5)".
                if (error == -10017) {
                    getV().showTfFormatError();
                } else {
                    String message = getString(R.string.key_device_manager_format_sd_card_fail) + " (" + error +")";
                    getV().showMessage(message);
                }
            }

        });
    }

}
