package app.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web page shown as a screen over the start screen (the page address in the "url" argument).
 * It stays shown when the splash closes, and its back button ([BackClickListener]) closes it.
 */
open class ViewerActivity : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        // Links open inside the viewer.
        webView.webViewClient = WebViewClient()
        args.getString("url")?.let { webView.loadUrl(it) }
        return webView
    }

    /** Back goes back in the page's history first, then closes the viewer. */
    override fun handleBack(): Boolean {
        val webView = view as? WebView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.handleBack()
    }
}
