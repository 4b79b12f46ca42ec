package app.di2

import app.catalog.TrialEligibilityService
import app.di.TypeUtils
import com.evsanor.android.core.ServiceManager

class ServiceManagerFactory(module: TypeUtils, provider: uu.d_2<ServiceManager>) : uu.d_2<TrialEligibilityService> {


    private val module: TypeUtils


    private val provider: gw.a_2<ServiceManager>
    override fun get(): TrialEligibilityService {
        // Each call wraps the provider's ServiceManager in a new TrialEligibilityService; nothing
        // is cached here.
        return TrialEligibilityService(provider.get())
    }


    init {
        this.module = module
        this.provider = provider
    }
}
