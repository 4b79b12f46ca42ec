/*
 * RxJava Action run when a subscription request completes; unless the view model is cleared, it
 * publishes the publication as last toggled.
 */
package di

import com.evsanor.android.core.catalog.Publication
import io.reactivex.functions.Action

class NewspaperUpdateRunnable(
    private val viewModel: PublicationsViewModel,
    private val newspaper: Publication
) : Action {
    override fun run() {
        if (!viewModel.cleared) {
            viewModel.lastToggled.value = newspaper
        }
    }
}
