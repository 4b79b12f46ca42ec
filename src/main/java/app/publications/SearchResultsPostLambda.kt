/*
 * Whenever a source resource changes, ignores the resource passed in and replaces the mediator's
 * value with a fresh combineResults result.
 */
package app.publications

import androidx.lifecycle.MediatorLiveData
import app.ui2.Resource
import com.evsanor.android.publications.model.PublicationsSearchResult

class SearchResultsPostLambda(private val owner: MediatorLiveData<Resource<PublicationsSearchResult>?>, private val vm: SearchViewModel2) :
    Function1<Resource<PublicationsSearchResult>?, Unit> {

    override fun invoke(resource: Resource<PublicationsSearchResult>?) {
        owner.value = vm.combineResults()
    }
}
