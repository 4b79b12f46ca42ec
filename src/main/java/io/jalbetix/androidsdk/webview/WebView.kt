/*
 * Android WebView subclass that enables JavaScript and installs an ArticleViewModel as its client.
 * loadWithModules builds one HTML page from PageTemplate's header, one script tag per module, and
 * the footer, then loads it. When the client reports that the page has finished, it sets the
 * document title from label, evaluates the module key list, and then calls the caller's callback.
 * setTitle writes document.title through JavaScript posted to the main looper. Both
 * startActionMode overrides replace the caller's callback with a new SelectionActionMode.
 */
package io.jalbetix.androidsdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.ActionMode
import bridge.JsBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import modules.Module
import page.ArticleViewModel
import page.PageTemplate
import page.SelectionActionMode

/**
 * WebView that loads a page together with its script modules and registers its listeners
 * with the given WebViewClient.
 */
@SuppressLint("JavascriptInterface,SetJavaScriptEnabled")
internal class WebView(context: Context, val webViewClient: ArticleViewModel) : android.webkit.WebView(context) {

    private var tapGestureListener: ((Float,Float) -> Unit)? = null
    private var pinchGestureListener: ((String,Double) -> Unit)? = null
    internal var label: String? = WebView::class.simpleName

    companion object {
        /**
         * Held in the companion object, so one two-level, string-keyed map of JsBridge callbacks
         * is shared by every instance.
         */
        internal val callbackRegistry: HashMap<String, HashMap<String, JsBridge.Callback>> = hashMapOf()
    }

    init {
        val density = resources.displayMetrics.density
        settings.javaScriptEnabled = true
        setWebViewClient(webViewClient)
        setTitle(WebView::class.simpleName)
    }

    fun loadWithModules(modules: List<Module>, callback: () -> Unit) {
        val serializedModuleList = modules.map { "<script src=\"${Module.scriptUrl(it)}\"></script>" }
        // For modules keyed a and b this gives ["a","b"], and an empty list gives []. This array
        // literal is what gets evaluated once loading finishes.
        val keyList = modules.joinToString(separator = ",", transform = { "\"${it.key}\"" })
        val key = "[" + keyList + ']'

        // Runs once when the page has loaded, then unregisters itself.
        fun onLoadedListener() {
            setTitle(label)
            // WebView methods must run on the UI thread, hence the Main dispatcher. The callback
            // runs when the evaluation result arrives, whatever that result is.
            GlobalScope.launch(Dispatchers.Main) {
                evaluateJavascript(key) { callback() }
            }
            webViewClient.onPageFinished.listeners.remove(::onLoadedListener)
        }

        webViewClient.onPageFinished.listeners.add(::onLoadedListener)
        clearCache(true)
        clearHistory()
        val data = PageTemplate.header + "\n" +
                serializedModuleList.joinToString("\n") + "\n" + PageTemplate.footer
        val baseUrl = "https://loader.example/Runtime/WebView/"
        loadDataWithBaseURL(baseUrl, data, "text/html", "utf8", null)
    }

    fun setPinchGestureListener(listener: (String,Double) -> Unit) {
        this.pinchGestureListener = listener
    }

    fun setTapGestureListener(listener: (Float,Float) -> Unit) {
        this.tapGestureListener = listener
    }

    fun setTitle(title: String?) {
        // A null title is written as the text null.
        val expr = "document.title=\"$title\""
        // Posting to the main looper lets setTitle be called from any thread.
        Handler(context.mainLooper).post { evaluateJavascript(expr, null) }
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
        val newCallback = SelectionActionMode()
        return super.startActionMode(newCallback)
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
        val newCallback = SelectionActionMode()
        return super.startActionMode(newCallback, type)
    }
}
