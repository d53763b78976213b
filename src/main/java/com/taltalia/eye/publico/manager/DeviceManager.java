/*
 * Keeps the app's device cache in static state and reconciles it with device lists from the server
 * SDK, the local database and device-info pushes from the SDK. startUpdateDeviceListFromSdk
 * matches incoming devices to cached ones by cid and merges server fields into the cached objects.
 * It also decides what happens to cached devices the server no longer lists, persists the result
 * and refills the cached list in place. A separate cid set, lazily loaded from SpDeviceUtil,
 * answers isContainsDevice. Most lookups and edits scan the cached list by cid and write through
 * each entity's save, update or delete.
 */
package com.taltalia.eye.publico.manager;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.SpDeviceUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * All state is static, so the singleton from getInstance and direct static calls read and change
 * the same device list and cid set.
 */
public class DeviceManager {

	/**
	 * Null until getDeviceSet first fills it from the cid array cached by SpDeviceUtil;
	 * startUpdateDeviceListFromSdk clears it and refills it with the server's cids.
	 */
	private static volatile Set<String> sDeviceSet;

	/**
	 * The shared device cache; as a CopyOnWriteArrayList its iterators work on a snapshot, so the
	 * for-each loops here tolerate adds and removes made during iteration, but setDeviceList can
	 * swap in any list type.
	 */
	private static List<Device> sDeviceList = new CopyOnWriteArrayList<>();
	/**
	 * Devices waiting for the user to accept a share; this class only holds the list and hands it
	 * out.
	 */
	private static List<Device> sWaitAcceptShareDevList = new ArrayList<>();

	/**
	 * Annotation type with no members; nothing in this class applies it.
	 */
	public @interface ModifyType {

	}

	/**
	 * Codes that modifyDeviceInfo switches on; the numbers do not follow declaration order (port
	 * is 3, name is 4), so always use the names.
	 */
	public static final int MODIFY_DEVICE_USER_NAME = 0;//设备用户名
	public static final int MODIFY_DEVICE_PASSWORD = 1;//设备密码
	public static final int MODIFY_DEVICE_IP = 2;//设备IP
	public static final int MODIFY_DEVICE_NAME = 4;//设备名
	public static final int MODIFY_DEVICE_PORT = 3;//设备流媒体端口
	public static final int MODIFY_DEVICE_CGI_HTTP_PORT = 5;//设备CGIHTTP端口
	public static final int MODIFY_DEVICE_CGI_HTTPS_PORT = 6;//设备CGIHTTPS端口

	/**
	 * The holder class below builds the instance on the first getInstance call, and JVM class
	 * initialization makes that creation thread-safe.
	 */
	private DeviceManager() {
	}

	private static class SingletonInstance {
		private static final DeviceManager INSTANCE = new DeviceManager();
	}

	public static DeviceManager getInstance() {
		return SingletonInstance.INSTANCE;
	}

	public static List<Device> getDeviceList() {
		// Recreates the list if setDeviceList(null) left it null, so callers never receive null.
		if (sDeviceList == null) {
			sDeviceList = new CopyOnWriteArrayList<>();
		}
		return sDeviceList;
	}

	/*
	 * 获取支持报警的设备
	 */
	public static List<Device> getSupportAlarmDeviceList() {
		// Same null guard as getDeviceList; the result is a fresh list, so changing it does not
		// change the cache.
		if (sDeviceList == null) {
			sDeviceList = new ArrayList<>();
		}
		List<Device> supportAlarmDevList = new ArrayList<>();
		Iterator<Device> iterator = sDeviceList.iterator();
		while (iterator.hasNext()) {
			Device device = iterator.next();
			if (device.isSupportAlarm()) {
				supportAlarmDevList.add(device);
			}
		}

		return supportAlarmDevList;
	}

	/**
	 * Replaces the reference outright, so every later read and write goes to the caller's list
	 * object with that list's thread behavior.
	 */
	public static void setDeviceList(List<Device> deviceList) {
		sDeviceList = deviceList;
	}

	public static List<Device> getWaitAcceptShareDevList() {
		if (sWaitAcceptShareDevList == null) {
			sWaitAcceptShareDevList = new ArrayList<>();
		}
		return sWaitAcceptShareDevList;
	}

	/**
	 * Replaces the reference outright; getWaitAcceptShareDevList only recreates it when null is
	 * stored.
	 */
	public static void setWaitAcceptShareDevList(List<Device> acceptShareDevList) {
		sWaitAcceptShareDevList = acceptShareDevList;
	}

	/*
	 * 从SDK中更新设备列表数据（会和本地数据相融合）
	 */
	public static Observable<AppComResult<List<Device>>> updateDeviceListFromSdk(List<Device> deviceList, boolean isAppOpen) {
		// Nothing runs until subscription; the merge then runs on the IO scheduler, emits one
		// result wrapping the live cache list itself, and completes. An exception thrown during
		// the merge is delivered through onError by Observable.create.
		return Observable
				.create((ObservableOnSubscribe<AppComResult<List<Device>>>) e -> {
					startUpdateDeviceListFromSdk(deviceList, isAppOpen);
					e.onNext(new AppComResult<>(200010, getDeviceList()));
					e.onComplete();
				})
				.subscribeOn(Schedulers.io());
	}

