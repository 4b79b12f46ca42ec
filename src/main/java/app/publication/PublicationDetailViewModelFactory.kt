package app.publication

import dagger.internal.Factory

/** A new PublicationDetailViewModel per call; it needs nothing. */
class PublicationDetailViewModelFactory : Factory<PublicationDetailViewModel> {

    override fun get(): PublicationDetailViewModel = PublicationDetailViewModel()

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = PublicationDetailViewModelFactory()
    }
}
