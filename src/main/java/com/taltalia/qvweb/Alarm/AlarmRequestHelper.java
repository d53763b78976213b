/*
 * Builds request envelopes for the alarm server, one static factory per command. Each factory
 * creates a Header through initHeader, using the fixed flag, the current session id and the
 * command string. It pairs that header with a command-specific content object inside an Envelope.
 * Overloaded getFilter methods turn type, channel and date arguments into an AlarmListFilter with
 * optional period bounds. getRequestBody serializes any object to XML with the shared Simple XML
 * Persister, prefixes an XML declaration, and wraps the result in an OkHttp body using the current
 * contentType.
 */
package com.taltalia.qvweb.Alarm;

import android.text.TextUtils;

import com.taltalia.compat.QvCompatManager;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.bean.request.AlarmListDelReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmListFilter;
import com.taltalia.qvweb.Alarm.bean.request.AlarmListQueryReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmLoginReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmServerLogoutReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSettingsReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSettingsStateQueryReqContent;
import com.taltalia.qvweb.Alarm.bean.request.AlarmTestSendMessageReqContent;
import com.taltalia.qvweb.Alarm.bean.request.Envelope;
import com.taltalia.qvweb.Alarm.bean.request.Header;
import com.taltalia.qvweb.userauth.DownChannelManager;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.core.Persister;

public class AlarmRequestHelper {

    /**
     * Command names written into each request Header, one per factory method below.
     */
    private static final String COMMAND_ALARM_CLIENT_SET_RECORD_STATE = "client-set_record_state";
    private static final String COMMAND_ALARM_SEND_TEST_MESSAGE = "dev-report-alarm-test";
    private static final String COMMAND_ALARM_SERVER_LOGOUT = "client-logout";
    private static final String COMMAND_ALARM_SETTINGS = "client-update-dev";
    private static final String COMMAND_DELETE_ALARM_LIST = "client-delete_record";
    private static final String COMMAND_LOGIN = "client-login";
    private static final String COMMAND_QUERY_ALARM_LIST = "client-query-recordlist";
    private static final String COMMAND_QUERY_ALARM_SETTINGS = "client-query-dev";
    private static final String COMMAND_UPDATE_ALARM_LIST_READED = "client-update_record_readed";

    private static final String CONTENT_TYPE_XML = "application/xml;charset=utf-8";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    private static final String XML_VERSION_ENCODING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    public static final String FLAG = "tdkcloud";

    /**
     * Media type used by getRequestBody. It is static, so its value applies to every body this
     * class builds.
     */
    private static String contentType = CONTENT_TYPE_XML;
    /**
     * A single Persister is shared by every serialization call in the class.
     */
    private static Persister persister = new Persister();

    public static Envelope getLoginReq(QvCompatManager.PushClientInfo info) {
        Header header = initHeader(COMMAND_LOGIN);
        String requestUrl = DownChannelManager.getInstance().getRequestUrl();
        String url = requestUrl.replace("/","");
        int start = url.indexOf(":");
        int end = url.lastIndexOf(":");
        String ip = url.substring(start + 1, end);

        // Client and account fields are read from the global SDKVariates values at call time, so
        // those values must already be set before login.
        AlarmLoginReqContent.Client client = new AlarmLoginReqContent.Client(
                SDKVariates.ALARM_CLIENT_ID,
                SDKVariates.CID,
                SDKVariates.PUSH_TOKEN_TYPE,
                SDKVariates.CLIENT_TYPE,
                SDKVariates.OEM_ID,
                SDKVariates.APP_ID,
                SDKVariates.NOTIFY_LANGUAGE
        );
        AlarmLoginReqContent.Account account = new AlarmLoginReqContent.Account(
                SDKVariates.ACCOUNT_ID,
                ip
        );
        AlarmLoginReqContent reqContent;
        // The Hs block is sent only when info is present with a non-empty auth IP and a non-zero
        // auth port. Otherwise the content is built with a null Hs.
        if (info != null && !TextUtils.isEmpty(info.getAuthIp()) && info.getAuthPort() != 0) {
            AlarmLoginReqContent.Hs hs = new AlarmLoginReqContent.Hs(info.getId(), info.getLang(), info.getType(),
                    info.getCustom(), info.getPlatform(), info.getAuthIp(), info.getAuthPort());
            reqContent = new AlarmLoginReqContent(client, account, hs);
        } else {
            reqContent = new AlarmLoginReqContent(client, account, null);
        }
        return new Envelope(header, reqContent);
    }

