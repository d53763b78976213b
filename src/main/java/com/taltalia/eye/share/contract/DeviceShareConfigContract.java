/*
 * MVP contract for configuring one device's share to one user. The presenter is handed the device
 * and user through setInfo and then adds, modifies, renames or removes the share. Model calls take
 * the device or its ID together with a user and report through a SimpleLoadListener, and the view
 * gets one success callback per kind of operation.
 */
package com.taltalia.eye.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.publico.common.SimpleLoadListener;

public interface DeviceShareConfigContract {
	interface View extends IView {
		void showShareINfo(User user);
		void showAddShareSuccess();
		void showModifySuccess();
		void showModifyAliasSuccess();
		void showCancelSuccess();

	}

	interface Presenter extends IPresenter {
		void setInfo(Device device, User user);
		void modifyInfo(User user);
		void setAlias(String alias);
		void addShare(User user);
		/**
		 * removeShare takes no arguments although the model needs a user and a device ID, so the
		 * presenter has to work from state it already holds, such as what setInfo supplied.
		 */
		void removeShare();
	}
	interface Model extends IModel {

		/**
		 * The argument order differs between these methods: removeShare takes the user first,
		 * addShare the device ID first.
		 */
		void removeShare(User user, String deviceID , SimpleLoadListener listener);

		void addShare(String deviceID, User user , SimpleLoadListener listener);

		void modifyRemark(User user, String deviceID , SimpleLoadListener listener);
		void modifyInfo(User user, Device device, SimpleLoadListener listener);
	}
}
