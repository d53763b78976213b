/*
 * Static helpers for device management: one asks the SDK for a device's upgrade status and stores
 * it on the Device, and the other wraps each channel in a ChannelCard, keeping the input order.
 */
package com.taltalia.eye.device.manage.common;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerHelper {
    /**
     * 取得升级状态
     */
    public static void getUpgradeStatus(Device device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        QvDeviceSDK.getInstance().getUpgradeStatus(device.getCid(), result -> {
            // The device is updated only on success, and version and time only when non-empty, so
            // a blank field never overwrites a stored value.
            if (result.retSuccess()) {
                device.setUpgradeStatus(result.getResult().getStatus());
                if (!TextUtils.isEmpty(result.getResult().getVersion())) {
                    device.setLatestVersion(result.getResult().getVersion());
                }
                if (!TextUtils.isEmpty(result.getResult().getTime())) {
                    device.setLatestVersionReleaseTime(result.getResult().getTime());
                }
            }
            // The listener gets the raw result even on failure, so it must check retSuccess
            // itself.
            listener.onResult(result);
        });
    }

    public static List<ChannelCard> convertToChanelCardList(List<Channel> channelList) {
        List<ChannelCard> cardList = new ArrayList<>();
        for (Channel channel : channelList) {
            cardList.add(new ChannelCard(channel));
        }
        return cardList;
    }
}
