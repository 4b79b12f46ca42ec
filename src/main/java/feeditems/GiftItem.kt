package feeditems

import app.feed.model.Article
import gifts.GiftResponse

/** A gift card row of the home feed (view type 7, GiftViewHolder), showing [response]. */
class GiftItem(@JvmField val response: GiftResponse) : Article {

    override fun getTitle(): String? = response.title

    override fun getItemId(): Long = (response.giftId ?: response.campaignId)?.hashCode()?.toLong() ?: VIEW_TYPE.toLong()

    override fun getType(): Int = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 7
    }
}
