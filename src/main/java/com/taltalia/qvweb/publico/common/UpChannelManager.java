package com.taltalia.qvweb.publico.common;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The up side of the user-auth transport. A request goes up as one HTTP POST whose own response
 * is ignored; the reply arrives later on the down channel (DownChannelManager) carrying the same
 * seq in its header. This class keeps the tasks waiting for those replies, keyed by seq: the
 * subclass (QvAuthManager) adds a task before sending, looks it up with getTask(seq) when a reply
 * comes down, and removes it. A task that gets no reply within TASK_TIMEOUT_MS is removed and
 * failed with -10012 through setTaskFail.
 */
public abstract class UpChannelManager {

    /** How long a sent request waits for its reply on the down channel. */
    public static final long TASK_TIMEOUT_MS = 30 * 1000;
    /** Code given to a task whose reply never came. */
    public static final int ERROR_TASK_TIMEOUT = -10012;

    private final Map<Integer, Task> taskMap = new ConcurrentHashMap<>();
    private final AtomicInteger requestId = new AtomicInteger(0);

    /** A new seq for a request, starting at 1 and counting up for the life of the process. */
    public int getRequestID() {
        int id = requestId.incrementAndGet();
        if (id <= 0) {
            requestId.set(1);
            id = 1;
        }
        return id;
    }

    /**
     * @param orderListener the caller's listener: it receives failures (transport errors, error
     *                      results) as a code
     * @param loadListener  receives the parsed reply when its result is 0 (or 100101000)
     */
    public <T extends UserAuthComResp, V> Task<T, V> createTask(QvRequestBody requestBody, Class<T> clazz,
                                                                 LoadListener<V> orderListener, LoadListener<T> loadListener) {
        return new Task<>(getRequestID(), requestBody, clazz, orderListener, loadListener);
    }

    public <T extends UserAuthComResp, V> Task<T, V> createTask(QvRequestBody requestBody, Class<T> clazz, boolean isNeedLogin,
                                                                 LoadListener<V> orderListener, LoadListener<T> loadListener) {
        Task<T, V> task = createTask(requestBody, clazz, orderListener, loadListener);
        task.setNeedLogin(isNeedLogin);
        return task;
    }

    public <T extends UserAuthComResp, V> Task<T, V> createTask(QvRequestBody requestBody, boolean isNeedLogin,
                                                                 boolean isRunInMainThread, boolean isNeedUseCurrentGroup,
                                                                 Class<T> clazz, LoadListener<V> orderListener,
                                                                 LoadListener<T> loadListener) {
        Task<T, V> task = createTask(requestBody, clazz, isNeedLogin, orderListener, loadListener);
        task.setRunInMainThread(isRunInMainThread);
        task.setNeedUseCurrentGroup(isNeedUseCurrentGroup);
        return task;
    }

    /**
     * Queues the task under its current id and starts its reply timeout. A task added again
     * (re-sent under a new id) gets a fresh timeout.
     */
    protected void addTask(final Task task) {
        taskMap.put(task.getId(), task);
        task.cancelTimeout();
        final int id = task.getId();
        task.timeout = Observable.timer(TASK_TIMEOUT_MS, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Only fail it if it still waits under the same id.
                        if (taskMap.get(id) == task) {
                            taskMap.remove(id);
                            LogUtil.e("task timeout: " + id + " " + task.getRequestBody().getCommand());
                            setTaskFail(task, ERROR_TASK_TIMEOUT);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.printStackTrace(throwable);
                    }
                });
    }

    protected void removeTask(Task task) {
        if (task == null) return;
        task.cancelTimeout();
        // Removed only if the id still maps to this task.
        taskMap.remove(task.getId(), task);
    }

    protected Task getTask(int seq) {
        return taskMap.get(seq);
    }

    protected int getTaskCount() {
        return taskMap.size();
    }

    /** Tells the task's caller that it failed, on the main thread. Subclasses may override. */
    protected void setTaskFail(final Task task, final int errCode) {
        RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
            @Override
            public void onWait() {
                task.getOrderListener().onResult(new QvResult<>(errCode));
            }
        });
    }

    /**
     * One request and who waits for its reply.
     *
     * @param <T> the reply bean the down-channel message is parsed into
     * @param <V> what the caller's listener receives
     */
    public static class Task<T extends UserAuthComResp, V> {
        private int id;
        private final QvRequestBody requestBody;
        private final Class<T> type;
        private final LoadListener<V> orderListener;
        private final LoadListener<T> loadListener;
        private boolean needLogin = true;
        private boolean needUseCurrentGroup = false;
        private boolean runInMainThread = true;
        private int retryCount = 1;
        private Disposable timeout;

        public Task(int id, QvRequestBody requestBody, Class<T> type, LoadListener<V> orderListener, LoadListener<T> loadListener) {
            this.id = id;
            this.requestBody = requestBody;
            this.type = type;
            this.orderListener = orderListener;
            this.loadListener = loadListener;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public QvRequestBody getRequestBody() {
            return requestBody;
        }

        public Class<T> getType() {
            return type;
        }

        public LoadListener<V> getOrderListener() {
            return orderListener;
        }

        public LoadListener<T> getLoadListener() {
            return loadListener;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public boolean isNeedUseCurrentGroup() {
            return needUseCurrentGroup;
        }

        public void setNeedUseCurrentGroup(boolean needUseCurrentGroup) {
            this.needUseCurrentGroup = needUseCurrentGroup;
        }

        public boolean isRunInMainThread() {
            return runInMainThread;
        }

        public void setRunInMainThread(boolean runInMainThread) {
            this.runInMainThread = runInMainThread;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        void cancelTimeout() {
            if (timeout != null && !timeout.isDisposed()) {
                timeout.dispose();
            }
            timeout = null;
        }
    }
}