	/**
	 * Mutates the caller's deviceList: matched entries are replaced by the cached objects, and
	 * kept local-only devices are appended. deviceList must be a different list object from the
	 * cache, because the cache is cleared before deviceList is copied into it.
	 */
	public static void startUpdateDeviceListFromSdk(List<Device> deviceList, boolean isAppOpen) {
		// Rebuilt from scratch on each sync so the set holds only cids the server returned, not
		// the local-only devices kept further down.
		getDeviceSet().clear();
		// Same order as the server list; stored through SpDeviceUtil at the end and reloaded by
		// getDeviceSet on a later start.
		String[] deviceSet = new String[deviceList.size()];
		// Used by the second loop to find cached devices the server no longer lists.
		Set<String> tempSet = new HashSet<>();
		List<Device> dbDeviceList = getDeviceList();
		for (int i = 0; i < deviceList.size(); i++) {
			String devId = deviceList.get(i).getCid();
			tempSet.add(devId);
			getDeviceSet().add(devId);
			deviceSet[i] = devId;
			boolean isExist = false;
			// Linear match by cid. On a hit the server's values are copied into the cached object
			// and that object takes slot i, so references held elsewhere to the cached device stay
			// current.
			for (int j = 0; j < dbDeviceList.size(); j++) {
				if (dbDeviceList.get(j).getCid().equals(deviceList.get(i).getCid())) {
					isExist = true;
					Device device1 = dbDeviceList.get(j);
					updateDevice(device1, deviceList.get(i));
					updateDeviceModel(device1, false);
					deviceList.set(i, device1);
					break;
				}
			}
			// Covers both matched and newly listed devices; a new device gets default talk mode,
			// streams and model here, written with update() because isNew is false.
			Device device = deviceList.get(i);
			updateDeviceModel(device, false);
			if (!isExist) {
				LogUtil.i("service device: " + device.getCid());
			}
		}

		//服务器列表中不存在的本地设备
		for (Device device : dbDeviceList) {
			if (!tempSet.contains(device.getCid())) {
				if (isAppOpen) {
					if (device.isLanAddType()) {
						deviceList.add(device);
						updateDeviceModel(device, false);
						DeviceHelper.getInstance().bindDeviceBackground(device, 1);
					} else {
						if (AppVariate.isNoLoginMode()) {
							LogUtil.i("device already unbind");
							device.setBingToSever(false);
							deviceList.add(device);
						} else {
							deleteDevice(device.getCid());
						}
					}
				} else {
					deviceList.add(device);

				}
			} else {
				// Every device that is both cached and listed by the server is marked as bound.
				device.setBingToSever(true);
			}
		}

		// LAN-added devices are skipped here and are not saved by this loop; every other device is
		// saved and then has showInfo called on its ability.
		for (Device device : deviceList) {
			if (device.isLanAddType()) {
				continue;
			}
			device.save();
			device.getDeviceAbility().showInfo();
		}
		// 更新deviceList，先清空再添加最新的数据
		dbDeviceList.clear();
		dbDeviceList.addAll(deviceList);

		//存储设备列表cid的缓存
		SpDeviceUtil.getInstance().setDeviceList(deviceSet);
	}

	/**
	 * Fills defaults only when they are missing: talk mode and streams when the switch state is
	 * null, and the model when it is 0 or less. isNew picks save() or update() for the model write
	 * only; the defaults branch always uses update().
	 */
	public static void updateDeviceModel(Device device, boolean isNew) {
		//初始化默认对讲模式和码流
		if (device.getDeviceSwitchState() == null) {
			// Example: a device without two-way talk gives switchState true and talk mode 0; with
			// two-way talk it gets talk mode 1. Preview stream is set to 2 and playback stream to
			// 1 in both cases.
			boolean switchState = !device.getDeviceAbility().isSupportTwoWayTalk();
			LogUtil.i("确定设备默认对讲模式: " + (switchState ? "单向" : "双向"));
			device.setTalkMode(switchState ? 0 : 1);
			device.setPreviewStream(2);
			device.setPlaybackStream(1);
			device.update();
		}
		if (device.getDeviceModel() <= 0) {
			// The model is derived by QvDeviceHelper from the device's type, transparent base
			// data, cloud flag, channel count and device-type string.
			device.setDeviceModel(QvDeviceHelper.getInstance().getDeviceModel(
					device.getType(),
					device.getTransparentBaseData(),
					device.isHsCloudDevice(),
					device.getChannelNum(),
					device.getDeviceType()).getModel());
			LogUtil.i("确定设备类型: " + device.getDeviceModel());
			if (isNew) {
				device.save();
			} else {
				device.update();
			}
		}
	}

