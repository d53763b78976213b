package com.taltalia.qvlib;

/**
 * Set-up of the qvlib library: the application id it works for, which names the library's own
 * stores (for example its key store entries) so that apps sharing the library keep them apart.
 */
public class QvLibCore {

    private static final QvLibCore instance = new QvLibCore();

    private String applicationId = "";
    private boolean initialized;

    private QvLibCore() {
    }

    public static QvLibCore getInstance() {
        return instance;
    }

    /**
     * @param applicationId the app's id, e.g. its package name; null is taken as ""
     */
    public QvLibCore init(String applicationId) {
        this.applicationId = applicationId == null ? "" : applicationId;
        this.initialized = true;
        return this;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
