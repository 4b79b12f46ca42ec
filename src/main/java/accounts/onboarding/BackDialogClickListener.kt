/*
 * Handles the confirm button of the back dialog by closing the dialog and then either stepping the
 * flipper back one page with right-slide animations or finishing the fragment when the view model
 * reports the first step.
 */
package accounts.onboarding

import android.content.DialogInterface
import com.nacion2.xalokpaper2.R

class BackDialogClickListener(private val fragment: AuthorizationFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (!fragment.viewModel.isOnFirstStep) {
            fragment.binding.viewFlipper.run {
                setInAnimation(fragment.activity, R.anim.slide_right_in)
                setOutAnimation(fragment.activity, R.anim.slide_right_out)
                showPrevious()
            }
        } else {
            fragment.finish()
        }
    }
}
