/*
 * Renders a new list state on the books catalog screen. The Resource's data, when present,
 * supplies both the list items and the aggregates. The items replace the adapter's list, the
 * loading indicator follows the resource state, and the aggregates fill the toolbar's language and
 * category choices, but only while the fragment has both a filter and a toolbar. A successful but
 * empty result can end in a blocking dialog that sends the user home.
 */
package app.books

import android.app.AlertDialog
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import com.evsanor.android.books.BooksCatalogFragment
import com.evsanor.android.books.BooksListAdapter
import com.nacion2.xalokpaper2.R

internal class BooksUpdateHandler(
    private val fragment: BooksCatalogFragment
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        val resource = value as Resource<*>
        // Null data gives an empty list, so the adapter is cleared and does not keep old items.
        val listItems = (resource.data as BooksHomeViewModel.BooksListItemsWithAggregates?)
            ?.list
            .orEmpty()

        val adapter = fragment.recyclerView?.adapter?.let {
            it as? BooksListAdapter
        }

        adapter?.items = listItems
        adapter?.notifyDataSetChanged()

        // The loading view belongs to the fragment's view hierarchy, so it is only touched while
        // that view exists.
        if (fragment.view != null) {
            setLoadingState(
                resource,
                fragment.loadingStatusView,
                defaultLoadingText = fragment.getString(R.string.loading_books)
            )
        }

        (resource.data as BooksHomeViewModel.BooksListItemsWithAggregates?)
            ?.aggregates
            ?.let { aggregates ->
                fragment.filter?.let {  filter ->
                    fragment.toolbar?.let { toolbar ->
                        toolbar.update(
                            viewModel = fragment.viewModel,
                            filter = filter,
                            sorting = emptyList(),
                            dateList = emptyList(),
                            languageList = aggregates.languages.orEmpty(),
                            countryList = null,
                            issueList = null,
                            categoryList = aggregates.categories.orEmpty(),
                        )
                    }
                }

            }

        // The dialog appears only for a Success with no items and only when the fragment asks for
        // it. It cannot be cancelled, so OK, which leads home, is the only way out.
        if (resource is Resource.Success<*> && listItems.isEmpty() && fragment.showPopupOnMissingContent) {
            AlertDialog
                .Builder(fragment.requireActivity())
                .setCancelable(false)
                .setMessage(fragment.getString(R.string.deeplink_content_not_found))
                .setPositiveButton(
                    fragment.requireActivity().getString(R.string.btn_ok),
                    DismissDialogListener(fragment)
                )
                .show()
        }
    }
}
