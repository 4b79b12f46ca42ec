package app.publication

import app.publications.hub.PublicationsViewModel
import com.evsanor.android.core.catalog.bundles.Bundle
import io.reactivex.functions.Consumer

/** The bundles are loaded: the model's bundles load ends with them. */
class BundlesLoadedHandler(private val viewModel: PublicationsViewModel) : Consumer<List<Bundle>> {
    override fun accept(bundles: List<Bundle>) = viewModel.loading.postValue(bundles)
}
