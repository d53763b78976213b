package com.taltalia.qvnet.device.entity;

/**
 * Filter for listing the faces of one face database. An empty or null name lists every face;
 * otherwise only faces whose name contains it are listed.
 */
public class QvFaceDatabaseParam {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "QvFaceDatabaseParam{" +
                "name='" + name + '\'' +
                '}';
    }
}
