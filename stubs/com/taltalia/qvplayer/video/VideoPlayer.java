/*
 * Stand-in for the native player SDK's global player settings (com.taltalia.qvplayer.video,
 * no registry serves it): the folders where the player keeps pictures, recordings and
 * thumbnails.
 */
package com.taltalia.qvplayer.video;

public class VideoPlayer {
    private static volatile String albumPath;
    private static volatile String videoPath;
    private static volatile String thumbnailPath;

    public static void setAlbumPath(String path) {
        albumPath = path;
    }

    public static void setVideoPath(String path) {
        videoPath = path;
    }

    public static void setThumbnailPath(String path) {
        thumbnailPath = path;
    }
}
