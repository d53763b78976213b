/*
 * Describes one room's smart lights: a mode, a delay, a long whose bits mark the lights that are
 * on, and a list of Scene entries, each with its own long lightValue. All values go in and out
 * through setters and getters with no checks; the scene list is held by reference and is null
 * until set.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Smart light of one room (channel): mode, switch-off delay (seconds), the lights that are on (a
 * bit per light) and the saved scenes.
 */
public class QvDeviceSmartLightInfo {
    private int channel;
    private int mode;
    private int delayTime;
    /**
     * A long gives room for 64 bits; for example a value of 5 (binary 101) has bits 0 and 2 set,
     * so two lights are marked on.
     */
    private long lightValue;
    private List<Scene> sceneList;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public long getLightValue() {
        return lightValue;
    }

    public void setLightValue(long lightValue) {
        this.lightValue = lightValue;
    }

    public List<Scene> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<Scene> sceneList) {
        this.sceneList = sceneList;
    }

    @Override
    public String toString() {
        return "QvDeviceSmartLightInfo{" +
                "channel=" + channel +
                ", mode=" + mode +
                ", delayTime=" + delayTime +
                ", lightValue=" + lightValue +
                ", sceneList=" + sceneList +
                '}';
    }

    /**
     * One saved scene: its id, its name and its own lightValue bit mask; it has only the default
     * constructor.
     */
    public static class Scene {
        private int id;
        private String name;
        private long lightValue;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getLightValue() {
            return lightValue;
        }

        public void setLightValue(long lightValue) {
            this.lightValue = lightValue;
        }

        @Override
        public String toString() {
            return "Scene{" +
                    "id=" + id +
                    ", name=" + name +
                    ", lightValue=" + lightValue +
                    '}';
        }
    }
}
