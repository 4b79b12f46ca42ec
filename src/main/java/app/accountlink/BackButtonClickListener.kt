/*
 * On click, sends a back press to the activity hosting the given account fragment.
 */
package app.accountlink

import android.view.View
import androidx.fragment.app.Fragment

public class BackButtonClickListener : View.OnClickListener {
    public constructor(fragment: AccountFragment) : super() {
        this.fragment = fragment
    }

    public override fun onClick(v: View?) {
        val fragment: Fragment = fragment

        val activity = fragment.activity
        // A detached fragment has no activity, so the click is ignored.
        if (activity != null) {
            activity.onBackPressed()
        }
    }

    public val fragment: AccountFragment
}
