/*
 * Detects a device share code that another app or user has copied to the clipboard and routes it
 * to the accept screen. checkShareInfo reads the first clip item, parses and filters it, clears
 * the clipboard, runs validity checks, and then calls dealWithDeviceShareInfo, which launches
 * ShareAcceptActivity with the parsed DeviceShareInfo. The single instance keeps the
 * ClipboardManager obtained in init, so init must run before the clipboard methods do anything.
 */
package com.taltalia.eye.share.manager;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.view.ShareAcceptActivity;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvToastUtil;

public class DeviceShareManager {

    /**
     * Set only by init; it stays null until then, and every clipboard method returns early while
     * it is null.
     */
    private ClipboardManager clipboardManager;

    private DeviceShareManager() {

    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * the JVM's class initialisation makes creation happen once.
     */
    public static DeviceShareManager getInstance() {
        return DeviceShareManager.SingletonHolder.instance;
    }

    /**
     * Must be called before checkShareInfo, since the manager has no other way to get the
     * clipboard service.
     */
    public void init(Application application) {
        clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            LogUtil.e("clipboardManager is null!");
        }
    }

    /**
     * Returns silently, apart from logging, when the clipboard is unset, empty, or its first item
     * has no text. Toasts appear only for a login-mode mismatch or a device that already exists.
     */
    public void checkShareInfo(Context context) {
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip() || clipboardManager.getPrimaryClip() == null || clipboardManager.getPrimaryClip().getItemCount() <= 0) {
            LogUtil.i("clipboard is null");
            return;
        }

        CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
        LogUtil.i("share code length：" + (text == null ? 0 : text.length()));
        if (text == null) {
            LogUtil.i("add text is null");
            return;
        }

        // Returns null when the text is not a share code or when the code was created by the
        // current account.
        DeviceShareInfo deviceShareBean = checkClipboardInfo(String.valueOf(text));
        if (deviceShareBean == null) {
            LogUtil.i("device share info is null");
            return;
        }

        // The clipboard is cleared as soon as a share code is recognised, before the checks below.
        // A code that is later rejected is still consumed, so the same clipboard text is not
        // processed again.
        clearClipboard(3);

        if (TextUtils.isEmpty(deviceShareBean.getUid())) {
            LogUtil.i("uid is null");
            return;
        }
        // A share's type must equal the current login mode; for example, an object built by the
        // invite constructor has type 0.
        if (SDKConfig.getLoginMode() != deviceShareBean.getType()) {
            QvToastUtil.showL(R.string.key_share_not_support_hint);
            LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + deviceShareBean.getType());
            return;
        }

        // A device that is already in the local device list is reported as existing rather than
        // added again.
        if (DeviceManager.getDevice(deviceShareBean.getUid()) != null) {
            QvToastUtil.showL(R.string.device_exist);
            return;
        }
        LogUtil.i("find share device");
        dealWithDeviceShareInfo(context, deviceShareBean);
    }

    /**
     * Overwrites the clipboard with a single space, then schedules itself through
     * QvRxJavaUtils.Wait with count reduced by one, for at most count writes. For example, with
     * count 3 the first pass writes " ". The next pass finds " " and stops, unless other text has
     * been copied back in the meantime.
     */
    private void clearClipboard(int count) {
        if (clipboardManager == null || count <= 0) {
            return;
        }

        if (!clipboardManager.hasPrimaryClip() || clipboardManager.getPrimaryClip() == null || clipboardManager.getPrimaryClip().getItemCount() <= 0) {
            return;
        }

        CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
        LogUtil.i("clear text length:" + (text == null ? 0 : text.length()));
        // Text that is already the single-space placeholder ends the recursion, so repeated passes
        // do not keep rewriting the clipboard.
        if (text == null || " ".contentEquals(text)) {
            LogUtil.i("text is null");
            return;
        }

        LogUtil.i("clear clipboard: " + count);

        ClipData clipData = ClipData.newPlainText(null, " ");
        clipboardManager.setPrimaryClip(clipData);

        QvRxJavaUtils.Wait(1, () -> {
            clearClipboard(count - 1);
        });
    }

    public void dealWithDeviceShareInfo(Context context, DeviceShareInfo shareInfo) {
        LogUtil.i("dealWithDeviceShareInfo: " + shareInfo.toString());
        // The login-mode check is repeated because this method is public and can be reached
        // without checkShareInfo.
        if (SDKConfig.getLoginMode() != shareInfo.getType()) {
            QvToastUtil.showL(R.string.key_share_not_support_hint);
            LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + shareInfo.getType());
            return;
        }
        String ownerId = AppInfo.getInstance().getAccountId();
        // A share created by the signed-in account is rejected with a toast. An empty account id
        // skips this check.
        if (!TextUtils.isEmpty(ownerId) && ownerId.equals(shareInfo.getOwnerId())) {
            QvToastUtil.showL(R.string.key_share_device_failed_hint1);
            return;
        }
        // Without a share code nothing is launched and no message is shown.
        if (!TextUtils.isEmpty(shareInfo.getShareCode())) {
            Intent intent = new Intent(context, ShareAcceptActivity.class);
            intent.putExtra(DeviceShareInfo.NAME, shareInfo);
            context.startActivity(intent);
        }

    }

    /**
     * Parsing is delegated to DeviceHelper.getShareInfo; this method only adds the filter that
     * drops codes owned by the current account.
     */
    private DeviceShareInfo checkClipboardInfo(String code) {
        DeviceShareInfo deviceShareBean = DeviceHelper.getShareInfo(code);
        if (deviceShareBean == null) {
            return null;
        }

        // 过滤当前帐号生成的二维码
        String ownerId = AppInfo.getInstance().getAccountId();
        if (!TextUtils.isEmpty(ownerId) && ownerId.equals(deviceShareBean.getOwnerId())) {
            LogUtil.i("filter: " + deviceShareBean.getUid());
            return null;
        } else {
            LogUtil.i("find share info: " + deviceShareBean.getUid());
            return deviceShareBean;
        }
    }

    /**
     * Holder for the lazily created singleton returned by getInstance.
     */
    private static class SingletonHolder {
        private static final DeviceShareManager instance = new DeviceShareManager();
    }
}
