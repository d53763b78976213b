package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client of a device's CGI interface. Each command is one POST of a JSON envelope
 * (DeviceRequestHelp) to http(s)://ip:port/tdkcgi/json, where ip and port are the device's own
 * (QvDevice.getIp(), and getCgiPort() or, when that is not set, getPort()).
 * <p>
 * Queries emit the reply's content read into their type, or end with an error whose message is
 * the device's error code (Integer.parseInt(e.getMessage()) gives it back). Set commands emit the
 * device's error code itself, 0 on success. A reply with HTTP status 401 (wrong login) ends with
 * an error whose message is "401"; a missing address ends with -10007. Nothing is scheduled here:
 * the callers pick the threads.
 */
public class HttpDeviceManager {
    private static final String TAG = "HttpDeviceManager";
    private static final Gson GSON = new Gson();
    /**
     * Code for a device without a usable address, the same as the native CGI control's.
     */
    public static final int ERROR_NO_ADDRESS = -10007;
    /**
     * Code for a reply that is no JSON envelope.
     */
    public static final int ERROR_BAD_REPLY = -1;

    private final OkHttpClient client;
    /**
     * The device and action of the pan/tilt move started last, so that stopPTZ can stop it.
     */
    private QvDevice ptzDevice;
    private int ptzAction;
    private OnPTZRunningListener ptzListener;

    private HttpDeviceManager() {
        client = createClient();
    }

    private static class SingletonHolder {
        private static final HttpDeviceManager instance = new HttpDeviceManager();
    }

    public static HttpDeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    // ------------------------------------------------------------------ transport

