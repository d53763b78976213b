/*
 * MVP contract for finding a user by account and sharing a device with them. queryUser ends in
 * either showUserFind with the user or showUserNotFind with the searched account, and addShare
 * leads to showAddShareSuccess. A separate path fetches a DeviceShareInfo through shareMore and
 * shows it with showShareMode.
 */
package com.taltalia.eye.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

public interface FriendsDeviceShareSearchContract {
	interface View extends IView {
		void showUserFind(User user);
		void showUserNotFind(String account);
		void showAddShareSuccess();
		void showShareMode(DeviceShareInfo shareInfo, boolean more);
	}

	interface Presenter extends IPresenter {
		void queryUser(String account);
		void addShare(String account, User user);
		/**
		 * The presenter passes a url and an isFirst flag, while the matching model call shareMore
		 * takes a single account string.
		 */
		void showMore(String url , boolean isFirst);
	}
	interface Model extends IModel {
		void queryUser(String account, LoadListener<User> listener);
		void addShare(String deviceId, User user, SimpleLoadListener listener);
		void shareMore(String account, LoadListener<DeviceShareInfo> listener);
	}
}
