/*
 * RxJava action that makes the owner view model update its loading state.
 */
package app.publications.hub

import io.reactivex.functions.Action

class InvokeRunnable(@JvmField val owner: PublicationsViewModel) : Action {
    override fun run() {
        owner.updateLoadingState()
    }
}
