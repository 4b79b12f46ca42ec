package app.di

import app.errors.CrashReporter

class ServiceProvider(val module: ContextModule, serviceProvider: uu.d_2<CrashReporter>) : uu.d_2<CrashReporter> {
    val serviceProvider: gw.a_2<CrashReporter>
    /**
     * Each call resolves the reporter and passes it to l2.d_2.c before returning it.
     */
    override fun get(): CrashReporter {
        val service = serviceProvider.get()
        l2.d_2.c(service)
        return service
    }

    init {
        this.serviceProvider = serviceProvider
    }
}
