package com.taltalia.qvweb.userauth.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The user-auth service's HTTP endpoints, relative to the service's base URL (see
 * DownChannelManager.getRequestUrl). The up-channel calls carry one request envelope each, as
 * XML here (UserAuthRequestHelper.getRequestBody); their HTTP response only acknowledges receipt,
 * and the real reply comes down the down channel. The login mode (SDKConfig.getLoginMode) picks
 * the up-channel endpoint: 0 normal, 1 free (no-login) mode, 2 third-party login, 3 authorize
 * token login.
 */
public interface UserApi {

    @POST("userauth/upchannel")
    Observable<ResponseBody> upChannel(@Body RequestBody body);

    @POST("userauth/upchannel/free")
    Observable<ResponseBody> upChannelForFreeLogin(@Body RequestBody body);

    @POST("userauth/upchannel/third")
    Observable<ResponseBody> upChannelForThird(@Body RequestBody body);

    @POST("userauth/upchannel/deli")
    Observable<ResponseBody> upChannelForDeli(@Body RequestBody body);

    /**
     * The down channel: a long poll. The first call (no channel cookie yet) opens a channel, gets
     * its cookie and returns at once with an empty body; later calls wait until a message is
     * queued for the channel (200 with one envelope) or the server's hold time runs out (204).
     */
    @GET("userauth/downchannel")
    Call<ResponseBody> downChannel();
}
