package splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.web.BaseFragment
import com.nacion2.xalokpaper2.R

/**
 * The onboarding shown over the start screen on the dialog router after the splash: "Get started"
 * finishes it the way the splash finishes (Main goes on to sign-in, onboarding's destination or
 * the start screen), "Skip" goes straight to the home screen. Its result reaches Main, which then
 * proceeds.
 */
class OnboardingFragment : BaseFragment() {

    interface Listener {
        /** Onboarding is through: the start goes on as after the splash. */
        fun onSplashFinished()

        /** Onboarding was skipped: the home screen opens. */
        fun onSkipToHome()
    }

    /** Set by Main, also on a fragment restored from saved state; null: the buttons do nothing. */
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        view.findViewById<View>(R.id.btn_get_started).setOnClickListener { listener?.onSplashFinished() }
        view.findViewById<View>(R.id.btn_skip).setOnClickListener { listener?.onSkipToHome() }
        return view
    }
}