    public static Envelope getAlarmSettingsReq(String deviceId, Integer alarmEvent, int channelNo, int alarmLevel, Integer allDay, Long unDisturbedTimeID) {
        Header header = initHeader(COMMAND_ALARM_SETTINGS);
        AlarmSettingsReqContent reqcontent = new AlarmSettingsReqContent(deviceId, alarmLevel, channelNo, unDisturbedTimeID, allDay, alarmEvent);
        return new Envelope(header, reqcontent);
    }

    public static Envelope getAlarmSettingsQueryReq(String deviceId, int channelNo, Integer type, int alarmLevel) {
        Header header = initHeader(COMMAND_QUERY_ALARM_SETTINGS);
        AlarmSettingsStateQueryReqContent reqContent = new AlarmSettingsStateQueryReqContent(deviceId, channelNo, alarmLevel, type);
        return new Envelope(header, reqContent);
    }

    public static Envelope getQueryAlarmListReq(String deviceId, int pageIndex, int size, String type, String channel, String beginDate, String endDate) {
        Header header = initHeader(COMMAND_QUERY_ALARM_LIST);
        AlarmListFilter filter = getFilter(type,channel,beginDate,endDate);
        AlarmListQueryReqContent reqContent = new AlarmListQueryReqContent(deviceId, pageIndex, size, filter);
        return new Envelope(header, reqContent);
    }
    /**
     * Same as the single-value overload, but several types and channels can be given at once.
     */
    public static Envelope getQueryAlarmListReq(String deviceId, int pageIndex, int size, List<String> type, List<String> channel, String beginDate, String endDate) {
        Header header = initHeader(COMMAND_QUERY_ALARM_LIST);
        AlarmListFilter filter = getFilter(type,channel,beginDate,endDate);
        AlarmListQueryReqContent reqContent = new AlarmListQueryReqContent(deviceId, pageIndex, size, filter);
        return new Envelope(header, reqContent);
    }

    public static Envelope getDelAlarmListReq(List<String> id) {
        Header header = initHeader(COMMAND_DELETE_ALARM_LIST);
        AlarmListDelReqContent reqContent = new AlarmListDelReqContent();
        reqContent.setList(id);
        return new Envelope(header, reqContent);
    }

    /**
     * Deletes by filter instead of by ids. The id list carries the single entry "0", and the type,
     * channel and day filter are attached alongside it.
     */
    public static Envelope getDelAlarmListReq(String type, String channel,String typeDate) {
        Envelope reqAlarmListDel;
        Header header = initHeader(COMMAND_DELETE_ALARM_LIST);
        AlarmListDelReqContent reqContent = new AlarmListDelReqContent();
        List<String> list = new ArrayList<>();
        list.add("0");
        AlarmListFilter filter = getFilter(type,channel,typeDate);
        reqContent.setList(list);
        reqContent.setAlarmListFilter(filter);
        reqAlarmListDel = new Envelope(header, reqContent);
        return reqAlarmListDel;
    }

    /**
     * Builds a filter for one whole day. If typeDate is the empty string, an empty Period is used.
     * Otherwise a day D becomes the range "D 00:00:00" to "D 23:59:59". typeDate must not be null,
     * because the equals test fails for null and concat then throws.
     */
    private static AlarmListFilter getFilter(String type, String channel, String typeDate) {
        AlarmListFilter.Device device = new AlarmListFilter.Device(type);
        AlarmListFilter.Event event = new AlarmListFilter.Event(channel);
        AlarmListFilter.Period period;
        if(("").equals(typeDate))
            period = new AlarmListFilter.Period();
        else {
            String beginDate = typeDate.concat(" 00:00:00");
            String endDate = typeDate.concat(" 23:59:59");
            period = new AlarmListFilter.Period(beginDate, endDate);
        }
        return new AlarmListFilter(device, event, period);
    }

