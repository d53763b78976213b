package com.taltalia.eye.publico.util;

import com.taltalia.eye.file.entity.MediaGridItem;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 描述: 文件操作(本地相册、录像、下载目录)
 * <p>
 * Snapshots (.jpg) and recordings (.mp4) are kept in the album and video folders of the app's
 * storage (AppVariate.getAlbumPath / getVideoPath); the file manager lists both through
 * searchImageAndVideo.
 */
public class FileUtil {
    /**
     * MediaGridItem types: a picture and a video.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * The day a file belongs to in the file manager: files of one day share a header.
     */
    public static final String SECTION_DATE_FORMAT = "yyyy-MM-dd";

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp"};
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".avi", ".mkv", ".h264", ".265"};

    private FileUtil() {
    }

    /**
     * Adds every picture and video under path, sub folders included, to list: newest first, each
     * with its path, name, type (TYPE_IMAGE / TYPE_VIDEO) and day (SECTION_DATE_FORMAT). Hidden
     * files and folders (such as ".thumbnail") are skipped; a missing folder adds nothing.
     */
    public static void searchImageAndVideo(String path, List<MediaGridItem> list) {
        if (path == null || list == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = listAllFiles(dir);
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat(SECTION_DATE_FORMAT, Locale.getDefault());
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                searchImageAndVideo(file.getAbsolutePath(), list);
                continue;
            }
            if (file.length() <= 0) {
                continue;
            }
            int type;
            if (isImageFile(file.getName())) {
                type = TYPE_IMAGE;
            } else if (isVideoFile(file.getName())) {
                type = TYPE_VIDEO;
            } else {
                continue;
            }
            MediaGridItem item = new MediaGridItem();
            item.setPath(file.getAbsolutePath());
            item.setFileName(file.getName());
            item.setType(type);
            item.setTime(sdf.format(new Date(file.lastModified())));
            list.add(item);
        }
    }

    private static File[] listAllFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        List<File> all = new ArrayList<File>();
        for (File file : files) {
            if (!file.isDirectory()) {
                all.add(file);
            } else if (!file.getName().startsWith(".")) {
                File[] sub = listAllFiles(file);
                if (sub != null) {
                    all.addAll(Arrays.asList(sub));
                }
            }
        }
        return all.toArray(new File[0]);
    }

    public static boolean isImageFile(String name) {
        return hasSuffix(name, IMAGE_SUFFIXES);
    }

    public static boolean isVideoFile(String name) {
        return hasSuffix(name, VIDEO_SUFFIXES);
    }

    private static boolean hasSuffix(String name, String[] suffixes) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes everything inside the folder, sub folders included, and keeps the folder itself.
     * Returns false when the path is not a folder or something could not be deleted.
     */
    public static boolean delAllFile(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                ok &= delAllFile(file.getAbsolutePath());
            }
            if (!file.delete()) {
                LogUtil.e("delAllFile: cannot delete " + file.getAbsolutePath());
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkdir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (dir.isDirectory()) {
            return true;
        }
        return dir.mkdirs() || dir.isDirectory();
    }
}
