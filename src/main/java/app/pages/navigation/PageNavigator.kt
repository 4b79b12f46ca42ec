package app.pages.navigation

import android.content.Context
import kotlin.Boolean

/**
 * Moves between the pages of an issue in the page views; [defaultNavigation] is the graph's default navigator.
 */
class PageNavigator(
    val context: Context,
    val defaultNavigation: Boolean
)
