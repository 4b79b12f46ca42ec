package app.search

/** Builds a new search view model on every get(); it needs nothing, so one instance serves all graphs. */
class SearchViewModelFactory private constructor() : dagger.internal.Factory<SearchViewModel> {

    override fun get(): SearchViewModel = SearchViewModel()

    object Holder {
        @JvmField
        val INSTANCE = SearchViewModelFactory()
    }
}
