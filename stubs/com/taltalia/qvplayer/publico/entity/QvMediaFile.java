/*
 * Stand-in for the native player SDK's media file entity (no registry serves that SDK): one
 * recording or picture found on a device, with the url the player and the downloader open.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvMediaFile implements Serializable {
    private String url;
    private String fileName;
    private String saveFileName;
    private int mediaType;
    private int recordType;
    private int port;
    private QvDateTime startTime;
    private QvDateTime endTime;

    public QvMediaFile() {
    }

    public QvMediaFile(String url, String fileName, int mediaType, int recordType, QvDateTime startTime, QvDateTime endTime) {
        this.url = url;
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isVideo() {
        return mediaType == 1;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }
}
