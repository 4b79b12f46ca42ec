/*
 * Casts its three untyped values by kind: 0 dispatches a provider selection from an
 * AccountFragment, and any other kind passes an article, its tools block and that block's listener
 * to ArticleToolsBlock.handleAction.
 */
package app.accountlink

import android.view.View
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock
import ur.AccountProvider
import ur.AccountListener

public class ArticleToolsDialogClickListener(val target: Any?, val argument: Any?, val extra: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val host = target as AccountFragment
                val provider = argument as AccountProvider
                // Only the listener is cast as nullable, so it may be absent, while target and
                // argument must not be null.
                val listener = extra as AccountListener?
                host.dispatch(AccountAction.SelectProvider(provider, listener))
            };
            else -> {
                ArticleToolsBlock.handleAction(target as model.Article, argument as ArticleToolsBlock, extra as ArticleToolsBlock.Listener)
            }
        }
    }
}
