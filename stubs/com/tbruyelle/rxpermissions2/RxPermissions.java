/*
 * Stand-in for com.tbruyelle.rxpermissions2 (RxPermissions): see Permission.java.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runtime permissions as an Observable. requestEach emits one Permission per name, in the order
 * given, then completes: held permissions at once, the others after the system prompt, which is
 * shown through a hidden fragment of the activity (a FragmentActivity). Without one, permissions
 * not held are emitted as refused.
 */
public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        return activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                // With no names given, missing is empty, so this stub completes at once with no
                // items (and request then gives true), unlike RxPermissions, which throws
                // IllegalArgumentException when asked for no permissions.
                if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
                    for (String permission : permissions) {
                        emitter.onNext(current(permission));
                    }
                    emitter.onComplete();
                    return;
                }
                RequestFragment.request((FragmentActivity) activity, missing.toArray(new String[0]),
                        new RequestFragment.Result() {
                            @Override
                            public void onResult() {
                                if (emitter.isDisposed()) return;
                                for (String permission : permissions) {
                                    emitter.onNext(current(permission));
                                }
                                emitter.onComplete();
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return true;
        });
    }

    private Permission current(String permission) {
        boolean granted = isGranted(permission);
        return new Permission(permission, granted,
                !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
    }

    /**
     * Hidden fragment that shows the system prompt once and is removed when answered.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x2101;

        interface Result {
            void onResult();
        }

        private String[] permissions;
        private Result result;

        static void request(FragmentActivity activity, String[] permissions, Result result) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.result = result;
            activity.getSupportFragmentManager().beginTransaction()
                    .add(fragment, "RxPermissions" + System.identityHashCode(fragment))
                    .commitAllowingStateLoss();
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                remove();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            Result r = result;
            remove();
            if (r != null) r.onResult();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
