package com.taltalia.qvweb.userauth.api;

import com.taltalia.qvweb.userauth.bean.request.Envelope;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The same up-channel endpoints as UserApi, for requests encoded as JSON: the envelope is written
 * by gson (Content-Type application/json; charset=UTF-8). The reply to a JSON request comes down
 * the down channel as JSON too.
 */
public interface UserJsonApi {

    @POST("userauth/upchannel")
    Observable<ResponseBody> upChannel(@Body Envelope body);

    @POST("userauth/upchannel/free")
    Observable<ResponseBody> upChannelForFreeLogin(@Body Envelope body);

    @POST("userauth/upchannel/third")
    Observable<ResponseBody> upChannelForThird(@Body Envelope body);

    @POST("userauth/upchannel/deli")
    Observable<ResponseBody> upChannelForDeli(@Body Envelope body);
}
