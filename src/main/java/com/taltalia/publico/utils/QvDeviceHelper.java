/*
 * Turns server device records into QvDevice objects and classifies each one by model, protocol
 * type and category. It uses three type-code tables and, when no type code is present, ability
 * flags parsed from the device's transparent data. getDeviceList copies each record's fields and
 * decodes HS credentials, then calls setDeviceModelInfo, which passes the copied type, transparent
 * data, HS flag, channel count and model string to getDeviceModel. The attachment methods convert
 * two response shapes into QvDeviceAttachmentInfo trees of channels, locks, lights, elevators,
 * alarms and switch panels. One shared instance holds the tables, the default classification
 * values and a set of player cores that updateDeviceInfo notifies by cid, while OEM filtering
 * caches its decision in SDKVariates.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QvDeviceHelper {
    /**
     * Each table maps an upper-case type code to a category number, and the three tables share no
     * key. getDeviceModel and getDeviceCategory search them in the order VSU, VDP, IOT, and a
     * code's table also decides the model number getDeviceModel assigns. Lookups are exact, so
     * "ipc" matches nothing.
     */
    private Map<String, Integer> listIOT = new HashMap<>();
    private Map<String, Integer> listVDP = new HashMap<>();
    private Map<String, Integer> listVSU = new HashMap<>();

    /**
     * These are the starting values for every DeviceInfo built by getDeviceModel, and they survive
     * only when no branch overrides them. For example, an unknown type code such as "ABC" returns
     * exactly (2, 0, 0) unless the setters have changed these values.
     */
    private int defaultModel = 2;
    private int defaultProtocol = 0;
    private int defaultCategory = 0;

    /**
     * Holds the player cores registered for device-info refreshes. Because it is a HashSet, adding
     * the same core twice keeps one entry, and updateDeviceInfo walks it to find cores whose cid
     * matches.
     */
    private Set<QvPlayerCore> deviceInfoChangeListenerMap = new HashSet<>();

    /**
     * A single Gson instance is used both to write and to read the JSON form of HS credentials.
     */
    private Gson gson = new Gson();

    private QvDeviceHelper(){
        // device type code -> device category
        listIOT.put("PT", 0);
        listIOT.put("CARD", 1);
        listIOT.put("BULLET", 3);
        listIOT.put("VR", 4);
        listIOT.put("IOT", 0);

        listVDP.put("IDS", 2);
        listVDP.put("ODS", 13);
        listVDP.put("BOX", 12);

        listVSU.put("V-BULLET", 6);
        listVSU.put("TUBE", 7);
        listVSU.put("HEMISPHERE", 8);
        listVSU.put("CONCH", 9);
        listVSU.put("FLYSAUCER", 10);
        listVSU.put("UVR", 5);
        listVSU.put("NVR", 11);
        listVSU.put("XVR", 5);
        listVSU.put("IPC", 6);
    }

    /**
     * Uses the holder idiom: the JVM initializes this class, and so builds the single instance,
     * only on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final QvDeviceHelper instance = new QvDeviceHelper();
    }

    public static QvDeviceHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Changing a default affects only DeviceInfo objects built by later getDeviceModel calls.
     * Devices already classified keep the ints that setDeviceModelInfo copied into them.
     */
    public void setDefaultModel(int model){
        this.defaultModel = model;
    }

    public void setDefaultProtocol(int protocol){
        this.defaultProtocol = protocol;
    }

    public int getDefaultModel(){
        return this.defaultModel;
    }

    public int getDefaultCategory() {
        return defaultCategory;
    }

    public void setDefaultCategory(int defaultCategory) {
        this.defaultCategory = defaultCategory;
    }

    /**
     * Returns the live table rather than a copy, so entries added through it are seen by
     * getDeviceModel and getDeviceCategory.
     */
    public Map<String, Integer> getListIOT(){
        return listIOT;
    }

    public Map<String, Integer> getListVDP(){
        return listVDP;
    }

    public Map<String, Integer> getListVSU(){
        return listVSU;
    }

    /**
     * Delegates with HS off, one channel and no model string, so only the type-code and
     * ability-flag paths can apply.
     */
    @Deprecated
    public DeviceInfo getDeviceModel(String type, String transparentData) {
        return getDeviceModel(type, transparentData, false, 1, "");
    }

    /**
     * Delegates with no model string, so when type is empty and ability flag 21 is off, the model
     * stays at its default.
     */
    @Deprecated
    public DeviceInfo getDeviceModel(String type, String transparentData, boolean isHsDevice, int chnNum) {
        return getDeviceModel(type, transparentData, isHsDevice, chnNum, "");
    }

    /**
     * Decides model, protocol type and category in a fixed priority: the HS flag wins outright,
     * then a non-empty type code. Only when the type is empty is the transparent data parsed, so a
     * non-empty but unknown type returns the defaults without looking at the transparent data.
     */
    public DeviceInfo getDeviceModel(String type, String transparentData, boolean isHsDevice, int chnNum, String deviceModel) {
        DeviceInfo deviceInfo = new DeviceInfo(defaultModel, defaultProtocol, defaultCategory);

        // For HS devices, more than one channel gives category 5 and otherwise 6. For example,
        // chnNum 4 yields (3, 1, 5) and chnNum 1 yields (3, 1, 6).
        if (isHsDevice){
            deviceInfo.setModel(3);
            deviceInfo.setProtocolType(1);
            int category = chnNum > 1 ? 5 : 6;
            deviceInfo.setCategory(category);
            return deviceInfo;
        }

        // The tables are tried VSU, VDP, IOT. A VSU hit also forces protocol type 1, while VDP and
        // IOT hits keep the default protocol. For example, "NVR" gives (3, 1, 11) and "BOX" gives
        // (1, default, 12).
        if(!TextUtils.isEmpty(type)) {
            Integer category = listVSU.get(type);
            if (category != null){
                deviceInfo.setModel(3);
                deviceInfo.setProtocolType(1);
                deviceInfo.setCategory(category);
                return deviceInfo;
            }

            category = listVDP.get(type);
            if (category != null){
                deviceInfo.setModel(1);
                deviceInfo.setCategory(category);
                return deviceInfo;
            }

            // An IOT hit does not return early but reaches the same final return. A type found in
            // no table leaves all three defaults in place.
            category = listIOT.get(type);
            if (category != null){
                deviceInfo.setModel(2);
                deviceInfo.setCategory(category);
            }
        } else if(!TextUtils.isEmpty(transparentData)) {
            try {
                QvDeviceAbility deviceAbility = new QvDeviceAbility("",transparentData);

                // -1 marks that no category was picked from the model string, and only the model-3
                // case below reads it.
                int tempCategory = -1;
                // Ability flag 21 takes precedence over the model string. With the flag off and an
                // empty model string, the model stays at its default, which then selects the
                // switch case below, or none if the default is not 1, 2 or 3.
                if(deviceAbility.getSupportStatus(21)){
                    deviceInfo.setModel(1);
                }else if (!TextUtils.isEmpty(deviceModel)){
                    // Upper-casing makes the match case-insensitive, and NVR/UVR is checked before
                    // IPC, so "nvr-ipc" becomes model 3 with category 5.
                    deviceModel = deviceModel.toUpperCase();
                    if (deviceModel.contains("NVR") || deviceModel.contains("UVR")) {
                        deviceInfo.setModel(3);
                        tempCategory = 5;
                    } else if (deviceModel.contains("IPC")) {
                        deviceInfo.setModel(3);
                        tempCategory = 6;
                    } else {
                        deviceInfo.setModel(2);
                    }
                }

                // Category follows from the model. Model 2 gives category 4 if flag 26 is set, 1
                // if flag 3 is missing, else 0. Model 1 gives 12 if flag 27 is set, else 2. Model
                // 3 sets protocol 1 and keeps the default category unless the model string
                // supplied 5 or 6.
                switch(deviceInfo.getModel()){
                    case 2:
                        if(deviceAbility.getSupportStatus(26)){
                            deviceInfo.setCategory(4);
                        }else if(!deviceAbility.getSupportStatus(3)){
                            deviceInfo.setCategory(1);
                        }else{
                            deviceInfo.setCategory(0);
                        }
                        break;
                    case 1:
                        if(deviceAbility.getSupportStatus(27)){
                            deviceInfo.setCategory(12);
                        }else{
                            deviceInfo.setCategory(2);
                        }
                        break;
                    case 3:
                        deviceInfo.setProtocolType(1);
                        if(tempCategory != -1){
                            deviceInfo.setCategory(tempCategory);
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return deviceInfo;
    }

    /**
     * Null devices are ignored. The device's type, transparent data, HS flag, channel count and
     * model string are the only inputs, so they must already be set, and the three results are
     * written back onto the device.
     */
    public void setDeviceModelInfo(QvDevice device){
        if (device == null){
            return;
        }

        DeviceInfo deviceInfo = getDeviceModel(
                device.getType(),
                device.getTransparentBasedata(),
                device.isHsDevice(),
                device.getChannelNum(),
                device.getModel()
        );

        device.setDeviceModel(deviceInfo.getModel());
        device.setProtocolType(deviceInfo.getProtocolType());
        device.setDeviceCategory(deviceInfo.getCategory());
    }

    /**
     * 根据设备类型确定设备类别 - IOT、VDP或其他
     * @param type 设备type码
     * @return 设备类别
     */
    public int getDeviceCategory(String type) {
        // Uses the same VSU, VDP, IOT search as getDeviceModel but without its HS or
        // transparent-data paths. An unknown or null type returns -1, since HashMap.get gives null
        // for both.
        Integer category = listVSU.get(type);
        if (category != null)
            return category;

        category = listVDP.get(type);
        if (category != null)
            return category;

        category = listIOT.get(type);
        if (category != null)
            return category;

        return -1;
    }

    /**
     * 判断是否需要过滤此品牌的设备
     * @param oemId oemid
     */
    public boolean isFilterDevice(String oemId){
        // The filter decision is computed on the first call and cached in SDKVariates. With the
        // old add-device protocol everything is filtered; with the new one, filtering applies only
        // when the configured SDKVariates.OEM_ID is not a main OEM id. Later calls reuse the
        // cached value until something resets it to null.
        if (SDKVariates.isFilterOemDevice == null){
            if (!SDKConfig.NEW_ADD_DEVICE_PROTOCOL) {
                SDKVariates.isFilterOemDevice = true;
            } else {
                SDKVariates.isFilterOemDevice = !isMainOem(SDKVariates.OEM_ID);
            }
            LogUtil.i("is filter device: " + SDKVariates.isFilterOemDevice);
        }

        // When filtering is on, a device passes if its OEM id appears as a substring of the
        // configured OEM_ID. A main-OEM device also passes outright under the new protocol. For
        // example, with OEM_ID "A1,B2" a device with "B2" passes and one with "C3" is filtered.
        if (SDKVariates.isFilterOemDevice){
            if (isMainOem(oemId)){
                if (SDKConfig.NEW_ADD_DEVICE_PROTOCOL) {
                    return false;
                } else {
                    return !(SDKVariates.OEM_ID != null && SDKVariates.OEM_ID.contains(oemId));
                }
            } else {
                return !(SDKVariates.OEM_ID != null && SDKVariates.OEM_ID.contains(oemId));
            }
        }

        return false;
    }

    /**
     * Registration lasts until removeDeviceInfoChangeListener is called with the same core, and
     * the set holds a strong reference to it meanwhile.
     */
    public void addDeviceInfoChangeListener( QvPlayerCore core) {
        deviceInfoChangeListenerMap.add(core);
    }

    public void removeDeviceInfoChangeListener(QvPlayerCore core) {
        deviceInfoChangeListenerMap.remove(core);
    }

    /**
     * Notifies each registered core whose getCid equals cid, leaving cores for other devices
     * untouched. A null entry, which HashSet allows, is skipped.
     */
    public void updateDeviceInfo(String cid) {
        LogUtil.i("updateDeviceInfo: size = " + deviceInfoChangeListenerMap.size());
        for (QvPlayerCore core : deviceInfoChangeListenerMap) {
            if (core == null) continue;
            if (core.getCid().equals(cid)) {
                core.updateDeviceInfo();
            }
        }
    }

    /**
     * Builds one QvDevice per server record and publishes the result through
     * QvVariates.setDeviceList. An empty list is published when the response, its content or its
     * device list is null, so the published list is replaced on every call.
     */
    public List<QvDevice> getDeviceList(DeviceListResp deviceListResp) {
        LogUtil.i( "device info: " + deviceListResp);
        List<QvDevice> list = new ArrayList<>();
        if (deviceListResp == null || deviceListResp.getContent() == null || deviceListResp.getContent().getDeviceList() == null) {
            LogUtil.e("param is null");
            QvVariates.setDeviceList(list);
            return list;
        }
        List<DeviceListResp.Device> devices = deviceListResp.getContent().getDeviceList();
        for (DeviceListResp.Device device : devices) {
            QvDevice qvDevice = new QvDevice();
            qvDevice.setUmid(device.getId());
            qvDevice.setDevName(device.getName());
            qvDevice.setAuthCode(device.getAuthCode());
            qvDevice.setPwdExpiredTime(device.getPasswordExpired());
            qvDevice.setDataEncodeKey(device.getDataEncodeKey());
            qvDevice.setTransparentBasedata(device.getTransparentBasedata());
            qvDevice.setIsDefaultOutAuthcode(device.getIsDefaultOutAuthcode());
            qvDevice.setDefaultOutAuthcode(device.getDefaultOutAuthCode());
            qvDevice.setFromShare(device.getFromShare());
            qvDevice.setAccountId(device.getAccountId());
            qvDevice.setMemoName(device.getMemoName());
            qvDevice.setPowers(device.getPowers());
            qvDevice.setPeriods(device.getPeriods());
            qvDevice.setWeekdays(device.getWeekdays());
            qvDevice.setIsRead(device.getIsRead());
            qvDevice.setShareNum(device.getShareNum());
            qvDevice.setShareLimits(device.getShareLimits());
            // A missing share state is stored as -1.
            qvDevice.setShareState(device.getShareState() != null ? device.getShareState() : -1);
            // Model, type and channel count must be copied before setDeviceModelInfo runs further
            // down, because the classification reads them from the device.
            qvDevice.setModel(device.getModel());
            qvDevice.setType(device.getType());
            qvDevice.setChannelNum(device.getChannelNum());

            // A channel list exists only when the server sent authorized channels, and each item
            // keeps its server channel number and name.
            if (device.getAuthChannel() != null) {
                List<QvDevice.Channel> channelList = new ArrayList<>(device.getAuthChannel().getCount());
                for (DeviceListResp.Device.Item item : device.getAuthChannel().getItemList()) {
                    channelList.add(new QvDevice.Channel(item.getChannel(), item.getName()));
                }
                qvDevice.setChannelList(channelList);
            }

            // Only an HS flag of exactly 1 counts. HS devices get cloud type 2, and their dynamic
            // password is parsed as JSON credentials into username and password. All other devices
            // get cloud type 1 and use the dynamic password as their password unchanged.
            if (device.getIsHsDevice() != null && device.getIsHsDevice() == 1) {
                qvDevice.setCloudType(2);
                getInstance().setHsDeviceInfoFromDynamicPassword(qvDevice, device.getDynamicPassword());
            } else {
                qvDevice.setCloudType(1);
                qvDevice.setPassword(device.getDynamicPassword());
            }

            //设置设备类别
            getInstance().setDeviceModelInfo(qvDevice);
            list.add(qvDevice);
        }
        QvVariates.setDeviceList(list);
        return list;
    }

    /**
     * Wraps the conversion in an Observable that does its work on each subscribe. A non-zero body
     * error is passed to EmitterUtils.onError; otherwise the converted info is emitted once and
     * the stream completes.
     */
    public Observable<QvDeviceAttachmentInfo> getDeviceAttachmentInfo(GetDeviceAttachmentResp resp) {
        return Observable.create(new ObservableOnSubscribe<QvDeviceAttachmentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<QvDeviceAttachmentInfo> emitter) throws Exception {
                GetDeviceAttachmentResp.Body body = resp.getBody();
                if (body.getError() != 0) {
                    EmitterUtils.onError(emitter, body.getError());
                } else {
                    emitter.onNext(getDeviceAttachmentInfoEx(body));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Converts the channel, elevator, alarm and smart-switch sections of an attachment body. Each
     * section is optional and is left unset when absent. The result is marked not direct and is
     * sorted before return.
     */
    public QvDeviceAttachmentInfo getDeviceAttachmentInfoEx(GetDeviceAttachmentResp.Body body) {
        GetDeviceAttachmentResp.Content content = body.getContent();
        QvDeviceAttachmentInfo attachmentDevice = new QvDeviceAttachmentInfo(false);
        GetDeviceAttachmentResp.ChannelInfo channelInfo = content.getChannelInfo();
        if (channelInfo != null) {
            if (channelInfo.getAbility() != null) {
                attachmentDevice.setSwitchDirect(channelInfo.getAbility().getSwitchDirectly()>0);
            }
            QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile();
            profile.setTotalChannelNum(channelInfo.getTotalNum());
            profile.setCamNum(channelInfo.getCamNum());
            profile.setCctvNum(channelInfo.getCctvNum());
            profile.setIpgNum(channelInfo.getIpgNum());
            profile.setManageNum(channelInfo.getManagenum());
            attachmentDevice.setProfile(profile);
            List<GetDeviceAttachmentResp.Channel> channelList = channelInfo.getChannelList();
            List<QvDeviceAttachmentInfo.Channel> channelArr = new ArrayList<>();
            for (GetDeviceAttachmentResp.Channel each : channelList) {
                QvDeviceAttachmentInfo.Channel attachmentChn = new QvDeviceAttachmentInfo.Channel();
                String type = each.getType();
                // Type strings map to sub-types cctv 1, ipg 2, manage 3, ep 4, iot 5 and telephone
                // 6. "cam" and any unrecognized string both give 0.
                switch (type) {
                    case "cctv":
                        attachmentChn.setSubType(1);
                        break;
                    case "ipg":
                        attachmentChn.setSubType(2);
                        break;
                    case "manage":
                        attachmentChn.setSubType(3);
                        break;
                    case "ep":
                        attachmentChn.setSubType(4);
                        break;
                    case "iot":
                        attachmentChn.setSubType(5);
                        break;
                    case "telephone":
                        attachmentChn.setSubType(6);
                        break;
                    case "cam":
                    default:
                        attachmentChn.setSubType(0);
                        break;
                }
                attachmentChn.setId(each.getNum());
                attachmentChn.setName(each.getName());
                // A missing enable or monitor-enable value counts as on, so only an explicit 0 or
                // negative value disables the channel or its video.
                attachmentChn.setEnable(each.getEnable() == null || each.getEnable() > 0);
                attachmentChn.setTalkEnable(each.getTalkEnable() > 0);
                attachmentChn.setCctvType(each.getCctvType());
                attachmentChn.setVideo(each.getMonEnable() == null || each.getMonEnable() > 0);
                List<GetDeviceAttachmentResp.Lock> lockList = each.getLockList();
                List<QvDeviceAttachmentInfo.Lock> lockArr = new ArrayList<>();
                for (GetDeviceAttachmentResp.Lock each1 : lockList) {
                    QvDeviceAttachmentInfo.Lock attachmentLock = new QvDeviceAttachmentInfo.Lock();
                    attachmentLock.setId(each1.getNum());
                    attachmentLock.setName(each1.getName());
                    // Any non-zero lock enable value, including a negative one, means enabled.
                    attachmentLock.setEnable(each1.getEnable() == 0 ? false : true);
                    lockArr.add(attachmentLock);
                }
                attachmentChn.setLockList(lockArr);
                channelArr.add(attachmentChn);
            }
            attachmentDevice.setChannelList(channelArr);
        }
        GetDeviceAttachmentResp.ElevatorInfo elevatorInfo = content.getElevatorInfo();
        if (elevatorInfo != null) {
            List<GetDeviceAttachmentResp.Elevator> elevatorList = elevatorInfo.getElevatorlist();
            List<QvDeviceAttachmentInfo.Elevator> elevatorArr = new ArrayList<>();
            for (GetDeviceAttachmentResp.Elevator each : elevatorList) {
                QvDeviceAttachmentInfo.Elevator attachmentElevator = new QvDeviceAttachmentInfo.Elevator();
                attachmentElevator.setEnable(each.getEnable() == 0 ? false : true);
                attachmentElevator.setId(each.getNumber());
                elevatorArr.add(attachmentElevator);
            }
            attachmentDevice.setElevatorList(elevatorArr);
        }
        GetDeviceAttachmentResp.Alarm alarm = content.getAlarm();
        if (alarm != null) {
            // The body carries at most one alarm and one smart switch. Each is wrapped in a
            // one-element list to fit the list-based model shared with getAttachmentInfo.
            List<QvDeviceAttachmentInfo.AlarmInfo> alarmArr = new ArrayList<>(1);
            QvDeviceAttachmentInfo.AlarmInfo alarm1 = new QvDeviceAttachmentInfo.AlarmInfo();
            alarm1.setEnable(alarm.getEnable() == 0 ? false : true);
            alarm1.setMode(alarm.getMode());
            alarm1.setNumbers(alarm.getNumbers());
            alarmArr.add(alarm1);
            attachmentDevice.setAlarmInfoList(alarmArr);
        }
        GetDeviceAttachmentResp.SmartSwitch smartSwitch = content.getSmartSwitch();
        if (smartSwitch != null) {
            List<QvDeviceAttachmentInfo.SmartSwitch> switchArr = new ArrayList<>(1);
            QvDeviceAttachmentInfo.SmartSwitch mSmartSwitch = new QvDeviceAttachmentInfo.SmartSwitch();
            mSmartSwitch.setEnable(smartSwitch.getEnable() == 0 ? false : true);
            mSmartSwitch.setRoom(smartSwitch.getRoom());
            mSmartSwitch.setTotal(smartSwitch.getSwitchNum());
            switchArr.add(mSmartSwitch);
            attachmentDevice.setSmartSwitchList(switchArr);
        }
        attachmentDevice.sortList();
        return attachmentDevice;
    }

    /**
     * Returns null, not an empty list, when the body or its header is missing or the header result
     * is non-zero. Otherwise each content entry becomes a direct attachment info, in the same
     * order.
     */
    public List<QvDeviceAttachmentInfo> getAttachmentInfo(GetSubDeviceListResp body) {
        if (body == null || body.getHeader() == null || body.getHeader().getResult() != 0) {
            return null;
        }

        List<QvDeviceAttachmentInfo> list = new ArrayList<>();
        for (GetSubDeviceListResp.ContentBean each : body.getContent()) {
            list.add(getAttachmentInfo(each, true));
        }
        return list;
    }

    /**
     * Builds attachment info from one sub-device list entry. For direct entries, the new object is
     * attached to the matching direct device before it is filled. Because it is the same object,
     * that device ends up holding the complete result.
     */
    public QvDeviceAttachmentInfo getAttachmentInfo(GetSubDeviceListResp.ContentBean each, boolean isDirect) {
        QvDeviceAttachmentInfo attachmentDevice = new QvDeviceAttachmentInfo(isDirect);
        attachmentDevice.setUid(each.getDuid());
        if (isDirect) {
            QvDevice device = QvVariates.getDirectDevice(each.getDuid());
            if (device != null) {
                device.setQvDeviceAttachmentInfo(attachmentDevice);
            }
        }
        if (each.getProfile() != null && each.getProfile().getChns() != null) {
            GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean chnsBean = each.getProfile().getChns();
            if (chnsBean.getAbility() != null) {
                attachmentDevice.setSwitchDirect(chnsBean.getAbility().getSwitchdirectly() > 0);
            }
            // The total channel count comes from chns, and the per-kind counts come from catalogs
            // keyed by type. Unknown types are ignored, and a repeated type overwrites the earlier
            // count.
            QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile();
            profile.setTotalChannelNum(chnsBean.getTotal());
            List<GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean.CatalogsBean> catalogsArr = chnsBean.getCatalogs();
            for (GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean.CatalogsBean catalogBean : catalogsArr) {
                String type = catalogBean.getType();
                switch (type) {
                    case "cam":
                        profile.setCamNum(catalogBean.getTotal());
                        break;
                    case "cctv":
                        profile.setCctvNum(catalogBean.getTotal());
                        break;
                    case "ipg":
                        profile.setIpgNum(catalogBean.getTotal());
                        break;
                    case "manage":
                        profile.setManageNum(catalogBean.getTotal());
                        break;
                    case "ep":
                        profile.setEpNum(catalogBean.getTotal());
                        break;
                    default:
                        break;
                }
            }
            attachmentDevice.setProfile(profile);
        }
        // Sub-devices are read in two passes. Channels come first so that the later lock and light
        // entries can find their parent through the children codes each channel recorded.
        if (each.getSubdevlist() != null) {
            List<QvDeviceAttachmentInfo.Channel> channelArr = new ArrayList<>();
            for (GetSubDeviceListResp.ContentBean.SubdevlistBean each1 : each.getSubdevlist()) {
                if (each1.getType().equals("chn")) {
                    if (attachmentDevice.getChannelList() == null) {
                        attachmentDevice.setChannelList(new ArrayList<QvDeviceAttachmentInfo.Channel>());
                    }
                    QvDeviceAttachmentInfo.Channel attachmentChn = new QvDeviceAttachmentInfo.Channel();
                    initSubDeviceData(attachmentChn, each1);
                    attachmentChn.setTalkEnable(each1.getTalkenable() > 0);
                    attachmentChn.setVideo(each1.getMonenable() > 0);
                    attachmentChn.setCctvType(each1.getCctvsrc());
                    attachmentChn.setEnable(each1.getEnable() > 0);
                    String subtype = each1.getSubtype();
                    // Uses the same sub-type numbering as the channel types in
                    // getDeviceAttachmentInfoEx: "cam" and unknown values give 0.
                    switch (subtype) {
                        case "cam":
                        default:
                            attachmentChn.setSubType(0);
                            break;
                        case "cctv":
                            attachmentChn.setSubType(1);
                            break;
                        case "ipg":
                            attachmentChn.setSubType(2);
                            break;
                        case "manage":
                            attachmentChn.setSubType(3);
                            break;
                        case "ep":
                            attachmentChn.setSubType(4);
                            break;
                        case "iot":
                            attachmentChn.setSubType(5);
                            break;
                        case "telephone":
                            attachmentChn.setSubType(6);
                            break;
                    }
                    // Maps each child code to its visible value, and findParentChannel later uses
                    // these keys to attach locks and lights. A repeated code keeps the last
                    // visible value.
                    if (each1.getChildren() != null) {
                        if (attachmentChn.getChildrenVisibilityMap() == null) {
                            attachmentChn.setChildrenVisibilityMap(new HashMap<>());
                        }
                        for (GetSubDeviceListResp.ContentBean.SubdevlistBean.ChildrenBean child : each1.getChildren()) {
                            attachmentChn.getChildrenVisibilityMap().put(child.getCode(), child.getVisible());
                        }
                    }
                    channelArr.add(attachmentChn);
                }
            }
            attachmentDevice.setChannelList(channelArr);
            for (GetSubDeviceListResp.ContentBean.SubdevlistBean each1 : each.getSubdevlist()) {
                if (!each1.getType().equals("chn")) {
                    // Types other than elevator, alarm, lock, switchpanel and light are ignored in
                    // this pass.
                    switch (each1.getType()) {
                        case "elevator":
                            if (attachmentDevice.getElevatorList() == null) {
                                attachmentDevice.setElevatorList(new ArrayList<QvDeviceAttachmentInfo.Elevator>());
                            }
                            QvDeviceAttachmentInfo.Elevator mElevator = new QvDeviceAttachmentInfo.Elevator();
                            initSubDeviceData(mElevator, each1);
                            attachmentDevice.getElevatorList().add(mElevator);
                            break;
                        case "alarm":
                            if (attachmentDevice.getAlarmInfoList() == null) {
                                attachmentDevice.setAlarmInfoList(new ArrayList<QvDeviceAttachmentInfo.AlarmInfo>());
                            }
                            QvDeviceAttachmentInfo.AlarmInfo alarm = new QvDeviceAttachmentInfo.AlarmInfo();
                            initSubDeviceData(alarm, each1);
                            // A missing mode or area count defaults to 0.
                            alarm.setMode(each1.getMode() != null ? each1.getMode() : 0);
                            alarm.setNumbers(each1.getAreaNum() != null ? each1.getAreaNum() : 0);
                            attachmentDevice.getAlarmInfoList().add(alarm);
                            break;
                        case "lock":
                            // A lock whose code is a child of some channel goes into that
                            // channel's lock list with the channel code as its parent. Otherwise
                            // it goes into the device-level lock list.
                            QvDeviceAttachmentInfo.Channel channel = findParentChannel(channelArr, each1.getCode());
                            QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
                            initSubDeviceData(lock, each1);
                            if (channel != null) {
                                if (channel.getLockList() == null) {
                                    channel.setLockList(new ArrayList<QvDeviceAttachmentInfo.Lock>(2));
                                }
                                lock.setParentCode(channel.getCode());
                                channel.getLockList().add(lock);
                            } else {
                                if (attachmentDevice.getLockList() == null) {
                                    attachmentDevice.setLockList(new ArrayList<QvDeviceAttachmentInfo.Lock>());
                                }
                                attachmentDevice.getLockList().add(lock);
                            }
                            break;
                        case "switchpanel":
                            if (attachmentDevice.getSmartSwitchList() == null) {
                                attachmentDevice.setSmartSwitchList(new ArrayList<QvDeviceAttachmentInfo.SmartSwitch>());
                            }
                            QvDeviceAttachmentInfo.SmartSwitch switchPanel = new QvDeviceAttachmentInfo.SmartSwitch();
                            initSubDeviceData(switchPanel, each1);
                            attachmentDevice.getSmartSwitchList().add(switchPanel);
                            break;
                        case "light":
                            QvDeviceAttachmentInfo.Channel channel1 = findParentChannel(channelArr, each1.getCode());
                            QvDeviceAttachmentInfo.SmartLight light = new QvDeviceAttachmentInfo.SmartLight();
                            initSubDeviceData(light, each1);
                            String subtype2 = each1.getSubtype();
                            int subType2;
                            // The light sub-type is translated in two steps. The string gives 1 to
                            // 4, or -1 if unknown, and then that number minus one is stored, with
                            // -1 also ending at 0. For example, "backlight" gives 2 and then 1,
                            // while "toplight" and any unknown string give 0.
                            switch (subtype2) {
                                case "toplight":
                                    subType2 = 1;
                                    break;
                                case "backlight":
                                    subType2 = 2;
                                    break;
                                case "channellight":
                                    subType2 = 3;
                                    break;
                                case "publiclight":
                                    subType2 = 4;
                                    break;
                                default:
                                    subType2 = -1;
                                    break;
                            }
                            switch (subType2) {
                                case 1:
                                default:
                                    light.setSubType(0);
                                    break;
                                case 2:
                                    light.setSubType(1);
                                    break;
                                case 3:
                                    light.setSubType(2);
                                    break;
                                case 4:
                                    light.setSubType(3);
                                    break;
                            }
                            // Parent matching works as for locks: a light under a known channel
                            // goes into that channel's light list, otherwise into the device-level
                            // smart light list.
                            if (channel1 != null) {
                                if (channel1.getLightList() == null) {
                                    channel1.setLightList(new ArrayList<>());
                                }
                                light.setParentCode(channel1.getCode());
                                channel1.getLightList().add(light);
                            } else {
                                if (attachmentDevice.getSmartLightList() == null) {
                                    attachmentDevice.setSmartLightList(new ArrayList<QvDeviceAttachmentInfo.SmartLight>());
                                }
                                attachmentDevice.getSmartLightList().add(light);
                            }
                            break;
                    }
                }
            }
        }
        // sortList runs last so that it sees every list filled in both passes above.
        attachmentDevice.sortList();
        return attachmentDevice;
    }

    /**
     * A linear search that returns the first channel whose children map contains the code, or null
     * if none does. Channels without a children map never match.
     */
    private QvDeviceAttachmentInfo.Channel findParentChannel(List<QvDeviceAttachmentInfo.Channel> channels, String code) {
        for (QvDeviceAttachmentInfo.Channel each : channels) {
            if (each.getChildrenVisibilityMap() != null && each.getChildrenVisibilityMap().containsKey(code)) {
                return each;
            }
        }
        return null;
    }

    /**
     * Copies the fields common to every sub-device kind. Enable is true only for a value above 0.
     * Visibility stays null when the server sent none, so callers can tell unknown from hidden.
     */
    private <T extends QvDeviceAttachmentInfo.SubDevice> void initSubDeviceData(T subDevice, GetSubDeviceListResp.ContentBean.SubdevlistBean bean) {
        subDevice.setName(bean.getName());
        subDevice.setCode(bean.getCode());
        subDevice.setId(bean.getId());
        subDevice.setEnable(bean.getEnable() > 0);
        subDevice.setVisibility(bean.getVisible() == null ? null : bean.getVisible() > 0);
    }

    /**
     * Only the first comma-separated segment is checked, and it counts as main when the first
     * "0000" found in it ends at its last character. For example, "12340000,5678" is main (index
     * 4, length 8), while "00001234" is not (index 0, length 8). Input such as "," splits to no
     * elements, so the exception is caught and false is returned.
     */
    public boolean isMainOem(String oemId){
        if (TextUtils.isEmpty(oemId)){
            return false;
        }

        String[] split = oemId.split(",");
        boolean isMainOem = false;
        try {
            int i = split[0].indexOf("0000");
            if (i >= 0 && split[0].length() - i == 4) {
                isMainOem = true;
            }
        } catch (Exception e) {
            LogUtil.i(e.toString());
        }

        return isMainOem;
    }

    /**
     * Returns the first comma-separated segment of the configured OEM_ID, for example "A1" for
     * "A1,B2". A null OEM_ID, or one that splits into no elements such as ",", yields an empty
     * string.
     */
    public String getFirstOemId(){
        if (SDKVariates.OEM_ID == null){
            return "";
        }

        String[] split = SDKVariates.OEM_ID.split(",");
        String oemId = "";
        try {
            oemId = split[0];
        } catch (Exception e) {
            LogUtil.i(e.toString());
        }

        return oemId;
    }

    /**
     * Serializes the device's username and password as HsInfo JSON, and
     * setHsDeviceInfoFromDynamicPassword reads the same class back with Gson.
     */
    public String generateHsDeviceDynamicPassword(QvDevice device){
        HsInfo hsInfo = new HsInfo(device.getUsername(), device.getPassword());
        return gson.toJson(hsInfo);
    }

    /**
     * Empty input leaves the device unchanged, and malformed JSON is only logged, so the device
     * keeps its previous username and password.
     */
    public void setHsDeviceInfoFromDynamicPassword(QvDevice device, String dynamicPassword){
        if (TextUtils.isEmpty(dynamicPassword)){
            return;
        }

        try {
            HsInfo hsInfo = gson.fromJson(dynamicPassword, HsInfo.class);
            device.setUsername(hsInfo.getUser());
            device.setPassword(hsInfo.getPwd());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * Channel lists are generated only for devices with more than one channel; otherwise null is
     * returned and the device is not touched. Channels are numbered from 1 and named as device
     * name, ":" and number, for example "Door:1" to "Door:3" for three channels. The list is
     * stored on the device as well as returned.
     */
    public List<QvDevice.Channel> generateChannelInfo(QvDevice device){
        int chnNum = device.getChannelNum();
        if (chnNum <= 1){
            return null;
        }

        List<QvDevice.Channel> channels = new ArrayList<>(chnNum);
        for (int i = 1; i <= chnNum; i++){
            channels.add(new QvDevice.Channel(i, device.getDevName() + ":" + i));
        }

        device.setChannelList(channels);

        return channels;
    }

    /**
     * Holds the result of getDeviceModel. Model and protocol type can be changed only from within
     * this package, while category has a public setter.
     */
    public static class DeviceInfo {
        private int model;
        private int protocolType;
        private int category;

        public DeviceInfo(int model, int protocolType, int category) {
            this.model = model;
            this.protocolType = protocolType;
            this.category = category;
        }

        void setModel(int model) {
            this.model = model;
        }

        void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }

        public int getModel() {
            return model;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }
    }
}
