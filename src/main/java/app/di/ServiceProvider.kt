/*
 * Passes through the CrashReporter from the wrapped provider, rejecting a null value.
 */
package app.di

import app.errors.CrashReporter

class ServiceProvider(val module: ContextModule, serviceProvider: dagger.internal.Factory<CrashReporter>) : dagger.internal.Factory<CrashReporter> {
    /**
     * Assigned in the init block below, which runs at construction, so get() always sees it set.
     */
    val serviceProvider: javax.inject.Provider<CrashReporter>
    override fun get(): CrashReporter {
        val service = serviceProvider.get()
        // Throws NullPointerException when the provider yields null, so no null CrashReporter is
        // injected.
        dagger.internal.Preconditions.checkNotNullFromProvides(service)
        return service
    }

    init {
        this.serviceProvider = serviceProvider
    }
}
