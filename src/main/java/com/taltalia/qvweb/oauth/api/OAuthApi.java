package com.taltalia.qvweb.oauth.api;

import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The OAuth service (service type 4), relative to its base URL. Both grants post a form to the
 * same token endpoint and get JSON back; a refused grant is an HTTP error (403 for bad
 * credentials).
 */
public interface OAuthApi {

    /**
     * Password grant: grant_type=password, client_id, client_type, oemid, appid, usr, pwd (sha256
     * of the password), region_id.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<GetTokenResp> getToken(@FieldMap Map<String, String> parameter);

    /** Refresh grant: grant_type=refresh_token, refresh_token. */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<GetTokenResp> refreshToken(@FieldMap Map<String, String> parameter);
}
