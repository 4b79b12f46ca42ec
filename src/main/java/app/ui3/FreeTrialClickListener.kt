/*
 * Handles the main button on the free-trial and subscribe screens, chosen by kind. Kind 0 casts
 * the owner to FreeTrialFragment, and any other value casts it to SubscribeFragment.
 */
package app.ui3

import android.os.Bundle
import android.view.View
import app.di.ServiceLocator
import app.watermark.SubscribeFragment
import app.web.BaseFragment

class FreeTrialClickListener(private val owner: BaseFragment, private val kind: Int) : View.OnClickListener {

	override fun onClick(view: View) {
		when(kind) { 
			0 -> { val f = owner as FreeTrialFragment
			
			// A missing flag counts as expired, so the button subscribes; otherwise it goes to
			// sign-in.
			val freeTrialExpired = f.args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)
				if (freeTrialExpired) {
					f.listener?.onSubscribe()
				} else {
					f.listener?.onSignInClicked()
				}
			
			 } 
else -> { val f = owner as SubscribeFragment
			if (f.listener != null) {
				f.listener!!.onSubscribe()
			} else {
				// With no listener, the subscription screen is opened through the dialog router,
				// and this fragment becomes its target.
				val r = ServiceLocator.getInstance().cmService.showSubscriptions(f.dialogRouter, Bundle(), -1)
				r.targetBaseFragment = f
			}
		 }
 	 }
	}
}
