/*
 * Picks the view holder for a feed view type. Types 2 and 101 to 106 get a search card, inflated
 * from the tablet or phone layout according to the flag given at construction. Type 1 goes to the
 * reply item factory, and every other type falls back to the parent factory.
 */
package app.feed.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.newsfeed.factory.HomefeedViewHolderFactory
import com.nacion2.xalokpaper2.R

class ArticleHolderFactory(private val isTablet: Boolean) : HomefeedViewHolderFactory() {

	override fun createViewHolder2(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
		return when (viewType) {
			// Search result article cards
			2, in 101..106 -> {
				if (isTablet) {
					val view = LayoutInflater.from(parent?.context)
						.inflate(R.layout.search_tablet_article, parent, false)
					SearchTabletArticleHolder(view!!)
				} else {
					val view = LayoutInflater.from(parent?.context)
						.inflate(R.layout.search_phone_article, parent, false)
					SearchPhoneArticleHolder(view!!)
				}
			}
			1 ->  ReplyItem.Factory.create(parent)
			else -> super.createViewHolder2(parent, viewType)!!
		}
	}
}
