/*
 * Turns a raw ability block from a device into one state per feature. setAllAbilityState stores
 * the bytes and, for each of the nine single-bit masks, reads the first four bytes as a
 * little-endian int and records SUPPORT or NO_SUPPORT depending on that bit. When no bytes were
 * given, every feature gets QUERY_FAIL instead. getAbilityState and isSupportAbility then look the
 * state up by mask, and clear returns all features to NOT_YET_QUERY.
 */
package com.taltalia.eye.publico.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DevAbilityHs {

	/**
	 * Source-only marker with no listed values; it documents that an int is one of the
	 * ABILITY_STATE constants but the compiler does not check it.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AbilityState {}
	/**
	 * These state values differ from DeviceAbility's (there no-support is 0), so the two kinds of
	 * constants must not be mixed.
	 */
	public static final int ABILITY_STATE_NOT_YET_QUERY = 0x0;//尚未查询
	public static final int ABILITY_STATE_SUPPORT = 0x1;//支持
	public static final int ABILITY_STATE_NO_SUPPORT = 0x2;//不支持
	public static final int ABILITY_STATE_QUERY_FAIL = 0x3;//查询失败

	/**
	 * Each mask is one bit, counting up from bit 0 to bit 8 as in the comment above
	 * setAllAbilityState.
	 */
	public static final int ABILITY_MASK_SMART_LIGHT = 0x0001;//智能灯光
	public static final int ABILITY_MASK_ALARM_OUT = 0x0002;//报警输出
	public static final int ABILITY_MASK_SINGLE_STREAM = 0x0004;//单码流
	public static final int ABILITY_MASK_USER_ISOLATION = 0x0008;//用户隔离
	public static final int ABILITY_MASK_ZERO_CHANNEL = 0x0010;//零通道
	public static final int ABILITY_MASK_SPEED_CTL = 0x0020;//语音对讲及云台转速
	public static final int ABILITY_MASK_SUPPORT_PLAYBACK_BY_TIME = 0x0040;//支持对时间段查询文件
	public static final int ABILITY_MASK_SUPPORT_PLAYBACK_CREATE_MODE = 0x0080;//回放模式
	public static final int ABILITY_MASK_RECORD_FILE_SEARCH_DAYS = 0x0100;//是否支持查询一个月的录像文件

	/**
	 * Drives setAllAbilityState; a new mask needs an entry here as well as cases in both switches
	 * and a field.
	 */
	private static final int[] ABILITY_MASK_LIST = new int[] {
			ABILITY_MASK_SMART_LIGHT,
			ABILITY_MASK_ALARM_OUT,
			ABILITY_MASK_SINGLE_STREAM,
			ABILITY_MASK_USER_ISOLATION,
			ABILITY_MASK_ZERO_CHANNEL,
			ABILITY_MASK_SPEED_CTL,
			ABILITY_MASK_SUPPORT_PLAYBACK_BY_TIME,
			ABILITY_MASK_SUPPORT_PLAYBACK_CREATE_MODE,
			ABILITY_MASK_RECORD_FILE_SEARCH_DAYS
	};

	private int smartLight = ABILITY_STATE_NOT_YET_QUERY;
	private int alarmOut = ABILITY_STATE_NOT_YET_QUERY;
	private int singleStream = ABILITY_STATE_NOT_YET_QUERY;
	private int userIsolation = ABILITY_STATE_NOT_YET_QUERY;
	private int zeroChannel = ABILITY_STATE_NOT_YET_QUERY;
	private int speedCtrl = ABILITY_STATE_NOT_YET_QUERY;
	private int playbackByTime = ABILITY_STATE_NOT_YET_QUERY;
	private int playbackCreateMode = ABILITY_STATE_NOT_YET_QUERY;
	private int recordFileSearchDays = ABILITY_STATE_NOT_YET_QUERY;

	private byte[] abilityData = null;

	public byte[] getAbilityData() {
		return abilityData;
	}

	public int getSmartLight() {
		return smartLight;
	}
	public int getAlarmOut() {
		return alarmOut;
	}
	public int getSingleStream() {
		return singleStream;
	}
	public int getUserIsolation() {
		return userIsolation;
	}
	public int getZeroChannel() {
		return zeroChannel;
	}
	public int getSpeedCtrl() {
		return speedCtrl;
	}
	public int getPlaybackByTime() {
		return playbackByTime;
	}
	public int getPlaybackCreateMode() {
		return playbackCreateMode;
	}

	public DevAbilityHs() {
		init();
	}
	
	/**
	 * Expects exactly one mask. A combination such as ABILITY_MASK_SMART_LIGHT |
	 * ABILITY_MASK_ALARM_OUT, or any unknown value, matches no case and yields NOT_YET_QUERY.
	 */
	public @AbilityState int getAbilityState(int which) {
		int result = ABILITY_STATE_NOT_YET_QUERY;
		switch (which) {
			case ABILITY_MASK_SMART_LIGHT:
				result = smartLight;
				break;
			case ABILITY_MASK_ALARM_OUT:
				result = alarmOut;
				break;
			case ABILITY_MASK_SINGLE_STREAM:
				result = singleStream;
				break;
			case ABILITY_MASK_USER_ISOLATION:
				result = userIsolation;
				break;
			case ABILITY_MASK_ZERO_CHANNEL:
				result = zeroChannel;
				break;
			case ABILITY_MASK_SPEED_CTL:
				result = speedCtrl;
				break;
			case ABILITY_MASK_SUPPORT_PLAYBACK_BY_TIME:
				result = playbackByTime;
				break;
			case ABILITY_MASK_SUPPORT_PLAYBACK_CREATE_MODE:
				result = playbackCreateMode;
				break;
			case ABILITY_MASK_RECORD_FILE_SEARCH_DAYS:
				result = recordFileSearchDays;
				break;
		}
		
		return result;
	}

	public boolean isSupportAbility(int ability) {
		// False for NOT_YET_QUERY, NO_SUPPORT and QUERY_FAIL alike, so callers cannot tell an
		// unknown state from a refusal here.
		return (getAbilityState(ability) == ABILITY_STATE_SUPPORT);
	}

	//查询到的原始能力区中的bit数据
	/*	对应的是位的高低。
    bit0低位：智能灯光告警
	bit1：告警输出
	bit2：单码流
	bit3：用户隔离
	bit4：零通道
	bit5：语音对讲和云台速度
	bit6：支持对时间段查询文件功能
	bit7：回放模式
	bit8：是否支持查询一个月的录像文件	*/
	public void setAllAbilityState(byte[] ret) {
		// The array is kept by reference and re-read by getAbilityStateFromRet for each mask; a
		// non-null array needs at least four bytes or indexing fails.
		abilityData = ret;
		for(int ability:ABILITY_MASK_LIST) {
			setAbilityState(ability);
		}
	}
	
	private void setAbilityState(int which) {
		int state = getAbilityStateFromRet(which);
		switch (which) {
			case ABILITY_MASK_SMART_LIGHT:
				smartLight = state;
				break;
			case ABILITY_MASK_ALARM_OUT:
				alarmOut = state;
				break;
			case ABILITY_MASK_SINGLE_STREAM:
				singleStream = state;
				break;
			case ABILITY_MASK_USER_ISOLATION:
				userIsolation = state;
				break;
			case ABILITY_MASK_ZERO_CHANNEL:
				zeroChannel = state;
				break;
			case ABILITY_MASK_SPEED_CTL:
				speedCtrl = state;
				break;
			case ABILITY_MASK_SUPPORT_PLAYBACK_BY_TIME:
				playbackByTime = state;
				break;
			case ABILITY_MASK_SUPPORT_PLAYBACK_CREATE_MODE:
				playbackCreateMode = state;
				break;
			case ABILITY_MASK_RECORD_FILE_SEARCH_DAYS:
				recordFileSearchDays = state;
				break;
		}
	}
	
	private @AbilityState int getAbilityStateFromRet(int which) {
		if(abilityData == null) {
			return ABILITY_STATE_QUERY_FAIL;
		} else {
			// 0xFF & strips sign extension, so a byte 0x80 adds 128 rather than a negative value.
			// For bytes {0x05, 0x01, 0, 0} value is 0x105: smart light (0x1), single stream (0x4)
			// and record file search days (0x100) become SUPPORT, and the other six become
			// NO_SUPPORT.
			int value = (0xFF & abilityData[0]) 
			| ((0xFF & abilityData[1]) << 8) 
			| ((0xFF & abilityData[2]) << 16) 
			| ((0xFF & abilityData[3]) << 24);

			// 如果 该能力值为0，则为不支持,反之，则为支持
			if((value & which) == 0) {
				return ABILITY_STATE_NO_SUPPORT;
			} else {
				return ABILITY_STATE_SUPPORT;
			}
			
		}
	}
	
	public void clear() {
		// init runs after this, resetting all nine states to NOT_YET_QUERY just as the constructor
		// does.
		abilityData = null;
		init();
	}
	
	private void init() {
		abilityData = null;
		smartLight = ABILITY_STATE_NOT_YET_QUERY;
		alarmOut = ABILITY_STATE_NOT_YET_QUERY;
		singleStream = ABILITY_STATE_NOT_YET_QUERY;
		userIsolation = ABILITY_STATE_NOT_YET_QUERY;
		zeroChannel = ABILITY_STATE_NOT_YET_QUERY;
		speedCtrl = ABILITY_STATE_NOT_YET_QUERY;
		playbackByTime = ABILITY_STATE_NOT_YET_QUERY;
		playbackCreateMode = ABILITY_STATE_NOT_YET_QUERY;
		recordFileSearchDays = ABILITY_STATE_NOT_YET_QUERY;
	}
}
