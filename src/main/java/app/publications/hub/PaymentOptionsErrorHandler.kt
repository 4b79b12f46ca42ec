package app.publications.hub

import io.reactivex.functions.Consumer

/** A failed options load goes to the model's loading state. */
class PaymentOptionsErrorHandler(private val viewModel: PublicationsViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        timber.log.Timber.e(error)
        viewModel.onLoadFailed(error)
    }
}
