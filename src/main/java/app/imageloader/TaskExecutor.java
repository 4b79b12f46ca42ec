/*
 * Thread pool that takes only ImageTask instances and keeps at most one scheduled task per task
 * key in the manager's runningTasks. execute cancels and dequeues any earlier task stored under
 * the new task's key, records the new one, then schedules it. afterExecute drops the key when a
 * task finishes. Keys come from taskKey, so two loads into the same view replace each other.
 */
package app.imageloader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ui2.ThreadPoolHelper;

public final class TaskExecutor extends ThreadPoolExecutor {

    public final ImageLoaderManager manager;

    public TaskExecutor(ImageLoaderManager manager, int corePoolSize, int maximumPoolSize, TimeUnit unit, LinkedBlockingQueue<Runnable> workQueue, ThreadPoolHelper.NamedThreadFactory factory) {
        super(corePoolSize, maximumPoolSize, 1, unit, workQueue, factory);
        this.manager = manager;
    }

    @Override
    public final void execute(Runnable command) {
        // Any other Runnable passed here fails with ClassCastException.
        final ImageTask task = (ImageTask) command;
        final ImageLoaderManager manager = this.manager;
        final Integer key = task.taskKey();

        // cancel a task still queued for the same view before scheduling the new one
        final ThreadPoolHelper.CancellableRunnable existTask = manager.runningTasks.get(key);
        if (null != existTask) {
            existTask.cancel();
            // remove only takes the task out if it is still queued; a task already running keeps
            // running and relies on its cancelled flag.
            manager.executor.remove(existTask);
        }

        manager.runningTasks.put(key, task);

        super.execute(task);
    }

    @Override
    public final void afterExecute(Runnable command, Throwable t) {
        final ImageTask task = (ImageTask) command;
        final ImageLoaderManager manager = this.manager;
        manager.runningTasks.remove(task.taskKey());

        super.afterExecute(command, t);
    }
}
