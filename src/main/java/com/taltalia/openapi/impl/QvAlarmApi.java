/*
 * Singleton facade over QvAlarmCore for alarm operations: listing alarms, reading and changing
 * alarm push settings, marking alarms read, deleting them and setting record state. Each method
 * builds the matching core Observable and hands it, with the listener, to
 * QvOpenComHelper.doRxJavaFunction, so results reach the caller only through the listener. The
 * single instance is created by the nested holder class the first time getInstance is called.
 */
package com.taltalia.openapi.impl;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.openapi.api.QvAlarmApiInterface;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.List;

public class QvAlarmApi implements QvAlarmApiInterface {

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private QvAlarmApi() {
	}

	public static QvAlarmApi getInstance() {
		return SingletonHolder.instance;
	}

	@Override
	public void getAlarmList(
		String deviceId, int page, int pageSize,
		String startTime, String endTime,
		String keyword, LoadListener<QvAlarmMsg> listener
	) {
		// Keyword-based query; the overload below filters by alarm type and alarm status lists
		// instead.
		QvOpenComHelper.doRxJavaFunction(
			listener, QvAlarmCore.getInstance().queryAlarmInfo(
				deviceId, page, pageSize, startTime, endTime, keyword
			)
		);
	}

	@Override
	public void getAlarmList(
		String deviceId, int page, int pageSize,
		List<String> alarmTypeList,
		List<String> alarmStatusList,
		String startTime, String endTime,
		LoadListener<QvAlarmMsg> listener
	) {
		QvOpenComHelper.doRxJavaFunction(
			listener, QvAlarmCore.getInstance().queryAlarmInfo(
				deviceId, page, pageSize, alarmTypeList, alarmStatusList,
				startTime, endTime
			)
		);
	}

	@Override
	public void getAlarmStatus(
		String deviceId, boolean isShareDevice,
		Integer channel, LoadListener<QvAlarmStatus> listener
	) {
		QvOpenComHelper.doRxJavaFunction(
			listener, QvAlarmCore.getInstance().queryAlarmSettings(
				deviceId, isShareDevice, channel
			)
		);
	}

	@Override
	public void setAlarmStatus(
		QvDevice device,
		boolean isShareDevice,
		Integer channel,
		QvAlarmStatus alarmSetting,
		SimpleLoadListener listener
	) {
		// Writes the share flag into the caller's alarmSetting before it is sent, so that object
		// keeps the flag afterwards; a null alarmSetting throws here before any request.
		alarmSetting.setIfShare(isShareDevice);
		// The device is reduced to its umid and HsDeviceInfo for the core call; a null device
		// throws at this point.
		QvOpenComHelper.doRxJavaFunction(
			listener, QvAlarmCore.getInstance().setAlarmPush(
			device.getUmid(), device.getHsDeviceInfo(), channel, alarmSetting
		)
		);
	}

	@Override
	public void setAlarmReadList(List<String> alarmUuidList, SimpleLoadListener listener) {
		QvOpenComHelper.doRxJavaFunction(
			listener, QvAlarmCore.getInstance().updateAlarmListReaded(alarmUuidList)
		);
	}

	@Override
	public void deleteAlarmRecord(List<String> alarmUuidList, SimpleLoadListener listener) {
		QvOpenComHelper.doRxJavaFunction(
			listener, QvAlarmCore.getInstance().deleteAlarmList(alarmUuidList)
		);
	}

	@Override
	public void deleteAllAlarmRecord(
		String uid, String startTime, String endTime,
		SimpleLoadListener listener
	) {
		// Deletes by uid and time range rather than by UUIDs, unlike deleteAlarmRecord.
		QvOpenComHelper.doRxJavaFunction(
			listener, QvAlarmCore.getInstance().delAlarmList(uid, startTime, endTime)
		);
	}

	@Override
	public void setAlarmRecordState(
		int isPinned, List<AlarmSetRecordStateReqContent.Record> alarmRecordList,
		SimpleLoadListener listener
	) {
		QvOpenComHelper.doRxJavaFunction(
			listener, QvAlarmCore.getInstance().alarmSetRecordState(
				isPinned, alarmRecordList
			)
		);
	}

	/**
	 * The JVM initializes this class, and so the instance, only on first access, and class
	 * initialization runs once even under concurrent calls.
	 */
	private static class SingletonHolder {

		private static final QvAlarmApi instance = new QvAlarmApi();
	}

}
