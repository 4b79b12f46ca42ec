/*
 * Shows a URL, inline HTML or a bundled resource in a WebViewerLayout, chosen from the argument
 * bundle, with a progress bar driven by the layout's loading callbacks. With HANDLE_AUTH set,
 * links on the app's own scheme and deeplink host that carry a provider parameter start that
 * provider's authorization. The result flows through AuthCallback and LoginResultHandler back to
 * finish(). The same flag forwards activity results to the push manager. Subclasses can intercept
 * links through handleAdditionalParams and react to page starts through
 * updateNavigationButtonsState.
 */
package app.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.di.ServiceLocator
import services.DefaultServices
import com.nacion2.xalokpaper2.R
import com.evsanor.android.view.WebViewerLayout

open class WebViewerFragment(args: Bundle?) : BaseFragment(args) {

    var webViewerLayout: WebViewerLayout? = null

    /**
     * Read from EXTRA_HANDLE_AUTH in onCreateView; it selects the WebViewClient and gates the
     * forwarding of activity results.
     */
    private var handleAuth = false
    /**
     * Holds the disposables of authorizations in progress; onDestroyView clears it.
     */
    private val subscriptions = io.reactivex.disposables.CompositeDisposable()

    constructor() : this(null)

    /**
     * An overriding layout must still contain views with the ids progress and webview, which
     * onCreateView binds.
     */
    open fun getLayoutResId(): Int {
        return R.layout.pr_web_viewer
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (handleAuth) {
            ServiceLocator.getInstance().pushManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity?.menuInflater?.inflate(R.menu.pr_web_viewer, menu)
        // The open-in-browser item shows only when a URL argument was given, not for inline
        // content or resources.
        menu.findItem(R.id.menu_open_external).isVisible = !TextUtils.isEmpty(getArgs().getString(EXTRA_URL))

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        val root = inflater.inflate(getLayoutResId(), container, false)
        val pb = root.findViewById<ProgressBar>(R.id.progress)

        webViewerLayout = root.findViewById(R.id.webview)
        // The bar is indeterminate when a load starts, turns determinate on the first progress
        // report, and hides at 100 or when a title arrives.
        webViewerLayout?.setListener(object : WebViewerLayout.LoadingListener {
            override fun onLoadStarted() {
                pb.visibility = View.VISIBLE
                pb.isIndeterminate = true
            }

            override fun onProgressChanged(progress: Int) {
                val isIndeterminate = pb.isIndeterminate
                if (isIndeterminate) {
                    pb.isIndeterminate = false
                }
                pb.progress = progress
                if (progress == 100)
                    pb.visibility = View.GONE
            }

            override fun onTitleReceived(title: String) {
                // A received page title can replace the title set from EXTRA_TITLE_ID below.
                activityAsBase?.title = title
                pb.visibility = View.GONE
            }
        })

        val url = getArgs().getString(EXTRA_URL)
        timber.log.Timber.tag("DEBUGDEBUG")
        timber.log.Timber.d("Opening URL: $url")
        val content = getArgs().getString(EXTRA_WEB_CONTENT)
        handleAuth = getArgs().getBoolean(EXTRA_HANDLE_AUTH, false)
        // 0 means no title resource was given, so the activity keeps its current title.
        val titleId = getArgs().getInt(EXTRA_TITLE_ID, 0)
        if (titleId != 0) {
            activityAsBase?.let {
                // This overload formats the resource with the app name as its argument; a string
                // without a placeholder is returned unchanged.
                val title = it.getString(titleId, it.getString(R.string.app_name))
                it.title = title
            }
        }

        // Priority: a non-empty URL, then non-empty inline content, else the resource id, which
        // defaults to 0 when absent.
        if (!url.isNullOrEmpty()) {
            webViewerLayout?.loadExternalResource(url)
        } else if (!content.isNullOrEmpty()) {
            webViewerLayout?.loadContent(content)
        } else {
            webViewerLayout?.loadInternalResource(getArgs().getInt(EXTRA_RESOURCE_ID, 0))
        }

        activityAsBase?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        if (handleAuth) {
            // This client replaces the default one, so with auth handling on, page starts do not
            // call updateNavigationButtonsState.
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)

                    // Subclass handling comes first; the own-host deeplink check runs only if the
                    // subclass declines.
                    if (handleAdditionalParams(uri))
                        return true
                    else if (ServiceLocator.getInstance().appContext.getString(R.string.deeplink_host) == uri.host &&
                            ServiceLocator.getInstance().appContext.getString(R.string.scheme) == uri.scheme)
                    {
                        // A matching link without a provider parameter reaches return false and
                        // loads normally.
                        val providerName = uri.getQueryParameter("provider")
                        if (!TextUtils.isEmpty(providerName)) {
                            // Providers are looked up by name among the manageAccount ones; with
                            // an unknown name or no default service nothing starts, but the link
                            // is still consumed.
                            val provider = ServiceLocator.getInstance().pushManager.getProviders("manageAccount")[providerName]
                            provider?.let {
                                // The third argument is true when the default service is not yet
                                // authorized, and AuthCallback is bound to the provider's id.
                                DefaultServices.getDefaultService()?.let { service ->
                                    val disposable = provider.authorize(
                                        requireActivity(),
                                        service,
                                        !service.isAuthorized(),
                                        null,
                                        AuthCallback(service, this@WebViewerFragment, it.id)
                                    )
                                    // authorize may return null; a disposable is tracked only when
                                    // one is returned.
                                    if (disposable != null) {
                                        subscription.add(disposable)
                                    }
                                }
                            }

                            // Returning true keeps the WebView from navigating to the deeplink
                            // itself.
                            return true
                        }
                    }
                    return false
                }
            }
        } else {
            // Used when auth handling is off: it refreshes navigation controls on each page start
            // and leaves link interception to the subclass hook.
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    updateNavigationButtonsState()
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    return handleAdditionalParams(uri)
                }
            }
        }

        return root
    }

    /**
     * Subclasses return true to consume a link so the WebView does not load it; the base class
     * consumes none.
     */
    open fun handleAdditionalParams(uri: Uri): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // This item opens the current URL in another app. If no app handles ACTION_VIEW, the error
        // is only logged, and the item still counts as handled.
        if (item.itemId == R.id.menu_open_external && !TextUtils.isEmpty(webViewerLayout?.url)) {
            try {
                val externalIntent = Intent(Intent.ACTION_VIEW)
                externalIntent.data = Uri.parse(webViewerLayout?.url)
                startActivity(externalIntent)
            } catch (exception: ActivityNotFoundException) {
                timber.log.Timber.e(exception)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pending authorization subscriptions are disposed before the view is torn down.
     */
    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    /**
     * Empty by default; it is called from onPageStarted only when auth handling is off.
     */
    open fun updateNavigationButtonsState() {}

    companion object {
        const val EXTRA_URL = "WEB_URL"
        const val EXTRA_WEB_CONTENT = "WEB_CONTENT"
        const val EXTRA_RESOURCE_ID = "WEB_RESOURCE_ID"
        const val EXTRA_TITLE_ID = "WEB_TITLE_ID"
        const val EXTRA_HANDLE_AUTH = "HANDLE_AUTH"
    }
}
