/*
 * Fetches a device list through the SDK compatibility manager using phone and password
 * credentials. The result is not returned but delivered to the caller's LoadListener, with the
 * third argument fixed at false.
 */
package com.taltalia.eye.device.add.model;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.contract.DevImportLoginContract;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;

import java.util.List;

public class DevImportLoginModel extends BaseModel implements DevImportLoginContract.Model {

    @Override
    public void loginAndQueryHsDevList(String phone, String password, LoadListener<List<QvDevice>> loadListener) {
        SDKVariates.getCompatManager().getDeviceList(phone, password, false, loadListener);
    }

}
