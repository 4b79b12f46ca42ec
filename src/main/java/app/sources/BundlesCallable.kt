package app.sources

import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.Service
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** Gives the service whose bundles are loaded: the current one of [services]; an error without one. */
class BundlesCallable(private val services: ServiceManager) : SingleOnSubscribe<Service> {
    override fun subscribe(emitter: SingleEmitter<Service>) {
        val service = services.currentService()
        if (service != null) emitter.onSuccess(service) else emitter.onError(IllegalStateException("no service"))
    }
}
