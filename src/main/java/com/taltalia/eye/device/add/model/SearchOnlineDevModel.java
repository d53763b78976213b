/*
 * Searches the local network for online devices and turns each SDK result into a
 * DeviceLanSearchInfo for the caller. searchLanOnlineDevice subscribes to getLanOnlineDevList,
 * which works on the io scheduler, and hands the list to the listener on the Android main thread.
 * Each discovered entry is filtered by OEM id, converted to a Device, given a DeviceConfigInfo
 * (looked up or built from its reported category), and flagged as added when its uid matches a cid
 * in DeviceManager's list. getHsLanOnlineDevList follows the same pattern for the compatibility
 * manager's QvDevice results, with simpler mapping.
 */
package com.taltalia.eye.device.add.model;

import android.text.TextUtils;

import com.velvelix.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.contract.SearchOnlineDevContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.entity.DeviceLanSearchInfo;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.DeviceTypeUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchOnlineDevModel extends BaseModel implements SearchOnlineDevContract.Model {
    private List<Device> mList;

    public SearchOnlineDevModel() {
        mList = new ArrayList<>();
    }

    @Override
    public void searchLanOnlineDevice(LoadListener<List<DeviceLanSearchInfo>, Integer> loadListener) {
        // Because getLanOnlineDevList already applies subscribeOn(io) nearest the source, that
        // scheduler decides where the search runs. observeOn moves the delivery onto the main
        // thread.
        Observable<List<DeviceLanSearchInfo>> observable = getLanOnlineDevList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Observer<List<DeviceLanSearchInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<DeviceLanSearchInfo> infoList) {
                loadListener.onSuccess(infoList);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private Observable<List<DeviceLanSearchInfo>> getLanOnlineDevList() {
        // The emitter is driven from inside the SDK callback, so the Observable emits one list and
        // completes only once the SDK reports back.
        return Observable.<List<DeviceLanSearchInfo>>create(e -> QvOpenSDK.getInstance().getLanOnlineDeviceInfo(result -> {
            List<DeviceLanSearchInfo> camList = new ArrayList<>();
            // Cids of devices already in DeviceManager go into a set, so each result's added flag
            // is a single hash lookup.
            Set<String> existedIds = new HashSet<>();
            List<Device> list = DeviceManager.getDeviceList();
            for (Device device : list) {
                existedIds.add(device.getCid());
            }

            // On a non-zero code the loop is skipped, but an empty list is still emitted and
            // completed.
            if (result.getCode() == 0) {
                List<QvLanSearchInfo> onlineQvDevices = result.getResult();
                for (int i = 0; i < onlineQvDevices.size(); i++) {
                    QvLanSearchInfo qvDevice = onlineQvDevices.get(i);
                    DeviceLanSearchInfo searchInfo = new DeviceLanSearchInfo();

                    Device cam = new Device();
                    cam.setCid(qvDevice.getUid());
                    // Both the device name and the device type are taken from the reported type
                    // string.
                    cam.setDeviceName(qvDevice.getType());
                    cam.setIp(qvDevice.getIpInfo());
                    cam.setChannelNum(qvDevice.getChannel());
                    cam.setMask(qvDevice.getMaskInfo());
                    cam.setGateWay(qvDevice.getGateWayInfo());
                    cam.setCurrentVersion(qvDevice.getVersion());
                    cam.setDeviceType(qvDevice.getType());
                    cam.setStreamPort(qvDevice.getStreamPort());
                    cam.setCgiPort(qvDevice.getCgiPort());

                    // Entries with cloud type 2 must pass checkHsDevOemId and carry only the
                    // Device. Every other cloud type is stored as 1, must pass isQvSupportOemId,
                    // and also carries a DeviceConfigInfo.
                    if (qvDevice.getCloudType() == 2) {
                        // An entry that fails the OEM check is dropped by continue, so it is never
                        // flagged or added to the list.
                        if (!checkHsDevOemId(qvDevice.getOemId())) continue;
                        cam.setCloudType(2);
                        searchInfo.setDevice(cam);
                    } else {
                        if (!isQvSupportOemId(qvDevice.getOemId())) continue;
                        cam.setCloudType(1);
                        cam.setCid(qvDevice.getUid());
                        // A config that DeviceTypeUtil already knows for this type takes
                        // precedence. A new one is built only when none exists and the reported
                        // category is non-zero; otherwise the config stays null.
                        DeviceConfigInfo deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(qvDevice.getType());
                        if (deviceConfigInfo == null && qvDevice.getCategory() != 0) {
                            LogUtil.i("create config info from lan result");
                            try {
                                deviceConfigInfo = new DeviceConfigInfo();
                                // map the LAN-reported category to a model and local category
                                switch (qvDevice.getCategory()) {
                                    case 2:
                                        deviceConfigInfo.setModel(1);
                                        deviceConfigInfo.setCategory(2);
                                        break;
                                    // For example, a reported category 3 yields model 1 and local
                                    // category 13.
                                    case 3:
                                        deviceConfigInfo.setModel(1);
                                        deviceConfigInfo.setCategory(13);
                                        break;
                                    case 4:
                                        deviceConfigInfo.setModel(3);
                                        deviceConfigInfo.setCategory(6);
                                        break;
                                    case 5:
                                        deviceConfigInfo.setModel(3);
                                        deviceConfigInfo.setCategory(5);
                                        break;
                                    case 6:
                                        deviceConfigInfo.setModel(1);
                                        deviceConfigInfo.setCategory(12);
                                        break;
                                    // Any category outside 2 to 6, for example 7, gets model 2 and
                                    // category 0.
                                    default:
                                        deviceConfigInfo.setModel(2);
                                        deviceConfigInfo.setCategory(0);
                                        break;
                                }
                                deviceConfigInfo.setType(qvDevice.getType());
                                deviceConfigInfo.setAlias(qvDevice.getType());
                                // A wifiConfig of 1 sets the default to -1 and sets no support
                                // flags. Any other value sets the default to 2 and derives two
                                // support flags from wifiConfigSupport via QvDataUtil.getIntState:
                                // argument 1 feeds setSupport(2) and argument 2 feeds
                                // setSupport(1).
                                if (qvDevice.getWifiConfig() == 1) {
                                    deviceConfigInfo.setConfigDefault(-1);
                                } else {
                                    deviceConfigInfo.setConfigDefault(2);
                                    deviceConfigInfo.setSupport(2, QvDataUtil.getIntState(qvDevice.getWifiConfigSupport(), 1));
                                    deviceConfigInfo.setSupport(1, QvDataUtil.getIntState(qvDevice.getWifiConfigSupport(), 2));
                                }

                            } catch (Exception e2) {
                                LogUtil.printStackTrace(e2);
                                // Any exception while building discards the partly filled config,
                                // so the device ends up with no model or category set.
                                deviceConfigInfo = null;
                            }
                        }
                        // Model and category are copied to the Device only when a config exists,
                        // whether it was found or built.
                        if (deviceConfigInfo != null) {
                            cam.setDeviceModel(deviceConfigInfo.getModel());
                            cam.setDeviceCategory(deviceConfigInfo.getCategory());
                        }

                        LogUtil.i("find device: " + qvDevice.getUid() + " , "
                                        + qvDevice.getType() + " , "
                                        + qvDevice.getOemId() + " , "
                                        + qvDevice.getDirectMode() + " , "
                                        + qvDevice.getAdminPasswordSHA256() + " , "
                                        + qvDevice.getCategory() + " , "
                                        + (deviceConfigInfo == null ? "null" : deviceConfigInfo.toString())
                        );
                        searchInfo.setDevice(cam);
                        // The config travels with the search info and may be null.
                        searchInfo.setDeviceConfigInfo(deviceConfigInfo);
                    }

                    // This applies to both cloud branches: added is true when the device uid
                    // equals a cid already in DeviceManager.
                    searchInfo.setAdded(existedIds.contains(qvDevice.getUid()));
                    searchInfo.setOemId(qvDevice.getOemId());
                    camList.add(searchInfo);
                }
            }
            e.onNext(camList);
            e.onComplete();
        })).subscribeOn(Schedulers.io());
    }

    private boolean isQvSupportOemId(String oemId) {
        // Null or empty ids are rejected. C0000 is always accepted, and A0000 only when
        // AppConfig.APP_SUPPORT_IOT is true. Any other id is accepted when it occurs anywhere
        // within the string "C0041,A0041", so both C0041 and A0041 pass.
        if (TextUtils.isEmpty(oemId)) return false;
        return oemId.equals("C0000")
                || (oemId.equals("A0000") && AppConfig.APP_SUPPORT_IOT)
                || "C0041,A0041".contains(oemId);
    }

    private Observable<List<DeviceLanSearchInfo>> getHsLanOnlineDevList() {
        // Same shape as getLanOnlineDevList, but fed by the compatibility manager's QvDevice list.
        // Every kept entry is cloud type 2, keyed by umid, and has no DeviceConfigInfo.
        return Observable.<List<DeviceLanSearchInfo>>create(e -> SDKVariates.getCompatManager().getLanOnlineDeviceList(result -> {
            List<DeviceLanSearchInfo> onlineQvList = new ArrayList<>();
            Set<String> existedIds = new HashSet<>();
            List<Device> list = DeviceManager.getDeviceList();
            for (Device device : list) {
                existedIds.add(device.getCid());
            }

            if (result.getCode() == 0) {
                List<QvDevice> onlineQvDevices = result.getResult();
                for (int i = 0; i < onlineQvDevices.size(); i++) {
                    QvDevice qvDevice = onlineQvDevices.get(i);
                    // Filtering uses the same checkHsDevOemId rule as the cloud type 2 branch of
                    // getLanOnlineDevList.
                    if (!checkHsDevOemId(qvDevice.getOemid())) continue;

                    Device dev = new Device();
                    dev.setCloudType(2);
                    dev.setCid(qvDevice.getUmid());
                    dev.setIp(qvDevice.getIp());
                    dev.setDevUserName(qvDevice.getUsername());
                    dev.setChannelNum(qvDevice.getChannelNum());
                    dev.setDeviceName(qvDevice.getDevName());
                    dev.setIp(qvDevice.getIp());
                    dev.setMask(qvDevice.getSubmask());
                    dev.setGateWay(qvDevice.getGateway());
                    dev.setCurrentVersion(qvDevice.getVersion());
                    dev.setDeviceType(qvDevice.getModel());
                    DeviceLanSearchInfo info = new DeviceLanSearchInfo();
                    info.setDevice(dev);
                    info.setAdded(existedIds.contains(qvDevice.getUmid()));
                    info.setOemId(qvDevice.getOemid());
                    onlineQvList.add(info);
                }
            }
            e.onNext(onlineQvList);
            e.onComplete();
        })).subscribeOn(Schedulers.io());
    }

    private boolean checkHsDevOemId(String devOemId) {
        // When HS_OEM_ID_LIST holds only C0000, every device is accepted whatever its OEM id.
        if (AppConfig.HS_OEM_ID_LIST.length == 1 && "C0000".equals(AppConfig.HS_OEM_ID_LIST[0])) {
            return true;
        }
        // The flag starts true, so a device with a null, empty or C0000 id passes, and only other
        // ids must appear in HS_OEM_ID_LIST. For example, with the list [C0001, C0002], C0002
        // passes, C0003 fails and C0000 passes.
        boolean matchOemId = true;
        if (!TextUtils.isEmpty(devOemId) && !devOemId.equals("C0000")) {
            matchOemId = isHave(AppConfig.HS_OEM_ID_LIST, devOemId);
        }
        return matchOemId;
    }

    private boolean isHave(String[] oemIds, String oemId) {
        // Requires an exact, case-sensitive match against an element of the array, through
        // List.contains.
        return Arrays.asList(oemIds).contains(oemId);
    }
}
