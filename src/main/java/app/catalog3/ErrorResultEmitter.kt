/*
 * Turns an error into a Resource through the registry context's toErrorWithContext and pushes it
 * to one user's profile subject.
 */
package app.catalog3

import app.errors.toErrorWithContext
import profile.UserProfile as Profile
import app.ui2.Resource

internal class ErrorResultEmitter(
    private val emitter: io.reactivex.subjects.BehaviorSubject<Resource<Profile>>,
    private val registry: UserChannelRegistry
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        emitter.onNext(registry.context.toErrorWithContext(error))
    }
}
