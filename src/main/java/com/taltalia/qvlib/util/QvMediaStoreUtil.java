/*
 * Saving takes three steps through the ContentResolver: insert a row describing the file, stream
 * the bytes into that row, then on Android Q and later clear IS_PENDING. getMimeType decides both
 * the stored type and whether the Movies or Pictures collection is used. folderName is static, so
 * setPath affects every later SaveFile in the process. Once the row exists, any failure deletes
 * it, so a failed save leaves no half-written gallery entry.
 */
package com.taltalia.qvlib.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's pictures and videos into the phone's shared gallery, in a folder named after
 * the app (setPath) under Pictures or Movies.
 */
public class QvMediaStoreUtil {

    /**
     * Default folder until setPath is called; it only ever holds a trimmed, non-empty name.
     */
    private static String folderName = "QvApp";

    private QvMediaStoreUtil() {
    }

    /**
     * Names the gallery folder (usually the app's name); null or empty is ignored.
     */
    public static void setPath(String name) {
        if (name != null && !name.trim().isEmpty()) {
            folderName = name.trim();
        }
    }

    public static String getPath() {
        return folderName;
    }

    /**
     * Adds a copy of the file to the gallery: videos (by their type) under Movies, everything else
     * under Pictures.
     *
     * @return true when the copy was written
     */
    public static boolean SaveFile(Context context, File file) {
        if (context == null || file == null || !file.exists() || !file.isFile()) {
            return false;
        }
        String mime = getMimeType(file);
        // Anything not typed as video goes to the images collection, including unknown extensions
        // that fall back to image/jpeg.
        boolean isVideo = mime.startsWith("video/");
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        Uri collection;
        // From Q on, the folder is given as a path relative to the shared volume and the system
        // places the file; before Q, the absolute path goes into DATA and the folder must be made
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    (isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + "/" + folderName);
            // Pending hides the entry from other apps until the copy finishes.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            collection = isVideo ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    : MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), folderName);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            values.put(MediaStore.MediaColumns.DATA, new File(dir, file.getName()).getAbsolutePath());
            collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        Uri uri = null;
        try {
            uri = resolver.insert(collection, values);
            if (uri == null) {
                return false;
            }
            OutputStream os = resolver.openOutputStream(uri);
            // With no stream there is no copy, so the empty row is removed before giving up.
            if (os == null) {
                resolver.delete(uri, null, null);
                return false;
            }
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            } finally {
                if (is != null) {
                    is.close();
                }
                // Closed in finally so a failed read or write does not leave either stream open;
                // the exception still reaches the outer catch.
                os.close();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // Clearing pending publishes the finished copy.
                resolver.update(uri, done, null, null);
            }
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (uri != null) {
                try {
                    // A failure while removing the row is ignored, so false is still returned.
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension is the text after the last dot, lower-cased: "clip.MP4" gives "mp4", and a
        // name without a dot gives an empty extension.
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            // These fallbacks apply when the platform map knows no type: raw h264/h265 streams are
            // labelled video/mp4, and any other unknown extension is treated as a JPEG picture.
            if ("mp4".equals(ext) || "h264".equals(ext) || "h265".equals(ext)) {
                mime = "video/mp4";
            } else if ("png".equals(ext)) {
                mime = "image/png";
            } else {
                mime = "image/jpeg";
            }
        }
        return mime;
    }
}
