/*
 * Handles clicks from book list rows for BooksCatalogFragment. A book click opens that book's
 * details, a filter click opens the catalog for that filter, and a row action refreshes that row
 * through the owner's view model.
 */
package com.evsanor.android.books

import app.ui3.ConsumerAdapter
import android.os.Bundle
import app.books.DetailsForwarder
import app.books.ErrorLogger
import app.ui3.ConsumerAdapter as ResultConsumerAdapter
import com.evsanor.android.core.catalog.NewspaperFilter
import app.di.ServiceLocator
import books.Book
import books.BooksListItem
import app.navigation.LoginFlowFactory as PublicationRouter

class BooksListListener(private val owner: BooksCatalogFragment) :
    BooksListItemView.Listener {


    override fun onBookClicked(book: Book) {
        val bundle = Bundle()
        // Uses the "book_id" key, which is the same key BookDetailsFragment reads its book id
        // from.
        bundle.putString("book_id",book.cid)
        ServiceLocator.getInstance().getPushManager().openBookDetails(
            owner.dialogRouter,
            bundle
        )
    }

    override fun onFilterClicked(filter: NewspaperFilter) {
        PublicationRouter.openCatalog(owner.pageController, owner.mainRouter, filter, false, false)
    }

    override fun onListItemAction(booksListItem: BooksListItem) {
        owner.viewModel
            .run {
                // Refreshes on the io scheduler and delivers on the main thread; success goes to
                // DetailsForwarder, built with the view model, and failure goes to ErrorLogger.
                val single = booksRepository.refreshListItem(
                    booksListItem
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val disposable1 = io.reactivex.internal.observers.ConsumerSingleObserver(
                    ResultConsumerAdapter(
                        0,
                        DetailsForwarder(
                            this
                        )
                    ),
                    ConsumerAdapter(1, ErrorLogger)
                )
                single.subscribe(disposable1)
                // Added to the view model's disposables so it can be disposed together with them.
                disposables.add(disposable1)
            }
    }

}
