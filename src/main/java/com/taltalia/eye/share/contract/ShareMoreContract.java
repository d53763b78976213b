/*
 * MVP contract for presenting a share link: the presenter is given the URL, an expiry time and a
 * DeviceShareInfo, and the view shows a QR code, the text URL and time or timeout hints; the model
 * declares no methods.
 */
package com.taltalia.eye.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.share.entity.DeviceShareInfo;

public interface ShareMoreContract {
	interface View extends IView {
		void showQRCode(String shareInfo);
		void showTextUrl(String url);
		void showTimeoutHint(boolean isTimeout,String time);
		void showTimeHint(boolean isEnable,String time);
	}

	interface Presenter extends IPresenter {
		/**
		 * Everything the view shows is built from what this call supplies, since the model
		 * declares no methods.
		 */
		void setShareInfo(String url, String expireTime, DeviceShareInfo shareInfo);
		/**
		 * Takes a label string; the contract does not say what text is copied.
		 */
		void copy(String label);
	}
	interface Model extends IModel {

	}
}
