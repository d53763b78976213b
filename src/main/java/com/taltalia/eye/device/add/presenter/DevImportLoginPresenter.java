/*
 * Logs in to an external account and turns its device list into import candidates. Input is
 * checked, a loading view is shown, and the model answers through a LoadListener callback. On code
 * 0, each returned device is wrapped and given an import state: duplicates within the account,
 * devices already present locally and importable ones. The view is then sent to the import list
 * with the whole list and a flag telling whether anything can be imported.
 */
package com.taltalia.eye.device.add.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.contract.DevImportLoginContract;
import com.taltalia.eye.device.add.entity.ImportDeviceInfo;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DevImportLoginPresenter extends BasePresenter<DevImportLoginContract.Model, DevImportLoginContract.View>
    implements DevImportLoginContract.Presenter {

    public DevImportLoginPresenter(DevImportLoginContract.Model model, DevImportLoginContract.View view) {
        super(model, view);
    }

    @Override
    public void loginAndQueryHsDevList(final String userName, String userPwd) {
        if (!checkInputValid(userName, userPwd)) return;
        getV().showLoading();
        getM().loginAndQueryHsDevList(userName, userPwd, new LoadListener<List<QvDevice>>() {
            @Override
            public void onResult(QvResult<List<QvDevice>> data) {
                // The callback can arrive after the view has gone; it returns before touching the
                // view, even hideLoading.
                if (!isViewAttached()) return;

                getV().hideLoading();

                // Code 0 means success; any other code is turned into a message by QvSdkErrorUtil.
                if (data.getCode() == 0) {
                    dealHsDevListResp(userName, data.getResult());
                } else {
                    String msg = QvSdkErrorUtil.getMsgByErrorCode(data.getCode());
                    getV().showMessage(msg);
                }
            }
        });
    }

    private boolean checkInputValid(String userName, String userPwd) {
        if (TextUtils.isEmpty(userName)) {
            getV().showMessage(R.string.input_username);
            return false;
        }

        if (TextUtils.isEmpty(userPwd)) {
            getV().showMessage(R.string.input_pwd);
            return false;
        }
        return true;
    }

    private void dealHsDevListResp(String userName, List<QvDevice> hsDevList) {
        if (hsDevList == null || hsDevList.size() == 0) {
            getV().showMessage(R.string.device_no_valid_data);
            return;
        }

        // 获取所有导入设备的信息
        ArrayList<ImportDeviceInfo> importDeviceInfoList = new ArrayList<>();

        // Holds the uids already seen, so the first device with a given uid claims it and later
        // copies are marked as repeats.
        Set<String> uIdSet = new HashSet<>();
        for (QvDevice hsDevice : hsDevList) {
            ImportDeviceInfo importDev = new ImportDeviceInfo(hsDevice);

            String importUid = importDev.getuId();
            // Example: account uids A, A, B with B already stored locally give states 1, -2, -3.
            // The local-existence check runs only for the first occurrence of each uid.
            if (uIdSet.contains(importUid)) {
                // 账号中存在多个UID相同的设备，重复的不能导入
                importDev.setImportDevState(-2);
            } else {
                uIdSet.add(importUid);
                if(DeviceManager.isExistDevice(importUid)) {
                    importDev.setImportDevState(-3);
                } else {
                    importDev.setImportDevState(1);
                }
            }

            importDeviceInfoList.add(importDev);
        }

        // 跳转到导入列表界面，并告知是否存在可导入的设备
        boolean isExistImportDevice = false;
        // The flag becomes true as soon as any entry reports it can be imported; an all-duplicate
        // list still jumps, with false.
        for (ImportDeviceInfo importDeviceInfo : importDeviceInfoList) {
            if (importDeviceInfo.isAbleImport()) {
                isExistImportDevice = true;
                break;
            }
        }

        // The full list is passed, including entries that cannot be imported, so the next screen
        // can show their states.
        getV().jumpToImportDevList(userName, isExistImportDevice, importDeviceInfoList);
    }
}
