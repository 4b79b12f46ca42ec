/*
 * Pushes a loaded profile to a user's subject as a successful Resource; a null profile throws
 * NullPointerException instead.
 */
package app.catalog3

import profile.UserProfile as Profile
import app.ui2.Resource

internal class WrappedResultEmitter(
    private val emitter: io.reactivex.subjects.BehaviorSubject<Resource<Profile>>
) : (Profile?) -> Unit {
    override fun invoke(profile: Profile?) {
        emitter.onNext(Resource.Success(profile!!, false))
    }
}
