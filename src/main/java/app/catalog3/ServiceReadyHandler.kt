/*
 * Publishes a loaded subscription state as a successful Resource and posts
 * SubscriptionUpdatedEvent, but only while the service remains in serviceSubjects.
 */
package app.catalog3

import bus.EventBus
import app.events.SubscriptionUpdatedEvent
import app.ui2.Resource
import app.ui2.SubscriptionState
import com.evsanor.android.core.Service

internal class ServiceReadyHandler(
    private val registry: ServiceStateManager,
    private val service: Service,
    private val emitter: io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // A value that is not a SubscriptionState throws ClassCastException before the
        // registration check.
        val state = value as SubscriptionState
        if (service in registry.serviceSubjects) {
            emitter.onNext(Resource.Success(state, false))
            EventBus.instance.post(SubscriptionUpdatedEvent())
        }
    }
}
