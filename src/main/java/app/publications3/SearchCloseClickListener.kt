package app.publications3

/** The search field's close button empties the query (which drops the search, SearchQueryListener). */
class SearchCloseClickListener(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.searchView.setText("")
    }
}
