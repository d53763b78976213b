/*
 * MVP contract for accepting a device shared by another user. The presenter first receives a
 * DeviceShareInfo through setShareInfo, then bindDevice supplies only the device name. The model
 * binds using the whole share info, and the view shows bind details, success, and a remaining
 * count through showReAcceptInfo.
 */
package com.taltalia.eye.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.publico.common.SimpleLoadListener;

public interface ShareAcceptContract {
	interface View extends IView {
		void showBindInfo(String devName, String  deviceId);
		/**
		 * An overload of the two-argument form that also carries an account string.
		 */
		void showBindInfo(String name, String deviceId, String account);
		void showBindSuccess();
		void showReAcceptInfo(int remains);
	}

	interface Presenter extends IPresenter {
		/**
		 * Only the name is passed here while the model needs a full DeviceShareInfo, so
		 * setShareInfo has to be called first.
		 */
		void bindDevice(String devName);
		void setShareInfo(DeviceShareInfo shareInfo);
	}

	interface Model extends IModel {
		void bindDevice(DeviceShareInfo shareInfo , SimpleLoadListener listener);
	}
}
