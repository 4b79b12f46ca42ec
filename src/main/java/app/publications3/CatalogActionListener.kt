/*
 * Routes catalog adapter events to the publications fragment. Taps on books, filters and
 * categories become navigation calls on the fragment. Subscribe and search requests instead start
 * RxJava work that runs on the io scheduler and is observed on the main thread. Each observer is
 * registered in the view model's disposables. The success handlers are built with the view model,
 * so outcomes are applied there rather than kept in this listener.
 */
package app.publications3

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.accountlink.DelegatingConsumer
import app.catalog2.CategoryInfo
import app.mylibrary.ConsumerAdapter
import app.publications.ConsumerDelegate
import app.publications.ConsumerDispatcher
import app.publications.ConsumerDispatcherB
import app.publications.DeepLinkEventMapper
import app.publications.ErrorLogLambda
import app.publications.ErrorLogger
import app.publications.HubItemsMergeLambda
import app.publications.LogCardClickAction
import app.ui2.Resource
import books.Book
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItem
import filters.FilterItem
import io.CatalogAdapter

class CatalogActionListener(val fragment: PublicationsFragment) : CatalogAdapter.Listener {
    override fun onBookOpened(book: Book) {
        val args = Bundle().apply {
            // The book reaches the router only as its cid, stored under the book_id key.
            putString("book_id", book.cid)
        }
        fragment.accountManager.openBook(fragment.getDialogRouter(), args)
    }

    override fun onHubFilterSelected(filter: HubItem.NewspaperFilter) {
        // Hub filters have no anchor view, so null goes where a tapped filter passes its view.
        fragment.openFilter(filter.filter, null)
    }

    override fun onFilterSelected(filter: FilterItem, view: View) {
        fragment.openFilter(filter.filter, view)
    }

    override fun onCategorySelected(category: CategoryInfo, filter: NewspaperFilter?) {
        fragment.openCategory(category, filter)
    }

    override fun onSubscribeRequested(id: String, url: String) {
        val viewModel = fragment.viewModel
        // resolve the link off the main thread, then handle the result on the main thread
        val resolved = viewModel.linkResolver.resolve(Uri.parse(url))
        // Apart from the resolver, the id goes only to this mapper and the url only to the success
        // handler.
        val mapper = ConsumerDelegate(DeepLinkEventMapper(viewModel, id))
        val single = uv.j_2(resolved, mapper).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // ConsumerSingleObserver passes a success value to the first consumer and an error to the
        // second. It is also a Disposable, which is why it can be added to disposables.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
            ConsumerDispatcher(0, LogCardClickAction(viewModel, url)),
            ConsumerDispatcherB(0, ErrorLogLambda.INSTANCE)
        )
        single.subscribe(observer)
        // Tracking the observer here means that disposing the view model's collection cancels the
        // pending request and its callbacks.
        viewModel.disposables.add(observer)
    }

    override fun onSearchRequested(query: String?) {
        val viewModel = fragment.viewModel
        // Search runs only when hub content has loaded successfully; any other state, including
        // null, falls through the when and does nothing.
        when (val content = viewModel.hubContent.value) {
            is Resource.Success -> {
                // This list is captured when the request starts and handed to the merge step, so
                // results are combined with it even if the hub content changes before the load
                // finishes.
                val items = content.data
                // The filter fixes featured mode, while the query, which may be null, is passed to
                // the load unchanged.
                val filter = CatalogFilters.create(
                    NewspaperFilter.Params(NewspaperFilter.Params.Mode.FEATURED, null, null, null, null, 62),
                    1
                )
                // load up to 20 featured newspapers and merge them into the current hub items
                val single = viewModel.catalogRepository.loadNewspapers(query, 20, filter)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // Same observer pattern as the subscribe path: merge on success, log on error.
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                    DelegatingConsumer(4, HubItemsMergeLambda(viewModel, items)),
                    ConsumerAdapter(2, ErrorLogger.INSTANCE)
                )
                single.subscribe(observer)
                viewModel.disposables.add(observer)
            }
        }
    }
}
