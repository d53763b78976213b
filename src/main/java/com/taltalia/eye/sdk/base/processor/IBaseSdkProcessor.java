/*
 * Declares what each SDK processor supplies: save paths, the language the server supports, and
 * error texts for failed responses. BaseSdkProcessor fills in the three path methods.
 */
package com.taltalia.eye.sdk.base.processor;

import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;

/**
 * 共用处理器定义
 */
public interface IBaseSdkProcessor {

    String getAlbumPath();

    String getVideoPath();

    String getThumbnailPath();

    /**
     * 服务器今支持语言
     */
    int getServerSupportLanguage();

    /**
     * 获取返回错误信息
     */
    String getRespErrorMsg(int errorCode);

    /**
     * 获取返回错误信息
     */
    String getRespErrorMsg(SdkErrorResp resp);
}
