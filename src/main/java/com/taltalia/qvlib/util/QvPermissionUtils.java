/*
 * Wraps Android runtime permission requests behind one callback interface, using AndPermission for
 * most permissions and RxPermissions for the plain recording request. Each named helper forwards a
 * permission set to a requestPermission overload, which reports success, a plain denial, or a
 * denial the system will no longer ask about through RequestPermission. The dialogs take their
 * text from five string resource ids held in static fields, so init must run with all five
 * non-zero before any rationale or settings dialog can appear; until then the dialog methods
 * return without showing anything. The CheckCallBack overloads wrap the caller in
 * SimpleRequestPermission, so their failures show the settings dialog instead of reaching the
 * caller.
 */
package com.taltalia.qvlib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述: 权限请求的包装工具类
 */
public class QvPermissionUtils {

    /**
     * Lower-cased once at class load so setPermission can match the vendor name with a
     * case-insensitive contains.
     */
    private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();
    // 接口请求权限提示信息
    private static int idPermissionTitle = 0;
    /**
     * All five ids start at zero, which checkId reads as not yet set by init.
     */
    private static int idPermissionMessage = 0;
    private static int idPermissionResume = 0;
    private static int idPermissionCancel = 0;
    private static int idPermissionSetting = 0;

    /**
     * Holds the last dialog shown by showSettingDialog, so a second call while it is visible does
     * nothing instead of stacking another dialog.
     */
    private static AlertDialog alertDialogSetting;

    /**
     * Static-only utility; the constructor throws so even reflection cannot produce an instance.
     */
    private QvPermissionUtils() {
        throw new IllegalStateException("you can't instantiate AndPermissionUtils!");
    }

    /**
     * Rationale passed to every AndPermission request here; it is one shared instance, so its
     * dialog field spans all requests in the process.
     */
    public static final class RuntimeRationale implements Rationale<List<String>> {

        /**
         * Last rationale dialog this instance opened, checked by showRationale to decide whether a
         * new request gets a dialog or is cancelled.
         */
        private AlertDialog dialog;

        private RuntimeRationale() {
        }

        /**
         * Holder idiom: the instance is created when getInstance first touches this class, and
         * class initialisation makes that happen once.
         */
        private static class SingletonHolder {
            private static final RuntimeRationale instance = new RuntimeRationale();
        }

        public static RuntimeRationale getInstance() {
            return SingletonHolder.instance;
        }

