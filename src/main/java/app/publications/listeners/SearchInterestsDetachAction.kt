/*
 * When invoked, removes categoriesObserver from mappedNewspapers and countriesObserver from
 * readerResults on the view model held by the view's viewModelRef.
 */
package app.publications.listeners

import com.evsanor.android.publications.view.SearchResultsInterestsView
import app.ui2.Resource
import kotlin.jvm.internal.Lambda
import results.ResultItem

class SearchInterestsDetachAction(
        val view: SearchResultsInterestsView,
        val categoriesObserver: androidx.lifecycle.Observer<Resource<Boolean>>,
        val countriesObserver: androidx.lifecycle.Observer<Resource<List<ResultItem>>>
):Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // viewModelRef is read separately for each removal, and when it yields null that removal
        // is skipped.
        view.viewModelRef.get()?.mappedNewspapers
                ?.removeObserver(categoriesObserver)
        view.viewModelRef.get()?.readerResults
                ?.removeObserver(countriesObserver)
    }
}
