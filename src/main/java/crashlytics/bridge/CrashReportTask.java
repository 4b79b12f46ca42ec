/*
 * Callable that, when built with flushOnly set, queues a SyncTask for the controller and settings
 * on the controller's own executor. It returns null without waiting. When flushOnly is false it
 * does nothing.
 */
package crashlytics.bridge;

import crashlytics.core.CrashController;
import crashlytics.core.ExecutorUtils;
import crashlytics.core.SubmittedTask;
import crashlytics.core.SyncTask;
import crashlytics.settings.SettingsProvider;
import tasks.TaskSource;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class CrashReportTask implements Callable {
    public final boolean flushOnly;
    public final CrashController controller;
    public final SettingsProvider settings;

    public CrashReportTask(boolean flushOnly, CrashController controller, SettingsProvider settings) {
        this.flushOnly = flushOnly;
        this.controller = controller;
        this.settings = settings;
    }

    @Override
    public final Object call() {
        if (this.flushOnly) {
            CrashController controller = this.controller;
            SyncTask task = new SyncTask(controller, this.settings);
            TaskSource latch = new TaskSource<>();
            ExecutorService executor = ExecutorUtils.sharedExecutor;
            // The TaskSource is handed only to SubmittedTask and is not kept here, so call() never
            // sees the sync's result.
            SubmittedTask submitted = new SubmittedTask(task, latch);
            controller.executor.execute(submitted);
        }
        return null;
    }
}
