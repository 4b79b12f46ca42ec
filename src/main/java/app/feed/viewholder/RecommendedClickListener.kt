package app.feed.viewholder

import android.view.View
import listeners.ArticleListener

/**
 * The "choose your interests" button of the recommended card (topics not chosen yet): like the
 * card's other buttons (app.flow.InterestsClickListener) it hands the click to the card's row,
 * which the feed's [listener] hears through the feed's click handling.
 */
class RecommendedClickListener(private val listener: ArticleListener) : View.OnClickListener {
    override fun onClick(view: View) {
        (view.parent as? View)?.performClick()
    }
}
