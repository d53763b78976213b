/*
 * Singleton holding an int app status. It starts as STATUS_FORCE_KILLED and keeps that value until
 * setAppStatus is called; isNormalStart is true only for STATUS_NORMAL_START.
 */
package com.taltalia.eye.publico.manager;

public class AppStatusManager {
    //0 普通启动
    public static final int STATUS_NORMAL_START = 0;
    //-1 强制关闭
    public static final int STATUS_FORCE_KILLED = -1;
    /**
     * Defaulting to -1 means a fresh process reports force-killed until some code sets the normal
     * status.
     */
    private int appStatus = STATUS_FORCE_KILLED;
    private static class SingletonHolder{
        private static AppStatusManager instance = new AppStatusManager();
    }
    private AppStatusManager(){
    }
    public static AppStatusManager getInstance(){
        return SingletonHolder.instance;
    }
    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int status) {
        this.appStatus = status;
    }
    public boolean isNormalStart(){
        return appStatus == STATUS_NORMAL_START;
    }
}