	/**
	 * 比对设备更新
	 */
	private static void updateDevice(Device oldDevice, Device newDevice) {
		String devName = newDevice.getDeviceName();
		if (devName != null && devName.length() > 0) {
			oldDevice.setDeviceName(newDevice.getDeviceName());
		}
		String baseData = newDevice.getTransparentBaseData();
		// Ability info is reset only when the base data actually changes, so the device's
		// abilities are re-read from the new data.
		if (baseData != null && baseData.length() > 0 && !baseData.equals(oldDevice.getTransparentBaseData())) {
			oldDevice.setTransparentBaseData(baseData);
			oldDevice.resetAbilityInfo();
		}
		int outAuthCode = newDevice.getIsDefaultOutAuthCode();
		// -1 is treated as "not sent" and leaves the old value alone.
		if (outAuthCode != -1) {
			oldDevice.setIsDefaultOutAuthCode(outAuthCode);
		}
		String outDefAuthCode = newDevice.getDefaultOutAuthCode();
		if (outDefAuthCode != null) {
			oldDevice.setDefaultOutAuthCode(outDefAuthCode);
		}
		QvDeviceOnlineStatus deviceOnlineStatus = newDevice.getStatus();
		if (deviceOnlineStatus != null) {
			oldDevice.setStatus(deviceOnlineStatus);
		}
		String devIpStr = newDevice.getIp();
		if (devIpStr != null && devIpStr.length() > 0) {
			oldDevice.setIp(devIpStr);
		}
		String devAuthCode = newDevice.getAuthCode();
		if (devAuthCode != null && devAuthCode.length() > 0) {
			oldDevice.setAuthCode(devAuthCode);
		}
		if (newDevice.getDevicePropertyStatus() != null) {
			oldDevice.setDevicePropertyStatus(newDevice.getDevicePropertyStatus());
		}
		/*
		* 表示该设备是多用户共享设备
		*/
		if (oldDevice.isShareDevice()) {
			// 权限有变化，需要更新
			if ((oldDevice.getPermission() == null && newDevice.getPermission() != null)
					|| oldDevice.getPermission() != null && !oldDevice.getPermission().equals(newDevice.getPermission())) {
				if ("init".equals(oldDevice.getPermission())) {
				}
				// Only a real change resets permission info: null to a value, or a value to
				// anything unequal, including null. If both are null nothing happens.
				oldDevice.setPermission(newDevice.getPermission());
				oldDevice.resetDevicePermissionInfo();
				LogUtil.i("device permission change");
			}
		} else {
			//拥有者
			if (!"9999".equals(oldDevice.getPermission())) {
				// A device that is not shared always ends up with "9999", whatever the server
				// sent; the reset only runs when it held something else.
				oldDevice.setPermission("9999");
				oldDevice.resetDevicePermissionInfo();
			}
		}
		String devAccountNum = newDevice.getAccountId();
		if (!TextUtils.isEmpty(devAccountNum)) {
			oldDevice.setAccountId(devAccountNum);
		}
		String memoName = newDevice.getMemoName();
		if (!TextUtils.isEmpty(memoName)) {
			oldDevice.setMemoName(memoName);
		}
		String periods = newDevice.getPeriods();
		if (!TextUtils.isEmpty(periods)) {
			oldDevice.setPeriods(periods);
		}
		String weekdays = newDevice.getWeekdays();
		if (!TextUtils.isEmpty(weekdays)) {
			oldDevice.setWeekdays(weekdays);
		}
		// Copied even when zero, unlike the guarded fields above.
		oldDevice.setShareNum(newDevice.getShareNum());
		oldDevice.setShareLimits(newDevice.getShareLimits());
		Long devStatus = newDevice.getDevicePropertyStatus();
		if (devStatus != null) {
			oldDevice.setDevicePropertyStatus(devStatus);
		}
		// Overwritten even with 0 or less; startUpdateDeviceListFromSdk then calls
		// updateDeviceModel, which re-derives a model of 0 or less.
		oldDevice.setDeviceModel(newDevice.getDeviceModel());
		if (!TextUtils.isEmpty(newDevice.getDeviceType())) {
			oldDevice.setDeviceType(newDevice.getDeviceType());
		}
		if (newDevice.getDeviceCategory() != null) {
			oldDevice.setDeviceCategory(newDevice.getDeviceCategory());
		}
		oldDevice.setAddType(newDevice.getAddType());
		oldDevice.setDevUserName(newDevice.getDevUserName());
		oldDevice.setDevPassword(newDevice.getDevPassword());
		// Negative ports count as "not sent"; port 0 is accepted.
		if (newDevice.getStreamPort() >= 0) {
			oldDevice.setStreamPort(newDevice.getStreamPort());
		}
		if (newDevice.getCgiPort() >= 0) {
			oldDevice.setCgiPort(newDevice.getCgiPort());
		}
		//更新HTTP端口
		if (newDevice.getHttpPort() >= 0) {
			oldDevice.setHttpPort(newDevice.getHttpPort());
		}

		//更新HTTPS端口
		if (newDevice.getHttpsPort() >= 0) {
			oldDevice.setHttpsPort(newDevice.getHttpsPort());
		}

		// Written before the channel comparison, so the channel changes below are separate
		// database writes.
		oldDevice.update();


		//通道数量变化时重建通道列表，否则按通道号更新
		List<Channel> newChanList = newDevice.getChannelList();
		List<Channel> oldChanList = oldDevice.getChannelList();
		// Example: old list of 4 channels, new list of 8: the stored rows for the new device's add
		// type and cid are deleted, each new channel is saved and linked to oldDevice, and the old
		// list object is refilled in place and the channel count set to 8.
		if (oldChanList.size() != newChanList.size()) {
			AppDatabase.deleteChannelList(newDevice.getAddType(), newDevice.getCid());
			for (Channel newChan : newChanList) {
				newChan.save();
				newChan.setDevice(oldDevice);
			}
			oldChanList.clear();
			oldChanList.addAll(newChanList);
			oldDevice.setChannelNum(oldChanList.size());
		} else {
			// Equal counts, for example 4 and 4: pairs are matched by channel number, not by
			// index, so a reordered list still pairs correctly; a new channel whose number has no
			// match is ignored.
			for (int i = 0; i < newChanList.size(); i++) {
				Channel newChanTmp = newChanList.get(i);
				for (int j = 0; j < oldChanList.size(); j++) {
					Channel oldChanTmp = oldChanList.get(j);
					if (newChanTmp.getChannelNo() == oldChanTmp.getChannelNo()) {
						updateChannel(oldChanTmp, newChanTmp);
						break;
					}
				}
			}
		}
	}

	/**
	 * 比对通道更新
	 */
	private static void updateChannel(Channel oldChannel, Channel newChannel) {
		// Copies every field unconditionally and persists, so a null or empty server name replaces
		// the old one.
		oldChannel.setCid(newChannel.getCid());
		oldChannel.setChannelNo(newChannel.getChannelNo());
		oldChannel.setChanName(newChannel.getChanName());
		oldChannel.setAddType(newChannel.getAddType());
		oldChannel.update();
	}

	@Deprecated
	public static void updateDeviceFromServer(QvDevice newQvDevice) {
		// Merges into the first cached device with the same cid and does nothing when none
		// matches; the set call writes the same object back into its slot.
		if (newQvDevice == null) return;
		Device newDevice = new Device(newQvDevice);
		List<Device> deviceList = getDeviceList();
		for (int i = 0; i < deviceList.size(); i++) {
			Device oldDevice = deviceList.get(i);
			if (oldDevice.getCid().equals(newDevice.getCid())) {
				updateDevice(oldDevice, newDevice);
				getDeviceList().set(i, oldDevice);
				break;
			}
		}
	}

