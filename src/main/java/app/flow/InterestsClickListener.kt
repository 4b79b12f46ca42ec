package app.flow

import android.view.View

/**
 * The "choose your interests" button of the recommended card: hands the click to the feed's
 * click handling through the card, whose row view (the button's parent) is the card view the feed
 * listens on.
 */
class InterestsClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        (view.parent as? View)?.performClick()
    }
}
