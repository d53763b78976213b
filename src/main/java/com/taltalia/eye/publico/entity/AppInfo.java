package com.taltalia.eye.publico.entity;

import com.taltalia.qvlib.util.QvSpUtil;

/**
 * The account this app last signed in with: its id on the cloud, the account name and the
 * password (kept encrypted). It lives in its own preferences file ("eye_app_info"); the setters
 * change the values in memory and update() writes them, while the update and clear methods write
 * at once.
 */
public class AppInfo {

    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";

    private final Store store = new Store();
    private String accountId;
    private String account;
    private String password;

    private AppInfo() {
        load();
    }

    public static AppInfo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void load() {
        accountId = nullToEmpty(store.getValue(KEY_ACCOUNT_ID));
        account = nullToEmpty(store.getValue(KEY_ACCOUNT));
        password = nullToEmpty(store.readEncrypt(KEY_PASSWORD));
    }

    /**
     * Writes the values in memory to the preferences.
     */
    public synchronized void update() {
        store.setValue(KEY_ACCOUNT_ID, nullToEmpty(accountId));
        store.setValue(KEY_ACCOUNT, nullToEmpty(account));
        store.writeEncrypt(KEY_PASSWORD, nullToEmpty(password));
    }

    /**
     * Keeps the account just signed in with, and writes it.
     */
    public synchronized void updateAppInfo(String accountId, String account, String password) {
        this.accountId = nullToEmpty(accountId);
        this.account = nullToEmpty(account);
        this.password = nullToEmpty(password);
        update();
    }

    public synchronized void updatePassword(String password) {
        this.password = nullToEmpty(password);
        update();
    }

    /**
     * Forgets the password only, so the account name is still offered at the next login.
     */
    public synchronized void clearPassword() {
        this.password = "";
        update();
    }

    /**
     * Forgets everything, e.g. when the app is pointed at another server.
     */
    public synchronized void clearAppInfo() {
        this.accountId = "";
        this.account = "";
        this.password = "";
        update();
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = nullToEmpty(accountId);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = nullToEmpty(account);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = nullToEmpty(password);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static class Store extends QvSpUtil {
        @Override
        protected String getSharePreferencesName() {
            return "eye_app_info";
        }

        void writeEncrypt(String key, String value) {
            setEncryptValue(key, value);
        }

        String readEncrypt(String key) {
            return getEncryptValue(key);
        }
    }

    private static class SingletonHolder {
        private static final AppInfo INSTANCE = new AppInfo();
    }
}
