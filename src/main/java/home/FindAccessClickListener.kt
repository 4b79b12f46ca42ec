package home

import android.content.Intent
import android.net.Uri
import android.view.View
import app.web.BaseFragment
import com.nacion2.xalokpaper2.R

/**
 * A payment screen's find-access row (kind 1): the app's hotspot map (free access nearby) opens
 * through the app's own link, and the payment screen is left.
 */
class FindAccessClickListener(private val kind: Int, private val fragment: BaseFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity
        if (kind != 1 || activity == null) return
        val link = Uri.Builder()
            .scheme(activity.getString(R.string.scheme))
            .authority(activity.getString(R.string.deeplink_host))
            .path("/hotspot/map")
            .build()
        val intent = Intent(Intent.ACTION_VIEW, link).setPackage(activity.packageName)
        try {
            activity.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            timber.log.Timber.e(e)
        }
        fragment.finish()
    }
}
