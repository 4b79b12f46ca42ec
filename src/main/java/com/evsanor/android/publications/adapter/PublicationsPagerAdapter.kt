package com.evsanor.android.publications.adapter

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.mylibrary.OpenBookHelper
import app.publications.SearchViewModel2
import app.publications3.SearchFragment
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.oem.Main
import com.evsanor.android.publications.view.SearchResultsBooksView
import com.nacion2.xalokpaper2.R
import repository.BooksRepository
import java.lang.ref.WeakReference

/**
 * The hub search's result tabs, one page each ([tabs]). The books tab ([booksEnabled]: the books
 * service answers) lists the books the view model's book search finds ([SearchResultsBooksView]
 * on its suggestion results); its pages are bound to the view model while they are shown.
 *
 * The publications, articles and interests tabs ([articlesEnabled], [hasLibrary]) are not built
 * yet: their result views need the thumbnail cells and the search list's rows, which the tree
 * does not have.
 */
class PublicationsPagerAdapter(
    private val activity: Main,
    private val router: RouterFragment,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: SearchViewModel2,
    private val fragment: SearchFragment,
    private val articlesEnabled: Boolean,
    private val interestsEnabled: Boolean,
    private val hasLibrary: Boolean,
    private val booksEnabled: Boolean,
    private val openBookHelper: OpenBookHelper,
    private val booksRepository: BooksRepository,
) : RecyclerView.Adapter<PublicationsPagerAdapter.PageHolder>() {

    /** A tab of the search: what the view model keeps as its selected filter. */
    enum class Tab(val title: Int) : SearchResultsAdapter.Item {
        Books(R.string.books)
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    val tabs: List<Tab> = if (booksEnabled) listOf(Tab.Books) else emptyList()

    /** The tab's name, as the tab strip shows it. */
    fun getTitle(position: Int): CharSequence = activity.getString(tabs[position].title)

    override fun getItemCount(): Int = tabs.size

    override fun getItemViewType(position: Int): Int = tabs[position].ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = SearchResultsBooksView(parent.context, openBookHelper, booksRepository)
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = holder.itemView as SearchResultsBooksView
        // A page bound again drops its earlier observers first.
        page.onClear?.invoke()
        page.viewModelRef = WeakReference(viewModel)
        page.itemsRecycler.adapter = BooksAdapter(page)
        viewModel.suggestionResults.observe(lifecycleOwner, page)
        viewModel.mappedSuggestions.observe(lifecycleOwner, page.presenter)
        page.onClear = {
            viewModel.suggestionResults.removeObserver(page)
            viewModel.mappedSuggestions.removeObserver(page.presenter)
        }
    }
}
