/*
 * Splash screen showing either a static logo or, when branding enables it, a Lottie logo
 * animation, plus sign-in and try-for-free buttons. Button clicks and fragment results go to an
 * optional Listener. playLogoAnimation is called from onAttach, onViewStateRestored and onResume;
 * it starts the animation from the beginning when progress is 0 and otherwise resumes it if
 * stopped, while onPause pauses it. showLoadingState and showContent switch between a progress bar
 * and the caption with buttons.
 */
package app.ui3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.di.ServiceLocator
import device.DeviceInfo
import app.web.BaseFragment
import app.web.ControllerResultListener
import com.airbnb.lottie.LottieAnimationView
import com.nacion2.xalokpaper2.R

open class SplashFragment2 : BaseFragment(), ControllerResultListener {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    /**
     * Config is read when the fragment is constructed, so the logo mode stays fixed for this
     * instance.
     */
    val appConfig = ServiceLocator.getInstance().appConfig
    val logoAnimationEnabled = appConfig.branding.isLottieLogoEnabled


    /**
     * On the first attach there is no view yet, so playLogoAnimation does nothing; the share
     * helper is bound to the host activity when one exists.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let { ServiceLocator.getInstance().shareHelper.bindActivity(it) }
        playLogoAnimation()
    }

    /**
     * The view exists at this point, so the animation call can reach the Lottie view; it runs
     * before super.
     */
    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        playLogoAnimation()
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * When null, button clicks are ignored and handleResult returns false.
     */
    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView =
            inflater.inflate(R.layout.fragment_splash, container, false)
        with(contentView) {
            // Exactly one logo is shown: the static image when animation is off, the Lottie
            // overlay when it is on.
            findViewById<View>(R.id.logo1).visibility =
                if (logoAnimationEnabled) View.GONE else View.VISIBLE
            findViewById<View>(R.id.logo_lottie_overlay).visibility =
                if (logoAnimationEnabled) View.VISIBLE else View.GONE

            // On small screens the powered-by image is drawn at 90% scale.
            if (DeviceInfo.isSmallScreen()) {
                findViewById<ImageView>(R.id.powered_by).apply {
                    scaleX = 0.9f
                    scaleY = 0.9f
                }
            }

            findViewById<View>(R.id.splash_try_for_free).setOnClickListener {
                listener?.onTryForFreeClicked()
            }


            findViewById<View>(R.id.splash_sign_in).setOnClickListener {
                listener?.onSignInClicked()
            }
        }

        val stringRes = this.resources.getString(R.string.onboarding_splash_text)
        // The caption keeps its layout text when the string resource is empty.
        if (stringRes.isNotEmpty()) {
            contentView.findViewById<TextView>(R.id.caption)?.apply {
                text = stringRes
            }

        }

        return contentView
    }

    final override fun onPause() {
        super.onPause()
        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.pauseAnimation()
    }

    final override fun onResume() {
        super.onResume()
        playLogoAnimation()
    }

    /**
     * Progress 0 means the animation has not advanced, so it is started from the beginning with a
     * no-op listener attached; a partly played animation that is stopped is resumed instead, and a
     * running one is left alone.
     */
    fun playLogoAnimation() {
        if (!logoAnimationEnabled) {
            return
        }
        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.run {
            when {
                progress == 0f -> {
                    view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)
                        ?.addAnimatorListener(EmptyAnimatorListener())
                    view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)
                        ?.playAnimation()
                }

                !isAnimating -> resumeAnimation()
            }
        }
    }

    /**
     * Forwards results to the listener and reports them as unhandled when there is none.
     */
    override fun handleResult(
        fragment: BaseFragment,
        requestCode: Int,
        data: Intent?
    ): Boolean {
        return listener?.onFragmentResult(
            fragment,
            requestCode,
            data
        ) ?: false

    }

    /**
     * onDismissed and onRetry are not called from this class.
     */
    interface Listener {
        fun onTryForFreeClicked()
        fun onSignInClicked()
        fun onFragmentResult(
            fragment: BaseFragment?,
            requestCode: Int,
            data: Intent?
        ): Boolean

        fun onDismissed()

        fun onRetry()
    }

    open fun showLoadingState() {
        // True when center_logo has no LayoutTransition or is not found; then the buttons become
        // INVISIBLE and keep their space and powered_by is hidden, while with a transition they
        // collapse to GONE and powered_by is shown.
        val isNotAnimating = view?.findViewById<RelativeLayout>(R.id.center_logo)
            ?.layoutTransition == null
        with(view) {
            // return@with leaves only the with block, so nothing changes when the view is gone.
            this ?: return@with

            findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            findViewById<View>(R.id.splash_sign_in).visibility =
                if (isNotAnimating) View.INVISIBLE else View.GONE
            findViewById<View>(R.id.splash_try_for_free).visibility =
                if (isNotAnimating) View.INVISIBLE else View.GONE
            findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            findViewById<View>(R.id.powered_by).visibility =
                if (isNotAnimating) View.GONE else View.VISIBLE
        }
    }

    open fun showContent() {
        with(view) {
            this ?: return@with

            findViewById<View>(R.id.caption).visibility = View.VISIBLE
            findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            // Try-for-free is hidden when trials are disabled by the feature flag.
            findViewById<View>(R.id.splash_try_for_free).visibility =
                if (appConfig.featureFlags.isTrialDisabled) View.GONE else View.VISIBLE
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            findViewById<View>(R.id.powered_by).visibility = View.GONE


            (findViewById<View>(R.id.buttons_view) as ViewGroup).run {
                // A container with a LayoutTransition gets a LayoutTransitionCleanupListener; one
                // without a transition is left as is.
                layoutTransition?.let {
                    it.addTransitionListener(
                        LayoutTransitionCleanupListener(
                            this
                        )
                    )
                }
            }

            (findViewById<View>(R.id.center_logo) as ViewGroup).run {
                // center_logo gets the same cleanup listener when it animates layout changes.
                layoutTransition?.let {
                    it.addTransitionListener(
                        LayoutTransitionCleanupListener(
                            this
                        )
                    )
                }
            }
        }
    }
}
