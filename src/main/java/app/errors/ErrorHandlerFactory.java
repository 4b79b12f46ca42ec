package app.errors;

import app.providers.AppConfiguration;

import app.subscriptions.Factory;

import dagger.Lazy;

/**
 * Creates a new CrashReporter on each get(), resolving the AppConfiguration dependency only at
 * that point.
 */
public final class ErrorHandlerFactory
        implements Factory {
    public final Lazy<AppConfiguration> logger;

    public ErrorHandlerFactory(Factory logger) {
        this.logger = logger;
    }

    @Override
    public Object get() {
        AppConfiguration logger = this.logger.get();

        return new CrashReporter(logger);
    }
}
