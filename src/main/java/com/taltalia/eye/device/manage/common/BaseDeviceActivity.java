/*
 * Base for screens that act on one device channel. Before the base activity is created, it
 * resolves the device: the LAN device in local mode, or otherwise one looked up by the intent's
 * uid. It then finds the channel by number and closes the screen when the device or a required
 * channel cannot be found. It also builds intents carrying the same uid, channel number and
 * connect mode, so the next device screen resolves the same target.
 */
package com.taltalia.eye.device.manage.common;

import android.content.Intent;
import android.os.Bundle;

import com.velvelix.mvpart.base.QvActivity;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.qvlib.util.LogUtil;

/**
 * Intent应传Uid和ChannelNumber
 */
public abstract class BaseDeviceActivity<P extends IDevicePresenter> extends TitlebarBaseActivity<P> {
    protected String uid;
    protected Device device;
    protected Channel channel;
    /**
     * 1 means local mode; the extra defaults to 0 when absent.
     */
    protected int deviceConnectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean canInit = true;
        Intent intent = getIntent();
        deviceConnectMode = intent.getIntExtra("intent_device_connect_mode", 0);
        // Stays 1 in local mode, since only the remote branch reads the channel number extra.
        int channelNum = 1;
        if (isLocalMode()) {
            this.device = AppVariate.lanDevice;
            if (device != null) {
                this.uid = device.getCid();
            }
        } else {
            this.uid = getIntent().getStringExtra("intent_device_uid");
            channelNum = getIntent().getIntExtra("intent_device_channel_num", 1);
            LogUtil.i("uid = " + uid + " channelNo = " + channelNum);
            this.device = DeviceManager.getDevice(uid);
        }

        if (device != null) {
            // When no channel matches channelNum, channel stays null and is handled below.
            if (device.isHaveMultiChannel()) {
                for (Channel channel : device.getChannelList()) {
                    if (channel.getChannelNo() == channelNum) {
                        this.channel = channel;
                        break;
                    }
                }
            } else {
                channel = device.getOnlyChannel();
            }
            if (channel != null) {
                LogUtil.i("uid = " + uid + " channel = " + channel.getChannelNo() + " : " + channel.getChanName());
            }  else {
                LogUtil.i("channel is null!");
                // Subclasses that return false from isInitNeedChannel get a new Channel built from
                // the requested number instead of having the screen closed.
                if (!isInitNeedChannel()) {
                    this.channel = new Channel(device, channelNum);
                } else {
                    canInit = false;
                }
            }
        } else {
            canInit = false;
            LogUtil.i("device is null!");
        }
        // Fields are filled before this call, so any code it runs that reads getDevice, getChannel
        // or getDeviceConnectMode sees resolved values.
        super.onCreate(savedInstanceState);
        if (mTitlebar.getRightImageButton().getDrawable() == null) {
            setRightBackBtn();
        }
        // finish comes after super.onCreate, so the base setup still completes even when the
        // screen is closing.
        if (!canInit) {
            LogUtil.i("finish");
            finish();
        }
    }

    protected boolean isInitNeedChannel() {
        return true;
    }

    public Device getDevice() {
        return device;
    }

    public Channel getChannel() {
        return channel;
    }

    public int getDeviceConnectMode() {
        return deviceConnectMode;
    }

    /**
     * The target opens only from the callback passed to checkBindState.
     */
    public void startActivityOnBind(Class targetClass) {
        DeviceHelper.getInstance().checkBindState(this,device,() -> startActivity(targetClass));
    }

    public void startActivityOnBind(Class targetClass, QvActivity.IntentCallBack callBack) {
        DeviceHelper.getInstance().checkBindState(this,device,() -> startActivity(targetClass ,callBack));
    }

    public void startActivityForResultOnBind(Class targetClass, int requestCode) {
        DeviceHelper.getInstance().checkBindState(this,device,() -> startActivityForResult(targetClass ,requestCode));
    }

    protected boolean isLocalMode() {
        return deviceConnectMode == 1;
    }

    @Override
    protected Intent createIntent(Class targetClass) {
        Intent intent = new Intent(this, targetClass);
        intent.putExtra("intent_device_uid", uid);
        intent.putExtra("intent_device_channel_num", channel.getChannelNo());
        intent.putExtra("intent_device_connect_mode", deviceConnectMode);
        return intent;
    }
}
