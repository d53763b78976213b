/*
 * Exposes one shared facade that an app configures with chained setters (file paths, key, service
 * host and port, mode flags) and then starts. start checks those values, hands them to QvCore and,
 * outside local mode, sets up alarms, network watching, optional fisheye rendering and a
 * background cache load. Most account, alarm and device calls first pass through checkUser or
 * checkDevice callbacks, then delegate to mQvAPI or mQvAlarmAPI. On success they update the shared
 * device and user store QvVariates, and for local, IP or no-login HS devices also the QvDeviceBean
 * table. Registered login listeners hear about successful logins and logouts.
 */
package com.taltalia.openapi;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.eapil.lib.EapilRenderSDK;
import com.eapil.lib.EapilSDKCallback;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.api.QvAlarmApiInterface;
import com.taltalia.openapi.api.QvApiInterface;
import com.taltalia.openapi.base.CheckCallBack;
import com.taltalia.openapi.base.CheckUserCallBack;
import com.taltalia.openapi.base.QvBaseSDK;
import com.taltalia.openapi.impl.QvAlarmApi;
import com.taltalia.openapi.impl.QvApi;
import com.taltalia.openapi.impl.QvApi2;
import com.taltalia.openapi.impl.QvAuthManager;
import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceAddParam;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvUserToken;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvBluetoothHelper;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.QvLanguageUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.Alarm.QvPushHelper;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.NetUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The single instance comes from getInstance. Its fields hold configuration that start reads once,
 * so path, key and service setters must run before start for their values to be used.
 */
public class QvOpenSDK extends QvBaseSDK {

	public static final int PUSH_TYPE_GT = 0;
	public static final int PUSH_TYPE_FCM = 1;

	/**
	 * Taken from the third '&'-separated field of the decoded key in setKey; thirdCreateToken
	 * sends it with each token request.
	 */
	private String thirdPartyAppId;
	/**
	 * First field of the decoded key; start refuses to run while it is empty.
	 */
	private String keyAccessId;
	/**
	 * Stays -1 until setKey parses a version, and start rejects any negative value, so a missing
	 * or unparsable key blocks start.
	 */
	private int keyVersion = -1;
	/**
	 * The -1 default makes start reject the configuration outside local mode until setService
	 * supplies a port of zero or more.
	 */
	private int servicePort = -1;
	/**
	 * These three paths must all be non-empty before start; they are passed to QvCore.initParams
	 * and returned by the getters below.
	 */
	private String addressImg;
	private String addressVideo;
	private String addressThumbnailDir;
	private String serviceAddress;
	/**
	 * Kept so that start can register it again after mQvAPI is swapped, and so that
	 * notifyDeviceInfoChange can call it directly.
	 */
	private OnDeviceInfoChangeListener mDeviceInfoChangeListener;
	/**
	 * Picked at construction from SDKConfig.AUTH_MANAGER_V2 and reassigned in start; every account
	 * and device request goes through whichever instance is current.
	 */
	private QvApiInterface mQvAPI;
	private QvAlarmApiInterface mQvAlarmAPI;
	/**
	 * Three states: null means no network watcher is registered yet; after that it holds the last
	 * availability reported, and it starts as true.
	 */
	private Boolean isNetworkWatch = null;
	/**
	 * Called in registration order after a successful userLogin or authorizeTokenLogin, and after
	 * a successful server logout.
	 */
	private List<QvUserLoginListener> userLoginListenerList = new ArrayList<>(1);
	private String fishEyeKey;
	/**
	 * Called once, after QvCore reports that it has finished initialising following start;
	 * initData installs the forwarding listener.
	 */
	private QvCore.InitListener initListener;

	/**
	 * Called with each network availability change, after the internal port and LAN handling in
	 * setNetworkWatch has run.
	 */
	private NetUtil.CallBack networkCallback;

	/**
	 * The API implementation chosen here may be replaced in start, which forces the V2 flag on.
	 */
	private QvOpenSDK() {
		this.mQvAPI = SDKConfig.AUTH_MANAGER_V2 ? QvApi2.getInstance() : QvApi.getInstance();
		this.mQvAlarmAPI = QvAlarmApi.getInstance();
	}

	/**
	 * The instance is created when SingletonHolder is first initialised, which happens on the
	 * first call here; every later call returns the same object.
	 */
	public static QvOpenSDK getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * No checks are made here; start rejects the configuration if any of the three values is null
	 * or empty.
	 */
	public QvOpenSDK setFilePath(String addressImg, String addressVideo, String addressThumbnailDir) {
		this.addressImg = addressImg;
		this.addressVideo = addressVideo;
		this.addressThumbnailDir = addressThumbnailDir;
		return this;
	}

