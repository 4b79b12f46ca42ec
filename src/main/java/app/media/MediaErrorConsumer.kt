package app.media

import android.widget.Toast
import app.feed.viewholder.GiftViewHolder
import com.nacion2.xalokpaper2.R
import io.reactivex.functions.Consumer

/**
 * A failed request of a card (kind 1: a gift card's direct link): its progress dialog is closed and
 * the user is told the request failed.
 */
class MediaErrorConsumer(private val kind: Int, private val target: Any) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        timber.log.Timber.e(error)
        if (kind == 1) {
            val holder = target as GiftViewHolder
            holder.dismissProgress()
            Toast.makeText(holder.itemView.context, R.string.error_connection, Toast.LENGTH_SHORT).show()
        }
    }
}
