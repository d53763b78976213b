/*
 * Fetches a JSON version descriptor from the update server on a pool thread and keeps its fields
 * in static members, saving some of them through SpUtil. It then downloads the APK named in that
 * descriptor to external storage and opens the package installer on it. Background work reports
 * through a LoadHandler built from the caller's listener: message 0 when work starts, then 1 on
 * success or -1 on failure. downloadApkFile relies on mApkFileName from an earlier successful
 * resolveJSonFile, and installNewApk relies on the file that download wrote. Download progress
 * lives in the static total and currentProgress fields.
 */
package com.taltalia.eye.publico.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.handler.LoadHandler;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.task.ThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdate {
    private static VersionUpdate instance = null;

    public VersionUpdate() {
        super();
    }

    /**
     * Creates the shared instance lazily with double-checked locking. The outer test skips the
     * lock once the instance exists, and the inner test stops two threads that both saw null from
     * each building an instance.
     */
    public static VersionUpdate getInstance() {
        if (instance == null) {
            synchronized (VersionUpdate.class) {
                if (instance == null) {
                    instance = new VersionUpdate();
                }
            }
        }
        return instance;
    }

    /**
     * Runs resolveJSonFile on the default executor so the network call stays off the calling
     * thread. The handler first gets what 0, then what 1 or -1, with the boolean also stored under
     * "result" in the message data.
     */
    public void resolveJsonFileIsSuccess(final LoadListener listener, final Context context) {
        final Handler handler = new LoadHandler(listener);
        ThreadPool.getInstance().getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                boolean flag = resolveJSonFile(handler, context, listener);
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", flag);
                message.setData(bundle);
                if (flag) {
                    message.what = 1;
                } else {
                    message.what = -1;
                }
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Base URL that both the descriptor address and the APK address are appended to.
     */
    private static final String SERVER_URL = com.taltalia.eye.publico.common.AppConfig.UPDATE_URL;
    /**
     * 要下载文件的文件名
     */
    public static String mApkFileName = "";

    /**
     * 版本名称
     */
    public static String mVersionName = "";

    /**
     * 版本号
     */
    public static int mVersionCode = -1;

    /**
     * 版本特性
     */
    public static String mVersionFeature = "";

    /**
     * apk发布时间
     */
    public static String mVersionTime = "";

    /**
     * apk大小
     */
    public static String mApkFileSize = "";

    /**
     * 解析版本信息json
     */
    public boolean resolveJSonFile(Handler mHandler, Context context, LoadListener listener) {
        // A null context returns false before any request, because the app name and the language
        // both come from its resources.
        if (context == null) {
            return false;
        }

        String apkName = context.getResources().getString(R.string.app_name);
        final String JSON_FILE_URL;

        // When the app name resource is "vEye" the descriptor is read at the server root; any
        // other name uses a folder named after it, e.g. name "Abc" gives SERVER_URL +
        // "Abc/Abc_versionInfo.exe".
        if ("vEye".equals(apkName)) {
            JSON_FILE_URL = SERVER_URL + "versionInfo.exe";
        } else {
            JSON_FILE_URL = SERVER_URL + apkName + "/" + apkName + "_versionInfo.exe";
        }

        try {
            StringBuilder sb = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            // Allows 3 s to connect and 5 s between reads; a timeout throws and ends in the outer
            // catch, which returns false.
            HttpConnectionParams.setConnectionTimeout(params, 3000); // 连接超时
            HttpConnectionParams.setSoTimeout(params, 5000); // 请求超时
            HttpGet httpGet = new HttpGet(JSON_FILE_URL);
            HttpResponse response = client.execute(httpGet);
            // Any status other than 200 returns false and leaves the stored fields unchanged.
            if (response.getStatusLine().getStatusCode() == 200) {
                // 获得服务器端返回的内容
                HttpEntity entity = response.getEntity();
                // With no entity sb stays empty, and parsing an empty string throws JSONException,
                // so the call returns false.
                if (entity != null) {
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
                    try {
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null) {
                            // 把JSON文件解析到一个StringBuilder中
                            sb.append(line + "\n");
                        }
                    } finally {
                        bufferedReader.close();
                    }
                }

                // 获得当前系统语言
                String language = context.getResources().getConfiguration().locale.getLanguage();
                try {
                    // Each key is read with a getter that throws when the key is absent or has the
                    // wrong type. Fields assigned before a failing key keep their new values even
                    // though false is returned.
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    // 版本号
                    mVersionCode = jsonObject.getInt("versionCode");
                    // 目标文件名称
                    mApkFileName = jsonObject.getString("apkFileName");
                    // 发布时间
                    mVersionTime = jsonObject.getString("apkReleaseTime");
                    // 版本名称
                    mVersionName = jsonObject.getString("versionName");
                    // 文件大小
                    mApkFileSize = jsonObject.getString("apkSize");

                    // 版本特性 --- 判断说明语言的种类
                    JSONArray featureJsonArray = jsonObject.getJSONArray("versionFeature");
                    // Only the first element of versionFeature is used, as an object keyed by
                    // language code.
                    JSONObject featureJsonObjec = (JSONObject) featureJsonArray.get(0);

                    // The device language picks the feature text. Any code other than the five
                    // listed falls back to "en", and a missing key for the chosen language throws,
                    // which returns false.
                    switch (language) {
                        case "zh":
                            mVersionFeature = featureJsonObjec.getString("zh");
                            break;
                        case "fa":
                            mVersionFeature = featureJsonObjec.getString("fa");
                            break;
                        case "it":
                            mVersionFeature = featureJsonObjec.getString("it");
                            break;
                        case "pt":
                            mVersionFeature = featureJsonObjec.getString("pt");
                            break;
                        case "ru":
                            mVersionFeature = featureJsonObjec.getString("ru");
                            break;
                        case "en":
                        default:
                            mVersionFeature = featureJsonObjec.getString("en");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }

                // Reached only after every key has parsed. The version code and file name are kept
                // only in the static fields and are not saved here.
                SpUtil.getInstance(context).setVersionName(mVersionName);
                SpUtil.getInstance(context).setVersionFeature(mVersionFeature);
                SpUtil.getInstance(context).setVersionTime(mVersionTime);
                SpUtil.getInstance(context).setApkSize(mApkFileSize);
                return true;

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same message pattern as resolveJsonFileIsSuccess (0, then 1 or -1) but attaches
     * no data bundle.
     */
    public void downloadApkFileInThread(final LoadListener listener, final Context context) {
        final Handler mHandler = new LoadHandler(listener);
        ThreadPool.getInstance().getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                boolean flag = downloadApkFile(context, mHandler);
                Message message = Message.obtain();
                if (flag) {
                    message.what = 1;
                } else {
                    message.what = -1;
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 下载最新的APK文件到本地
     */
    private boolean downloadApkFile(Context context, Handler mHandler) {
        if (context == null) {
            return false;
        }

        String apkName = context.getResources().getString(R.string.app_name);
        final String APKFILE_URL;

        // Mirrors the descriptor layout: the descriptor's file name plus ".exe", at the root for
        // "vEye" or in the app-named folder otherwise.
        if ("vEye".equals(apkName)) {
            APKFILE_URL = SERVER_URL + mApkFileName + ".exe";
        } else {
            APKFILE_URL = SERVER_URL + apkName + "/" + mApkFileName + ".exe";
        }

        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(APKFILE_URL);

        // Resets progress before each attempt so readers of the static fields do not see values
        // left from an earlier download.
        total = 0;
        currentProgress = 0;
        try {
            HttpResponse response = client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                // 获得服务器端返回的内容
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // 获得要下载的文件的总大小
                    long length = entity.getContentLength();
                    InputStream inputStream = entity.getContent();
                    try {
                        // If external storage is not mounted, nothing is written and the method
                        // falls through to return false.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // 创建一个File对象
                            File file = new File(Environment.getExternalStorageDirectory(), mApkFileName + ".apk");
                            // 创建一个FileOutputStream对象
                            FileOutputStream outputStream = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[1024];
                                int count = 0;
                                // Reads until end of stream. The stop flag is checked before each
                                // write, so a cancel leaves the current buffer unwritten.
                                while ((count = inputStream.read(buffer)) > 0) {
                                    if (Constants.isStopVersionUpdate) {
                                        break;
                                    }
                                    outputStream.write(buffer, 0, count);
                                    // total代表目前总下载的文件大小
                                    total += count;
                                    if (length > 0) {
                                        // Gives a percentage of the reported length, e.g. 512000
                                        // of 1024000 bytes gives 50. If the length is unknown
                                        // (-1), currentProgress stays 0. total * 100 is computed
                                        // as a long, so it does not overflow for large files.
                                        currentProgress = (int) (total * 100 / length);
                                    }
                                }

                                // A cancelled download clears progress, resets the flag so the
                                // next download can run, and calls deleteApkFile. The return
                                // inside try still closes both streams through the finally blocks.
                                if (Constants.isStopVersionUpdate) {
                                    total = 0;
                                    currentProgress = 0;
                                    Constants.isStopVersionUpdate = false;
                                    deleteApkFile(context);
                                    return false;
                                }
                            } finally {
                                outputStream.close();
                            }
                            // Success only means the stream ended without a cancel; the byte count
                            // is never compared with length.
                            return true;
                        }
                    } finally {
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            // Network and I/O failures are printed and reported as false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 下载完后弹框安装
     */
    public void installNewApk(Context context) {
        // Builds a file Uri to the same path downloadApkFile writes, so mApkFileName must still
        // hold the downloaded name.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mApkFileName + ".apk"));
        intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 安装完apk后删除该apk
     */
    public static class AppInstallReceiver extends BroadcastReceiver {
        /**
         * Clears the pending-update setting in SpUtil and removes the downloaded APK whenever a
         * broadcast reaches this receiver.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            SpUtil.getInstance(context).setIsNeedVersionUpdate(false);
            deleteApkFile(context);
        }
    }

    /**
     * Takes the file name from SpUtil's getApkName rather than mApkFileName, so it does not depend
     * on the static fields set in this process. A file that does not exist is ignored.
     */
    public static void deleteApkFile(Context context) {
        // 文件存在则删除
        final File apkFile = new File(Environment.getExternalStorageDirectory(), SpUtil.getInstance(context).getApkName() + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    /**
     * 下载总进度
     */
    public static long total = 0;

    /**
     * 当前进度
     */
    public static int currentProgress = 0;
}
