/*
 * Loads local image and video thumbnails through two cache levels: an in-memory LruCache sized to
 * an eighth of the heap, and a 10 MB DiskLruCache under the app cache directory. On a memory hit,
 * loadNativeImage returns the bitmap at once. On a miss it pushes a LoadImageTask onto a stack and
 * starts a background loop that pops tasks newest first. Each task decodes from the disk cache or
 * the source, posts the bitmap to the caller's Handler and stores it in both caches. The handler
 * removes finished tasks from mRequestQueue and clears isRun when the queue empties, which ends
 * the loop.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.collection.LruCache;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.task.ThreadPool;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeImageLoader {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile NativeImageLoader mInstance;

    private static final int MSG_LOAD_COMPLETED = 2;
    private static final int MSG_REQUEST = 1;

    private ExecutorService mImageThreadPool = null;
    /**
     * Set when the worker loop starts and cleared by the handler once mRequestQueue is empty; the
     * loop runs while it is true, so loadNativeImage starts a new loop only after the previous one
     * has been told to stop.
     */
    private volatile boolean isRun = false;
    /**
     * Tasks waiting to run; being a Stack, the most recently requested image is loaded first.
     */
    private Stack<LoadImageTask> mImageQueue;
    /**
     * Replaced on each loadNativeImage call; the worker posts MSG_REQUEST to whichever handler is
     * current, while each task keeps the handler it was created with for its result.
     */
    Handler mHander;
    /**
     * Tasks requested but not yet reported finished; when it becomes empty, the worker loop stops.
     */
    private Queue<LoadImageTask> mRequestQueue;

    /**
     * Static, but reassigned by the constructor, which the singleton runs once.
     */
    private static LruCache<String, Bitmap> mMemoryCache;
    private DiskLruCache mDiskCache;
    private final static int DISK_CACHE_SIZE = 1024 * 1024 * 10;
    private final static int COMPRESS_QUALITY = 98;
    private final static Bitmap.CompressFormat COMPRESS_FORMAT =
            Bitmap.CompressFormat.JPEG;
    private static final int DISK_CACHE_INDEX = 0;

    private Context context;

    private NativeImageLoader(Context context) {
        this.context = context;

        mImageThreadPool = Executors.newFixedThreadPool(1);
        mImageQueue = new Stack<>();
        mRequestQueue = new LinkedList<>();

        // Limit in bytes, matching sizeOf: with a 256 MB heap limit the cache holds up to 32 MB of
        // bitmaps.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int maxSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(maxSize) {
            protected int sizeOf(String key, Bitmap bitmap) {
                // getAllocationByteCount exists from KitKat; earlier versions estimate the size as
                // row bytes times height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return bitmap.getAllocationByteCount();
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }
        };
        initDiskCache(context);
    }

    /**
     * If open throws, mDiskCache stays null and every disk-cache method below skips its work,
     * leaving memory caching only.
     */
    public void initDiskCache(Context context) {
        File diskCacheDir = getDiskCacheDir(context, "fileManage");
        if (diskCacheDir != null) {
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            try {
                // The app version code is passed as the cache version, with one value per entry,
                // read and written at DISK_CACHE_INDEX.
                mDiskCache = DiskLruCache.open(diskCacheDir,
                        SystemUtil.getAppVersionCode(context), 1, DISK_CACHE_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Double-checked locking; the context from the first call is the one kept and later contexts
     * are ignored.
     */
    public static NativeImageLoader getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NativeImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new NativeImageLoader(context);
                }
            }
        }
        return mInstance;
    }

    public Bitmap loadNativeImage(String path, NativeImageCallBack back) {
        // Type 0 with no target size, so a file is decoded at full size.
        return this.loadNativeImage(DISK_CACHE_INDEX, path, null, back);
    }

    public class LoadImageTask implements Runnable {
        String path;
        int type;
        Handler handler;
        Point point;

        public LoadImageTask(String path, int type, Handler handler, Point point) {
            super();
            this.path = path;
            this.type = type;
            this.handler = handler;
            this.point = point;
        }

        /**
         * Runs on the worker thread: a disk-cache hit skips decoding; type 0 decodes the file, and
         * type 1 takes a video thumbnail with a placeholder drawable as fallback; any other type
         * on a miss yields null. The result, even null, is posted before caching, and
         * addBitmapToCache ignores null.
         */
        @Override
        public void run() {
            Bitmap mBitmap = getBitmapFromDiskCache(path);
            if (mBitmap == null) {
                if (type == DISK_CACHE_INDEX) {
                    mBitmap = decodeThumbBitmapForFile(path, point == null ? 0 : point.x, point == null ? 0 : point.y);
                } else if (type == 1) {
                    mBitmap = SystemUtil.getVideoThumbnail(path);
                    if (mBitmap == null) {
                        mBitmap = decodeThumbBitmapForResource(R.drawable.friends_sends_pictures_no, point == null ? 0 : point.x, point == null ? 0 : point.y);
                    }
                }
            }

            Message msg = handler.obtainMessage();
            msg.obj = mBitmap;
            msg.what = MSG_LOAD_COMPLETED;
            handler.sendMessage(msg);

            addBitmapToCache(path, mBitmap);
        }

    }

    /**
     * Called on the handler's thread with the loaded bitmap, which may be null, and the requested
     * path.
     */
    public interface NativeImageCallBack {
        public void onImageLoader(Bitmap bitmap, String path);
    }

    /**
     * 返回内存缓存中的图片，没有则返回null并在后台加载；type为0从文件解析缩略图，为1从视频文件获取缩略图
     */
    public Bitmap loadNativeImage(int type, final String path, final Point point,
                                  final NativeImageCallBack mCallBack) {
        // A memory hit is returned directly and the callback is not invoked for it.
        final Bitmap bitmap = getBitmapFromMemCache(path);

        // 在这里做一个回调(开启一个Handler,更改UI)
        mHander = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Drops the finished task; while other requests remain, the same message is
                    // posted again, and once the queue is empty isRun is cleared so the worker
                    // loop exits.
                    case MSG_REQUEST:
                        LoadImageTask task = (LoadImageTask) msg.obj;
                        mRequestQueue.remove(task);
                        if (mRequestQueue.size() > 0) {
                            mHander.sendMessage(mHander.obtainMessage(
                                    MSG_REQUEST, task));
                        } else {
                            if (mRequestQueue.size() == 0) {
                                isRun = false;
                                mHander.removeMessages(MSG_REQUEST);
                            }
                        }
                        break;
                    case MSG_LOAD_COMPLETED:
                        mCallBack.onImageLoader((Bitmap) msg.obj, path);
                        break;
                }
            }
        };

        // Each miss queues a new task, even if the same path is already pending.
        if (bitmap == null) {
            LoadImageTask task = new LoadImageTask(path, type, mHander, point);
            mImageQueue.push(task);
            mRequestQueue.add(task);
            // Starts the worker only when none is marked running; otherwise the running loop picks
            // the task up from the stack.
            if (!isRun) {
                isRun = true;
                startBgThread();
            }
        }
        return bitmap;
    }

    public void startBgThread() {
        ThreadPool.getInstance().getDefaultExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Polls the stack every 50 ms while it is empty; after each task it posts
                        // MSG_REQUEST so the handler can update mRequestQueue and decide whether
                        // to stop.
                        while (isRun) {
                            LoadImageTask task = null;
                            if (mImageQueue != null) {
                                synchronized (mImageQueue) {
                                    if (mImageQueue.size() > 0) {
                                        task = mImageQueue.pop();
                                    }
                                }
                            }
                            if (task != null) {
                                runTask(task);
                                Message msg = mHander.obtainMessage(MSG_REQUEST,
                                        task);
                                mHander.sendMessage(msg);
                            } else {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    private void runTask(LoadImageTask task) {
        task.run();
    }

    /**
     * 添加到内存和硬盘缓存
     */
    private void addBitmapToCache(String url, Bitmap bitmap) {
        // Null paths or failed decodes are not cached.
        if (url == null || bitmap == null) {
            return;
        }

        addBitmapToMemCache(url, bitmap);
        addBitmapToDiskCache(url, bitmap);

    }

    /**
     * 添加到内存
     */
    public void addBitmapToMemCache(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }

    /**
     * 添加到硬盘缓存
     */
    public void addBitmapToDiskCache(String url, Bitmap bitmap) {
        if (mDiskCache != null) {
            // Paths are hashed into disk keys by SystemUtil.hashKeyForDisk, the same hashing used
            // when reading.
            String key = SystemUtil.hashKeyForDisk(url);
            OutputStream out = null;
            try {
                DiskLruCache.Snapshot snapshot = mDiskCache.get(key);
                // An existing entry is not rewritten; only its stream is closed.
                if (snapshot == null) {
                    DiskLruCache.Editor editor = mDiskCache.edit(key);
                    // edit may return null, for example when the entry is already being edited;
                    // nothing is written then.
                    if (editor != null) {
                        out = editor.newOutputStream(DISK_CACHE_INDEX);
                        // Stored as JPEG at quality 98, so transparency is not kept in the disk
                        // copy.
                        bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY,
                                out);
                        editor.commit();
                        out.flush();
                        out.close();
                        flush();
                    }
                } else {
                    snapshot.getInputStream(DISK_CACHE_INDEX).close();
                }
            } catch (IOException e) {
                // On a write failure the cache directory is recreated in case it was removed; the
                // bitmap simply stays uncached on disk.
                e.printStackTrace();
                File diskCacheDir = getDiskCacheDir(context, "fileManage");
                if (diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException | IllegalStateException e) {

                }
            }
        }
    }

    public void flush() {
        if (mDiskCache != null) {
            try {
                mDiskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从内存中获取
     */
    private Bitmap getBitmapFromMemCache(String url) {
        return mMemoryCache.get(url);
    }

    /**
     * 从手机或SD卡中解析缩略图
     */
    private Bitmap decodeThumbBitmapForFile(String path, int dstWidth,
                                            int dstHeight) {
        // A zero target dimension means no target size, so the file is decoded at full resolution.
        if (dstHeight == 0 || dstWidth == 0) {
            return BitmapFactory.decodeFile(path);
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels; the second
        // decodes with the sample size in RGB_565, which uses half the memory per pixel of
        // ARGB_8888.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeScale(options, dstWidth, dstHeight);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 从资源中解析缩略图
     */
    private Bitmap decodeThumbBitmapForResource(int id, int dstWidth,
                                                int dstHeight) {
        if (dstHeight == 0 || dstWidth == 0) {
            return BitmapFactory.decodeResource(context.getResources(), id);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same two-pass bounds-then-sample decode as for files, but keeping the default pixel
        // config.
        BitmapFactory.decodeResource(context.getResources(), id, options);
        options.inSampleSize = computeScale(options, dstWidth, dstHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), id,
                options);
    }

    // 宽高都按目标宽度计算缩放比例
    private int computeScale(BitmapFactory.Options options, int dstWidth,
                             int dstHeight) {
        int scale = 1;
        if (dstHeight == 0 || dstWidth == 0) {
            return scale;
        }

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        // Example: a 4000x3000 image with dstWidth 200 gives widthScale 20 and heightScale 15; the
        // smaller, 15, is used, so the image is shrunk less rather than more.
        if (originalWidth > dstWidth || originalHeight > dstWidth) {
            int widthScale = Math.round((float) originalWidth
                    / (float) dstWidth);
            int heightScale = Math.round((float) originalHeight
                    / (float) dstWidth);
            scale = widthScale < heightScale ? widthScale : heightScale;
        }
        return scale;
    }

    /**
     * 获取硬盘缓存路径
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Always under the internal cache directory, with uniqueName as the subfolder.
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 从硬盘缓存中获取
     */
    public final Bitmap getBitmapFromDiskCache(String imageUrl) {
        if (imageUrl == null) {
            return null;
        }
        final String key = SystemUtil.hashKeyForDisk(imageUrl);
        Bitmap bitmap = null;
        if (mDiskCache != null) {
            FileInputStream fileInputStream = null;
            FileDescriptor fileDescriptor = null;
            try {
                DiskLruCache.Snapshot snapshot = mDiskCache.get(key);
                if (snapshot != null) {
                    // The cast relies on the snapshot stream being a FileInputStream, so its
                    // descriptor can be passed straight to the decoder.
                    fileInputStream = (FileInputStream) snapshot
                            .getInputStream(DISK_CACHE_INDEX);
                    fileDescriptor = fileInputStream.getFD();
                }
                if (fileDescriptor != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                System.gc();
            } finally {

                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }
}
