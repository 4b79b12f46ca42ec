/*
 * Wraps a ThreadPoolExecutor for CancellableRunnable tasks and provides a shared COMMON pool. By
 * default it builds a CancellableThreadPool with named non-daemon threads and a bounded queue;
 * that pool drops tasks already cancelled when they are submitted. execute logs a rejected task
 * instead of throwing.
 */
package app.ui2;

import util.StringUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolHelper {
    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    public static final ThreadPoolHelper COMMON = new ThreadPoolHelper("PRCommon");

    public ThreadPoolExecutor executor;

    public ThreadPoolHelper(String tag) {
        // Sized from the processor count: with 4 processors, this gives 9 core threads and 17
        // maximum.
        this(tag, CORE_COUNT * 2 + 1, CORE_COUNT * 4 + 1);
    }

    public ThreadPoolHelper(String tag, int core, int max) {
        // Under ThreadPoolExecutor rules, threads beyond core start only while the 128-slot queue
        // is full, and they retire after 1 idle second. A submission that finds all max threads
        // busy and the queue full is rejected.
        executor = new CancellableThreadPool(core, max, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(128), new NamedThreadFactory(tag));
    }

    public ThreadPoolHelper(String tag, ThreadPoolExecutor exec) {
        // A pool passed in here drops cancelled tasks only if it is itself a
        // CancellableThreadPool.
        executor = exec;
    }

    public final void execute(CancellableRunnable r) {
        try {
            executor.execute(r);
        } catch (RejectedExecutionException ex) {
            timber.log.Timber.e(ex);
        }
    }

    public void shutdown() {
        executor.shutdown();
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String tag) {
            this.namePrefix = StringUtils.append(tag, "-thread-");
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread result = new Thread(r, namePrefix + threadCounter.getAndIncrement());
            // New threads inherit daemon status and priority from the thread that creates them, so
            // both are reset here.
            if (result.isDaemon()) {
                result.setDaemon(false);
            }
            if (result.getPriority() != Thread.NORM_PRIORITY) {
                result.setPriority(Thread.NORM_PRIORITY);
            }
            return result;
        }
    }

    public abstract static class CancellableRunnable implements Runnable {
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public void cancel() {
            cancelled.set(true);
        }
    }
}
