/*
 * Handles the secondary button by kind. Kind 0 forwards maybe-later to the free-trial fragment's
 * listener. Any other value finishes the subscribe screen, first recording onboarding as passed
 * when onboarding is enabled in the app config.
 */
package app.ui3

import android.view.View
import app.di.ServiceLocator
import app.watermark.SubscribeFragment
import app.web.BaseFragment
import deviceauth.DeviceAuth
import app.providers.UserSettings

class OnboardingClickListener(private val owner: BaseFragment, private val kind: Int) : View.OnClickListener {

	override fun onClick(view: View) {
		when(kind) { 
			0 -> { val f = owner as FreeTrialFragment
			
						f.listener?.onMaybeLater()
			
			 } 
else -> { val f = owner as SubscribeFragment
			if (ServiceLocator.getInstance().appConfig.onboarding.enabled) {
				// marks the onboarding as passed
				DeviceAuth.DeviceAuthInit.init()
				val s: UserSettings = ServiceLocator.getInstance().userSettings
				// Each flag is written with its own apply, and listeners are notified once all of
				// them are set.
				s.prefs.edit().putBoolean("need_show_onboarding", false).apply()
				s.setOnboardingState(false)
				s.prefs.edit().putBoolean("is_onboarding_passed", true).apply()
				s.notifyChanged()
			}
			f.finishWithTargetController(0)
			f.activityAsBase
		 }
  }
	}
}
