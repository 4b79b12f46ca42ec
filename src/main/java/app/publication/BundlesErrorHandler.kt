package app.publication

import app.publications.hub.PublicationsViewModel
import io.reactivex.functions.Consumer
import timber.log.Timber

/** The bundles did not load: the model's bundles load ends with the error. */
class BundlesErrorHandler(private val viewModel: PublicationsViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
        viewModel.loading.postValue(error)
    }
}
