package app.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.analytics3.CompositeAnalyticsTracker
import app.providers.UserSettings

/**
 * The panel of sharing targets for an article or page; the user's settings and the analytics
 * tracker (shares are reported) are injected by the app graph.
 */
class SharingPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var userSettings: UserSettings
    lateinit var analyticsTracker: CompositeAnalyticsTracker
}
