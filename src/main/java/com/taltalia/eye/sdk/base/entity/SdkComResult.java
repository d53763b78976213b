/*
 * Carries the outcome of one SDK call: a local return code, an optional error response and the
 * typed response data. Callers fill it through the constructors or setters, test it with
 * bRetSuccess, and pass it on through convertToAppComResult, which copies the code and data and
 * builds the message text from the local code and error response.
 */
package com.taltalia.eye.sdk.base.entity;

import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.sdk.base.entity.resp.SdkErrorResp;
import com.taltalia.eye.sdk.core.util.SdkLocalRetUtil;

public class SdkComResult<T> {

    //本地返回值
    private int localRet;
    //错误响应
    private SdkErrorResp errorResp;
    //返回的数据
    private T respData;

    public SdkComResult() {
    }

    public SdkComResult(int localRet) {
        this.localRet = localRet;
    }

    public SdkComResult(int localRet, T respData) {
        this.localRet = localRet;
        this.respData = respData;
    }

    public int getLocalRet() {
        return localRet;
    }

    public void setLocalRet(int localRet) {
        this.localRet = localRet;
    }

    public SdkErrorResp getErrorResp() {
        // The default response is created on first read and stored, so callers never get null
        // here, and later reads return that same object.
        if (errorResp == null) {
            errorResp = new SdkErrorResp();
        }
        return errorResp;
    }

    public void setErrorResp(SdkErrorResp errorResp) {
        this.errorResp = errorResp;
    }

    /**
     * Replaces any error response set earlier rather than merging with it.
     */
    public void setErrorResp(int sdkProtocol, int retCode) {
        this.errorResp = new SdkErrorResp(sdkProtocol, retCode);
    }

    public T getRespData() {
        return respData;
    }

    public void setRespData(T respData) {
        this.respData = respData;
    }

    /**
     * Protocol 0 here matches SdkErrorResp.createQvSdkErrorResp, and protocol 1 in setHsErrorResp
     * matches createHsSdkErrorResp.
     */
    public void setQvErrorResp(int retCode) {
        this.errorResp = new SdkErrorResp(0, retCode);
    }

    public void setHsErrorResp(int retCode) {
        this.errorResp = new SdkErrorResp(1, retCode);
    }

    /**
     * Success only if both checks pass. Reading through getErrorResp stores a default response with
     * retCode 0, so a result with no error response counts as success when localRet is not
     * negative.
     */
    public boolean bRetSuccess() {
        return getErrorResp().getRetCode() == 0 && localRet >= 0;
    }

    public AppComResult<T> convertToAppComResult() {
        AppComResult<T> appComResult = new AppComResult<>(localRet, respData);
        // Reads the field directly, not getErrorResp, so null is passed when no error response was
        // ever set or read.
        appComResult.setRetMsg(SdkLocalRetUtil.getRetMsgFromSdkComResult(localRet, errorResp));
        return appComResult;
    }
}
