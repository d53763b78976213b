package com.taltalia.qvlib.helper;

import android.content.Context;
import android.os.Build;

import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Problem reports: sets up qvlib's LogUtil (debug output on or off, recent lines always kept) and
 * writes a report file from a header the app supplies, the phone's details and the recent log
 * lines, for the app to attach to a mail.
 */
public class QvAppReportHelper {

    private static final QvAppReportHelper instance = new QvAppReportHelper();

    private HeaderProvider headerProvider;

    private QvAppReportHelper() {
    }

    public static QvAppReportHelper getInstance() {
        return instance;
    }

    /**
     * @param debug          true writes the log to logcat too
     * @param headerProvider asked for the report's first lines each time a report is made; may be
     *                       null
     */
    public void initLogUtil(boolean debug, HeaderProvider headerProvider) {
        LogUtil.setDebug(debug);
        this.headerProvider = headerProvider;
    }

    /**
     * Folder the reports are written to, without a trailing separator.
     */
    public String getOutPath() {
        Context context = QvBaseApp.getInstance();
        File dir = context.getExternalFilesDir("report");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "report");
        }
        return dir.getAbsolutePath();
    }

    /**
     * Writes a new report on an IO thread and emits its file name (inside getOutPath()).
     */
    public Observable<String> generateReportFile() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return writeReport();
            }
        }).subscribeOn(Schedulers.io());
    }

    String writeReport() throws Exception {
        File dir = new File(getOutPath());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        String fileName = "report_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        File file = new File(dir, fileName);
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            if (headerProvider != null) {
                writer.write(String.valueOf(headerProvider.getHeader()));
                writer.write("\n");
            }
            writer.write("Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n");
            writer.write("Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n");
            writer.write("Report time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "\n\n");
            List<String> lines = LogUtil.getRecentLogs();
            for (String line : lines) {
                writer.write(line);
                writer.write("\n");
            }
        } finally {
            writer.close();
        }
        return fileName;
    }

    /**
     * Supplies the report's first lines (app version, server in use, ...).
     */
    public interface HeaderProvider {
        String getHeader();
    }
}
