package listen

import android.view.View
import com.evsanor.android.ui.IssuePresenter
import com.evsanor.android.ui.OrderFragment

/** Kind 1: the order screen's listen button beside its switches opens the chosen issue to listen to. */
class ListenClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> (target as OrderFragment).dispatchAction(IssuePresenter.Action.OpenIssue)
        }
    }
}
