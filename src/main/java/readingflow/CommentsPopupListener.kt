package readingflow

import app.di.ServiceLocator
import app.navigation.LoginFlowFactory
import app.reading.listeners.ElnoLiaWindow
import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView
import model.Article

/**
 * The comment thread shown in the flow router's popup: closing it closes the popup; signing in
 * (to comment) and a commented article picked close it and open sign-in or the article on the
 * activity's content screens.
 */
class CommentsPopupListener(private val popupWindow: ElnoLiaWindow) : CommentsThreadView.Listener {

    override fun openNavigation() {
        popupWindow.dismiss()
        LoginFlowFactory.openLogin(ServiceLocator.getInstance().getPageController(), popupWindow.activity)
    }

    override fun onArticleSelected(article: Article) {
        popupWindow.dismiss()
        val router = LoginFlowFactory.getActivityAccessor(popupWindow.activity) ?: return
        ServiceLocator.getInstance().getPageController().openArticle(router, article)
    }

    override fun dismiss() {
        popupWindow.dismiss()
    }
}
