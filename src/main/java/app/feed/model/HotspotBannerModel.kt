package app.feed.model

import items.ListItem

/** The feed row of the hotspot banner (BaseFeedAdapter's view type 28, a HotspotBannerView). */
class HotspotBannerModel : ListItem() {

    override fun getTitle(): String? = null

    override fun getItemId(): Long = TYPE.toLong()

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE = 28
    }
}
