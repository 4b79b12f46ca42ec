/*
 * Relays banner clicks and dismissals from the banners adapter to the banners view's listener, if
 * one is set.
 */
package com.evsanor.android.publications.view

import io.BannersAdapter

internal class BannersForwarder(private val bannersView: BannersView) : BannersAdapter.Listener {
    override fun onBannerClick(id: String, url: String) {
        bannersView.listener?.onBannerClick(id, url)
    }

    override fun onBannerDismiss() {
        bannersView.listener?.onBannerDismiss()
    }
}
