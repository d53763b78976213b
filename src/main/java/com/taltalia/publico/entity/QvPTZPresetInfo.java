/*
 * Plain id and name pair for one preset; both are strings, the no-argument constructor leaves them
 * null and nothing checks them.
 */
package com.taltalia.publico.entity;

/**
 * One PTZ preset of a device.
 */
public class QvPTZPresetInfo {
    private String id;
    private String name;

    public QvPTZPresetInfo() {
    }

    /**
     * Stores both values as given, with no check for null or empty text.
     */
    public QvPTZPresetInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "QvPTZPresetInfo{" + "id=" + id + ", name=" + name + '}';
    }
}
