/*
 * Builds request payloads and decodes reply payloads for numbered video-channel commands sent to a
 * device, with constants naming the command codes, hang-up reasons and switch failures. Each Send
 * method returns a small byte array for one command. Each matching Receive method checks the reply
 * length, mostly through checkInput, and reads fixed byte positions into an int or boolean. A
 * negative value means a missing, short or failed reply. The methods are static and keep no state,
 * and SendSmartLightSetData builds its request partly from bytes of an earlier array passed in by
 * the caller.
 */
package com.taltalia.qvnet.device;

import com.taltalia.publico.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class DeviceOrderHelper {
    //挂断原因
    public static final int DEVICE_HANG_UP_DISCONNECT = 0;       //未连接
    public static final int DEVICE_HANG_UP_BUSY = 1;             //连接忙
    public static final int DEVICE_HANG_UP_OFFLINE = 2;          //设备离线
    public static final int DEVICE_HANG_UP_CONNECT_NUM_LIMIT = 3;    //连接路数超出限制
    public static final int DEVICE_HANG_UP_STREAM = 4;           //没有流
    public static final int DEVICE_HANG_UP_VIDEO_ENCODE = 5;         //视频编码错误
    public static final int DEVICE_HANG_UP_TIMEOUT = 6;          //Qos超时，连接异常
    public static final int DEVICE_HANG_UP_SHARE_PERMISSION = 7;     //共享权限不足
    public static final int DEVICE_HANG_UP_SHARE_PERIOD = 8;         //共享时段不足
    public static final int DEVICE_HANG_UP_ZERO_CHANNEL = 9;         //连接0通道
    //请求数据结果
    public static final int RET_CMD_NO_SUPPORT = 1;              //命令不支持

    //channel order
    public static final int VIDEO_CHANNEL_ORDER_HANG_UP = 1;
    public static final int VIDEO_CHANNEL_ORDER_FPS_GET = 2;
    public static final int VIDEO_CHANNEL_ORDER_FPS_SET = 3;
    public static final int VIDEO_CHANNEL_ORDER_UNLOCK = 4;     //开锁
    public static final int VIDEO_CHANNEL_ORDER_VERSION_GET = 5;     //获取版本
    public static final int VIDEO_CHANNEL_ORDER_CHANNELS_GET = 6;     //获取支持的通道
    public static final int VIDEO_CHANNEL_OSD_INFO = 7;     //扩展OSD信息
    public static final int VIDEO_CHANNEL_OSD_TIMESTAMP = 8;     //扩展OSD信息
    public static final int VIDEO_CHANNEL_SWITCH_CHANNEL = 9;     //多通道切换命令
    public static final int VIDEO_CHANNEL_ORDER_GET_RECORD_STATE = 10;  // 获取录像状态
    public static final int VIDEO_CHANNEL_ORDER_GET_CHANNEL_TYPE = 11;  // 获取通道类型（模拟、数字）
    public static final int VIDEO_CHANNEL_ORDER_GET_SMART_LIGHT = 12;  // 获取数字通道智能联动参数
    public static final int VIDEO_CHANNEL_ORDER_SET_SMART_LIGHT = 13;  // 设置数字通道智能联动参数
    public static final int VIDEO_CHANNEL_ORDER_GET_CHANNEL_ABILITY = 14;  //获取数字通道的指令集
    public static final int VIDEO_CHANNEL_ORDER_INDOOR_ANSWER = 15;  //获取室内机应答
    public static final int VIDEO_CHANNEL_ORDER_GET_ATTACHMENT_INFO = 16;  //获取物联挂载设备或者物联通道描述信息
    public static final int VIDEO_CHANNEL_NO_OSD = 17;  //通道的OSD信息未实现，不支持OSD功能
    public static final int VIDEO_CHANNEL_ORDER_GET_ATTACHMENT_INFO_JSON = 18;  //获取物联挂载设备或者物联通道描述信息,返回整个jsonString

    //检测是否支持该命令
    public static final int VIDEO_CHANNEL_SWITCH_FAIL_NOT_EXIST = 0;  //不支持
    public static final int VIDEO_CHANNEL_SWITCH_FAIL_BUSY = 1;   //切换状态忙
    public static final int VIDEO_CHANNEL_SWITCH_FAIL_OFFLINE = 2;   //通道断开

    // 数字通道（IP通道）
    private static final int TDK_UMSP_CHANNEL_TYPE_DIGITAL = 0;
    // 模拟通道
    private static final int TDK_UMSP_CHANNEL_TYPE_ANALOG = 1;

    /**
     * True only for a non-null array with at least minLen bytes; a too-short reply is treated the
     * same as a missing one.
     */
    private static boolean checkInput(byte[] data, int minLen) {
        return data != null && data.length >= minLen;
    }

    public static int ReceiveHangUpData(byte[] data) {
        if (!checkInput(data, 1)){
            return -1;
        }
        LogUtil.i("ReceiveHangUpData type = " + data[0]);
        // The first byte is the hang-up reason and is returned signed, so a byte above 127 comes
        // back negative.
        return data[0];
    }

    public static int ReceiveFpsGetData(byte[] data) {
        if(!checkInput(data, 2)){
            return -1;
        }
        // Byte 0 is a status byte and any non-zero status gives -1; byte 1 is the frame-rate
        // level, and only 0, 1 or 2 pass through.
        if(data[0] != 0) {
            return -1;
        }
        switch (data[1]) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    public static boolean ReceiveFpsSetData(byte[] data) {
        if(!checkInput(data, 1)){
            return false;
        }
        // Success only when the status byte is 0.
        return data[0] == 0;
    }

    public static byte[] SendUnlockData(int physicChannel, int uidIdx, boolean swipFinger, String password) {
        // getBytes uses the platform default charset, and a null password throws a
        // NullPointerException.
        byte[] passwordByte = password.getBytes();
        byte[] tmpBuffer = new byte[12];
        Arrays.fill(tmpBuffer, (byte)0);
        // Layout is channel, a zero byte, uidIdx, fingerprint flag, 12 zero bytes and then the
        // password, so the password "1234" gives 4+12+4 = 20 bytes; the int casts keep only the
        // low 8 bits.
        ByteBuffer buffer = ByteBuffer.allocate(4 + tmpBuffer.length + passwordByte.length);

        buffer.put((byte)physicChannel)
                .put((byte)0)
                .put((byte)uidIdx)
                .put((byte)(swipFinger ? 1 : 0))
                .put(tmpBuffer)
                .put(passwordByte);
        return buffer.array();
    }

    /**
     * return 0 success
     */
    public static int ReceiveUnlockData(byte[] data) {
        // Two bytes are required although only byte 0 is read, and it is returned as the status,
        // with 0 meaning success.
        if(!checkInput(data, 2)){
            return -1;
        }
        return data[0];
    }

    public static int ReceiveVersionGetData(byte[] data) {
        if(!checkInput(data, 2)){
            return -1;
        }
        if(data[0] == 0) {
            // The version is taken from byte 1 only when the status byte is 0.
            return data[1];
        }
        return -1;
    }

    /**
     * 检测是否成功
     */
    public static boolean ReceiveChannelSwitchData(byte[] data) {
        // Success here only means the reply has at least two bytes; their content is not
        // inspected.
        return checkInput(data, 2);
    }

    /**
     * 查询通道类型（模拟、数字）返回第一个通道，
     */
    public static int ReceiveChannelTypeData(int channelLeft, byte[] data) {
        // Results are 1 for analog, 2 for digital and 3 for unknown, as mapped by
        // parseChannelType.
        if(data == null) {
            return 3; //unknown
        }

        // Two reply layouts are accepted: [channel, type], or [status 0, channel, type, ...]. With
        // channelLeft 4, {4,1} gives 1, {0,4,0} gives 2 and {1,4,0} gives 3.
        if (data.length == 2 && data[0] == channelLeft) {
            // 手机端请求的通道类型查询
            return parseChannelType(data[1]);
        }

        if (data.length < 3 || data[0] != 0 || data[1] != channelLeft) {
            return 3;
        }
        return parseChannelType(data[2]);
    }

    /**
     * Device code 1 (analog) maps to 1 and device code 0 (digital) maps to 2, so the returned
     * numbers differ from the device's own codes.
     */
    private static int parseChannelType(int type) {
        switch (type) {
            case TDK_UMSP_CHANNEL_TYPE_ANALOG:
                return 1;
            case TDK_UMSP_CHANNEL_TYPE_DIGITAL:
                return 2;
            default:
                return 3;
        }
    }
    /**
     * 获取支持的通道命令
     * */
    public static byte[] SendChannelsGetData() {
        return new byte[]{0};
    }

    /**
     * 查询通道类型（模拟、数字）
     */
    public static int ReceiveChannelTypeData(byte[]data) {
        // Unlike the overload above, this one does not check the channel and accepts only the
        // three-byte layout with status 0.
        if(data == null || data.length < 3 || data[0] != 0) {
            return 3; //unknown
        }
        switch (data[2]) {
            case TDK_UMSP_CHANNEL_TYPE_ANALOG:
                return 1;
            case TDK_UMSP_CHANNEL_TYPE_DIGITAL:
                return 2;
            default:
                return 3;
        }
    }

    public static byte[] SendSmartLightGetData(int channel) {
        // A 20-byte request with the channel at index 5 and every other byte zero, matching the
        // channel position in the set request.
        byte[] data = new byte[20];
        data[5] = (byte) channel;
        return data;
    }

    /**
     * Returns -2 for null, and -1 when the reply is shorter than 21 bytes or byte 6 is not the
     * requested channel. Status 0 returns the value in byte 1, status 1 returns -10, and any other
     * status is returned as is.
     */
    public static int ReceiveSmartLightGetData(int channel, byte[] data) {
        if(data == null) {
            return -2;
        }
        if(data.length < 21) {
            return -1;
        }
        if(channel != data[6]) {
            return -1;
        }
        switch (data[0]) {
            case 0:
                return data[1];
            case 1:
                return -10;
            default:
                return data[0];
        }
    }

    /**
     * Byte 0 carries the new value, bytes 2 to 5 of getData are copied into bytes 1 to 4, and the
     * channel goes in byte 5. getData must therefore have at least 6 bytes, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static byte[] SendSmartLightSetData(byte[] getData, int channel, int value) {
        byte[] data = new byte[20];
        data[0] = (byte) value;
        data[1] = getData[2];
        data[2] = getData[3];
        data[3] = getData[4];
        data[4] = getData[5];
        data[5] = (byte) channel;
        return data;
    }

    public static int ReceiveSmartLightSetData(int channel, byte[] data) {
        if(data == null) {
            return -2;
        }
        if(data.length < 21) {
            return -1;
        }
        if(channel != data[6]) {
            return -1;
        }
        // The same checks as the get reply apply, but status 0 yields 0 instead of a value.
        switch (data[0]) {
            case 0:
                return 0;
            case 1:
                return -10;
            default:
                return data[0];
        }
    }

    /**
     * 切换通道命令
     */
    public static byte[] SendChannelsSwitchChannel(int channel, boolean openFlag) {
        // [channel, 1 to open or 0 to close].
        return new byte[]{(byte)channel, (byte)(openFlag ? 1 : 0)};
    }

    /**
     * 获取fps
     */
    public static byte[] SendFpsGetData() {
        return new byte[]{0};
    }

    /**
     * fps设置
     */
    public static byte[] SendFpsSetData(int fps) {
        byte[] data = new byte[1];
        // Only levels 1 and 2 are sent as given; any other input, for example 5, sends 0.
        switch (fps) {
            case 1:
                data[0] = 1;
                break;
            case 2:
                data[0] = 2;
                break;
            default:   //不设置
                data[0] = 0;
                break;
        }
        return data;
    }

    /**
     * 获取版本使用
     */
    public static byte[] SendVersionGetData() {
        return new byte[]{0};
    }

    /**
     * 设置请求的通道
     */
    public static byte[] SendChannelTypeData(int chl) {
        // The second byte is left at zero.
        byte[] bytes = new byte[2];
        bytes[0] = (byte) chl;
        return bytes;
    }

    /**
     * 获取对应通道的ability
     */
    public static byte[] SendChannelAbilityGetData(int chl) {
        return new byte[]{(byte) chl};
    }
}
