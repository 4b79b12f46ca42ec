/*
 * Relays thread view callbacks to its dialog: login requests, article selection via the dialog
 * listener's host navigator, and dismissal.
 */
package app.comments

import app.di.ServiceLocator
import model.Article
import app.navigation.LoginFlowFactory as NavigationController
import app.reading.listeners.ReaderActionListener
import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView

class CommentsListener(private val dialog: CommentsDialogFragment) : CommentsThreadView.Listener {
    override fun openNavigation() {
        val navigationController = ServiceLocator.getInstance().navigationController
        NavigationController.openLogin(navigationController, dialog.requireContext())
    }

    override fun onArticleSelected(article: Article) {
        // Does nothing without a listener; a listener that is not a ReaderActionListener makes the
        // cast throw.
        dialog.listener?.let { (it as ReaderActionListener).host.navigator.openArticle(article.id) }
    }

    override fun dismiss() {
        dialog.dismiss()
    }
}
