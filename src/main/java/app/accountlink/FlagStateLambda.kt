/*
 * Ignores its argument and dispatches a ToggleEvent set to true to the owner each time it is
 * invoked.
 */
package app.accountlink

import kotlin.jvm.internal.Lambda

class FlagStateLambda : Lambda<Unit>, (Any?) -> Unit {

    constructor(owner: ErrorDisplayOwner) : super(1) {
        this.owner = owner
    }

    override fun invoke(disposable: Any?) {

        val flag = ReaderState.ToggleEvent(true)
        owner.dispatch(flag)
    }

    val owner: ErrorDisplayOwner
}
