/*
 * Retrofit service for the alarm web API: both calls POST a JSON body to the same path and return
 * an RxJava Observable of the parsed response.
 */
package com.taltalia.compaths.web;

import com.taltalia.compaths.web.request.HsDeleteAlarmRecordRequest;
import com.taltalia.compaths.web.request.HsQueryAlarmListRequest;
import com.taltalia.compaths.web.respond.HsCommonResp;
import com.taltalia.compaths.web.respond.HsQueryAlarmListResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HsApi {
    /**
     * With its leading slash, this path resolves against the host root of the base URL, not the
     * base URL's path.
     */
    String PATH = "/umeye_api";
    String HTTP_HEADER = "Content-Type:application/json; charset=\"UTF-8\"";

    @Headers(HTTP_HEADER)
    @POST(PATH)
    Observable<HsQueryAlarmListResp> getAlarmList(@Body HsQueryAlarmListRequest request);

    @Headers(HTTP_HEADER)
    @POST(PATH)
    Observable<HsCommonResp> deleteAlarmRecord(@Body HsDeleteAlarmRecordRequest request);
}
