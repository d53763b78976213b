/*
 * MVP contract for managing the users one device is shared with. The presenter loads the list by
 * device ID, changes a user's remark or alias and removes a share. The model returns the list
 * through a LoadListener and reports remark and removal results through a SimpleLoadListener,
 * while the view receives the list, success notices and the refresh state.
 */
package com.taltalia.eye.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import java.util.List;

public interface DeviceShareManageContract {
	interface View extends IView {
		void showShareList(List<User> shareList);
		void showRemarkModifySuccess();
		void showShareINfo(User user);
		void showModifyAliasSuccess();
		void showRefresh(Boolean refresh);
	}

	interface Presenter extends IPresenter {
		void getShareList(String deviceId);
		void modifyRemark(String deviceId, User user, String remark);
		/**
		 * Unlike the other presenter calls, setAlias takes no device ID and has no matching model
		 * method in this contract.
		 */
		void setAlias(User user, String alias);

		void removeShare(String deviceId, User user);
	}
	interface Model extends IModel {
		void getShareList(String deviceID, LoadListener<List<User>> listener);
		void modifyRemark(User user, String deviceID, SimpleLoadListener listener);
		/**
		 * The argument order differs from modifyRemark: device ID first here, user first there.
		 */
		void removeShare(String deviceID, User user, SimpleLoadListener listener);
	}
}
