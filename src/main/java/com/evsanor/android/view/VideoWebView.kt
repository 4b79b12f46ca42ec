/*
 * Keeps the inline web view and the web player's full-screen view in step, with only one of them
 * visible at a time. The WebChromeClient swaps them when the page enters or leaves full screen,
 * and stopPlayback undoes that swap itself. startPlayback loads a video URL and resets the
 * firstStart flag, so each playback reports the event at most once. stopPlayback blanks the page
 * and detaches the view. updateViewRect places and sizes the view from a rectangle in its parent's
 * coordinates.
 */
package com.evsanor.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.analytics3.CompositeAnalyticsTracker
import app.di.ServiceLocator
import app.issue.PlaybackInfo
import app.media.MediaTypes

/**
 * The in-page player for web video (YouTube, Vimeo): the video's page in a web view over the
 * issue page. Going full screen, the web player's own full-screen view fills [container] and the
 * web view hides; "firstStart" is reported when the video's page has loaded.
 */
@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class VideoWebView(
    context: Context,
    private val container: ViewGroup,
    private val autoPlay: Boolean,
    forceFullScreen: Boolean,
    listener: BaseVideoView.OnCancelListener,
    @JvmField val analyticsData: PlaybackInfo,
) : BaseVideoView(context) {

    @JvmField val mWebView: WebView = WebView(context)

    /** A forced full-screen player may be left (cancelled) by the user. */
    @JvmField var mCancelable: Boolean = true

    val analyticsTracker: CompositeAnalyticsTracker = ServiceLocator.getInstance().analyticsTracker

    private var customView: View? = null

    private var firstStartReported = false

    init {
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener
        mWebView.settings.javaScriptEnabled = true
        // Without autoPlay, the page cannot start media until the user taps inside it.
        mWebView.settings.mediaPlaybackRequiresUserGesture = !autoPlay
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // onPageFinished can run more than once for a load, and also for the blank page
                // stopPlayback loads; the flag and this URL check leave one report per playback.
                if (firstStartReported || url == "about:blank") return
                firstStartReported = true
                analyticsTracker.reportMediaEvent(
                    MediaTypes.MediaType.video,
                    "firstStart",
                    analyticsData.mediaId,
                    analyticsData.title,
                    analyticsData.source
                )
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                customView = view
                mWebView.visibility = View.GONE
                // This feeds isFullScreen, alongside the forced flag.
                mFullScreen = true
                view.setBackgroundColor(android.graphics.Color.BLACK)
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

            override fun onHideCustomView() {
                val view = customView
                // The parent check skips a view that has already been taken out of its layout.
                if (view != null && view.parent != null) {
                    container.removeView(view)
                }
                customView = null
                mFullScreen = false
                mWebView.visibility = View.VISIBLE
            }
        }
        addView(mWebView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun updateViewRect(viewRect: RectF) {
        x = viewRect.left
        y = viewRect.top
        val params = layoutParams
        // Before the view has layout params, only its position moves; the size is applied once
        // params exist.
        if (params != null) {
            params.width = viewRect.width().toInt()
            params.height = viewRect.height().toInt()
            layoutParams = params
        }
    }

    /**
     * A forced player counts as full screen even before the page asks for it.
     */
    override fun isFullScreen(): Boolean = mForceFullScreen || mFullScreen

    override fun startPlayback(videoUrl: String) {
        // Clearing the flag lets this load report firstStart again.
        firstStartReported = false
        mWebView.loadUrl(videoUrl)
        setAttached(true)
    }

    override fun stopPlayback(parentView: ViewGroup) {
        val view = customView
        // This is the same teardown as onHideCustomView, so stopping while full screen restores
        // the inline web view.
        if (view != null && view.parent != null) {
            container.removeView(view)
        }
        customView = null
        mFullScreen = false
        mWebView.visibility = View.VISIBLE
        mWebView.stopLoading()
        // The blank page unloads the player, which stops any sound still playing.
        mWebView.loadUrl("about:blank")
        setAttached(false)
    }
}
