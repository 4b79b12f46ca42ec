package app.toc

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.comments.ReadingSettings
import app.providers.AppConfiguration

/**
 * An issue's table of contents, shown with the user's reading settings and the app's
 * configuration, which the app graph injects.
 */
class TableOfContentsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var readingSettings: ReadingSettings
    lateinit var appConfiguration: AppConfiguration
}
