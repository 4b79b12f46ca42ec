package article

import android.view.View
import app.ui3.SplashFragment

/**
 * The splash's "Try for free" button (kind 1): the click goes to the splash's listener, if one is
 * set.
 */
class ArticleClickListener(private val owner: SplashFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> owner.listener?.onTryForFreeClicked()
        }
    }
}
