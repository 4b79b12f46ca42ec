/*
 * Marks the view model visible first, then posts the loaded publications as a successful
 * newspapers resource.
 */
package app.publications

import app.ui2.Resource
import com.evsanor.android.core.catalog.Publication

class PublicationsLoadedLambda(private val owner: PublicationViewModel, private val p: List<Publication>) : Function0<Unit> {

    override fun invoke() {
        owner.isVisible.set(true)
        owner.newspapers.postValue(Resource.Success(p, false))
    }
}
