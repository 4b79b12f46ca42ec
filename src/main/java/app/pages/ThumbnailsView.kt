package app.pages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.pages.navigation.PageNavigator

/**
 * The thumbnails of an issue's pages; a pick moves the reader through [pageNavigator], which the app graph injects.
 */
class ThumbnailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var pageNavigator: PageNavigator
}
