/*
 * Clears the search field's focus whenever the results list scrolls vertically; purely horizontal
 * scrolls, with a dy of 0, are ignored.
 */
package app.publications.search2

import androidx.recyclerview.widget.RecyclerView

class SearchScrollListener(private val fragment: PublicationsSearchFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            val binding = fragment.binding
            binding.searchSearch.clearSearchFocus()
        }
    }
}
