package com.taltalia.eye.device.add.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The device configuration file (config.json, or the bundled config/device_list.json) as gson
 * reads it: its version, its OEM id and the list of device models (vdp, iot, vsu), each with its
 * categories ("type"), each with its products ("model"), each with the extended entries
 * ("extel"): alias, picture url and the Wi-Fi setup modes. DeviceTypeUtil turns it into a
 * DeviceConfigListInfo.
 */
public class DeviceConfigListBean {
    private int config_version;
    private String oem;
    private List<ListBean> list;

    public int getConfig_version() {
        return config_version;
    }

    public String getOem() {
        return oem;
    }

    public List<ListBean> getList() {
        return list == null ? new ArrayList<ListBean>() : list;
    }

    /**
     * A device model by name: "vdp", "iot" or "vsu".
     */
    public static class ListBean {
        private String name;
        private List<TypeBean> type;

        public String getName() {
            return name == null ? "" : name;
        }

        public List<TypeBean> getType() {
            return type == null ? new ArrayList<TypeBean>() : type;
        }

        /**
         * A device category by name, coded by QvDeviceHelper.getDeviceCategory.
         */
        public static class TypeBean {
            private String name;
            private List<ModelBean> model;

            public String getName() {
                return name;
            }

            public List<ModelBean> getModel() {
                return model == null ? new ArrayList<ModelBean>() : model;
            }

            /**
             * One product type of the category.
             */
            public static class ModelBean {
                private String name;
                private List<ExtelBean> extel;

                public String getName() {
                    return name;
                }

                public List<ExtelBean> getExtel() {
                    return extel == null ? new ArrayList<ExtelBean>() : extel;
                }

                /**
                 * One product: the alias a QR code or LAN search names, its picture url
                 * (relative when a picture base url is configured), its default Wi-Fi setup mode
                 * and the modes it supports ("A" voice, "B" AP).
                 */
                public static class ExtelBean {
                    private String alias;
                    private String url;
                    private String config_default;
                    private String config_support;

                    public String getAlias() {
                        return alias;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public String getConfig_default() {
                        return config_default;
                    }

                    public String getConfig_support() {
                        return config_support;
                    }
                }
            }
        }
    }
}
