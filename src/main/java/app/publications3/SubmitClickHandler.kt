package app.publications3

import android.view.View

/** The loading status view's retry button: the list's content is reset and loaded again. */
class SubmitClickHandler(private val fragment: PublicationsListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.setupContent()
    }
}
