/*
 * Picks one of three actions by kind: 0 asks an AccountFragment to restore purchases, 1 hands an
 * ArticleDetailsView to its static article action, and any other value tells an ArticleToolsBlock
 * listener to copy.
 */
package app.accountlink

import android.view.View
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock

public class ArticleToolsClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val host = target as AccountFragment
                host.dispatch(AccountAction.RestorePurchases)
            };
            1 -> {
                ArticleDetailsView.onArticleAction(target as ArticleDetailsView)
            };
            else -> {
                val dialog = target as ArticleToolsBlock.Listener
                dialog.onCopy()
            }
        }
    }
}
