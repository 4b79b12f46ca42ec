package app.publications3

/** A new search result: the list is shown again from it in the current view mode. */
class SearchResultHandler(private val fragment: PublicationsListFragment) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        fragment.setViewMode(fragment.viewMode)
    }
}
