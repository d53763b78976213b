/*
 * Stand-in for com.yanzhenjie.permission (AndPermission): see Action.java.
 */
package com.yanzhenjie.permission;

/**
 * The app's page in the system settings, where the user can grant what was refused for good.
 */
public final class Setting {

    private Setting() {
    }

    /**
     * Called when the user comes back from the settings page.
     */
    public interface Action {
        void onAction();
    }
}
