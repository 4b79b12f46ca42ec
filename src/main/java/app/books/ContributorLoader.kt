package app.books

import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import ki.Book
import ki.BookSection
import ki.Contributor

class ContributorLoader(private val viewModel: BookDetailsViewModel, private val book: Book) :
    (Contributor) -> Any {

    override fun invoke(contributor: Contributor): Any = run {
        // Uses the same author filter parameters as AuthorClickListener.
        val filter = CatalogFilters.create(contributor.name, NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.ALL, null, "A01", contributor.id()))
        val r = BookDetailsViewModel.mapWithBook(viewModel.booksRepository.search(null, 20, filter), book)
        val q = ContributorPageMapper(contributor, filter)
        // Errors become an empty section, so one contributor's failure does not end the stream.
        r.map(q).onErrorResumeNext(
            ContributorErrorMapper(contributor, filter)
        ).toObservable()
    }
}
