package app.pages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.pages.navigation.PageNavigator

/**
 * The list of an issue's articles beside its pages; a pick moves the reader through [pageNavigator], which the app graph injects.
 */
class ArticlesListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var pageNavigator: PageNavigator
}