    /**
     * Cameras answer https with their own self-signed certificates, which no CA vouches for, so
     * this client (used for device addresses only, never for the cloud) accepts any certificate
     * and host name. A reply with status 401 becomes an IOException with the message "401".
     */
    private static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        if (response.code() == 401) {
                            response.close();
                            throw new IOException("401");
                        }
                        return response;
                    }
                });
        try {
            final X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG + ": " + "device TLS setup failed: " + e);
        }
        return builder.build();
    }

    /**
     * https or http, chosen as the native CGI control chooses it: devices of cloud type 2, and
     * local model-3 devices, follow their own CGI scheme (0 is http); a remote model-3 device with
     * ability data needs its https ability besides the SDK setting; all others follow
     * SDKConfig.CGI_PROTOCOL.
     */
    static boolean isHttps(QvDevice device) {
        if (device.getCloudType() == 2 || device.isLocalMode() && device.getDeviceModel() == 3) {
            return device.getCgiScheme() != 0;
        }
        if (!device.isLocalMode() && device.getCloudType() == 1 && device.getDeviceModel() == 3
                && !TextUtils.isEmpty(device.getTransparentBasedata())) {
            QvDeviceAbility ability = device.getQvDeviceAbility();
            if (ability == null || !ability.isOpenHttpsEnable()) {
                return false;
            }
        }
        return "https".equals(SDKConfig.CGI_PROTOCOL);
    }

    /**
     * The CGI port: getCgiPort() when set, else getPort(); 0 when neither is.
     */
    static int getCgiPort(QvDevice device) {
        if (device.getCgiPort() > 0) {
            return device.getCgiPort();
        }
        return Math.max(device.getPort(), 0);
    }

    /**
     * "http(s)://ip:port/", or null when the device has no ip or port.
     */
    public static String getBaseUrl(QvDevice device) {
        int port = getCgiPort(device);
        if (device == null || TextUtils.isEmpty(device.getIp()) || port <= 0) {
            return null;
        }
        String host = device.getIp();
        // an IPv6 literal needs brackets in a URL
        if (host.indexOf(':') >= 0 && !host.startsWith("[")) {
            host = "[" + host + "]";
        }
        return (isHttps(device) ? "https" : "http") + "://" + host + ":" + port + "/";
    }

    /**
     * A Retrofit DeviceApi bound to the device's address, with gson and RxJava2 adapters and the
     * client above. Emits the error -10007 when the device has no address.
     */
    public Observable<DeviceApi> getDeviceApi(final QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<DeviceApi>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceApi> emitter) throws Exception {
                String baseUrl = getBaseUrl(device);
                if (baseUrl == null) {
                    EmitterUtils.onError(emitter, ERROR_NO_ADDRESS);
                    return;
                }
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(GSON))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                emitter.onNext(retrofit.create(DeviceApi.class));
                emitter.onComplete();
            }
        });
    }

    /**
     * Sends one command and waits for the reply's body: {"error": n, "content": ...}. Blocks the
     * calling thread.
     *
     * @throws IOException with the message "401" for a wrong login, "-10007" for a device without
     *                     address, "-1" for a reply that is no envelope; or the transport's own
     */
    JsonObject executeSync(QvDevice device, String command, Object content) throws IOException {
        String baseUrl = getBaseUrl(device);
        if (baseUrl == null) {
            throw new IOException(String.valueOf(ERROR_NO_ADDRESS));
        }
        Request request = new Request.Builder()
                .url(baseUrl + DeviceApi.PATH)
                .post(DeviceRequestHelp.getRequestBody(device, command, content))
                .build();
        LogUtil.d(TAG + ": " + command + " -> " + device.getIp() + ":" + getCgiPort(device));
        Response response = client.newCall(request).execute();
        try {
            ResponseBody responseBody = response.body();
            if (!response.isSuccessful() || responseBody == null) {
                throw new IOException("HTTP " + response.code() + " for " + command);
            }
            String text = responseBody.string();
            JsonObject body;
            try {
                JsonElement root = JsonParser.parseString(text);
                body = root.getAsJsonObject().getAsJsonObject("body");
            } catch (Exception e) {
                body = null;
            }
            if (body == null) {
                throw new IOException(String.valueOf(ERROR_BAD_REPLY));
            }
            return body;
        } finally {
            response.close();
        }
    }

    static int getError(JsonObject body) {
        JsonElement error = body.get("error");
        return error == null || error.isJsonNull() ? 0 : error.getAsInt();
    }

    /**
     * The reply's content, or an empty object when it has none.
     */
    static JsonObject getContent(JsonObject body) {
        JsonElement content = body.get("content");
        return content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
    }

    /**
     * A set command: emits the device's error code (0 on success).
     */
    Observable<Integer> command(final QvDevice device, final String command, final Object content) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                JsonObject body;
                try {
                    body = executeSync(device, command, content);
                } catch (IOException e) {
                    EmitterUtils.onError(emitter, e);
                    return;
                }
                emitter.onNext(getError(body));
                emitter.onComplete();
            }
        });
    }

    /**
     * A query: emits what reader makes of the reply's content, or the device's error code as an
     * error.
     */
    <T> Observable<T> query(final QvDevice device, final String command, final Object content, final ContentReader<T> reader) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                JsonObject body;
                try {
                    body = executeSync(device, command, content);
                } catch (IOException e) {
                    EmitterUtils.onError(emitter, e);
                    return;
                }
                int error = getError(body);
                if (error != 0) {
                    EmitterUtils.onError(emitter, error);
                    return;
                }
                T result;
                try {
                    result = reader.read(getContent(body));
                } catch (Exception e) {
                    LogUtil.e(TAG + ": " + command + " reply not understood: " + e);
                    EmitterUtils.onError(emitter, ERROR_BAD_REPLY);
                    return;
                }
                if (result == null) {
                    EmitterUtils.onError(emitter, ERROR_BAD_REPLY);
                    return;
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    /**
     * A query whose content is read by gson into the given type.
     */
    <T> Observable<T> query(QvDevice device, String command, Object content, final Type type) {
        return query(device, command, content, new ContentReader<T>() {
            @Override
            public T read(JsonObject content) {
                return GSON.fromJson(content, type);
            }
        });
    }

    /**
     * A query whose content holds a list under the given name; a missing list reads as empty.
     */
    <T> Observable<List<T>> queryList(QvDevice device, String command, Object content, final String listName, final Type listType) {
        return query(device, command, content, new ContentReader<List<T>>() {
            @Override
            public List<T> read(JsonObject content) {
                JsonElement list = content.get(listName);
                if (list == null || !list.isJsonArray()) {
                    return new ArrayList<>();
                }
                List<T> result = GSON.fromJson(list, listType);
                return result == null ? new ArrayList<T>() : result;
            }
        });
    }

    /**
     * A query that reads one value of the content.
     */
    private Observable<Boolean> queryBoolean(QvDevice device, String command, final String name) {
        return query(device, command, null, new ContentReader<Boolean>() {
            @Override
            public Boolean read(JsonObject content) {
                JsonElement value = content.get(name);
                return value != null && !value.isJsonNull() && readBoolean(value);
            }
        });
    }

    private static boolean readBoolean(JsonElement value) {
        if (value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.getAsJsonPrimitive().isNumber()) {
            return value.getAsInt() != 0;
        }
        String text = value.getAsString();
        return "1".equals(text) || "on".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text);
    }

    private static String readString(JsonObject content, String name) {
        JsonElement value = content.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int readInt(JsonObject content, String name) {
        JsonElement value = content.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    interface ContentReader<T> {
        T read(JsonObject content) throws Exception;
    }

    private static JsonObject params(Object... nameValues) {
        return DeviceRequestHelp.params(nameValues);
    }

    // ------------------------------------------------------------------ records

    /**
     * Searches recordings (search-record): content {"mediaType", "recordType", "streamType",
     * "chNo", "startTime", "endTime"} as gson writes QvSearchParam; the reply's content
     * {"fileList": [QvMediaFile...]}.
     */
    public Observable<QvSearchMedia> getRecordMessage(QvDevice device, final QvSearchParam searchParam) {
        return searchRecord(device, searchParam, false);
    }

    /**
     * Like getRecordMessage, with "alarm": true in the content: only alarm recordings.
     */
    public Observable<QvSearchMedia> getRecordAlarmMessage(QvDevice device, final QvSearchParam searchParam) {
        return searchRecord(device, searchParam, true);
    }

    private Observable<QvSearchMedia> searchRecord(QvDevice device, final QvSearchParam searchParam, boolean alarm) {
        JsonObject content = GSON.toJsonTree(searchParam).getAsJsonObject();
        content.addProperty("alarm", alarm);
        return query(device, DeviceRequestHelp.CMD_SEARCH_RECORD, content, new ContentReader<QvSearchMedia>() {
            @Override
            public QvSearchMedia read(JsonObject content) {
                QvSearchMedia media = new QvSearchMedia();
                media.setSearchParam(searchParam);
                List<QvMediaFile> files = null;
                if (content.has("fileList") && content.get("fileList").isJsonArray()) {
                    files = GSON.fromJson(content.get("fileList"), new TypeToken<List<QvMediaFile>>() {
                    }.getType());
                }
                media.setFileList(files == null ? new ArrayList<QvMediaFile>() : files);
                return media;
            }
        });
    }

    // ------------------------------------------------------------------ image

    /**
     * get-screen-flip: reply content {"channel", "state"}.
     */
    public Observable<QvDeviceScreenFlipState> getScreenFlipState(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_SCREEN_FLIP, null, QvDeviceScreenFlipState.class);
    }

    /**
     * set-screen-flip {"state"} for every channel.
     */
    public Observable<Integer> setScreenFlipState(QvDevice device, int angle) {
        return command(device, DeviceRequestHelp.CMD_SET_SCREEN_FLIP, params("state", angle));
    }

    /**
     * set-screen-flip {"channel", "state"}.
     */
    public Observable<Integer> setScreenFlipState(QvDevice device, int pathId, int angle) {
        return command(device, DeviceRequestHelp.CMD_SET_SCREEN_FLIP, params("channel", pathId, "state", angle));
    }

    /**
     * get-video-switch: reply content {"status"}.
     */
    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_VIDEO_SWITCH, null, QvDeviceVideoSwitchState.class);
    }

    /**
     * set-video-switch {"status"}: 1 on, 0 off.
     */
    public Observable<Integer> setVideoSwitchState(QvDevice device, int status) {
        return command(device, DeviceRequestHelp.CMD_SET_VIDEO_SWITCH, params("status", status));
    }

    /**
     * get-fps {"channel", "stream"}: reply content {"channelList": [{"channel", "stream", "fps"}]}.
     */
    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int channel, int fpsType) {
        return query(device, DeviceRequestHelp.CMD_GET_FPS, params("channel", channel, "stream", fpsType), QvDeviceFpsInfo.class);
    }

    /**
     * set-fps {"type", "channelList": [{"channel", "stream", "fps"}]}.
     */
    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo fpsInfo, int fpsType) {
        return command(device, DeviceRequestHelp.CMD_SET_FPS, params("type", fpsType, "channelList", fpsInfo.getChannelList()));
    }

    /**
     * get-time-title: reply content {"titleList": [QvDeviceTimeTitleInfo]}.
     */
    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return queryList(device, DeviceRequestHelp.CMD_GET_TIME_TITLE, null, "titleList",
                new TypeToken<List<QvDeviceTimeTitleInfo>>() {
                }.getType());
    }

    // ------------------------------------------------------------------ pan/tilt

    /**
     * get-ptz-state: reply content {"support", "state"}.
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_PTZ_STATE, null, QvDevicePanTiltControlState.class);
    }

    /**
     * Starts (flag true) or stops (flag false) a pan/tilt move: ptz-control {"action", "start"}.
     * Runs on an io thread; the listener, which may be null, hears the outcome on the main
     * thread. The move started last is remembered for stopPTZ.
     */
    public void setPTZ(final QvDevice device, final int action, final boolean flag, final OnPTZRunningListener listener) {
        synchronized (this) {
            if (flag) {
                ptzDevice = device;
                ptzAction = action;
                ptzListener = listener;
            } else if (ptzDevice == device) {
                ptzDevice = null;
                ptzListener = null;
            }
        }
        command(device, DeviceRequestHelp.CMD_PTZ_CONTROL, params("action", action, "start", flag))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer ret) {
                        if (listener != null) {
                            listener.onPTZRunning(action, flag && ret == 0, ret);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        LogUtil.e(TAG + ": " + "ptz-control failed: " + e.getMessage());
                        if (listener != null) {
                            listener.onPTZRunning(action, false, toCode(e));
                        }
                    }
                });
    }

    /**
     * Stops the move that setPTZ started last, if one is running.
     */
    public void stopPTZ() {
        QvDevice device;
        int action;
        OnPTZRunningListener listener;
        synchronized (this) {
            device = ptzDevice;
            action = ptzAction;
            listener = ptzListener;
        }
        if (device != null) {
            setPTZ(device, action, false, listener);
        }
    }

    /**
     * The code that an error of this class carries: its message as a number, -1 otherwise.
     */
    static int toCode(Throwable e) {
        try {
            return Integer.parseInt(e.getMessage());
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * add-ptz-preset {"presetName"} (Base64 of the name, as the caller passes it).
     */
    public Observable<Integer> setPTZPreset(QvDevice device, String pointName) {
        return command(device, DeviceRequestHelp.CMD_ADD_PTZ_PRESET, params("presetName", pointName));
    }

    /**
     * get-ptz-preset: reply content {"presetList": [{"presetId", "presetName"}]}.
     */
    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(final QvDevice device) {
        return getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<GetPTZPresetResp>>() {
            @Override
            public ObservableSource<GetPTZPresetResp> apply(DeviceApi api) {
                return api.getPTZPreset(DeviceRequestHelp.getRequestBody(device, DeviceRequestHelp.CMD_GET_PTZ_PRESET, null));
            }
        }).flatMap(new Function<GetPTZPresetResp, ObservableSource<List<GetPTZPresetResp.Preset>>>() {
            @Override
            public ObservableSource<List<GetPTZPresetResp.Preset>> apply(final GetPTZPresetResp resp) {
                return Observable.create(new ObservableOnSubscribe<List<GetPTZPresetResp.Preset>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<GetPTZPresetResp.Preset>> emitter) {
                        if (resp.getBody() == null) {
                            EmitterUtils.onError(emitter, ERROR_BAD_REPLY);
                        } else if (resp.getBody().getError() != 0) {
                            EmitterUtils.onError(emitter, resp.getBody().getError());
                        } else {
                            GetPTZPresetResp.Content content = resp.getBody().getContent();
                            List<GetPTZPresetResp.Preset> list = content == null ? null : content.getPresetList();
                            emitter.onNext(list == null ? new ArrayList<GetPTZPresetResp.Preset>() : list);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * delete-ptz-preset {"presetIdList": [...]}.
     */
    public Observable<Integer> deletePTZPreset(QvDevice device, List<String> pointName) {
        return command(device, DeviceRequestHelp.CMD_DELETE_PTZ_PRESET, params("presetIdList", pointName));
    }

    /**
     * goto-ptz-preset {"presetId"}: turns the camera to a saved position.
     */
    public Observable<Integer> setPTZPresetPosition(QvDevice device, String pointName) {
        return command(device, DeviceRequestHelp.CMD_GOTO_PTZ_PRESET, params("presetId", pointName));
    }

    // ------------------------------------------------------------------ Wi-Fi

    /**
     * set-wifi {"ssid", "password"}; both Base64 of the text's bytes, as the callers pass them.
     */
    public Observable<Integer> setWifiInfo(QvDevice device, String ssid, String password) {
        return command(device, DeviceRequestHelp.CMD_SET_WIFI, params("ssid", ssid, "password", password));
    }

    /**
     * Like setWifiInfo, with "apply": "all": the device keeps the network beside those it has.
     */
    public Observable<Integer> setWifiInfos(QvDevice device, String ssid, String password) {
        return command(device, DeviceRequestHelp.CMD_SET_WIFI, params("ssid", ssid, "password", password, "apply", "all"));
    }

    /**
     * set-wifi {"ssid", "password", "reply": true} during Wi-Fi setup over the device's access
     * point: the reply's content is read into a QvSetWifiRetInfo by gson.
     */
    public Observable<QvSetWifiRetInfo> setWifiInfoEx(QvDevice device, String ssid, String password) {
        return query(device, DeviceRequestHelp.CMD_SET_WIFI, params("ssid", ssid, "password", password, "reply", true), QvSetWifiRetInfo.class);
    }

    /**
     * get-wifi-list: reply content {"wifiList": [{"ssid", "rssi", "encrypt"}]}.
     */
    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        return queryList(device, DeviceRequestHelp.CMD_GET_WIFI_LIST, null, "wifiList",
                new TypeToken<List<QvDeviceWifiInfo>>() {
                }.getType());
    }

    // ------------------------------------------------------------------ storage

    /**
     * get-tf-card: reply content {"formatting", "cardList": [{"id", "exist", "status", "total",
     * "free"}]}.
     */
    public Observable<QvDeviceTfCardInfo> getTfCardInfo(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_TF_CARD, null, QvDeviceTfCardInfo.class);
    }

    /**
     * get-format-progress {"id"}: reply content {"progress"} (0..100). Blocks the calling thread.
     *
     * @throws IOException on a transport failure or a device error (the message is the code)
     */
    public int getTfCardFormatProcess(QvDevice device, int partitionNumber) throws IOException {
        return readProgress(executeSync(device, DeviceRequestHelp.CMD_GET_FORMAT_PROGRESS, params("id", partitionNumber)));
    }

    private static int readProgress(JsonObject body) throws IOException {
        int error = getError(body);
        if (error != 0) {
            throw new IOException(String.valueOf(error));
        }
        return readInt(getContent(body), "progress");
    }

    /**
     * format-tf-card {"id"}: starts formatting; getTfCardFormatProcess follows it.
     */
    public Observable<Integer> setDeviceTfCardFormat(QvDevice device, int partitionNumber) {
        return command(device, DeviceRequestHelp.CMD_FORMAT_TF_CARD, params("id", partitionNumber));
    }

    // ------------------------------------------------------------------ system

    /**
     * get-system-ability: reads SystemAbilityInfoResp's content ("system": {"ability": {...}})
     * into a QvDeviceAbilityInfo, with the packed ability string that QvDeviceAbility reads.
     */
    public Observable<QvDeviceAbilityInfo> getSystemAbilityInfo(final QvDevice device) {
        return getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
            @Override
            public ObservableSource<SystemAbilityInfoResp> apply(DeviceApi api) {
                return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(device));
            }
        }).flatMap(new Function<SystemAbilityInfoResp, ObservableSource<QvDeviceAbilityInfo>>() {
            @Override
            public ObservableSource<QvDeviceAbilityInfo> apply(final SystemAbilityInfoResp resp) {
                return Observable.create(new ObservableOnSubscribe<QvDeviceAbilityInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvDeviceAbilityInfo> emitter) {
                        SystemAbilityInfoResp.Body body = resp.getBody();
                        if (body == null) {
                            EmitterUtils.onError(emitter, ERROR_BAD_REPLY);
                            return;
                        }
                        if (body.getError() != 0) {
                            EmitterUtils.onError(emitter, body.getError());
                            return;
                        }
                        SystemAbilityInfoResp.Ability ability = body.getContent() == null || body.getContent().getSystem() == null
                                ? null : body.getContent().getSystem().getAbility();
                        emitter.onNext(toAbilityInfo(ability, device));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private static QvDeviceAbilityInfo toAbilityInfo(SystemAbilityInfoResp.Ability ability, QvDevice device) {
        QvDeviceAbilityInfo info = new QvDeviceAbilityInfo();
        if (ability == null) {
            info.setAbility("");
            return info;
        }
        SystemAbilityInfoResp.Talk talk = ability.getTalk();
        info.setTalk(talk != null && "1".equals(talk.getTalkIn()) && "1".equals(talk.getTalkOut()));
        SystemAbilityInfoResp.ActionMask mask = ability.getAlarmLink() == null ? null : ability.getAlarmLink().getActionMask();
        info.setSmartLight(mask != null && "1".equals(mask.getSmartLight()));
        info.setAlarmOut(mask != null && "1".equals(mask.getAlarmOut()));
        info.setAlarmIn(ability.getAlarm() != null && ability.getAlarm().getAlarmAbility() != null
                && "1".equals(ability.getAlarm().getAlarmAbility().getAlarmIn()));
        SystemAbilityInfoResp.Mask_3 mask3 = ability.getOptional() == null ? null : ability.getOptional().getMask_3();
        info.setZeroChannelPreview(mask3 != null && "1".equals(mask3.getAbility_zerochannelpreview()));
        info.setBackward(mask3 != null && "1".equals(mask3.getAbility_backward()));
        info.setRecordStreamMutex(ability.getRecord() != null && ability.getRecord().getRecStreamType() != null
                && "1".equals(ability.getRecord().getRecStreamType().getAbility_mutex()));
        info.setAbility(com.taltalia.core.QvDeviceCgiCtrlCore.convertToTransparentAbility(ability,
                device.getCgiType(), device.getCgiScheme()));
        return info;
    }

    /**
     * get-all-info: the content is read by gson into QvDeviceAllInfo (its field names are the
     * wire names; networkConfigInfo is QvNetworkConfigInfo as gson writes it).
     */
    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_ALL_INFO, null, QvDeviceAllInfo.class);
    }

    /**
     * get-device-info: reply content {"model", "version", "releaseDate", "mac", "serialNumber"}.
     */
    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_DEVICE_INFO, null, QvDeviceInfo.class);
    }

    /**
     * get-device-secret: a request that needs the right login and changes nothing; emits the
     * device when the device accepts the login (checkDeviceConnectable uses it), a "401" error
     * when it does not.
     */
    public Observable<QvDevice> getDeviceSecret(final QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_DEVICE_SECRET, null, new ContentReader<QvDevice>() {
            @Override
            public QvDevice read(JsonObject content) {
                return device;
            }
        });
    }

    /**
     * get-device-qrcode: reply content {"qrcode"}, the text of the device's QR code.
     */
    public Observable<String> getDeviceQrCode(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_DEVICE_QRCODE, null, new ContentReader<String>() {
            @Override
            public String read(JsonObject content) {
                return readString(content, "qrcode");
            }
        });
    }

    /**
     * get-upgrade-status: reply content {"status", "version", "time"}.
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_UPGRADE_STATUS, null, QvDeviceUpgradeStatusInfo.class);
    }

    /**
     * get-latest-version: reply content {"version", "releaseDate", "description"}.
     */
    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_LATEST_VERSION, null, QvDeviceLatestVersionInfo.class);
    }

    /**
     * get-upgrade-progress: emits the reply's "progress" (0..100).
     */
    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_UPGRADE_PROGRESS, null, new ContentReader<Integer>() {
            @Override
            public Integer read(JsonObject content) {
                return readInt(content, "progress");
            }
        });
    }

    /**
     * get-upgrade-progress, blocking the calling thread.
     *
     * @throws IOException on a transport failure or a device error (the message is the code)
     */
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        return readProgress(executeSync(device, DeviceRequestHelp.CMD_GET_UPGRADE_PROGRESS, null));
    }

    /**
     * start-upgrade: the device fetches and installs its newest firmware.
     */
    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return command(device, DeviceRequestHelp.CMD_START_UPGRADE, null);
    }

    /**
     * set-auth-code {"account", "oldAuthCode", "newAuthCode", "encrypted": false}.
     */
    public Observable<Integer> modifyDevOuterAuthCode(QvDevice device, String mailCode, String outerAuthCode, String mailAddress) {
        return command(device, DeviceRequestHelp.CMD_SET_AUTH_CODE,
                params("account", mailCode, "oldAuthCode", outerAuthCode, "newAuthCode", mailAddress, "encrypted", false));
    }

    /**
     * set-auth-code {"account", "oldAuthCode", "newAuthCode", "encrypted"}; emits the device on
     * success, the device's error code as an error otherwise.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(final QvDevice device, String mailCode, String outerAuthCode, String mailAddress, boolean flag) {
        return query(device, DeviceRequestHelp.CMD_SET_AUTH_CODE,
                params("account", mailCode, "oldAuthCode", outerAuthCode, "newAuthCode", mailAddress, "encrypted", flag),
                new ContentReader<QvDevice>() {
                    @Override
                    public QvDevice read(JsonObject content) {
                        return device;
                    }
                });
    }

    /**
     * set-connect-mode {"p2p"}: 1 to connect through P2P, 0 directly.
     */
    public Observable<Integer> setDeviceConnectMode(QvDevice device, int isP2P) {
        return command(device, DeviceRequestHelp.CMD_SET_CONNECT_MODE, params("p2p", isP2P));
    }

    /**
     * set-network-config {"dhcp", "ip", "gateway", "submask"}: the device's new address settings
     * (ip from QvDevice.getIpAddress(), not the address it is reached at).
     */
    public Observable<Integer> setDeviceNetworkConfig(QvDevice device) {
        return command(device, DeviceRequestHelp.CMD_SET_NETWORK_CONFIG,
                params("dhcp", device.isDhcp(), "ip", device.getIpAddress(), "gateway", device.getGateway(), "submask", device.getSubmask()));
    }

    /**
     * get-network-config: reply content {"dhcp", "ip", "gateway", "submask"}, emitted as a new
     * QvDevice holding those four.
     */
    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_NETWORK_CONFIG, null, new ContentReader<QvDevice>() {
            @Override
            public QvDevice read(JsonObject content) {
                QvDevice result = new QvDevice();
                JsonElement dhcp = content.get("dhcp");
                result.setDhcp(dhcp != null && !dhcp.isJsonNull() && readBoolean(dhcp));
                result.setIp(readString(content, "ip"));
                result.setGateway(readString(content, "gateway"));
                result.setSubmask(readString(content, "submask"));
                return result;
            }
        });
    }

    // ------------------------------------------------------------------ time

    /**
     * get-time-zone: emits the reply's "timezone".
     */
    public Observable<String> getTimeZone(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_TIME_ZONE, null, new ContentReader<String>() {
            @Override
            public String read(JsonObject content) {
                return readString(content, "timezone");
            }
        });
    }

    /**
     * set-time-zone {"timezone", "time"}: time is the device's local time as the caller writes
     * it (an XML date for older devices), left out when empty.
     */
    public Observable<Integer> setTimeZone(QvDevice device, String timeZone, String dstSet) {
        return command(device, DeviceRequestHelp.CMD_SET_TIME_ZONE,
                params("timezone", timeZone, "time", TextUtils.isEmpty(dstSet) ? null : dstSet));
    }

    /**
     * set-time-zone {"dstset": {"enable", "offset", "start", "end"}}: daylight saving only.
     */
    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstSet) {
        SetTimeZoneContent content = new SetTimeZoneContent();
        content.setDstset(dstSet);
        return command(device, DeviceRequestHelp.CMD_SET_TIME_ZONE, content);
    }

    /**
     * set-summer-time {"enable"}: 1 on, 0 off.
     */
    public Observable<Integer> getSummerTimeState(QvDevice device, int timeOffset) {
        return command(device, DeviceRequestHelp.CMD_SET_SUMMER_TIME, params("enable", timeOffset));
    }

    /**
     * sync-time {"utc"}: sets the device clock to this phone's (seconds since 1970).
     */
    public Observable<Integer> setDebugSyncTime(QvDevice device) {
        return command(device, DeviceRequestHelp.CMD_SYNC_TIME, params("utc", System.currentTimeMillis() / 1000));
    }

    // ------------------------------------------------------------------ recording schedule

    /**
     * set-video-program: content is VideoProgramContent ({"channel": {"recordconfig":
     * {"recordcontrol", "schedule": {"monday": {"time": {"type", "start", "end"}}, ...}}}}).
     */
    public Observable<Integer> setVideoProgram(QvDevice device, VideoProgramContent content) {
        return command(device, DeviceRequestHelp.CMD_SET_VIDEO_PROGRAM, content);
    }

    /**
     * get-video-program: reply content {"programList": [{"type", "day", "startTime", "endTime"}]}.
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        return queryList(device, DeviceRequestHelp.CMD_GET_VIDEO_PROGRAM, null, "programList",
                new TypeToken<List<QvDeviceVideoProgramInfo>>() {
                }.getType());
    }

    // ------------------------------------------------------------------ detection and alarm

    /**
     * get-motion-detection: reply content {"channel", "enable", "sensitivity", "range"}.
     */
    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_MOTION_DETECTION, null, QvDeviceMotionDetectionInfo.class);
    }

    /**
     * set-motion-detection {"channel", "enable"}.
     */
    public Observable<Integer> getMotionDetectionState(QvDevice device, int channel, boolean isMoveFlag) {
        return command(device, DeviceRequestHelp.CMD_SET_MOTION_DETECTION, params("channel", channel, "enable", isMoveFlag));
    }

    /**
     * set-motion-detection {"channel", "pan", "sensitivity"}.
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, int channel, boolean isPan, int sensitivity) {
        return command(device, DeviceRequestHelp.CMD_SET_MOTION_DETECTION,
                params("channel", channel, "pan", isPan, "sensitivity", sensitivity));
    }

    /**
     * set-motion-detection with QvAlarmConfig as gson writes it (unset values are left out).
     */
    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        return command(device, DeviceRequestHelp.CMD_SET_MOTION_DETECTION, config);
    }

    /**
     * get-alarm-schedule: reply content {"scheduleList": [{"enabled", "day", "startTime",
     * "endTime"}]}.
     */
    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return queryList(device, DeviceRequestHelp.CMD_GET_ALARM_SCHEDULE, null, "scheduleList",
                new TypeToken<List<QvDeviceAlarmProgramInfo>>() {
                }.getType());
    }

    /**
     * set-alarm-schedule {"scheduleList": [...]} (same items as the query).
     */
    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> alarmList) {
        return command(device, DeviceRequestHelp.CMD_SET_ALARM_SCHEDULE,
                params("scheduleList", alarmList == null ? Collections.<QvDeviceAlarmProgramInfo>emptyList() : alarmList));
    }

    /**
     * set-move-detection {"enable"}.
     */
    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean isOpen) {
        return command(device, DeviceRequestHelp.CMD_SET_MOVE_DETECTION, params("enable", isOpen));
    }

    /**
     * get-move-detection: emits the reply's "enable".
     */
    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        return queryBoolean(device, DeviceRequestHelp.CMD_GET_MOVE_DETECTION, "enable");
    }

    /**
     * set-cry-detection {"enable", "sensitivity"}.
     */
    public Observable<Integer> setCryingDetection(QvDevice device, boolean enable, int sensitive) {
        return command(device, DeviceRequestHelp.CMD_SET_CRY_DETECTION, params("enable", enable, "sensitivity", sensitive));
    }

    /**
     * get-cry-detection: reply content {"enable", "sensitivity"}.
     */
    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device) {
        return query(device, DeviceRequestHelp.CMD_GET_CRY_DETECTION, null, QvDeviceCryingDetectionInfo.class);
    }

    /**
     * set-human-detection {"enable"}.
     */
    public Observable<Integer> setHumanDetection(QvDevice device, boolean enable) {
        return command(device, DeviceRequestHelp.CMD_SET_HUMAN_DETECTION, params("enable", enable));
    }

    /**
     * set-human-detection with QvAlarmConfig as gson writes it (unset values are left out).
     */
    public Observable<Integer> setHumanDetection(QvDevice device, QvAlarmConfig config) {
        return command(device, DeviceRequestHelp.CMD_SET_HUMAN_DETECTION, config);
    }

    /**
     * get-human-detection: emits the reply's "enable".
     */
    public Observable<Boolean> getHumanDetection(QvDevice device) {
        return queryBoolean(device, DeviceRequestHelp.CMD_GET_HUMAN_DETECTION, "enable");
    }

    /**
     * set-human-trace {"enable"}.
     */
    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean enable) {
        return command(device, DeviceRequestHelp.CMD_SET_HUMAN_TRACE, params("enable", enable));
    }

    /**
     * get-human-trace: emits the reply's "enable".
     */
    public Observable<Boolean> getHumanTraceInfo(QvDevice device) {
        return queryBoolean(device, DeviceRequestHelp.CMD_GET_HUMAN_TRACE, "enable");
    }

    // ------------------------------------------------------------------ locks and lights

    /**
     * open-lock {"channel", "password"}.
     */
    public Observable<Integer> openLock(QvDevice device, int channel, String password) {
        return command(device, DeviceRequestHelp.CMD_OPEN_LOCK, params("channel", channel, "password", password));
    }

    /**
     * open-lock {"channel", "lock", "password"}: one lock of a channel.
     */
    public Observable<Integer> deviceUnlock(QvDevice device, int channel, int lockNo, String password) {
        return command(device, DeviceRequestHelp.CMD_OPEN_LOCK, params("channel", channel, "lock", lockNo, "password", password));
    }

    /**
     * set-unlock-password {"oldPassword", "newPassword"}.
     */
    public Observable<Integer> setUnlockPassword(QvDevice device, String oldPass, String newPass) {
        return command(device, DeviceRequestHelp.CMD_SET_UNLOCK_PASSWORD, params("oldPassword", oldPass, "newPassword", newPass));
    }

    /**
     * check-unlock-password {"password"}: error 0 when it is right.
     */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String password) {
        return command(device, DeviceRequestHelp.CMD_CHECK_UNLOCK_PASSWORD, params("password", password));
    }

    /**
     * get-attachment-info: the reply (GetDeviceAttachmentResp) made into QvDeviceAttachmentInfo
     * by QvDeviceHelper.
     */
    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(final QvDevice device) {
        return getDeviceApi(device).flatMap(new Function<DeviceApi, ObservableSource<GetDeviceAttachmentResp>>() {
            @Override
            public ObservableSource<GetDeviceAttachmentResp> apply(DeviceApi api) {
                return api.getAttachmentInfo(DeviceRequestHelp.getRequestBody(device, DeviceRequestHelp.CMD_GET_ATTACHMENT_INFO, null));
            }
        }).flatMap(new Function<GetDeviceAttachmentResp, ObservableSource<QvDeviceAttachmentInfo>>() {
            @Override
            public ObservableSource<QvDeviceAttachmentInfo> apply(GetDeviceAttachmentResp resp) {
                if (resp.getBody() == null) {
                    return Observable.error(new Exception(String.valueOf(ERROR_BAD_REPLY)));
                }
                return QvDeviceHelper.getInstance().getDeviceAttachmentInfo(resp);
            }
        });
    }

    /**
     * set-smart-light-mode {"channel", "mode", "delay"}.
     */
    public Observable<Integer> setSmartLightMode(QvDevice device, int mode, int delayTime, int channel) {
        return command(device, DeviceRequestHelp.CMD_SET_SMART_LIGHT_MODE, params("channel", channel, "mode", mode, "delay", delayTime));
    }

    /**
     * set-smart-light-scene {"cmd", "mode", "delay", "lightValue"}: cmd names the scene, mode is
     * its id, delay the operation (QvDeviceSDK.SMART_MODE_ADD / _DELETE) and lightValue a bit per
     * light that is on.
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, String cmd, int mode, int delay, long lightValue) {
        return command(device, DeviceRequestHelp.CMD_SET_SMART_LIGHT_SCENE,
                params("cmd", cmd, "mode", mode, "delay", delay, "lightValue", lightValue));
    }

    /**
     * get-smart-light {"channel"}: reply content {"channel", "mode", "delayTime", "lightValue",
     * "sceneList": [{"id", "name", "lightValue"}]}.
     */
    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int channel) {
        return query(device, DeviceRequestHelp.CMD_GET_SMART_LIGHT, params("channel", channel), QvDeviceSmartLightInfo.class);
    }

    // keep the list helpers visible to HttpDeviceJsonManager
    static Gson gson() {
        return GSON;
    }
}
