package order

import android.view.View
import com.evsanor.android.ui.IssuePresenter
import com.evsanor.android.ui.OrderFragment

/**
 * Kind 2: the order screen's follow button; following a publication is subscribing to its new
 * issues, so a tap turns auto download on, or off when it is on.
 */
class FollowClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            else -> {
                val followed = !v.isSelected
                v.isSelected = followed
                (target as OrderFragment).dispatchAction(IssuePresenter.Action.SetAutodownload(followed))
            }
        }
    }
}
