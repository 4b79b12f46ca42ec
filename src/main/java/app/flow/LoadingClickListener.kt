package app.flow

import android.view.View

/**
 * Set on the text view's loading overlay: takes every tap and does nothing with it, so the rows
 * beneath cannot be touched while the overlay shows.
 */
class LoadingClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
