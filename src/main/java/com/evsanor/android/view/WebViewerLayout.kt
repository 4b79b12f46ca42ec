package com.evsanor.android.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.nacion2.xalokpaper2.R
import widgets.WebContentType

/**
 * A web view with its loading reported to a [LoadingListener]: the app's web viewer screen, the
 * web home and the page reader's web content over the first and last pages. Web content of a kind
 * ([loadPageContent]) comes from the configured web viewer address (R.string.web_viewer_url,
 * the kind's name in place of %s); with no address configured nothing loads.
 */
class WebViewerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** Told how a load goes. */
    interface LoadingListener {
        fun onLoadStarted()

        fun onProgressChanged(progress: Int)

        fun onTitleReceived(title: String)
    }

    @JvmField val webView: WebView = WebView(context)
    private var listener: LoadingListener? = null

    /** The address shown, or null for content loaded as text. */
    var url: String? = null
        private set

    init {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                listener?.onLoadStarted()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener?.onProgressChanged(newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                if (title != null) listener?.onTitleReceived(title)
            }
        }
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setListener(listener: LoadingListener?) {
        this.listener = listener
    }

    fun loadExternalResource(address: String?) {
        if (address.isNullOrEmpty()) return
        url = address
        webView.loadUrl(address)
    }

    /** Shows [content] (HTML). */
    fun loadContent(content: String?) {
        url = null
        webView.loadDataWithBaseURL(null, content ?: "", "text/html", "UTF-8", null)
    }

    /** Shows the HTML of raw resource [resId]; 0 shows nothing. */
    fun loadInternalResource(resId: Int) {
        if (resId == 0) return
        val html = resources.openRawResource(resId).bufferedReader().use { it.readText() }
        loadContent(html)
    }

    /** Loads the web content of [type] from the configured web viewer address. */
    fun loadPageContent(type: WebContentType) {
        if (type == WebContentType.NONE) return
        val pattern = context.getString(R.string.web_viewer_url)
        if (pattern.isEmpty()) return
        loadExternalResource(String.format(pattern, type.name.lowercase()))
    }

    companion object {
        /** Hands [value] to a web page's [callback]. */
        @JvmStatic
        fun invokeCallback(callback: (Any?) -> Unit, value: Any?) {
            callback(value)
        }
    }
}
