package com.evsanor.android.newspaperview

import android.view.View
import home.OnboardingBaseFragment

/**
 * Clicks of the home screen's buttons, by [kind]: 1 is the "choose publications" button of an
 * empty home, which opens the publications picker to choose the first ones.
 */
class ButtonClickListener(
    private val kind: Int,
    private val fragment: OnboardingBaseFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> fragment.openPublicationsPicker(false)
        }
    }
}
