/*
 * Builds a fresh BookDetailsViewModel on every get(), taking its four dependencies from the
 * providers at that moment.
 */
package app.books

import dagger.internal.Factory
import javax.inject.Provider
import app.analytics3.CompositeAnalyticsTracker
import app.mylibrary.OpenBookHelper
import cobranding.GetCoBrandingUseCases
import repository.BooksRepository

/**
 * The book details screen's view model, a new one per call.
 */
class BookDetailsViewModelFactory(
    private val booksRepository: Provider<*>,
    private val openBookHelper: Provider<*>,
    private val analyticsTracker: Provider<*>,
    private val getCoBrandingUseCases: Provider<*>
) : Factory<BookDetailsViewModel> {

    /**
     * The providers are untyped, so each value is cast; a provider bound to the wrong type throws
     * ClassCastException here.
     */
    override fun get(): BookDetailsViewModel = BookDetailsViewModel(
        booksRepository.get() as BooksRepository,
        openBookHelper.get() as OpenBookHelper,
        analyticsTracker.get() as CompositeAnalyticsTracker,
        getCoBrandingUseCases.get() as GetCoBrandingUseCases
    )
}
