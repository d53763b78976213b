/*
 * Stand-in for com.yanzhenjie.permission (AndPermission): see Action.java. A hidden fragment that
 * asks the system and hands the answer back.
 */
package com.yanzhenjie.permission;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Added to the activity for one request and removed once the answer is in.
 */
public class BridgeFragment extends Fragment {

    private static final int REQUEST_PERMISSIONS = 0x2001;
    private static final int REQUEST_SETTING = 0x2002;

    interface PermissionResult {
        void onResult(String[] permissions, int[] grantResults);
    }

    private String[] permissions;
    private PermissionResult permissionResult;
    private Intent settingIntent;
    private Runnable settingResult;

    static void requestPermissions(FragmentActivity activity, String[] permissions, PermissionResult result) {
        BridgeFragment fragment = new BridgeFragment();
        fragment.permissions = permissions;
        fragment.permissionResult = result;
        add(activity, fragment);
    }

    static void startForResult(FragmentActivity activity, Intent intent, Runnable result) {
        BridgeFragment fragment = new BridgeFragment();
        fragment.settingIntent = intent;
        fragment.settingResult = result;
        add(activity, fragment);
    }

    private static void add(FragmentActivity activity, BridgeFragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().add(fragment, "AndPermissionBridge" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions != null) {
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        } else if (settingIntent != null) {
            startActivityForResult(settingIntent, REQUEST_SETTING);
        } else {
            remove();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            PermissionResult result = permissionResult;
            remove();
            if (result != null) {
                result.onResult(names.length == 0 ? permissions : names, grantResults);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTING) {
            Runnable result = settingResult;
            remove();
            if (result != null) {
                result.run();
            }
        }
    }

    private void remove() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
