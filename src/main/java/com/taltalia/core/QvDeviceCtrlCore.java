package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.jni.QvJniFunc;

public class QvDeviceCtrlCore {
    private String mIp = "127.0.0.1";
    private int mPort = 0;
    private String mUsername = "admin";
    private String mPassword = "";
    /**
     * Native handle returned by deviceCtrlOpen; openDevice, closeDevice and isLoginDevice all
     * treat 0 as "no connection".
     */
    private long mAddr = 0;

    private int cloudType = 1;

    public QvDeviceCtrlCore() {

    }

    /**
     * The device must be non-null, since its five getters are called directly; unlike the
     * four-argument constructor, this one also copies the cloud type.
     */
    public QvDeviceCtrlCore(QvDevice device) {
        initParam(device.getUsername(), device.getPassword(), device.getIp(),
                device.getPort(), device.getCloudType());
    }

    /**
     * Leaves cloudType at its default of 1.
     */
    public QvDeviceCtrlCore(String ip, int port, String username, String password) {
        mIp = ip;
        mPort = port;
        mUsername = username;
        mPassword = password;
    }

    private void initParam(String username, String password, String ip, int port, int cloudType) {
        mUsername = username;
        mPassword = password;
        mIp = ip;
        mPort = port;
        this.cloudType = cloudType;
    }


    /**
     * 通过用户名、密码、ip和端口号创建设备连接控制句柄
     *
     * @param username  用户名
     * @param password  密码
     * @param ip        设备的ip地址
     * @param port      设备的端口号
     * @param cloudType 协议的socket类型
     * @return 0:成功
     */
    public int openDevice(String username, String password, String ip, int port, int cloudType) {
        initParam(username, password, ip, port, cloudType);
        return openDevice();
    }


    /**
     * 根据设备名、密码、ip和端口号创建设备连接控制句柄
     *
     * @return 0:成功
     */
    public int openDevice() {
        // A second open is a no-op returning 0, so settings changed after a successful open take
        // effect only after closeDevice.
        if (mAddr != 0)
            return 0;

        String qviiUrl = "quii://" + mUsername;
        if (!TextUtils.isEmpty(mPassword)) {
            qviiUrl += ":";
        }
        qviiUrl = qviiUrl + mPassword + "@" + mIp + ":" + mPort + "/&ap=1";
        // The default port is 0, so an object never given a port fails here without reaching
        // native code.
        if (mPort <= 0) {
            return -10007;
        }
        mAddr = QvJniFunc.deviceCtrlOpen(qviiUrl);
        // Native failure is signalled by a zero handle, so mAddr stays 0 and isLoginDevice remains
        // false.
        if (mAddr == 0)
            return -10007;

        return 0;
    }

    public void closeDevice() {
        // Closing an unopened object does nothing; zeroing mAddr lets a later openDevice connect
        // again.
        if (isLoginDevice()) {
            QvJniFunc.deviceCtrlClose(mAddr);
            mAddr = 0;
        }
    }

    /**
     * 控制云台动作
     *
     * @param channelNo 通道号
     * @param ptzCmd    云台控制值
     * @param speed     云台控制速度
     * @return 0:成功
     */
    public int ptzControl(int channelNo, int ptzCmd, int speed) {
        // Each control call uses the same guard and returns -10007, the open-failure code, when
        // not connected; otherwise the native result is returned unchanged.
        if (!isLoginDevice()) {
            return -10007;
        } else {
            return QvJniFunc.devicePtzControl(mAddr, channelNo, ptzCmd, speed);
        }
    }

    /**
     * 查询通道灯光模式
     *
     * @param channNo 通道号
     * @return 0:成功
     */
    public int querySmartLightCfg(int channNo) {
        if (!isLoginDevice()) {
            return -10007;
        } else {
            return QvJniFunc.deviceQuerySmartLightCfg(mAddr, channNo);
        }
    }


    /**
     * 设置通道灯光模式
     *
     * @param channNo 通道号
     * @param lightState  灯光模式
     * @return 0:成功
     */
    public int setSmartLightCfg(int channNo, int lightState) {
        if (!isLoginDevice()) {
            return -10007;
        } else {
            return QvJniFunc.deviceSetSmartLightCfg(mAddr, channNo, lightState);
        }
    }


    /**
     * 是否支持https
     *
     * @return 0:不支持 1:支持
     */
    public int queryHttpsEnable() {
        if (!isLoginDevice()) {
            return -10007;
        } else {
            return QvJniFunc.deviceQueryHttpsEnable(mAddr);
        }
    }

    /**
     * 是否启用https
     * @return 0:不支持 1:支持
     */
    public int queryIsUseHttps(boolean isSupport) {
        if (!isLoginDevice()) {
            return -10007;
        } else {
            return QvJniFunc.deviceQueryIsUseHttps(mAddr,isSupport);
        }
    }


    /**
     * 设备是否登录
     *
     * @return 是否登录成功
     */
    public boolean isLoginDevice() {
        return mAddr != 0;
    }

    /**
     * Setters only change the stored settings; an already open handle keeps its old connection.
     */
    public void setIp(String ip) {
        this.mIp = ip;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }


}
