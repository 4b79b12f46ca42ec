/*
 * Applies splash state changes to Main. Authorization and Loading switch what the splash fragment
 * shows. Closed restores the navigation bar, opens the start screen and then handles deep links
 * and the deferred popup. GDPR shows a non-cancelable consent dialog. A null state and any other
 * state change nothing.
 */
package app.main

import android.app.AlertDialog
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.ui3.DialogCancelListener
import app.ui3.DialogDismissClickListener
import app.ui3.SplashFragment2
import app.web.ViewerActivity
import com.nacion2.xalokpaper2.R
import com.evsanor.android.oem.Main
import androidx.core.content.ContextCompat

class ViewStateObserver(
    private val main: Main,
) : Observer<SplashState?> {
    override fun onChanged(state: SplashState?) {

        val activity = main
        // A null state returns before any branch runs.
        when (state ?: return) {
            SplashState.Authorization -> {
                val fragment = activity.splashFragment
                // Only a SplashFragment2 reacts, and any other splash fragment is left as it is.
                if (fragment is SplashFragment2) {
                    fragment.showContent()
                }
            }

            SplashState.Loading -> {
                val fragment = activity.splashFragment
                if (fragment is SplashFragment2) {
                    fragment.showLoadingState()
                }
            }

            SplashState.Closed -> {
                // When the bar is hidden, the content container's bottom margin is set to zero so
                // no space is left for the bar.
                if (activity.navigationBarPresenter.value.isVisible) {
                    activity.navigationBarContainer.visibility = View.VISIBLE
                } else {
                    activity.navigationBarContainer.visibility = View.GONE
                    (activity.findViewById<View>(R.id.fragment_container_view).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
                }

                val shownFragments = ArrayList<Fragment>()
                // The guard keeps the index childCount - 1, the top child, in range; with three
                // children it reads index 2.
                if (activity.dialogRouterFragment.childCount > 0) {
                    val fragment = activity.dialogRouterFragment.childFragments[activity.dialogRouterFragment.childCount - 1]
                    if (fragment is ViewerActivity) {
                        shownFragments.add(fragment)
                    }
                }

                activity.openStartScreen()
                // With a top dialog shown, the dialog router pops its back stack; otherwise the
                // splash fragment, if there is one, is pushed onto that router.
                if (activity.isTopDialogShown()) {
                    activity.dialogRouterFragment.popBackStack()
                } else {
                    activity.splashFragment?.let {
                        activity.dialogRouterFragment.pushFragment(it)
                    }
                }
                // Deep links and the deferred mirovik popup are handled only after navigating to
                // the start destination.
                activity.handleDeepLink(activity.intent)
                activity.showDeferredMirovikPopup()
            }

            SplashState.GDPR -> {
                activity.splashFragment?.let {
                    if (it is SplashFragment2) {
                        val view = LayoutInflater.from(it.requireActivity()).inflate(
                            R.layout.gdpr_consent_dialog,
                            null,
                        )
                        // Inflated with a null parent, so the view is attached only when the
                        // dialog sets it.
                        val tvClock = view.findViewById<View>(R.id.consent_dialog_content) as TextView
                        if (it.appConfig.branding.tintLogo) {
                            val ivLogo = view.findViewById<ImageView>(R.id.iv_consent_logo)
                            ivLogo.setColorFilter(ContextCompat.getColor(it.requireContext(), R.color.colorOnSecondary))
                        }
                        // LinkMovementMethod makes the links in the HTML consent text clickable.
                        tvClock.movementMethod = LinkMovementMethod.getInstance()
                        tvClock.text = Html.fromHtml(it.getString(R.string.gdpr_banner_content))
                        // The dialog is not cancelable, so back presses and outside touches do not
                        // close it. The OK button is wired after show() because its listener needs
                        // the shown dialog in order to dismiss it.
                        AlertDialog.Builder(it.requireActivity())
                            .setTitle(null)
                            .setView(view)
                            .setCancelable(false)
                            .setOnCancelListener(DialogCancelListener(it))
                            .show()
                            .let { dialog ->
                                view.findViewById<View>(R.id.consent_dialog_ok)
                                    .setOnClickListener(DialogDismissClickListener(it, dialog))
                            }
                    }
                }
            }

            else -> {
            }
        }
    }
}
