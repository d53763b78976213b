/*
 * Turns scanned QR text and share links into device add or share records, binds and unbinds
 * devices through the SDK, and keeps the local Device store and the DeviceManager cache in step
 * with the results. QR parsing tries the JSON form first, then the whitespace-separated form, then
 * a share URL, and reports the outcome through QrCodeInfoCallBack. Online status comes from the
 * QvOnlineDeviceHelper cache; a miss queues a query through QvCore and polls again after a sleep,
 * and this blocks the calling thread. LAN-added devices are bound to the server in a background
 * retry loop keyed by device key, which other callers can cancel or mark for unbinding. Further
 * helpers map SDK result codes to strings, pull full device and battery info into the Device
 * record, and pick icons, colours and signal images.
 */
package com.taltalia.eye.publico.helper;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velvelix.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvCore;
import com.taltalia.eye.R;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.device.add.entity.DeviceQrCodeV2;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceBatterInfo;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.eye.publico.event.MessageDeviceBatterChange;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.DeviceTypeUtil;
import com.taltalia.eye.publico.util.RxJavaUtils;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.view.ShareMoreActivity;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DeviceHelper {
    /**
     * Device type names used by isVsuDevice, which tests only whether a type is present as a key,
     * so the lookup is exact and case-sensitive; "IPC" matches but "ipc" does not.
     */
    private Map<String, Integer> listVSU = new HashMap<>();
    private Map<String, Integer> listIOT = new HashMap<>();
    /**
     * Results that getDeviceStatus hands to its listener and that queryDeviceState folds into the
     * DEVICE_STATE_* values.
     */
    public static final int DEVICE_STATUS_OFFLINE = 0;
    public static final int DEVICE_STATUS_ONLINE_P2P = 1;
    public static final int DEVICE_STATUS_ONLINE_LAN = 2;
    public static final int DEVICE_STATUS_UNKNOWN_P2P = 3;

    /**
     * Combined bind and online results from queryDeviceState; each one pairs the server bind state
     * with one DEVICE_STATUS_* value.
     */
    public static final int DEVICE_STATE_OFFLINE_UNBIND = 0;
    public static final int DEVICE_STATE_ONLINE_UNBIND = 1;
    public static final int DEVICE_STATE_ONLINE_BIND = 2;
    public static final int DEVICE_STATE_OFFLINE_BIND = 3;
    public static final int DEVICE_STATE_LAN_ONLINE_UNBIND = 4;
    public static final int DEVICE_STATE_UNKNOWN_UNBIND = 5;
    public static final int DEVICE_STATE_UNKNOWN_BIND = 6;

    /**
     * Negative codes passed to QrCodeInfoCallBack.onFail by dealQrCodeInfo.
     */
    public static final int QRCODE_ERR_NO_FOUND = -1;
    public static final int QRCODE_ERR_NO_SUPPORT = -2;
    public static final int QRCODE_ERR_DEVICE_EXIST = -3;

    /**
     * Bit flags for the filter argument of dealQrCodeInfo; SUPPORT_QR_TYPE_ALL has both low bits
     * set, so it enables bind parsing and the share-link fallback.
     */
    public static final int SUPPORT_QR_TYPE_DEVICE_BIND = 0x01;
    public static final int SUPPORT_QR_TYPE_DEVICE_SHARE = 0x02;
    public static final int SUPPORT_QR_TYPE_ALL = 0xffff;
    /**
     * Keys of devices whose background bind loop is running. A key is added before the first
     * attempt and removed on success, on timeout or by cancelBindDeviceBackground. The loop checks
     * the set before every attempt, so removing a key stops it at the next step.
     */
    private volatile Set<String> backgroundBindSet;
    /**
     * Keys whose background bind should be undone: once such a bind succeeds, the device is
     * unbound straight away. The set is created lazily by deleteBindDeviceBackground and read only
     * by the background loop.
     */
    private Set<String> backgroundBindDeleteSet;
    /**
     * Device ids with a hardware query pending; getBatterInfo removes the id when its reply
     * arrives, and a null set is skipped.
     */
    private Set<String> batterQuerySet;
    private CompositeDisposable disposableBackgroundBind;
    /**
     * Uids with a LAN connectivity check in flight, created lazily. A second request for the same
     * uid returns at once and its listener is never called.
     */
    private Set<String> lanConnectCheckSet;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single DeviceHelper,
     * only on the first call to getInstance.
     */
    private static class SingletonInstance {
        private static final DeviceHelper INSTANCE = new DeviceHelper();
    }

    /**
     * Fills the type-name tables once; the private constructor means getInstance is the only way
     * to obtain the helper.
     */
    private DeviceHelper() {
        listVSU.put("V-BULLET", 6);
        listVSU.put("TUBE", 7);
        listVSU.put("HEMISPHERE", 8);
        listVSU.put("CONCH", 9);
        listVSU.put("FLYSAUCER", 10);
        listVSU.put("UVR", 5);
        listVSU.put("NVR", 11);
        listVSU.put("XVR", 14);
        listVSU.put("IPC", 15);
        listIOT.put("PT", 0);
        listIOT.put("CARD", 1);
        listIOT.put("BULLET", 3);
        listIOT.put("VR", 4);
        listIOT.put("IOT", 0);
    }

    public static DeviceHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Resolves a scanned string in a fixed order: the JSON (V2) bind form, then the
     * whitespace-separated bind form, then, only if the share bit is set and neither bind form
     * parsed, a share link. A bind result is accepted only for a VSU device, or for an IoT device
     * when AppConfig.APP_SUPPORT_IOT is on; otherwise onFail(QRCODE_ERR_NO_SUPPORT) fires and no
     * share parse is tried. A share link for a uid that DeviceManager already holds fails with
     * QRCODE_ERR_DEVICE_EXIST.
     */
    public void dealQrCodeInfo(String qrCodeInfo, int filter, QrCodeInfoCallBack callBack){
        if (TextUtils.isEmpty(qrCodeInfo)) {
            callBack.onFail(QRCODE_ERR_NO_FOUND);
            return;
        }

        if ((filter & SUPPORT_QR_TYPE_DEVICE_BIND) > 0) {
            DeviceAddInfo deviceAddInfo = getDeviceQrCodeInfoV2(qrCodeInfo);
            if (deviceAddInfo == null) {
                deviceAddInfo = parseToDeviceBindQrCodeInfo(qrCodeInfo);
            }

            if (deviceAddInfo != null) {
                if (deviceAddInfo.isVsuDevice() || (deviceAddInfo.isIotDevice() && AppConfig.APP_SUPPORT_IOT)) {
                    callBack.findDeviceBindInfo(deviceAddInfo);
                } else {
                    callBack.onFail(QRCODE_ERR_NO_SUPPORT);
                }
            } else if ((filter & SUPPORT_QR_TYPE_DEVICE_SHARE) > 0) {
                DeviceShareInfo deviceShareInfo = getShareInfo(qrCodeInfo);
                if (deviceShareInfo != null) {
                    Device existDevice = DeviceManager.getDevice(deviceShareInfo.getUid());
                    if (existDevice != null) {
                        callBack.onFail(QRCODE_ERR_DEVICE_EXIST);
                    } else {
                        callBack.findDeviceShareInfo(deviceShareInfo);
                    }
                } else {
                    callBack.onFail(QRCODE_ERR_NO_FOUND);
                }
            } else {
                callBack.onFail(QRCODE_ERR_NO_FOUND);
            }
        }
    }

    /**
     * Parses the plain-text bind form. A lone token that starts with "um" becomes a type-0 record
     * that carries the raw text. Otherwise at least four tokens are needed, read as AP name,
     * second field, auth code and type; any further tokens are ignored. For "ap pw code NVR-8",
     * tokens[3] is "NVR-8", and a type missing from DeviceTypeUtil still counts as VSU because the
     * model name contains "NVR".
     */
    private DeviceAddInfo parseToDeviceBindQrCodeInfo(String qrCodeInfo) {
        if (TextUtils.isEmpty(qrCodeInfo)) {
            return null;
        }
        // The "\\s+" pattern treats any run of spaces, tabs or newlines as one separator.
        String[] qrCodeInfos = qrCodeInfo.split("\\s+");
        if (qrCodeInfos.length < 4) {
            if (qrCodeInfos.length == 1 && qrCodeInfo.startsWith("um")) {
                return new DeviceAddInfo(0, qrCodeInfo);
            } else {
                return null;
            }
        }

        String type = qrCodeInfos[3];
        DeviceAddInfo deviceAddInfo = new DeviceAddInfo(1);
        deviceAddInfo.setApName(qrCodeInfos[0]);
        deviceAddInfo.setApPassword(qrCodeInfos[1]);
        deviceAddInfo.setUid(qrCodeInfos[1]);
        deviceAddInfo.setAuthCode(qrCodeInfos[2]);
        deviceAddInfo.setType(type);
        DeviceConfigInfo deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(type);
        if (deviceConfigInfo != null) {
            // Categories 6 and 5 mark a VSU device and 0 marks IoT. Any other category leaves both
            // flags at their DeviceAddInfo defaults, so dealQrCodeInfo would report it as
            // unsupported.
            deviceAddInfo.setVsuDevice(deviceConfigInfo.getCategory() == 6 || deviceConfigInfo.getCategory() == 5);
            deviceAddInfo.setIotDevice(deviceConfigInfo.getCategory() == 0);
        } else {
            if (getIsVsuDevByDevModel(type)) { // models missing from the device type list are judged by their model name
                deviceAddInfo.setVsuDevice(true);
                // Builds a fallback config for a VSU model that is not in the type list; the type
                // string also serves as its alias.
                deviceConfigInfo = new DeviceConfigInfo(3, 5, type, type, "", -1);
            } else {
                deviceConfigInfo = new DeviceConfigInfo(0, -1, "", "", "", 0);
            }
        }
        deviceAddInfo.setDeviceConfigInfo(deviceConfigInfo);
        return deviceAddInfo;
    }

    /**
     * Substring test on the upper-cased model, so "my-nvr01" and "UVR_4" both match; an empty or
     * null model returns false.
     */
    private boolean getIsVsuDevByDevModel(String devModel) {
        if (TextUtils.isEmpty(devModel)) {
            return false;
        }
        String devModelUp = devModel.toUpperCase();
        if (devModelUp.contains("NVR")) {
            return true;
        } else if (devModelUp.contains("UVR")) {
            return true;
        } else if (devModelUp.contains("IPC")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the JSON bind form with Gson. Text that is not JSON throws and is caught. A null
     * parse result throws on the toString call and is caught the same way. An empty "u" field also
     * gives null, so the caller falls back to the plain-text parser.
     */
    private static DeviceAddInfo getDeviceQrCodeInfoV2(String str){
        if (TextUtils.isEmpty(str)){
            return null;
        }
        Gson gson = new Gson();
        DeviceQrCodeV2 deviceQrCodeV2 = null;
        try{
            deviceQrCodeV2 = gson.fromJson(str, DeviceQrCodeV2.class);
            LogUtil.i("v2 info: " + deviceQrCodeV2.toString());
            if (TextUtils.isEmpty(deviceQrCodeV2.getU())){
                deviceQrCodeV2 = null;
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
            deviceQrCodeV2 = null;
        }
        if (deviceQrCodeV2 == null){
            return null;
        }
        // Type-2 record: the uid doubles as the AP password, and the VSU and IoT flags come
        // straight from the QR payload rather than from the config lookup.
        DeviceAddInfo deviceAddInfo = null;
        try {
            deviceAddInfo = new DeviceAddInfo(2);
            deviceAddInfo.setUid(deviceQrCodeV2.getU());
            deviceAddInfo.setAuthCode(deviceQrCodeV2.getC());
            deviceAddInfo.setType(deviceQrCodeV2.getM());
            deviceAddInfo.setApName(deviceQrCodeV2.getA());
            deviceAddInfo.setApPassword(deviceQrCodeV2.getU());
            deviceAddInfo.setVsuDevice(deviceQrCodeV2.isVsuDevice());
            deviceAddInfo.setIotDevice(deviceQrCodeV2.isIotDevice());

            DeviceConfigInfo deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(deviceQrCodeV2.getM());
            // When the model is not in the type list, a config is built from single characters of
            // the "d" field. Index 0 picks model and category, with "b", "c", "d", "e" and "f"
            // each mapped and anything else giving model 2 and category 0. Index 1 equal to "0"
            // sets configDefault -1; otherwise index 2 picks configDefault, and indexes 3 and 4
            // switch support flags 2 and 1 on when they are "0". Example: "b1100" gives model 1,
            // category 2, configDefault 1, and both flags on.
            if (deviceConfigInfo == null) {
                deviceConfigInfo = new DeviceConfigInfo();
                String configType = findTargetString(deviceQrCodeV2.getD(), 0);
                // findTargetString returns "" when "d" is null or too short, and "" falls to the
                // default branch, so a missing field yields model 2 and category 0.
                switch (configType) {
                    case "b":
                        deviceConfigInfo.setModel(1);
                        deviceConfigInfo.setCategory(2);
                        break;
                    case "c":
                        deviceConfigInfo.setModel(1);
                        deviceConfigInfo.setCategory(13);
                        break;
                    case "d":
                        deviceConfigInfo.setModel(3);
                        deviceConfigInfo.setCategory(6);
                        break;
                    case "e":
                        deviceConfigInfo.setModel(3);
                        deviceConfigInfo.setCategory(5);
                        break;
                    case "f":
                        deviceConfigInfo.setModel(1);
                        deviceConfigInfo.setCategory(12);
                        break;
                    default:
                        deviceConfigInfo.setModel(2);
                        deviceConfigInfo.setCategory(0);
                }
                deviceConfigInfo.setType(deviceQrCodeV2.getM());
                deviceConfigInfo.setAlias(deviceQrCodeV2.getM());
                String d = deviceQrCodeV2.getD();
                String dFlag = findTargetString(d, 1);
                if (dFlag.equals("0")) {
                    deviceConfigInfo.setConfigDefault(-1);
                } else {
                    String wifiConfigFlag = findTargetString(d, 2);
                    switch (wifiConfigFlag) {
                        case "1":
                            deviceConfigInfo.setConfigDefault(1);
                            break;
                        case "0":
                            deviceConfigInfo.setConfigDefault(2);
                            break;
                        default:
                            deviceConfigInfo.setConfigDefault(0);
                    }
                    String configFlag = findTargetString(d, 3);
                    deviceConfigInfo.setSupport(2, configFlag.equals("0"));
                    String lanConfigFlag = findTargetString(d, 4);
                    deviceConfigInfo.setSupport(1, lanConfigFlag.equals("0"));
                }
            }

            deviceAddInfo.setDeviceConfigInfo(deviceConfigInfo);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
            deviceAddInfo = null;
        }
        LogUtil.i("device add info: " + (deviceAddInfo != null ? deviceAddInfo.toString() : "null"));
        return deviceAddInfo;
    }

    /**
     * True when the type is a key of listVSU. A type of exactly "UNDEF" is decided by the model
     * name instead; for example, "UNDEF" with model "IPC-100" returns true. An empty type always
     * returns false.
     */
    public boolean isVsuDevice(String type, String devModel) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (listVSU.get(type) == null) {
            if (type.equals("UNDEF") && getIsVsuDevByDevModel(devModel)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Appends each non-empty share field as a query parameter, then From when given, then a fixed
     * AppId. With every field set the result is
     * "<url>?InviteCode=C&OwnerId=O&OemId=E&DeviceId=U&From=f&AppId=4041". getShareInfo reads this
     * same parameter layout back.
     */
    public String generateShareUrl(DeviceShareInfo deviceShareInfo, String from) {
        LogUtil.i("generateShareUrl: " + deviceShareInfo.toString());
        StringBuilder sb = new StringBuilder();
        sb.append(deviceShareInfo.getUrl());
        sb.append("?");
        if (!TextUtils.isEmpty(deviceShareInfo.getShareCode())) {
            sb.append("InviteCode=").append(deviceShareInfo.getShareCode()).append("&");
        }
        if (!TextUtils.isEmpty(deviceShareInfo.getOwnerId())) {
            sb.append("OwnerId=").append(deviceShareInfo.getOwnerId()).append("&");
        }
        if (!TextUtils.isEmpty(deviceShareInfo.getOemId())) {
            sb.append("OemId=").append(deviceShareInfo.getOemId()).append("&");
        }
        if (!TextUtils.isEmpty(deviceShareInfo.getUid())) {
            sb.append("DeviceId=").append(deviceShareInfo.getUid()).append("&");
        }
        if (!TextUtils.isEmpty(from)) {
            sb.append("From=").append(from);
        }
        sb.append("&AppId=").append(4041);
        LogUtil.i("url = " + sb.toString());
        return sb.toString();
    }

    /**
     * Parses a share link back into DeviceShareInfo. The text must contain both "DeviceId" and
     * "OemId". Type 1 marks links that contain "invite_nologin". Everything after the first "?" is
     * split on "&"; with no "?", indexOf gives -1 and the whole string is split. Fewer than two
     * parameters gives null. Each value is the text after the first "=". A link whose OemId
     * QvDeviceHelper reports as filtered is rejected.
     */
    public static DeviceShareInfo getShareInfo(String data) {
        LogUtil.i("getShareInfo: " + data);
        if (data == null || !data.contains("DeviceId") || !data.contains("OemId")) {
            return null;
        }
        int type = data.contains("invite_nologin") ? 1 : 0;
        String[] params = data.substring(data.indexOf("?") + 1).split("&");
        if (params.length < 2) {
            return null;
        }
        DeviceShareInfo deviceShareInfo = new DeviceShareInfo();
        deviceShareInfo.setType(type);
        try {
            // Parameters are matched by substring rather than exact name, and a later match
            // overwrites an earlier one.
            for (String param : params) {
                if (param.contains("InviteCode")) {
                    deviceShareInfo.setShareCode(param.substring(param.indexOf("=") + 1));
                }
                if (param.contains("OwnerId")) {
                    deviceShareInfo.setOwnerId(param.substring(param.indexOf("=") + 1));
                }
                if (param.contains("OemId")) {
                    deviceShareInfo.setOemId(param.substring(param.indexOf("=") + 1));
                }
                if (param.contains("AppVersion")) {
                    deviceShareInfo.setAppVersion(param.substring(param.indexOf("=") + 1));
                }
                if (param.contains("DeviceId")) {
                    deviceShareInfo.setUid(param.substring(param.indexOf("=") + 1));
                }
                if (param.contains("From")) {
                    deviceShareInfo.setFrom(param.substring(param.indexOf("=") + 1));
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
        if (QvDeviceHelper.getInstance().isFilterDevice(deviceShareInfo.getOemId())) {
            LogUtil.i("oem id error");
            return null;
        }
        return deviceShareInfo;
    }

    /**
     * Same as the two-argument form with the success text shown for 0.
     */
    public String getSdkResult(int ret) {
       return getSdkResult(ret, true);
    }

    /**
     * Maps SDK and server result codes to localized messages, and several codes share one message.
     * A code with no case, or 0 when showSuccess is false, leaves resultRes null; that returns the
     * default failure text followed by " : " and the code. For example, 12345 gives "<default
     * fail> : 12345".
     */
    public String getSdkResult(int ret, boolean showSuccess) {
        Integer resultRes = null;
        switch (ret) {
            case 100000000:
                resultRes = R.string.sdk_invalid_username;
                break;
            case 100000001:
                resultRes = R.string.key_ret_auth_invalid_email;
                break;
            case 100000002:
                resultRes = R.string.sdk_invalid_phone;
                break;
            case 100000003:
                resultRes = R.string.key_ret_auth_invalid_password;
                break;
            case 100000004:
                resultRes = R.string.key_ret_auth_invalid_nickname;
                break;
            case 100000005:
                resultRes = R.string.key_ret_auth_invalid_address;
                break;
            case 100101001:
                resultRes = R.string.key_ret_auth_account_not_active;
                break;
            case 100101100:
                resultRes = R.string.key_ret_auth_conflict_username;
                break;
            case 100101101:
                resultRes = R.string.sdk_email_conflict;
                break;
            case 100101102:
                resultRes = R.string.sdk_mobile_conflict;
                break;
            case -10009:
            case 100100002:
                resultRes = R.string.key_ret_account_not_exist;
                break;
            case -3:
            case 401:
            case -10010:
            case 100100003:
                resultRes = R.string.key_ret_password_incorrect;
                break;
            case 100101002:
                resultRes = R.string.key_sdk_account_locking;
                break;
            case 100101112:
            case 100101116:
                resultRes = R.string.key_ret_auth_verify_code_incorrect;
                break;
            case 100101113:
                resultRes = R.string.sdk_auth_code_unlikeness_phone_number_error;
                break;
            case 100101119:
                resultRes = R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS;
                break;
            case 100101120:
                resultRes = R.string.sdk_auth_send_sms_frequently;
                break;
            case 100152002:
                resultRes = R.string.key_ret_auth_device_already_bind;
                break;
            case 100152003:
                resultRes = R.string.key_ret_password_incorrect;
                break;
            case 100152004:
                resultRes = R.string.sdk_device_no_exist;
                break;
            case 100152005:
                resultRes = R.string.sdk_err_device_never_online;
                break;
            case -10004:
                resultRes = R.string.key_ret_illegal_input;
                break;
            case -10011:
            case -10012:
                resultRes = R.string.general_timeout;
                break;
            case -10005:
                resultRes = R.string.key_ret_no_login;
                break;
            case -10006:
                resultRes = R.string.key_ret_no_device;
                break;
            case -10007:
                resultRes = R.string.key_ret_connect_device_fail;
                break;
            case -10008:
                resultRes = R.string.sdk_device_offline;
                break;
            case 100108000:
                resultRes = R.string.sdk_third_error;
                break;
            case 100151001:
            case 100151007:
                resultRes = R.string.key_share_accept_fail_hint;
                break;
            case 100152007:
                //已使用
                resultRes = R.string.key_share_accept_used_hint;
                break;
            case -999:
                resultRes = R.string.key_ret_connect_service_fail;
                break;
            case -1:
                resultRes = R.string.sdk_err_default_fail;
                break;
            case 0:
                if (showSuccess) {
                    resultRes = R.string.sdk_ret_success;
                }
                break;
        }
        return resultRes != null ? App.getInstance().getString(resultRes) : App.getInstance().getString(R.string.sdk_err_default_fail) + " : " + ret;
    }

    /**
     * Maps the boolean to a retry count of 4, so a retrying bind makes up to five SDK attempts in
     * total.
     */
    public void bindDevice(DeviceAddInfo deviceAddInfo, boolean retryBind, LoadListener<BindRet> listener) {
        int retry = 0;
        if (retryBind) {
            retry = 4;
        }
        bindDevice(deviceAddInfo, retry, listener);
    }

    /**
     * Binds through the SDK, first defaulting an empty name to the type, or to the uid when there
     * is no type. On success it stores the device locally and refreshes the device list, and the
     * listener hears only after that refresh: BindRet(true) on emission, or -1 on error. Only
     * codes 100152003 and 100152005, which getSdkResult maps to the password-incorrect and
     * never-online texts, are retried after QvRxJavaUtils.Wait(5, …). Example: retryNum 4 makes
     * attempts at 4, 3, 2, 1 and 0, and the code is reported at 0.
     */
    public void bindDevice(DeviceAddInfo deviceAddInfo, int retryNum, LoadListener<BindRet> listener) {
        LogUtil.i("bindDevice: " + deviceAddInfo.toString());
        if (TextUtils.isEmpty(deviceAddInfo.getName())) {
            if (!TextUtils.isEmpty(deviceAddInfo.getType())) {
                deviceAddInfo.setName(deviceAddInfo.getType());
            } else {
                deviceAddInfo.setName(deviceAddInfo.getUid());
            }
            LogUtil.i("set device name: " + deviceAddInfo.getName());
        }
        QvOpenSDK.getInstance().bindDevice(deviceAddInfo.getUid(), deviceAddInfo.getName(), deviceAddInfo.getAuthCode(), ret -> {
            if (ret.getCode() == 0) {
                DeviceManager.getDevice(deviceAddInfo.getUid());
                saveDevice(ret.getResult(), deviceAddInfo);
                // The refresh result is observed on the main thread, so the listener runs there on
                // this path. The failure path calls the listener from the SDK callback instead.
                SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AppComResult<List<Device>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AppComResult<List<Device>> listAppComResult) {
                                BindRet bindRet = new BindRet(true);
                                listener.onResult(new QvResult<>(bindRet));
                            }

                            @Override
                            public void onError(Throwable e) {
                                listener.onResult(new QvResult<>(-1));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            } else {
                if (retryNum > 0 && (ret.getCode() == 100152003 || ret.getCode() == 100152005)) {
                    QvRxJavaUtils.Wait(5, () -> bindDevice(deviceAddInfo, retryNum - 1, listener));
                } else {
                    listener.onResult(new QvResult<>(ret.getCode()));
                }
            }
        });
    }

    /**
     * A server-bound device is unbound through the SDK, and its local records in QvVariates and
     * DeviceManager are dropped only when the SDK returns 0; the listener receives the SDK code. A
     * device that was never bound to the server is removed locally and reported as 0.
     */
    public void unbindDevice(Device device, SimpleLoadListener loadListener) {
        if (device.isBingToSever()) {
            QvOpenSDK.getInstance().unbindDevice(device.getCid(), result -> {
                if (result == 0) {
                    QvVariates.deleteDevice(device.getCid());
                    DeviceManager.deleteDevice(device.getCid());
                }
                loadListener.onResult(result);
            });
        } else {
            QvVariates.deleteDevice(device.getCid());
            DeviceManager.deleteDevice(device.getCid());
            loadListener.onResult(0);
        }
    }

    private Device saveDevice(QvDevice qvDevice, DeviceAddInfo deviceAddInfo) {
        return saveDevice(qvDevice, deviceAddInfo.getName(), deviceAddInfo.getAuthCode(), deviceAddInfo.getType());
    }

    /**
     * Creates or refreshes the local Device for a bound QvDevice and registers it with
     * DeviceManager. In no-login mode with no account id stored, the SDK user's id is adopted
     * first, so later records carry a user. An existing device has its cached ability and
     * permission info reset. An existing device with addType 4, the value bindDeviceOnLan uses, is
     * deleted and then saved as new.
     */
    public Device saveDevice(QvDevice qvDevice, String deviceName, String authCode, String type) {
        if (AppVariate.isNoLoginMode() && TextUtils.isEmpty(AppInfo.getInstance().getAccountId())
                && QvVariates.getUser() != null) {
            AppInfo.getInstance().setAccountId(QvVariates.getUser().getId());
            AppInfo.getInstance().update();
        }
        Device saveDevice = DeviceManager.getDevice(qvDevice.getUmid());
        boolean isNewDevice = false;
        if (saveDevice == null) {
            isNewDevice = true;
            saveDevice = new Device();
        } else {
            saveDevice.resetAbilityInfo();
            saveDevice.resetDevicePermissionInfo();
            if (saveDevice.getAddType() == 4) {
                saveDevice.delete();
                isNewDevice = true;
            }
        }

        saveDevice.setCid(qvDevice.getUmid());
        saveDevice.setDeviceName(deviceName);
        saveDevice.setAuthCode(authCode);
        saveDevice.setType(type);
        // Permission starts at "init" and addType follows the current auth mode, so a former
        // LAN-only record becomes a server-bound one here.
        saveDevice.setPermission("init");
        saveDevice.setAddType(AppVariate.getAuthMode());
        saveDevice.setBingToSever(true);
        saveDevice.setTransparentBaseData(qvDevice.getTransparentBasedata());
        saveDevice.setIsDefaultOutAuthCode(qvDevice.getIsDefaultOutAuthcode());
        saveDevice.setDefaultOutAuthCode(qvDevice.getDefaultOutAuthcode());
        // A device model of 0 leaves any model already stored on the record unchanged.
        if (qvDevice.getDeviceModel() != 0) {
            saveDevice.setDeviceModel(qvDevice.getDeviceModel());
        }

        // save inserts and update rewrites; choosing by isNewDevice keeps a re-created LAN record
        // from being updated after its row was deleted.
        if (isNewDevice) {
            saveDevice.save();
        } else {
            saveDevice.update();
        }
        DeviceManager.addDevice(saveDevice);
        return saveDevice;
    }

    /**
     * Clears the LAN device cache and sets the LAN search time to 5, waits one second on the io
     * scheduler so a fresh search can begin, then polls with five retries. It emits a single
     * DEVICE_STATUS_* value and completes.
     */
    public Observable<Integer> getDeviceStatus(String uuid, String authCode){
        QvOnlineDeviceHelper.getInstance().clearLocalDevice();
        QvOnlineDeviceHelper.getInstance().setLanSearchTime(5);
        return Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(o -> Observable.create((ObservableEmitter<Integer> emitter) -> DeviceHelper.getInstance().getDeviceStatus(uuid, 5, status -> {
                    emitter.onNext(status);
                    emitter.onComplete();
                })));
    }

    /**
     * Polls the cached status until it settles. Statuses 3 and 4 report ONLINE_P2P immediately.
     * Statuses -1 and 1 retry and end as UNKNOWN_P2P; every other status retries and ends as
     * OFFLINE. With retry 5 there are up to six checks spaced by RxJavaUtils.Wait(1, …), and each
     * check can also block for up to a second inside getDirectDeviceStatus.
     */
    public void getDeviceStatus(String uid, int retry, SimpleLoadListener listener){
        QvDeviceOnlineStatus onlineStatus = getDirectDeviceStatus(uid);
        switch (onlineStatus.getStatus()){
            case -1:
            case 1:
                if(retry > 0){
                    RxJavaUtils.Wait(1, () -> getDeviceStatus(uid, retry-1, listener));
                }else{
                    listener.onResult(DEVICE_STATUS_UNKNOWN_P2P);
                }
                break;
            case 3:
            case 4:
                listener.onResult(DEVICE_STATUS_ONLINE_P2P);
                break;
            default:
                if(retry > 0){
                    RxJavaUtils.Wait(1, () -> getDeviceStatus(uid, retry-1, listener));
                }else{
                    listener.onResult(DEVICE_STATUS_OFFLINE);
                }
                break;
        }
    }

    public QvDeviceOnlineStatus getDirectDeviceStatus(String uid) {
        return getDirectDeviceStatus(uid, true);
    }

    /**
     * Copies cached statuses onto devices that have one. Devices without a cached status are
     * batched into one QvCore query, and the batch is skipped when it is empty.
     */
    public void getDirectDeviceStatus(List<Device> deviceList){
        List<String> uuidList = new ArrayList<>();
        for (Device device : deviceList) {
            QvDeviceOnlineStatus status = QvOnlineDeviceHelper.getInstance().getOnlineStatus(device.getCid());
            if (status == null) {
                uuidList.add(device.getCid());
            } else {
                device.setStatus(status);
            }
        }
        if(uuidList.size() < 1){
            return;
        }
        QvCore.getInstance().addQueryList(uuidList);
    }

    /**
     * Reads the cached status. On a miss it queues a query, sleeps 500 ms and checks once more
     * with retry off. A second miss sleeps again and returns a placeholder status -1, so the
     * calling thread can block for about one second. An interrupt during the sleep is logged and
     * also ends in the placeholder.
     */
    private QvDeviceOnlineStatus getDirectDeviceStatus(String uid, boolean retry) {
        QvDeviceOnlineStatus onlineStatus = QvOnlineDeviceHelper.getInstance().getOnlineStatus(uid);
        if (onlineStatus != null) {
            LogUtil.i("getDirectDeviceStatus: " + uid + " = " + onlineStatus.getStatus());
        } else {
            LogUtil.i("getDirectDeviceStatus: no find uid");
            DeviceHelper.getInstance().addQuery(uid);
            try {
                Thread.sleep(500L);
                if (retry) {
                    return getDirectDeviceStatus(uid, false);
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        if (onlineStatus == null) {
            onlineStatus = new QvDeviceOnlineStatus(uid, -1);
        }
        return onlineStatus;
    }

    /**
     * Starts an SDK connectivity check on port 443 with the auth code, at most one per uid at a
     * time. The uid is cleared from lanConnectCheckSet before the listener runs, so the listener
     * may start a new check.
     */
    public void checkLanConnectAble(String uid, String authCode, SimpleLoadListener listener) {
        LogUtil.i("checkLanConnectAble: " + uid + " " + authCode);
        if (lanConnectCheckSet == null) {
            lanConnectCheckSet = new HashSet<>();
        }
        if (lanConnectCheckSet.contains(uid)) {
            LogUtil.i("query...");
            return;
        }
        lanConnectCheckSet.add(uid);

        QvDeviceSDK.getInstance().checkDeviceConnectable(uid, 443, authCode, ret -> {
            LogUtil.i("ret = " + ret);
            lanConnectCheckSet.remove(uid);
            listener.onResult(ret);
        });
    }

    /**
     * Goes through getDirectDeviceStatus, so it can block the caller for up to about a second.
     */
    public boolean checkLanOnline(String uuid) {
        QvDeviceOnlineStatus qvDeviceOnlineStatus = DeviceHelper.getInstance().getDirectDeviceStatus(uuid);
        return checkLanOnline(qvDeviceOnlineStatus);
    }

    public boolean checkLanOnline(QvDeviceOnlineStatus status) {
        if (status == null) {
            return false;
        }
        if (status.getDirectMode() <= 0){
            return false;
        }
        if (TextUtils.isEmpty(status.getLocalIp()) || status.getLocalIp().equals("0.0.0.0")) {
            return false;
        }

        if (status.getStatus() != DEVICE_STATUS_ONLINE_P2P && status.getStatus() != DEVICE_STATUS_ONLINE_LAN && status.getStatus() != DEVICE_STATE_LAN_ONLINE_UNBIND) {
            return false;
        }
        return true;
    }

    /**
     * Stores a LAN-only device (addType 4) under the current account. Its name is taken from the
     * type, else the config alias, else the uid. It then starts a background server bind with 18
     * attempts and fetches full device info, whose result is only logged.
     */
    public void bindDeviceOnLan(DeviceAddInfo deviceAddInfo) {
        Device device = new Device();
        device.setAddType(4);
        device.setAuthCode(deviceAddInfo.getAuthCode());
        device.setUserId(AppInfo.getInstance().getAccountId());
        device.setCid(deviceAddInfo.getUid());
        device.setDeviceType(deviceAddInfo.getType());
        if (!TextUtils.isEmpty(deviceAddInfo.getType())) {
            device.setDeviceName(deviceAddInfo.getType());
        } else if (!TextUtils.isEmpty(deviceAddInfo.getDeviceConfigInfo().getAlias())) {
            device.setDeviceName(deviceAddInfo.getDeviceConfigInfo().getAlias());
        } else {
            device.setDeviceName(deviceAddInfo.getUid());
        }
        device.save();
        DeviceManager.addDevice(device);
        bindDeviceBackground(device, 18);
        getDeviceAllInfo(device, (SimpleLoadListener) ret -> {
            LogUtil.i("get all info ret = " + ret);
        });
    }

    //局域网设备，自动将权限局域网设备改变
    public void bindDeviceBackground(Device device, int retry){
        // Pushes the device's LAN IP to the SDK before the duplicate check, so even a repeated
        // call refreshes the local address. Only the first call per device key starts a retry
        // loop.
        LogUtil.i("bindDeviceBackground: " + device.getCid() + " " + retry);
        QvDeviceOnlineStatus qvDeviceOnlineStatus = getDirectDeviceStatus(device.getCid());
        setLanConnectDevice(device, qvDeviceOnlineStatus);
        if(backgroundBindSet == null){
            backgroundBindSet = new HashSet<>();
        }
        if(backgroundBindSet.contains(device.getKey())){
            return;
        }
        backgroundBindSet.add(device.getKey());
        bindDeviceBackground(device.getCid(), device, retry);
    }

    /**
     * Registers the device's local IP and auth code with the SDK; a null status does nothing
     * beyond an error log.
     */
    public void setLanConnectDevice(Device device, QvDeviceOnlineStatus qvDeviceOnlineStatus) {
        if(qvDeviceOnlineStatus == null){
            LogUtil.e("status is null!");
            return;
        }
        LogUtil.i("setLanConnectDevice: " + device.getCid() + " " + qvDeviceOnlineStatus.getLocalIp() + " : " + device.getAuthCode());
        QvOpenSDK.getInstance().setLocalDevice(device.getCid(), qvDeviceOnlineStatus.getLocalIp(), device.getAuthCode());
    }

    /**
     * One step of the background bind loop. It stops when the key has been cancelled, and at zero
     * retries it removes the key. Each step binds without SDK-level retries. On failure it waits,
     * re-reads the device from DeviceManager in case the record was replaced, and recurses with
     * one fewer retry. Example: 18 retries allows up to 18 bind attempts.
     */
    private void bindDeviceBackground(String key, Device device, int retry) {
        if (!backgroundBindSet.contains(key)) {
            LogUtil.i("cancel");
            return;
        }
        if(retry <= 0){
            LogUtil.i("time out");
            backgroundBindSet.remove(key);
            return;
        }

        DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
        deviceAddInfo.setUid(device.getCid());
        deviceAddInfo.setAuthCode(device.getAuthCode());
        deviceAddInfo.setType(device.getType());
        deviceAddInfo.setName(device.getDeviceName());
        bindDevice(deviceAddInfo, false, result -> {
            if (result.retSuccess()) {
                // A delete was requested while the bind was in flight, so the new server binding
                // is undone right away, and both sets drop the key.
                if(backgroundBindDeleteSet != null && backgroundBindDeleteSet.contains(key)){
                    LogUtil.i("device unbind");
                    backgroundBindSet.remove(key);
                    backgroundBindDeleteSet.remove(key);
                    Device findDevice = DeviceManager.getDevice(device.getCid());
                    if(findDevice == null){
                        findDevice = device;
                    }
                    unbindDevice(findDevice, (SimpleLoadListener) result1 -> LogUtil.i("delete ret = " + result1));
                    return;
                }
                backgroundBindSet.remove(key);
                LogUtil.i("background bind success");
            } else {
                QvRxJavaUtils.Wait(5, () -> {
                    Device findDevice = DeviceManager.getDevice(device.getCid());
                    if(findDevice == null){
                        findDevice = device;
                    }
                    bindDeviceBackground(key, findDevice, retry-1);
                });
            }
        });
    }

    /**
     * Stops the loop at its next step; a bind request already sent to the SDK still completes.
     */
    public void cancelBindDeviceBackground(Device device) {
        backgroundBindSet.remove(device.getKey());
    }

    /**
     * The mark takes effect only when a running background bind succeeds; it does not stop the
     * retries.
     */
    public void deleteBindDeviceBackground(Device device) {
        if(backgroundBindDeleteSet == null){
            backgroundBindDeleteSet = new HashSet<>();
        }
        backgroundBindDeleteSet.add(device.getKey());
    }

    /**
     * The SDK returns a bind count for the uid, and any count above zero means bound; the result
     * arrives on the main thread.
     */
    public Observable<Boolean> queryDeviceBindState(DeviceAddInfo deviceAddInfo) {
        return SdkDeviceCoreHelper.getInstance().queryDevBindState(deviceAddInfo.getUid(), deviceAddInfo.isHsDevice())
                .subscribeOn(Schedulers.io())
                .flatMap(count -> Observable.just(count > 0))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Zips bind state with online status, so it emits once both have emitted. Example: bound with
     * UNKNOWN_P2P gives DEVICE_STATE_UNKNOWN_BIND, and unbound with ONLINE_LAN gives
     * DEVICE_STATE_LAN_ONLINE_UNBIND.
     */
    public Observable<Integer> queryDeviceState(DeviceAddInfo deviceAddInfo) {
        return Observable.zip(queryDeviceBindState(deviceAddInfo), DeviceHelper.getInstance().getDeviceStatus(deviceAddInfo.getUid(), deviceAddInfo.getAuthCode()), (bind, status) -> {
            int res;
            if (bind) {
                switch (status) {
                    case DEVICE_STATUS_ONLINE_LAN:
                    case DEVICE_STATUS_ONLINE_P2P:
                        res = DEVICE_STATE_ONLINE_BIND;
                        break;
                    case DEVICE_STATUS_UNKNOWN_P2P:
                        res = DEVICE_STATE_UNKNOWN_BIND;
                        break;
                    default:
                        res = DEVICE_STATE_OFFLINE_BIND;
                        break;
                }
            } else {
                switch (status) {
                    case DEVICE_STATUS_ONLINE_LAN:
                        res = DEVICE_STATE_LAN_ONLINE_UNBIND;
                        break;
                    case DEVICE_STATUS_ONLINE_P2P:
                        res = DEVICE_STATE_ONLINE_UNBIND;
                        break;
                    case DEVICE_STATUS_UNKNOWN_P2P:
                        res = DEVICE_STATE_UNKNOWN_UNBIND;
                        break;
                    default:
                        res = DEVICE_STATE_OFFLINE_UNBIND;
                        break;
                }
            }
            return res;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Compares only the last four characters of the two ids; both must be longer than four.
     * Example: "ABC12345" and "XY2345" both end in "2345", so the result is true.
     */
    public boolean isMyDevice(String uid, String realId) {
        if (realId == null || realId.length() <= 4 || uid.length() <= 4) {
            return false;
        }
        realId = realId.substring(realId.length() - 4, realId.length());
        uid = uid.substring(uid.length() - 4, uid.length());
        LogUtil.i("current = " + realId + "  target: " + uid);
        return realId.equals(uid);
    }

    /**
     * dealQrCodeInfo calls at most one of these per scan.
     */
    public interface QrCodeInfoCallBack {
        void findDeviceShareInfo(DeviceShareInfo deviceShareInfo);

        void findDeviceBindInfo(DeviceAddInfo deviceBindInfo);

        void onFail(int resultCode);
    }

    public interface OnAuthBindCallBack {
        void onDeviceBind();
    }

    /**
     * Takes the hosting activity from the presenter's view.
     */
    public void checkBindState(BasePresenter<?, ?> presenter, Device device, OnAuthBindCallBack onAuthBindCallBack) {
        checkBindState((BaseActivity) presenter.getV().getActivity(), device, onAuthBindCallBack);
    }

    /**
     * Calls back at once for a bound device. A shared device returns silently with no callback.
     * Otherwise it asks for the device password and binds with it, calling back only on success
     * and showing the result code on failure.
     */
    public void checkBindState(BaseActivity activity, Device device, OnAuthBindCallBack onAuthBindCallBack) {
        if (device.isBindDevice()) {
            onAuthBindCallBack.onDeviceBind();
            return;
        }
        if (device.isShareDevice()) {
            LogUtil.i("is share device");
            return;
        }
        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(activity);
        // ask for the device password and bind the device with it
        MyDialog2 dialog = new MyDialog2(activityWeakReference.get());
        dialog.setTitle(R.string.key_enter_password);
        // Input is capped at 16 characters, and the "[<>]" pattern is passed to the dialog's input
        // limiter.
        dialog.setEtInputLimit(16, "[<>]");
        dialog.setShowOrHideEdit(true);
        dialog.setEditHintText(R.string.key_password_length_hint);
        dialog.setPositiveClickListener(R.string.general_confirm, () -> {
            String cuvPwd = dialog.getEditText();
            // An empty password ignores the click and keeps the dialog open.
            if (TextUtils.isEmpty(cuvPwd)) {
                return;
            }
            DeviceAddInfo deviceAddInfo = new DeviceAddInfo(device.getCid(), cuvPwd, device.getDeviceName());
            // A weak reference is held, so a closed activity turns the click and the bind result
            // into no-ops.
            if (activityWeakReference.get() == null) {
                return;
            }
            dialog.dismiss();
            activityWeakReference.get().showLoading();
            bindDevice(deviceAddInfo, false, result -> {
                if (activityWeakReference.get() == null) {
                    return;
                }
                activityWeakReference.get().hideLoading();
                if (result.retSuccess()) {
                    onAuthBindCallBack.onDeviceBind();
                } else {
                    activityWeakReference.get().showResult(result.getCode());
                }
            });
        });
        dialog.show();
    }

    public void addQuery(String uid){
        QvCore.getInstance().addQuery(uid);
    }

    public void removeQuery(String uid) {
        QvCore.getInstance().removeQuery(uid);
    }

    /**
     * Parses the exception message as a numeric SDK code. For example, "-10008" gives the
     * device-offline text. A null exception, a null message or a non-numeric message returns null
     * rather than a default string.
     */
    public String getSdkResult(Throwable e) {
        String res = null;
        if (e != null && e.getMessage() != null) {
            int ret = 0;
            Integer value = null;
            try {
                value = Integer.parseInt(e.getMessage());
            } catch (Exception ignore) {

            }
            if (value != null) {
                ret = value;
                res = getSdkResult(ret);
            }
        }
        return res;
    }

    /**
     * Adapts the full-info result to a bare code for callers that need only success or failure.
     */
    public void getDeviceAllInfo(Device device, SimpleLoadListener listener) {
        getDeviceAllInfo(device, (LoadListener<QvDeviceAllInfo>) result -> listener.onResult(result.getCode()));
    }

    /**
     * Fetches full device info and copies it onto the Device: switch states equal to 1 become
     * true, and the model is applied only when non-empty. The record is then persisted. Battery
     * devices also run getBatterInfo, and the listener gets its nonzero code, or the original
     * full-info result when the battery query returns 0. A failed fetch passes only the code, and
     * the device is left untouched. A null listener is allowed.
     */
    public void getDeviceAllInfo(Device device, LoadListener<QvDeviceAllInfo> listener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(device.getCid(), ret -> {
            if (ret.getCode() != 0) {
                if (listener != null) {
                    listener.onResult(new QvResult<>(ret.getCode()));
                }
            } else {
                QvDeviceAllInfo qvDeviceAllInfo = ret.getResult();
                device.setScreenFlip(qvDeviceAllInfo.getScreenFilpState() == 1);
                device.setVideoSwitch(qvDeviceAllInfo.getVideoSwitchState() == 1);
                device.setMotionDetection(qvDeviceAllInfo.isMotionDetectionEnabled());
                device.setMotionDetectionSensitivity(qvDeviceAllInfo.getMotionDetectionSensitivity());
                device.setMotionDetectionRange(qvDeviceAllInfo.getMotionDetectionRange());
                device.setMoveDetection(qvDeviceAllInfo.isMoveDetection());
                device.setCryDetection(qvDeviceAllInfo.isCryingDetection());
                device.setCrySensitivity(qvDeviceAllInfo.getCryDetectionSensitivity());
                device.setHumanDetection(qvDeviceAllInfo.isHumanDetection());
                device.setHumanTrace(qvDeviceAllInfo.isHumanTraceInfo());
                device.setLedLightEnable(qvDeviceAllInfo.isLedStatus());
                device.setMac(qvDeviceAllInfo.getMac());
                device.setCurrentVersion(qvDeviceAllInfo.getVersion());
                device.setCurrentVersionReleaseTime(qvDeviceAllInfo.getReleaseDate());
                if (!TextUtils.isEmpty(qvDeviceAllInfo.getModel())){
                    device.setDeviceType(qvDeviceAllInfo.getModel());
                }
                device.setTimeZone(qvDeviceAllInfo.getTimeZone());
                // A non-numeric upgrade status is logged and skipped, so the remaining fields are
                // still copied and saved.
                try{
                    device.setUpgradeStatus(Integer.valueOf(qvDeviceAllInfo.getUpgradeStatus()));
                }catch (Exception e){
                    LogUtil.e(e.toString());
                }
                device.setLatestVersion(qvDeviceAllInfo.getLatestVersion());
                // New ability data replaces the transparent base data, and the ability cache is
                // reset so it is rebuilt from that data.
                if(!TextUtils.isEmpty(qvDeviceAllInfo.getDevAbility())){
                    device.setTransparentBaseData(qvDeviceAllInfo.getDevAbility());
                    device.resetAbilityInfo();
                }
                int videoProgram = qvDeviceAllInfo.getVideoProgram();
                device.setVideoProgram(videoProgram);
                if(videoProgram == 2){
                    device.setVideoProgramInfo(qvDeviceAllInfo.getVideoProgramInfos());
                }
                // Only the exact text "on" enables summer time.
                device.setSummerTime("on".equals(qvDeviceAllInfo.getSummerTime()));
                if (qvDeviceAllInfo.isFormatting()) {
                    device.setSdCardState(App.getInstance().getString(R.string.key_device_manager_format_sd_formatting));
                } else {
                    device.setSdCardState(getSdState(qvDeviceAllInfo.getTfCardInfoList(), device));
                }
                device.setNetworkConfigInfo(qvDeviceAllInfo.getNetworkConfigInfo());
                device.setSsid(qvDeviceAllInfo.getSsid());
                device.setRssi(qvDeviceAllInfo.getRssi());
                device.setInfraredLightMode(qvDeviceAllInfo.getInfraredLightMode());

                device.update();
                if (device.isBatterDevice()) {
                    getBatterInfo(device, result -> {
                        if (listener != null) {
                            if (result != 0) {
                                listener.onResult(new QvResult<>(result));
                            } else {
                                listener.onResult(ret);
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onResult(ret);
                }
            }
        });
    }

    /**
     * Queries hardware info and writes the battery record only when it is not yet available or the
     * charge status, charge source or power has changed. Voltmeter temperature is stored with it
     * but not compared. A record that was not yet available is inserted and the device's cached
     * battery info is reset; otherwise it is updated. Each write posts MessageDeviceBatterChange.
     * On SDK failure the listener gets that code, otherwise 0.
     */
    public void getBatterInfo(Device device, SimpleLoadListener listener) {
        LogUtil.i("getBatterInfo: " + device.getCid());
        QvDeviceSDK.getInstance().getHardwareInfo(device.getCid(), ret -> {
            if (batterQuerySet != null) {
                batterQuerySet.remove(device.getCid());
            }
            if (!ret.retSuccess()) {
                listener.onResult(ret.getCode());
                return;
            }
            DeviceBatterInfo deviceBatterInfo = device.getBatterInfo();
            QvDeviceHardwareInfo qvDeviceHardwareInfo = ret.getResult();
            if (!deviceBatterInfo.isAvailable() || deviceBatterInfo.getChargeStatus() != qvDeviceHardwareInfo.getChargeStatus() || deviceBatterInfo.getChargeSource() != qvDeviceHardwareInfo.getChargeSource() || deviceBatterInfo.getPower() != qvDeviceHardwareInfo.getBatQuality()) {
                deviceBatterInfo.setPower(qvDeviceHardwareInfo.getBatQuality());
                deviceBatterInfo.setChargeSource(qvDeviceHardwareInfo.getChargeSource());
                deviceBatterInfo.setChargeStatus(qvDeviceHardwareInfo.getChargeStatus());
                deviceBatterInfo.setVoltmeterTemp(qvDeviceHardwareInfo.getVoltmeterTemp());
                if (!deviceBatterInfo.isAvailable()) {
                    deviceBatterInfo.save();
                    device.resetBatterInfo();
                } else {
                    deviceBatterInfo.update();
                }
                EventBus.getDefault().post(new MessageDeviceBatterChange(device.getCid()));
            }
            listener.onResult(0);
        });
    }

    /**
     * Uses the device's own online and shared flags.
     */
    public int getCategoryImageRes(Device device) {
        return getCategoryImageRes(device, device.isShowOnline(), device.isShareDevice());
    }

    /**
     * Picks the list icon. A null device gets the online DVR icon, and HS cloud devices use their
     * own set. Known categories map to the IoT, DVR or IPC icons. A null or unknown category falls
     * back to the model: any model other than 3 gets the IoT icon, and model 3 gets DVR when it
     * has more than one channel and IPC otherwise.
     */
    public int getCategoryImageRes(Device device, boolean online, boolean isShare) {
        if (device == null) {
            return R.drawable.devicelist_icon_devicdvr_on;
        }
        if (device.isHsCloudDevice()) {
            if (isShare) {
                return online ? R.drawable.devicelist_icon_hs_share_on : R.drawable.devicelist_icon_hs_share;
            } else {
                return online ? R.drawable.devicelist_icon_hs_on : R.drawable.devicelist_icon_hs;
            }
        } else {
            Integer deviceCategory = device.getDeviceCategory();
            if (deviceCategory != null) {
                switch (device.getDeviceCategory()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 12:
                    case 13:
                        if (isShare) {
                            return !online ? R.drawable.devicelist_icon_device_iot_share_off : R.drawable.devicelist_icon_device_iot_share_on;
                        } else {
                            return !online ? R.drawable.devicelist_icon_device_iot_off : R.drawable.devicelist_icon_device_iot_on;
                        }
                    case 5: // UVR
                    case 11: // NVR
                        if (isShare) {
                            return !online ? R.drawable.devicelist_icon_devicdvr_share : R.drawable.devicelist_icon_devicdvr_share_on;
                        } else {
                            return !online ? R.drawable.devicelist_icon_devicdvr : R.drawable.devicelist_icon_devicdvr_on;
                        }
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        if (isShare) {
                            return !online ? R.drawable.devicelist_icon_device_ipc_share_off : R.drawable.devicelist_icon_device_ipc_share_on;
                        } else {
                            return !online ? R.drawable.devicelist_icon_device_ipc_off : R.drawable.devicelist_icon_device_ipc_on;
                        }
                    default:
                        break;
                }
            } else {
                LogUtil.i("device category is null");
            }

            if (device.getDeviceModel() != 3) {
                if (isShare) {
                    return !online ? R.drawable.devicelist_icon_device_iot_share_off : R.drawable.devicelist_icon_device_iot_share_on;
                } else {
                    return !online ? R.drawable.devicelist_icon_device_iot_off : R.drawable.devicelist_icon_device_iot_on;
                }
            }
            if (device.getChannelNum() > 1) { // Normal multi-channel device
                if (isShare) {
                    return !online ? R.drawable.devicelist_icon_devicdvr_share : R.drawable.devicelist_icon_devicdvr_share_on;
                } else {
                    return !online ? R.drawable.devicelist_icon_devicdvr : R.drawable.devicelist_icon_devicdvr_on;
                }
            } else {
                if (isShare) {
                    return !online ? R.drawable.devicelist_icon_device_ipc_share_off : R.drawable.devicelist_icon_device_ipc_share_on;
                } else {
                    return !online ? R.drawable.devicelist_icon_device_ipc_off : R.drawable.devicelist_icon_device_ipc_on;
                }
            }
        }
    }

    /**
     * Bound devices use the normal text colour; others, including shared devices, use the light
     * colour.
     */
    public int getDeviceNameColor(Device device) {
        if (device == null) {
            return (App.getInstance().getResources().getColor(R.color.public_text));
        }
        return App.getInstance().getResources().getColor(device.isBindDevice() ? R.color.public_text : R.color.public_text_light);
    }

    /**
     * A channel takes its parent device's colour.
     */
    public int getChannelNameColor(Channel channel) {
        if (channel == null) {
            return (App.getInstance().getResources().getColor(R.color.public_text));
        }
        return getDeviceNameColor(channel.getDevice());
    }

    /**
     * Sets the flag only on the in-memory device from DeviceManager without persisting it;
     * timeSync clears the flag and persists it after a successful sync. An unknown key is ignored.
     */
    public void initTimeSync(String devKey) {
        LogUtil.i("init time sync: " + devKey);
        Device device = DeviceManager.getDevice(devKey);
        if (device == null) {
            return;
        }
        device.setNeedTimeSync(true);
    }

    public void timeSync(Device device) {
        timeSync(device, null);
    }

    /**
     * A null device reports -10004, which getSdkResult maps to the illegal-input text. Local-mode
     * and LAN-added (addType 4) devices sync with transmit false; other devices sync with it true.
     */
    public void timeSync(Device device, SimpleLoadListener listener) {
        if (device == null) {
            if (listener != null) {
                listener.onResult(-10004);
            }
            return;
        }
        LogUtil.i("timeSync: " + device.getCid());
        boolean trasmit = device.isLocalMode() || device.getAddType() == 4 ? false : true;
        QvDeviceSDK.getInstance().timeSync(device.getCid(), trasmit, result -> {
            if (result == 0) {
                // The record is written only when the flag was actually set, which avoids an
                // update on every sync.
                if(device.isNeedTimeSync()){
                    device.setNeedTimeSync(false);
                    device.update();
                }
            }
            if(listener != null){
                listener.onResult(result);
            }
        });
    }

    /**
     * Uses the absolute signal value, so -55 and 55 both fall in the 51–60 band and show wifi_3.
     * Values up to 50 show the full icon, and values above 70 show the weakest.
     */
    public void showDeviceSign(int signMount, ImageView view) {
        signMount = Math.abs(signMount);
        if (signMount <= 50) {
            view.setImageResource(R.drawable.wifi_4);
        } else if (signMount <= 60) {
            view.setImageResource(R.drawable.wifi_3);
        } else if (signMount <= 70) {
            view.setImageResource(R.drawable.wifi_2);
        } else {
            view.setImageResource(R.drawable.wifi_1);
        }
    }

    /**
     * Requests a no-login share link and opens ShareMoreActivity with the uid and the returned
     * URL. Loading is hidden and the result is handled only if the activity is still referenced; a
     * failure shows its code.
     */
    private void noLoginDirectShare(WeakReference<BaseActivity> activityWeakReference, String cid) {
        activityWeakReference.get().showLoading();
        QvShareSDK.getInstance().noLoginShareGetLink(result -> {
            if (activityWeakReference.get() == null) {
                return;
            }
            activityWeakReference.get().hideLoading();
            if (result.retSuccess()) {
                Intent intent = new Intent(activityWeakReference.get(), ShareMoreActivity.class);
                intent.putExtra("intent_device_uid", cid);
                intent.putExtra("intent_url", result.getResult());
                activityWeakReference.get().startActivity(intent);
            } else {
                activityWeakReference.get().showResult(result.getCode());
            }
        });
    }

    /**
     * Describes only the first card in the list. A null or empty list, or a card reported as not
     * present, gives the no-SD text. A present card stores its id on the device. Status 4 shows
     * used and total space, status 1 shows not formatted, and any other status shows the
     * card-error text.
     */
    private String getSdState(List<QvDeviceAllInfo.Info> tfCardInfoList, Device device) {
        if (tfCardInfoList == null) {
            return App.getInstance().getString(R.string.key_no_sd_card);
        }
        if (tfCardInfoList.size() > 0) {
            QvDeviceAllInfo.Info tfCardInfo = tfCardInfoList.get(0);
            if (!tfCardInfo.isExist()) {
                return App.getInstance().getString(R.string.key_no_sd_card);
            } else {
                device.setTfCardId(tfCardInfo.getId());
                switch (tfCardInfo.getStatus()) {
                    case 4:
                        // Sizes are divided by 1024 and labelled GB. Example: total 30720 and free
                        // 10240 give "20.00GB/30.00GB".
                        double total = (double) tfCardInfo.getTotal() / 1024;
                        double has_used = (double) (tfCardInfo.getTotal() - tfCardInfo.getFree()) / 1024;
                        return format(has_used) + "GB/" + format(total) + "GB";
                    case 1:
                        return App.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
                    default:
                        return App.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
                }
            }
        }
        return App.getInstance().getString(R.string.key_no_sd_card);
    }

    /**
     * Converts through Double.toString to round the decimal as printed rather than the binary
     * value, to two places with HALF_UP; 1.005 becomes "1.01".
     */
    private String format(double number) {
        return new BigDecimal(Double.toString(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Returns the single character at index, or "" when the string is null or too short; callers
     * rely on "" falling into their default branches.
     */
    private static String findTargetString(String str, int index) {
        if (str != null && index < str.length()) {
            return str.substring(index, index + 1);
        }
        return "";
    }

    /**
     * Deletes through SdkDeviceCoreHelper with the device wrapped in a DeviceCard, and delivers
     * the result on the main thread.
     */
    public static Observable<AppComResult> deleteDevice(Device device) {
        return SdkDeviceCoreHelper.getInstance().deleteDevice(new DeviceCard(device))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same two status values that getDeviceStatus reports as ONLINE_P2P.
     */
    public boolean checkP2POnline(int status) {
        return status == 3 || status == 4;
    }

    /**
     * Result of a successful bind; bindDevice in this class creates it only with needConfig true.
     */
    public static class BindRet {
        private boolean needConfig;

        public BindRet(boolean needConfig) {
            this.needConfig = needConfig;
        }

        public boolean isNeedConfig() {
            return needConfig;
        }
    }
}
