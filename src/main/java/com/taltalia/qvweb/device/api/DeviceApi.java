package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The JSON CGI interface of a device. Every command is a POST of one JSON envelope (built by
 * DeviceRequestHelp) to PATH on the device's own address; the command name travels in the
 * envelope's header. A Retrofit for one device is made by HttpDeviceManager.getDeviceApi.
 */
public interface DeviceApi {
    String PATH = "tdkcgi/json";

    @POST(PATH)
    Observable<SystemAbilityInfoResp> getSystemAbilityInfo(@Body RequestBody body);

    @POST(PATH)
    Observable<GetDeviceAttachmentResp> getAttachmentInfo(@Body RequestBody body);

    @POST(PATH)
    Observable<GetPTZPresetResp> getPTZPreset(@Body RequestBody body);

    /**
     * Any command; the reply is read by the caller.
     */
    @POST(PATH)
    Call<ResponseBody> send(@Body RequestBody body);
}
