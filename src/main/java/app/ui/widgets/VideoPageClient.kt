/*
 * When a page finishes loading, posts a FullScreenRunnable built from the VideoWebView and
 * container to run later on the inner web view's UI thread. It then reports a "firstStart" video
 * event with the view's media id, title and source.
 */
package app.ui.widgets

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evsanor.android.view.VideoWebView
import app.media.FullScreenRunnable
import app.media.MediaTypes

class VideoPageClient(val webView: VideoWebView, val container: ViewGroup) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        webView.mWebView.post(FullScreenRunnable(webView, container, 1))
        val analyticsData = webView.analyticsData
        webView.analyticsTracker.reportMediaEvent(
            MediaTypes.MediaType.video,
            "firstStart",
            analyticsData.mediaId,
            analyticsData.title,
            analyticsData.source
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
