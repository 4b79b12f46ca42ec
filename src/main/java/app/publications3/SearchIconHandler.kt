package app.publications3

import android.view.View
import app.nav.FilterNavigator

/** The list toolbar's search icon: the list's filter screen opens with the list's search text. */
class SearchIconHandler(private val fragment: PublicationsListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity ?: return
        FilterNavigator.openFilter(activity, fragment.viewModel.searchRepository.filter, fragment.getQuery())
    }
}
