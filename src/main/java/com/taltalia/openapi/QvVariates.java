/*
 * Holds process-wide static state for the logged-in user, the device list, the friend list and an
 * array of per-device credential caches that is saved through QvCacheSpUtil. setDeviceList merges
 * a fresh list into the existing device objects, rebuilds the cache array and saves it when
 * anything differs; initCache loads that array back for lookups made before any list arrives. The
 * asynchronous getDevice and getFriend use the init flags to decide between answering from memory
 * and first calling the SDK. cleanAll resets the flags so the next lookups fetch again.
 */
package com.taltalia.openapi;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QvVariates {

	/**
	 * Copy-on-write lists, so each single read or write is atomic and iterating over them never
	 * throws on a concurrent change.
	 */
	private static List<QvDevice> mList = new CopyOnWriteArrayList<>();
	private static List<QvUser> mFriendList = new CopyOnWriteArrayList<>();
	private static QvUser qvUser;
	private static boolean isInitDeviceList = false;
	private static boolean isInitFriendList = false;

	/**
	 * Indexed by position in the last list given to setDeviceList, not by uid.
	 */
	private static QvDeviceCache[] qvDeviceCaches;

	public static List<QvDevice> getDeviceList() {
		return mList;
	}

	/**
	 * When no user is stored yet, the given object itself becomes the stored user. After that,
	 * fields are copied into the existing instance, so references that callers already hold stay
	 * current.
	 */
	public static void updateUser(QvUser user) {
		if (qvUser == null) {
			qvUser=user;
		}
		qvUser.setAccount(user.getAccount());
		qvUser.setPwd(user.getPwd());
		qvUser.setType(user.getType());
		qvUser.setAuthCode(user.getAuthCode());
		qvUser.setNick(user.getNick());
		qvUser.setToken(user.getToken());
		qvUser.setExpire(user.getExpire());
		qvUser.setRealName(user.getRealName());
		qvUser.setEmail(user.getEmail());
		qvUser.setMobile(user.getMobile());
		qvUser.setMemoName(user.getMemoName());
		qvUser.setId(user.getId());
		qvUser.setStatus(user.getStatus());
		qvUser.setAvatar(user.getAvatar());
		qvUser.setMsg(user.getMsg());
		qvUser.setPowers(user.getPowers());
		qvUser.setWeekdays(user.getWeekdays());
		qvUser.setPeriods(user.getPeriods());
		qvUser.setIsRead(user.getIsRead());
		qvUser.setIsRead(user.getIsRead());
	}

	public static QvUser getUser() {
		return qvUser;
	}

	public static void cleanUser() {
		qvUser = null;
	}

	/**
	 * qvDeviceCaches is left untouched, so getDeviceProtocol can still fall back to it after a
	 * logout.
	 */
	public static void cleanAll() {
		cleanUser();
		mList.clear();
		mFriendList.clear();
		isInitDeviceList = false;
		isInitFriendList = false;
	}


	/**
	 * The caller's list is changed in place: entries whose uid is already known are swapped for
	 * the existing local object, which keeps object identity for anyone holding it.
	 */
	public static void setDeviceList(List<QvDevice> list) {
		LogUtil.i("setDeviceList");
		isInitDeviceList = true;
		boolean isChanged = false;
		// A size change reallocates the array and forces a save. With equal sizes, entries are
		// compared by position, so a reordered list counts as changed.
		if (qvDeviceCaches == null || qvDeviceCaches.length != list.size()) {
			qvDeviceCaches = new QvDeviceCache[list.size()];
			isChanged = true;
		}
		for (int i = 0; i < list.size(); i++) {
			QvDevice device = list.get(i);
			for (int k = 0; k < mList.size(); k++) {
				if (mList.get(k).getUmid().equals(device.getUmid())) {
					QvDevice local = mList.get(k);
					updateDevice(local, device);
					list.remove(i);
					list.add(i, local);
					break;
				}
			}
			// The cache is built from the incoming device, not from the merged local object.
			QvDeviceCache cache = new QvDeviceCache(device.getUmid(), device.getPassword(), device.getDataEncodeKey(), device.getPwdExpiredTime(), device.getProtocolType(), device.getTransparentBasedata(), device.getAuthCode());
			if (!cache.equals(qvDeviceCaches[i])) {
				isChanged = true;
				qvDeviceCaches[i] = cache;
				LogUtil.i("cache data change: " + cache.toString());
			}
		}
		// Swaps the contents in two steps so the list is never seen empty, though readers may
		// briefly see old and new entries together. For example, 3 old and 2 new give 5 entries
		// after addAll, and clearing the first 3 leaves the 2 new ones.
		int oldSize = mList.size();
		mList.addAll(list);
		mList.subList(0, oldSize).clear();

		if (isChanged) {
			LogUtil.i("update cache");
			QvCacheSpUtil.getInstance().setAppDeviceCache(qvDeviceCaches);
		}

	}

	/**
	 * Reads stored beans through QvDeviceBean_Table and converts each one into a new list. The
	 * in-memory device list is not involved.
	 */
	public static List<QvDevice> getIpAddDeviceList() {
		@SuppressWarnings("unchecked")
		List<QvDeviceBean> localList = QvDeviceBean_Table.queryList(5);
		List<QvDevice> deviceList = new ArrayList<>();
		for (QvDeviceBean bean : localList) {
			deviceList.add(bean.toQvDevice());
		}
		return deviceList;
	}

	/**
	 * The next asynchronous getFriend call will fetch the friend list again instead of answering
	 * from memory.
	 */
	public static void setFriendListUpdateFlag() {
		LogUtil.i("setFriendListUpdateFlag");
		isInitFriendList = false;
	}

	public static void setFriendList(List<QvUser> list) {
		LogUtil.i("setFriendList");
		isInitFriendList = true;
		mFriendList.clear();
		mFriendList.addAll(list);
	}

	/**
	 * Linear search by id. Returns null when there is no match or the list is empty.
	 */
	public static QvUser getFriend(String accountId) {
		for (QvUser user : mFriendList) {
			if (user.getId().equals(accountId)) {
				return user;
			}
		}
		return null;
	}

	/**
	 * If the list is not yet initialized, it fetches first, then searches mFriendList and returns
	 * the fetch's result code with whatever match it finds, which may be null. Otherwise it
	 * answers at once with code 0.
	 */
	public static void getFriend(final String accountId, final LoadListener<QvUser> listener) {
		if (!isInitFriendList) {
			QvShareSDK.getInstance().getFriendsList(new LoadListener<QvFriendsInfo>() {
				@Override
				public void onResult(QvResult<QvFriendsInfo> result) {
					listener.onResult(new QvResult<>(result.getCode(), QvVariates.getFriend(accountId)));
				}
			});
		} else {
			listener.onResult(new QvResult<>(0, getFriend(accountId)));
		}
	}

	/**
	 * 如果list有数据，以且只以list是否含有数据为准；
	 * 如果list没有数据，再去判断是否有uid绑定的设备
	 */
	public static void getDevice(final String uid, final LoadListener<QvDevice> listener) {
		// A device in local mode is returned at once, even before the device list is initialized.
		QvDevice device = getDirectDevice(uid);
		if (device != null && device.isLocalMode()) {
			//直连设备，直接返回
			listener.onResult(new QvResult<>(device));
			return;
		}
		if (!isInitDeviceList) {
			QvOpenSDK.getInstance().getDeviceList(new LoadListener<List<QvDevice>>() {
				@Override
				public void onResult(QvResult<List<QvDevice>> result) {
					// Looked up again after the fetch. On success, a missing uid gives code -10006
					// with a null device.
					QvDevice qvDevice = QvVariates.getDirectDevice(uid);
					if (result.retSuccess()) {
						listener.onResult(new QvResult<>(qvDevice != null ? 0 : -10006, qvDevice));
					} else {
						listener.onResult(new QvResult<>(result.getCode()));
					}
				}
			});
		} else {
			listener.onResult(new QvResult<>(device != null ? 0 : -10006, device));
		}
	}

	/**
	 * Matches on umid. A null uid returns null without searching.
	 */
	public static QvDevice getDirectDevice(String uid) {
		if (uid != null && mList != null) {
			for (QvDevice device : mList) {
				if (device.getUmid().equals(uid)) {
					return device;
				}
			}
		}
		return null;
	}


	/**
	 *
	 * @param uid 设备UID
	 * @return 设备协议类型，找不到时为-1
	 */
	public static int getDeviceProtocol(String uid) {
		QvDevice device = getDirectDevice(uid);
		if (device != null) {
			return device.getProtocolType();
		} else {
			// When the device is not in the list, the protocol comes from the persisted cache,
			// which initCache or setDeviceList must have filled first.
			QvDeviceCache qvDeviceCache = getDeviceCache(uid);
			return qvDeviceCache != null ? qvDeviceCache.getProtocolType() : -1;
		}
	}

	/**
	 * Merges into the existing entry when the uid is already present. This way the list never
	 * holds two devices with one uid.
	 */
	public static void addDevice(QvDevice device) {
		if (getDirectDevice(device.getUmid()) != null) {
			updateDeviceInfo(device);
		} else {
			mList.add(device);
		}
	}

	public static void deleteDevice(QvDevice device) {
		deleteDevice(device.getUmid());
	}

	/**
	 * Removes the device from the list and blanks its cache entry's uid in place, so later cache
	 * lookups by this uid stop matching. The array keeps its size, and the change is not saved
	 * here.
	 */
	public static void deleteDevice(String uid) {
		QvDevice device = getDirectDevice(uid);
		if (device != null) {
			mList.remove(device);
		}
		QvDeviceCache cache = getDeviceCache(uid);
		if (cache != null) {
			cache.setUid("");
		}
	}

	/**
	 * Returns the stored object after merging into it, or null when no entry has that uid.
	 */
	public static QvDevice updateDeviceInfo(QvDevice device) {
		if (mList == null) {
			return null;
		}
		for (int i = 0; i < mList.size(); i++) {
			QvDevice qvDevice = mList.get(i);
			if (qvDevice.getUmid().equals(device.getUmid())) {
				updateDevice(qvDevice, device);
				LogUtil.i("update QvDevice " + device.getUmid());
				return qvDevice;
			}
		}
		return null;
	}

	public static void updateDevice(QvDevice item, QvDevice newItem) {
		updateDevice(item, newItem, false);
	}

	/**
	 * Null, empty, -1 or 0 in newItem means "not supplied", and the old value is kept. The
	 * password is always overwritten, even with an empty value.
	 */
	public static void updateDevice(QvDevice item, QvDevice newItem, boolean onlyBasicData) {

		if (!TextUtils.isEmpty(newItem.getDevName())) {
			item.setDevName(newItem.getDevName());
		}
		if (!TextUtils.isEmpty(newItem.getAuthCode())) {
			item.setAuthCode(newItem.getAuthCode());
		}
		item.setPassword(newItem.getPassword());
		if (!TextUtils.isEmpty(newItem.getPwdExpiredTime())) {
			item.setPwdExpiredTime(newItem.getPwdExpiredTime());
		}
		if (!TextUtils.isEmpty(newItem.getDataEncodeKey())) {
			item.setDataEncodeKey(newItem.getDataEncodeKey());
		}
		if (!TextUtils.isEmpty(newItem.getTransparentBasedata())) {
			item.setTransparentBasedata(newItem.getTransparentBasedata());
		}


		if (newItem.getIsDefaultOutAuthcode() != -1) {
			item.setIsDefaultOutAuthcode(newItem.getIsDefaultOutAuthcode());
		}
		if (!TextUtils.isEmpty(newItem.getDefaultOutAuthcode())) {
			item.setDefaultOutAuthcode(newItem.getDefaultOutAuthcode());
		}
		if (newItem.getFromShare() != -1) {
			item.setFromShare(newItem.getFromShare());
		}
		if (!TextUtils.isEmpty(newItem.getAccountId())) {
			item.setAccountId(newItem.getAccountId());
		}
		if (!TextUtils.isEmpty(newItem.getMemoName())) {
			item.setMemoName(newItem.getMemoName());
		}
		if (newItem.getPowers() != null) {
			item.setPowers(newItem.getPowers());
		}
		if (newItem.getPeriods() != null) {
			item.setPeriods(newItem.getPeriods());
		}
		if (newItem.getWeekdays() != null) {
			item.setWeekdays(newItem.getWeekdays());
		}
		if (newItem.getIsRead() != -1) {
			item.setIsRead(newItem.getIsRead());
		}
		if (newItem.getShareNum() != -1) {
			item.setShareNum(newItem.getShareNum());
		}
		if (newItem.getShareLimits() != -1) {
			item.setShareLimits(newItem.getShareLimits());
		}
		if (newItem.getShareState() != -1) {
			item.setShareState(newItem.getShareState());
		}
		if (!TextUtils.isEmpty(newItem.getModel())) {
			item.setModel(newItem.getModel());
		}
		if (!TextUtils.isEmpty(newItem.getType())) {
			item.setType(newItem.getType());
		}
		if (newItem.getChannelNum() != -1) {
			item.setChannelNum(newItem.getChannelNum());
		}

		if (!TextUtils.isEmpty(newItem.getUsername())) {
			item.setUsername(newItem.getUsername());
		}

		// With onlyBasicData set, model, protocol, category, cloud type, local mode and channel
		// list are left as they were.
		if (onlyBasicData) {
			return;
		}

		if (newItem.getDeviceModel() != 0) {
			item.setDeviceModel(newItem.getDeviceModel());
		}
		if (newItem.getProtocolType() != -1) {
			item.setProtocolType(newItem.getProtocolType());
		}

		if (newItem.getDeviceCategory() != -1) {
			item.setDeviceCategory(newItem.getDeviceCategory());
		}
		if (newItem.getCloudType() != 0) {
			item.setCloudType(newItem.getCloudType());
		}
		// Local mode has no "not supplied" value, so it is always copied.
		item.setLocalMode(newItem.isLocalMode());


		if (newItem.getChannelList() != null) {
			item.setChannelList(newItem.getChannelList());
		}

	}

	/**
	 * Must run before getDeviceCache or getDeviceProtocol can answer for devices that are not in
	 * the in-memory list.
	 */
	public static void initCache() {
		qvDeviceCaches = QvCacheSpUtil.getInstance().getAppDeviceCache();
	}

	/**
	 * Returns the first entry whose uid equals the given one. A null uid, or no loaded array,
	 * gives null.
	 */
	public static QvDeviceCache getDeviceCache(String uid) {
		if (uid != null && qvDeviceCaches != null) {
			for (QvDeviceCache cache: qvDeviceCaches) {
				if (uid.equals(cache.getUid())) {
					LogUtil.i("find cache: " + uid);
					return cache;
				}
			}
		}
		return null;
	}



}
