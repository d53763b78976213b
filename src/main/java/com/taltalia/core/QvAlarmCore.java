package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.compat.QvCompatManager;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.AlarmRequestHelper;
import com.taltalia.qvweb.Alarm.QvPushHelper;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.request.Envelope;
import com.taltalia.qvweb.Alarm.bean.response.AlarmComResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmSettingsQueryResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.TreeStrategy;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Value;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The SDK's client of the alarm server: registers the phone for pushes of the logged-in account
 * (client-login / client-logout), reads and edits the account's alarm records and the per-device
 * push settings. Every request is an XML envelope that AlarmRequestHelper builds (header: flag,
 * the account session, the command), POSTed to AlarmApi.PATH on the alarm server and answered at
 * once. Each method returns a cold Observable that runs on the io scheduler: it emits the result
 * when the reply's header.result is 0 and fails otherwise with a Throwable whose message is the
 * error code (QvOpenComHelper.dealWithError turns it back into the code).
 */
public class QvAlarmCore {

    /** Service type of the alarm server in QvLocationManager (0 is the account service). */
    private static final int SERVICE_TYPE_ALARM = 1;
    private static final int ERROR_NO_SERVER = -10016;
    private static final int ERROR_NO_REPLY = -1;
    private static final MediaType MEDIA_XML = MediaType.parse("application/xml;charset=utf-8");
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    private volatile AlarmApi alarmApi;
    private volatile String alarmApiUrl;
    /** True once client-login succeeded for the current account, until clear or logout. */
    private volatile boolean isAlarmLogin;
    /**
     * Writes the envelopes by their runtime content types without simple-xml's class attributes,
     * so the wire shows only the elements the beans declare.
     */
    private final Persister persister = new Persister(new PlainWriteStrategy());

    private QvAlarmCore() {
    }

    private static class SingletonHolder {
        private static final QvAlarmCore instance = new QvAlarmCore();
    }

    public static QvAlarmCore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sets the identity this phone registers with: the push token (may still be empty, QvPushHelper
     * sets it when the push SDK delivers one), the client type, a per-installation client id and
     * the language of the notifications.
     */
    public void initParams(String cid, int clientType, String clientId, String notifyLanguage) {
        SDKVariates.CID = cid;
        SDKVariates.CLIENT_TYPE = clientType;
        SDKVariates.ALARM_CLIENT_ID = clientId;
        SDKVariates.NOTIFY_LANGUAGE = notifyLanguage;
    }

    /**
     * Forgets the alarm server's address and login state; the next request looks the address up
     * again. Called before each new account login.
     */
    public void clear() {
        isAlarmLogin = false;
        alarmApi = null;
        alarmApiUrl = null;
    }

    public boolean isAlarmLogin() {
        return isAlarmLogin;
    }

