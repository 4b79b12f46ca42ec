/*
 * Supplies an ErrorCallback by pulling an AppConfiguration from its provider and wrapping it in a
 * CrashReporter.
 */
package app.errors;

import app.providers.AppConfiguration;

import dagger.internal.Factory;

import app.di.ContextModule;

public final class ErrorHandlerFactory
        implements Factory<ErrorCallback> {
    public final javax.inject.Provider<AppConfiguration> logger;

    public ErrorHandlerFactory(Factory logger) {
        this.logger = logger;
    }

    /** On the app graph's context module and error reporter: the reporter's configuration. */
    public ErrorHandlerFactory(ContextModule module, javax.inject.Provider<ErrorReporter> reporter) {
        this.logger = () -> reporter.get().getAppConfiguration();
    }

    @Override
    public ErrorCallback get() {
        // The configuration is fetched again on each call, and each call returns a new
        // CrashReporter.
        AppConfiguration logger = this.logger.get();

        return new CrashReporter(logger);
    }
}
