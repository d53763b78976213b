package com.taltalia.eye.sdk.base.api;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.sdk.base.entity.SdkComResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * 设备相关API接口
 */
public interface IDeviceCoreApi {
    /**
     * 监听网络
     */
    void setNetworkWatch();

    /**
     * 添加设备
     *
     * @param deviceCard 设备卡片信息
     */
    Observable<Boolean> addDevice(DeviceCard deviceCard);

    /**
     * 查询设备的在线状态
     *
     * @param uid device的uid
     */
    Observable<Integer> queryDevOnlineState(String uid);

    /**
     * 获取设备的能力级和通道数
     *
     * @param deviceCard 设备卡片信息
     * @return DeviceCard
     */
    Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard deviceCard);

    /**
     * 修改设备名称
     *
     * @param device  device
     * @param newName 需要修改的设备名称
     * @return 结果
     */
    Observable<SdkComResult> modifyDeviceName(Device device, String newName);

    /**
     * 批量查询设备列表的在线状态
     *
     * @param list 设备列表
     */
    Observable<SdkComResult<List<Device>>> queryDeviceListOnlineState(List<Device> list);

    /**
     * 查询设备列表
     *
     * @return 设备列表
     */
    Observable<SdkComResult<List<Device>>> queryDeviceList();

    /**
     * 查询通道类型
     *
     * @param uid     device uid
     * @param channel channel
     */
    Observable<Integer> getChannelType(String uid, int channel);

    /**
     * 查询设备绑定状态
     *
     * @param uid       设备uid
     * @param isEncrypt 是否是加密连接
     */
    Observable<Integer> queryDevBindState(String uid, boolean isEncrypt);

    /**
     * 删除设备
     *
     * @param uid           设备Id
     * @param isBindAccount 是否是绑定账号方式添加
     */
    Observable<SdkComResult> deleteDevice(String uid, boolean isBindAccount);

    /**
     * 修改一机一码端口
     *
     * @param device    device
     * @param isEncrypt 是否是加密连接
     * @param cgiPort   一机一码cgi端口
     */
    Observable<SdkComResult> modifyDeviceCgiPort(Device device, boolean isEncrypt, String cgiPort);

    /**
     * 修改DDNS模式下的端口
     *
     * @param device device
     * @param newPort 新端口
     */
    Observable<SdkComResult> modifyDevicePort(Device device, String newPort);

    /**
     * 修改IP直连模式下的ip
     *
     * @param device device
     * @param newIp  新IP
     */
    Observable<SdkComResult> modifyDeviceIp(Device device, String newIp);
}
