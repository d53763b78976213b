/*
 * Answers feature questions for a device by asking a wrapped QvDeviceAbility for the support
 * status at a fixed index, one index per isSupport method, plus a few methods that combine two
 * answers. The wrapped object comes from the constructor or setDevAbilityByServer; the second also
 * caches the index-32 answer in faceCompare. Some methods go through getQvDeviceAbility, which
 * creates an object on first use. The rest read the field directly and so need one to have been
 * set or created first.
 */
package com.taltalia.eye.publico.entity;

import com.taltalia.publico.entity.QvDeviceAbility;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceAbility implements Serializable{

	/**
	 * Source-only marker without listed values, so it documents rather than enforces which ints
	 * are states.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AbilityState {}
	/**
	 * Here no-support is 0 and the unknown states are negative, unlike DevAbilityHs, where 0 means
	 * not yet queried; keep the two sets apart.
	 */
	public static final int ABILITY_STATE_NO_YET_QUERY = -0x1;//尚未查询
	public static final int ABILITY_STATE_NO_SUPPORT = 0x0;//不支持
	public static final int ABILITY_STATE_SUPPORT = 0x1;//支持
	public static final int ABILITY_STATE_QUERY_FAIL = -0x2;//查询失败

	/** 人脸比对  ==1支持  */
	private int faceCompare;

	/**
	 * May be null after the no-argument constructor; only getQvDeviceAbility fills it lazily.
	 */
	private QvDeviceAbility qvDeviceAbility;

	public DeviceAbility(QvDeviceAbility qvDeviceAbility){
		// init only sets faceCompare, so running it before the assignment does not touch
		// qvDeviceAbility.
		init();
		this.qvDeviceAbility = qvDeviceAbility;
	}

	public DeviceAbility(){
		this(null);
	}

	private void init(){
		faceCompare = ABILITY_STATE_NO_YET_QUERY;
	}

	public QvDeviceAbility getQvDeviceAbility(){
		if (qvDeviceAbility == null){
			// Kept once created, so later calls and the direct-field methods below see this same
			// object.
			qvDeviceAbility = new QvDeviceAbility("", "");
		}
		return qvDeviceAbility;
	}

	public boolean isSupportFaceCompare(){
		// Reads index 32 live from the wrapped object, whereas getFaceCompare returns the value
		// cached when setDevAbilityByServer last ran.
		return getQvDeviceAbility().getSupportStatus(32);
	}

	/**
	 * 如果能力值为0， 则代表该设备不支持智能灯光。反之，则代表该设备支持
	 */
	public boolean isSupportSmartLight(){
		return getQvDeviceAbility().getSupportStatus(33);
	}

	/** 是否支持调节播放速度 */
	public boolean isSupportPlaybackSpeed(){
		return getQvDeviceAbility().getSupportStatus(41);
	}

	/** 是否支持快进快退 */
	public boolean isSupportPlaybackSkip(){
		return getQvDeviceAbility().getSupportStatus(42);
	}

	/** 是否支持倒退功能 */
	public boolean isSupportPlaybackward(){
		return getQvDeviceAbility().getSupportStatus(43);
	}

	/** 是否支持报警输入功能 */
	public boolean isSupportAlarmIn(){
		return getQvDeviceAbility().getSupportStatus(38);
	}

	/** 是否支持输出报警功能 */
	public boolean isSupportAlarmOut(){
		return getQvDeviceAbility().getSupportStatus(39);
	}

	/** 是否支持0通道 */
	public boolean isSupportZeroChannel(){
		return getQvDeviceAbility().getSupportStatus(37);
	}

	/**
	 * NO_YET_QUERY until setDevAbilityByServer is called; getQvDeviceAbility creating an object
	 * does not change it.
	 */
	public int getFaceCompare() {
		return faceCompare;
	}
	
	public void setDevAbilityByServer(QvDeviceAbility qvDeviceAbility){
		this.qvDeviceAbility = qvDeviceAbility;
		// The argument must be non-null, since it is dereferenced here. The cached value is
		// SUPPORT or NO_SUPPORT, never a negative state.
		faceCompare = qvDeviceAbility.getSupportStatus(32) ? ABILITY_STATE_SUPPORT : ABILITY_STATE_NO_SUPPORT;
	}

	/**
	 * 视频
	 * */
	public boolean isSupportVideoIn(){
		// From here on the field is used without the lazy getter. After the no-argument
		// constructor, setDevAbilityByServer or getQvDeviceAbility has to run first.
		return qvDeviceAbility.getSupportStatus(0);
	}

	/**
	 * 音频输出
	 * */
	public boolean isSupportAudioOut(){
		return qvDeviceAbility.getSupportStatus(1);
	}

	/**
	 * 麦克风
	 * */
	public boolean isSupportAudioIn(){
		return qvDeviceAbility.getSupportStatus(2);
	}

	/**
	 * 支持云台
	 * */
	public boolean isSupportPtz(){
		return qvDeviceAbility.getSupportStatus(3);
	}

	/**
	 * 支持云存储
	 * */
	public boolean isSupportCloudStorge(){
		return qvDeviceAbility.getSupportStatus(4);
	}

	/**
	 * 支持TF卡存储
	 * */
	public boolean isSupportTfCard(){
		return qvDeviceAbility.getSupportStatus(5);
	}

	/**
	 * 支持WIFI
	 * */
	public boolean isSupportWifi(){
		return qvDeviceAbility.getSupportStatus(6);
	}

	/**
	 * 支持有线网络
	 * */
	public boolean isSupportLan(){
		return qvDeviceAbility.getSupportStatus(7);
	}

	/**
	 * 支持移动侦测报警
	 * */
	public boolean isSupportMotion(){
		return qvDeviceAbility.getSupportStatus(8);
	}

	/**
	 * 支持图片查询
	 * */
	public boolean isSupportPicture(){
		return qvDeviceAbility.getSupportStatus(9);
	}

	/**
	 * 支持录像查询
	 * */
	public boolean isSupportRecord(){
		return qvDeviceAbility.getSupportStatus(10);
	}

	/**
	 * 支持认证码长度
	 * */
	public boolean isSupportAuthCodeLength(){
		return qvDeviceAbility.getSupportStatus(11);
	}

	/**
	 * 支持共享权限设置
	 * */
	public boolean isSupportSharePermission(){
		return qvDeviceAbility.getSupportStatus(12);
	}

	/**
	 * 支持移动侦测录像时间区段设置，时间计划
	 * */
	public boolean isSupportVideoPlan(){
		return qvDeviceAbility.getSupportStatus(13);
	}

	/**
	 * 支持报警灵敏度设置
	 * */
	public boolean isSupportMotionDetectionSensitivity(){
		return qvDeviceAbility.getSupportStatus(14);
	}

	/**
	 * 支持夏令时设置
	 * */
	public boolean isSupportSummerTime(){
		return qvDeviceAbility.getSupportStatus(15);
	}

	/**
	 * 支持远程开锁
	 * */
	public boolean isSupportUnlock(){
		return qvDeviceAbility.getSupportStatus(16);
	}

	/**
	 * 支持视频帧率
	 * */
	public boolean isSupportFpsModify(){
		return qvDeviceAbility.getSupportStatus(17);
	}

	/**
	 * 视频码率修改
	 * */
	public boolean isSupportDataRate(){
		// Uses a dedicated method of QvDeviceAbility instead of an index.
		return qvDeviceAbility.isSupportDataRate();
	}

	/**
	 * 支持挂断
	 * */
	public boolean isSupportHangUp(){
		return qvDeviceAbility.getSupportStatus(18);
	}

	/**
	 * 支持多摄像头
	 * */
	public boolean isSupportMultiChannel(){
		return qvDeviceAbility.getSupportStatus(19);
	}

	/**
	 * 支持双向通话
	 * */
	public boolean isSupportTwoWayTalk(){
		return qvDeviceAbility.getSupportStatus(20);
	}

	/**
	 * 支持用户呼叫
	 * */
	public boolean isSupportCall(){
		return qvDeviceAbility.getSupportStatus(21);
	}

	/**
	 * 支持静态IP设置
	 * */
	public boolean isSupportStaticIp(){
		return qvDeviceAbility.getSupportStatus(22);
	}

	/**
	 * 支持直连模式
	 * */
	public boolean isSupportDirectMode(){
		return qvDeviceAbility.getSupportStatus(23);
	}

	/**
	 * 密码加密
	 * */
	public boolean isSupportPasswordSHA256(){
		return qvDeviceAbility.getSupportStatus(24);
	}

	/**
	 * 视频画面旋转
	 * */
	public boolean isSupportScreenRotate(){
		return qvDeviceAbility.getSupportStatus(25);
	}

	/**
	 * 鱼眼功能
	 * */
	public boolean isSupportFishEyes(){
		return qvDeviceAbility.getSupportStatus(26);
	}

	/**
	 * 支持不登录分享
	 * */
	public boolean isSupportNoLoginShare(){
		return qvDeviceAbility.getSupportStatus(27);
	}

	/**
	 * support 预置点
	 * */
	public boolean isSupportPreset() {
		return qvDeviceAbility.getSupportStatus(29);
	}

	/* 支持报警功能 */
	public boolean isSupportAlarm(){
		// True when either index 21 or index 8 reports support.
		return isSupportCall() || isSupportMotion();
	}

	/* 支持回放功能 */
	public boolean isSupportPlayback() {
		// True when either index 10 or index 9 reports support.
		return isSupportRecord() || isSupportPicture();
	}

    /**
     * 支持移动跟踪功能
     */
	public boolean isSupportMobileTracking(){
		return qvDeviceAbility.getSupportStatus(28);
	}

	/* 婴儿哭声检测 */
	public boolean isSupportCryDetection() {
		return qvDeviceAbility.getSupportStatus(30);
	}

	/* 人体形状检测 */
	public boolean isSupportHumanDetection() {
		return qvDeviceAbility.getSupportStatus(31);
	}

	/* 人形跟踪 */
	public boolean isSupportHumanTrace() {
		return qvDeviceAbility.getSupportStatus(35);
	}

	/* LED灯 */
	public boolean isSupportLedLight() {
		return qvDeviceAbility.getSupportStatus(36);
	}

	/* 区域报警 */
	public boolean isSupportZoneAlarm() {
		return qvDeviceAbility.getSupportStatus(34);
	}

	/* WIFI 信息显示 */
	public boolean isSupportWifiInfo() {
		return qvDeviceAbility.getSupportStatus(45);
	}

	/* 是否支持电池信息显示 */
	public boolean isSupportBatter() {
		// Indices are not contiguous: this jumps from the forties to 64, and 40, 44, 48 to 63 and
		// 68 to 70 are not read anywhere in this class.
		return qvDeviceAbility.getSupportStatus(64);
	}

	/* 是否支持PIR */
	public boolean isSupportPir() {
		return qvDeviceAbility.getSupportStatus(65);
	}

	/* 是否支持附件信息显示*/
	public boolean isSupportAttachmentInfo() {
		return qvDeviceAbility.getSupportStatus(47);
	}

	/* 是否支持二维码开锁*/
	public boolean isSupportQrCodeUnlock() {
		return qvDeviceAbility.getSupportStatus(66);
	}

	public boolean isSupportInfraredLight() {
		return qvDeviceAbility.getSupportStatus(67);
	}

	//设置编辑内部对讲键
	public boolean isSupportIndoorTalk() {
		return qvDeviceAbility.getSupportStatus(46);
	}

	public boolean isOnlyAlarmRecord(){
		return qvDeviceAbility.getSupportStatus(71);
	}

	public void showInfo() {
		// Delegates to the wrapped object and needs it non-null like the methods above.
		qvDeviceAbility.showInfo();
	}
}
