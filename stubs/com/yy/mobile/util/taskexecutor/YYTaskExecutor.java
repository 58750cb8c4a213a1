// Stand-in for the host's task executor: background tasks on a thread pool, main-thread tasks on
// the main Looper.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class YYTaskExecutor {

    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "YYTaskExecutor");
        t.setDaemon(true);
        return t;
    });
    private static final Map<Runnable, ScheduledFuture<?>> DELAYED = new ConcurrentHashMap<>();
    private static Handler mainHandler;

    private YYTaskExecutor() {
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        DELAYED.put(task, POOL.schedule(() -> {
            DELAYED.remove(task);
            task.run();
        }, delayMillis, TimeUnit.MILLISECONDS));
    }

    public static void removeTask(Runnable task) {
        ScheduledFuture<?> future = DELAYED.remove(task);
        if (future != null) {
            future.cancel(false);
        }
        main().removeCallbacks(task);
    }

    /** Posts task to the main thread after delayMillis (the E form). */
    public static void E(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    /** Removes a posted task (the G form). */
    public static void G(Runnable task) {
        removeTask(task);
    }

    public static void postToMainThread(Runnable task) {
        main().post(task);
    }

    /** Also reached as post. */
    public static void post(Runnable task) {
        postToMainThread(task);
    }

    /** Also reached as removeCallback. */
    public static void removeCallback(Runnable task) {
        removeTask(task);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    /** Posts task to the main thread after delayMillis (removeTask cancels it). */
    public static void postDelayed(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    /** Cancels a task posted or scheduled before (removeTask). */
    public static void cancel(Runnable task) {
        removeTask(task);
    }

    /** A task whose argument is set before it is posted. */
    public abstract static class Task implements Runnable {
        public volatile Object arg;
    }

    /** A task that carries one parameter, set before it is posted. */
    public abstract static class ParamRunnable implements Runnable {
        private volatile Object param;

        public void setParam(Object param) {
            this.param = param;
        }

        public Object getParam() {
            return param;
        }
    }
}
