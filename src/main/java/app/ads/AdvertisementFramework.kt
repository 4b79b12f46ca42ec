package app.ads

import ads.AdPlacement
import android.content.Context
import android.view.View

/**
 * The app's access to an advertisement network (Ad Manager or AdMob, chosen by the component from
 * the configuration). The feed and the article screen only place the views it returns; loading
 * and showing the ad is the framework's job.
 */
interface AdvertisementFramework {

    /**
     * The view of the ad that a feed row describes by [feedRecord], to be added to the row's
     * container. It may show nothing when no ad is served.
     */
    fun createView(context: Context, feedRecord: String): View

    /**
     * The banner view for [placement], added by the caller to its banner holder. [hostBinding]
     * gives the binding of the screen that hosts the banner at the time the ad arrives, so a
     * late ad is not put into a screen that is gone.
     */
    fun createBannerView(context: Context, placement: AdPlacement.Banner, hostBinding: () -> Any?): View

    /** Same as [createBannerView] (the home screen's name for it). */
    fun build(context: Context, placement: AdPlacement.Banner, hostBinding: () -> Any?): View =
        createBannerView(context, placement, hostBinding)
}
