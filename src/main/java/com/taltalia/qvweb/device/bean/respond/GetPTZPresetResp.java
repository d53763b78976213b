/*
 * Models a get-ptz-preset reply as plain mutable holders: the outer object wraps a Body carrying
 * an int error and a Content, whose only field is a list of Preset entries. Setters store what
 * they are given without checks or copies, and the nested toString methods print the whole chain
 * down to each preset.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;

/**
 * Reply to get-ptz-preset.
 */
public class GetPTZPresetResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "GetPTZPresetResp{" +
                "body=" + body +
                '}';
    }

    public static class Body {
        private int error;
        private Content content;

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "error=" + error +
                    ", content=" + content +
                    '}';
        }
    }

    public static class Content {
        /**
         * Null when never set, which is not the same as an empty list. The list itself is stored
         * and returned by reference.
         */
        private List<Preset> presetList;

        public List<Preset> getPresetList() {
            return presetList;
        }

        public void setPresetList(List<Preset> presetList) {
            this.presetList = presetList;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "presetList=" + presetList +
                    '}';
        }
    }

    /**
     * presetName is Base64 of the name's bytes.
     */
    public static class Preset {
        /**
         * Held as a String, so ids compare as text: "10" sorts before "9" if a caller orders
         * presets by id.
         */
        private String presetId;
        /**
         * Kept in its encoded form. Nothing in this class decodes it, and toString prints the
         * encoded text rather than the readable name.
         */
        private String presetName;

        public String getPresetId() {
            return presetId;
        }

        public void setPresetId(String presetId) {
            this.presetId = presetId;
        }

        public String getPresetName() {
            return presetName;
        }

        public void setPresetName(String presetName) {
            this.presetName = presetName;
        }

        @Override
        public String toString() {
            return "Preset{" +
                    "presetId=" + presetId +
                    ", presetName=" + presetName +
                    '}';
        }
    }
}
