package app.pages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.pages.navigation.PageNavigator

/**
 * The pages of an issue in one strip to scroll through; a pick moves the reader through [pageNavigator], which the app graph injects.
 */
class PageFlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var pageNavigator: PageNavigator
}
