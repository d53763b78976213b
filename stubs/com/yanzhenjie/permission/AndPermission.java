/*
 * Stand-in for com.yanzhenjie.permission (AndPermission): see Action.java.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests:
 * with(context).runtime().permission(...).rationale(...).onGranted(...).onDenied(...).start(), and
 * with(context).runtime().setting().onComeback(...).start() for the app's settings page.
 *
 * start() reports granted at once when every permission is held. Otherwise, when the context is
 * (or wraps) a FragmentActivity, the system prompt is shown through a hidden fragment and the
 * answer decides: all granted calls onGranted with every permission asked, else onDenied with those
 * refused. A rationale, when set, is asked first if the user refused any of them before. Without
 * an activity nothing can be prompted, and the ones not held are reported denied.
 */
public class AndPermission {

    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    /**
     * True when a permission of the list is refused and the system will not ask for it again
     * (the user chose "don't ask again", or a policy forbids it).
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        Activity activity = findActivity(context);
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }
    }

    public static final class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, Arrays.asList(permissions));
        }

        public PermissionRequest permission(String[]... groups) {
            List<String> list = new ArrayList<>();
            for (String[] group : groups) {
                for (String permission : group) {
                    if (!list.contains(permission)) {
                        list.add(permission);
                    }
                }
            }
            return new PermissionRequest(context, list);
        }

        public SettingRequest setting() {
            return new SettingRequest(context);
        }
    }

    public static final class PermissionRequest {
        private final Context context;
        private final List<String> permissions;
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, List<String> permissions) {
            this.context = context;
            this.permissions = new ArrayList<>(permissions);
        }

        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            final List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                dispatchGranted();
                return;
            }
            final Activity activity = findActivity(context);
            // Without a FragmentActivity in the context chain, this stub shows no prompt and
            // passes the missing permissions straight to onDenied. AndPermission instead requests
            // them through its own transparent activity, so it can prompt from any context.
            if (!(activity instanceof FragmentActivity)) {
                dispatchDenied(missing);
                return;
            }
            List<String> refusedBefore = new ArrayList<>();
            for (String permission : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    refusedBefore.add(permission);
                }
            }
            if (rationale != null && !refusedBefore.isEmpty()) {
                rationale.showRationale(context, refusedBefore, new RequestExecutor() {
                    @Override
                    public void execute() {
                        request((FragmentActivity) activity, missing);
                    }

                    @Override
                    public void cancel() {
                        dispatchDenied(missing);
                    }
                });
            } else {
                request((FragmentActivity) activity, missing);
            }
        }

        private void request(FragmentActivity activity, List<String> missing) {
            BridgeFragment.requestPermissions(activity, missing.toArray(new String[0]),
                    new BridgeFragment.PermissionResult() {
                        @Override
                        public void onResult(String[] names, int[] results) {
                            List<String> refused = new ArrayList<>();
                            for (int i = 0; i < names.length; i++) {
                                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                                    refused.add(names[i]);
                                }
                            }
                            if (refused.isEmpty()) {
                                dispatchGranted();
                            } else {
                                dispatchDenied(refused);
                            }
                        }
                    });
        }

        private void dispatchGranted() {
            if (granted != null) {
                granted.onAction(new ArrayList<>(permissions));
            }
        }

        private void dispatchDenied(List<String> refused) {
            if (denied != null) {
                denied.onAction(refused);
            }
        }
    }

    public static final class SettingRequest {
        private final Context context;
        private Setting.Action comeback;

        SettingRequest(Context context) {
            this.context = context;
        }

        public SettingRequest onComeback(Setting.Action comeback) {
            this.comeback = comeback;
            return this;
        }

        /**
         * Opens the app's details page in the system settings; onComeback runs when the user
         * returns (only when started from a FragmentActivity).
         */
        public void start() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            Activity activity = findActivity(context);
            if (activity instanceof FragmentActivity) {
                BridgeFragment.startForResult((FragmentActivity) activity, intent, new Runnable() {
                    @Override
                    public void run() {
                        if (comeback != null) {
                            comeback.onAction();
                        }
                    }
                });
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
