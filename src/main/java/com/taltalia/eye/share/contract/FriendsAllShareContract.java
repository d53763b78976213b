/*
 * MVP contract for the shares a user takes part in, across all friends. The model loads two
 * ShareInfo lists, one from getShareToList and one from getShareFormList, while the presenter
 * exposes a single argument-free getShareList plus a mode switch. Accepting, removing and changing
 * a remark report through a SimpleLoadListener, but deleting a device returns an RxJava Observable
 * instead.
 */
package com.taltalia.eye.share.contract;

import com.velvelix.mvpart.mvp.IModel;
import com.velvelix.mvpart.mvp.IPresenter;
import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import io.reactivex.Observable;

import java.util.List;

public interface FriendsAllShareContract {

	interface Model extends IModel {
		void getShareToList(LoadListener<List<ShareInfo>> listener);
		void getShareFormList(LoadListener<List<ShareInfo>> listener);
		void modifyRemark(User user, String newMemo, SimpleLoadListener listener);
		void acceptShare(ShareInfo shareInfo , SimpleLoadListener shareListener);
		void removeShare(ShareInfo shareInfo , SimpleLoadListener loadListener);
		/**
		 * Unlike the listener-based calls above, this hands back an Observable of AppComResult, so
		 * the caller subscribes to get the result.
		 */
		Observable<AppComResult> deleteDevice(DeviceCard device);
	}

	interface View extends IView {
		void showShareList(List<ShareInfo> shareInfo);
		void showRemarkModifySuccess();
		void showRefresh(Boolean refresh);
		/**
		 * Receives the ShareInfo the dialog is about, so its actions can pass it on to acceptShare
		 * or removeShare.
		 */
		void showOperateSharedDeviceDialog(ShareInfo shareInfo);
	}

	interface Presenter extends IPresenter {
		/**
		 * Takes no arguments, so which list or lists are loaded is left to presenter state such as
		 * the mode set through setMode.
		 */
		void getShareList();
		void modifyRemark(User user, String newMemo);
		void acceptShare(ShareInfo shareInfo);
		void removeShare(ShareInfo shareInfo);
		void setMode(boolean isManageMode);
	}
}
