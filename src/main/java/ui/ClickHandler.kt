/*
 * Handles clicks for three screens, with the action choosing the cast for target. Action 0 closes
 * a ChangePasswordView. Action 1 asks an ArticleTextViewFragment's router to refresh the article
 * at the position P0 returns. Any other value forwards the click to a
 * BundlePaymentOptionsFragment's view model. A target that does not match its action makes the
 * cast throw.
 */
package ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.bundles.payment.BundlePaymentOptionsFragment
import com.evsanor.android.accounts.settings.view.ChangePasswordView
import com.evsanor.android.flow.base.FlowRouterFragment
import app.flow.ArticleTextViewFragment

class ClickHandler(
    val action: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (target as ChangePasswordView).closeListener.close()
            }
            1 -> {
                val fragment = target as ArticleTextViewFragment
                val recyclerView = fragment.recyclerView
                // A null recyclerView, or a layout manager that is not a LinearLayoutManager,
                // makes this cast throw.
                val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                val position = layoutManager.P0()
                val article = fragment.getArticleAt(position)
                if (article != null) {
                    val routerFragment = fragment.getRouterFragment()
                    // The click does nothing when no article is at the position or when the router
                    // is not a FlowRouterFragment.
                    if (routerFragment is FlowRouterFragment) {
                        (routerFragment as FlowRouterFragment).refreshArticle(
                            article,
                            false,
                            false
                        )
                    }
                }
            }
            else -> {
                val fragment = target as BundlePaymentOptionsFragment
                fragment.getViewModel().onButtonClick()
            }
        }
    }
}
