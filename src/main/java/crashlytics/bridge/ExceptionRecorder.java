/*
 * Records a non-fatal throwable. It captures the calling thread and the current time, then queues
 * a RecordTask on the crash core's task queue.
 */
package crashlytics.bridge;

import crashlytics.core.CrashController;
import crashlytics.core.CrashCore;
import crashlytics.core.RecordTask;
import crashlytics.core.TaskQueue;
import crashlytics.core.TaskRunner;

import android.util.Log;

public final class ExceptionRecorder {

    public final CrashController controller;


    public ExceptionRecorder(CrashController controller) {
        this.controller = controller;
    }


    public final void recordException(Throwable throwable) {
        // A null throwable is logged as a warning and ignored instead of being queued.
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
            return;
        }
        CrashController controllerVar = this.controller;
        // Thread and timestamp are taken on the caller's side before queuing, so they describe
        // where and when the exception was recorded, not when the task runs.
        Thread currentThread = Thread.currentThread();
        CrashCore crashCore = controllerVar.core;
        long timestamp = System.currentTimeMillis();
        RecordTask recordTask = new RecordTask(crashCore, timestamp, throwable, currentThread);
        TaskQueue taskQueue = crashCore.taskQueue;
        taskQueue.submit(new TaskRunner(recordTask));
    }
}
