/*
 * Defines the int codes shared by the preview screens: preview status, player and call states,
 * unlock progress, talk connection, record-file query types, and PTZ function types with their
 * parameters. Groups reuse the same numbers; for example, 4 is
 * PREVIEW_STATUS_CHANNEL_SWITCH_START, PLAY_STATE_PLAYING, TALK_CONNECT_OPEN_SUCCESS and
 * FUNCTION_TYPE_PRESET, so a value means something only within its own group.
 */
package com.taltalia.eye.preview.model;

public class VideoConst {

    /** 预览播放状态 */
    public static final int PREVIEW_STATUS_PLAYING = 0x00;
    /** 预览播放状态 */
    public static final int PREVIEW_STATUS_REFRESH = 0x01;
    /** 预览播放状态 */
    public static final int PREVIEW_STATUS_STOP = 0x02;
    /** 预览播放状态 */
    public static final int PREVIEW_STATUS_CONNECTING = 0x03;
    /** 预览播放状态 */
    public static final int PREVIEW_STATUS_CHANNEL_SWITCH_START = 0x04;    //通道切换
    /** 预览播放状态 */
    public static final int PREVIEW_STATUS_CHANNEL_SWITCH_END = 0x05;    //通道切换

    /*calling state*/
    public static final int PLAY_STATE_INIT = 0;            //初始状态
    /**
     * 2, 4 and 5 are the player states that PreviewModelQv.modifyStream checks: 4 lets the stream
     * change in place, while 2 and 5 refuse the change with -7.
     */
    public static final int PLAY_STATE_CONNECTING = 2;      //正在呼叫
    public static final int PLAY_STATE_CONNECT_FAIL = 3;    //呼叫设备失败
    public static final int PLAY_STATE_PLAYING = 4;         //呼叫设备成功
    public static final int PLAY_STATE_BUFFER = 19;         //呼叫设备成功, buffering
    public static final int PLAY_STATE_STOP = 5;            //已停止
    public static final int PLAY_STATE_PAUSE = 6;           //已暂停
    /**
     * -37 is one of the negative states; modifyStream stops its wait once the player reports any
     * state below 0.
     */
    public static final int PLAY_STATE_CAMERA_CLOSE = -37;       //通道被关闭

    /**
     * 100 to 106 lie above every other play state in this class (0 to 19 and the negatives), so
     * they cannot be mistaken for one.
     */
    public static final int PLAY_STATE_HANG_UP = 100;       //挂断
    public static final int PLAY_STATE_DEVICE_OFFLINE = 101;//设备不在线
    public static final int PLAY_STATE_CHANNEL_OFFLINE = 102;//通道不在线
    public static final int PLAY_STATE_CHANNEL_BUSY = 103;   //设备繁忙
    public static final int PLAY_STATE_PREVIEW_TIMEOUT = 104; // 预览失败的的情况下超时返回
    public static final int PLAY_STATE_NO_ABILITY = 105;    //设备不支持
    public static final int PLAY_STATE_NO_PERMISSION = 106;    //登陆用户没有权限
    /*others*/
    public static final int PLAY_STATE_PASSWORD_ERROR = -29;//密码错误
    public static final int PLAY_STATE_NOT_SUPPORT_STEAM = -42;//不支持IPC主码流

    /**
     * These share the PLAY_STATE prefix but report control panel visibility; their values of -100
     * and -101 lie below every other negative play code here.
     */
    public static final int PLAY_STATE_INFO_HIDE = -100 ;  //控制面板隐藏
    public static final int PLAY_STATE_INFO_SHOW = -101;    //控制面板显示

    public static final int UNLOCK_STATE_INIT = 0;
    public static final int UNLOCK_STATE_UNLOCKING = 1;
    public static final int UNLOCK_STATE_SUCCESS = 2;
    public static final int UNLOCK_STATE_FAIL = 3;
    public static final int UNLOCK_STATE_TIME_OUT = 4;

    //点击对讲开启对讲连接或则点对讲按钮开的连接成功
    public static final int TALK_CONNECT_OPEN_SUCCESS = 4;

    public static final int RECORD_MEDIA_TYPE_ALL = 0;    //查询文件类型 全部
    public static final int RECORD_MEDIA_TYPE_MOTION = 1;     //查询文件类型 移动侦测
    public static final int RECORD_MEDIA_TYPE_MANUAL = 2;     //查询文件类型 手动录像

    //ptz type
    public static final int FUNCTION_TYPE_ZOOM = 1;   //缩放
    public static final int FUNCTION_TYPE_FOCUS = 2;  //聚焦
    public static final int FUNCTION_TYPE_IRIS = 3;  //光圈
    public static final int FUNCTION_TYPE_PRESET = 4;  //预置点

    public static final int FUNCTION_PARAM_ADD = 0; //增大
    public static final int FUNCTION_PARAM_REDUCE = 1;  //减小
    public static final int FUNCTION_PARAM_STOP = 2;   //停止
    public static final int FUNCTION_PARAM_PRESET_SET = 3; //设置预置点
    public static final int FUNCTION_PARAM_PRESET_GOTO = 4;   //调用预置点
    public static final int FUNCTION_PARAM_PRESET_DELETE = 5;//删除预置点
}
