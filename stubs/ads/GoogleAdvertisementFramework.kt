// Stand-in: the Google (Ad Manager / AdMob) advertisement framework is a host service that is not
// part of this build. This stand-in shows no ad: every view it returns is empty.
package ads

import android.content.Context
import android.view.View
import app.ads.AdvertisementFramework

class GoogleAdvertisementFramework : AdvertisementFramework {

    override fun createView(context: Context, feedRecord: String): View = View(context)

    override fun createBannerView(context: Context, placement: AdPlacement.Banner, hostBinding: () -> Any?): View =
        View(context)
}
