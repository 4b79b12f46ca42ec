package app.books

import com.evsanor.android.core.catalog.NewspaperFilter
import io.reactivex.Single
import ki.BookSection
import ki.Contributor

class ContributorErrorMapper(private val contributor: Contributor, private val filter: NewspaperFilter) : (Throwable) -> Single<BookSection.Author> {
    /**
     * Any failed search becomes an empty Author section with no title, so the stream continues.
     */
    override fun invoke(it: Throwable) =
        Single.just(BookSection.Author(contributor, emptyList(), null, filter))
}