        @Override
        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
            // Without the resource ids no dialog can be built, so neither execute nor cancel is
            // called for this request.
            if (!checkId()) {
                return;
            }
            // If a rationale dialog is already showing, it is kept and this executor is cancelled.
            // Only the request that opened the dialog may be continued.
            if (dialog == null || !dialog.isShowing()) {
                // Not cancelable, so a back press or an outside tap cannot close it without
                // running one of the buttons.
                dialog = new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle(idPermissionTitle)
                        .setMessage(idPermissionMessage)
                        .setPositiveButton(idPermissionResume, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resumes the system permission request that AndPermission paused
                                // to show the rationale.
                                executor.execute();
                            }
                        })
                        .setNegativeButton(idPermissionCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executor.cancel();
                            }
                        }).show();
            } else {
                executor.cancel();
            }
        }
    }

    /**
     * Must run before any dialog is wanted, with every argument a non-zero string resource id:
     * title and message feed all three dialogs, resume and setting label the positive buttons,
     * cancel labels the negative ones.
     */
    public static void init(int idPermissionTitle, int idPermissionMessage, int idPermissionResume,
                                int idPermissionCancel, int idPermissionSetting) {
        QvPermissionUtils.idPermissionTitle = idPermissionTitle;
        QvPermissionUtils.idPermissionMessage = idPermissionMessage;
        QvPermissionUtils.idPermissionResume = idPermissionResume;
        QvPermissionUtils.idPermissionCancel = idPermissionCancel;
        QvPermissionUtils.idPermissionSetting = idPermissionSetting;
    }

    /**
     * 相机权限请求
     *
     * @param requestPermission 权限请求的回调接口
     */
    public static void launchCamera(Context context, RequestPermission requestPermission) {
        // The group array is passed as the String... varargs array itself, so this resolves to the
        // logging String... overload, not the String[]... one.
        requestPermission(context, requestPermission, Permission.Group.CAMERA);
    }

    public static void launchCamera(Context context, final CheckCallBack callBack){
        // Success is forwarded to callBack; denials fall through to SimpleRequestPermission, which
        // shows the settings dialog.
        launchCamera(context, new SimpleRequestPermission(context) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    /**
     * 从外部存储器读写权限请求
     *
     * @param requestPermission 权限请求的回调接口
     */
    public static void externalStorage(Context context, RequestPermission requestPermission) {
        // When QvSystemUtil.IsAndroidQ() is true no storage permission is requested and success is
        // reported at once, on the caller's thread.
        if (QvSystemUtil.IsAndroidQ()) {
            requestPermission.onRequestPermissionSuccess();
        } else {
            requestPermission(context, requestPermission, Permission.Group.STORAGE);
        }
    }

    public static void externalStorage(Context context, final CheckCallBack callBack) {
        externalStorage(context, new SimpleRequestPermission(context) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    public static void recordAudio(Activity activity, RequestPermission requestPermission) {
        // Goes through RxPermissions, built from the Activity; the Compatible variant below uses
        // AndPermission and its shared rationale dialog instead.
        requestPermission(requestPermission, new RxPermissions(activity),Manifest.permission.RECORD_AUDIO);
    }

    public static void recordAudio(Activity activity, CheckCallBack callBack) {
        recordAudio(activity, new SimpleRequestPermission(activity) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    /**
     * 通过AndPermission请求录音权限
     */
    public static void recordAudioCompatible(Activity activity, RequestPermission requestPermission) {
        // Same permission as recordAudio, but routed through AndPermission, so the rationale
        // dialog and the hasAlwaysDeniedPermission check apply.
        requestPermission(activity, requestPermission, Manifest.permission.RECORD_AUDIO);
    }

    public static void recordAudioCompatible(Activity activity, CheckCallBack callBack) {
        recordAudioCompatible(activity, new SimpleRequestPermission(activity) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    /**
     * 位置请求权限
     *
     * @param requestPermission 权限请求的回调接口
     */
    public static void location(Context context, RequestPermission requestPermission) {
        // Both location permissions go in one request, so the caller gets a single outcome for the
        // pair.
        requestPermission(context, requestPermission, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void location(Context context, final CheckCallBack callBack) {
        location(context, new SimpleRequestPermission(context) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    /**
     * 发送短信和接收短信权限
     *
     * @param requestPermission 权限请求的回调接口
     */
    public static void sendSms(Context context, RequestPermission requestPermission) {
        // Sending and receiving SMS are requested together and reported as one outcome.
        requestPermission(context, requestPermission, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
    }

    public static void sendSms(Context context, final CheckCallBack callBack) {
        sendSms(context, new SimpleRequestPermission(context) {
            @Override
            public void onRequestPermissionSuccess() {
                callBack.onRequestSuccess();
            }
        });
    }

    /**
     * 权限请求
     *
     * @param requestPermission 权限请求的回调接口
     * @param permissions       需要被请求的权限
     */
    public static void requestPermission(final Context context,
                                         final RequestPermission requestPermission,
                                         final String... permissions) {
        // A null context or no permissions returns silently: no RequestPermission method is
        // called, so a caller waiting on it hears nothing.
        if (context == null || permissions == null || permissions.length == 0) {
            return;
        }
        LogUtil.i("start requestPermission");
        // AndPermission shows RuntimeRationale when a rationale is due, then reports through
        // onGranted or onDenied.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(RuntimeRationale.getInstance())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        LogUtil.i("onRequestPermissionSuccess");
                        requestPermission.onRequestPermissionSuccess();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // data holds the denied permissions; if any is marked always denied, the
                        // never-ask-again callback receives the whole list, otherwise the plain
                        // failure does.
                        if (AndPermission.hasAlwaysDeniedPermission(context, data)) {
                            LogUtil.i("onRequestPermissionFailureWithNeverAskAgain");
                            requestPermission.onRequestPermissionFailureWithNeverAskAgain(data);
                        } else {
                            LogUtil.i("onRequestPermissionFailure");
                            requestPermission.onRequestPermissionFailure(data);
                        }
                    }
                }).start();
    }

    /**
     * Same flow as the String... overload but for several permission groups at once, without the
     * log lines.
     */
    public static void requestPermission(final Context context,
                                         final RequestPermission requestPermission,
                                         String[]... permissions) {
        if (context == null || permissions == null || permissions.length == 0) {
            return;

        }
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(RuntimeRationale.getInstance())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        requestPermission.onRequestPermissionSuccess();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (AndPermission.hasAlwaysDeniedPermission(context, data)) {
                            requestPermission.onRequestPermissionFailureWithNeverAskAgain(data);
                        } else {
                            requestPermission.onRequestPermissionFailure(data);
                        }
                    }
                }).start();
    }

    /**
     * 显示提示权限的设置窗口
     *
     * @param callback 系统设置页面的回调接口，用于知晓系统设置页面操作的结果
     */
    public static void showSettingDialog(final Context context, final Setting.Action callback) {
        // Does nothing if init has not set every id or if the previous settings dialog is still on
        // screen.
        if (!checkId() || (alertDialogSetting != null && alertDialogSetting.isShowing())) {
            return;
        }
        alertDialogSetting = new AlertDialog.Builder(context)
                .setTitle(idPermissionTitle)
                .setMessage(idPermissionMessage)
                .setPositiveButton(idPermissionSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(context, callback);
                    }
                })
                .setNegativeButton(idPermissionCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        alertDialogSetting.show();
    }

    /**
     * 显示提示权限的设置窗口
     *
     * @param callback 系统设置页面的回调接口，用于知晓系统设置页面操作的结果
     */
    public static AlertDialog showSettingDialog2(final Context context, final Setting.Action callback) {
        // Returns null when the ids are unset, so callers must check before touching the dialog.
        if (!checkId()) {
            return null;
        }

        // Unlike showSettingDialog, this dialog is not cancelable, has no negative button and is
        // not tracked in alertDialogSetting; the caller owns the returned dialog and must dismiss
        // it if it should close other than through the settings button.
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(idPermissionTitle)
                .setMessage(idPermissionMessage)
                .setPositiveButton(idPermissionSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(context, callback);
                    }
                })
                .show();
    }

    private static void setPermission(Context context, Setting.Action callback) {
        // When the manufacturer string contains this vendor name the app details page opens
        // directly and callback is never run; elsewhere AndPermission opens its settings page and
        // runs callback when the user returns.
        if (MANUFACTURER.contains("xiaomi")) {// 小米系统直接打开应用详情设置页
            openSystemSettingPermission(context);
        } else {
            AndPermission.with(context)
                    .runtime()
                    .setting()
                    .onComeback(callback)
                    .start();
        }
    }

    private static void openSystemSettingPermission(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        // Lets startActivity work when context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package:<this app's package> URI, which opens the settings screen on this app's
        // details.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * True only when all five ids are non-zero; a single zero id blocks every dialog.
     */
    private static boolean checkId() {
        return !(idPermissionTitle == 0 || idPermissionMessage == 0
                || idPermissionResume == 0 || idPermissionCancel == 0
                || idPermissionSetting == 0);
    }

    /**
     * rxPermissions comes from an Activity, as recordAudio builds it. Null or empty permissions
     * return with no callback.
     */
    public static void requestPermission(final RequestPermission requestPermission, final RxPermissions rxPermissions, String... permissions) {
        if (permissions == null || permissions.length == 0)
            return;

        // Only permissions not yet granted are requested, so the system prompt covers just those.
        List<String> requestList = new ArrayList<>();
        for (String permisson : permissions) {
            if (!rxPermissions.isGranted(permisson)) {
                requestList.add(permisson);
            }
        }
        // Everything is already granted: success is reported at once, synchronously, with no
        // prompt.
        if (requestList.isEmpty()) {
            requestPermission.onRequestPermissionSuccess();
            return;
        }

        // buffer gathers the per-permission results into lists of up to permissions.length items,
        // so onNext can judge them together.
        rxPermissions.requestEach(requestList.toArray(new String[requestList.size()]))
                .buffer(permissions.length)
                .subscribe(new Observer<List<com.tbruyelle.rxpermissions2.Permission>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<com.tbruyelle.rxpermissions2.Permission> listPermission) {
                        for (com.tbruyelle.rxpermissions2.Permission permission : listPermission) {
                            // The first denied permission decides the outcome and ends the loop,
                            // so the callback gets a one-name list even if more were denied.
                            if (!permission.granted) {
                                // True means the system may still ask again, so it is a plain
                                // failure; false after a denial means the user chose never to be
                                // asked.
                                if (permission.shouldShowRequestPermissionRationale) {
                                    LogUtil.i("Request permissions failure");
                                    requestPermission.onRequestPermissionFailure(Arrays.asList(permission.name));
                                } else {
                                    LogUtil.i("Request permissions failure with ask never again");
                                    requestPermission.onRequestPermissionFailureWithNeverAskAgain(Arrays.asList(permission.name));
                                }
                                return;
                            }
                        }
                        LogUtil.i("Request permissions success");
                        requestPermission.onRequestPermissionSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Callback contract for every request method here; both failure methods receive the names of
     * the denied permissions.
     */
    public interface RequestPermission {
        /**
         * 请求权限成功
         */
        void onRequestPermissionSuccess();

        /**
         * 请求权限失败
         *
         * @param permissions 请求失败的权限名称
         */
        void onRequestPermissionFailure(List<String> permissions);

        /**
         * 请求权限失败，该权限不再被询问
         *
         * @param permissions 该不再被询问的权限名称
         */
        void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions);
    }

    /**
     * Success-only callback used by the convenience overloads; denials are handled by
     * SimpleRequestPermission.
     */
    public interface CheckCallBack {
        void onRequestSuccess();
    }

    /**
     * Base for callers that only care about success: both failure callbacks show the settings
     * dialog on the stored context, with no return callback.
     */
    public static abstract class SimpleRequestPermission implements RequestPermission {
        /**
         * Used to build the settings dialog, so it should be a context that can show an AppCompat
         * dialog, typically an Activity.
         */
        private Context mContext;

        public SimpleRequestPermission(Context context) {
            mContext = context;
        }

        /**
         * 当用户拒绝了权限时触发，用于展示提示权限使用的弹窗
         */
        @Override
        public void onRequestPermissionFailure(List<String> deniedPermissions) {
            showSettingDialog(mContext, null);
        }

        /**
         * 当用户拒绝并且选择不再询问后，调用此方法
         * 此方法默认提示用户去授权
         */
        @Override
        public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
            showSettingDialog(mContext, null);
        }
    }

}
