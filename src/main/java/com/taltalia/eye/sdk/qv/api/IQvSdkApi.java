/*
 * Declares the QV SDK operations the api package relies on: startup and logging, online and bind
 * state lookups, email account actions, and device listing, adding, deletion, renaming and address
 * or port changes. It is package-private, so only classes in this package can name it.
 */
package com.taltalia.eye.sdk.qv.api;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.base.entity.SdkComResult;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;

import io.reactivex.Observable;

import java.util.List;

interface IQvSdkApi {

    /**
     * Initialization reports through the listener, not a return value.
     */
    void initSdk(String serverAddress, int serverPort, String httpServerAddress, String albumPath, String videoPath, String thumbnailPath, String oemIds, LoadListener listener);

    void setSdkLogSwitch(boolean open);

    Observable<Integer> queryDevOnlineState(String deviceId);

    /**
     * Blocking form that returns the state directly instead of through an Observable.
     */
    int queryDevOnlineStateSync(String deviceId, boolean isHs);

    Observable<Integer> queryDevBindState(String deviceId, boolean isHs);

    void resetUserPwdByEmail(String email, LoadListener<Object, SdkErrorResp> listener);

    void userRegisterByEmail(String emailStr, String verifyCode, String pwd, LoadListener<Object, SdkErrorResp> listener);

    Observable<SdkComResult<List<Device>>> queryDevListOnlineState(List<Device> devList);

    Observable<SdkComResult> modifyDeviceName(Device device, String newDevName);

    /**
     * Emits a Boolean rather than an SdkComResult, so callers get no error detail.
     */
    Observable<Boolean> addDevice(DeviceCard deviceCard);

    Observable<SdkComResult> deleteDevice(String permission, boolean shouldClearAbility);

    Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard deviceCard);

    Observable<SdkComResult> modifyDeviceIP(Device device, String newIP);

    Observable<SdkComResult> modifyDeviceCgiPort(Device device, boolean isRemote, String listenPort);

    Observable<SdkComResult> modifyDevicePort(Device device, String listenPort);

    Observable<SdkComResult<List<Device>>> queryDeviceList();

}