    /**
     * client-login: registers this phone (client id, push token and push type) for the pushes of
     * the logged-in account. The compat manager adds its own push registration where it has one,
     * and learns where its alarm records are kept. Emits 0.
     */
    public Observable<Integer> loginAlarm() {
        return getAlarmApi()
                .flatMap(new Function<AlarmApi, ObservableSource<QvCompatManager.PushClientInfo>>() {
                    @Override
                    public ObservableSource<QvCompatManager.PushClientInfo> apply(AlarmApi api) throws Exception {
                        // The channel may have been chosen (QvOpenSDK.setPushMode) after its token came.
                        String token = QvPushHelper.getSavedToken(SDKVariates.PUSH_TOKEN_TYPE);
                        if (!TextUtils.isEmpty(token)) {
                            SDKVariates.CID = token;
                        }
                        QvUser user = QvVariates.getUser();
                        String account = user != null ? user.getAccount() : "";
                        return SDKVariates.getCompatManager().getClientInfo(api, SDKVariates.PUSH_TOKEN_TYPE, account);
                    }
                })
                .flatMap(new Function<QvCompatManager.PushClientInfo, ObservableSource<AlarmComResp>>() {
                    @Override
                    public ObservableSource<AlarmComResp> apply(QvCompatManager.PushClientInfo info) throws Exception {
                        // The compat platform keeps this phone's alarm records at the auth address
                        // it answered with; its own list and delete calls go there.
                        if (!TextUtils.isEmpty(info.getAuthIp()) && info.getAuthPort() != 0) {
                            SDKVariates.getCompatManager().setAlarmInfo(info.getId(), info.getAuthIp(), info.getCustom(),
                                    info.getType(), info.getAuthPort());
                        }
                        AlarmApi api = info.getAlarmApi() != null ? info.getAlarmApi() : alarmApi;
                        return api.send(toBody(AlarmRequestHelper.getLoginReq(info)));
                    }
                })
                .map(new Function<AlarmComResp, Integer>() {
                    @Override
                    public Integer apply(AlarmComResp resp) throws Exception {
                        int ret = checkResult(resp);
                        isAlarmLogin = true;
                        LogUtil.i("alarm login ok");
                        return ret;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * client-logout: the account's alarms are no longer pushed to this phone. Emits 0.
     */
    public Observable<Integer> alarmServerLogout(String clientId, String accountId) {
        return sendCommand(AlarmRequestHelper.alarmServerLogoutReq(clientId, accountId))
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer ret) throws Exception {
                        isAlarmLogin = false;
                        return ret;
                    }
                });
    }

    /**
     * client-query-recordlist for one device, one event type and one day ("" for each means all).
     *
     * @param maxId the largest record id already held ("0" or "" for the first page)
     * @param day   "yyyy-MM-dd", selecting 00:00:00 to 23:59:59 of that day
     */
    public Observable<QvAlarmMsg> queryAlarmInfo(String maxId, int page, int pageSize, String deviceId,
                                                 String eventType, String day) {
        String begin = "";
        String end = "";
        if (!TextUtils.isEmpty(day)) {
            begin = day + " 00:00:00";
            end = day + " 23:59:59";
        }
        return queryAlarmList(AlarmRequestHelper.getQueryAlarmListReq(maxId, page, pageSize, deviceId, eventType,
                begin, end));
    }

    /**
     * client-query-recordlist for a set of devices and event types (empty lists mean all) between
     * two times "yyyy-MM-dd HH:mm:ss" (both needed to bound the period).
     */
    public Observable<QvAlarmMsg> queryAlarmInfo(String maxId, int page, int pageSize, List<String> deviceIdList,
                                                 List<String> eventTypeList, String startTime, String endTime) {
        return queryAlarmList(AlarmRequestHelper.getQueryAlarmListReq(maxId, page, pageSize, deviceIdList,
                eventTypeList, startTime, endTime));
    }

    /**
     * client-query-dev: the push settings of a device (channel null) or of one of its channels.
     */
    public Observable<QvAlarmStatus> queryAlarmSettings(String deviceId, final boolean isShareDevice, Integer channel) {
        final Envelope request = AlarmRequestHelper.getAlarmSettingsQueryReq(deviceId, channel != null ? channel : 0,
                null, isShareDevice ? 1 : 0);
        return getAlarmApi()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmSettingsQueryResp>>() {
                    @Override
                    public ObservableSource<AlarmSettingsQueryResp> apply(AlarmApi api) throws Exception {
                        return api.queryAlarmSettings(toBody(request));
                    }
                })
                .map(new Function<AlarmSettingsQueryResp, QvAlarmStatus>() {
                    @Override
                    public QvAlarmStatus apply(AlarmSettingsQueryResp resp) throws Exception {
                        checkResult(resp);
                        AlarmSettingsQueryResp.Content content = resp.getContent();
                        if (content == null) {
                            return new QvAlarmStatus(0L, false, isShareDevice);
                        }
                        return new QvAlarmStatus(content.getEventMask(), content.getAlarmLevel() == 1, isShareDevice);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * client-update-dev: stores the push settings of a device (channel null) or one of its
     * channels: on/off, and the event types pushed as a bit mask (bit n for event type n).
     */
    public Observable<Integer> setAlarmPush(String deviceId, Integer hsDeviceInfo, Integer channel, QvAlarmStatus status) {
        long eventMask = status.getStatus();
        // The helper's Long slot carries the event mask, and its Integer "alarmEvent" slot the
        // compat (hs) device flag; see AlarmSettingsReqContent.
        return sendCommand(AlarmRequestHelper.getAlarmSettingsReq(deviceId, hsDeviceInfo, channel != null ? channel : 0,
                status.isEnable() ? 1 : 0, 1, eventMask));
    }

    /**
     * client-update_record_readed: marks the records read.
     */
    public Observable<Integer> updateAlarmListReaded(List<String> idList) {
        return sendCommand(AlarmRequestHelper.getUpdateAlarmListReadedReq(idList));
    }

    /**
     * client-delete_record by record ids.
     */
    public Observable<Integer> deleteAlarmList(List<String> idList) {
        return sendCommand(AlarmRequestHelper.getDelAlarmListReq(idList));
    }

    /**
     * client-delete_record by filter: every record of the device, event type and day ("" for
     * each means all).
     */
    public Observable<Integer> delAlarmList(String deviceId, String eventType, String day) {
        return sendCommand(AlarmRequestHelper.getDelAlarmListReq(deviceId == null ? "" : deviceId,
                eventType == null ? "" : eventType, day == null ? "" : day));
    }

    /**
     * client-set_record_state: pins (1) or unpins (0) the records.
     */
    public Observable<Integer> alarmSetRecordState(int state, List<AlarmSetRecordStateReqContent.Record> records) {
        return sendCommand(AlarmRequestHelper.setRecordState(state, records));
    }

    private Observable<QvAlarmMsg> queryAlarmList(final Envelope request) {
        return getAlarmApi()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmListQueryResp>>() {
                    @Override
                    public ObservableSource<AlarmListQueryResp> apply(AlarmApi api) throws Exception {
                        return api.queryAlarmList(toBody(request));
                    }
                })
                .map(new Function<AlarmListQueryResp, QvAlarmMsg>() {
                    @Override
                    public QvAlarmMsg apply(AlarmListQueryResp resp) throws Exception {
                        checkResult(resp);
                        return toAlarmMsg(resp.getContent());
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Records become cloud type 1 items; the device's name stands in for a missing channel name.
     */
    private QvAlarmMsg toAlarmMsg(AlarmListQueryResp.Content content) {
        QvAlarmMsg msg = new QvAlarmMsg();
        if (content == null) {
            msg.setMaxId("0");
            return msg;
        }
        msg.setMaxId(TextUtils.isEmpty(content.getMaxId()) ? "0" : content.getMaxId());
        msg.setTotal(content.getTotal());
        if (content.getRecords() == null || content.getRecords().isEmpty()) {
            return msg;
        }
        // Records come newest first, so the page's oldest id is the last one.
        msg.setMinId(content.getRecords().get(content.getRecords().size() - 1).getId());
        for (AlarmListQueryResp.Record record : content.getRecords()) {
            QvAlarmMsgItem item = new QvAlarmMsgItem();
            item.setId(record.getId());
            item.setAlarmId(record.getAlarmId());
            item.setDevId(record.getDeviceId());
            item.setChNum(record.getChannel());
            String chName = record.getChannelName();
            if (TextUtils.isEmpty(chName)) {
                QvDevice device = QvVariates.getDirectDevice(record.getDeviceId());
                chName = device != null ? device.getDevName() : record.getDeviceId();
            }
            item.setChName(chName);
            item.setEvent(record.getEvent());
            item.setTime(record.getTime());
            item.setAlarmState(record.getAlarmState());
            item.setAlarmInfo(record.getAlarmInfo());
            item.setMsgState(record.getRead());
            item.setMsgSaveType(record.getSaveType());
            item.setSensorChannel(record.getSensorChannel());
            item.setSensorId(record.getSensorId());
            item.setSensorName(record.getSensorName());
            item.setSource(record.getSource());
            item.setCloudType(1);
            msg.getList().add(item);
        }
        return msg;
    }

    /** Sends a command whose reply carries only the header; emits 0. */
    private Observable<Integer> sendCommand(final Envelope request) {
        return getAlarmApi()
                .flatMap(new Function<AlarmApi, ObservableSource<AlarmComResp>>() {
                    @Override
                    public ObservableSource<AlarmComResp> apply(AlarmApi api) throws Exception {
                        return api.send(toBody(request));
                    }
                })
                .map(new Function<AlarmComResp, Integer>() {
                    @Override
                    public Integer apply(AlarmComResp resp) throws Exception {
                        return checkResult(resp);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns 0 for a reply whose result is 0, and throws the code otherwise (-1 for a reply
     * without header).
     */
    private int checkResult(AlarmComResp resp) throws Exception {
        if (resp == null || resp.getHeader() == null) {
            throw new Exception(String.valueOf(ERROR_NO_REPLY));
        }
        int result = resp.getHeader().getResult();
        if (result != 0) {
            LogUtil.e("alarm command " + resp.getHeader().getCommand() + " failed: " + result);
            throw new Exception(String.valueOf(result));
        }
        return 0;
    }

    /**
     * The alarm server's API: at the current region's alarm service URL when QvLocationManager
     * knows one, else at the account service's URL. Rebuilt when the URL changes; fails with
     * -10016 when no URL is known at all.
     */
    private Observable<AlarmApi> getAlarmApi() {
        return Observable.create(new ObservableOnSubscribe<AlarmApi>() {
            @Override
            public void subscribe(ObservableEmitter<AlarmApi> emitter) throws Exception {
                String url = QvLocationManager.getInstance().getCurrentUrl(SERVICE_TYPE_ALARM);
                if (TextUtils.isEmpty(url)) {
                    url = DownChannelManager.getInstance().getRequestUrl();
                }
                if (TextUtils.isEmpty(url)) {
                    LogUtil.e("no alarm server address");
                    emitter.tryOnError(new Exception(String.valueOf(ERROR_NO_SERVER)));
                    return;
                }
                AlarmApi api = alarmApi;
                if (api == null || !url.equals(alarmApiUrl)) {
                    api = RetrofitUtil.getRetrofit(url).create(AlarmApi.class);
                    alarmApi = api;
                    alarmApiUrl = url;
                }
                emitter.onNext(api);
                emitter.onComplete();
            }
        });
    }

    private RequestBody toBody(Envelope envelope) throws Exception {
        StringWriter writer = new StringWriter();
        persister.write(envelope, writer);
        return RequestBody.create(MEDIA_XML, XML_DECLARATION + writer.toString());
    }

    /**
     * Reads like simple-xml's default, and writes every value by its runtime class without adding
     * a "class" attribute.
     */
    private static class PlainWriteStrategy implements Strategy {
        private final Strategy readStrategy = new TreeStrategy();

        @Override
        public Value read(Type type, NodeMap<InputNode> node, Map map) throws Exception {
            return readStrategy.read(type, node, map);
        }

        @Override
        public boolean write(Type type, Object value, NodeMap<OutputNode> node, Map map) {
            return false;
        }
    }
}
