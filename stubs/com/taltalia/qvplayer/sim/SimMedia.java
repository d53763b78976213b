/*
 * Stand-in for the media side of the simulated cameras (the native SDK's search, download,
 * snapshot and record output; no registry serves that SDK): turns stored recordings into media
 * files with urls, finds a recording again from its url, and writes the blank files the player
 * leaves behind.
 */
package com.taltalia.qvplayer.sim;

import android.graphics.Bitmap;

import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SimMedia {

    private SimMedia() {
    }

    public static List<QvMediaFile> search(SimCamera camera, QvSearchParam param, int maxCount) {
        List<QvMediaFile> files = new ArrayList<>();
        if (camera == null || param == null) return files;
        long from = param.getStartTime() == null ? 0 : param.getStartTime().parseTime();
        long to = param.getEndTime() == null ? Long.MAX_VALUE : param.getEndTime().parseTime();
        for (SimCamera.Recording r : camera.findRecordings(param.getChNo(), param.getMediaType(), param.getRecordType(), from, to)) {
            if (maxCount > 0 && files.size() >= maxCount) break;
            files.add(toMediaFile(camera, r));
        }
        return files;
    }

    static QvMediaFile toMediaFile(SimCamera camera, SimCamera.Recording r) {
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date(r.startMillis))
                + "_ch" + r.channelNo + "_" + r.id;
        QvMediaFile file = new QvMediaFile(mediaUrl(camera, r), name, r.mediaType, r.recordType,
                new QvDateTime(r.startMillis), new QvDateTime(r.endMillis));
        file.setPort(camera.getPort());
        file.setSaveFileName(name + (r.mediaType == 1 ? ".mp4" : ".jpg"));
        return file;
    }

    static String mediaUrl(SimCamera camera, SimCamera.Recording r) {
        return "quii://" + camera.getIp() + ":" + camera.getPort() + "/media?id=" + r.id + "&ch=" + r.channelNo;
    }

    /** The recording that a media url names, or null. */
    public static SimCamera.Recording findByUrl(String url) {
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        int id = intParam(url, "id");
        return camera == null || id < 0 ? null : camera.findRecording(id);
    }

    static int intParam(String url, String name) {
        if (url == null) return -1;
        int i = url.indexOf(name + "=");
        if (i < 0) return -1;
        int start = i + name.length() + 1;
        int end = start;
        while (end < url.length() && Character.isDigit(url.charAt(end))) end++;
        try {
            return Integer.parseInt(url.substring(start, end));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String timeText(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(millis));
    }

    /** A blank (black) JPEG picture of the given size. */
    public static byte[] blankJpeg(int width, int height) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
            byte[] bytes = out.toByteArray();
            if (bytes.length > 0) return bytes;
        } catch (RuntimeException | LinkageError e) {
            // no graphics on this host: fall through to the bare markers
        }
        return new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
    }

    /** An MP4 container with a file-type box and an empty media-data box: a clip of blank frames. */
    public static byte[] blankMp4() {
        return new byte[]{
                0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                0, 0, 0, 0x08, 'm', 'd', 'a', 't'};
    }

    public static boolean writeFile(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
