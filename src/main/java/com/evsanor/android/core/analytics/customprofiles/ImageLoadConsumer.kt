/*
 * Consumer tagged by kind: 0 and 1 forward the value to a Kotlin function, and other kinds ignore
 * the value and load a GiftViewHolder's image into its background view with Glide.
 */
package com.evsanor.android.core.analytics.customprofiles

import app.di.ServiceLocator
import fq.ServiceConfig
import io.reactivex.functions.Consumer
import app.feed.viewholder.GiftViewHolder

// kind selects which wrapped callback handles the value
class ImageLoadConsumer(val kind: Int, val target: Any) : Consumer<Any?> {
    override fun accept(param: Any?) {
        when (kind) {
            0 -> {
                (target as Function1<Any?, *>).invoke(param)
            }
            1 -> {
                (target as Function1<Any?, *>).invoke(param)
            }
            else -> {
                val handler = target as GiftViewHolder
                // Relative image paths are resolved against the configured base URL
                if (!handler.item.imageUrl.startsWith("http")) {
                    handler.item.imageUrl = (ServiceConfig.current().value as ServiceConfig).baseUrl + handler.item.imageUrl
                }
                // The resolved URL is written back to the item, and lastImageUrl records the URL
                // handed to Glide.
                handler.lastImageUrl = handler.item.imageUrl
                // Glide is bound to the application context, so the request follows the
                // application's lifecycle rather than an activity's.
                com.bumptech.glide.Glide.with(ServiceLocator.getInstance().appContext).load(handler.item.imageUrl).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(bitmaptransform.ImageTransformation())).into(handler.backgroundImage)
            }
        }
    }
}
