/*
 * Applies each channel-list resource to the fragment. It fills the list adapter and updates the
 * loading status view, passing the empty-result text to setLoadingStateWithEmpty.
 */
package app.ui

import adapters.ChannelsAdapter
import widgets.setLoadingStateWithEmpty
import app.ui2.Resource
import channels.list.ChannelListItem
import com.nacion2.xalokpaper2.R

internal class ChannelsUpdateHandler(
    val fragment: ChannelsFragment
) : (Resource<List<ChannelListItem<*>>>) -> Unit {
    override fun invoke(resource: Resource<List<ChannelListItem<*>>>) {
        // A resource without data empties the list rather than being skipped.
        val publications = resource.data ?: emptyList()
        updatePublicationList(publications)
       val loadingStatusView = fragment.loadingStatusView
       if (loadingStatusView != null){
            setLoadingStateWithEmpty(
                resource,
                loadingStatusView,
                null,
                fragment.getString(R.string.channels_empty_result))
        }
    }

    private fun updatePublicationList(publications: List<ChannelListItem<*>>) {
        val channelsList = fragment.channelsList
        // With no list view, as after onDestroyView, there is nothing to update.
        if (channelsList == null) return
        val adapter = channelsList.adapter

        // The first update creates the adapter and attaches the selection listener; later updates
        // only replace its items.
        if (adapter !is ChannelsAdapter) {
            val newAdapter = ChannelsAdapter()
            newAdapter.setItems(publications)
            newAdapter.listener = NewspaperSelectListener(fragment)
            channelsList.adapter = newAdapter
        } else {
            adapter.setItems(publications)
        }
    }
}
