/*
 * MVP contract for importing devices from an overseas-service account. The model logs in with an
 * account and password and returns that account's device list through a LoadListener. The view
 * then opens the import list with the account name, a cloud flag and the list of devices to
 * import.
 */
package com.taltalia.eye.device.add.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.device.add.entity.ImportDeviceInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

public interface DevImportLoginContract {
    interface Model extends IModel {
        /**
         * 从后台查询账号服务的相关设备列表
         *
         * @param account 注册海外服务的账号
         * @param pwd 注册海外服务账号的密码
         * @param listener 查询结果的回调
         */
        void loginAndQueryHsDevList(String account, String pwd, LoadListener<List<QvDevice>> listener);
    }

    interface Presenter extends IPresenter {
        /**
         * The presenter version takes no listener; results reach the view through
         * jumpToImportDevList.
         */
        void loginAndQueryHsDevList(String account, String pwd);
    }

    interface View extends IView {
        /**
         * Takes an ArrayList rather than a List, which fits putting the list into an Intent or
         * Bundle.
         */
        void jumpToImportDevList(String accountName, boolean isCloud, ArrayList<ImportDeviceInfo> importDevList);
    }
}
