package com.taltalia.qvweb.Alarm.api;

import com.taltalia.qvweb.Alarm.bean.response.AlarmComResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmSettingsQueryResp;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The alarm server's HTTP endpoint, relative to its base URL (QvAlarmCore picks it: the current
 * region's service of type 1, else the account service's URL). Every command is one POST of an
 * XML envelope (AlarmRequestHelper builds it, QvAlarmCore writes it) to PATH, answered at once
 * with an XML envelope whose header carries the result; the methods differ only in the reply bean
 * they read.
 */
public interface AlarmApi {
    String PATH = "alarm/client";

    /** client-login, client-logout, client-update-dev, client-delete_record, ... */
    @POST(PATH)
    Observable<AlarmComResp> send(@Body RequestBody body);

    /** client-query-recordlist */
    @POST(PATH)
    Observable<AlarmListQueryResp> queryAlarmList(@Body RequestBody body);

    /** client-query-dev */
    @POST(PATH)
    Observable<AlarmSettingsQueryResp> queryAlarmSettings(@Body RequestBody body);
}
