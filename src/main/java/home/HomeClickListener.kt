package home

import android.view.View

/**
 * Clicks of the home feed's cards; [kind] picks the card. Kind 3 is the recommended card's "choose
 * topics" button (topics picker left before finishing): the click goes to the card's row, which
 * the feed ([target], its article listener) hears through the feed's click handling.
 */
class HomeClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 3) {
            (view.parent as? View)?.performClick()
        }
    }
}
