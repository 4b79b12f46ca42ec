/*
 * Splash screen that switches between a loading state and a content state showing the logo,
 * caption and the sign-in and try-for-free buttons. Results are forwarded to the listener
 * inherited from SplashFragment2. The two buttons get their click handlers when the view is
 * created, and the logo image is set only while visible and cleared otherwise.
 */
package app.ui3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import article.ArticleClickListener
import app.web.BaseFragment
import com.nacion2.xalokpaper2.R

class SplashFragment : SplashFragment2() {

    /**
     * Returns false when no listener is set; otherwise returns the listener's own answer.
     */
    override fun handleResult(fragment: BaseFragment, requestCode: Int, intent: Intent?): Boolean {
        return if (listener != null) {
            listener!!.onFragmentResult(fragment, requestCode, intent)
        } else {
            false
        }
    }

    override fun showLoadingState() {
        // Does nothing while the fragment has no view.
        view?.let { rootView ->
            val layout = rootView.findViewById<RelativeLayout>(R.id.center_logo)
            // With no layout transition on center_logo the buttons become INVISIBLE and keep their
            // space; with one they become GONE and give it up.
            val isTransitionOff: Boolean = layout.layoutTransition == null
            setLogoVisibility(View.INVISIBLE)
            rootView.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            rootView.findViewById<View>(R.id.splash_sign_in).visibility =
                if (isTransitionOff) View.INVISIBLE else View.GONE
            rootView.findViewById<View>(R.id.splash_try_for_free).visibility =
                if (isTransitionOff) View.INVISIBLE else View.GONE
            rootView.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        }
    }

    override fun showContent() {
        view?.let { rootView ->
            setLogoVisibility(View.VISIBLE)
            rootView.findViewById<View>(R.id.caption).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.splash_try_for_free).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.progressBar).visibility = View.GONE
            // A container may have no layout transition, in which case it is skipped.
            // Each container gets a cleanup listener bound to itself.
            val layoutTransition = (rootView.findViewById<View>(R.id.buttons_view) as ViewGroup).layoutTransition
            layoutTransition?.addTransitionListener(TransitionCleanupListener(rootView.findViewById<View>(R.id.buttons_view) as ViewGroup))
            // This variable holds the center_logo layout transition, not a listener.
            val transitionListener = (rootView.findViewById<View>(R.id.center_logo) as ViewGroup).layoutTransition
            transitionListener?.addTransitionListener(TransitionCleanupListener(rootView.findViewById<View>(R.id.center_logo) as ViewGroup))
        }
    }

    /**
     * VISIBLE sets R.drawable.logo again on each call; any other value also clears the drawable. A
     * layout without logo1 makes this a no-op.
     */
    fun setLogoVisibility(visibility: Int) {
        view?.let { rootView ->
            val imageView = rootView.findViewById<ImageView>(R.id.logo1)
            if (imageView != null) {
                imageView.visibility = visibility
                if (visibility == View.VISIBLE) {
                    imageView.setImageResource(R.drawable.logo)
                } else {
                    imageView.setImageDrawable(null)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_splash, container, false)
        // The logo starts empty and the progress bar and powered-by label hidden; they stay so
        // until showLoadingState or showContent changes them.
        rootView.findViewById<ImageView>(R.id.logo1).setImageDrawable(null)
        rootView.findViewById<View>(R.id.progressBar).visibility = View.GONE
        rootView.findViewById<View>(R.id.powered_by).visibility = View.GONE
        // Try-for-free uses ArticleClickListener with kind 1; sign-in uses ButtonClickListener
        // with kind 0, which calls onRetry on this fragment's listener.
        rootView.findViewById<View>(R.id.splash_try_for_free).setOnClickListener(
            ArticleClickListener(this, 1)
        )
        rootView.findViewById<View>(R.id.splash_sign_in).setOnClickListener(
            ButtonClickListener(this, 0)
        )
        return rootView
    }
}