	/**
	 * For each cached device, the first online-list entry with the same cid supplies its state;
	 * cached devices missing from the list keep their state, and extra entries are ignored.
	 */
	public static void updateDeviceListOnlineState(List<Device> deviceOnlineList) {
		List<Device> deviceList = DeviceManager.getDeviceList();
		for (int i = 0; i < deviceList.size(); i++) {
			Device oldDevice = deviceList.get(i);
			for (int j = 0; j < deviceOnlineList.size(); j++) {
				Device newDevice = deviceOnlineList.get(j);
				if (newDevice.getCid().equals(oldDevice.getCid())) {
					updateDeviceOnlineState(oldDevice, newDevice.getDevOnlineState());
					break;
				}
			}
		}
	}

	private static void updateDeviceOnlineState(Device oldDevice, int DevOnlineState) {
		oldDevice.updateDevOnlineState(DevOnlineState);
	}

	/**
	 * 更新指定设备信息
	 */
	public static void updateDeviceInfo(Device newDevice, boolean isUpgrade) {
		// Uses the three-argument merge, which calls neither save nor update, so the changes stay
		// in memory unless the caller persists them.
		if (sDeviceList == null) {
			return;
		}
		for (int i = 0; i < sDeviceList.size(); i++) {
			Device oldDevice = sDeviceList.get(i);
			if (oldDevice.getCid().equals(newDevice.getCid())) {
				updateDevice(oldDevice, newDevice, isUpgrade);
				LogUtil.i("update device " + newDevice.getDeviceName());
				break;
			}
		}
	}

	// isUpgrade用于区分只更新部分信息，还是更新全部的字段
	// 更新deviceList部分属性信息
	private static void updateDevice(Device oldDevice, Device newDevice, boolean isUpdateGrade) {
		String name = newDevice.getDeviceName();
		if (name != null && name.length() > 0) {
			oldDevice.setDeviceName(newDevice.getDeviceName());
		}
		String outDevExtAbility = newDevice.getTransparentBaseData();
		if (outDevExtAbility != null && outDevExtAbility.length() > 0) {
			// Compared before the setter runs, because afterwards the values would always be
			// equal.
			boolean extAbilitySame = outDevExtAbility.equals(oldDevice.getTransparentBaseData());
			oldDevice.setTransparentBaseData(outDevExtAbility);
			if (!extAbilitySame) {
				oldDevice.resetAbilityInfo();
			}
		}
		int outAuthCode = newDevice.getIsDefaultOutAuthCode();
		if (outAuthCode != -1) {
			oldDevice.setIsDefaultOutAuthCode(outAuthCode);
		}
		String outDefAuthCode = newDevice.getDefaultOutAuthCode();
		if (outDefAuthCode != null) {
			oldDevice.setDefaultOutAuthCode(outDefAuthCode);
		}
		QvDeviceOnlineStatus deviceOnlineStatus = newDevice.getStatus();
		if (deviceOnlineStatus != null) {
			oldDevice.setStatus(deviceOnlineStatus);
		}
		String devIpStr = newDevice.getIp();
		if (devIpStr != null && devIpStr.length() > 0) {
			oldDevice.setIp(devIpStr);
		}
		String devAuthCode = newDevice.getAuthCode();
		if (devAuthCode != null && devAuthCode.length() > 0) {
			oldDevice.setAuthCode(devAuthCode);
		}
		if (newDevice.getDevicePropertyStatus() != null) {
			oldDevice.setDevicePropertyStatus(newDevice.getDevicePropertyStatus());
		}

		/*
		* 表示该设备是多用户共享设备
		*/
		if (oldDevice.isShareDevice()) {
			// 权限有变化，需要更新
			if ((oldDevice.getPermission() == null && newDevice.getPermission() != null)
					|| oldDevice.getPermission() != null && !oldDevice.getPermission().equals(newDevice.getPermission())) {
				if ("init".equals(oldDevice.getPermission())) {
				}
				oldDevice.setPermission(newDevice.getPermission());
				oldDevice.resetDevicePermissionInfo();
				LogUtil.i("device permission change");
			}
		} else {
			//拥有者
			if (!"9999".equals(oldDevice.getPermission())) {
				oldDevice.setPermission("9999");
				oldDevice.resetDevicePermissionInfo();
			}
		}
		String devAccountNum = newDevice.getAccountId();
		if (!TextUtils.isEmpty(devAccountNum)) {
			oldDevice.setAccountId(devAccountNum);
		}
		String memoName = newDevice.getMemoName();
		if (!TextUtils.isEmpty(memoName)) {
			oldDevice.setMemoName(memoName);
		}
		String periods = newDevice.getPeriods();
		if (!TextUtils.isEmpty(periods)) {
			oldDevice.setPeriods(periods);
		}
		String weekdays = newDevice.getWeekdays();
		if (!TextUtils.isEmpty(weekdays)) {
			oldDevice.setWeekdays(weekdays);
		}
		oldDevice.setShareNum(newDevice.getShareNum());
		oldDevice.setShareLimits(newDevice.getShareLimits());

		// Channels change only for multi-channel devices with a non-null list. A different count
		// replaces the list; an equal count pairs channels by index, keeping the old cid and name
		// when the new ones are empty.
		if (newDevice.isHaveMultiChannel() && newDevice.getChannelList() != null) {
			//通道数量变化时替换通道列表，否则逐个更新
			if (oldDevice.getChannelList().size() != newDevice.getChannelList().size()) {
				oldDevice.setChannelList(newDevice.getChannelList());
			} else {
				for (int i = 0; i < oldDevice.getChannelList().size(); i++) {
					Channel newChannel = newDevice.getChannelList().get(i);
					Channel oldChannel = oldDevice.getChannelList().get(i);
					if (!TextUtils.isEmpty(newChannel.getCid())) {
						oldChannel.setCid(newChannel.getCid());
					}
					if (!TextUtils.isEmpty(newChannel.getChanName())) {
						oldChannel.setChanName(newChannel.getChanName());
					}
					oldChannel.setChannelNo(newChannel.getChannelNo());
					oldChannel.setAddType(newChannel.getAddType());
				}
			}
		}
		Long devStatus = newDevice.getDevicePropertyStatus();
		if (devStatus != null) {
			oldDevice.setDevicePropertyStatus(devStatus);
		}
		// Copied unconditionally here, and nothing in this method re-derives a model of 0 or less.
		oldDevice.setDeviceModel(newDevice.getDeviceModel());
		if (!TextUtils.isEmpty(newDevice.getDeviceType())) {
			oldDevice.setDeviceType(newDevice.getDeviceType());
		}
		if (newDevice.getDeviceCategory() != null) {
			oldDevice.setDeviceCategory(newDevice.getDeviceCategory());
		}

		// 如果不是设备升级接口返回值，就返回。
		if (!isUpdateGrade) {
			return;
		}

		String mac = newDevice.getMac();
		if (mac != null && mac.length() > 0) {
			oldDevice.setMac(mac);
		}
		String currentVersionReleaseTime = newDevice.getCurrentVersionReleaseTime();
		if (currentVersionReleaseTime != null && currentVersionReleaseTime.length() > 0) {
			oldDevice.setCurrentVersionReleaseTime(currentVersionReleaseTime);
		}
		String latestVersionReleaseTime = newDevice.getLatestVersionReleaseTime();
		if (latestVersionReleaseTime != null && latestVersionReleaseTime.length() > 0) {
			oldDevice.setLatestVersionReleaseTime(latestVersionReleaseTime);
		}
		String latestVersion = newDevice.getLatestVersion();
		if (latestVersion != null && latestVersion.length() > 0) {
			oldDevice.setLatestVersion(latestVersion);
		}
		String devType = newDevice.getDeviceType();
		if (devType != null && devType.length() > 0) {
			oldDevice.setDeviceType(devType);
		}
		int upgradeStatus = newDevice.getUpgradeStatus();
		// A status of 0 or less is treated as "not sent"; the TF card id below uses the same rule.
		if (upgradeStatus > 0) {
			oldDevice.setUpgradeStatus(upgradeStatus);
		}
		// Booleans have no "not sent" value, so they are always copied.
		oldDevice.setVideoSwitch(newDevice.isVideoSwitch());
		oldDevice.setScreenFlip(newDevice.isScreenFlip());
		oldDevice.setMotionDetection(newDevice.isMotionDetection());
		String sdCardState = newDevice.getSdCardState();
		if (sdCardState != null && sdCardState.length() > 0) {
			oldDevice.setSdCardState(sdCardState);
		}

		String timeZone = newDevice.getTimeZone();
		if (timeZone != null && timeZone.length() > 0) {
			oldDevice.setTimeZone(timeZone);
		}

		int tfCardId = newDevice.getTfCardId();
		if (tfCardId > 0) {
			oldDevice.setTfCardId(tfCardId);
		}
		oldDevice.setMotionDetection(newDevice.isMotionDetection());
	}

