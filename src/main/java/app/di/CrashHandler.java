/*
 * Uncaught-exception handler that logs the crash through Timber, then hands it to the thread's
 * group, which ends at the handler it wrapped.
 */
package app.di;

import java.util.Objects;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler handler) {
        this.defaultHandler = handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Must come first: ThreadGroup.uncaughtException falls through to the default handler, so
        // reinstalling the wrapped one routes the crash there rather than back here.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        Object[] args = new Object[0];
        timber.log.Timber.Forest.e(throwable, "UncaughtException", args);

        try {
            ThreadGroup group = thread.getThreadGroup();
            Objects.requireNonNull(group);
            group.uncaughtException(thread, throwable);
        } catch (Exception handlerError) {
            Object[] handlerArgs = new Object[0];
            timber.log.Timber.Forest.e(handlerError, "UncaughtException", handlerArgs);
        }
    }
}
