/*
 * Adapts the Resource combine function into the two-argument function that combineLatest needs,
 * pairing repository subscription state with the bundle list.
 */
package bundle.sync

import app.ui2.Resource
import app.ui2.SubscriptionState as SubscriptionsState
import app.ui2.combine
import com.evsanor.android.core.catalog.bundles.Bundle

internal object ResourceCoalescer :
    Function2<Resource<SubscriptionsState>, Resource<List<Bundle>>, Resource<Pair<SubscriptionsState, List<Bundle>>>> {
    override fun invoke(
        a: Resource<SubscriptionsState>,
        b: Resource<List<Bundle>>
    ): Resource<Pair<SubscriptionsState, List<Bundle>>> {
        return combine(a, b)
    }
}
