package com.taltalia.eye;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.taba.tabacctv";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.4.41.4";
  public static final int VERSION_CODE = 8;
  public static final long BUILD_TIMESTAMP = 1612611539877L;

	//控制台配置参数
  public static final int SDK_IN_HEAD_TYPE = 1; //Sdk自带的头文件 0:新型设备 1：老型设备

  public static final String BUGLY_APP_ID = "BUGLY_APP_ID_PLACEHOLDER"; //Bugly的appId

  public static final boolean IS_SHOW_MENU_CUSTOM_LOGO = false;
  //登入登出界面
  public static final boolean IS_SHOW_LOGIN_LOGO = false; //登录界面是否显示logo
  public static final boolean IS_SUPPORT_MANUFACTURER_OFFLINE_PUSH = false; //打开厂商推送
  public static final boolean IS_OPEN_ANR_WATCH = false; //打开守护线程
  public static final boolean LOG_DEBUG = false;
  public static final boolean IS_SHOW_LOCAL_PRIVACY_PROTOCOL = false;//本地展示隐私协议
  public static final boolean IS_NEED_PRIVACY_POLICY = false; //隐私协议的展示_需要点击左上角返回和同意,不同意
  public static final boolean IS_NEED_SERVICE_AGREEMENT = false; //用户的许可协议_需要点击左上角返回和同意,不同意
  public static final boolean IS_SUPPORT_PREVIEW_DEVLIST = false; //查看设备列表
  public static final boolean IS_SUPPORT_DRAG_DEVLIST = false; //拖动设备列表改变顺序
  public static final boolean IS_SUPPORT_SMARTLIGHT = true; //支持智慧灯
  public static final boolean IS_CUSTOM_LOGIN_LOGO = false; //是否定制登录页面的logo
  public static final boolean IS_CUSTOM_LOGIN_REGISTER_BTN_BG = false; //登录注册的标题栏按钮背景图
  public static final boolean IS_CUSTOM_PLAYWINDOW_BG = false; //播放页面窗口没数据的占位图
  public static final boolean IS_CUSTOM_PLAYWINDOW_BG_IDLE = false; //播放页面窗口闲置状态占位图
  public static final boolean IS_OPEN_DECODE_LOG = false;  //是否打开库的解码日志
  public static final boolean IS_CUSTOM_PRIVACY_POLICY = false; //新增隐私协议
  public static final boolean IS_CUSTOM_ALARM_TYPE = false; //根据需求的报警
  public static final boolean DEBUG_IS_SHOW_FACE = false;
  public static final boolean IS_SUPPORT_APPOINT_SERVER = false; //是否支持指定域名，IP接入
  public static final boolean IS_CUSTOM_DECODE_THREAD = false; //是否自定义解码线程
  public static final boolean IS_CUSTOM_CHANNEL_PLAY_STATE = false;
  public static final boolean IS_SHOW_NEVER_PROMPT = false; //开启退出时是否显示"不再提示"的按钮
  public static final boolean IS_SUPPORT_PLAYBACK_SPEED_CTRL = true; //是否支持回放速度设置

  public static final boolean IS_SUPPORT_DEVRECORD_STATE = true; //是否支持设备页面录像状态显示

  public static final boolean IS_USE_DEBUG_SERVER = false; //是否使用调试服务器

  public static final boolean IS_REGISTER_SHOW_POLICY = false;  //注册页是否展示隐私协议以及用户协议
  public static final boolean IS_DROP_DEMO_DEV = false; //是否下拉刷新掉Demo设备
  public static final boolean IS_ADD_ONLINE_DEVICE_BY_P2P = false; //是否添加在线设备通过P2P方式添加
  public static final boolean IS_CUSTOM_ONLINE_DEVICE_PORT = false; //是否自定义在线设备的端口号
  public static final boolean IS_NO_SUPPORT_THIRD_STREAM = false; //是否不支持第三码流功能
  public static final boolean IS_SUPPORT_ZERO_CHANNEL = true; //是否支持零通道功能

  public static final int REGISTER_SEND_EMAIL_TYPE = 0; //注册发送邮箱验证码方式,0 : TCP方式去发送邮箱，1：http方式去发送邮箱

  //设备录像的默认提前搜索时间
  public static final int SEARCH_VIDEO_AHEAD_TIME = 60;

  public static final int AUTH_CODE = 2; //控制台注册平台类型
}
