package com.taltalia.eye.publico.entity;

/**
 * The app's result of an SDK call: a local result code (SdkLocalRet: 0 or positive for success,
 * negative for failure, e.g. 200010 device list from the cloud, 200011 from the local cache,
 * -200011 no cached list), the data that came with it and the message to show, if any.
 */
public class AppComResult<T> {
    private int localRet;
    private T respData;
    private String retMsg;

    public AppComResult(int localRet) {
        this.localRet = localRet;
    }

    public AppComResult(int localRet, T respData) {
        this.localRet = localRet;
        this.respData = respData;
    }

    public int getLocalRet() {
        return localRet;
    }

    public void setLocalRet(int localRet) {
        this.localRet = localRet;
    }

    public T getRespData() {
        return respData;
    }

    public void setRespData(T respData) {
        this.respData = respData;
    }

    /**
     * The text for the result, or null when there is none to show.
     */
    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public boolean bRetSuccess() {
        return localRet >= 0;
    }

    @Override
    public String toString() {
        return "AppComResult{localRet=" + localRet + ", retMsg='" + retMsg + "', respData=" + respData + "}";
    }
}
