/*
 * Eagerly created singleton that owns shared executors: a cached pool, six fixed-size pools built
 * by createDownloadExecutor, and a single-thread executor. Callers fetch an executor through its
 * getter and submit work to it. No shown code shuts any of them down.
 */
package com.taltalia.eye.publico.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    /**
     * All executors are created when the class loads. Threads are started only as tasks arrive.
     */
    private static ThreadPool instance = new ThreadPool();
    /**
     * A cached pool starts new threads as needed with no upper bound and reuses threads left idle
     * for under 60 seconds.
     */
    private ExecutorService defaultExecutor = Executors.newCachedThreadPool();
    @Deprecated
    private ExecutorService downloadExecutor0 = createDownloadExecutor(2);
    private ExecutorService downloadExecutor1 = createDownloadExecutor(2);
    private ExecutorService downloadExecutor2 = createDownloadExecutor(2);
    private ExecutorService downloadExecutor3 = createDownloadExecutor(2);
    private ExecutorService downloadSingleExecutor = createDownloadExecutor(4);
    private ExecutorService previewExecutor = createDownloadExecutor(16);
    /**
     * A single worker thread runs submitted tasks one at a time, in submission order.
     */
    private ExecutorService sdkLogExecutor = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return instance;
    }

    public ExecutorService getDefaultExecutor() {
        return defaultExecutor;
    }

    public ExecutorService getDownloadExecutor0() {
        return downloadExecutor0;
    }

    public ExecutorService getDownloadExecutor1() {
        return downloadExecutor1;
    }

    public ExecutorService getDownloadExecutor2() {
        return downloadExecutor2;
    }

    public ExecutorService getDownloadExecutor3() {
        return downloadExecutor3;
    }

    public ExecutorService getDownloadSingleExecutor() {
        return downloadSingleExecutor;
    }

    public ExecutorService getPreviewExecutor() {
        return previewExecutor;
    }

    public ExecutorService getHs_SdkLogExecutor() {
        return sdkLogExecutor;
    }

    public static ExecutorService createDownloadExecutor(int nThreads) {
        // Core size equals maximum size, so the pool never exceeds nThreads. The unbounded queue
        // holds extra tasks instead of rejecting them: with 16 threads, a 17th concurrent task
        // waits for a free worker.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(nThreads, nThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Even core threads exit after 60 seconds idle, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

}
