/*
 * Holder for a firmware release's version, date and description, all kept as plain text and null
 * until set.
 */
package com.taltalia.qvweb.device.entity;

/**
 * The newest firmware the device knows of.
 */
public class QvDeviceLatestVersionInfo {
    /**
     * Text, so String.compareTo orders character by character: "1.10" sorts before "1.9" because
     * '1' comes before '9'.
     */
    private String version;
    private String releaseDate;
    private String description;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "QvDeviceLatestVersionInfo{" +
                "version=" + version +
                ", releaseDate=" + releaseDate +
                ", description=" + description +
                '}';
    }
}
