/*
 * Stand-in for the native player engine (the decoder and stream side of libqvplayer, which no
 * registry serves) that com.taltalia.core.QvPlayerCore drives: opening a live or playback stream
 * on a simulated camera, the blank frames it decodes, and the pictures and clips it writes.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;
import com.taltalia.qvplayer.sim.SimMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class QvPlayerJni {

    /** Play state: wrong password. */
    public static final int STATE_PASSWORD_ERROR = -29;
    /** Play state: network error (device unknown or offline). */
    public static final int STATE_NETWORK_ERROR = -28;
    /** Play state: the channel does not exist. */
    public static final int STATE_CHANNEL_ERROR = -41;
    /** Play state: a media file is gone. */
    public static final int STATE_MEDIA_ERROR = -47;

    private static final String CLIP_TAG = "qvclip:";

    /**
     * Logs in on the stream url "quii://user:password@host:port/..." and opens a live stream of
     * a 1-based channel: 0 or a negative play state.
     */
    public static int openLive(String url, int channelNo) {
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        int ret = login(url, camera);
        if (ret != 0) return ret;
        return channelNo >= 1 && channelNo <= camera.getChannelCount() ? 0 : STATE_CHANNEL_ERROR;
    }

    /** Logs in and checks that every file of the playback still exists: 0 or a negative play state. */
    public static int openPlayback(String url, QvSearchMedia media) {
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        int ret = login(url, camera);
        if (ret != 0) return ret;
        if (media == null || media.getFileList() == null || media.getFileList().isEmpty()) return STATE_MEDIA_ERROR;
        for (QvMediaFile file : media.getFileList()) {
            if (SimMedia.findByUrl(file.getUrl()) == null) return STATE_MEDIA_ERROR;
        }
        return 0;
    }

    /** Whether the device behind the url still answers. */
    public static boolean isReachable(String url) {
        SimCamera camera = SimCameraRegistry.findByUrl(url);
        return camera != null && camera.isOnline();
    }

    /** Frame size of a stream: 1 main (1920x1080), others sub (640x360). */
    public static int[] frameSize(int stream) {
        return stream == 1 ? new int[]{1920, 1080} : new int[]{640, 360};
    }

    /** Bytes of one encoded blank frame of the given size. */
    public static int frameBytes(int width, int height) {
        return width * height / 50;
    }

    /** Writes the current (blank) frame as a JPEG: 0, or -1 when the file cannot be written. */
    public static int snapshot(String path, int width, int height) {
        return SimMedia.writeFile(new File(path), SimMedia.blankJpeg(width, height)) ? 0 : -1;
    }

    /** Writes a clip of blank frames recorded from startMillis for durationMillis. */
    public static int writeClip(String path, long startMillis, long durationMillis) {
        byte[] head = SimMedia.blankMp4();
        byte[] info = (CLIP_TAG + startMillis + ":" + durationMillis).getBytes(StandardCharsets.US_ASCII);
        int boxSize = 8 + info.length;
        byte[] data = new byte[head.length + boxSize];
        System.arraycopy(head, 0, data, 0, head.length);
        int at = head.length;
        data[at] = (byte) (boxSize >>> 24);
        data[at + 1] = (byte) (boxSize >>> 16);
        data[at + 2] = (byte) (boxSize >>> 8);
        data[at + 3] = (byte) boxSize;
        data[at + 4] = 'f';
        data[at + 5] = 'r';
        data[at + 6] = 'e';
        data[at + 7] = 'e';
        System.arraycopy(info, 0, data, at + 8, info.length);
        return SimMedia.writeFile(new File(path), data) ? 0 : -1;
    }

    /**
     * Opens a local clip: {start millis, duration millis}, or null when the file is missing or
     * not a clip this player wrote or downloaded (a downloaded clip has no duration, 0).
     */
    public static long[] openLocalClip(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        byte[] data = new byte[(int) Math.min(file.length(), 4096)];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = in.read(data);
            if (n < 8) return null;
            String text = new String(data, 0, n, StandardCharsets.US_ASCII);
            if (!text.startsWith("ftyp", 4)) return null;
            int tag = text.indexOf(CLIP_TAG);
            if (tag < 0) return new long[]{file.lastModified(), 0};
            String[] parts = text.substring(tag + CLIP_TAG.length()).trim().split(":");
            return new long[]{Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].replaceAll("[^0-9]", ""))};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static int login(String url, SimCamera camera) {
        SimCameraRegistry.DeviceUrl parsed = SimCameraRegistry.DeviceUrl.parse(url);
        int ret = SimCameraRegistry.login(camera, parsed == null ? null : parsed.password);
        if (ret == SimCameraRegistry.ERR_PASSWORD) return STATE_PASSWORD_ERROR;
        return ret == 0 ? 0 : STATE_NETWORK_ERROR;
    }
}
