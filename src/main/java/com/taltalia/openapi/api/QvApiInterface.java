/*
 * Declares the account, login and device-binding operations as one contract. Nearly every method
 * returns void, so its outcome reaches the caller only through the SimpleLoadListener or the typed
 * LoadListener passed last. Only isLoginSuccess and getDeviceOnlineStatusDirect hand back a value
 * directly. Device calls name their target either by a lid string or by a whole QvDevice.
 */
package com.taltalia.openapi.api;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

public interface QvApiInterface {

    void setDeviceInfoChangeListener(QvOpenSDK.OnDeviceInfoChangeListener l);

    void accountRegisterSend(String account, String language, SimpleLoadListener l);

    void accountRegisterByPhoneNum(String phone, String password, String code, SimpleLoadListener l);

    /**
     * Only this register variant takes an int id and a nickName; the second parameter keeps the
     * name phone even though the method is the email route.
     */
    void accountRegisterByEmail(int id, String phone, String password, String code, String nickName, SimpleLoadListener l);

    void loginOUt(SimpleLoadListener l);

    void userLogin(String account, String password, LoadListener<QvUser> l);

    /**
     * Takes a token and cid instead of the account and password that userLogin uses, yet reports
     * the same QvUser result type.
     */
    void authorizeTokenLogin(String token, String cid, LoadListener<QvUser> l);

    boolean isLoginSuccess();

    /**
     * The created token comes back as a plain String through the listener.
     */
    void thirdCreateToken(String openId, String password, String thirdPartId, LoadListener<String> l);

    void resetPasswordBySendCode(int type, String account, SimpleLoadListener l);

    /**
     * Takes the same type and account pair as resetPasswordBySendCode, plus the code and the new
     * password.
     */
    void resetPasswordBySendCodeVerify(int type, String account, String code, String newPassword, SimpleLoadListener l);

    void resetPasswordSendByEmail(String email, SimpleLoadListener l);

    void accountModifyPassword(String oldPass, String newPass, SimpleLoadListener l);

    void accountModifyNickName(String name, SimpleLoadListener l);

    /**
     * Binding by lid reports the resulting QvDevice, while bindHsDevice and updateHsDevice take a
     * ready QvDevice and report only success or failure.
     */
    void bindDevice(String lid, String type, String user, String password, LoadListener<QvDevice> l);

    void bindHsDevice(QvDevice device, SimpleLoadListener l);

    void updateHsDevice(QvDevice device, SimpleLoadListener l);

    /**
     * channel is a boxed Integer rather than an int, so the signature accepts null.
     */
    void deviceModifyName(String lid, String nickName, boolean isGroup, Integer channel, SimpleLoadListener l);

    void unbindDevice(QvDevice device, boolean deleteLocalDevice, SimpleLoadListener l);

    void getDeviceList(LoadListener<List<QvDevice>> l);

    /**
     * Takes a list of device id strings and answers with one list of QvDeviceAttachmentInfo.
     */
    void getSubDeviceList(List<String> deviceIdList, LoadListener<List<QvDeviceAttachmentInfo>> l);

    void getLanOnlineDevice(LoadListener<List<QvDevice>> l);

    /**
     * Same query family as getLanOnlineDevice, but it reports raw QvLanSearchInfo entries instead
     * of QvDevice objects.
     */
    void getLanOnlineDeviceInfo(LoadListener<List<QvLanSearchInfo>> l);

    void getDeviceDynamicPwd(String lid, SimpleLoadListener l);

    //强制得到设备在线状态
    void getDeviceOnlineStatus(String lid, SimpleLoadListener l);

    /**
     * Returns the status as an int on the calling thread instead of through a listener, so any
     * waiting it does blocks the caller.
     */
    int getDeviceOnlineStatusDirect(String lid);

    void getDeviceBindStatus(String lid, boolean lan, LoadListener<QvDeviceBindInfo> l);

    /**
     * Takes entries of the nested QvDeviceAttachmentInfo.SubDevice type, the same type that
     * getSubDeviceList results carry.
     */
    void setSubDeviceVisibility(String lid, List<QvDeviceAttachmentInfo.SubDevice> deviceList, SimpleLoadListener l);
}
