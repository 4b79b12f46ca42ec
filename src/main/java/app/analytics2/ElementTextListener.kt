/*
 * Handles the end of an element's text, with the kind chosen at construction. Kind 0 stores the
 * text as the trackingUrl of an AnalyticsConfig. Any other kind parses a yyyy-MM-dd date into the
 * IssueDateInfo held in a MutableRef.
 */
package app.analytics2

import android.sax.EndTextElementListener
import app.ui2.MutableRef
import com.evsanor.android.core.catalog.IssueDateInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ElementTextListener(private val kind: Int, private val target: Any) : EndTextElementListener {
    override fun end(text: String?) {
        when (kind) {
            0 -> {
                val config = this.target as AnalyticsConfig
                // A null text throws here instead of clearing the URL.
                config.trackingUrl = text!!
            }
            else -> {
                val holder = this.target as MutableRef<*>
                val value = holder.value
                try {
                    // The US locale keeps parsing independent of the device locale.
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    val parsed = format.parse(text)
                    (value as IssueDateInfo).date = parsed
                } catch (e: ParseException) {
                    // Text that does not parse is logged, and the previous date stays in place.
                    timber.log.Timber.e(e)
                }
            }
        }
    }
}
