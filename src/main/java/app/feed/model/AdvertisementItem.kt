package app.feed.model

import items.ListItem

/**
 * The feed row of an ad slot. [feedRecord] is the ad's record as the feed sends it; the
 * advertisement framework builds the ad view from it (see AdvertisementViewHolder).
 */
class AdvertisementItem(val feedRecord: String) : ListItem() {

    override fun getTitle(): String? = null

    override fun getItemId(): Long = feedRecord.hashCode().toLong()

    /** The feed adapter's view type of ad rows. */
    override fun getType(): Int = TYPE

    companion object {
        const val TYPE = 26
    }
}
