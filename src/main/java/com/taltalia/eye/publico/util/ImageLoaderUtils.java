package com.taltalia.eye.publico.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.taltalia.eye.R;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述: 图片加载(本地文件、视频首帧、设备返回的图片数据)
 * <p>
 * Decoding runs on a small worker pool and the result is set on the main thread. Each view
 * remembers the request it waits for, so a recycled view never shows a late result meant for
 * its previous item. Decoded files are kept in a memory cache keyed by path, size and change
 * time, so a file rewritten in place (a preset thumbnail) is decoded again.
 */
public class ImageLoaderUtils {
    /**
     * The longest side of a grid thumbnail.
     */
    private static final int THUMB_MAX_SIDE = 320;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "image-loader-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };

    private ImageLoaderUtils() {
    }

    /**
     * Receives the loaded picture on the main thread. Returning true means the listener showed it
     * itself; false lets the loader set it on the view.
     */
    public interface OnImageLoadListener {
        boolean onLoaded(Drawable drawable);
    }

    /**
     * Shows a small thumbnail of a picture or a video's first frame, for grids.
     */
    public static void loadThumb(Context context, String path, ImageView imageView) {
        loadFile(context, path, imageView, THUMB_MAX_SIDE, null);
    }

    /**
     * Loads a picture or a video's first frame at screen size and hands it to the listener,
     * which may be null.
     */
    public static void loadImage(Context context, String path, ImageView imageView, OnImageLoadListener listener) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
        loadFile(context, path, imageView, maxSide, listener);
    }

    /**
     * Shows an encoded picture (JPEG or PNG bytes, as devices send face pictures). Empty or
     * undecodable data shows the load-failure picture.
     */
    public static void loadImg(Context context, final ImageView imageView, final byte[] data) {
        if (imageView == null) {
            return;
        }
        final Object request = new Object();
        imageView.setTag(R.id.publico_image_loader_key, request);
        if (data == null || data.length == 0) {
            imageView.setImageResource(R.drawable.pic_load_fail);
            return;
        }
        final int maxSide = Math.max(THUMB_MAX_SIDE, Math.max(imageView.getWidth(), imageView.getHeight()));
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSide);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } catch (OutOfMemoryError e) {
                    LogUtil.e("loadImg: " + e.getMessage());
                }
                deliver(appContext, imageView, request, bitmap, null);
            }
        });
    }

    private static void loadFile(Context context, final String path, final ImageView imageView,
                                 final int maxSide, final OnImageLoadListener listener) {
        if (imageView == null) {
            return;
        }
        final Object request = new Object();
        imageView.setTag(R.id.publico_image_loader_key, request);
        if (path == null || path.isEmpty()) {
            imageView.setImageResource(R.drawable.pic_load_fail);
            return;
        }
        final Context appContext = context.getApplicationContext();
        File file = new File(path);
        final String key = path + "#" + maxSide + "#" + file.lastModified() + "#" + file.length();
        Bitmap cached = CACHE.get(key);
        if (cached != null && !cached.isRecycled()) {
            deliverNow(appContext, imageView, cached, listener);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    if (FileUtil.isVideoFile(path)) {
                        bitmap = SystemUtil.getVideoThumbnail(path);
                        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSide) {
                            float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
                            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                        }
                    } else {
                        bitmap = decodeFile(path, maxSide);
                    }
                } catch (OutOfMemoryError e) {
                    LogUtil.e("loadFile: " + e.getMessage());
                    bitmap = null;
                }
                if (bitmap != null) {
                    CACHE.put(key, bitmap);
                }
                deliver(appContext, imageView, request, bitmap, listener);
            }
        });
    }

    private static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The largest power of two that keeps the longer side at or above maxSide: a 4000 px side
     * with maxSide 320 gives 8 (500 px).
     */
    private static int calculateInSampleSize(int width, int height, int maxSide) {
        int inSampleSize = 1;
        int longSide = Math.max(width, height);
        if (maxSide <= 0) {
            return inSampleSize;
        }
        while (longSide / (inSampleSize * 2) >= maxSide) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static void deliver(final Context context, final ImageView imageView, final Object request,
                                final Bitmap bitmap, final OnImageLoadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The view was rebound to another request meanwhile.
                if (imageView.getTag(R.id.publico_image_loader_key) != request) {
                    return;
                }
                Context viewContext = imageView.getContext();
                if (viewContext instanceof Activity && ((Activity) viewContext).isFinishing()) {
                    return;
                }
                if (bitmap == null) {
                    imageView.setImageResource(R.drawable.pic_load_fail);
                    return;
                }
                deliverNow(context, imageView, bitmap, listener);
            }
        });
    }

    private static void deliverNow(Context context, ImageView imageView, Bitmap bitmap, OnImageLoadListener listener) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        if (listener == null || !listener.onLoaded(drawable)) {
            imageView.setImageDrawable(drawable);
        }
    }
}
