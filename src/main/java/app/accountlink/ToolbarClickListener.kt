/*
 * Picks one of three actions by kind: 0 asks an AccountFragment to manage the subscription, 1
 * reloads an ArticleDetailsView, and any other value tells an ArticleToolsBlock listener to share.
 */
package app.accountlink

import android.view.View
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock

public class ToolbarClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val owner = target as AccountFragment
                owner.dispatch(AccountAction.ManageSubscription)
            };
            1 -> {
                val container = target as ArticleDetailsView
                container.reload()
            };
            else -> {
                val dialog = target as ArticleToolsBlock.Listener
                dialog.onShare()
            }
        }
    }
}
