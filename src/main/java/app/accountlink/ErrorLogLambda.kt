/*
 * Handles an error value by logging it with Timber and dispatching an ErrorEvent with its message
 * to the owner; the value must be a Throwable, or the cast fails.
 */
package app.accountlink

import kotlin.jvm.internal.Lambda

class ErrorLogLambda : Lambda<Unit>, (Any?) -> Unit {

    constructor(owner: ErrorDisplayOwner) : super(1) {
        this.owner = owner
    }

    override fun invoke(error: Any?) {
        val throwable = error as Throwable

        timber.log.Timber.Forest.e(throwable)
        val event = ReaderState.ErrorEvent(throwable.message)
        owner.dispatch(event)
    }

    val owner: ErrorDisplayOwner
}
