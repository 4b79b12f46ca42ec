package flow

import android.view.View

/**
 * Takes taps on a flow's background (its root and the empty-list placeholder) and does nothing
 * with them, so they do not reach the views underneath.
 */
class ConsumeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
