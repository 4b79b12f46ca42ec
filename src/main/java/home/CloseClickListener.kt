package home

import android.view.View
import app.web.BaseFragment

/** A screen's close button (kind 1): the screen is closed. */
class CloseClickListener(private val fragment: BaseFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) {
            fragment.finish()
        }
    }
}
