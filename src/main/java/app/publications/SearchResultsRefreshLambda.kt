/*
 * On every update from a source, whatever its value, sets the mediator to the combined results
 * computed by the view model.
 */
package app.publications

import androidx.lifecycle.MediatorLiveData
import app.ui2.Resource
import com.evsanor.android.publications.model.PublicationsSearchResult

class SearchResultsRefreshLambda(private val owner: MediatorLiveData<Resource<PublicationsSearchResult>?>, private val vm: SearchViewModel2) :
    Function1<Resource<PublicationsSearchResult>?, Unit> {

    override fun invoke(resource: Resource<PublicationsSearchResult>?) {
        owner.value = vm.combineResults()
    }
}
