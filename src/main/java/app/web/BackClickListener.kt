/*
 * Closes the given ViewerActivity whenever the attached view is clicked.
 */
package app.web

import android.view.View

class BackClickListener(viewerActivity: ViewerActivity) : View.OnClickListener {
    private val owner: ViewerActivity = viewerActivity

    override fun onClick(v: View) {
        owner.finish()
    }
}
