/*
 * Holds the parsed device configuration as a four-level tree: models, each with categories, each
 * with types, each with extend entries. Each list starts empty, and each list setter swaps a null
 * argument for a new empty list, so a caller can walk the whole tree from getModelList down
 * without checking any list for null.
 */
package com.taltalia.eye.publico.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of device the app can add, read from the device configuration file (config.json):
 * models (vdp, iot, vsu), each with categories, each with types, each with the extended entries
 * (alias, picture url, default and supported Wi-Fi setup modes).
 */
public class DeviceConfigListInfo {
    private int versionCode;
    private String oemId;
    /**
     * Starts empty rather than null, so getModelList can be iterated before anything was set.
     */
    private List<Model> modelList = new ArrayList<>();

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public List<Model> getModelList() {
        // Returns the stored list itself, not a copy, so adding to or removing from it changes
        // this object.
        return modelList;
    }

    public void setModelList(List<Model> modelList) {
        // A null argument becomes a new empty list; any other list is kept as the same object, so
        // the caller's later changes to it show here.
        this.modelList = modelList == null ? new ArrayList<Model>() : modelList;
    }

    /**
     * A device model: code 1 vdp, 2 iot, 3 vsu, -1 any other name.
     */
    public static class Model {
        private String name;
        private int code;
        private List<Category> categoryList = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public List<Category> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<Category> categoryList) {
            // Same null rule as setModelList, one level down.
            this.categoryList = categoryList == null ? new ArrayList<Category>() : categoryList;
        }

        /**
         * A device category, coded as the SDK's device category number.
         */
        public static class Category {
            private String name;
            private int code;
            private List<Type> typeList = new ArrayList<>();

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public List<Type> getTypeList() {
                return typeList;
            }

            public void setTypeList(List<Type> typeList) {
                // Same null rule again, keeping getTypeList non-null for callers that walk the
                // tree.
                this.typeList = typeList == null ? new ArrayList<Type>() : typeList;
            }

            public static class Type {
                private String name;
                /**
                 * A type carries only its name and products; unlike Model and Category it has no
                 * numeric code.
                 */
                private List<Extend> extendList = new ArrayList<>();

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<Extend> getExtendList() {
                    return extendList;
                }

                public void setExtendList(List<Extend> extendList) {
                    // Same null rule, so every level from the models down to the products holds a
                    // list.
                    this.extendList = extendList == null ? new ArrayList<Extend>() : extendList;
                }

                /**
                 * One product: its alias (what a QR code or LAN search names), its picture, and
                 * its Wi-Fi setup modes ("A" voice, "B" AP) as written in the file.
                 */
                public static class Extend {
                    private String alias;
                    private String url;
                    private String configDefault;
                    private String configSupport;

                    public String getAlias() {
                        // Null reads as "", so a caller can call equals on the result without a
                        // null check; an unset alias then matches only an empty name.
                        return alias == null ? "" : alias;
                    }

                    public void setAlias(String alias) {
                        this.alias = alias;
                    }

                    public String getUrl() {
                        // Returned as stored and may be null, unlike the alias and the supported
                        // modes.
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getConfigDefault() {
                        // May also be null; only getAlias and getConfigSupport turn null into "".
                        return configDefault;
                    }

                    public void setConfigDefault(String configDefault) {
                        this.configDefault = configDefault;
                    }

                    public String getConfigSupport() {
                        // Null reads as "", so contains works on every product: a product set to
                        // "A" gives "A", an unset one gives "", and contains("B") is false for
                        // both.
                        return configSupport == null ? "" : configSupport;
                    }

                    public void setConfigSupport(String configSupport) {
                        this.configSupport = configSupport;
                    }
                }
            }
        }
    }
}
