/*
 * Performs a back press on click, with kind choosing where the activity comes from. Kind 0 uses an
 * account fragment's activity, and any other kind resolves the activity from a local store
 * toolbar's context.
 */
package app.accountlink

import android.view.View
import androidx.fragment.app.Fragment
import app.navigation.PageController
import com.evsanor.android.localstore.LocalStoreToolBar

public class NavigationClickListener : View.OnClickListener {
    public constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }

    public override fun onClick(v: View?) {
        val kind = kind
        val target = target

        if (kind == 0) {
            val fragment: Fragment = target as AccountFragment

            val activity = fragment.activity
            // When the fragment is detached and has no activity, the back press is skipped.
            if (activity != null) {
                activity.onBackPressed()
            }
        } else {
            val toolBar: View = target as LocalStoreToolBar
            PageController.Companion.getActivity(toolBar.context).onBackPressed()
        }

    }

    public val kind: Int
    public val target: Any?
}
