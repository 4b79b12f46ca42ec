package app.web

import dagger.internal.Factory

/** A new WebViewModel per call; it needs nothing. */
class WebViewModelFactory : Factory<WebViewModel> {

    override fun get(): WebViewModel = WebViewModel()

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = WebViewModelFactory()
    }
}
