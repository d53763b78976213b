/*
 * Drives account login, login-free initialization and logout against the SDK, each as a chain of
 * asynchronous callbacks that reports one result code to a SimpleLoadListener. Both login paths
 * first switch the SDK auth mode, then populate the global user and app info, rebuild the
 * in-memory device list, and finish through setLoginSuccess, which loads devices, optionally pads
 * the wait, posts MessageLoginChangeEvent and reports 0. A nonzero SDK code in either login path
 * stops the chain and is passed to the listener as is. Logout resets the global user and auth
 * mode, clears device lists and login flags, and posts login and alarm-icon events.
 */
package com.taltalia.eye.publico.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.velvelix.mvpart.mvp.IView;
import com.taltalia.eye.R;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.event.AlarmPushEvent;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvweb.publico.entity.QvUser;

import org.greenrobot.eventbus.EventBus;

public class UserHelper {
	private UserHelper() {
	}

	public static UserHelper getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static final UserHelper instance = new UserHelper();
	}


	/**
	 * The global user is set before the SDK call so later steps can fill in its id and nickname;
	 * auth mode 0 is this account-login path.
	 */
	public void userLogin(String account, String password, boolean waitMinTime, SimpleLoadListener listener) {
		User user = new User();
		user.setAccount(account);
		user.setAuthCode("");
		user.setType(0);
		AppVariate.setUser(user);
		QvOpenSDK.getInstance().setAuthMode(0, code -> {
			if (code != 0) {
				listener.onResult(code);
				return;
			}
			QvOpenSDK.getInstance().userLogin(account, password, data -> {
				if (data.getCode() != 0) {
					listener.onResult(data.getCode());
					return;
				}

				AppVariate.setAuthMode(0);
				SpUtil.getInstance().setRememberPwd(true);
				final String accountId = data.getResult().getId();
				final String nickname = data.getResult().getNick();
				LogUtil.i("个人信息" + nickname);

				if (!TextUtils.isEmpty(accountId)){
					AppVariate.getUser().setId(accountId);
				}
				if (!TextUtils.isEmpty(nickname)) {
					AppVariate.getUser().setNickName(nickname);
				}

				// The previously stored account decides the cache: a different account wipes
				// cached data, the same one reloads saved device info into the freshly cleared
				// list.
				final String accountCache = AppInfo.getInstance().getAccount();
				DeviceManager.clearDeviceList();
				if (!account.equals(accountCache)) {
					LogUtil.i("account change, clear device data");
					AppDatabase.deleteCacheData();
				} else {
					DeviceManager.getDeviceList().addAll(AppDatabase.getDeviceAllInfoList());
				}
				// Saved only after the device cache is settled, so the comparison above still sees
				// the old account.
				AppInfo.getInstance().updateAppInfo(data.getResult().getId(), account, password);
				setLoginSuccess(waitMinTime, listener);
			});
		});
	}

	/**
	 * Auth mode 1 path: no credentials are used, the user id comes from the SDK after init, and
	 * cached device info is always reloaded.
	 */
	public void noLoginInit(boolean waitMinTime, SimpleLoadListener listener) {
		QvOpenSDK.getInstance().setAuthMode(1, code -> {
			if (code != 0) {
				listener.onResult(code);
				return;
			}
			QvOpenSDK.getInstance().noLoginInit(initCode -> {
				if (initCode != 0) {
					listener.onResult(initCode);
					return;
				}
				User userArg = new User();
				userArg.setAccount("");
				userArg.setAuthCode("");
				userArg.setType(0);
				AppVariate.setUser(userArg);
				AppVariate.setAuthMode(1);
				QvUser user = QvVariates.getUser();
				if (user != null) {
					userArg.setId(user.getId());
					AppInfo instance = AppInfo.getInstance();
					instance.setAccountId(user.getId());
					instance.setPassword("");
					instance.update();
				} else {
					LogUtil.e("no qv user !!");
				}

				DeviceManager.clearDeviceList();
				DeviceManager.getDeviceList().addAll(AppDatabase.getDeviceAllInfoList());
				setLoginSuccess(waitMinTime, listener);
			});
		});
	}

	/**
	 * Timing covers only initDeviceList. With waitMinTime, a load taking 500 ms waits another 1500
	 * ms so the total is 2000 ms; a time of 0 or at least 2000 ms finishes at once.
	 */
	private void setLoginSuccess(boolean waitMinTime, SimpleLoadListener listener){
		cancelNofitication();
		AppVariate.setIsLoginSuccess(true);
		SpUtil.getInstance().setIsLogin(true);

		final long before = System.currentTimeMillis();
		SdkDeviceCoreHelper.getInstance().initDeviceList(data -> {
			final long after = System.currentTimeMillis();
			final long useTime = after - before;
			LogUtil.i("use time: " + useTime);
			if (waitMinTime) {
				if (useTime > 0 && useTime < 2000) {
					QvRxJavaUtils.Wait(2000 - useTime, () -> setLoginSuccess(listener));
				} else {
					setLoginSuccess(listener);
				}
			}else{
				setLoginSuccess(listener);
			}
		});
	}

	/**
	 * Posts the login-change event before reporting success code 0 to the listener.
	 */
	private void setLoginSuccess(SimpleLoadListener listener){
		EventBus.getDefault().post(new MessageLoginChangeEvent());
		listener.onResult(0);
	}

	private void cancelNofitication(){
		NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager!=null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * Logout only starts from the dialog's confirm button, and the dialog is dismissed first.
	 */
	public void showConfirmLogoutDialog(IView view, SimpleLoadListener listener) {
		MyDialog2 dialog = new MyDialog2(view.getActivity());
		dialog.setMessage(R.string.config_confirm_logout_tip);
		dialog.setPositiveClickListener(R.string.general_confirm, () -> {
			dialog.dismiss();
			logout(view, listener);
		});
		dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
		dialog.show();
	}

	private void logout(IView view, SimpleLoadListener listener) {
		view.showLoading(true);
		// A failed SDK logout reports its code and leaves the local user state untouched.
		QvOpenSDK.getInstance().loginOut(code -> {
			if (code != 0) {
				listener.onResult(code);
				return;
			}
			AppVariate.setUser(null);
			AppVariate.setAuthMode(0);
			QvOpenSDK.getInstance().setAuthMode(0, resultCode -> {
				view.hideLoading();
				// Device lists, login flags and the stored password are cleared only when
				// switching the SDK back to auth mode 0 succeeds, but the listener gets the code
				// either way.
				if (resultCode == 0) {
					DeviceManager.getDeviceList().clear();
					DeviceManager.getWaitAcceptShareDevList().clear();

					AppVariate.setIsLoginSuccess(false);
					clearAppInfo();
					EventBus.getDefault().post(new MessageLoginChangeEvent());
					EventBus.getDefault().post(new AlarmPushEvent(false));
				}
				listener.onResult(resultCode);
			});
		});
	}

	private void clearAppInfo() {
		SpUtil.getInstance().setIsLogin(false);
		SpUtil.getInstance().setLocalLogin(false);

		AppInfo.getInstance().clearPassword();
		cancelNofitication();
	}
}