	/**
	 * Linear scan returning the first device with this cid; null for an empty id or when nothing
	 * matches.
	 */
	public static Device getDevice(String devId) {
		if (TextUtils.isEmpty(devId)) {
			return null;
		}

		for (Device curDev : getDeviceList()) {
			if (devId.equals(curDev.getCid())) {
				return curDev;
			}
		}
		return null;
	}

	/**
	 * An already cached cid is merged through updateDeviceInfo without upgrade fields and without
	 * persisting, and the passed object itself is not cached; otherwise the object is appended.
	 */
	public static void addDevice(Device device) {
		if (DeviceManager.isExistDevice(device.getCid())) {
			updateDeviceInfo(device, false);
		} else
			sDeviceList.add(device);
	}

	/**
	 * Does nothing when the cid is not cached. Otherwise it removes the device from the cache
	 * first, then unbinds LAN-added devices, deletes channels and the device row, and clears
	 * favorites using one helper for IP-added devices and another for the rest.
	 */
	public static void deleteDevice(String devId) {
		Device device = DeviceManager.getDevice(devId);
		LogUtil.e("delete device = " + devId);
		if (device == null) {
			return;
		}
		sDeviceList.remove(device);
		if (device.isLanAddType()) {
			DeviceHelper.getInstance().deleteBindDeviceBackground(device);
		}
		AppDatabase.deleteChannel(device.getCid());
		device.delete();
		if (device.isIpAdd()) {
			AppDatabase.deleteFavoritesChannel(device.getCid());
		} else {
			AppDatabase.deleteFavoritesChannelByUser(device.getCid());
		}
	}

	/**
	 * In memory only; the database, the cid set and the preference cache are left as they were.
	 */
	public static void clearDeviceList() {
		sDeviceList.clear();
	}

