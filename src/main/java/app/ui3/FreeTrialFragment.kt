/*
 * Builds the free-trial screen in code from an image, title, caption and main button, plus a
 * maybe-later button when the trial has expired. The IS_FREE_TRIAL_EXPIRED argument, read with a
 * default of true, chooses the share-helper call on attach and the button label. It also decides
 * whether the title and caption are replaced with days-left text. Button clicks go to
 * FreeTrialClickListener and OnboardingClickListener with kind 0, and these call back through
 * listener.
 */
package app.ui3

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.di.ServiceLocator
import app.ui.widgets.SectionBuilder
import app.web.BaseFragment
import colors.ColorResources
import com.nacion2.xalokpaper2.R
import device.DeviceInfo

class FreeTrialFragment(args: Bundle?) : BaseFragment(args) {

	/**
	 * These are the callbacks the click listeners invoke: sign-in for an active trial, subscribe
	 * for an expired one, and maybe-later from the secondary button.
	 */
	interface FreeTrialListener {
		fun onSignInClicked()
		fun onMaybeLater()
		fun onSubscribe()
	}

	/**
	 * When this is null, the kind-0 button clicks do nothing.
	 */
	var listener: FreeTrialListener? = null

	/**
	 * Back closes the screen through the target controller with code 0 and reports the event as
	 * handled.
	 */
	override fun handleBack(): Boolean {
		finishWithTargetController(0)
		return true
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		
			if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
				activity?.let { ServiceLocator.getInstance().shareHelper.onTrialExpired(it) }
			} else {
				activity?.let { ServiceLocator.getInstance().shareHelper.onTrialActive(it) }
			}
		
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
			View {
		val ctx = requireContext()
		val b = SectionBuilder(ctx, 14)

		b.addImage(R.drawable.free_trial_present, DeviceInfo.dpToPx(20), 0)

		b.addCardTitle(R.string.free_trial_expired_title, 0, DeviceInfo.dpToPx(12), id = R.id.free_trial_title)
		b.addText(R.string.free_trial_expired_caption, 0, DeviceInfo.dpToPx(24),
				paddingL = DeviceInfo.dpToPx(50), paddingR = DeviceInfo.dpToPx(50), id = R.id.free_trial_caption)
		// An expired trial gets a subscribe label, and an active one gets a continue label.
		val btnTitle = if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) R.string.subscribe else R.string.onboarding_continue
		b.addMaterialButton(btnTitle, 0, DeviceInfo.dpToPx(2), FreeTrialClickListener(this, 0), id = R.id.btn_yes)

		if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
			b.addBorderlessButton(R.string.maybe_later, OnboardingClickListener(this, 0), id = R.id.btn_no)
		}

		val view = b.container
		view.gravity = Gravity.CENTER_VERTICAL
		view.background = ColorDrawable(ColorResources.Compat.getColor(ctx, R.color.colorSecondary))

		
			// For an active trial, the expired texts set above are replaced.
			// DAYS_LEFT_ON_FREE_TRIAL, 0 when absent, is formatted into both strings. This relies
			// on the ids given to the title and caption when they were added.
			if (!args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
				view.findViewById<TextView>(R.id.free_trial_title).text = ctx.resources.getString(R.string.free_trial_complimentary_access_title, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L))
				view.findViewById<TextView>(R.id.free_trial_caption).text = ctx.resources.getString(R.string.free_trial_complimentary_access_caption, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L))
			}
		

		// The screen fills its parent, and its content is centered vertically.
		view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
		return view
	}

}
