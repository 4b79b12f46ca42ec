/*
 * A thread pool that silently drops a ThreadPoolHelper.CancellableRunnable whose cancelled flag is
 * already set when it is submitted; any other runnable goes to the standard executor.
 */
package app.ui2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CancellableThreadPool extends ThreadPoolExecutor {

    public CancellableThreadPool(int core, int max, long keepAlive, TimeUnit unit,
                                  BlockingQueue<Runnable> queue, ThreadFactory factory) {
        super(core, max, keepAlive, unit, queue, factory);
    }

    @Override
    public final void execute(Runnable r) {
        // The flag is read only here, at submission; this pool does not check it again once the
        // task is queued.
        if (!(r instanceof ThreadPoolHelper.CancellableRunnable) ||
            !((ThreadPoolHelper.CancellableRunnable) r).cancelled.get()) {
            super.execute(r);
        }
    }
}
