/*
 * Handles a book row's events for a book details fragment: filter clicks open a filter screen
 * through LoginFlowFactory, book clicks open book details by cid, and row actions load the next
 * page.
 */
package com.evsanor.android.books

import android.os.Bundle

import app.di.ServiceLocator

import app.navigation.LoginFlowFactory

import com.evsanor.android.core.catalog.NewspaperFilter

import books.Book
import books.BooksListItem

import io.reactivex.internal.observers.ConsumerSingleObserver

class BooksListItemActions(
    private val fragment: BookDetailsFragment
) : BooksListItemView.Listener {
    override fun onFilterClicked(filter: NewspaperFilter) {
        LoginFlowFactory.openFilter(
            fragment.pageController,
            fragment.routerFragment,
            filter,
            false,
            false
        )
    }

    override fun onBookClicked(book: Book) {

        ServiceLocator.getInstance().getNavigator().openBookDetails(
            fragment.dialogRouter,
            Bundle().apply { putString("book_id", book.cid) }
        )
    }

    /**
     * Loads the page after the given item and passes both the old item and the loaded one to the
     * view model's onNextPageLoaded.
     */
    override fun onListItemAction(booksListItem: BooksListItem) {
        val bookViewModel = fragment.bookViewModel
        // Load the next page off the main thread and deliver the result on the main thread
        val single = bookViewModel.booksRepository.loadNextPage(booksListItem)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = ConsumerSingleObserver<BooksListItem>(
            { bookViewModel.onNextPageLoaded(booksListItem, it) },
            { }
        )
        single.subscribe(observer)
        // ConsumerSingleObserver is a Disposable, so adding it to the view model's disposables
        // lets this load be disposed along with them.
        bookViewModel.disposables.add(observer)
    }
}
