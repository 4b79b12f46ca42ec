package app.device

import android.content.Context

/**
 * The device's region (the locale's country), which the device registration reports.
 */
class RegionHelper(
    val context: Context
) {
    val country: String
        get() = context.resources.configuration.locales[0].country
}
