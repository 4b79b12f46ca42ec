/*
 * Ignores the received resource and makes the owner rebuild its list.
 */
package channels

import app.ui2.Resource

class RefreshOnEventLambda(
    val owner: ChannelsViewModel
) : Function1<Resource<*>, Unit> {
    override fun invoke(resource: Resource<*>) {
        ChannelsViewModel.rebuildItems(owner)
    }
}
