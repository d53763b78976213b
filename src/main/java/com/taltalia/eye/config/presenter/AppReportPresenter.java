/*
 * Builds a feedback email and hands it to the view to launch. init passes the view the list from
 * DeviceManager. sendLog composes a subject with a "Feedback:" prefix and a body made of the user
 * text, the optional device name, the app name with a version string, and the phone model, brand
 * and OS release. When no log is wanted, the email is built at once. Otherwise it shows loading,
 * waits on the main thread for QvAppReportHelper to produce a report file, and attaches that file.
 * sendTargetLog builds the ACTION_SEND intent in both cases.
 */
package com.taltalia.eye.config.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.taltalia.eye.R;
import com.taltalia.eye.config.contract.AppReportContract;
import com.taltalia.eye.publico.App;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.qvlib.helper.QvAppReportHelper;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class AppReportPresenter extends QvBasePresenter<AppReportContract.Model, AppReportContract.View> implements AppReportContract.Presenter {

    public AppReportPresenter(AppReportContract.Model m, AppReportContract.View v) {
        super(m, v);
    }

    @Override
    public void init() {
        getV().showDeviceList(DeviceManager.getDeviceList());
    }

    @Override
    public void sendLog(String title, String content, Device device, boolean addLog) {
        LogUtil.i("sendLog: "
                + "\ntitle: " + title
                + "\nmain: " + content
                + "\ndevice: " + ((device != null) ? device.toString() : "null")
        );

        // Both are final because the anonymous Observer below reads them after sendLog has
        // returned.
        final String titleIn = "Feedback:" + title;
        final StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(content);
        contentBuilder.append("\n\n");
        if (device != null) {
            contentBuilder.append("Device: ");
            contentBuilder.append(device.getDeviceName());
            contentBuilder.append("\n");
        }
        contentBuilder.append("App version: ");
        contentBuilder.append(App.getInstance().getString(R.string.app_name));
        contentBuilder.append("_");
        contentBuilder.append("5.4.41.4");
        contentBuilder.append("\n");
        contentBuilder.append("Phone info ");
        contentBuilder.append(Build.MODEL);
        contentBuilder.append("_");
        contentBuilder.append(Build.BRAND);
        contentBuilder.append("_");
        contentBuilder.append(Build.VERSION.RELEASE);
        contentBuilder.append("\n");

        // Passing null for name and folder makes sendTargetLog skip the attachment branch, so the
        // email carries only the text.
        if (!addLog) {
            sendTargetLog(null, null, titleIn, contentBuilder.toString());
            return;
        }

        getV().showLoading();
        // observeOn moves onNext and onError to the main thread, which they need because both
        // update the view.
        QvAppReportHelper.getInstance().generateReportFile().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The view may detach while the report is generated; in that case the
                        // result is dropped and no intent is built.
                        if (!isViewAttached()) return;
                        getV().hideLoading();
                        // The emitted string is the report file name, and sendTargetLog joins it
                        // with the helper's output folder to find the file.
                        sendTargetLog(s, QvAppReportHelper.getInstance().getOutPath(), titleIn, contentBuilder.toString());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!isViewAttached()) return;
                        getV().hideLoading();
                        getV().showMessage("error: " + throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void sendTargetLog(String fileName, String folder, String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the share targets to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"report@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // TextUtils.isEmpty treats both null and "" as no attachment.
        if (!TextUtils.isEmpty(fileName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(folder + "/" + fileName);
                // If the report file is missing, nothing is sent; the user only sees the message.
                if (!file.exists()) {
                    getV().showMessage("file not found");
                    return;
                }
                intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // getUriForFile throws IllegalArgumentException unless this authority matches a
                // configured FileProvider whose paths cover the file.
                Uri uri = FileProvider.getUriForFile(mContext, "com.taba.tabacctv.file_provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + folder + "/" + fileName));
            }
        }
        // The presenter only builds the intent; the view decides how to start it.
        getV().showSendEmail(intent);
    }

}