	public static boolean isExistDevice(String devId) {
		if (TextUtils.isEmpty(devId)) {
			return false;
		}
		for (Device curDev : getDeviceList()) {
			if (devId.equals(curDev.getCid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否存在相关设备名称
	 */
	public static boolean isExistDevName(String devName) {
		// Exact, case-sensitive match against every cached device name.
		if (TextUtils.isEmpty(devName)) {
			return false;
		}
		for (Device curDev : getDeviceList()) {
			if (devName.equals(curDev.getDeviceName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean modifyDevPreviewStream(String devId, int previewStream) {
		// Sets the stream on the device and on every channel in its list, persisting each; returns
		// false for an empty id or an uncached device.
		if (TextUtils.isEmpty(devId)) {
			return false;
		}
		for (Device curDev : getDeviceList()) {
			if (devId.equals(curDev.getCid())) {
				curDev.setPreviewStream(previewStream);
				for (Channel channel : curDev.getChannelList()) {
					channel.setPreviewStream(previewStream);
					channel.update();
				}
				curDev.update();
				return true;
			}
		}
		return false;
	}

	public static boolean modifyDevPlaybackStream(String devId, int playbackStream) {
		if (TextUtils.isEmpty(devId)) {
			return false;
		}
		for (Device curDev : getDeviceList()) {
			if (devId.equals(curDev.getCid())) {
				curDev.setPlaybackStream(playbackStream);
				for (Channel channel : curDev.getChannelList()) {
					channel.setPlaybackStream(playbackStream);
					channel.update();
				}
				curDev.update();
				return true;
			}
		}
		return false;
	}

	/**
	 * 改变设备名称
	 */
	public static boolean modifyDeviceName(String devId, String newDevName) {
		// Empty names are rejected here, while the other modify helpers pass their value straight
		// through.
		if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(newDevName)) {
			return false;
		}
		return modifyDeviceInfo(devId, newDevName, MODIFY_DEVICE_NAME);
	}


	/**
	 * 改变IP地址设备用户名
	 */
	public static boolean modifyDeviceUserName(String devId, String newDevUserName) {
		return modifyDeviceInfo(devId, newDevUserName, MODIFY_DEVICE_USER_NAME);
	}

	/**
	 * 改变IP地址设备密码
	 */
	public static boolean modifyDevicePassword(String devId, String newDevPassword) {
		return modifyDeviceInfo(devId, newDevPassword, MODIFY_DEVICE_PASSWORD);
	}

	/**
	 * 改变IP地址设备的IP
	 */
	public static boolean modifyDeviceIP(String devId, String newDevIP) {
		return modifyDeviceInfo(devId, newDevIP, MODIFY_DEVICE_IP);
	}

	/**
	 * 改变IP地址设备的port
	 */
	public static boolean modifyDevicePort(String devId, String newDevPort) {
		return modifyDeviceInfo(devId, newDevPort, MODIFY_DEVICE_PORT);
	}

	/**
	 * 改变IP地址设备的CGI PORT
	 */
	public static boolean modifyDeviceCgiPort(String devId, boolean isHttps, String newDevPort) {
		// isHttps selects the HTTPS code 6, otherwise the HTTP code 5.
		return modifyDeviceInfo(devId, newDevPort, isHttps ? MODIFY_DEVICE_CGI_HTTPS_PORT : MODIFY_DEVICE_CGI_HTTP_PORT);
	}

	/**
	 * 修改设备信息
	 */
	private static boolean modifyDeviceInfo(String devId, String info, int modifyType) {
		// Returns true once the device is found, even for an unknown modifyType. Port values go
		// through Integer.parseInt, so non-numeric text throws NumberFormatException out of this
		// method.
		if (TextUtils.isEmpty(devId)) {
			return false;
		}
		for (Device curDev : getDeviceList()) {
			if (devId.equals(curDev.getCid())) {
				switch (modifyType) {
					case MODIFY_DEVICE_NAME:
						curDev.setDeviceName(info);
						break;
					case MODIFY_DEVICE_USER_NAME:
						curDev.setDevUserName(info);
						break;
					case MODIFY_DEVICE_PASSWORD:
						curDev.setDevPassword(info);
						break;
					case MODIFY_DEVICE_IP:
						// The IP is the device's cid; the old row is deleted while it still has
						// the old cid, and a copy under the new cid is saved further down.
						curDev.delete();
						curDev.setCid(info);
						break;
					case MODIFY_DEVICE_PORT:
						curDev.setStreamPort(Integer.parseInt(info));
						break;
					case MODIFY_DEVICE_CGI_HTTP_PORT:
						curDev.setHttpPort(Integer.parseInt(info));
						break;
					case MODIFY_DEVICE_CGI_HTTPS_PORT:
						curDev.setHttpsPort(Integer.parseInt(info));
						break;
					default:
						break;
				}

				for (Channel channel : curDev.getChannelList()) {
					switch (modifyType) {
						case MODIFY_DEVICE_NAME:
							if (curDev.isSingleChannelDevice()) {
								channel.setChanName(info);
							} else {
								// Example: name "Gate" on channel 2 gives "Gate:2"; a
								// single-channel device's channel gets the name unchanged.
								channel.setChanName(info + ":" + channel.getChannelNo());
							}
							break;
						case MODIFY_DEVICE_IP:
							channel.setCid(info);
							break;
					}
					// Every channel is persisted, even when the modify type changes nothing on
					// channels.
					channel.update();
				}

				if (modifyType == MODIFY_DEVICE_IP) {
					// The copy is saved as a new row and its key is written back, so curDev now
					// refers to the new row.
					Device newDev = new Device(curDev);
					LogUtil.i("save result:" + newDev.save());
					curDev.setKey(newDev.getKey());
				} else {
					curDev.update();
				}
				return true;
			}
		}
		return false;
	}

	public static List<Channel> getChannelList(String devId) {
		// Leaves out the zero channel, and removes one found at index 0.
		return getChannelList(devId, false);
	}

	/**
	 * @param isNeedZero 是否需要0通道
	 */
	public static List<Channel> getChannelList(String devId, boolean isNeedZero) {
		// Returns the device's own list, changed in place: with isNeedZero, zero-channel support
		// and none present, a zero channel is inserted at index 0; without isNeedZero, a zero
		// channel at index 0 is removed. An empty id or uncached device yields a new empty list.
		if (TextUtils.isEmpty(devId))
			return new ArrayList<>();
		Device device = getDevice(devId);
		if (device == null) return new ArrayList<>();
		List<Channel> curChannelList = device.getChannelList();

		boolean isExist = false;
		for (Channel channel : curChannelList) {
			// Type 4 is the type createZeroChannel assigns, so this looks for a zero channel
			// anywhere in the list.
			if (channel.getChanType() == 4) {
				isExist = true;
				break;
			}
		}

		if (device.getDeviceAbility().isSupportZeroChannel() && isNeedZero && !isExist) {
			Channel zeroChannel = createZeroChannel(device);
			if (zeroChannel != null) {
				curChannelList.add(0, zeroChannel);
			}
		} else if (!isNeedZero && isExist) {
			if (curChannelList.size() > 0 && curChannelList.get(0).getChanType() == 4) {
				curChannelList.remove(0);
			}
		}
		return curChannelList;
	}

	private static Channel createZeroChannel(Device curDevice) {
		if (curDevice == null) return null;
		// Channel number 0, name "<device name>:zero", type 4 and preview stream 1; the channel is
		// not saved.
		Channel zeroChannel = new Channel(curDevice, 0);
		zeroChannel.setChanName(curDevice.getDeviceName() + ":" + "zero");
		zeroChannel.setChanType(4);
		zeroChannel.setPreviewStream(1);
		return zeroChannel;
	}

	public static Channel getChannel(String devId, int channelNo) {
		// Requests the list with the zero channel, so channelNo 0 can match it; for supporting
		// devices this also inserts the zero channel into the device's own list.
		List<Channel> channelList = getChannelList(devId, true);
		if (channelList != null && channelList.size() > 0) {
			for (Channel channel : channelList) {
				if (channel != null && channel.getChannelNo() == channelNo) {
					return channel;
				}
			}
		}
		return null;
	}

	public static void receiveDeviceInfoChange() {
		// Call once to start handling SDK pushes; each callback ignores a null parcel, an empty
		// umid or an uncached device.
		QvOpenSDK.getInstance().setOnDeviceInfoChangeListener(randPwdBeanParcel -> {
			if (randPwdBeanParcel != null && !TextUtils.isEmpty(randPwdBeanParcel.getUmid())) {
				LogUtil.i("DevDynamicPwdGetCallBack------------; " + randPwdBeanParcel.getUmid());
				boolean isPasswordModify;
				boolean isChannelDrop = false;//通道是否减少
				Device device = getDevice(randPwdBeanParcel.getUmid());
				if (device == null) {
					LogUtil.i("not found device " + randPwdBeanParcel.getUmid());
					return;
				}

				boolean isDeviceUnBind;//设备是否已解绑
				// HS devices count as unbound only when both username and password are empty;
				// other devices when the password alone is empty.
				if (randPwdBeanParcel.isHsDevice()) {
					isDeviceUnBind = TextUtils.isEmpty(randPwdBeanParcel.getUsername()) && TextUtils.isEmpty(randPwdBeanParcel.getPassword());
				} else {
					isDeviceUnBind = TextUtils.isEmpty(randPwdBeanParcel.getPassword());
				}

				if (isDeviceUnBind) { //设备解绑
					LogUtil.i("device unbind");
					// No-login mode keeps the device, marks it unbound, persists it and posts a
					// change event; when logged in the device is deleted everywhere and a
					// share-cancel event is posted.
					if (AppVariate.isNoLoginMode()) {//离线登录,走设备不在线逻辑
						device.setBingToSever(false);
						device.update();
						EventBus.getDefault().post(new MessageDeviceChangeEvent(randPwdBeanParcel.getUmid(), true));
					} else {
						deleteDevice(randPwdBeanParcel.getUmid());
						EventBus.getDefault().post(new DeviceShareCancelEvent(randPwdBeanParcel.getUmid()));
					}
				} else {
					// Compared before the merge so it reflects the old and the new password;
					// Objects.equals also handles nulls.
					isPasswordModify = !Objects.equals(device.getDevPassword(), randPwdBeanParcel.getPassword());
					// Worked out before the merge changes the channel count. Example: an IP-added
					// device with 8 channels and a parcel reporting 4 sets isChannelDrop.
					if (device.isIpAdd() && device.getChannelNum() > randPwdBeanParcel.getChannelNum()) {//IP设备通道数量减少
						isChannelDrop = true;
					}
					updateDeviceFromDeviceInfoChange(device, randPwdBeanParcel);
					LogUtil.d("receiveDeviceInfoChange: notify device change");
					EventBus.getDefault().post(new MessageDeviceChangeEvent(randPwdBeanParcel.getUmid(), isPasswordModify, isChannelDrop));
				}
			}
		});
	}

	/**
	 * Empty base data clears the old data without resetting abilities; non-empty data resets them
	 * only when it changed. Outside local mode the password, permission, periods and weekdays are
	 * copied and the auth code only when non-empty; in local mode only the channel count is
	 * handled. The device is always saved at the end.
	 */
	public static void updateDeviceFromDeviceInfoChange(Device oldDevice, QvDevice newDevice) {
		if (oldDevice == null || newDevice == null) {
			return;
		}

		String newDevTransparentBaseData = newDevice.getTransparentBasedata();
		if (!TextUtils.isEmpty(newDevTransparentBaseData)) {
			boolean same = newDevTransparentBaseData.equals(oldDevice.getTransparentBaseData());
			oldDevice.setTransparentBaseData(newDevTransparentBaseData);
			if (!same) {
				oldDevice.resetAbilityInfo();
			}
		} else {
			oldDevice.setTransparentBaseData(newDevTransparentBaseData);
		}

		if (!newDevice.isLocalMode()) {
			oldDevice.setDevPassword(newDevice.getPassword());

			if (!TextUtils.isEmpty(newDevice.getAuthCode())) {
				oldDevice.setAuthCode(newDevice.getAuthCode());
			}

			if ((oldDevice.getPermission() == null && newDevice.getPowers() != null)
					|| oldDevice.getPermission() != null && !oldDevice.getPermission().equals(newDevice.getPowers())) {
				oldDevice.setPermission(newDevice.getPowers());
				oldDevice.resetDevicePermissionInfo();
				LogUtil.i("device permission change");
			}

			oldDevice.setPeriods(newDevice.getPeriods());
			oldDevice.setWeekdays(newDevice.getWeekdays());
		} else {
			int channelNum = newDevice.getChannelNum();
			if (oldDevice.getChannelNum() != channelNum) {
				oldDevice.setChannelNum(newDevice.getChannelNum());
				// Example: a count going from 2 to 3 builds new channels 1, 2 and 3, so earlier
				// names are dropped; these channels are not saved here.
				List<Channel> channelList = new ArrayList<>(channelNum);
				for (int j = 1; j <= channelNum; j++) {
					Channel channel = new Channel(oldDevice, j);
					channelList.add(channel);
				}
				oldDevice.setChannelList(channelList);
			}
		}
		oldDevice.save();
	}


	public static boolean isContainsDevice(String cid) {
		// Reflects the last server sync or the preference cache, not the in-memory device list.
		return getDeviceSet().contains(cid);
	}

	public static Set<String> getDeviceSet() {
		// Loaded once from SpDeviceUtil; a null cached array leaves an empty set.
		if (sDeviceSet == null) {
			LogUtil.i("loading cache");
			sDeviceSet = new HashSet<>();
			String[] deviceSet = SpDeviceUtil.getInstance().getDeviceList();
			if (deviceSet != null) {
				//初始化
				for (String cid : deviceSet) {
					LogUtil.i("init cache: " + cid);
					sDeviceSet.add(cid);
				}
			}
		}
		return sDeviceSet;
	}

	public static List<String> getDevIdList() {
		List<String> list = new ArrayList<>();
		for (Device device : DeviceManager.getDeviceList()) {
			// Null devices and empty cids are skipped.
			if (device == null || TextUtils.isEmpty(device.getCid())) continue;
			list.add(device.getCid());
		}
		return list;
	}

	public static List<String> getQvP2pDeviceUidList() {
		List<String> list = new ArrayList<>();
		for (Device device : DeviceManager.getDeviceList()) {
			if (device == null || TextUtils.isEmpty(device.getCid())) continue;
			// Only devices that are neither HS cloud nor IP-added are listed.
			if (!device.isHsCloudDevice() && !device.isIpAdd()) {
				list.add(device.getCid());
			}
		}
		return list;
	}

	public static boolean haveHsP2pDevice() {
		for (Device device : DeviceManager.getDeviceList()) {
			// True as soon as any device is HS cloud and not IP-added.
			if (!device.isHsCloudDevice() || device.isIpAdd()) continue;
			return true;
		}
		return false;
	}

	public static boolean haveQvP2pDevice() {
		for (Device device : DeviceManager.getDeviceList()) {
			// True as soon as any device is neither HS cloud nor IP-added.
			if (device.isHsCloudDevice() || device.isIpAdd()) continue;
			return true;
		}
		return false;
	}

	public static void addIpDevice(DeviceCard deviceCard) {
		Device device = new Device();
		device.setDeviceName(deviceCard.getDevName());
		// The IP doubles as cid; cloud type 2, add type 5, model 3 and permission "init" are set
		// for every device built here.
		device.setCid(deviceCard.getuId());
		device.setIp(deviceCard.getuId());
		device.setStreamPort(deviceCard.getStreamPort());
		device.setHttpPort(deviceCard.getHttpPort());
		device.setHttpsPort(deviceCard.getHttpsPort());
		device.setDevUserName(deviceCard.getUsername());
		device.setDevPassword(deviceCard.getPassword());
		device.setCloudType(2);
		device.setAddType(5);
		// A card reporting 0 or fewer channels still gets one channel, numbered 1.
		int channelNum = Math.max(deviceCard.getChannelNum(), 1);
		device.setChannelNum(channelNum);
		device.setDeviceModel(3);
		device.setPermission("init");

		for (int i = 1; i <= channelNum; i++) {
			Channel channel = new Channel(device, i);
			channel.save();
			device.getChannelList().add(channel);
		}

		// If the IP is already cached, the existing device is merged and this new object stays out
		// of the cache; the stream calls below look up by cid, so they change and persist the
		// cached device.
		addDevice(device);
		modifyDevPreviewStream(deviceCard.getuId(), deviceCard.getPreviewStream());
		modifyDevPlaybackStream(deviceCard.getuId(), deviceCard.getPlaybackStream());

		// Persists the object built here, whether or not it entered the cache.
		device.save();
	}

	public static List<Channel> getChannelListFromChannelCardList(List<ChannelCard> channelCardList) {
		return getChannelListFromChannelCardList(channelCardList, false);
	}

	public static List<Channel> getChannelListFromChannelCardList(List<ChannelCard> channelCardList, boolean needUpdatePreviewStream) {
		List<Channel> channels = new ArrayList<>();
		for (ChannelCard channelCard : channelCardList) {
			// getChannel may insert a zero channel into the device's list; cards whose channel
			// cannot be found are skipped.
			Channel channelTemp = DeviceManager.getChannel(channelCard.getCid(), channelCard.getChannelNo());
			if (channelTemp == null) continue;
			if (needUpdatePreviewStream) {
				// getChannel found a channel, so the device is cached and not null here; the
				// preview stream is copied in memory only.
				Device device = DeviceManager.getDevice(channelCard.getCid());
				channelTemp.setPreviewStream(device.getPreviewStream());
			}
			channels.add(channelTemp);
		}
		return channels;
	}
}
