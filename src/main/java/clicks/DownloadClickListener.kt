package clicks

import android.view.View
import com.evsanor.android.ui.OrderFragment

/**
 * Kind 2: the order screen's download progress; a tap orders the chosen issue to be downloaded,
 * without the reward animation.
 */
class DownloadClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> (target as OrderFragment).placeOrder(ORDER_FROM_DOWNLOAD, showRewardAnimation = false, autodownload = true)
        }
    }

    private companion object {
        const val ORDER_FROM_DOWNLOAD = 1
    }
}
