/*
 * Describes an error from an SDK call: a protocol number for which SDK side produced it, a return
 * code, and for qv errors an optional command, extended code and extended message. The default
 * constructor leaves retCode at 0, which SdkComResult.bRetSuccess treats as no error. The static
 * factories fix the protocol so callers pass only the code and, for qv, the extra fields.
 */
package com.taltalia.eye.sdk.base.entity.resp;

public class SdkErrorResp {

    /**
     * 0 comes from the qv factories and 1 from the hs factory; no other value is checked in this
     * class.
     */
    private int sdkProtocol;
    private int retCode;
    //qv 错误响应字段
    private String qv_cmd;
    private String qv_extCode;
    private String qv_extMsg;

    public SdkErrorResp() {
    }

    public SdkErrorResp(int sdkProtocol, int retCode) {
        this.sdkProtocol = sdkProtocol;
        this.retCode = retCode;
    }

    public SdkErrorResp(int sdkProtocol, int retCode, String qv_cmd, String qv_extCode, String qv_extMsg) {
        this.sdkProtocol = sdkProtocol;
        this.retCode = retCode;
        this.qv_cmd = qv_cmd;
        this.qv_extCode = qv_extCode;
        this.qv_extMsg = qv_extMsg;
    }

    public int getSdkProtocol() {
        return sdkProtocol;
    }

    public void setSdkProtocol(int sdkProtocol) {
        this.sdkProtocol = sdkProtocol;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * The qv getters return an empty string for null, so errors built by the two-argument
     * constructor or the hs factory read these fields as empty.
     */
    public String getQv_cmd() {
        return qv_cmd == null ? "" : qv_cmd;
    }

    public void setQv_cmd(String qv_cmd) {
        this.qv_cmd = qv_cmd;
    }

    public String getQv_extCode() {
        return qv_extCode == null ? "" : qv_extCode;
    }

    public void setQv_extCode(String qv_extCode) {
        this.qv_extCode = qv_extCode;
    }

    public String getQv_extMsg() {
        return qv_extMsg == null ? "" : qv_extMsg;
    }

    public void setQv_extMsg(String qv_extMsg) {
        this.qv_extMsg = qv_extMsg;
    }

    /**
     * 创建 qv sdk 错误响应
     */
    public static SdkErrorResp createQvSdkErrorResp(int retCode) {
        return new SdkErrorResp(0, retCode);
    }

    /**
     * 创建 qv sdk 错误响应
     */
    public static SdkErrorResp createQvSdkErrorResp(int retCode, String qvCmd, String qvExtCode, String qvExtMsg) {
        return new SdkErrorResp(0, retCode, qvCmd, qvExtCode, qvExtMsg);
    }

    /**
     * 创建 hs sdk 错误响应
     */
    public static SdkErrorResp createHsSdkErrorResp(int retCode) {
        // The hs form carries only a code; its qv fields stay null and read back as empty strings.
        return new SdkErrorResp(1, retCode);
    }

}
