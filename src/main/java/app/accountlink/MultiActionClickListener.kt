/*
 * Picks one of four actions by kind: 0 asks an AccountFragment to contact support, 1 tracks a
 * books promo proceed event and dismisses a PromoDialog through its listener, 2 toggles an
 * ArticleDetailsView's mode, and any other value shows an ArticleToolsDialog.
 */
package app.accountlink

import android.content.Context
import android.view.View
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock
import bq.ArticleToolsDialog

public class MultiActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val account = target as AccountFragment
                account.dispatch(AccountAction.ContactSupport)
            };
            1 -> {
                val dialog = target as io.PromoDialog
                dialog.tracker.trackPromo(app.analytics3.ReaderEventSink.PromoType.Books, app.analytics3.ReaderEventSink.DialogAction.Proceed, app.analytics3.ReaderEventSink.HomeTab.Publications)
                dialog.listener?.onDismiss()
            };
            2 -> {
                val view = target as ArticleDetailsView
                // && binds tighter than ||, so the toggle runs when there is a previous item and
                // the view is loaded, or when there is a next item, display is enabled and the
                // view is not full screen; for example, no previous item with a next item, enabled
                // display and full screen gives no toggle.
                if (view.hasPrevious() && view.isLoaded || view.hasNext() && view.config.display.enabled && !view.isFullScreen) {
                    view.toggleMode()
                }
            };
            else -> {
                val policy = target as ArticleToolsBlock
                val context: Context = policy.context
                // The dialog is built from the tools block's own context.
                ArticleToolsDialog(context).show()
            }
        }
    }
}
