/*
 * Collects the settings used to start the SDK: two server addresses and a port, OEM identifiers,
 * local download and storage paths, client identity, language, a custom flag and the app version.
 * String getters return an empty string in place of null, and int fields read as 0 when never set.
 * Nothing here checks that addresses, paths or numbers are valid.
 */
package com.taltalia.eye.sdk.base.entity.param;

public class SdkInitParam {

    private String serverAddress;//服务器地址
    /**
     * A primitive int, so an unset port reads as 0.
     */
    private int iServerPort;//服务器端口
    private String hsServerAddress;//hs 服务器地址
    /**
     * Kept as one string; any list format is not split or parsed here.
     */
    private String oemIds;//OEM号列表
    private int hs_iOemNum;//hs OEM号
    private String albumPath;//相册下载路径
    private String videoPath;//录像下载路径
    private String qv_thumbnailPath;//缩略图下载路径
    private String hs_localDevsPath;//本地设备参数保存路径
    private String hs_clientId;//客户端id
    /**
     * Reads as 0 when never set; the value is passed through without mapping.
     */
    private int hs_iLanguage;//语言
    private String hs_customFlag;//定制标志
    private String hs_appVersionCode;//APP版本号


    public String getServerAddress() {
        return serverAddress == null ? "" : serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getiServerPort() {
        return iServerPort;
    }

    public void setiServerPort(int iServerPort) {
        this.iServerPort = iServerPort;
    }

    public String getHsServerAddress() {
        // This getter stores the empty string back into the field, while the other string getters
        // leave null in place and only return an empty string.
        if (hsServerAddress == null) hsServerAddress = "";
        return hsServerAddress;
    }

    public void setHsServerAddress(String hsServerAddress) {
        this.hsServerAddress = hsServerAddress;
    }

    public String getOemIds() {
        return oemIds == null ? "" : oemIds;
    }

    public void setOemIds(String oemIds) {
        this.oemIds = oemIds;
    }

    public int getHs_iOemNum() {
        return hs_iOemNum;
    }

    public void setHs_iOemNum(int hs_iOemNum) {
        this.hs_iOemNum = hs_iOemNum;
    }

    public String getAlbumPath() {
        return albumPath == null ? "" : albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public String getVideoPath() {
        return videoPath == null ? "" : videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getQv_thumbnailPath() {
        return qv_thumbnailPath == null ? "" : qv_thumbnailPath;
    }

    public void setQv_thumbnailPath(String qv_thumbnailPath) {
        this.qv_thumbnailPath = qv_thumbnailPath;
    }

    public String getHs_localDevsPath() {
        return hs_localDevsPath == null ? "" : hs_localDevsPath;
    }

    public void setHs_localDevsPath(String hs_localDevsPath) {
        this.hs_localDevsPath = hs_localDevsPath;
    }

    public String getHs_clientId() {
        return hs_clientId == null ? "" : hs_clientId;
    }

    public void setHs_clientId(String hs_clientId) {
        this.hs_clientId = hs_clientId;
    }

    public int getHs_iLanguage() {
        return hs_iLanguage;
    }

    public void setHs_iLanguage(int hs_iLanguage) {
        this.hs_iLanguage = hs_iLanguage;
    }

    public String getHs_customFlag() {
        // As with the other string getters, an unset value comes back as an empty string, so
        // callers cannot tell unset apart from a value set to empty.
        return hs_customFlag == null ? "" : hs_customFlag;
    }

    public void setHs_customFlag(String hs_customFlag) {
        this.hs_customFlag = hs_customFlag;
    }

    public String getHs_appVersionCode() {
        return hs_appVersionCode == null ? "" : hs_appVersionCode;
    }

    public void setHs_appVersionCode(String hs_appVersionCode) {
        this.hs_appVersionCode = hs_appVersionCode;
    }
}
