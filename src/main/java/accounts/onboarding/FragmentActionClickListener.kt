package accounts.onboarding

import android.view.View

class FragmentActionClickListener(private val fragment: EmailConsentFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // -1 equals Activity.RESULT_OK. The target is notified only if it implements Callback2.
        fragment.setResult(-1, null)
        (fragment.resultTarget() as? EmailConsentFragment.Callback2)?.onOptionChanged()
    }
}
