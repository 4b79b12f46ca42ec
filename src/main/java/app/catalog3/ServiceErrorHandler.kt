/*
 * Pushes an error Resource for a service's subscription state only while that service is still in
 * the manager's serviceSubjects, so errors for removed services are dropped.
 */
package app.catalog3

import app.errors.toErrorWithContext
import app.ui2.Resource
import app.ui2.SubscriptionState
import com.evsanor.android.core.Service

internal class ServiceErrorHandler(
    private val registry: ServiceStateManager,
    private val service: Service,
    private val emitter: io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (service in registry.serviceSubjects) {
            emitter.onNext(registry.context.toErrorWithContext(error))
        }
    }
}
