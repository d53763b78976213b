/*
 * Fallback QvCompatManager that does no device, network or alarm work. Each listener-based call
 * answers at once, on the caller's thread, with a result built from -1, and each query returns a
 * fixed value such as 0, -1, false or an empty array. isCompat reports false and isConnectService
 * reports true. getClientInfo still yields a PushClientInfo carrying only the given AlarmApi.
 */
package com.taltalia.compat;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.Alarm.api.AlarmApi;

import io.reactivex.Observable;

import java.util.List;

public class QvCompatDefaultManager extends QvCompatManager {
    ///////////////////////////////////////////////////////////////////////////
    // 以下接口为兼容实现
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void initSDK() {

    }

    @Override
    public void getDeviceList(String user, String pwd, boolean isAdmin, LoadListener<List<QvDevice>> listener){
        // The listener must be non-null. It is invoked synchronously, before this method returns,
        // and never from a later thread.
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void getChannelNum(String deviceId, LoadListener<Integer> listener) {
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void correctDeviceParam(QvDevice device, LoadListener<QvDevice> listener) {
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void getLanOnlineDeviceList(LoadListener<List<QvDevice>> listener) {
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void lanSearchDeviceClear() {
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        // Returns a new zero-length array rather than null, so the result can be iterated without
        // a null check.
        return new QvLanSearchInfo[0];
    }

    @Override
    public int lanSearchDeviceStart() {
        // Start and stop both report 0 without running any search, so lanSearchDeviceGet stays
        // empty.
        return 0;
    }

    @Override
    public int lanSearchDeviceStop() {
        return 0;
    }

    @Override
    public boolean isCompat() {
        return false;
    }

    @Override
    public int getDeviceStatus(String id) {
        return 0;
    }

    @Override
    public int getDirectDeviceStatus(String id) {
        return 0;
    }

    @Override
    public int addPort(String ip, int port) {
        // -1 comes back in place of a handle because nothing is bound, and deletePort below
        // ignores whatever handle it receives.
        return -1;
    }

    @Override
    public void deletePort(int handle) {
    }

    @Override
    public void startDeviceStatusQuery() {

    }

    @Override
    public int getConnectStatus() {
        return 0;
    }

    @Override
    public void addDeviceStatusQuery(String deviceId) {

    }

    @Override
    public boolean isConnectService() {
        // Reports true although no service connection is made anywhere in this class.
        return true;
    }

    @Override
    public void getAlarmList(int fSeq, int lSeq, String devId, int channel, List<Integer> alarmTypes, String startTime, String endTime, LoadListener<QvAlarmMsg> listener) {
        listener.onResult(new QvResult<>(-1));
    }

    @Override
    public void deleteAlarmRecord(List<String> ids, SimpleLoadListener listener) {
        listener.onResult(-1);
    }

    @Override
    public void deleteAllAlarmRecord(SimpleLoadListener listener) {
        listener.onResult(-1);
    }

    @Override
    public Observable<PushClientInfo> getClientInfo(AlarmApi api, int lang, String custom) {
        // Only alarmApi is set, so type stays -1, lang and the ports stay 0, and the strings stay
        // null. Observable.just emits this one object and then completes.
        PushClientInfo info = new PushClientInfo();
        info.setAlarmApi(api);
        return Observable.just(info);
    }

    @Override
    public void setAlarmInfo(String authIp, String deviceId, String ustIp, int port, int clientType) {

    }

    @Override
    public void release() {

    }

    @Override
    public int alarmTypeQvToHs(int type) {
        // Both conversions return 0 for every input, without consulting the mapping tables in
        // HsCompatHelper.
        return 0;
    }

    @Override
    public int alarmTypeHsToQv(int type) {
        return 0;
    }
}
