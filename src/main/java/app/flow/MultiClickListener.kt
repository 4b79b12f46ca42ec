/*
 * One click listener shared by several screens, with the screen chosen by kind. It sets up and
 * shows an anchored popup from an ArticleTextViewFragment presenter, passes the click to a
 * PublicationsHubFragment, posts to a CollectionsFragment handler, or reloads an OrderFragment
 * issue.
 */
package app.flow

import android.view.View
import app.collections2.CollectionsFragment
import app.publications3.PublicationsHubFragment
import com.evsanor.android.ui.OrderFragment

class MultiClickListener(
    val kind: Int,
    val owner: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = owner as ArticleTextViewFragment
                val view = v!!
                val location = IntArray(2)
                val showPopup = fragment.canListen()

                view.getLocationOnScreen(location)
                fragment.presenter.value.attachTo(view)
                // The config flags are set before setVisible, so the popup opens anchored, without
                // a header, and stays open on selection. Both listenEnabled and visibility follow
                // canListen, so when it is false the popup is hidden.
                fragment.presenter.value.let {
                    it.getConfig().closeOnSelect = false
                    it.getConfig().showHeader = false
                    it.getConfig().anchored = true
                    it.getConfig().listenEnabled = showPopup
                    it.setVisible(showPopup)
                }
            }
            1 -> {
                val fragment = owner as PublicationsHubFragment
                fragment.handleClick(v!!)
            }
            2 -> {
                val fragment = (owner as CollectionsFragment.ViewHolder).outer
                // The message is sent with what 100000, arg1 1 and arg2 0 only when settings.mode
                // is not 1. In mode 1 the click does nothing.
                if (fragment.settings.mode != 1) {
                    val handler = fragment.handler
                    handler.sendMessage(handler.obtainMessage(100000, 1, 0))
                }
            }
            else -> {
                val fragment = owner as OrderFragment
                // Every kind other than 0, 1 and 2 lands here and loads issue 0.
                fragment.loadIssue(0)
            }
        }
    }
}