    private static AlarmListFilter getFilter(String type, String channel, String beginDate, String endDate) {
        // Wraps each single value in a one-element list and delegates to the list overload. A null
        // type or channel therefore becomes a list holding null.
        ArrayList<String> arrayList = new ArrayList<>(1);
        arrayList.add(type);
        List<String> channels = new ArrayList<>(1);
        channels.add(channel);
        return getFilter(arrayList, channels, beginDate, endDate);
    }

    private static AlarmListFilter getFilter(List<String> type, List<String> channel, String beginDate, String endDate) {
        AlarmListFilter.Device device = new AlarmListFilter.Device(type);
        AlarmListFilter.Event event = new AlarmListFilter.Event(channel);
        AlarmListFilter.Period period;
        // If either bound is null or empty, an unbounded Period is used, so a half-open range is
        // never sent.
        if (TextUtils.isEmpty(beginDate) || TextUtils.isEmpty(endDate))
            period = new AlarmListFilter.Period();
        else
            period = new AlarmListFilter.Period(beginDate, endDate);
        return new AlarmListFilter(device, event, period);
    }

    /**
     * Reuses the delete content type for its id list; only the command string differs from
     * getDelAlarmListReq.
     */
    public static Envelope getUpdateAlarmListReadedReq(List<String> id) {
        Header header = initHeader(COMMAND_UPDATE_ALARM_LIST_READED);
        AlarmListDelReqContent reqContent = new AlarmListDelReqContent();
        reqContent.setList(id);
        return new Envelope(header, reqContent);
    }

    public static Envelope alarmServerLogoutReq(String clientId, String Authorization) {
        Header header = initHeader(COMMAND_ALARM_SERVER_LOGOUT);
        AlarmServerLogoutReqContent reqContent = new AlarmServerLogoutReqContent(clientId, Authorization);
        return new Envelope(header, reqContent);
    }

    public static Envelope sendTestMessage(String deviceId, String source, int sensor, int level) {
        Header header = initHeader(COMMAND_ALARM_SEND_TEST_MESSAGE);
        // Only the device id, sensor, source and level come from the caller. The remaining message
        // fields are fixed values.
        AlarmTestSendMessageReqContent reqContent = new AlarmTestSendMessageReqContent(
                new AlarmTestSendMessageReqContent.Message(deviceId, sensor, 0, source, level, 1, "", 0));
        return new Envelope(header, reqContent);
    }

    public static Envelope setRecordState(int alarmState, List<AlarmSetRecordStateReqContent.Record> records) {
        Header header = initHeader(COMMAND_ALARM_CLIENT_SET_RECORD_STATE);
        AlarmSetRecordStateReqContent reqContent = new AlarmSetRecordStateReqContent(alarmState, records);
        return new Envelope(header, reqContent);
    }

    private static Header initHeader(String command) {
        // Every header carries FLAG, the current SESSION_ID and the trailing value 0. The session
        // id is read at call time, so envelopes built before login carry whatever value it held
        // then.
        return new Header(AlarmRequestHelper.FLAG, SDKVariates.SESSION_ID, command, 0);
    }

    private static RequestBody getRequestBody(Object object) {
        String value = getXmlString(object);
        // The body is created with whatever contentType holds when this is called.
        return RequestBody.create(MediaType.parse(contentType), value);
    }

    private static String getXmlString(Object object) {
        String result = "";
        try {
            Writer writer = new StringWriter();
            persister.write(object, writer);
            result = writer.toString();
            // toString is called before close, so the written text is captured first.
            writer.close();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // If serialization throws, the error is logged and the result is just the XML declaration
        // with no element after it.
        return XML_VERSION_ENCODING + result;
    }

}
