package app.publications

import androidx.lifecycle.Observer
import com.evsanor.android.core.Service
import kotlin.jvm.internal.Ref

/**
 * Follows the publication screen's current service (observed forever by [PublicationViewModel],
 * removed in its onCleared). A changed service goes into the holder and the order request of
 * [cid] is prepared again for it, with its subscription state and the subscribe button.
 */
class ArticleViewModel(
    private val serviceRef: Ref.ObjectRef<Service>,
    private val cid: String,
    private val owner: PublicationViewModel
) : Observer<Service> {

    override fun onChanged(value: Service) {
        if (serviceRef.element === value) return
        serviceRef.element = value
        owner.prepareRequest(cid)
        owner.loadSubscriptionState()
        owner.updateSubscribeButton()
    }
}
