package reader

import android.content.DialogInterface
import app.issue.ArticleReloadTask
import com.evsanor.android.NewspaperView

/**
 * "Download again" when the issue's pages are damaged: the issue drops its invalid files and loads
 * again ([ArticleReloadTask]), once downloading is allowed (the reader's access check, as on resume).
 */
class RedownloadClickListener(private val view: NewspaperView) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        view.checkAccess(ArticleReloadTask(view), view.issueItem)
    }
}
