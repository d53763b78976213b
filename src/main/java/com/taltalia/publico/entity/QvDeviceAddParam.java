package com.taltalia.publico.entity;

/**
 * What QvOpenSDK.addDevice needs to add a device, one subclass for each way of adding:
 * {@link Cloud} binds a device of the first cloud service with its auth code, {@link CloudHs} adds
 * a device of the compat (HS) cloud with its login, {@link Ip} adds a device by its ip address.
 */
public abstract class QvDeviceAddParam {
    private final String uid;
    private final String deviceName;

    protected QvDeviceAddParam(String uid, String deviceName) {
        this.uid = uid;
        this.deviceName = deviceName;
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** A device of the first cloud service, bound with its auth code (and reset code, if any). */
    public static class Cloud extends QvDeviceAddParam {
        private final String authCode;
        private final String resetCode;

        public Cloud(String uid, String deviceName, String authCode, String resetCode) {
            super(uid, deviceName);
            this.authCode = authCode;
            this.resetCode = resetCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getResetCode() {
            return resetCode;
        }
    }

    /** A device of the compat (HS) cloud, added with its login. */
    public static class CloudHs extends QvDeviceAddParam {
        private final String userName;
        private final String password;
        private final String model;
        private final int channelNum;
        private final String abilityInfo;

        public CloudHs(String uid, String deviceName, String userName, String password, String model,
                       int channelNum, String abilityInfo) {
            super(uid, deviceName);
            this.userName = userName;
            this.password = password;
            this.model = model;
            this.channelNum = channelNum;
            this.abilityInfo = abilityInfo;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }

        public String getModel() {
            return model;
        }

        public int getChannelNum() {
            return channelNum;
        }

        /** Transparent base data (Base64 abilities), may be empty. */
        public String getAbilityInfo() {
            return abilityInfo;
        }
    }

    /** A device reached by its ip address, which is also its uid. */
    public static class Ip extends QvDeviceAddParam {
        private final String userName;
        private final String password;
        private final int streamPort;
        private final int httpPort;
        private final int httpsPort;
        private final int channelNum;

        public Ip(String uid, String deviceName, String userName, String password, int streamPort,
                  int httpPort, int httpsPort, int channelNum) {
            super(uid, deviceName);
            this.userName = userName;
            this.password = password;
            this.streamPort = streamPort;
            this.httpPort = httpPort;
            this.httpsPort = httpsPort;
            this.channelNum = channelNum;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }

        public int getStreamPort() {
            return streamPort;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public int getHttpsPort() {
            return httpsPort;
        }

        public int getChannelNum() {
            return channelNum;
        }
    }
}
