package app.publications.hub

import io.reactivex.functions.Action

/** The options are listed (main thread): the model's loading state ends. */
class PaymentOptionsLoadedAction(private val viewModel: PublicationsViewModel) : Action {
    override fun run() {
        viewModel.updateLoadingState()
    }
}
