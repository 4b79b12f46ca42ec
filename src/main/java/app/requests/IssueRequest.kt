package app.requests

import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import io.reactivex.disposables.CompositeDisposable

/**
 * One issue as an issue screen shows it: the publication issue, the screen's [subscription] (the
 * loads made for it end with it), the thumbnail server's [baseUrl], the range of pages to show
 * ([pageStart] to [pageEnd]) and the catalog filter [mode] it was listed under.
 */
class IssueRequest(
    val newspaper: Publication,
    val subscription: CompositeDisposable,
    val baseUrl: String,
    val pageStart: Int,
    val pageEnd: Int,
    val mode: NewspaperFilter.Mode
)
