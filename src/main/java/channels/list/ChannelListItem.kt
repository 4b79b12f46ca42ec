package channels.list

import com.evsanor.android.core.catalog.Publication

/**
 * A row of the RSS channels list ChannelsViewModel builds: a section's [Header] (Following, other
 * sources) or a channel's publication ([Source]).
 */
sealed class ChannelListItem<T>(val value: T) {
    class Header(title: String) : ChannelListItem<String>(title)
    class Source(publication: Publication) : ChannelListItem<Publication>(publication)
}
