/*
 * Holds configuration, request, context-helper and Android context dependencies, which no member
 * here reads. It adds a factory for year-month-day date formats and an enabled flag that is always
 * true.
 */
package app.billing

import android.content.Context
import app.providers.AppConfiguration
import app.providers.ContextHelper
import requests.DataSource
import java.text.SimpleDateFormat
import java.util.Locale

class CoreConfig(
    private val appConfiguration: AppConfiguration,
    private val requestHelper: DataSource,
    private val generalInfo: ContextHelper,
    private val context: Context,
) {

    class DateFormatFactory {
        companion object {
            /**
             * Returns a new instance on every call because SimpleDateFormat holds mutable state
             * and is not thread-safe; Locale.US keeps the digits the same whatever the device
             * locale.
             */
            fun newDateFormat(): SimpleDateFormat {
                return SimpleDateFormat("yyyy-MM-dd", Locale.US)
            }
        }
    }

    val isEnabled: Boolean = true
}
