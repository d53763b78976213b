/*
 * Singleton client that reads and deletes alarm records on a web service through Retrofit and
 * RxJava, and probes a push server for connection details. Callers first store the record identity
 * with setRecordInfo, whose recordService URL later becomes the Retrofit base. Each alarm request
 * starts with checkConnect, which runs setUrl on an IO thread so the API is rebuilt only when that
 * URL changed; the JSON body is then built from the shared record fields. Results are turned into
 * SDK types and handed to listeners on the Android main thread, with failures reported as -1 or,
 * for deletion, as the server's code. initParam and setHost feed only checkHsConnect, which goes
 * through PostClient instead of Retrofit.
 */
package com.taltalia.compaths.web;

import android.text.TextUtils;
import android.util.Log;

import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.PostClient;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.compaths.HsCompatHelper;
import com.taltalia.compaths.JniApi;
import com.taltalia.compaths.web.request.HsDeleteAlarmRecordRequest;
import com.taltalia.compaths.web.request.HsQueryAlarmListRequest;
import com.taltalia.compaths.web.request.HsRequestHeader;
import com.taltalia.compaths.web.respond.HsCommonResp;
import com.taltalia.compaths.web.respond.HsQueryAlarmListResp;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HsWebClient {
    /**
     * Initialization-on-demand holder: the JVM creates the single instance once, thread-safely, on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static final HsWebClient instance = new HsWebClient();
    }

    /**
     * Null until setUrl receives a URL containing "umeye_api"; replaced whenever that URL changes.
     */
    private HsApi hsApi;
    private String host;
    private int type;
    private String custom;
    /**
     * Last URL an API was built for; passing the same URL again skips the rebuild.
     */
    private String mUrl;
    private String recordId;
    /**
     * Value JniApi.encryptMD5ToString8 returns for recordId; getAlarmList puts it at the front of
     * dev_id.
     */
    private String encryptRecordId;
    private String recordCustom;
    private String recordService;
    private int recordType;
    /**
     * One client is shared by every Retrofit instance that setUrl builds. It has 10 s connect,
     * read and write timeouts, and it logs full request and response bodies only when the
     * "Compat_HS_Web" tag is enabled for debug logging on the device.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtil.i("Compat_HS_Web",message);
                }
            }).setLevel(Log.isLoggable("Compat_HS_Web", Log.DEBUG)
                    ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE)).build();

    public void setHost(String host) {
        this.host = host;
    }

    private HsWebClient() {

    }

    public static HsWebClient getInstance() {
        return SingletonHolder.instance;
    }

    public void initParam(String custom, int type) {
        this.custom = custom;
        this.type = type;
    }

    /**
     * Stores the identity sent in every alarm request, and the service URL that checkConnect later
     * hands to setUrl.
     */
    public void setRecordInfo(String recordService, String recordId, String recordCustom, int recordType) {
        this.recordService = recordService;
        this.recordId = recordId;
        this.recordCustom = recordCustom;
        this.recordType = recordType;
        // encryptRecordId is recomputed only for a non-empty recordId; otherwise it keeps its
        // previous value.
        if (!TextUtils.isEmpty(recordId)) {
            encryptRecordId = JniApi.encryptMD5ToString8(recordId);
            LogUtil.d("setRecordInfo recordId = " + recordId + ", encryptRecordId = " + encryptRecordId);
        }
    }

    /**
     * Rebuilds the API only for a new, non-empty URL containing "umeye_api"; any other input is
     * logged and the current hsApi is kept.
     */
    public void setUrl(String url) {
        LogUtil.i("url: " + url);
        if (!TextUtils.isEmpty(url) && url.contains("umeye_api")) {
            if (!url.equals(mUrl)) {
                mUrl = url;
                // The base is everything before the first "umeye_api", so "x/umeye_api" gives
                // "x/", and HsApi.PATH is resolved against it.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(url.substring(0, url.indexOf("umeye_api"))) // base url must end with "/"
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okHttpClient)
                        .build();
                // Retrofit generates the HsApi implementation bound to this base URL, Gson
                // conversion, RxJava2 adapters and the shared okHttpClient.
                hsApi = retrofit.create(HsApi.class);
                LogUtil.i("create new api");
            }
        }
    }

    /**
     * Fetches one page of alarm records matching the filters and reports it as a single
     * QvAlarmMsg, or as a result of -1, to listener on the main thread.
     */
    public void getAlarmList(int pageNum, int pageLineNum, String devUid, int channelNo, List<Integer> eventTypeList, String startTime, String endTime, LoadListener<QvAlarmMsg> listener) {
        checkConnect()
                .flatMap(new Function<Integer, ObservableSource<HsQueryAlarmListResp>>() {
                    @Override
                    public ObservableSource<HsQueryAlarmListResp> apply(Integer integer) throws Exception {
                        HsQueryAlarmListRequest request = new HsQueryAlarmListRequest();
                        // The header carries only the number given to initHeader; alarm queries
                        // use 261 and deletions use 262.
                        request.setH(initHeader(261));
                        // A null or empty eventTypeList leaves alarm_events null; otherwise each
                        // SDK event type is converted with HsCompatHelper.AlarmTypeQvToHs, in the
                        // same order.
                        List<Integer> _eventTypeList = null;
                        if (eventTypeList != null && eventTypeList.size() > 0) {
                            _eventTypeList = new ArrayList<>(eventTypeList.size());
                            for (Integer eventType : eventTypeList) {
                                _eventTypeList.add(HsCompatHelper.AlarmTypeQvToHs(eventType));
                            }
                        }
                        HsQueryAlarmListRequest.BBean bBean = new HsQueryAlarmListRequest.BBean();
                        bBean.setClient_id(recordId);
                        bBean.setClient_type(recordType);
                        bBean.setCustom_flag(recordCustom);
                        bBean.setNo_login_mode(1);
                        bBean.setPage_index(pageNum);
                        bBean.setPage_size(pageLineNum);
                        bBean.setSort("alarm_time");
                        bBean.setAlarm_events(_eventTypeList);
                        // Empty time strings are sent as null, the same as not given.
                        bBean.setStart_time(TextUtils.isEmpty(startTime) ? null : startTime);
                        bBean.setEnd_time(TextUtils.isEmpty(endTime) ? null : endTime);
                        // dev_id is set only when a device UID is given, as
                        // encryptRecordId_devUid_channelNo; UID "A1" on channel 2 gives
                        // "<prefix>_A1_2", and the parsing below reads the last two parts back.
                        String devId = null;
                        if (!TextUtils.isEmpty(devUid)) {
                            devId = encryptRecordId + "_" + devUid + "_" + channelNo;
                        }
                        bBean.setDev_id(devId);
                        request.setB(bBean);
                        // Runs after checkConnect's setUrl on the same IO thread, so hsApi already
                        // matches recordService here.
                        return hsApi.getAlarmList(request);
                    }
                })
                .flatMap(new Function<HsQueryAlarmListResp, ObservableSource<QvAlarmMsg>>() {
                    @Override
                    public ObservableSource<QvAlarmMsg> apply(final HsQueryAlarmListResp hsQueryAlarmListResp) throws Exception {
                        // Wraps the response so that a non-200 header code becomes an error, which
                        // the observer below turns into -1.
                        return Observable.create(new ObservableOnSubscribe<QvAlarmMsg>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvAlarmMsg> emitter) throws Exception {
                                if (hsQueryAlarmListResp.getH().getE() != 200) {
                                    EmitterUtils.onError(emitter, hsQueryAlarmListResp.getH().getE());
                                } else {
                                    QvAlarmMsg sdkAlarmMsg = new QvAlarmMsg();
                                    // Each alarm becomes one item, in the order the server
                                    // returned them.
                                    for (HsQueryAlarmListResp.BBean.AlarmsBean alarmsBean : hsQueryAlarmListResp.getB().getAlarms()) {
                                        QvAlarmMsgItem localAlarmMsgItem = new QvAlarmMsgItem();
                                        localAlarmMsgItem.setTime(alarmsBean.getAlarm_time());
                                        localAlarmMsgItem.setEvent(HsCompatHelper.AlarmTypeHsToQv(alarmsBean.getAlarm_event()));
                                        if (alarmsBean.getDev_id() != null) {
                                            try {
                                                // Only the last two underscore-separated parts are
                                                // used: "p_A1_2" gives device "A1" and channel 2.
                                                // Fewer than three parts leave device and channel
                                                // unset.
                                                String[] strings = alarmsBean.getDev_id().split("_");
                                                int length = strings.length;
                                                if (length >= 3) {
                                                    localAlarmMsgItem.setDevId(strings[length - 2]);
                                                    localAlarmMsgItem.setChNum(Integer.parseInt(strings[length - 1]));
                                                } else {
                                                    LogUtil.i("dev id format error");
                                                }
                                                // Look up the device name in the local device list
                                                QvDevice device = QvVariates.getDirectDevice(localAlarmMsgItem.getDevId());
                                                // With no local device for the UID, the UID itself
                                                // is used as the name, giving "A1:2".
                                                String name = device != null ? device.getDevName() : localAlarmMsgItem.getDevId();
                                                localAlarmMsgItem.setChName(name + ":" + localAlarmMsgItem.getChNum());
                                            } catch (Exception e) {
                                                LogUtil.printStackTrace(e);
                                            }
                                        }
                                        localAlarmMsgItem.setAlarmId(alarmsBean.getAlarm_id());
                                        // Every item gets id "0" and cloud type 2, whatever the
                                        // server sent.
                                        localAlarmMsgItem.setId("0");
                                        localAlarmMsgItem.setCloudType(2);
                                        localAlarmMsgItem.setAlarmInfo(alarmsBean.getAlarm_info());
                                        sdkAlarmMsg.getList().add(localAlarmMsgItem);
                                    }

                                    // The whole page goes out as one message, even when it holds
                                    // no alarms.
                                    emitter.onNext(sdkAlarmMsg);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QvAlarmMsg>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QvAlarmMsg sdkAlarmMsg) {
                        listener.onResult(new QvResult<>(sdkAlarmMsg));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        // Every failure, whether a server code or a network error, reaches the
                        // listener only as -1; the cause is only logged.
                        listener.onResult(new QvResult<QvAlarmMsg>(-1));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes the given alarm ids for the stored record identity; the listener gets 0 on success,
     * otherwise the server's code, or -1 when the header is missing or the call fails.
     */
    public void deleteAlarmRecord(List<String> alarmIdList, final SimpleLoadListener listener) {
        checkConnect()
                .flatMap(new Function<Integer, ObservableSource<HsCommonResp>>() {
                    @Override
                    public ObservableSource<HsCommonResp> apply(Integer integer) throws Exception {
                        HsDeleteAlarmRecordRequest request = new HsDeleteAlarmRecordRequest();
                        request.setH(initHeader(262));
                        HsDeleteAlarmRecordRequest.BBean bBean = new HsDeleteAlarmRecordRequest.BBean();
                        bBean.setClient_id(recordId);
                        bBean.setClient_type(recordType);
                        bBean.setCustom_flag(recordCustom);
                        bBean.setNo_login_mode(1);
                        // With a null list, alarm_ids is never set on the request body.
                        if (alarmIdList != null) {
                            bBean.setAlarm_ids(alarmIdList);
                        }
                        request.setB(bBean);
                        return hsApi.deleteAlarmRecord(request);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithCommonResp(listener));
    }

    /**
     * Asks PostClient for the best server for clientId on an IO thread and emits the auth and ust
     * addresses from its response.
     */
    public Observable<QvCompatManager.PushClientInfo> checkHsConnect(final String clientId) {
        return Observable.create(new ObservableOnSubscribe<QvCompatManager.PushClientInfo>() {
            @Override
            public void subscribe(ObservableEmitter<QvCompatManager.PushClientInfo> e) throws Exception {
                // Clearing bestServerUrl first lets the check below tell whether this probe found
                // a server, rather than an earlier one.
                PostClient.getInstanse(host).bestServerUrl = "";
                // Uses custom and type from initParam; bestServerUrl and responseServer are read
                // right after this call returns.
                PostClient.getInstanse(host).isServerConnected("", custom, clientId, type, 1);
                if (!TextUtils.isEmpty(PostClient.getInstanse(host).bestServerUrl)) {
                    QvCompatManager.PushClientInfo info = new QvCompatManager.PushClientInfo();
                    try {
                        // Exceptions while reading responseServer are only logged; whether
                        // anything is emitted then depends on the check below.
                        ResponseServer responseServer = PostClient.getInstanse(host).responseServer;
                        info.setAuthIp(responseServer.b.auth_ip);
                        info.setAuthPort(responseServer.b.http_port);
                        info.setUstIp(responseServer.b.ust_ip);
                        info.setUstPort(responseServer.b.ust_port);
                    } catch (Exception e1) {
                        LogUtil.printStackTrace(e1);
                    }
                    // A server is accepted only with a non-empty auth IP and a non-zero auth port;
                    // otherwise the error code is -1.
                    if (TextUtils.isEmpty(info.getAuthIp()) || info.getAuthPort() == 0) {
                        EmitterUtils.onError(e, -1);
                    } else {
                        e.onNext(info);
                        e.onComplete();
                    }
                } else {
                    // No best server was found, so the error code is -10016.
                    EmitterUtils.onError(e, -10016);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Defers setUrl until subscription on an IO thread, so each request uses the current
     * recordService, then emits a 0 that the flatMap steps ignore.
     */
    private Observable<Integer> checkConnect() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                setUrl(recordService);
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private HsRequestHeader initHeader(int i) {
        HsRequestHeader header = new HsRequestHeader();
        header.setI(i);
        return header;
    }

    /**
     * Shared observer for responses that carry only a header; code 200 becomes 0.
     */
    private Observer<HsCommonResp> dealWithCommonResp(final SimpleLoadListener listener) {
        return new Observer<HsCommonResp>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HsCommonResp hsCommonResp) {
                // A missing header counts as failure and gives -1; other codes pass through
                // unchanged, so a header code of 500 reaches the listener as 500.
                if (hsCommonResp.getH() != null) {
                    listener.onResult(hsCommonResp.getH().getE() == 200 ? 0 : hsCommonResp.getH().getE());
                } else {
                    listener.onResult(-1);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.printStackTrace(e);
                listener.onResult(-1);
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
