/*
 * Holder for a list of per-channel, per-stream frame rates. Each Channel entry carries its channel
 * number, stream and fps, and can be built empty or with all three at once. The list is stored and
 * returned by reference.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * Frame rates per channel and stream.
 */
public class QvDeviceFpsInfo {
    private List<Channel> channelList;

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    @Override
    public String toString() {
        return "QvDeviceFpsInfo{" +
                "channelList=" + channelList +
                '}';
    }

    /**
     * channel -1 means every channel; stream 1 is the main stream, 2 the sub stream.
     */
    public static class Channel {
        private int channel;
        private int stream;
        private int fps;

        /**
         * Leaves channel, stream and fps at 0. Channel 0 is not the all-channels value −1, and
         * stream 0 is neither 1 nor 2, so set every field before use.
         */
        public Channel() {
        }

        /**
         * Arguments go in the order channel, stream, fps, e.g. new Channel(-1, 2, 15) describes 15
         * fps on the sub stream of every channel.
         */
        public Channel(int channel, int stream, int fps) {
            this.channel = channel;
            this.stream = stream;
            this.fps = fps;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getStream() {
            return stream;
        }

        public void setStream(int stream) {
            this.stream = stream;
        }

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "channel=" + channel +
                    ", stream=" + stream +
                    ", fps=" + fps +
                    '}';
        }
    }
}
