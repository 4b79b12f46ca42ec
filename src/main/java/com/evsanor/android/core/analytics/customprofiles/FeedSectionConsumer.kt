/*
 * Serves as both an RxJava Function and a Consumer, with kind choosing the branch. As a Function,
 * kind 0 casts the target lambda's result to a SingleSource, and other kinds tag the list's
 * article items with the CategoryFeed's section before re-emitting the list. As a Consumer, kinds
 * 0 to 3 forward to a lambda, and higher kinds set a gift holder's title.
 */
package com.evsanor.android.core.analytics.customprofiles

import app.di.ServiceLocator
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.feed.viewholder.GiftViewHolder
import app.ui2.OptionalRef
import feed.CategoryFeed
import items.ArticleItem
import app.feed.model.Article as FeedItem

// kind selects which wrapped callback handles the value
class FeedSectionConsumer(val kind: Int, val target: Any) : Consumer<Any?>, Function<Any?, Any?> {
    /**
     * Kind 0 returns target's result, cast to SingleSource. Other kinds tag articles with the feed
     * section and return Single.just(param).
     */
    override fun apply(param: Any?): Any? {
        when (kind) {
            0 -> {
                // The cast makes a result that is not a SingleSource fail here, inside apply.
                return (target as Function1<Any?, *>).invoke(param) as io.reactivex.SingleSource<*>
            }
            else -> {
                val section: HomeFeedSection? = (target as CategoryFeed).section
                // With no section the list passes through unchanged.
                if (section != null) {
                    // Article items (type 2) are attached to the feed section
                    for (item in param as List<FeedItem>) {
                        if (item.getType() == 2) {
                            (item as ArticleItem).article.setSection(section)
                        }
                    }
                }
                // The same list instance is emitted, so the section tags set above reach
                // subscribers.
                return io.reactivex.Single.just(param)
            }
        }
    }

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                (target as Function1<Any?, *>).invoke(value)
            }
            1 -> {
                (target as Function1<Any?, *>).invoke(value)
            }
            2 -> {
                (target as Function1<Any?, *>).invoke(value)
            }
            3 -> {
                (target as Function1<Any?, *>).invoke(value)
            }
            else -> {
                val holder = target as GiftViewHolder
                val publication = value as OptionalRef<Publication>

                // An empty OptionalRef leaves the title untouched. Otherwise the formatted string
                // replaces both the item's title and the TextView text, so the two stay in step.
                publication.value?.let {
                    ServiceLocator.getInstance().appContext.getString(R.string.gift_congratulation,
                        it.title).apply {
                        holder.item.title = this
                        holder.title.text = this
                    }
                }
            }
        }
    }
}