	/**
	 * The key is Base64 text that decodes to at least three '&'-separated fields: access id,
	 * integer version and app id. For example, a decoded "abc&2&xyz" sets keyAccessId to "abc",
	 * keyVersion to 2 and thirdPartyAppId to "xyz".
	 */
	public QvOpenSDK setKey(String key) {
		// A null or empty key leaves all three key fields as they were.
		if (TextUtils.isEmpty(key)) {
			return this;
		}
		String keyTemp;
		try {
			// UTF-8 is a charset that every Java platform must support, so the catch branch falls
			// back to the platform default charset only if that lookup fails.
			keyTemp = new String(Base64.decode(key), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.printStackTrace(e);
			keyTemp = new String(Base64.decode(key));
		}
		// String.split drops trailing empty strings, so a decoded "abc&2&" gives only two fields
		// and leads to the exception below.
		String[] result = keyTemp.split("&");
		// Fewer than three fields throws out of the builder chain instead of logging and
		// returning.
		if (result.length < 3) {
			throw new IllegalArgumentException();
		}
		// The access id is stored before the version is parsed. If parsing fails, the method
		// returns with the new access id but the previous version and app id.
		this.keyAccessId = result[0];
		try{
			this.keyVersion = Integer.parseInt(result[1]);
		}catch (Exception e){
			LogUtil.e(e.toString());
			return this;
		}
		this.thirdPartyAppId = result[2];
		return this;
	}

	/**
	 * Passed straight to QvCore; getDeviceListFormService reads SDKVariates.AUTH_VERSION_CODE to
	 * decide whether to fetch sub-devices.
	 */
	public QvOpenSDK setAuthVersionCode(int authVersionCode) {
		QvCore.getInstance().setAuthVersionCode(authVersionCode);
		return this;
	}

	/**
	 * The byte array is handed to QvCore as given.
	 */
	public QvOpenSDK setEncryptKey(byte[] key) {
		QvCore.getInstance().setAesKey(key);
		return this;
	}

	/**
	 * Outside local mode, start needs a non-empty host and a port of zero or more.
	 */
	public QvOpenSDK setService(String serverHost, int serverPort) {
		this.serviceAddress = serverHost;
		this.servicePort = serverPort;
		return this;
	}

	/**
	 * 设置本地模式
	 */
	public QvOpenSDK setLocalMode(boolean flag) {
		// A global flag. start reads it to skip the service check and to stop right after
		// QvCore.initParams.
		SDKVariates.localMode = flag;
		return this;
	}

	/**
	 * start sets up the fisheye render library only when this key is non-empty.
	 */
	public QvOpenSDK setFishEyeKey(String key) {
		this.fishEyeKey = key;
		return this;
	}

	/**
	 * 设置自定义功能管理器
	 */
	public QvOpenSDK setCompatManager(QvCompatManager manager){
		// A null manager is ignored, so the compat manager already set stays in use.
		if(manager != null){
			SDKVariates.setCompatManager(manager);
		}
		return this;
	}

	/**
	 * Each failed check logs and returns before anything is initialised, so calling start again
	 * after correcting the setters is enough. Checks run in this order: service, paths, key.
	 */
	public void start(Application application) {
		// In local mode no server is contacted, so host and port may be left unset.
		if(!SDKVariates.localMode && (TextUtils.isEmpty(serviceAddress) || servicePort < 0)) {
			LogUtil.e("service info error!");
			return;
		}
		if(TextUtils.isEmpty(addressImg) || TextUtils.isEmpty(addressVideo) || TextUtils.isEmpty(addressThumbnailDir)) {
			LogUtil.e("address is null!");
			return;
		}
		// keyVersion below zero also covers the case where setKey was never called.
		if(TextUtils.isEmpty(keyAccessId) || keyVersion < 0) {
			LogUtil.e("key error!");
			return;
		}

		// Runs in both modes, so QvCore has the paths and key even in local mode.
		QvCore.getInstance().initParams(application, serviceAddress, servicePort, keyAccessId,
				keyVersion, addressImg, addressVideo, addressThumbnailDir);

		// Local mode ends here. Alarm setup, QvCore.start, network watching, the render library,
		// compat manager init and initData are all skipped, so initListener is never called in
		// this mode.
		if(SDKVariates.localMode) { // 本地模式拦截
			return;
		}

		// Forces the V2 API and replaces mQvAPI. A listener passed earlier to
		// setOnDeviceInfoChangeListener is registered again on the new instance.
		SDKConfig.AUTH_MANAGER_V2 = true;
		this.mQvAPI = SDKConfig.AUTH_MANAGER_V2 ? QvApi2.getInstance() : QvApi.getInstance();
		if(mDeviceInfoChangeListener != null) {
			mQvAPI.setDeviceInfoChangeListener(mDeviceInfoChangeListener);
		}
		// Alarm setup takes the client id, a fixed 3, a device-unique id built from the
		// application and the language chosen for message notifications.
		QvAlarmCore.getInstance().initParams(SDKVariates.CID, 3, DataUtils.getUniqueId(application), QvLanguageUtil.initMsgNotifyLang());
		QvCore.getInstance().start();
		// Registers the network watcher only the first time; a later start call finds
		// isNetworkWatch non-null and does nothing.
		setNetworkWatch(application);
		// The same LAN search time of 5 is set again on every getDeviceList call; the network
		// watcher uses 8 after a reconnect.
		if(SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
			QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
		}

		// Every render callback body is empty, so authentication or template results from the
		// library have no effect on this class.
		if(!TextUtils.isEmpty(fishEyeKey)){
			EapilRenderSDK.getInstace().initEapilRenderSDK(application, fishEyeKey, new EapilSDKCallback() {
				@Override
				public void onAuthFailed() {}

				@Override
				public void onRenderFirstFrameSuccess() {}

				@Override
				public void onAuthSuccess() {}

				@Override
				public void onLoadTemplateSuccess() {}

				@Override
				public void onLoadTemplateFailed() {}

				@Override
				public void onMarkerPicCallback(Bitmap bmMarker) {}

				@Override
				public void onAppKeyExpired() {}

				@Override
				public void onSaveFileSuccess() {}

				@Override
				public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {}

				@Override
				public void onAutoCallFailed() {}

				@Override
				public void onAutoCalSuccess(String s) {}
			});
		}
		// Uses whichever compat manager setCompatManager last installed.
		SDKVariates.getCompatManager().initSDK();

		// Runs last. It loads the device cache off the main thread and installs the QvCore
		// listener that forwards init completion to initListener.
		initData();
	}

	/**
	 * initData's forwarder reads this field only when QvCore completes, so any listener set before
	 * then is the one called.
	 */
	public void setInitListener(QvCore.InitListener initListener) {
		this.initListener = initListener;
	}

	/**
	 * The manager must not be null, because a listener is set on it right away. Each disconnect
	 * resets the cached port for that uid and refreshes the device's info.
	 */
	public QvOpenSDK setP2PManager(QvP2PManager p2PManager) {
		SDKVariates.setP2PManager(p2PManager);
		p2PManager.setDeviceConnectListener(new QvP2PManager.OnDeviceConnectListener() {
			@Override
			public void onDisConnect(String deviceUid) {
				NetworkPortUtil.resetPort(deviceUid);
				QvDeviceHelper.getInstance().updateDeviceInfo(deviceUid);
			}
		});
		return this;
	}

	/**
	 * Registers on the current mQvAPI and keeps a reference, so start can register it again on the
	 * V2 instance it switches to.
	 */
	public QvOpenSDK setOnDeviceInfoChangeListener(OnDeviceInfoChangeListener onDeviceInfoChangeListener) {
		this.mDeviceInfoChangeListener = onDeviceInfoChangeListener;
		mQvAPI.setDeviceInfoChangeListener(onDeviceInfoChangeListener);
		return this;
	}

	/**
	 * Calls the listener on the caller's thread; without a listener this does nothing.
	 */
	public void notifyDeviceInfoChange(QvDevice device) {
		if(mDeviceInfoChangeListener != null) {
			mDeviceInfoChangeListener.onChange(device);
		}
	}

	/**
	 * Only stores the global push token type. switchPushMode below is the call that hands a new
	 * mode to the push helper.
	 */
	public QvOpenSDK setPushMode(int pushMode){
		SDKVariates.PUSH_TOKEN_TYPE = pushMode;
		return this;
	}

	public void switchPushMode(int pushMode){
		QvPushHelper.PushModeSwitch(pushMode);
	}

	/**
	 * 获取 appServer 登录用户信息
	 * @return  用户信息，未登录则为 null
	 */
	public QvUser getUserInfo() {
		return QvVariates.getUser();
	}

	/**
	 * 登录 appServer
	 */
	public void userLogin(final String account, final String password, final LoadListener<QvUser> loadListener) {
		// Runs after checkUser accepts the call. On success the stored user gets the current IP
		// region id and the account, then every login listener is notified. The raw result always
		// reaches loadListener last, on failure as well.
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.userLogin(account, password, new LoadListener<QvUser>() {
					@Override
					public void onResult(QvResult<QvUser> result) {
						if(result.retSuccess()) {
							// Reads the user held in QvVariates, not result.getResult(); if none
							// is stored, the listeners are skipped but the result is still
							// delivered.
							QvUser user = QvVariates.getUser();
							if(user == null) {
								LogUtil.e("use is null!");
							} else {
								user.setIpRegionId(QvLocationManager.getInstance().getCurrentRegionId());
								user.setAccount(account);
								for(QvUserLoginListener listener:userLoginListenerList){
									listener.onLogin(user);
								}
							}
						}
						loadListener.onResult(result);
					}
				});
			}
		}, false, 0, 3);
	}

	/**
	 * 授权码 Token 登录
	 */
	public void authorizeTokenLogin(final String account, final String accessToken, final LoadListener<QvUser> loadListener) {
		// Same flow as userLogin, with an access token in place of a password; the stored user and
		// login listeners are handled the same way.
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.authorizeTokenLogin(account, accessToken, new LoadListener<QvUser>() {
					@Override
					public void onResult(QvResult<QvUser> result) {
						if(result.retSuccess()) {
							QvUser user = QvVariates.getUser();
							if(user == null) {
								LogUtil.e("use is null!");
							} else {
								user.setIpRegionId(QvLocationManager.getInstance().getCurrentRegionId());
								user.setAccount(account);
								for(QvUserLoginListener listener:userLoginListenerList){
									listener.onLogin(user);
								}
							}
						}
						loadListener.onResult(result);
					}
				});
			}
		}, false, 0, 3);
	}

	/**
	 * There are two paths. In no-login mode with no auth-core user, the local store is cleared and
	 * 0 is reported without any request. Otherwise the server logout runs, and only a return of 0
	 * clears state and notifies listeners.
	 */
	public void loginOut(final SimpleLoadListener listener) {
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				// Both conditions are needed. A no-login session that still holds an auth-core
				// user goes through the server logout.
				if(SDKConfig.isNoLoginMode() && QvUserAuthCore.getInstance().getQvUser() == null) {
					QvVariates.cleanAll();
					listener.onResult(0);
					return;
				}
				mQvAPI.loginOUt(new SimpleLoadListener() {
					@Override
					public void onResult(int ret) {
						// On success, user state is cleared in both auth managers, the shared
						// store and the checked-device list before logout listeners run; the
						// device state query is cleared after them.
						if(ret == 0) {
							QvUserAuthCore.getInstance().cleanQvUser();
							QvAuthManager.getInstance().cleanQvUser();
							QvVariates.cleanAll();
							SDKVariates.clearCheckedDevUidList();
							for(QvUserLoginListener listener:userLoginListenerList){
								listener.onLogout();
							}
							QvCore.getInstance().clearDevStateQuery();
						}
						listener.onResult(ret);
					}
				});
			}
		}, false);
	}


	/**
	 * 账号服务器提供的设置昵称
	 */
	public void accountModifyNickName(final String nickName, final SimpleLoadListener listener) {
		// The cached nick is changed only when the server returns 0; the code is passed through
		// either way.
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.accountModifyNickName(nickName, new SimpleLoadListener() {
					@Override
					public void onResult(int ret) {
						if(ret == 0) {
							QvVariates.getUser().setNick(nickName);
						}
						listener.onResult(ret);
					}
				});
			}
		}, 0, 3);
	}

	/**
	 * 账号中心-修改登陆密码
	 */
	public void accountModifyPassword(final String oldPassword, final String newPassword, final SimpleLoadListener listener) {
		// The cached password is replaced only on a 0 return, so it keeps matching what the server
		// accepted.
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.accountModifyPassword(oldPassword, newPassword, new SimpleLoadListener() {
					@Override
					public void onResult(int ret) {
						if(ret == 0) {
							QvVariates.getUser().setPwd(newPassword);
						}
						listener.onResult(ret);
					}
				});
			}
		}, 0, 3);
	}

	/**
	 * 获取告警列表
	 */
	public void getAlarmList(final String maxId, final int pageNum, final int pageLineNum, final String deviceId,
			final String eventType, final String day, final LoadListener<QvAlarmMsg> listener) {
		// Filters by one device id, one event type and one day; checkUser must pass before the
		// alarm API is called.
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAlarmAPI.getAlarmList(maxId, pageNum, pageLineNum, deviceId, eventType, day, listener);
			}
		});
	}

	/**
	 * 获取告警列表
	 */
	public void getAlarmList(final String maxId, final int pageNum, final int pageLineNum, final List<String> deviceIdList,
			final List<String> eventTypeList, final String startTime, final String endTime, final LoadListener<QvAlarmMsg> listener) {
		// The list form takes several device ids and event types plus a start and end time in
		// place of a single day.
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAlarmAPI.getAlarmList(maxId, pageNum, pageLineNum, deviceIdList, eventTypeList, startTime, endTime, listener);
			}
		});
	}

	/**
	 * A null channel number is passed on as is.
	 */
	public void getAlarmStatus(final String deviceUid, final LoadListener<QvAlarmStatus> listener) {
		getAlarmStatus(deviceUid, null, listener);
	}

	/**
	 * checkDevice resolves the uid first, so the alarm request can say whether the device is
	 * shared; unknown devices are reported with a failure code and no request is made.
	 */
	public void getAlarmStatus(final String deviceUid, final Integer channelNum, final LoadListener<QvAlarmStatus> listener) {
		checkDevice(deviceUid, listener, new CheckCallBack() {
			@Override
			public void onCheck(QvDevice device, OnRetryCallBack callBack) {
				mQvAlarmAPI.getAlarmStatus(deviceUid, device.isShareDevice(), channelNum, listener);
			}
		});
	}

	public void setAlarmStatus(final String deviceUid, final QvAlarmStatus status, final SimpleLoadListener listener) {
		setAlarmStatus(deviceUid, null, status, listener);
	}

	public void setAlarmStatus(final String deviceUid, final Integer channelNum, final QvAlarmStatus status, final SimpleLoadListener listener) {
		checkDevice(deviceUid, listener, new CheckCallBack() {
			@Override
			public void onCheck(QvDevice device, OnRetryCallBack callBack) {
				// Unlike getAlarmStatus, this hands the whole resolved device object to the alarm
				// API, not just the uid.
				mQvAlarmAPI.setAlarmStatus(device, device.isShareDevice(), channelNum, status, listener);
			}
		});
	}

	/**
	 * 设置告警列表已读
	 */
	public void setAlarmReadList(final List<String> idList, final SimpleLoadListener listener) {
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAlarmAPI.setAlarmReadList(idList, listener);
			}
		});
	}

	public void deleteAlarmRecord(final List<String> recordIdList, final SimpleLoadListener listener) {
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAlarmAPI.deleteAlarmRecord(recordIdList, listener);
			}
		});
	}

	/**
	 * Passes empty strings for uid, event and date.
	 */
	public void deleteAllAlarmRecord(final SimpleLoadListener listener) {
		deleteAllAlarmRecord("", "", "", listener);
	}

	public void deleteAllAlarmRecord(final String deviceUid, final String event, final String date, final SimpleLoadListener listener) {
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAlarmAPI.deleteAllAlarmRecord(deviceUid, event, date, listener);
			}
		});
	}

	public void setAlarmRecordState(final int mode, final List<AlarmSetRecordStateReqContent.Record> records, final SimpleLoadListener listener) {
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAlarmAPI.setAlarmRecordState(mode, records, listener);
			}
		});
	}

	/**
	 * 绑定设备
	 */
	public void bindDevice(String deviceUid, String name, String authCode, final LoadListener<QvDevice> loadListener){
		// Binds with an empty reset code.
		bindDevice(deviceUid, name, authCode, "", loadListener);
	}
	/**
	 * 绑定设备
	 */
	public void bindDevice(String deviceUid, String name, String authCode,String resetCode, final LoadListener<QvDevice> loadListener) {
		// No checkUser gate here. A code of 0 adds the returned device to QvVariates before the
		// caller's listener runs.
		mQvAPI.bindDevice(deviceUid, name, authCode,resetCode, new LoadListener<QvDevice>() {
			@Override
			public void onResult(QvResult<QvDevice> result) {
				if(result.getCode() == 0){
					QvVariates.addDevice(result.getResult());
				}
				loadListener.onResult(result);
			}
		});
	}

	/**
	 * 解绑设备
	 * @param deviceUid 设备UID
	 */
	public void unbindDevice(final String deviceUid, final SimpleLoadListener listener) {
		// Only resolved devices are unbound. On a 0 return, the device's cached port, fisheye OSD
		// cache entry and checked-uid mark are all removed; the code is forwarded either way.
		checkDevice(deviceUid, listener, new CheckCallBack() {
			@Override
			public void onCheck(QvDevice device, OnRetryCallBack callBack) {
				mQvAPI.unbindDevice(device, device.isShareDevice(), new SimpleLoadListener() {
					@Override
					public void onResult(int ret) {
						if(ret == 0) {
							NetworkPortUtil.resetPort(deviceUid);
							QvCacheSpUtil.getInstance().removeFishEyeOsd(deviceUid);
							SDKVariates.removeCheckedDevUid(deviceUid);
						}
						listener.onResult(ret);
					}
				});
			}
		});
	}

	/**
	 * 判断设备是否已绑定
	 * @param deviceUid 设备UID
	 * @param loadListener  结果回调，1 为已达绑定上限，0 为未达上限
	 */
	public void getDeviceBindStatus(String deviceUid, final LoadListener<Integer> loadListener) {
		// Uses isFisheye false.
		getDeviceBindStatus(deviceUid, false, loadListener);
	}

	/**
	 * Reduces the bind info to 1 when the upper limit is reached and 0 otherwise; a failure passes
	 * on only its code.
	 */
	public void getDeviceBindStatus(String deviceUid, boolean isFisheye, final LoadListener<Integer> loadListener) {
		getDeviceBindStatusEx(deviceUid, isFisheye, new LoadListener<QvDeviceBindInfo>() {
			@Override
			public void onResult(QvResult<QvDeviceBindInfo> result) {
				if(result.retSuccess()){
					// Boxing the value explicitly makes Java choose the constructor that takes a
					// result value; a bare int would select the constructor that takes a code, as
					// the failure branch below does.
					loadListener.onResult(new QvResult<Integer>(Integer.valueOf(result.getResult().isUpperLimit()
							? 1 : 0)));
					return;
				}
				loadListener.onResult(new QvResult<Integer>(result.getCode()));
			}
		});
	}

	public void getDeviceBindStatusEx(String deviceUid, boolean isFisheye, final LoadListener<QvDeviceBindInfo> loadListener) {
		// In no-login mode the answer is immediate: code 0 with a fixed bind info, and no server
		// request is made.
		if(SDKConfig.isNoLoginMode()) {
			loadListener.onResult(new QvResult<QvDeviceBindInfo>(
					0, new QvDeviceBindInfo(false, 0, 1, false)));
			return;
		}
		mQvAPI.getDeviceBindStatus(deviceUid, isFisheye, loadListener);
	}

	/**
	 * 注册-手机号-发送验证码
	 */
	public void accountRegisterSendVerifyCode(final String phoneNum, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				// The phone and email variants share one send call and differ only in the type
				// string passed.
				mQvAPI.accountRegisterSend(phoneNum,"auth-mobile" , loadListener);
			}
		}, false, 0, 3);
	}

	/**
	 * 注册-邮箱-发送验证码
	 */
	public void accountRegisterSendEmailVerifyCode(final String email, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.accountRegisterSend(email,"auth-email", loadListener);
			}
		}, false, 0, 3);
	}

	/**
	 * 注册-手机号方式
	 */
	public void accountRegisterByPhoneNum(final String phoneNum, final String pwd, final String sendCode, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser user) {
            	mQvAPI.accountRegisterByPhoneNum(phoneNum, pwd, sendCode, loadListener);
            }
        }, false, 0, 3);
	}

	/**
	 * 注册-邮箱方式
	 * @param email 邮箱地址
	 * @param pwd 密码
	 * @param loadListener 结果回调
	 */
	public void accountRegisterByEmail(final String email, final String pwd, final SimpleLoadListener loadListener) {
		accountRegisterByEmail(email, pwd, "", loadListener);
	}

	/**
	 * 注册-邮箱方式
	 * @param email 邮箱地址
	 * @param pwd 密码
	 * @param verifyCode 验证码
	 * @param loadListener 结果回调
	 */
	public void accountRegisterByEmail(final String email, final String pwd, final String verifyCode, final SimpleLoadListener loadListener) {
		accountRegisterByEmail(email, pwd, "", verifyCode, loadListener);
	}

	/**
	 * 注册-邮箱方式
	 * @param email 邮箱地址
	 * @param pwd 密码
	 * @param name 昵称
	 * @param verifyCode 验证码
	 * @param loadListener 结果回调
	 */
	public void accountRegisterByEmail(final String email, final String pwd, final String name, final String verifyCode, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser user) {
            	// Passes 0 when no verification code is given and 2 otherwise, with the code
            	// string forwarded either way.
            	mQvAPI.accountRegisterByEmail(TextUtils.isEmpty(verifyCode) ? 0 : 2,
						email, pwd, name, verifyCode, loadListener);
            }
        }, false, 0, 3);
	}

	/**
	 * 第三方获取 token
	 * @param extraInfo 第三方证书
	 */
	public void thirdCreateToken(final String extraInfo, final LoadListener<QvUserToken> loadListener) {
		// Creates a token for the configured third-party app. An empty extraInfo returns -10004
		// without a request. Otherwise a random UUID becomes the access token, extraInfo is
		// Base64-encoded, and on code 0 the caller gets a QvUserToken of server result, that token
		// and the raw extraInfo.
		checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser user) {
            	if(TextUtils.isEmpty(extraInfo)) {
					loadListener.onResult(new QvResult<QvUserToken>(-10004));
            		return;
				}
            	// Generated on the client and kept in the final local, so the same value goes to
            	// the server and back to the caller.
            	final String AccessToken = UUID.randomUUID().toString();
				byte[] userExtraByte;
				// String.getBytes without arguments uses the platform default charset.
				userExtraByte = extraInfo.getBytes();
            	mQvAPI.thirdCreateToken(thirdPartyAppId, Base64.encode(userExtraByte), AccessToken, new LoadListener<String>() {
					@Override
					public void onResult(QvResult<String> result) {
						// Any non-zero code reaches the caller with no token attached.
						if(result.getCode() == 0) {
							QvResult<QvUserToken> returnResult = new QvResult<QvUserToken>(result.getCode());
							returnResult.setResult(new QvUserToken(result.getResult(), AccessToken, extraInfo));
							loadListener.onResult(returnResult);
						} else {
							loadListener.onResult(new QvResult<QvUserToken>(result.getCode()));
						}
					}
				});
            }
        }, false, 2);
	}

	/**
	 * 设置第三方 User 信息
	 * @param extraInfo 第三方证书
	 * @param accountId 创建 token 时返回的 accountId
	 * @param AccessToken 创建 token 时生成的 AccessToken
	 */
	public void thirdSetToken(final String extraInfo, final String accountId, final String AccessToken, final LoadListener<QvUser> loadListener) {
		// All three inputs must be non-empty, otherwise -10004 is returned without a request.
		checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser user) {
            	if(TextUtils.isEmpty(extraInfo) || TextUtils.isEmpty(accountId) || TextUtils.isEmpty(AccessToken)) {
					loadListener.onResult(new QvResult<QvUser>(-10004));
            		return;
				}
            	// Logs in with Base64 of extraInfo as the account and the access token as the
            	// password. It calls mQvAPI directly, so the region stamp and login listeners of
            	// userLogin do not run.
            	mQvAPI.userLogin(Base64.encode(extraInfo.getBytes()), AccessToken, loadListener);
            }
        }, 2);
	}

	/**
	 * 邮箱重置密码-发送链接
	 */
	public void resetPasswordSendByEmail(final String email, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser user) {
            	mQvAPI.resetPasswordSendByEmail(email, loadListener);
            }
        }, false, 0, 3);
	}


	/**
	 * 邮箱重置密码-发送验证码
	 * @param email 邮箱地址
	 * @param loadListener 结果回调
	 */
	public void resetPasswordSendByEmailVerifyCode(final String email, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				// Email reset requests pass 1 as the first argument; the phone variants below pass
				// 0.
				mQvAPI.resetPasswordBySendCode(1, email, loadListener);
			}
		}, false, 0, 3);
	}

	/**
	 * 邮箱重置密码-验证验证码
	 * @param email 邮箱地址
	 * @param pwd 密码
	 * @param verifyCode 验证码
	 * @param loadListener 结果回调
	 */
	public void resetPasswordSendByEmailVerify(final String email, final String pwd, final String verifyCode, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.resetPasswordBySendCodeVerify(1, email, pwd, verifyCode, loadListener);
			}
		}, false, 0, 3);
	}


	/**
	 * 手机号重置密码-发送验证码
	 */
	public void resetPasswordSendByPhoneNum(final String phoneNum, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.resetPasswordBySendCode(0, phoneNum, loadListener);
			}
		}, false, 0, 3);
	}

	public void resetPasswordByPhoneNumVerify(final String phoneNum, final String pwd, final String verifyCode, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.resetPasswordBySendCodeVerify(0, phoneNum, pwd, verifyCode,loadListener);
			}
		}, false, 0, 3);
	}

	/**
	 * 获取设备列表
	 */
	public void getDeviceList(final LoadListener<List<QvDevice>> listLoadListener) {
		// Merges three sources in this order: IP-added devices captured before the request, in
		// no-login mode the stored table devices, and then the server list. The merged list always
		// replaces the result's payload, even when the result code is a failure.
		if(SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
			QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
		}
		// Taken before the server call, so IP devices are put back into QvVariates after the
		// server response.
		final List<QvDevice> ipDeviceList = getIpAddDeviceList();
		getDeviceListFormService(new LoadListener<List<QvDevice>>() {
			@Override
			public void onResult(QvResult<List<QvDevice>> result) {
				// Adds every IP device back into the shared store whatever the server answered.
				for(QvDevice qvDevice : ipDeviceList) {
					QvVariates.addDevice(qvDevice);
				}
				// A non-empty table with a success or a -10014 result is reported as code 0. So a
				// no-login session with stored devices succeeds without a server list.
				if(SDKConfig.isNoLoginMode()) {
					List<QvDeviceBean> deviceList = QvDeviceBean_Table.queryList(1, 2);
					if(!deviceList.isEmpty()
							&& (result.getCode() == -10014
							|| result.retSuccess())) {
						// Changes the code in place, so the retSuccess check below also appends
						// any server list when the original code was a success.
						result.setCode(0);
						for(QvDeviceBean bean : deviceList) {
							QvDevice device = bean.toQvDevice();
							ipDeviceList.add(device);
							QvVariates.addDevice(device);
						}
					}
				}
				// Only a successful result with a non-null list adds server devices; otherwise the
				// caller still gets the local devices.
				if(result.retSuccess() && result.getResult() != null) {
					ipDeviceList.addAll(result.getResult());
				}
				// The caller gets the merged list as the payload together with the result's
				// current code.
				result.setResult(ipDeviceList);
				listLoadListener.onResult(result);
			}
		});
	}

	/**
	 * Fetches the server list. When that succeeds and the auth version is 2 or higher, it also
	 * fetches sub-devices for parents that support ability 47. A failed sub-device fetch replaces
	 * the whole result with its code.
	 */
	private void getDeviceListFormService(final LoadListener<List<QvDevice>> listLoadListener) {
		checkUser(listLoadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				QvOpenSDK.this.mQvAPI.getDeviceList(new LoadListener<List<QvDevice>>() {
					public void onResult(final QvResult<List<QvDevice>> result) {
						if(!result.retSuccess()) {
							listLoadListener.onResult(result);
							return;
						}
						// Auth versions below 2 skip the sub-device step and return the list as it
						// came.
						if(SDKVariates.AUTH_VERSION_CODE < 2) {
							listLoadListener.onResult(result);
							return;
						}
						List<String> subDevUidList = new ArrayList<>();
						// Scans the devices held in QvVariates, not the list in result.
						for(QvDevice device:QvVariates.getDeviceList()) {
							if(device.getQvDeviceAbility().getSupportStatus(47)) {
								subDevUidList.add(device.getUmid());
							}
						}
						// With no qualifying parent, no sub-device request is made.
						if(subDevUidList.size() == 0) {
							listLoadListener.onResult(result);
							return;
						}
						QvOpenSDK.this.getSubDeviceList(subDevUidList, new LoadListener<List<QvDeviceAttachmentInfo>>() {
							@Override
							public void onResult(QvResult<List<QvDeviceAttachmentInfo>> subResult) {
								// The sub-device data itself is not attached here; only its
								// success or failure decides what is returned.
								if(subResult.retSuccess()){
									listLoadListener.onResult(result);
								}else{
									listLoadListener.onResult(new QvResult<List<QvDevice>>(subResult.getCode()));
								}
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Returns the IP-added devices held in QvVariates.
	 */
	public List<QvDevice> getIpAddDeviceList() {
		return QvVariates.getIpAddDeviceList();
	}

	/**
	 * 获取局域网内设备
	 */
	public void getLanOnlineDevice(final LoadListener<List<QvDevice>> listLoadListener) {
		// These two LAN calls go straight to mQvAPI with no checkUser gate.
		mQvAPI.getLanOnlineDevice(listLoadListener);
	}

	public void getLanOnlineDeviceInfo(final LoadListener<List<QvLanSearchInfo>> listLoadListener) {
		mQvAPI.getLanOnlineDeviceInfo(listLoadListener);
	}

	/**
	 * 获取设备动态授权码
	 * @param deviceUid 设备 UID
	 */
	public void getDeviceDynamicPwd(final String deviceUid, final SimpleLoadListener loadListener) {
		// No user or device check is made before the request.
		mQvAPI.getDeviceDynamicPwd(deviceUid, loadListener);
	}

	/**
	 * 设置设备昵称
	 */
	public void deviceModifyName(final String deviceUid, final String deviceName, final SimpleLoadListener listener) {
		// Local devices, and HS devices in no-login mode, are renamed only on the device object
		// and its table row, then report 0. Other devices are renamed through the server.
		checkDevice(deviceUid, listener, new CheckCallBack() {
			@Override
			public void onCheck(QvDevice device, OnRetryCallBack callBack) {
				// A missing table row is skipped silently, so the in-memory rename still succeeds.
				if(device.isLocalMode() || (SDKConfig.isNoLoginMode() && device.isHsDevice())) {
					device.setDevName(deviceName);
					QvDeviceBean bean = QvDeviceBean_Table.query(device);
					if(bean != null) {
						bean.setName(deviceName);
						bean.update();
					}
					listener.onResult(0);
					return;
				}
				mQvAPI.deviceModifyName(deviceUid, deviceName, device.isShareDevice(),
						device.getHsDeviceInfo(), listener);
			}
		});
	}


	/**
	 * 获取本地设备信息，要以最新有效，再次使用请重新获取
	 * @param uid 设备 UID
	 */
	public QvDevice getDevice(String uid) {
		// Reads QvVariates directly with no request; a uid that is not stored gives null.
		return QvVariates.getDirectDevice(uid);
	}


	/**
	 * 获取设备能力集
	 * @param device 设备
	 * @return 能力集
	 */
	public QvDeviceAbility getDeviceAbility(QvDevice device) {
		// A null device throws NullPointerException.
		return device.getQvDeviceAbility();
	}

	public void getDeviceOnlineStatus(String deviceUid, SimpleLoadListener loadListener) {
		mQvAPI.getDeviceOnlineStatus(deviceUid, loadListener);
	}

	/**
	 * Synchronous form that returns the status straight from mQvAPI.
	 */
	public int getDeviceOnlineStatusDirect(String deviceUid) {
		return mQvAPI.getDeviceOnlineStatusDirect(deviceUid);
	}

	/**
	 * 获取子设备列表
	 * @param parentUidList 父设备 uid 数组
	 */
	public void getSubDeviceList(final List<String> parentUidList, final LoadListener<List<QvDeviceAttachmentInfo>> loadListener) {
		// Requires checkUser to pass, then forwards the parent uid list as given.
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.getSubDeviceList(parentUidList, loadListener);
			}
		});
	}

	/**
	 * 设置挂件是否显示在设备列表
	 * @param parentUid 父设备 umid
	 * @param sList 挂件列表
	 */
	public void setSubDeviceVisibility(final String parentUid, final List<QvDeviceAttachmentInfo.SubDevice> sList, final SimpleLoadListener loadListener) {
		checkUser(loadListener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				mQvAPI.setSubDeviceVisibility(parentUid, sList, loadListener);
			}
		});
	}

	/**
	 * 若有登录信息，可以通过该接口绑定 HS 设备
	 * @param device 设备
	 * @param listener 结果，0 为成功
	 */
	public void bindHsDevice(final QvDevice device, final SimpleLoadListener listener) {
		// The channel count is raised to 1 on the caller's device object before binding if it is
		// zero or negative.
		checkUser(listener, new CheckUserCallBack() {
            @Override
            public void onCheck(QvUser user) {
            	if(device.getChannelNum() <= 0) {
            		device.setChannelNum(1);
				}
            	mQvAPI.bindHsDevice(device, listener);
            }
        }, 0);
	}

	/**
	 * 更新 HS 设备
	 * @param device 设备
	 * @param listener 结果，0 为成功
	 */
	public void updateHsDevice(final QvDevice device, final SimpleLoadListener listener) {
		// Raises the channel count to at least 1. In no-login mode it updates the table row and
		// the shared copy and reports 0, or -1 if there is no row. Otherwise it updates the server
		// and mirrors the change locally only on a 0 return.
		if(device.getChannelNum() <= 0) {
			device.setChannelNum(1);
		}
		// This path needs no user check, because everything stays on the device.
		if(SDKConfig.isNoLoginMode()) {
			QvDeviceBean bean = QvDeviceBean_Table.query(device.getUmid(), 1);
			if(bean == null) {
				LogUtil.e("not found device: " + device.getUmid());
				listener.onResult(-1);
				return;
			}
			bean.setModel(device.getModel());
			bean.setAbilityInfo(device.getTransparentBasedata());
			bean.setUserName(device.getUsername());
			bean.setPassword(device.getPassword());
			bean.setChannelNum(device.getChannelNum());
			bean.update();
			updateLocalHsDevice(device);
			listener.onResult(0);
			return;
		}
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				QvOpenSDK.this.mQvAPI.updateHsDevice(device, new SimpleLoadListener() {
					@Override
					public void onResult(int ret) {
						if(ret == 0){
							updateLocalHsDevice(device);
						}
						listener.onResult(ret);
					}
				});
			}
		}, 0);
	}

	/**
	 * Copies model, ability data and credentials onto the shared copy. The channel list is rebuilt
	 * only when the count differs, so an unchanged count keeps the existing list. A device missing
	 * from QvVariates is ignored.
	 */
	private void updateLocalHsDevice(QvDevice device) {
		QvDevice localDevice = QvVariates.getDirectDevice(device.getUmid());
		if(localDevice != null) {
			LogUtil.d("update sdk device info: " + device.getUmid());
			localDevice.setModel(device.getModel());
			localDevice.setTransparentBasedata(device.getTransparentBasedata());
			localDevice.setUsername(device.getUsername());
			localDevice.setPassword(device.getPassword());
			if(localDevice.getChannelNum() != device.getChannelNum()){
				localDevice.setChannelNum(device.getChannelNum());
				localDevice.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(localDevice));
			}
		}
	}

	/**
	 * Answers from the current mQvAPI instance, which start may have replaced.
	 */
	public boolean isLoginSuccess() {
		return mQvAPI.isLoginSuccess();
	}

	/**
	 * Resets QvCore's connection and drops every cached port, so later connections look the ports
	 * up again.
	 */
	public void reconnect(){
		LogUtil.e("reconnect");
		QvCore.getInstance().resetConnect();
		NetworkPortUtil.clearAllPort();
	}

	/**
	 * 创建用于直连播放的 QvPlayerCore
	 * @param ipUid 设备 UID，IP 设备为其 IP
	 * @param channelNo 设备通道
	 */
	public QvPlayerCore createPlayCore(String ipUid, int channelNo){
		// Local-mode devices get a core with direct IP parameters: HS devices use username and
		// password, the others use their auth code. Any other uid gets a core built from the uid
		// and channel only. Known devices then get PTZ protocol, cloud type and encryption
		// settings.
		QvPlayerCore playerCore;
		QvDevice device = getDevice(ipUid);
		if(device != null && device.isLocalMode()){
			if(device.isHsDevice()){
				playerCore = new QvPlayerCore(
						device.getUmid(),
						device.getIp(),
						device.getUsername(),
						device.getPassword(),
						device.getPort(),
						device.getCgiPort(),
						channelNo);
			}else {
				playerCore = new QvPlayerCore(
						device.getUmid(),
						device.getIp(),
						device.getAuthCode(),
						device.getPort(),
						device.getCgiPort(),
						channelNo);
			}
		}else{
			playerCore = new QvPlayerCore(ipUid, channelNo);
		}
		// A uid missing from QvVariates returns the bare core with no protocol, cloud or
		// encryption settings.
		if(device != null){
			int protocolType = 1;
			if(device.isHsDevice()){
				protocolType = 3;
				playerCore.setUserName(device.getUsername());
				playerCore.setPassword(device.getPassword());
				playerCore.setPreConnectTalkConnect(false);
			}else{
				protocolType = device.getProtocolType();
				// Non-HS protocol types map as 1 to 2 and any other value to 1; for example a
				// device type 0 gives PTZ protocol 1. HS devices always use 3.
				if(protocolType == 1) {
					protocolType = 2;
				}else {
					protocolType = 1;
				}
			}
			playerCore.setPtzProtocol(protocolType);
			playerCore.setCloudType(device.getCloudType());
			// Data encryption is on for every non-HS device and off for HS devices.
			playerCore.setIsEncryptData(!device.isHsDevice());
		}
		return playerCore;
	}

	public QvPlayerCore createPlayCore(String ipUid){
		// Defaults to channel 1.
		return createPlayCore(ipUid, 1);
	}

	/**
	 * Updates only cid, password and data key. An unknown uid logs an error and leaves the core
	 * untouched.
	 */
	public void updatePlayCore(final QvPlayerCore core, final String uid){
		QvDevice device = getDevice(uid);
		if(device == null) {
			LogUtil.e("device not exist");
			return;
		}
		core.setCid(uid);
		core.setPassword(device.getPassword());
		core.setDataEncodeKey(device.getDataEncodeKey());
	}

	/**
	 * Applies the full createPlayCore setup to an existing core, plus channel and stream. cid and
	 * channel are set before the device lookup, so they change even when the uid is unknown and
	 * the method returns early.
	 */
	public void updatePlayCore(final QvPlayerCore core, String uid, int channel, int stream){
		core.setCid(uid);
		core.setChannelNo(channel);
		QvDevice device = getDevice(uid);
		if(device == null) {
			LogUtil.e("device not exist");
			return;
		}
		if(device.isLocalMode()){
			if(device.isHsDevice()){
				core.initPlayParam(
						true, device.getUmid(),
						device.getIp(),
						device.getUsername(),
						device.getPassword(),
						device.getPort(),
						device.getCgiPort(),
						channel, stream);
			}else {
				core.initPlayParam(
						true,
						device.getUmid(),
						device.getIp(),
						device.getAuthCode(),
						device.getPort(),
						device.getCgiPort(),
						channel, stream);
			}
		}else{
			// Non-local devices turn IP-connect mode off, so a core reused from a local device
			// stops connecting directly.
			core.setIsIpConnectMode(false);
		}

		// Same PTZ mapping as createPlayCore: HS gives 3, protocol type 1 gives 2, anything else
		// gives 1.
		int protocolType = 1;
		if(device.isHsDevice()){
			protocolType = 3;
			core.setUserName(device.getUsername());
			core.setPassword(device.getPassword());
			core.setPreConnectTalkConnect(false);
		}else{
			protocolType = device.getProtocolType();
			if(protocolType == 1) {
				protocolType = 2;
			}else {
				protocolType = 1;
			}
		}
		core.setPtzProtocol(protocolType);
		core.setCloudType(device.getCloudType());
		core.setIsEncryptData(!device.isHsDevice());
		core.setDataEncodeKey(device.getDataEncodeKey());

		// The stream is set last, after the local-mode initPlayParam call has also received it.
		core.setStream(stream);
	}

	/**
	 * Formats a fixed timestamp in UTC with an English locale, so the text does not depend on the
	 * device's time zone or language.
	 */
	public String getVersionInfo() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "version: S10915 ,"
				+ "build time(UTC): " + sdf.format(new Date(1612583127408L));
	}

	public QvOpenSDK setAuthMode(int mode) {
		return setAuthMode(mode, null);
	}

	/**
	 * Switches the login mode and, if the down channel is running, restarts it with the alarm
	 * cookie cleared. A non-null listener gets 0 either right away, when the mode is unchanged, or
	 * 300 ms after QvCore next reports init completion.
	 */
	public QvOpenSDK setAuthMode(final int mode, final SimpleLoadListener listener) {
		LogUtil.i("setAuthMode: "+ mode);
		// An unchanged mode returns before any restart, so repeated calls with the same mode cost
		// nothing.
		if(SDKConfig.getLoginMode() == mode) {
			if(listener != null) {
				listener.onResult(0);
			}
			return this;
		}
		SDKConfig.loginMode = mode;
		// The cookie is cleared before the restart, so the restarted channel does not reuse the
		// old mode's alarm session.
		if(DownChannelManager.getInstance().isInit()) {
			CookieHelper.getInstance().clearAlarmCookie();
			DownChannelManager.getInstance().restart();
		}
		if(listener != null){
			// This listener takes the place of the one initData installed, so initListener is not
			// called for this completion.
			QvCore.getInstance().setInitListener(new QvCore.InitListener() {
				@Override
				public void onComplete() {
					// Clears itself first, so only the next completion is reported.
					QvCore.getInstance().setInitListener(null);
					//  延时返回
					RxJavaUtils.Wait(300L, new RxJavaUtils.WaitCallBack() {
						@Override
						public void onWait() {
							listener.onResult(0);
						}
					});
				}
			});
		}
		return this;
	}

	public void showSDKLog(boolean show) {
		QvCore.getInstance().setLogShown(show);
	}

	public String getAddressImg() {
		return addressImg;
	}

	public String getAddressVideo() {
		return addressVideo;
	}

	public String getAddressThumbnailDir() {
		return addressThumbnailDir;
	}

	/**
	 * Stored only; setNetworkWatch calls it after its own handling on each change.
	 */
	public void setNetworkCallback(NetUtil.CallBack networkCallback) {
		this.networkCallback = networkCallback;
	}

	public void setLocalDevice(String uid, String ip, String password) {
		// Uses stream port 34567 and CGI port 443.
		setLocalDevice(uid, ip, password, 34567, 443);
	}

	public void setLocalDevice(String uid, String ip, String password, int streamPort, int cgiPort) {
		// Builds an unnamed device with user name "adminapp2" and auth-code style login.
		setLocalDevice("", uid, ip, "adminapp2", true, password, streamPort, cgiPort);
	}

	public void setLocalDevice(String deviceName, String uid, String ip,
							   String userName, boolean isQvAuth, String password,
							   int streamPort, int cgiPort) {
		// Uses one channel and empty ability data.
		setLocalDevice(deviceName, uid, ip, userName, isQvAuth, password, streamPort, cgiPort, 1, "");
	}

	/**
	 * Builds a local-mode device and adds it only to QvVariates, not to the table. With auth-code
	 * login the raw password is kept as the auth code and its SHA-256 becomes the password,
	 * flagged as hashed, with cloud type 1. Other devices keep the raw password and use cloud type
	 * 2.
	 */
	public void setLocalDevice(String deviceName, String uid, String ip,
							   String userName, boolean isQvAuth, String password,
							   int streamPort, int cgiPort, int channelNum, String transparentBaseData) {
		QvDevice device = new QvDevice();
		device.setDevName(deviceName);
		device.setUmid(uid);
		device.setIp(ip);
		device.setUsername(userName);
		if(isQvAuth) {
			device.setAuthCode(password);
			password = QvEncrypt.sha256(password);
			device.setPasswordSHA256(1);
			device.setCloudType(1);
		}else {
			device.setCloudType(2);
		}
		device.setPassword(password);
		device.setPort(streamPort);
		device.setCgiPort(cgiPort);
		device.setChannelNum(channelNum);
		// A single channel gets no explicit channel list. More channels are named "name:index": a
		// device "Door" with 3 channels gives "Door:1" to "Door:3", and an empty name gives ":1"
		// and so on.
		if(channelNum > 1) {
			String channelName;
			List<QvDevice.Channel> channelList = new ArrayList<>(channelNum);
			for (int i = 1; i <= channelNum; i++) {
				channelName = deviceName + ":" + i;
				channelList.add(new QvDevice.Channel(i, channelName));
			}
			device.setChannelList(channelList);;
		}
		device.setTransparentBasedata(transparentBaseData);
		device.setLocalMode(true);
		// Adding the same uid again goes through QvVariates.addDevice.
		QvVariates.addDevice(device);
	}

	/**
	 * 添加设备
	 * @param param 参数封装体： <br>
	 *              {@link QvDeviceAddParam.Cloud} 添加云 APP 设备 <br>
	 *              {@link QvDeviceAddParam.CloudHs} 添加云 HS 设备 <br>
	 *              {@link QvDeviceAddParam.Ip} 添加 IP 设备<br>
	 */
	public void addDevice(QvDeviceAddParam param, LoadListener<QvDevice> listener) {
		// Picks the path by parameter subtype. Cloud goes through bindDevice. CloudHs and Ip build
		// a device, probe its channel count through the compat manager, then store it. Any other
		// type returns -10004.
		if(param instanceof QvDeviceAddParam.Cloud) {
			QvDeviceAddParam.Cloud cloudParam = (QvDeviceAddParam.Cloud) param;
			bindDevice(cloudParam.getUid(),
					cloudParam.getDeviceName(),
					cloudParam.getAuthCode(),
					cloudParam.getResetCode(),
					listener);
		} else if(param instanceof QvDeviceAddParam.CloudHs) {
			// Uses cloud type 2 and no local-mode flag, so after probing it is bound through the
			// server or, in no-login mode, saved to the table.
			QvDeviceAddParam.CloudHs cloudHsParam = (QvDeviceAddParam.CloudHs) param;
			final QvDevice device = new QvDevice();
			device.setUmid(cloudHsParam.getUid());
			device.setDevName(cloudHsParam.getDeviceName());
			device.setUsername(cloudHsParam.getUserName());
			device.setPassword(cloudHsParam.getPassword());
			device.setChannelNum(cloudHsParam.getChannelNum());
			device.setModel(cloudHsParam.getModel());
			device.setTransparentBasedata(cloudHsParam.getAbilityInfo());
			device.setCloudType(2);

			//  探测通道数
			SDKVariates.getCompatManager().getChannelNum(device, new LoadListener<Integer>() {
				// A successful probe overrides the channel count given in the parameter; a failed
				// probe keeps it.
				@Override
				public void onResult(QvResult<Integer> result) {
					if(result.getCode() == 0) {
						LogUtil.d("getChannelNum success cgiScheme = " + device.getCgiScheme()
								+ ", cgiType = " + device.getCgiType()
								+ ", transparentData = " + device.getTransparentBasedata()
								+ ", channelNum = " + result.getResult());
						device.setChannelNum(result.getResult());
					} else {
						LogUtil.d("getChannelNum fail");
					}
					// Probed or given counts of zero or less become 1, so the stored device always
					// has at least one channel.
					if(device.getChannelNum() <= 0){
						device.setChannelNum(1);
					}
					addHsDevice(device, listener);
				}
			});
		} else if(param instanceof QvDeviceAddParam.Ip) {
			QvDeviceAddParam.Ip ipParam = (QvDeviceAddParam.Ip) param;
			final QvDevice device = new QvDevice();
			device.setDevName(ipParam.getDeviceName());
			device.setUmid(ipParam.getUid());
			// For IP devices the uid is the address, so umid and IP hold the same value.
			device.setIp(ipParam.getUid());
			device.setUsername(ipParam.getUserName());
			device.setPassword(ipParam.getPassword());
			device.setPort(ipParam.getStreamPort());
			device.setHttpPort(ipParam.getHttpPort());
			device.setHttpsPort(ipParam.getHttpsPort());
			device.setChannelNum(ipParam.getChannelNum());
			device.setCloudType(2);
			// Local mode lets createPlayCore connect to this device directly by IP.
			device.setLocalMode(true);

			//  探测通道数
			SDKVariates.getCompatManager().getChannelNum(device, new LoadListener<Integer>() {
				@Override
				public void onResult(QvResult<Integer> result) {
					if(result.getCode() == 0) {
						LogUtil.d("getChannelNum success cgiScheme = " + device.getCgiScheme()
								+ ", cgiType = " + device.getCgiType()
								+ ", transparentData = " + device.getTransparentBasedata()
								+ ", channelNum = " + result.getResult());
						device.setChannelNum(result.getResult());
					} else {
						LogUtil.d("getChannelNum fail");
					}
					// Same clamp as the HS path before the device is saved.
					if(device.getChannelNum() <= 0) device.setChannelNum(1);
					addIpDevice(device, listener);
				}
			});
		} else {
			listener.onResult(new QvResult<QvDevice>(-10004));
		}
	}

	/**
	 * In no-login mode the device is only saved to the table. Otherwise it is bound through
	 * bindHsDevice, and the caller gets the device on 0 or the failure code.
	 */
	private void addHsDevice(final QvDevice device, final LoadListener<QvDevice> listener) {
		if(SDKConfig.isNoLoginMode()) {
			new QvDeviceBean(device).save();
			listener.onResult(new QvResult<QvDevice>(device));
			return;
		}
		bindHsDevice(device, new SimpleLoadListener() {
			@Override
			public void onResult(int ret) {
				if(ret == 0) {
					listener.onResult(new QvResult<QvDevice>(device));
				} else {
					listener.onResult(new QvResult<QvDevice>(ret));
				}
			}
		});
	}

	/**
	 * Saves a table row with add type 5, the same type that updateIpDeviceUid and
	 * updateIpDeviceInfo look up, and returns the device with a success result.
	 */
	private void addIpDevice(QvDevice device, LoadListener<QvDevice> listener) {
		QvDeviceBean bean = new QvDeviceBean(device);
		bean.setAddType(5);
		bean.save();
		listener.onResult(new QvResult<QvDevice>(device));
	}

	/**
	 * 删除设备
	 * @param uid 设备 uid
	 */
	public void deleteDevice(final String uid, final SimpleLoadListener listener) {
		// A uid not in QvVariates triggers a full getDeviceList refresh and a second lookup. If it
		// is still missing, no-login mode reports 0 and other modes -10004; a failed refresh
		// passes on its code.
		QvDevice device = QvVariates.getDirectDevice(uid);
		if(device == null) {
			getDeviceList(new LoadListener<List<QvDevice>>() {
				@Override
				public void onResult(QvResult<List<QvDevice>> result) {
					if(result.retSuccess()) {
						QvDevice device = QvVariates.getDirectDevice(uid);
						if(device == null) {
							listener.onResult(SDKConfig.isNoLoginMode() ?
									0 : -10004);
							return;
						}
						startDeleteDevice(device, listener);
					} else {
						listener.onResult(result.getCode());
					}
				}
			});
		} else {
			startDeleteDevice(device, listener);
		}
	}

	/**
	 * Local-mode devices, and HS devices in no-login mode, are deleted from the table, the shared
	 * store and the checked list, then report 0. Every other device is unbound on the server.
	 */
	private void startDeleteDevice(QvDevice device, SimpleLoadListener listener){
		if(device.isLocalMode()) {
			QvDeviceBean_Table.delete(device);
			QvVariates.deleteDevice(device);
			SDKVariates.removeCheckedDevUid(device.getUmid());
			listener.onResult(0);
		} else if(SDKConfig.isNoLoginMode() && device.isHsDevice()) {
			QvDeviceBean_Table.delete(device);
			QvVariates.deleteDevice(device);
			SDKVariates.removeCheckedDevUid(device.getUmid());
			listener.onResult(0);
		} else {
			// unbindDevice resolves the uid again through checkDevice before sending the request.
			unbindDevice(device.getUmid(), listener);
		}
	}

	/**
	 * 更新 IP 设备 UID
	 * @param uid 原设备uid
	 * @param newUid 新设备uid
	 * @param listener 结果 {@link QvDevice}
	 */
	public void updateIpDeviceUid(String uid, final String newUid, LoadListener<QvDevice> listener) {
		// Renames an IP device in both the shared store and its add-type-5 table row; uid and IP
		// change together. The compat manager then corrects its parameters, and a failed
		// correction resets channels to one in both places. The caller always gets the device.
		QvDevice device = QvVariates.getDirectDevice(uid);
		if(device == null) {
			listener.onResult(new QvResult<QvDevice>(-10006));
			return;
		}
		// Both the in-memory device and the table row must exist; either one missing gives -10006
		// before anything changes.
		final QvDeviceBean bean = QvDeviceBean_Table.query(uid, 5);
		if(bean == null) {
			listener.onResult(new QvResult<QvDevice>(-10006));
			return;
		}
		device.setUmid(newUid);
		device.setIp(newUid);
		bean.setUid(newUid);
		bean.update();

		SDKVariates.getCompatManager().correctDeviceParam(device, new LoadListener<QvDevice>() {
			@Override
			public void onResult(QvResult<QvDevice> result) {
				// Only a failed correction resets channel data; a success keeps whatever the
				// compat manager set on the device.
				if(!result.retSuccess() ) {
					device.setChannelNum(1);
					device.clearChannelList();
					bean.setChannelNum(1);
					bean.update();
				}
				listener.onResult(new QvResult<QvDevice>(device));
			}
		});

		// Runs right after the asynchronous correction starts, so the old uid may be unmarked
		// before the listener is called.
		SDKVariates.removeCheckedDevUid(uid);
	}

	/**
	 * 更新 IP 设备信息
	 * @param device    设备结构
	 * @param listener  结果回调
	 */
	public void updateIpDeviceInfo(QvDevice device, LoadListener<QvDevice> listener) {
		updateIpDeviceInfo(device, true, listener);
	}

	/**
	 * Writes edited IP device settings to the table row and the shared copy. When isCorrect is set
	 * and something relevant changed, it runs parameter correction before replying. The listener
	 * may be null.
	 */
	public void updateIpDeviceInfo(QvDevice device, boolean isCorrect, LoadListener<QvDevice> listener) {
		boolean isChange;

		// Changes the caller's object so that a count of zero or less is stored as 1.
		if(device.getChannelNum() <= 0){
			device.setChannelNum(1);
		}

		// Without a type-5 row the call ends with -10006 and writes nothing.
		QvDeviceBean bean = QvDeviceBean_Table.query(device.getUmid(), 5);
		if(bean == null) {
			LogUtil.e("not found local ip device: " + device.getUmid());
			if(listener != null) {
				listener.onResult(new QvResult<QvDevice>(-10006));
			}
			return;
		}

		// Must be computed before the row is overwritten, because the comparison uses the row's
		// old credentials and ports; afterwards they would always match.
		isChange = isCorrect && isNeedCorrectDeviceParam(bean, device);

		int port, httpPort, httpsPort;
		httpPort = device.getHttpPort();
		httpsPort = device.getHttpsPort();
		// CGI scheme 0 picks the HTTP port and any other scheme the HTTPS port; for example scheme
		// 1 with ports 80 and 443 gives a CGI port of 443.
		port = device.getCgiScheme() == 0 ? httpPort : httpsPort;
		device.setCgiPort(port);

		bean.setName(device.getDevName());
		bean.setUserName(device.getUsername());
		bean.setPassword(device.getPassword());
		bean.setStreamPort(device.getPort());
		bean.setCgiPort(device.getCgiPort());
		bean.setIntValue1(httpPort);
		bean.setIntValue2(httpsPort);
		bean.setChannelNum(device.getChannelNum());
		// The row is saved before the shared copy is checked, so a device missing from QvVariates
		// still has its row updated even though -10006 is returned.
		bean.update();

		// The shared copy is the one returned to the caller, not the device that was passed in.
		QvDevice localDevice = QvVariates.getDirectDevice(device.getUmid());
		if(localDevice == null) {
			if(listener != null) {
				listener.onResult(new QvResult<QvDevice>(-10006));
			}
			return;
		}
		localDevice.setDevName(device.getDevName());
		localDevice.setUsername(device.getUsername());
		localDevice.setPassword(device.getPassword());
		localDevice.setPort(device.getPort());
		localDevice.setCgiPort(device.getCgiPort());
		localDevice.setHttpPort(device.getHttpPort());
		localDevice.setHttpsPort(device.getHttpsPort());
		// The channel list is rebuilt only when the count changes.
		if(device.getChannelNum() != localDevice.getChannelNum()){
			localDevice.setChannelNum(device.getChannelNum());
			localDevice.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(localDevice));
		}

		// With correction, the listener gets the shared device whatever the correction result is.
		if(isChange) {
			SDKVariates.getCompatManager().correctDeviceParam(localDevice, new LoadListener<QvDevice>() {
				@Override
				public void onResult(QvResult<QvDevice> result) {
					if(listener != null) {
						listener.onResult(new QvResult<QvDevice>(localDevice));
					}
				}
			});
		} else {
			// Without correction the checked mark is cleared at once.
			SDKVariates.removeCheckedDevUid(device.getUmid());
			if(listener != null) {
				listener.onResult(new QvResult<QvDevice>(localDevice));
			}
		}
	}

	/**
	 * Correction is needed when ability data is empty, the CGI scheme is -1 or the CGI type is 0,
	 * or when user name, password, stream port, HTTP port or HTTPS port differ from the stored
	 * row.
	 */
	private boolean isNeedCorrectDeviceParam(QvDeviceBean bean, QvDevice device) {
		return TextUtils.isEmpty(device.getTransparentBasedata())
				|| device.getCgiScheme() == -1
				|| device.getCgiType() == 0
				|| !bean.getUserName().equals(device.getUsername())
				|| !bean.getPassword().equals(device.getPassword())
				|| bean.getStreamPort() != device.getPort()
				|| bean.getIntValue1() != device.getHttpPort()
				|| bean.getIntValue2() != device.getHttpsPort();
	}

	/**
	 * 增加本地直连设备
	 */
	public void setLocalDevice(QvDevice device) {
		// A null device is ignored.
		if(device == null) return;
		// Non-HS devices pass their auth code as the password, so the full setLocalDevice stores
		// its SHA-256. HS devices pass their plain password.
		boolean isQvAuth = !device.isHsDevice();
		String password = isQvAuth ? device.getAuthCode() : device.getPassword();
		// The umid is used as the IP as well.
		setLocalDevice(device.getDevName(), device.getUmid(), device.getUmid(),
				device.getUsername(), isQvAuth, password, device.getPort(),
				device.getCgiPort(), device.getChannelNum(), device.getTransparentBasedata());
	}

	/**
	 * 增加本地直连设备集合
	 */
	public void setLocalDeviceList(List<QvDevice> deviceList) {
		// A null list is ignored; each element goes through setLocalDevice one at a time.
		if(deviceList == null) return;
		for(QvDevice device : deviceList) {
			setLocalDevice(device);
		}
	}

	/**
	 * 免登录初始化
	 */
	public void noLoginInit(final SimpleLoadListener listener) {
		// Logs in with the no-login credentials saved in SpUtil. An empty saved name reports 0
		// without a request. Login listeners are not notified on this path.
		checkUser(listener, new CheckUserCallBack() {
			@Override
			public void onCheck(QvUser user) {
				String name = SpUtil.getInstance().getNoLoginUserName();
				String pwd = SpUtil.getInstance().getNoLoginPassword();
				// Only the name is checked; an empty password is still sent.
				if(TextUtils.isEmpty(name)) {
					listener.onResult(0);
				} else {
					// Only the result code reaches the caller; the user object is dropped.
					QvOpenSDK.this.mQvAPI.userLogin(name, pwd, new LoadListener<QvUser>() {
						@Override
						public void onResult(QvResult<QvUser> result) {
							LogUtil.i("no login ret = " + result.getCode());
							listener.onResult(result.getCode());
						}
					});
				}
			}
		}, false, 1);
	}

	/**
	 * Sets a global flag only.
	 */
	public QvOpenSDK setLoginDirectShareMode(boolean isDirectShareMode) {
		SDKConfig.DIRECT_SHARE_DEVICE = isDirectShareMode;
		return this;
	}

	/**
	 * Registers one network callback for the life of the process. A change from unavailable to
	 * available resets the net port server and sets LAN search time 8. Going offline drops all
	 * cached ports. Every change clears the checked IP device list and is then forwarded to
	 * networkCallback.
	 */
	private void setNetworkWatch(Context context) {
		// The null check keeps a second start from registering a second callback.
		if(isNetworkWatch != null) return;
		isNetworkWatch = true;
		LogUtil.i("setNetworkWatch");
		NetUtil.bindNetState(context, new NetUtil.CallBack() {
			@Override
			public void isAvailable(boolean active) {
				LogUtil.i("network state: " + active);
				if(active) {
					// isNetworkWatch starts as true, so the first available report after
					// registration does not reset anything; only recovery after a false report
					// does.
					if(!isNetworkWatch) {
						RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
							@Override
							public void onWait() {
								LogUtil.i("ResetNetPortServer");
								// Runs through RxJavaUtils.Wait with no delay, not inline in the
								// network callback.
								QvJniApi.ResetNetPortServer();
								if(SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
									QvOnlineDeviceHelper.getInstance().setLanSearchTime(8);
								}
							}
						});
					}
					isNetworkWatch = true;
				} else {
					// Recorded so that the next available report is treated as a recovery.
					isNetworkWatch = false;
					NetworkPortUtil.clearAllPort();
				}
				// Cleared on every report, available or not.
				SDKVariates.clearCheckedIpDevUidList();

				if(networkCallback != null) {
					networkCallback.isAvailable(active);
				}
			}
		});
	}

	/**
	 * Does nothing unless SDKConfig.SUPPORT_BLUETOOTH_TALK is set.
	 */
	public void setBluetoothEnable(boolean enable) {
		if(SDKConfig.SUPPORT_BLUETOOTH_TALK) {
			QvBluetoothHelper.getInstance().setBluetoothListener(enable);
		}
	}

	/**
	 * Adding the same listener twice means it is called twice on each event.
	 */
	public void addUserLoginInterface(QvUserLoginListener listener){
		userLoginListenerList.add(listener);
	}

	/**
	 * ArrayList.remove takes out only the first matching entry.
	 */
	public void removeUserLoginInterface(QvUserLoginListener listener){
		userLoginListenerList.remove(listener);
	}

	/**
	 * Holder idiom: instance is built when this class is first initialised, which the JVM does
	 * once.
	 */
	private static class SingletonHolder {
		private final static QvOpenSDK instance = new QvOpenSDK();
	}

	/**
	 * Returns the external storage root with a trailing separator, or null when the storage state
	 * is not MEDIA_MOUNTED.
	 */
	private static String getSdCardPath() {
		boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (exist) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		}
		return null;
	}

	/**
	 * onLogin follows a successful userLogin or authorizeTokenLogin that found a stored user;
	 * onLogout follows only the server logout path of loginOut, not the local no-login cleanup.
	 */
	public interface QvUserLoginListener{
		void onLogin(QvUser qvUser);
		void onLogout();
	}

	/**
	 * Called through notifyDeviceInfoChange and registered on mQvAPI by
	 * setOnDeviceInfoChangeListener.
	 */
	public interface OnDeviceInfoChangeListener {
		void onChange(QvDevice device);
	}

	/**
	 * Adapts a SimpleLoadListener to the generic checkDevice. The generic version calls its
	 * listener only on failure, so this listener gets only the failure code, including -10006 for
	 * a null device.
	 */
	private void checkDevice(final String deviceUid, final SimpleLoadListener loadListener, final CheckCallBack callBack) {
		checkDevice(deviceUid, new LoadListener<QvDevice>() {
			@Override
			public void onResult(QvResult<QvDevice> result) {
				loadListener.onResult(result.getCode());
			}
		}, callBack);
	}

	/**
	 * The two-argument checkDevice called here resolves the uid. A code of 0 with a device runs
	 * callBack; a code of 0 with no device gives -10006; any other code is passed on with a null
	 * result.
	 */
	private <T> void checkDevice(final String deviceUid, final LoadListener<T> listener, final CheckCallBack callBack) {
		checkDevice(deviceUid, new LoadListener<QvDevice>() {
			@Override
			public void onResult(QvResult<QvDevice> result) {
				if(result.getCode() == 0) {
					QvDevice device = result.getResult();
					if(device == null) {
						listener.onResult(new QvResult<T>(-10006, null));
						return;
					}
					// The retry callback reports a count of 0 and does nothing when asked to
					// retry.
					callBack.onCheck(device, new CheckCallBack.OnRetryCallBack() {

						@Override
						public int getCount() {
							return 0;
						}

						@Override
						public void onRetry(int retryCount) {

						}
					});
				} else {
					// Keeps the resolution code and drops the payload.
					listener.onResult(new QvResult<T>(result.getCode(), null));
				}
			}
		});
	}

	/**
	 * Loads the QvVariates cache on an IO thread and logs completion or errors on the main thread.
	 * It also resets a device's cached port when it is reported not P2P-online, and forwards
	 * QvCore's first init completion to initListener.
	 */
	private void initData() {
		LogUtil.i("initData");
		// The emitter only completes and never emits items, so onNext is never called.
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
				QvVariates.initCache();
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(Integer integer) {

					}

					@Override
					public void onError(Throwable e) {
						LogUtil.i(e.toString());
					}

					@Override
					public void onComplete() {
						LogUtil.i("data init complete");
					}
				});
		// Only status changes that leave the device not P2P-online reset its port.
		QvOnlineDeviceHelper.getInstance().addOnlineListener(new QvOnlineDeviceHelper.DeviceOnlineStatusListener() {
			@Override
			public void onChange(QvDeviceOnlineStatus status) {
				if(!QvOnlineDeviceHelper.getInstance().isP2pOnline(status.getUid())) {
					NetworkPortUtil.resetPort(status.getUid());
				}
			}
		});
		// The listener removes itself before forwarding, so initListener hears only this first
		// completion.
		QvCore.getInstance().setInitListener(new QvCore.InitListener() {
			@Override
			public void onComplete() {
				QvCore.getInstance().setInitListener(null);
				if(initListener != null){
					initListener.onComplete();
				}
			}
		});
	}
}
