package app.ui.listener

import android.view.View
import app.feed.viewholder.GiftViewHolder

/**
 * A click on a card's button, chosen by [kind]. Kind 2 is a claimed gift card's share button: the
 * gift's direct link is fetched and shared.
 */
class ViewClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val holder = target as GiftViewHolder
                if (holder.item != null) {
                    holder.requestDirectLink()
                }
            }
        }
    }
}
