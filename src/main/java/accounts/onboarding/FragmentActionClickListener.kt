package accounts.onboarding

import android.app.Activity
import android.view.View

class FragmentActionClickListener(private val fragment: EmailConsentFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The target is notified only if it implements Callback2.
        fragment.setResult(Activity.RESULT_OK, null)
        (fragment.resultTarget() as? EmailConsentFragment.Callback2)?.onOptionChanged()
    }
}
