/*
 * Static helpers for the share UI: they turn a numeric share state into a label string and a color
 * resource, decide whether a device may be shared, and forward a share-audit decision to
 * QvShareSDK, reporting the result through a listener. Strings are read from the App singleton's
 * resources.
 */
package com.taltalia.eye.share.helper;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;

public class ShareHelper {

    /**
     * State 0 and state 2 both show as waiting; every other value shows as accepted.
     */
    public static String getShareStatusStr(int state) {
        return switch (state) {
            case 0, 2 -> App.getInstance().getString(R.string.share_wait_accept);
            default -> App.getInstance().getString(R.string.share_accepted);
        };
    }

    /**
     * Unlike getShareStatusStr, state 2 gets its own "ignored" label here; state 0 is waiting, and
     * any other value is accepted.
     */
    public static String getSharedStatusStr(int state) {
        return switch (state) {
            case 0 -> App.getInstance().getString(R.string.share_wait_accept);
            case 2 -> App.getInstance().getString(R.string.share_ignored);
            default -> App.getInstance().getString(R.string.share_accepted);
        };
    }

    /**
     * Sharing requires a bound device that is not itself a shared device, not in local mode and
     * not of add type 4. On top of that, a device of model 1 in no-login mode must support
     * no-login sharing.
     */
    public static boolean isCanShare(Device device) {
        return !device.isShareDevice()
                && device.isBindDevice()
                && !device.isLocalMode()
                && device.getAddType() != 4
                && // 免登录模式下，设备类型为1且不支持免登录分享时不可分享
                !((device.getDeviceModel() == 1) && (AppVariate.isNoLoginMode())
                        && !device.getDeviceAbility().isSupportNoLoginShare());
    }

    /**
     * 分享设备审核
     */
    public static void deviceAuditShare(Device device, int audit, SimpleLoadListener listener) {
        // The second argument is always an empty string. Result 0 reaches the listener as 0
        // whatever the audit value, and any non-zero SDK result is passed on unchanged.
        QvShareSDK.getInstance().deviceAuditShare(device.getCid(), "", audit, result -> {
            if (result == 0) {
                if (audit == 1) {
                    listener.onResult(0);
                } else {
                    listener.onResult(0);
                }
            } else {
                listener.onResult(result);
            }
        });
    }

    /**
     * States 0 and 2 use white and every other state uses green_select; getSharedStatusColor uses
     * the same mapping.
     */
    public static int getShareStatusColor(int state) {
        return switch (state) {
            case 0, 2 -> R.color.white;
            default -> R.color.green_select;
        };
    }

    public static int getSharedStatusColor(int state) {
        return switch (state) {
            case 0, 2 -> R.color.white;
            default -> R.color.green_select;
        };
    }

}
