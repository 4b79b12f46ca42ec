/*
 * Shows a web page's fullscreen video inside container. onShowCustomView hides the VideoWebView's
 * inner web view, sets its full-screen flag and adds the page's view, filling container on black;
 * onHideCustomView removes that view and reverses both steps. When the VideoWebView is in forced
 * full screen, both callbacks instead exit through the controller of its FullScreenCancelListener,
 * but only when it is cancelable, and change nothing else.
 */
package app.ui.widgets

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.nacion2.xalokpaper2.R
import com.evsanor.android.view.VideoWebView
import app.media.FullScreenCancelListener

class VideoFullScreenClient(val webView: VideoWebView, val container: ViewGroup) : WebChromeClient() {

    /**
     * Set only by onShowCustomView and read by onHideCustomView.
     */
    lateinit var mCustomView: View

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // Exits on the parent of the controller's content view and posts an invalidate so that
        // parent redraws; a forced full screen that isn't cancelable ignores the request.
        if (webView.mForceFullScreen) {
            if (webView.mCancelable) {
                val controller = (webView.mOnCancelListener as FullScreenCancelListener).controller
                val parent = controller.contentView.parent as ViewGroup
                controller.exitFullScreen(parent)
                parent.postInvalidate()
            }
            return
        }
        mCustomView = view
        webView.mWebView.visibility = View.GONE
        webView.mFullScreen = true
        view.layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
        view.setBackgroundResource(R.color.black)
        container.addView(view)
    }

    override fun onHideCustomView() {
        if (webView.mForceFullScreen) {
            if (webView.mCancelable) {
                val controller = (webView.mOnCancelListener as FullScreenCancelListener).controller
                val parent = controller.contentView.parent as ViewGroup
                controller.exitFullScreen(parent)
                parent.postInvalidate()
            }
            return
        }
        // Checks that the view is still attached before removing it from container.
        if (mCustomView.parent != null) {
            container.removeView(mCustomView)
        }
        webView.mFullScreen = false
        webView.mWebView.visibility = View.VISIBLE
    }
}
