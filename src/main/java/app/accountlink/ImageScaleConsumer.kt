package app.accountlink

import android.content.Context
import android.graphics.Bitmap
import app.collections2.CollectionsBaseAdapter
import com.bumptech.glide.Glide
import items.ArticleItem

public class ImageScaleConsumer(val kind: Int, val target: Any) : io.reactivex.functions.Consumer<Any> {

    /**
     * Told of each page of a collection's rows as it is loaded: the thumbnails of its articles are
     * fetched into the image cache at once, so the cells show them as they scroll in.
     */
    constructor(context: Context) : this(PRELOAD, context.applicationContext)

    override fun accept(t: Any?) {
        when(kind) {
            PRELOAD -> {
                val context = target as Context
                (t as? List<*>)?.filterIsInstance<ArticleItem>()?.forEach { row ->
                    val url = row.article?.getThumbnail(true)?.url
                    if (!url.isNullOrEmpty()) {
                        Glide.with(context).load(url).preload()
                    }
                }
            }
            0 -> {
                val consumer = target as Function1<Any?,Any?>
                consumer.invoke(t);
                Unit
            };
            1 -> {
                val onPurchaseClick = target as Function1<Any?,Any?>
                onPurchaseClick.invoke(t);
                Unit
            };
            2 -> {
                val onCategoryClick = target as Function1<Any?,Any?>
                onCategoryClick.invoke(t);
                Unit
            };
            else -> {
                // Kinds 0 to 2 forward to a function; any other kind needs an image holder and a
                // Bitmap value.
                val holder = target as CollectionsBaseAdapter.ImageHolder
                val bitmap = t as Bitmap
                // Width follows the bitmap's aspect ratio at the view's current height
                holder.image.getLayoutParams().width = (1.0f * holder.image.getHeight() / bitmap.getHeight() * bitmap.getWidth()).toInt()
                // Setting the same params again applies the changed width.
                holder.image.setLayoutParams(holder.image.getLayoutParams())
                holder.image.setImageBitmap(bitmap)
            }
        }
    }

    private companion object {
        /** The kind that preloads a page's thumbnails. */
        const val PRELOAD = 4
    }
}
