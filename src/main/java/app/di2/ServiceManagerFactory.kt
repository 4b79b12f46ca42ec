/*
 * Wraps the ServiceManager from the injected provider in a new TrialEligibilityService each time
 * get is called; the provider is asked only at that point.
 */
package app.di2

import app.catalog.TrialEligibilityService
import app.di.TypeUtils
import com.evsanor.android.core.ServiceManager

class ServiceManagerFactory(module: TypeUtils, provider: dagger.internal.Factory<ServiceManager>) : dagger.internal.Factory<TrialEligibilityService> {


    private val module: TypeUtils


    private val provider: javax.inject.Provider<ServiceManager>
    override fun get(): TrialEligibilityService {
        return TrialEligibilityService(provider.get())
    }


    init {
        this.module = module
        this.provider = provider
    }
}
