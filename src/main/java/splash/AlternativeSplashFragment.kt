package splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui3.SplashFragment2
import app.web.BaseFragment
import com.evsanor.android.oem.Main
import com.evsanor.android.oem.MainViewEvent
import com.nacion2.xalokpaper2.R

/**
 * The splash of apps whose config enables it (splash.enabled): the logo and the state of the
 * user's subscription (days left, or expired) that SplashViewModel.updateIssueState loads into
 * splashUiState. "Sign in" goes to the listener (Main); "Continue" passes the splash
 * (SplashViewModel.skipSplash), after which Main opens the start screen.
 */
class AlternativeSplashFragment : BaseFragment() {

    var listener: SplashFragment2.Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_alternative_splash, container, false)
        val viewModel = (requireActivity() as Main).viewModel
        view.findViewById<View>(R.id.splash_sign_in).setOnClickListener { listener?.onSignInClicked() }
        view.findViewById<View>(R.id.splash_continue).setOnClickListener { viewModel.skipSplash() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = (requireActivity() as Main).viewModel
        viewModel.splashUiState.observe(viewLifecycleOwner) { state -> show(view, state) }
        viewModel.updateIssueState()
    }

    private fun show(view: View, state: MainViewEvent?) {
        val status = view.findViewById<TextView>(R.id.splash_status)
        val progress = view.findViewById<View>(R.id.progressBar)
        when (state) {
            is MainViewEvent.LoadedState -> {
                progress.visibility = if (state.loading) View.VISIBLE else View.GONE
                status.text = when {
                    state.expired -> getString(R.string.splash_subscription_expired)
                    state.loading -> ""
                    else -> getString(R.string.splash_subscription_days_left, state.daysLeft)
                }
            }
            else -> {
                progress.visibility = View.GONE
                status.text = ""
            }
        }
    }
}
