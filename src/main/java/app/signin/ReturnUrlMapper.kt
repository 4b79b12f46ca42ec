/*
 * Maps a pair of authorization URI and optional second value to a new pair. The new URI gets a
 * returnUrl built from the scheme and deeplink_host string resources, and the second value passes
 * through unchanged.
 */
package app.signin

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.nacion2.xalokpaper2.R

// Adds the app's deep link as returnUrl to the authorization URI
class ReturnUrlMapper(activity: Activity) : (Pair<Uri, String?>) -> Pair<Uri, String?> {
    /**
     * The activity is held as a Context only so that the string resources can be read when invoke
     * runs.
     */
    val context: Context = activity

    override fun invoke(pair: Pair<Uri, String?>): Pair<Uri, String?> {
        return Pair(
            pair.first.buildUpon()
                .appendQueryParameter(
                    "returnUrl", context.getString(R.string.scheme) + "://"

                            + context.getString(R.string.deeplink_host)
                )
                .build(),
            pair.second
        )
    }
}
